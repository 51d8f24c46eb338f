/*
 * Static product helpers for SimpleProduct and numeric product ids. The goToProduct overloads turn
 * a product into a web-view intent through IntentHlpr and open it with LinkHlpr. getProductImages
 * splits an image string into ProductDetailImage objects, and the two getProductFlagSpan overloads
 * turn a flag into display text, red for sold-out and free-shipping cases. getProductDetail and
 * onPause share one static ProductDetailLoader: the first starts a load and routes its result to a
 * listener, and the second cancels whichever load was started last.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.Loader;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.PdHideOption;
import com.zennetor.android.library.helpers.asyncloaders.ProductDetailLoader;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.interfaces.ErrorCallback;
import com.zennetor.android.library.interfaces.ProductDetailListener;
import com.zennetor.android.library.models.products.ProductDetail;
import com.zennetor.android.library.models.products.ProductDetailImage;
import com.zennetor.android.library.models.products.ProductFlag;
import com.zennetor.android.library.models.products.SimpleProduct;
import com.zennetor.android.library.models.programguide.TVProgramDetailProduct;

import java.util.ArrayList;

public class ProductHlpr {

    /**
     * Holds only the most recent loader; each getProductDetail call overwrites it.
     */
    private static ProductDetailLoader _productDetailLoader = null;

    //<editor-fold desc="Go To Product">
    @Deprecated
    public static void goToProduct(Context context, String webPID) {
        LinkHlpr.processLink(context, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(webPID, false));
    }

    public static void goToProduct(Context context, SimpleProduct simpleProduct, String referer, String passedSearchTerm) {
        // Delegates with null hide options.
        goToProduct(context, simpleProduct, referer,null, passedSearchTerm);
    }

    public static void goToProduct(Context ctx, SimpleProduct simpleProduct, String referer, PdHideOption[] productDetailHideOptions, String passedSearchTerm) {
        LinkHlpr.processLink(ctx, LinkType.WebViewLink, false, IntentHlpr.getProductWebViewIntent(simpleProduct, referer, productDetailHideOptions, passedSearchTerm));
    }
    //</editor-fold>

    public static ArrayList<ProductDetailImage> getProductImages(String imageList, String mainImage, int webPID) {
        // An image list that is null or empty falls back to the main image; if that is also null,
        // the split below throws.
        String _fullImageList = imageList;

        if (_fullImageList == null || _fullImageList.length() == 0) {
            _fullImageList = mainImage;
        }

        // The pattern is a character class, so the plus is literal rather than a regex quantifier.
        // "a.jpg+b.jpg" gives two images, and trailing empty pieces are dropped, so "a.jpg+" gives
        // one. Every image gets the same webPID.
        String[] _images = _fullImageList.split("[+]");
        ArrayList<ProductDetailImage> _pdImages = new ArrayList<>();
        for (String url : _images) {
            ProductDetailImage _pdImage = new ProductDetailImage();
            _pdImage.setName(url);
            _pdImage.setWebPID(webPID);
            _pdImages.add(_pdImage);
        }

        return _pdImages;
    }

    /**
     * Returns null when there is no flag. SoldOut and FreeShipping show the label in red; every
     * other flag shows it uncoloured.
     */
    public static Spannable getProductFlagSpan(ProductFlag productFlag) {
        Spannable spannable = null;

        if (productFlag != null) {
            switch (productFlag.getProductFlagEnum()) {
                case SoldOut:
                case FreeShipping:
                    spannable = new SpannableString(productFlag.getLabel().toString());
                    // The span covers the whole label, from index 0 up to its length.
                    spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, productFlag.getLabel().toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    break;
                default:
                    spannable = new SpannableString(productFlag.getLabel().toString());
                    break;
            }
        }

        return spannable;
    }

    /**
     * Checks in order: the flag name if present, then a note equal to "free shipping", then a
     * more-colors value equal to "more colors"; returns null when none applies. Matches ignore
     * case, but the displayed text keeps its own casing, so a name of "SOLD OUT" is shown as "SOLD
     * OUT" in red.
     */
    public static Spannable getProductFlagSpan(TVProgramDetailProduct programProduct) {
        Spannable spannable = null;

        if (programProduct.getFlag() != null && programProduct.getFlag().getName() != null) {
            if (programProduct.getFlag().getName().equalsIgnoreCase("sold out") || programProduct.getFlag().getName().equalsIgnoreCase("free shipping")) {
                spannable = new SpannableString(programProduct.getFlag().getName());
                spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, programProduct.getFlag().getName().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                spannable = new SpannableString(programProduct.getFlag().getName());
            }
        } else if (programProduct.getNote().equalsIgnoreCase("free shipping")) {
            spannable = new SpannableString(programProduct.getNote());
            spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, programProduct.getNote().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        } else if (programProduct.getMoreColors() != null && programProduct.getMoreColors().equalsIgnoreCase("more colors")) {
            spannable = new SpannableString(programProduct.getMoreColors());
        }

        return spannable;
    }

    //<editor-fold desc="Get Product Detail">
    public static void getProductDetail(Context context, int webPID, final ProductDetailListener productDetailListener) {
        // Replaces the previous loader, so onPause cancels only this newest one.
        _productDetailLoader = new ProductDetailLoader(context, webPID);
        _productDetailLoader.registerListener(113, new Loader.OnLoadCompleteListener<ProductDetail>() {
            @Override
            public void onLoadComplete(Loader<ProductDetail> loader, ProductDetail data) {

                ProductDetailLoader detailLoader = (ProductDetailLoader) loader;
                // A data error opens a dialog whose cancel still completes with the data. Any
                // other exception calls onHandleNetworkError. Success always passes a non-null
                // ProductDetail, an empty one when the loader returned null.
                if (detailLoader.getHasException()) {
                    if (detailLoader.showDataError()) {
                        if (data != null) {
                            productDetailListener.onShowDataErrorDialog(getProductDetailLoaderErrorCallback(productDetailListener, data), "Product Detail");
                        } else {
                            productDetailListener.onShowDataErrorDialog(getProductDetailLoaderErrorCallback(productDetailListener, null), "Product Detail");
                        }
                    } else {
                        productDetailListener.onHandleNetworkError();
                    }
                } else {
                    if (data != null) {
                        productDetailListener.onProductDetailDone(data);
                    } else {
                        productDetailListener.onProductDetailDone(new ProductDetail());
                    }
                }
            }
        });
    }

    /**
     * onCancel hands the captured detail, possibly null, to onProductDetailDone, so the caller's
     * flow ends even when the user dismisses the error.
     */
    private static ErrorCallback getProductDetailLoaderErrorCallback(final ProductDetailListener productDetailListener, final ProductDetail productDetail) {
        return new ErrorCallback() {
            @Override
            public void onCancel() {
                productDetailListener.onProductDetailDone(productDetail);
            }

            @Override
            public void onTryAgain() {

            }
        };
    }
    //</editor-fold>

    public static void onPause() {
        // Does nothing before the first getProductDetail call, while the field is still null.
        if (_productDetailLoader != null) {
            _productDetailLoader.cancelLoad();
        }
    }

}
