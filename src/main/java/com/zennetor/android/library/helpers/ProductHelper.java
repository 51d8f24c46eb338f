/*
 * Static helpers that open product pages and fetch product detail. Each goToProduct overload
 * builds a web-view intent through IntentHlpr and hands it to LinkHlpr as a WebViewLink;
 * getPageLayoutRefinement only builds and returns an intent. getProductDetail starts a
 * ProductDetailLoader kept in a static field, and its callback reports to the given listener by
 * one of three paths. onPause cancels that same loader.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.Loader;

import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.PdHideOption;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.asyncloaders.ProductDetailLoader;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.refinement.HSNRefinement;
import com.zennetor.android.library.intents.RefinementIntentHelper;
import com.zennetor.android.library.interfaces.ErrorCallback;
import com.zennetor.android.library.interfaces.ProductDetailListener;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.models.products.ProductDetail;
import com.zennetor.android.library.models.programguide.TVProgramDetailProduct;

public class ProductHelper {

    /**
     * Only the latest loader is kept: a second getProductDetail call replaces the first, and
     * onPause then cancels only the second.
     */
    private static ProductDetailLoader _productDetailLoader = null;

    //<editor-fold desc="Go To Product">

 public static void goToProduct(Context context, String webPID) {
        // Builds the web-view intent from the product id alone, with no referer or hide options.
        LinkHlpr.processLink(context, LinkType.WebViewLink, false, IntentHlpr.getWebViewIntent(webPID, false));
    }

    /**
     * Same as the promo overload below, with a null promo id.
     */
    public static void goToProduct(Context context, ProductWidget productWidget, String referer, PdHideOption[] productDetailHideOptions, String passedSearchTerm) {
        Intent intent = IntentHlpr.getProductWebViewIntent(productWidget, referer, productDetailHideOptions, passedSearchTerm, null);
        LinkHlpr.processLink(context, LinkType.WebViewLink, false, intent);
    }

    public static void goToProduct(Context context, ProductWidget productWidget, String referer, PdHideOption[] productDetailHideOptions, String passedSearchTerm, String promoId) {
        Intent intent = IntentHlpr.getProductWebViewIntent(productWidget, referer, productDetailHideOptions, passedSearchTerm, promoId);
        LinkHlpr.processLink(context, LinkType.WebViewLink, false, intent);
    }

    /**
     * Program-guide variant; IntentHlpr is called with four arguments, so no promo id is passed.
     */
    public static void goToProduct(Context context, TVProgramDetailProduct programProduct, String referer, PdHideOption[] productDetailHideOptions, String passedSearchTerm) {
        Intent intent = IntentHlpr.getProductWebViewIntent(programProduct, referer, productDetailHideOptions, passedSearchTerm);
        LinkHlpr.processLink(context, LinkType.WebViewLink, false, intent);
    }

    public static Intent getPageLayoutRefinement(String title, String refinementUrl, String refinement, String searchTerm, String sortType) {
        Intent refinementIntent = new Intent();
        RefinementIntentHelper refinementIntentHelper = new RefinementIntentHelper(refinementIntent);

        // If both are empty, the target is given by the URL alone; otherwise refinement, search
        // term and sort are set and the URL is not. For example, an empty refinement with the
        // search term "lamps" takes the second branch. Neither argument may be null here, since
        // equalsIgnoreCase is called on both.
        if (refinement.equalsIgnoreCase("") && searchTerm.equalsIgnoreCase("")) {
            refinementIntentHelper.setUrl(refinementUrl);
        } else {
            refinementIntentHelper.setRefinement(refinement);
            refinementIntentHelper.setSearchTerm(searchTerm);
            refinementIntentHelper.setProductGridSortType(ProductGridSortType.fromSort(sortType));
        }

        // The title is set only when it is non-null and not empty.
        if (title != null && !GenHlpr.isStringEmpty(title)) {
            refinementIntentHelper.setTitle(title);
        }

        // Called on the finished intent just before it is returned, so every intent from this
        // method goes through it.
        HSNRefinement.clearPageLayoutResponse(refinementIntent);

        return refinementIntent;
    }
    //</editor-fold>


    //<editor-fold desc="Get Product Detail">
    public static void getProductDetail(Context context, String webPID, final ProductDetailListener productDetailListener) {
        _productDetailLoader = new ProductDetailLoader(context, webPID);
        _productDetailLoader.registerListener(113, new Loader.OnLoadCompleteListener<ProductDetail>() {
            @Override
            public void onLoadComplete(Loader<ProductDetail> loader, ProductDetail data) {

                ProductDetailLoader detailLoader = (ProductDetailLoader) loader;
                // There are three outcomes: a data error opens a dialog, any other exception goes
                // to onHandleNetworkError, and success always delivers a ProductDetail.
                if (detailLoader.getHasException()) {
                    if (detailLoader.showDataError()) {
                        // Both branches make the same call; the error callback carries data,
                        // possibly null, which onCancel later passes to onProductDetailDone.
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
                        // A null result is replaced by an empty ProductDetail, so
                        // onProductDetailDone never receives null on the success path.
                        productDetailListener.onProductDetailDone(new ProductDetail());
                    }
                }
            }
        });
    }

    /**
     * A new array is built on each call, so one caller changing it does not affect others.
     */
    public static PdHideOption[] getPdHideOptions() {
        return new PdHideOption[] { PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc };
    }

    /**
     * Cancelling the error dialog still ends the fetch by passing the captured detail, which may
     * be null, to onProductDetailDone.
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
        // The field is null until the first getProductDetail call, so pausing before any fetch
        // does nothing.
        if (_productDetailLoader != null) {
            _productDetailLoader.cancelLoad();
        }
    }

}
