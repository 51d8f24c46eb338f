// Stand-in for the Localytics SDK (com.localytics.android): listener told about sessions and tagged events.
package com.localytics.android;

import java.util.Map;

public interface AnalyticsListener {

    void localyticsDidTagEvent(String event, Map<String, String> attributes, long customerValueIncrease);

    void localyticsSessionWillOpen(boolean firstEver, boolean firstSession, boolean upgrade);

    void localyticsSessionDidOpen(boolean firstEver, boolean firstSession, boolean upgrade);

    void localyticsSessionWillClose();
}
