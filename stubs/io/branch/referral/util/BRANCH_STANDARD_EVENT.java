// Stand-in for the Branch SDK (io.branch.referral.util): standard event names.
package io.branch.referral.util;

public enum BRANCH_STANDARD_EVENT {
    VIEW_ITEM,
    ADD_TO_CART,
    PURCHASE
}
