/*
 * Gson fills the private fields from the JSON keys named in the SerializedName annotations. The
 * class has only getters, so a parsed status is read-only to callers.
 */
package com.zennetor.android.library.models.account;

import com.google.gson.annotations.SerializedName;
import com.zennetor.android.library.enumerator.CustomerState;

/**
 * The signed-in customer's status, as the account status API answers it.
 */
public class AccountStatus {

	@SerializedName("BagItems")
	private int _bagItems;

	@SerializedName("CustomerId")
	private String _customerId;

	@SerializedName("CustState")
	private CustomerState _custState;

	@SerializedName("Name")
	private String _name;

	@SerializedName("EmailAddress")
	private String _emailAddress;

	/**
	 * Boxed, so a missing Alerts key stays null instead of 0; BagItems, being an int, reads 0 in
	 * that case.
	 */
	@SerializedName("Alerts")
	private Integer _alerts;

	public int getBagItems() {
		return _bagItems;
	}

	public String getCustomerId() {
		return _customerId;
	}

	public CustomerState getCustState() {
		return _custState;
	}

	public String getName() {
		return _name;
	}

	public String getEmailAddress() {
		return _emailAddress;
	}

	public Integer getAlerts() {
		return _alerts;
	}
}
