/*
 * Checks the sort enums' lookups in both directions and their fallbacks to Featured. It also
 * checks that ImageRecipe.lookup picks the smallest image recipe whose size covers a given
 * dimension.
 */
package com.zennetor.android.library.enumerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zennetor.android.library.models.Dimen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SortTypeTest {

    @Test
    public void gridSortMapsApiValueAndLabelBothWaysAndFallsBackToTheDefault() {
        ProductGridSortType[] sorts = ProductGridSortType.values();
        for (int i = 0; i < sorts.length; i++) {
            ProductGridSortType sort = sorts[i];
            // For every sort, its API value leads back to the same constant.
            assertSame(sort, ProductGridSortType.fromSort(sort.getSort()));
            // The deep-link lookup is given the value in upper case, so its match must ignore
            // case.
            assertSame(sort, ProductGridSortType.fromDeepLinking(sort.getSort().toUpperCase()));
            // SortType has a constant for every grid sort value.
            assertEquals(sort.getSort(), SortType.fromDeepLinking(sort.getSort()).getSort());
        }
        // toString gives the display label rather than the constant's name.
        assertEquals("Price Low to High", ProductGridSortType.fromSort("pricelow").toString());

        // A missing or unknown sort gives the default.
        assertSame(ProductGridSortType.Featured, ProductGridSortType.getDefault());
        // A null or an unknown value falls back to the default rather than throwing.
        assertSame(ProductGridSortType.Featured, ProductGridSortType.fromSort(null));
        assertSame(ProductGridSortType.Featured, ProductGridSortType.fromDeepLinking("bestever"));
        assertSame(SortType.getDefault(), SortType.fromDeepLinking(null));
        assertSame(SortType.Featured, SortType.fromDeepLinking("nosuchsort"));
    }

    @Test
    public void imageRecipeLookupTakesTheSmallestThatCovers() {
        // Both sides fit 45, so icn45; a side of 46 exceeds 45, so icn126; 127 exceeds 126, so
        // icn250; nothing covers 2000, so the largest, icn500.
        assertSame(ImageRecipe.icn45, ImageRecipe.lookup(new Dimen(40, 45)));
        assertSame(ImageRecipe.icn126, ImageRecipe.lookup(new Dimen(46, 20)));
        assertSame(ImageRecipe.icn250, ImageRecipe.lookup(new Dimen(126, 127)));
        assertSame(ImageRecipe.icn500, ImageRecipe.lookup(new Dimen(2000, 2000)));
    }
}
