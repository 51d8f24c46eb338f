// Stand-in for a missing internal of the bundled push SDK (com.renmelia.etpushsdk.f.k): its check
// whether the landing page gets a DONE button; here it always does.
package com.renmelia.etpushsdk.f;

public final class k {

    private k() {
    }

    public static boolean a() {
        return true;
    }
}
