/*
 * Callback through which a gap event's handler passes on the next URL and the event's name.
 */
package com.zennetor.android.library.helpers.gapcommand.gapevent;

/**
 * Told the next URL that a web page's gap event names.
 */
public interface GapEventListener {

	void onNextUrl(String nextUrl, String event);
}
