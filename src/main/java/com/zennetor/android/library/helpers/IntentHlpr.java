/*
 * Builds the Intents that open the app's screens: web views for products, articles and other
 * pages, brand and department link lists, and a page layout for a taxonomy. Each method creates an
 * empty Intent, wraps it in the matching intent helper, sets values through that helper and
 * returns the Intent, so the caller receives only what the helper stored in it. The three product
 * overloads share one URL scheme: a product path under the base API URL, followed by optional o,
 * term, variant, hide and promoid query parameters in a fixed order.
 */
package com.zennetor.android.library.helpers;

import android.content.Intent;
import android.text.TextUtils;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.enumerator.PdHideOption;
import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.intents.BrandsLinkIntentHelper;
import com.zennetor.android.library.intents.DepartmentsLinkIntentHelper;
import com.zennetor.android.library.intents.PageLayoutIntentHelper;
import com.zennetor.android.library.intents.WebViewIntentHelper;
import com.zennetor.android.library.models.pagelayout.BrandGroup;
import com.zennetor.android.library.models.pagelayout.BreadBoxLink;
import com.zennetor.android.library.models.pagelayout.ProductWidget;
import com.zennetor.android.library.models.products.SimpleProduct;
import com.zennetor.android.library.models.programguide.TVProgramDetailProduct;

import java.util.ArrayList;

public class IntentHlpr
{
    /**
     * Gets the intent for a WebView.
     */
    public static Intent getProductWebViewIntent(SimpleProduct product, String origin, PdHideOption[] hideOptions, String passedSearchTerm) {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);

        // The path takes the literal "slug" and the web product id, so web PID 123 gives
        // <base>/products/slug/123.
        String url = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"), "slug", product.getWebPID());
        if (!GenHlpr.isStringEmpty(origin)) {
            // Each optional parameter uses '?' if the URL has no query yet and '&' otherwise.
            // Values are appended as given, except the search term, which is URL-encoded.
            url = String.format(url.contains("?") ? "%s&o=%s" : "%s?o=%s", url, origin);
        }

        if (!GenHlpr.isStringEmpty(passedSearchTerm)){
            url = String.format(url.contains("?") ? "%s&term=%s" : "%s?term=%s", url, UrlEncodingHlpr.addUrlEncoding(passedSearchTerm));
        }
        if (!GenHlpr.isStringEmpty(product.getSuggestedVariant())){
            // The variant parameter is added only in this overload.
            url = String.format(url.contains("?") ? "%s&variant=%s" : "%s?variant=%s", url, product.getSuggestedVariant());
        }

        // Null means no choice was made: on tablets four fixed options are hidden, and on other
        // devices no hide parameter is added. An empty array still adds hide with an empty value.
        if (hideOptions == null && HSNShop.getDeviceType() == DeviceType.Tablet){
            hideOptions = new PdHideOption[] { PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc, PdHideOption.pdimg };
        }

        if (hideOptions != null){
            StringBuilder str = new StringBuilder();
            for (PdHideOption hideOption : hideOptions) {
                str.append("-" + hideOption.name());
            }
            String hideStr = str.toString();
            // Each name is written with a leading '-', and only the first one is cut off, so
            // [share, more] becomes "share-more".
            if (str.length() > 0){
                hideStr = str.substring(1);
            }
            // With an origin of home on a tablet, the URL ends in
            // /products/slug/123?o=home&hide=share-more-expanddesc-pdimg.
            url = String.format(url.contains("?") ? "%s&hide=%s" : "%s?hide=%s", url, hideStr);
        }

        webViewIntentHelper.setUrl(url);
        webViewIntentHelper.setWebPID(product.getWebPID());
        webViewIntentHelper.setImageName(product.getDefaultImageName());

