package com.norneVio.ADAgents;

import android.app.Activity;

import com.norneVio.ADManager;

public class MiAgent {
	/** The host app's label, as its manifest gives it. */
	public static String getAppName() {
		// Throws NullPointerException if ADManager.init has not yet been given an activity.
		Activity activity = ADManager.getInstance().getActivity();
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}
}
