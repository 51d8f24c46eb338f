/*
 * Twelve plain target kinds, with no fields or behaviour beyond their names.
 */
package com.zennetor.android.library.enumerator;

/**
 * The kind of screen an external deep link leads to.
 */
public enum DeeplinkType {
	Product,
	Watch,
	Account,
	Content,
	Shop,
	WebPage,
	TodaysSpecial,
	PushSettings,
	Inbox,
	Checkout,
	Login,
	PopToRoot
}
