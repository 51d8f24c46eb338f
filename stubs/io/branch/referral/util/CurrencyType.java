// Stand-in for the Branch SDK (io.branch.referral.util): currencies.
package io.branch.referral.util;

public enum CurrencyType {
    USD
}
