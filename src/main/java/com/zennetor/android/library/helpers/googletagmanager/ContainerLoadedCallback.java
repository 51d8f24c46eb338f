package com.zennetor.android.library.helpers.googletagmanager;

import android.content.Context;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * The listener of a loaded Tag Manager container, set on its holder.
 */
public class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {

	/**
	 * The app knows of no function-call macro that its tags call, so none is registered.
	 */
	public static void registerCallbacksForContainer(Container container, final Context context) {
	}
}
