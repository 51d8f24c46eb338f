/*
 * Sixteen plain constants without fields, so each link kind is told apart only by its name.
 */
package com.zennetor.android.library.enumerator;

/**
 * Where a link leads: each one is opened by LinkHlpr.
 */
public enum LinkType {
	HomeLink,
	WebViewLink,
	SpecialProductView,
	SettingsLink,
	ProductsViewLink,
	StoreFrontLink,
	ContentPage,
	ProgramGuideLink,
	ItemsRecentlyAiredLink,
	AccountViewLink,
	MessageInbox,
	PGSearchRequest,
	AppStoreLink,
	VideoLink,
	TabletWatchLink,
	PGDetailReminderChange
}
