/*
 * A callback pair for an account status load: one success path and one failure path.
 */
package com.zennetor.android.library.interfaces;

import com.zennetor.android.library.models.account.AccountStatus;

public interface AccountStatusListener {

	/** The account status was loaded; it may be null. */
	void updateAccountStatus(AccountStatus accountStatus);

	void onAccountStatusError(Exception ex);
}
