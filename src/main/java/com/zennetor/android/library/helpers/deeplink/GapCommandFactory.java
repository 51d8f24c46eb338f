/*
 * Maps a parsed Deeplink to the action object that will carry it out. It picks one BaseAction
 * subclass per DeeplinkType and passes the Deeplink to that subclass's constructor. No navigation
 * happens here; the returned action does that work.
 */
package com.zennetor.android.library.helpers.deeplink;

import com.zennetor.android.library.helpers.deeplink.actions.AccountAction;
import com.zennetor.android.library.helpers.deeplink.actions.BaseAction;
import com.zennetor.android.library.helpers.deeplink.actions.CheckoutAction;
import com.zennetor.android.library.helpers.deeplink.actions.ContentPageAction;
import com.zennetor.android.library.helpers.deeplink.actions.InboxAction;
import com.zennetor.android.library.helpers.deeplink.actions.PopToRootAction;
import com.zennetor.android.library.helpers.deeplink.actions.ProductAction;
import com.zennetor.android.library.helpers.deeplink.actions.PushSettingsAction;
import com.zennetor.android.library.helpers.deeplink.actions.ShopNavigationAction;
import com.zennetor.android.library.helpers.deeplink.actions.TodaysSpecialAction;
import com.zennetor.android.library.helpers.deeplink.actions.WatchAction;
import com.zennetor.android.library.helpers.deeplink.actions.WebPageAction;
import com.zennetor.android.library.helpers.deeplink.interfaces.GapCommandActionable;
import com.zennetor.android.library.helpers.log.HSNLog;

/**
 * Gets the correct {@link GapCommandActionable} based on parsed deeplink data.
 *
 */
public class GapCommandFactory {

    /**
     * Create an {@link GapCommandActionable} object based on the deeplink data supplied.
     *
     * @param deeplink The deeplink details used to determine the GapCommandActionable type
     * @return The GapCommandActionable type based on the deeplink data
     */
    GapCommandActionable makeHandler(Deeplink deeplink) {

        // Assigned in every case and in the catch, so it is always set before the return.
        BaseAction actionHandler;

        try {
            // A null deeplink, or a null type from getDeeplinkType, throws NullPointerException
            // here; the catch turns that into a null result.
            switch (deeplink.getDeeplinkType()) {
                case TodaysSpecial:
                    actionHandler = new TodaysSpecialAction(deeplink);
                    break;
                // Login and WebPage both get a WebPageAction; the external parser emits WebPage
                // with /signin for its login host.
                case Login:
                    actionHandler = new WebPageAction(deeplink);
                    break;
                case Checkout:
                    actionHandler = new CheckoutAction(deeplink);
                    break;
                case Account:
                    actionHandler = new AccountAction(deeplink);
                    break;
                case Product:
                    actionHandler = new ProductAction(deeplink);
                    break;
                case Shop:
                    actionHandler = new ShopNavigationAction(deeplink);
                    break;
                case Watch:
                    actionHandler = new WatchAction(deeplink);
                    break;
                case Content:
                    actionHandler = new ContentPageAction(deeplink);
                    break;
                case PushSettings:
                    actionHandler = new PushSettingsAction(deeplink);
                    break;
                case Inbox:
                    actionHandler = new InboxAction(deeplink);
                    break;
                case WebPage:
                    actionHandler = new WebPageAction(deeplink);
                    break;
                case PopToRoot:
                // Any type without its own case, as well as PopToRoot, falls back to
                // PopToRootAction, so a newly added DeeplinkType value goes to the root until a
                // case is written for it.
                default:
                    actionHandler = new PopToRootAction(deeplink);
                    break;
            }

        } catch (Exception ex) {
            HSNLog.logErrorMessage2("GapCommandFactory", ex);
            // When type lookup or construction fails, callers receive null rather than a fallback
            // action and must check for it.
            actionHandler = null;
        }

        return actionHandler;
    }

}
