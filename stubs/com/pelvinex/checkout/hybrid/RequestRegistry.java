// Stand-in for a missing internal of the bundled checkout SDK (com.pelvinex.checkout.hybrid): the
// registry of checkouts waiting for a result. The stand-in checkout never reports a result (it
// never completes a payment), so no callback is kept.
package com.pelvinex.checkout.hybrid;

final class RequestRegistry {

    private RequestRegistry() {
    }

    static void register(int requestId, NativeCallback callback) {
    }
}
