/*
 * Lists the commands that a URL can carry and turns their text into constants. When the class
 * loads, a static block fills a lookup table keyed by each upper-cased name. fromString
 * upper-cases its input, looks it up, and returns Unknown for any name not listed.
 */
package com.zennetor.android.library.enumerator;

import java.util.HashMap;
import java.util.Map;

public enum UrlMethod {
    Unknown,
    Goto,
    SetTitle,
    Alert,
    Confirmation,
    ProductZoom,
    Image,
    PopOverWithUrl,
    PushUrl,
    PDVariant,
    PopToRoot,
    List,
    CloseWithUrl,
    PDVideo,
    Search,
    SearchByUrl,
    GotoNoGap,
    GotoExtBrowser,
    FavoritesReset,
    GotoMarket,
    Shop,
    ProgramGuide,
    Watch,
    Watch2,
    BrowseApi,
    Spin2Win,
    Chat,
    CloseWebView,
    RemoveLoader,
    ReviewPrompt,
    ProductVideo,
    ChangeImageSize,
    ContentPage,
    SpecialProduct,
    Product,
    Ensemble,
    YouTubeVideo,
    CheckYouTubeVideoSupport,
    AddRemoveFavoriteProduct,
    GoBack,
    GapEvents,
    Share;

    private static final Map<String, UrlMethod> stringToEnum = new HashMap<>();

    static {
        for (UrlMethod op : values())
            stringToEnum.put(op.toString().toUpperCase(), op);
    }

    /**
     * Matching ignores case, so "goto" and "GOTO" both give Goto. A null symbol throws on
     * toUpperCase instead of returning Unknown.
     */
    public static UrlMethod fromString(String symbol) {
        UrlMethod urlMethod = stringToEnum.get(symbol.toUpperCase());
        if (urlMethod == null)
            urlMethod = Unknown;
        return urlMethod;
    }

}
