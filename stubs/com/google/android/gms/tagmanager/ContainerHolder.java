// Stand-in for Google Tag Manager (com.google.android.gms.tagmanager): holder of a loaded container.
package com.google.android.gms.tagmanager;

import com.google.android.gms.common.api.Status;

public interface ContainerHolder {

    Container getContainer();

    Status getStatus();

    void setContainerAvailableListener(ContainerAvailableListener listener);

    /** Told when a refreshed container is available; the stand-in never refreshes. */
    interface ContainerAvailableListener {
    }
}
