package com.zennetor.android.library;

import android.app.Application;

import com.crashlytics.android.Crashlytics;
import com.zennetor.android.library.enumerator.DeviceType;
import com.zennetor.android.library.features.branchio.HSNBranchIo;
import com.zennetor.android.library.helpers.HSNDeviceDetection;
import com.zennetor.android.library.helpers.api.FileHlpr;
import com.zennetor.android.library.helpers.base.HSNBase;
import com.zennetor.android.library.helpers.cookie.HSNCookie;
import com.zennetor.android.library.helpers.image.HSNImageHlpr;
import com.zennetor.android.library.helpers.localytics.HSNLocalytics;
import com.zennetor.android.library.helpers.log.HSNLog;
import com.zennetor.android.library.helpers.screen.HSNScreen;
import com.zennetor.android.library.helpers.settings.HSNSettings;

import io.fabric.sdk.android.Fabric;

/*
	This class should be called really early by applications that use
	this library. It's really a static class.
 */
public class HSNShop extends HSNBase
{
	/**
	 * Tag passed to HSNLog for the AsyncTask lookup failure below.
	 */
	private final static String LOG_TAG = "HSNShop";
	private static boolean _reviewPromptAtStart = false;
	private static FileHlpr _fileHlpr = null;


	/**
	 * Runs once from HSNShopApp2.onCreate. Each step runs in the order shown, and an exception
	 * from any step stops the rest.
	 */
	public static void init(Application appIn)
    {
		// Initialize Fabric
		Fabric.with(appIn, new Crashlytics());

		// Initialize the base class. Don't remove this!
		HSNBase.init(appIn);

		// Setup Localytics
		HSNLocalytics.init(appIn);


		// Setup Branch.io
		HSNBranchIo.init(appIn);

		//  Initialize the log functions.
        HSNLog.init();

        //  Get the cookie store all setup
        HSNCookie.init();

        // Initialize the settings screen processing if needed
        HSNSettings.init();

        // Setup device detection functions
        HSNDeviceDetection.init();

        // This call checks whether AsyncTask is on the device. If it isn't
        // it's not a big deal. The rest of the init continues.
        try
        {
            // Only checks that the class can be loaded. A missing class is logged and not
            // rethrown, so startup goes on.
            Class.forName("android.os.AsyncTask");
        }
        catch (java.lang.ClassNotFoundException cNFE)
        {
            HSNLog.logErrorMessage2(LOG_TAG, cNFE);
        }

        //  Call init method for HSNScreen
		HSNScreen.init();

        // Call the image helper init
        HSNImageHlpr.init();

		// Flag to display a review prompt dialog at app start.
		_reviewPromptAtStart = true;
    }

	/**
	 * True only after init() has run to its last line, and until clearReviewPromptAtStart() is
	 * called.
	 */
	public static boolean getReviewPromptAtStart()
	{
		return _reviewPromptAtStart;
	}

	public static void clearReviewPromptAtStart()
	{
		_reviewPromptAtStart = false;
	}

	public static FileHlpr getFileHlpr()
	{
		// Created on the first call and reused for every call after it.
		if (_fileHlpr == null)
			_fileHlpr = FileHlpr.newInstance(getApp());

		return _fileHlpr;
	}

	public static DeviceType getDeviceType()
	{
		// The Application must be a subclass of HSNShopApp2, or this cast throws
		// ClassCastException.
		return  ((HSNShopApp2) getApp()).getDeviceType2();
	}
}
