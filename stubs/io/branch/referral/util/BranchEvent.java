// Stand-in for the Branch SDK (io.branch.referral.util): a commerce event; logging sends nothing.
package io.branch.referral.util;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;

import java.util.List;

public class BranchEvent {

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
    }

    public BranchEvent setCurrency(CurrencyType currency) {
        return this;
    }

    public BranchEvent setRevenue(double revenue) {
        return this;
    }

    public BranchEvent setTransactionID(String transactionID) {
        return this;
    }

    public BranchEvent addContentItems(BranchUniversalObject... items) {
        return this;
    }

    public BranchEvent addContentItems(List<BranchUniversalObject> items) {
        return this;
    }

    public boolean logEvent(Context context) {
        return false;
    }
}
