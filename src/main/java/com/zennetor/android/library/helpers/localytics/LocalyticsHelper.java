/*
 * Sends account details to Localytics. Customer id, first name and email are set only for Hot or
 * Warm states, while any non-null account also records its state text as custom dimension 0. The
 * return value reports whether identity fields were sent.
 */
package com.zennetor.android.library.helpers.localytics;

import com.zennetor.android.library.enumerator.CustomerState;
import com.zennetor.android.library.models.account.AccountStatus;
import com.localytics.android.Localytics;

public class LocalyticsHelper {

    public static boolean logLocalyticsCustomer(AccountStatus acctStatus){

        boolean hasSentLocalyticsCustomer = false;

        // A null account sends nothing to Localytics and reports false.
        if(acctStatus == null)
            return false;

        if(acctStatus.getCustState() == CustomerState.Hot || acctStatus.getCustState() == CustomerState.Warm) {
            Localytics.setCustomerId(acctStatus.getCustomerId());
            Localytics.setCustomerFirstName(acctStatus.getName());
            Localytics.setCustomerEmail(acctStatus.getEmailAddress());
            hasSentLocalyticsCustomer = true;
        }

        Localytics.setCustomDimension(0, acctStatus.getCustState().toString());

        return hasSentLocalyticsCustomer;
    }
}
