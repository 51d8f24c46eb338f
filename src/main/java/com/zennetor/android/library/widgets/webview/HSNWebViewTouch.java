package com.zennetor.android.library.widgets.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.zennetor.android.library.helpers.AnimationHlpr;

public class HSNWebViewTouch extends WebView
{

    /**
     * We need this if checking mechanism because otherwise the motion event will be consumed before
     * even showing up as an onTouch event in the listener
     */


    public interface WebViewTouchListener
    {
        /* if the onClick returns true then the event is consumed otherwise it will perculate to the onClickListener of the view*/
        public boolean onClick(View pView);
    }

    private static final String LOG_TAG = "HSNWebViewTouch";
    private float _lastTouchX = -1;
    private boolean _disableInsideTouch = false;

    private final WebViewTouchListener _listener;

    public HSNWebViewTouch(final Context pWebContext, boolean pDisableInsideTouch, final WebViewTouchListener pListener)
    {
        super(pWebContext);
        _listener = pListener;
        _disableInsideTouch = pDisableInsideTouch;
    }

  
    /**
     * When inside touch is disabled and a listener exists, a near-stationary tap goes to the
     * listener instead of the page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        if ((_disableInsideTouch) && (_listener != null))
        {
            switch (motionEvent.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    _lastTouchX = motionEvent.getX();
                    break;

                case MotionEvent.ACTION_UP:
                    // The check uses only X, with strict bounds. After a down at 100, an up at
                    // 98.5 or 101.9 passes and 102 fails. Without a prior down, _lastTouchX is
                    // still -1.
                    float touchXPos = motionEvent.getX();
                    // determine if current x is +-2 pixels of the last registered touch down position
                    if (((touchXPos > (_lastTouchX - 2)) && (touchXPos < (_lastTouchX + 2)))
                            && (_listener.onClick(HSNWebViewTouch.this)))
                    {
                        // This consumes the tap, so the page never receives this ACTION_UP. If
                        // onClick returns false, the event falls through to super.
                        startAnimation(AnimationHlpr.getBlinkAnimation());
                        return true;
                    }
                    
            }
        }

        //always call super, so it doesn't withhold the event from the onTouchListener
        return super.onTouchEvent(motionEvent);
    }
}
