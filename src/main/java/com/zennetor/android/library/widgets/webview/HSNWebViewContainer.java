package com.zennetor.android.library.widgets.webview;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zennetor.android.library.HSNShop;
import com.zennetor.android.library.helpers.GoogleAnalyticsHelper;
import com.zennetor.android.library.helpers.api.WebViewHlpr;
import com.pelvinex.checkout.hybrid.VisaCheckoutPlugin;

import java.nio.charset.StandardCharsets;

/**
 * Encapsulate WebView configuration and methods into a single class
 * 
 */
public class HSNWebViewContainer
{
    private final HSNWebViewTouch _webView;
    private final WebViewHlpr _webViewHlpr;
    private Intent _webViewIntent = new Intent();
    private boolean _isHtml = false;

    /**
     * Builds the touch view and wires focus handling before creating the helper. The setup calls
     * below all use _webViewHlpr, so it must exist before them.
     */
    public HSNWebViewContainer(final Context pWebContext, boolean pDisableInsideTouch, HSNWebView2.HSNWebViewListener pListener ,Boolean pNeedABlogger )
    {
        _webView = new HSNWebViewTouch(pWebContext, pDisableInsideTouch, pListener);
        // pNeedABlogger is unboxed here, so a null value throws NullPointerException.
        if( pNeedABlogger){
            _webView.requestFocus(View.FOCUS_DOWN);  // force the focus down on the whole webview page
        }
        
        // allows us to manage the focus of the whole web form
        _webView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Taking focus on tap lets form fields inside the page receive keyboard input.
                switch (event.getAction())
                {//works for the webview
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus())
                        {
                            v.requestFocus();
                        }
                        break;
                }

                // Returning false leaves the event unconsumed, so HSNWebViewTouch.onTouchEvent
                // still handles it.
                return false;
            }
        });

        _webViewHlpr = WebViewHlpr.newInstance(_webView);
        setupWebSettings();
        setupWebChromeClient();
        setupVisaCheckout();

    }


    /**
     * With no listener, HSNWebViewTouch skips its tap check and the page gets every touch.
     */
    public HSNWebViewContainer(Context pWebContext,boolean pDisableInsideTouch, Boolean pNeedABlogger){
        this(pWebContext,pDisableInsideTouch,null,pNeedABlogger);
    }
    
    public HSNWebViewContainer(Context pWebviewContext, boolean pDisableInsideTouch, HSNWebView2.HSNWebViewListener webListener)
    {
        this(pWebviewContext,pDisableInsideTouch,webListener,false);      

    }



    public WebView getWebView()
    {
        return _webView;
    }

    private void setupWebSettings()
    {
        _webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        _webViewHlpr.setupWebSettings();

        //add the JavaScrip interfaces
        setupJavascriptInterfaces();

    }

    private void setupWebChromeClient()
    {
        _webView.setWebChromeClient(_webViewHlpr.getWebChromeClient());
    }
    
    private void setupVisaCheckout() {
    	VisaCheckoutPlugin.configure(_webView);
    }

    // Javascript interface for determine if app supports server driven gap events
    private void setupJavascriptInterfaces()
    {
        // The second argument is the global name page scripts use, so renaming it breaks those
        // scripts.
        this._webView.addJavascriptInterface(new HSNGAClientObject(), "gaClientId");
        this._webView.addJavascriptInterface(new AppFeaturesAndroid(), "appFeaturesAndroid");
    }

    public void onPause()
    {
        _webViewHlpr.onPause();
    }

    public void onResume()
    {
        _webViewHlpr.onResume();
    }

 

    public void setWebViewIntent(Intent intent)
    {
        _webViewIntent = intent;
    }

    public Intent getWebViewIntent()
    {
        return _webViewIntent;
    }

    public boolean getIsHtml()
    {
        return _isHtml;
    }

    /**
     * _isHtml records whether the last load was a URL or a raw HTML string.
     */
    public void loadUrl(String url)
    {
        _isHtml = false;
        _webViewHlpr.loadUrl(url);
    }

    public void loadData(String html)
    {
        _isHtml = true;
        // Sent as base64: any other encoding is read as URL-encoded, cut at '#' and decoded at '%'.
        this._webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP), "text/html; charset=utf-8", "base64");
    }

    
    

    /**
     * Reloads whatever URL the WebView reports now, and resets _isHtml to false.
     */
    public void reloadUrl()
    {
        loadUrl(_webView.getUrl());
    }

    /**
     * Provides retrieval of GA Client ID to web code via Javascript interface
     */
    public class HSNGAClientObject
    {
        @JavascriptInterface
        @Override
        public String toString()
        {
            return GoogleAnalyticsHelper.getGATracker(HSNShop.getApp().getApplicationContext());
        }
    }

    /**
     * Provides features list to web code
     * via Javascript interface
     */
    public class AppFeaturesAndroid
    {
        /**
         * The "1" for gapevents tells web code the app supports server-driven GA events.
         */
        @JavascriptInterface
        @Override
        public String toString()
        {
            //JSON must be in this format : {"featurelist":{"feature1":"value1",...,"featureN":"valueN"}}
            return "{\"featurelist\":{\"gapevents\":\"1\",\"social\":\"1\"}}";
        }
    }

}
