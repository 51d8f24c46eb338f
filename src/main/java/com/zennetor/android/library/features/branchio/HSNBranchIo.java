/*
 * Touching Branch.getInstance at startup makes sure the Branch singleton exists before links are
 * read.
 */
package com.zennetor.android.library.features.branchio;

import android.app.Application;

import io.branch.referral.Branch;

/**
 * Branch.io: started with the application, so that links opening the app are read.
 */
public class HSNBranchIo {

	public static void init(Application app) {
		Branch.getInstance();
	}
}
