/*
 * A process-wide singleton that holds the host Activity and places ad views on its content area.
 * It keeps the latest view for each ad type so that it can be taken off screen later. init must
 * run before getActivity, addView or addPlaque are used, since they read the stored Activity.
 * onADTJ only writes load, open and click outcomes to the log.
 */
package com.norneVio;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.libVigame.VigameLog;

import java.util.HashMap;
import java.util.Map;

public class ADManager {
	private static final String TAG = "ADManager";
	private static ADManager instance;

	private Activity mActivity;
	/** The view last shown for each ad type ("plaque", "msg"). */
	private final Map<String, View> adViews = new HashMap<String, View>();

	public static ADManager getInstance() {
		if (instance == null) {
			instance = new ADManager();
		}
		return instance;
	}

	public void init(Activity activity) {
		mActivity = activity;
	}

	public Activity getActivity() {
		return mActivity;
	}

	/** Stats hook: event 0 load, 1 open, 2 click; result 1 success, 0 fail. */
	public void onADTJ(ADParam adParam, int event, int result) {
		VigameLog.i(TAG, "ADTJ id=" + adParam.getId() + " code=" + adParam.getCode() + " event=" + event + " result=" + result);
	}

	public void addView(String type, View view, FrameLayout.LayoutParams layoutParams) {
		mActivity.addContentView(view, layoutParams);
		// Each type keeps only its latest view, and closeAd removes only that one.
		adViews.put(type, view);
	}

	public void addPlaque(View view, ADParam adParam, FrameLayout.LayoutParams layoutParams) {
		layoutParams.gravity = Gravity.CENTER;
		addView("plaque", view, layoutParams);
	}

	public void closeAd(String type) {
		View view = adViews.remove(type);
		// An unknown type gives null and a detached view has no parent, so a repeat close only
		// logs.
		if (view != null && view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		VigameLog.i(TAG, "closeAd " + type);
	}
}
