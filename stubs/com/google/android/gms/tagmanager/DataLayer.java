// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager): pushed data and events go
// nowhere (no network).
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {

    public static Map<String, Object> mapOf(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // A trailing odd value is dropped here, where Tag Manager throws instead.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public void push(Map<String, Object> update) {
    }

    public void pushEvent(String eventName, Map<String, Object> update) {
    }
}
