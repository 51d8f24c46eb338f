/*
 * Checks that PageLayout decodes the layout JSON from the server, both through parseJSON and
 * through Gson. It also checks how its getters derive grid, promo, count, sort and refinement
 * values from the layout's cells, including for layouts built by hand, for a search without
 * results and for empty input. A second test checks that GridFilters.createCopy gives filter items
 * that can be changed without touching the original.
 */
package com.zennetor.android.library.models.pagelayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.exceptions.DataException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PageLayoutTest {

    // A taxonomy's grid as the stub server sends it: a promo cell, then the grid cell.
    private static final String GRID_LAYOUT = "{\"Layout\":{\"Id\":\"defaultgrid\",\"TaxonomyName\":\"Jewelry\",\"Cells\":["
            + "{\"Type\":\"gridpromo\",\"Widget\":{\"Link\":{\"Uri\":\"/promo/1\"}}},"
            + "{\"Type\":\"grid\",\"Widget\":{\"Sort\":\"pricelow\",\"TotalProductCount\":40,\"NextTake\":20,\"NextSkip\":20,"
            + "\"Filters\":[{\"FilterName\":\"Color\",\"Position\":1,\"FilterItems\":[{\"Id\":\"7\",\"Name\":\"Red\",\"IsSelected\":true,\"ProductCount\":3}]}],"
            + "\"ProductWidgets\":[{\"Identity\":101,\"Name\":\"Ring\",\"Price\":{\"Value\":19.99,\"PriceType\":\"Sale\"},"
            + "\"Brand\":{\"Id\":\"12\"},\"Rating\":{\"Count\":4,\"Average\":4.5},\"ImageLink\":{\"Uri\":\"/img/101.jpg\"}},"
            + "{\"Identity\":102,\"Name\":\"Necklace\"}]}}]},"
            + "\"CategoryChain\":[{\"Id\":\"100\",\"Name\":\"Jewelry\"}],\"Refinement\":\"100\",\"PromoId\":\"p1\",\"IsSearchRequest\":false}";

    @Test
    public void layoutsDecodeAndDeriveTheirValuesFromTheCells() throws Exception {
        PageLayout layout = PageLayout.parseJSON(new JSONObject(GRID_LAYOUT));

        // The grid cell makes getHasGrid true, and the promo cell before it does not change that.
        assertTrue(layout.getHasGrid());
        assertFalse(layout.getIsNoResultsGrid());
        assertTrue(layout.getHasProducts());
        // Only the grid cell's widgets are counted: Ring and Necklace give 2, and the promo cell
        // adds none.
        assertEquals(2, layout.getProductCount());
        // The grid widget's "pricelow" sort maps to PriceLowToHigh.
        assertEquals(ProductGridSortType.PriceLowToHigh, layout.getProductGridSortType());
        assertTrue(layout.getHasGridPromo());
        assertEquals("/promo/1", layout.getGridPromo().getLink().getUri());
        assertEquals("Jewelry", layout.getLayout().getTaxonomyName());
        assertEquals("100", layout.getCategoryChain().get(0).getId());
        assertEquals("p1", layout.getPromoId());

        ProductWidget ring = layout.getProductWidgets().get(0);
        assertEquals(101, ring.getIdentity());
        assertEquals("12", ring.getBrand().getId());
        assertEquals(4.5, ring.getRating().getAverage(), 0);
        assertEquals("/img/101.jpg", ring.getImageLink().getUri());
        // Index 1, because cell 0 is the gridpromo cell.
        Widget grid = layout.getLayout().getCells().get(1).getWidget();
        assertEquals(40, grid.getTotalProductCount());
        assertEquals(20, grid.getNextSkip());
        assertEquals("Red", grid.getFilters().get(0).getFilterItems().get(0).getName());

        // Gson (as PageLayoutFragment reads it) gives the same layout.
        assertEquals(2, new Gson().fromJson(GRID_LAYOUT, PageLayout.class).getProductCount());

        try {
            // Cells given as a number instead of an array must raise DataException. fail() runs
            // only if parsing returns normally.
            PageLayout.parseJSON(new JSONObject("{\"Layout\":{\"Cells\":5}}"));
            fail();
        } catch (DataException expected) {
        }

        // Items recently aired builds its layout with setLayout only.
        ProductList products = new Gson().fromJson("{\"Products\":{\"ProductWidgets\":[{\"Identity\":5}]}}", ProductList.class);
        Cell cell = new Cell();
        cell.setWidget(products.getProducts());
        cell.setType("grid");
        ArrayList<Cell> cells = new ArrayList<Cell>();
        cells.add(cell);
        Layout cellsOnly = new Layout();
        cellsOnly.setCells(cells);
        PageLayout recentlyAired = new PageLayout();
        recentlyAired.setLayout(cellsOnly);

        assertTrue(recentlyAired.getHasGrid());
        assertEquals(1, recentlyAired.getProductCount());
        // assertSame shows that the grid's widgets are handed back as the same objects, not
        // copies.
        assertSame(products.getProducts().getProductWidgets().get(0), recentlyAired.getProductWidgets().get(0));
        // A layout that never had a refinement gives the empty string, not null.
        assertEquals("", recentlyAired.getRefinement());
        // With no Sort in the widget, the sort falls back to Featured.
        assertEquals(ProductGridSortType.Featured, recentlyAired.getProductGridSortType());
        assertFalse(recentlyAired.getHasGridPromo());

        // A search without results: a grid, but no products of its own.
        PageLayout noResults = PageLayout.parseJSON(new JSONObject("{\"SearchTerm\":\"xyz\",\"IsSearchRequest\":true,\"Layout\":{\"Cells\":["
                + "{\"Type\":\"noresultsgrid\",\"Widget\":{\"ProductWidgets\":[{\"Identity\":9}]}}]}}"));
        assertTrue(noResults.getHasGrid());
        assertTrue(noResults.getIsNoResultsGrid());
        assertFalse(noResults.getHasProducts());
        // The noresultsgrid cell counts as a grid, but its widget with Identity 9 is not counted
        // as a product, so the count is 0.
        assertEquals(0, noResults.getProductCount());

        // No layout at all, or a cell without a widget.
        assertFalse(new PageLayout().getHasGrid());
        assertFalse(new PageLayout().getHasProducts());
        // A cell typed grid but without a widget does not make a grid, and it leaves no promo
        // either.
        PageLayout empty = PageLayout.parseJSON(new JSONObject("{\"Layout\":{\"Cells\":[{\"Type\":\"grid\"}]}}"));
        assertFalse(empty.getHasGrid());
        assertNull(empty.getGridPromo());
    }

    @Test
    public void gridFiltersCopyIsDeep() {
        GridFilters filters = new Gson().fromJson("{\"CategoryChains\":[{\"Id\":\"100\",\"Name\":\"Home\"}],"
                + "\"Filters\":[{\"FilterName\":\"Color\",\"Position\":1,\"FilterItems\":[{\"Id\":\"7\",\"IsSelected\":false}]}]}", GridFilters.class);

        GridFilters copy = filters.createCopy();
        // The item starts unselected, so one toggle on the copy makes it selected while the
        // original stays unselected, which shows that filter items are not shared.
        copy.getFilters().get(0).getFilterItems().get(0).toggleSelected();

        assertTrue(copy.getFilters().get(0).getFilterItems().get(0).getIsSelected());
        assertFalse(filters.getFilters().get(0).getFilterItems().get(0).getIsSelected());
        assertEquals("Home", copy.getCategoryChains().get(0).getName());
        assertEquals(1, copy.getFilters().get(0).getPosition());
    }
}
