// Stand-in for Google Play services (com.google.android.gms.common.api): a result still to come.
package com.google.android.gms.common.api;

import java.util.concurrent.TimeUnit;

public abstract class PendingResult<R> {

    public abstract void setResultCallback(ResultCallback<R> callback, long maxTime, TimeUnit unit);
}
