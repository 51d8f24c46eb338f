package com.zennetor.android.library.helpers.googletagmanager;

import android.content.Context;

import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.zennetor.android.library.helpers.GoogleAnalyticsHelper;
import com.zennetor.android.library.helpers.act.HSNAct;

import java.util.Map;

/**
 * Registers the app's function-call macros with each container that loads, the first one and
 * every refreshed one.
 */
public class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {

	@Override
	public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
		registerCallbacksForContainer(containerHolder.getContainer(), HSNAct.getApp());
	}

	/**
	 * Tags read the analytics client id through the "ga_client_id" macro.
	 */
	public static void registerCallbacksForContainer(Container container, final Context context) {
		container.registerFunctionCallMacroCallback("ga_client_id", new Container.FunctionCallMacroCallback() {
			@Override
			public Object getValue(String functionName, Map<String, Object> parameters) {
				return GoogleAnalyticsHelper.getGATracker(context);
			}
		});
	}
}
