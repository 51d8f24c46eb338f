/*
 * Constructing the object decides whether to show the app-rating dialog, and shows it at once. The
 * prompt runs only when the market's review setting contains "8.125.1" and the stored prompt state
 * is Prompt or Later. Each of the three buttons stores a new state, dismisses the dialog and
 * pushes a Tag Manager event naming the choice. Storing Rated or Dismissed stops later
 * constructions from showing the dialog, while Later keeps it coming back.
 */
package com.zennetor.android.library.helpers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.zennetor.android.library.R;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.enumerator.ReviewPrompt;
import com.zennetor.android.library.helpers.api.GenHlpr;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefs;
import com.zennetor.android.library.helpers.settings.HSNSettings;
import com.zennetor.android.library.widgets.api.HSNDialog;

public class ReviewPromptHlpr {
    /**
     * Kept only so that rateThisApp can reach the Tag Manager after the constructor returns.
     */
    private Context mContext;

    public ReviewPromptHlpr(final Context context, LayoutInflater inflater) {
        mContext = context;

        String reviewPromtVer;
        // Kindle builds read a separate setting; every other market uses the Android one.
        switch (MarketHlpr.getMarket()) {
            case KINDLE: {
                reviewPromtVer = HSNSettings.getAppSettings().getKindleReviewPrompt();
            }
            break;
            default:
                reviewPromtVer = HSNSettings.getAppSettings().getAndroidReviewPrompt();
                break;
        }

        if (!GenHlpr.isStringEmpty(reviewPromtVer)) {
            // This is a substring test, so a value listing several versions that include "8.125.1"
            // also matches.
            if (reviewPromtVer.contains("8.125.1")) {

                ReviewPrompt reviewPrompt = HSNPrefs.getReviewPrompt();

                if (reviewPrompt == ReviewPrompt.Prompt || reviewPrompt == ReviewPrompt.Later) {
                    final HSNDialog reviewPromptDialog = HSNDialog.newInstance(context);
                    // Not cancelable, so the dialog closes only through a button, and each button
                    // records a state.
                    reviewPromptDialog.setCancelable(false);
                    // Inflated with no parent, so the layout params are supplied by addContentView
                    // instead.
                    LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.review_prompt_dialog_layout, null);
                    reviewPromptDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    Button rateHSNBtn = (Button) layout.findViewById(R.id.review_prompt_dialog_layout_rate_hsn_btn);
                    rateHSNBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rated is saved before the store link is opened, so later
                            // constructions will not show this dialog.
                            HSNPrefs.setReviewPrompt(ReviewPrompt.Rated);

                            LinkHlpr.processLink(v.getContext(), LinkType.AppStoreLink, true, MarketHlpr.getMarketIntent());
                            reviewPromptDialog.dismiss();
                            rateThisApp("Rate HSN");
                        }
                    });
                    Button laterBtn = (Button) layout.findViewById(R.id.review_prompt_dialog_layout_remind_later_btn);
                    laterBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Later keeps the prompt eligible for the next construction.
                            HSNPrefs.setReviewPrompt(ReviewPrompt.Later);
                            reviewPromptDialog.dismiss();
                            rateThisApp("Remind Me Later");
                        }
                    });
                    Button nothanksBtn = (Button) layout.findViewById(R.id.review_prompt_dialog_layout_no_thanks_btn);
                    nothanksBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HSNPrefs.setReviewPrompt(ReviewPrompt.Dismissed);
                            reviewPromptDialog.dismiss();
                            rateThisApp("No Thanks");
                        }
                    });
                    reviewPromptDialog.setTitle("Rate HSN");
                    reviewPromptDialog.show();
                }
            }
        }
    }

    private void rateThisApp(String action) {
        // Pushes a "metric" event with category "Rate This App", the button's name as the action
        // and an empty label.
        TagManager.getInstance(mContext).getDataLayer().pushEvent("metric", DataLayer.mapOf("metrics_event_category", "Rate This App", "metrics_event_action", action, "metrics_event_label", ""));
    }
}