        return webViewIntent;
    }

    /**
     * Gets the intent for a WebView.
     */
    public static Intent getProductWebViewIntent(ProductWidget product, String origin, PdHideOption[] hideOptions, String passedSearchTerm, String promoId) {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);

        // Uses getIdentity as the product id. This overload adds no variant, but it appends
        // promoid last, after hide, when promoId is non-empty.
        String url = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"), "slug", product.getIdentity());
        if (!GenHlpr.isStringEmpty(origin)) {
            url = String.format(url.contains("?") ? "%s&o=%s" : "%s?o=%s", url, origin);
        }

        if (!GenHlpr.isStringEmpty(passedSearchTerm)){
            url = String.format(url.contains("?") ? "%s&term=%s" : "%s?term=%s", url, UrlEncodingHlpr.addUrlEncoding(passedSearchTerm));
        }

        if (hideOptions == null && HSNShop.getDeviceType() == DeviceType.Tablet){
            hideOptions = new PdHideOption[] { PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc, PdHideOption.pdimg };
        }
        if (hideOptions != null){
            StringBuilder str = new StringBuilder();
            for (PdHideOption hideOption : hideOptions) {
                str.append("-" + hideOption.name());
            }
            String hideStr = str.toString();
            if (str.length() > 0){
                hideStr = str.substring(1);
            }
            url = String.format(url.contains("?") ? "%s&hide=%s" : "%s?hide=%s", url, hideStr);
        }
        if (!TextUtils.isEmpty(promoId)) {
            url = String.format(url.contains("?") ? "%s&promoid=%s" : "%s?promoid=%s", url, promoId);
        }

        webViewIntentHelper.setUrl(url);
        // The identity goes to setWebPID as given, while the TV overload parses it to an int
        // first. No image name is set here, unlike the SimpleProduct overload.
        webViewIntentHelper.setWebPID(product.getIdentity());
        return webViewIntent;
    }

    /**
     * Gets the intent for a WebView.
     */
    public static Intent getProductWebViewIntent(TVProgramDetailProduct product, String origin, PdHideOption[] hideOptions, String passedSearchTerm) {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);

        String url = String.format(UrlHlpr.addBaseHsnApiUrl("/products/%s/%s"), "slug", product.getIdentity());
        if (!GenHlpr.isStringEmpty(origin)) {
            url = String.format(url.contains("?") ? "%s&o=%s" : "%s?o=%s", url, origin);
        }

        if (!GenHlpr.isStringEmpty(passedSearchTerm)){
            url = String.format(url.contains("?") ? "%s&term=%s" : "%s?term=%s", url, UrlEncodingHlpr.addUrlEncoding(passedSearchTerm));
        }

        if (hideOptions == null && HSNShop.getDeviceType() == DeviceType.Tablet){
            hideOptions = new PdHideOption[] { PdHideOption.share, PdHideOption.more, PdHideOption.expanddesc, PdHideOption.pdimg };
        }
        if (hideOptions != null){
            StringBuilder str = new StringBuilder();
            for (PdHideOption hideOption : hideOptions) {
                str.append("-" + hideOption.name());
            }
            String hideStr = str.toString();
            if (str.length() > 0){
                hideStr = str.substring(1);
            }
            url = String.format(url.contains("?") ? "%s&hide=%s" : "%s?hide=%s", url, hideStr);
        }
        webViewIntentHelper.setUrl(url);
        // Integer.parseInt throws NumberFormatException when the identity is not a decimal
        // integer, e.g. "A12", and nothing in this method catches it.
        webViewIntentHelper.setWebPID(Integer.parseInt(product.getIdentity()));
        return webViewIntent;
    }

    public static Intent getArticleIntent(String articleWebPid){
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        // Articles use the same slug path as products but then pass through UrlHlpr.checkHsnUrl,
        // as the generic web views do; the product URLs above skip that call.
        String url = String.format(UrlHlpr.addBaseHsnApiUrl("/article/%s/%s"), "slug", articleWebPid);
        webViewIntentHelper.setUrl(UrlHlpr.checkHsnUrl(url));
        return webViewIntent;
    }

    /**
     * Gets the intent for a WebView.
     */
    public static Intent getWebViewIntent(String url, boolean isPopup) {
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        webViewIntentHelper.setUrl(UrlHlpr.checkHsnUrl(url));
        webViewIntentHelper.setIsPopup(isPopup);
        return webViewIntent;
    }

    /**
     * Gets the intent for a WebView Hsn.
     */
    public static Intent getWebViewHsnIntent(String url, boolean isPopup) {
        // Builds exactly the same intent as getWebViewIntent: the URL goes through
        // UrlHlpr.checkHsnUrl and the popup flag is set.
        Intent webViewIntent = new Intent();
        WebViewIntentHelper webViewIntentHelper = new WebViewIntentHelper(webViewIntent);
        webViewIntentHelper.setUrl(UrlHlpr.checkHsnUrl(url));
        webViewIntentHelper.setIsPopup(isPopup);
        return webViewIntent;
    }

    /**
     * Gets the intent for the drawerlist widget:navbarbutton:brands openBrandLink.
     */
    public static Intent getBrandsLinkIntent(ArrayList<BrandGroup> brandsGroup, boolean isPopup){
        Intent brandsLinkIntent = new Intent();
        BrandsLinkIntentHelper brandsLinkIntentHelper = new BrandsLinkIntentHelper(brandsLinkIntent);
        brandsLinkIntentHelper.setIsPopup(isPopup);
        brandsLinkIntentHelper.setBrandsWidget(brandsGroup);
        return brandsLinkIntent;
    }

    /**
     * Gets the intent for the departments link list.
     */
    public static Intent getDepartmentsLinkIntent (ArrayList<BreadBoxLink> breadBoxLinks, boolean isPopup){
        Intent departmentLinkIntent = new Intent();
        DepartmentsLinkIntentHelper departmentsLinkIntentHelper = new DepartmentsLinkIntentHelper(departmentLinkIntent);
        departmentsLinkIntentHelper.setIsPopup(isPopup);
        departmentsLinkIntentHelper.setDeparmentsWidget(breadBoxLinks);
        return departmentLinkIntent;
    }

    /**
     * Gets the intent for the programguide.
     */
    public static Intent getProgramGuideWebViewIntent() {
        // Passes a path without a host to getWebViewIntent, so it is checked by checkHsnUrl like
        // any other URL and opens as a non-popup.
        return getWebViewIntent("/watch/program-guide", false);
    }

    public static Intent getPageLayoutIntent(String taxonomy)
    {
        Intent pageLayoutIntent = new Intent();
        PageLayoutIntentHelper pageLayoutIntentHelp = new PageLayoutIntentHelper(pageLayoutIntent);
        // The taxonomy becomes the refinement, and the sort is always the default; another sort
        // has to be set on the returned Intent afterwards through a PageLayoutIntentHelper.
        pageLayoutIntentHelp.setRefinement(taxonomy);
        pageLayoutIntentHelp.setProductGridSortType(ProductGridSortType.getDefault());

        return pageLayoutIntent;
    }
}
