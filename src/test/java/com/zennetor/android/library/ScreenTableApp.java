package com.zennetor.android.library;

import android.app.Activity;

import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.helpers.act.HSNAct;

import java.lang.reflect.Proxy;

/**
 * A tablet application whose screen table answers every screen with Activity and notes which
 * screen it was asked for.
 */
public class ScreenTableApp extends HSNShopApp2 {
    public static String asked;

    @Override
    public HSNAct.AppNewActivityListener getAppNewActivityListener2() {
        return (HSNAct.AppNewActivityListener) Proxy.newProxyInstance(getClassLoader(), new Class<?>[] {HSNAct.AppNewActivityListener.class},
                (proxy, method, args) -> {
                    asked = method.getName();
                    return Activity.class;
                });
    }

    @Override public DeviceType getDeviceType2() { return DeviceType.Tablet; }
    @Override public String getPGActivityClassName2() { return ""; }
    @Override public String getSearchSuggestionProviderAuthority2() { return ""; }
    @Override public String getFullScreenVideoActivityClassName2() { return ""; }
}
