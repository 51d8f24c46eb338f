package com.akamai.utils;

import android.util.Log;

/**
 * Helper class for loading native libraries
 */
public
class NativeLibraryLoader {

    /**
     * Used only for log text. System.loadLibrary maps the bare name to the file itself.
     */
    private static String getFullLibName(String libName) {


        return "lib" + libName + ".so";
    }

    /**
     * Helper method to load native library by its name.
     * @param libName Name of library.
     * @param tag Tag from which the request is sent.
     * @return True if library was loaded, false otherwise.
     */
    public static boolean load(final String libName, final String tag)  {

        boolean loadRes;
        try{
            System.loadLibrary(libName);
            loadRes = true;
            Log.i(tag, "Library <" + getFullLibName(libName) + "> was LOADED by " + tag);

        } catch (UnsatisfiedLinkError e){
            loadRes = false;
            Log.i(tag, "Library <" + getFullLibName(libName) + "> FAILED LOADING by " + tag);
            Log.e(tag, e.getLocalizedMessage());
            e.printStackTrace();
        }
        return loadRes;
    }
}
