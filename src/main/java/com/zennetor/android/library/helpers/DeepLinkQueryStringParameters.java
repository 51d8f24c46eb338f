/*
 * Parses the query string of a deep-link URL once, in the constructor, into a map from each
 * decoded key to every decoded value given for it. From the first value of sort, view and promoid
 * it then derives the sort type, the view-all flag and the promo id, which the getters return as
 * stored. If parsing fails the map is null, and the fallbacks apply: the default sort, false and
 * null.
 */
package com.zennetor.android.library.helpers;

import com.zennetor.android.library.enumerator.ProductGridSortType;
import com.zennetor.android.library.helpers.log.HSNLog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeepLinkQueryStringParameters {

    private static final String TAG_NAME = "QueryString";
    private Map<String, List<String>> queryStringParameters;
    private ProductGridSortType sort;
    private String deeplinkParameters;
    private String promoId;
    private Boolean isViewAll;

    public DeepLinkQueryStringParameters(String url){

        // Must run first, because each setup method below reads queryStringParameters.
        queryStringParameters = getUrlParameters(url);
        sort = setupSort();
        isViewAll = setupIsViewAll();
        deeplinkParameters = "";
        promoId = setupPromoId();
    }

    private Map<String, List<String>> getUrlParameters(String url) {

        try {
            Map<String, List<String>> params = new HashMap<>();
            // Only the text between the first and second '?' is parsed; a URL without '?' gives an
            // empty map.
            String[] urlParts = url.split("\\?");
            if (urlParts.length > 1) {

                String query = urlParts[1];
                for (String param : query.split("&")) {
                    // split drops trailing empty parts, so "key=" and "key" both store "", and
                    // "a=b=c" stores only "b" under "a".
                    String pair[] = param.split("=");
                    String key = URLDecoder.decode(pair[0], "UTF-8");
                    String value = "";
                    if (pair.length > 1) {
                        value = URLDecoder.decode(pair[1], "UTF-8");
                    }

                    // Repeated keys collect in order: "?sort=a&sort=b" maps sort to [a, b], and
                    // the setup methods read only the first entry.
                    List<String> values = params.get(key);
                    if (values == null) {
                        values = new ArrayList<String>();
                        params.put(key, values);
                    }
                    values.add(value);
                }
            }

            return params;
        }
        catch (Exception ex) {
            // A null url or a decode failure such as a bad percent escape lands here, and null is
            // returned instead of a partial map.
            HSNLog.logErrorMessage2(TAG_NAME, ex);
        }
        return null;
    }

    private ProductGridSortType setupSort(){

        List<String> sortQueryString = getValueForKey("sort");
        if(sortQueryString != null && sortQueryString.size() != 0){
            // A trailing slash or backslash is removed before the lookup, so "price/" is looked up
            // as "price".
            return ProductGridSortType.fromDeepLinking(removeExtraQueryStringCharacters(sortQueryString.get(0)));
        }

        return ProductGridSortType.getDefault();
    }

    private Boolean setupIsViewAll(){

        List<String> viewAllQueryString = getValueForKey("view");
        if(viewAllQueryString != null && viewAllQueryString.size() != 0){
            // Case-insensitive after trimming, so "ALL/" also turns view-all on.
            return removeExtraQueryStringCharacters(viewAllQueryString.get(0)).equalsIgnoreCase("all");
        }

        return false;
    }

    private String setupPromoId(){

        List<String> promoIdQueryString = getValueForKey("promoid");
        if(promoIdQueryString != null && promoIdQueryString.size() != 0){
            // Unlike sort and view, the promo id is returned as decoded, with no trailing
            // separator removed.
            return promoIdQueryString.get(0);
        }

        return null;
    }

    private Boolean hasKey(String key){

        // first make sure we have some values
        if(queryStringParameters == null || queryStringParameters.size() == 0){
            return false;
        }

        return queryStringParameters.containsKey(key);
    }

    private List<String> getValueForKey(String key){

        if(queryStringParameters != null && queryStringParameters.containsKey(key)){
            return queryStringParameters.get(key);
        }

        return null;
    }

    private String removeExtraQueryStringCharacters(String string){

        // Only one trailing character is removed, then the rest is trimmed: "price /" becomes
        // "price".
        if(string != null && string.length() > 0 && (string.endsWith("/") || string.endsWith("\\"))){
            return string.substring(0, string.length() - 1).trim();
        }

        return string;
    }

    //region Getters

    public ProductGridSortType getSort(){
        return this.sort;
    }

    public Boolean getViewAll(){
        return this.isViewAll;
    }

    public String getDeeplinkParameters(){
        return this.deeplinkParameters;
    }

    public String getPromoId(){
        return this.promoId;
    }

    //endregion
}
