// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager): loads an empty container
// (no network), handed to the callback on the main thread; it never refreshes.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public class TagManager {

    private static TagManager sInstance;

    private final DataLayer mDataLayer = new DataLayer();

    public static synchronized TagManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TagManager();
        }
        return sInstance;
    }

    public DataLayer getDataLayer() {
        return mDataLayer;
    }

    public void setVerboseLoggingEnabled(boolean enable) {
    }

    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(String containerId, int defaultContainerResourceId) {
        final ContainerHolder holder = new ContainerHolder() {
            private final Container mContainer = new Container();

            @Override
            public Container getContainer() {
                return mContainer;
            }

            @Override
            public Status getStatus() {
                return new Status(0);
            }

            @Override
            public void setContainerAvailableListener(ContainerAvailableListener listener) {
            }
        };
        return new PendingResult<ContainerHolder>() {
            @Override
            public void setResultCallback(final ResultCallback<ContainerHolder> callback, long maxTime, TimeUnit unit) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(holder);
                    }
                });
            }
        };
    }
}
