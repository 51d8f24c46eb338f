/*
 * Base for deeplink actions. It stores the deeplink given at construction so that a subclass's
 * execute can read its values.
 */
package com.zennetor.android.library.helpers.deeplink.actions;

import com.zennetor.android.library.helpers.deeplink.Deeplink;
import com.zennetor.android.library.helpers.deeplink.interfaces.GapCommandActionable;

/**
 * An action that carries out one parsed deeplink.
 */
public abstract class BaseAction implements GapCommandActionable {

    protected Deeplink deeplink;

    public BaseAction(Deeplink deeplink) {
        this.deeplink = deeplink;
    }
}
