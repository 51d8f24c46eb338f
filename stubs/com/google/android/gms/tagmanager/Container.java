// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager): an empty container.
package com.google.android.gms.tagmanager;

public class Container {

    public String getString(String key) {
        return "";
    }
}
