// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager): an empty container.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {

    public interface FunctionCallMacroCallback {
        Object getValue(String functionName, Map<String, Object> parameters);
    }

    private final Map<String, FunctionCallMacroCallback> mMacroCallbacks = new HashMap<>();

    public void registerFunctionCallMacroCallback(String customMacroName, FunctionCallMacroCallback customMacroCallback) {
        mMacroCallbacks.put(customMacroName, customMacroCallback);
    }

    public String getString(String key) {
        return "";
    }
}
