/*
 * Keeps a static reference to the loaded Tag Manager container holder, so the holder stays
 * reachable for as long as the class is loaded.
 */
package com.zennetor.android.library.helpers.googletagmanager;

import com.google.android.gms.tagmanager.ContainerHolder;

/**
 * Keeps the loaded Tag Manager container holder for the life of the process, so that its
 * container stays loaded and refreshes.
 */
public class ContainerHolderSingleton {

	private static ContainerHolder _containerHolder;

	public static void setContainerHolder(ContainerHolder containerHolder) {
		_containerHolder = containerHolder;
	}
}
