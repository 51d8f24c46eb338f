/*
 * Opens an account-related page in a web view for an Account deeplink. The page is chosen from the
 * deeplink value, which is the account type, plus the deeplink detail for order detail and the
 * generic case. Each branch builds a URL, wraps it with IntentHlpr.getWebViewIntent(url, false)
 * and hands it to LinkHlpr.processLink as a WebViewLink, passing the push flag through unchanged.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import android.content.Context;
import android.text.TextUtils;

import com.zennetor.android.library.enumerator.DeeplinkLocation;
import com.zennetor.android.library.enumerator.LinkType;
import com.zennetor.android.library.helpers.IntentHlpr;
import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.link.LinkHlpr;
import com.zennetor.android.library.helpers.prefs.HSNPrefsUrl;
import com.zennetor.android.library.helpers.wwwapi.HSNApiPathHelper;

/**
 * Handler for account type deeplinks.
 */
public class AccountAction extends BaseAction {

    public AccountAction(Deeplink deeplink) {
        super(deeplink);
    }

    @Override
    public void execute(Context context, String adId, Boolean fromOffHomePushWithAction, DeeplinkLocation deeplinkLocation) {

        // An empty or null value returns without opening anything, which also keeps the
        // toLowerCase call below from seeing null.
        if (TextUtils.isEmpty(deeplink.getDeeplinkValue())) {
            return;
        }

        // Matching is case-insensitive and accepts hyphenated and joined spellings, so
        // Order-Status and orderstatus reach the same page.
        switch (deeplink.getDeeplinkValue().toLowerCase()) {

            case "order-status":
            case "orderstatus":
                this.processOrderStatus(context, fromOffHomePushWithAction);
                break;

            case "order-detail":
            case "orderdetail":

                String orderDetailNumber = deeplink.getDeeplinkDetail();
                // Without an order number nothing opens at all; this case does not fall back to
                // the generic account page.
                if (!TextUtils.isEmpty(orderDetailNumber)) {
                    this.processOrderDetail(context, fromOffHomePushWithAction);
                }

                break;

            case "email-signup":
                this.processEmailSignup(context, fromOffHomePushWithAction);
                break;

            case "compref":
                this.processCommPref(context, fromOffHomePushWithAction);
                break;

            case "creditcard":
                this.processCreditCard(context, fromOffHomePushWithAction);
                break;

            case "favorites":
                this.processFavorites(context, fromOffHomePushWithAction);
                break;

            default:
                // Any other type, e.g. rewards, goes to a URL built from the value itself.
                this.processAccountGeneric(context, fromOffHomePushWithAction);
                break;
        }


    }

    private void processOrderStatus(Context context, Boolean fromOffHomePushWithAction) {
        String url = HSNApiPathHelper.getOrderStatusLinkUrl();
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(url, false));
    }

    private void processOrderDetail(Context context, Boolean fromOffHomePushWithAction) {
        // The order number comes from the detail, which the caller has already checked is
        // non-empty.
        String orderDetailURL = HSNApiPathHelper.getOrderDetailLinkUrl(deeplink.getDeeplinkDetail());
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(orderDetailURL, false));
    }

    private void processEmailSignup(Context context, Boolean fromOffHomePushWithAction) {
        String emailSignUpURL = HSNApiPathHelper.getEmailSignupLinkUrl();
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(emailSignUpURL, false));
    }

    private void processCommPref(Context context, Boolean fromOffHomePushWithAction) {
        String commPrefLinkUrl = HSNApiPathHelper.getCommunicationPrefsLinkUrl();
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(commPrefLinkUrl, false));
    }

    private void processCreditCard(Context context, Boolean fromOffHomePushWithAction) {
        String creditCardLinkUrl = HSNApiPathHelper.getCreditCardLinkUrl();
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(creditCardLinkUrl, false));
    }

    private void processFavorites(Context context, Boolean fromOffHomePushWithAction) {
        String favoritesLinkUrl = HSNApiPathHelper.getFavoritesLinkUrl();
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(favoritesLinkUrl, false));
    }

    private void processAccountGeneric(Context context, Boolean fromOffHomePushWithAction) {
        // Uses the value in its original case, unlike the switch. With value Rewards and no
        // detail, the URL is the API base URL followed by /myaccount/Rewards/ with a trailing
        // slash; with detail 42 it ends in /Rewards/42.
        String url = String.format("%s/%s/%s/%s", HSNPrefsUrl.getHSNApiUrl(), "myaccount", deeplink.getDeeplinkValue(), (!TextUtils.isEmpty(deeplink.getDeeplinkDetail()) ? deeplink.getDeeplinkDetail(): ""));
        LinkHlpr.processLink(context, LinkType.WebViewLink, fromOffHomePushWithAction, IntentHlpr.getWebViewIntent(url, false));
    }
}
