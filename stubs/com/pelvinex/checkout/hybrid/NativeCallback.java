// Stand-in for a missing internal of the bundled checkout SDK (com.pelvinex.checkout.hybrid):
// receives the results of the native checkout.
package com.pelvinex.checkout.hybrid;

interface NativeCallback {

    void dispatchEvent(int type, String data);
}
