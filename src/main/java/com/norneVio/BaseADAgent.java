/*
 * Base for ad network agents. init stores the Activity and reports success, and each subclass
 * supplies a name plus load, open and close calls for each ad format, all driven by an ADParam.
 * Splash and offer wall have load and open calls but no close call. onInitFinish builds its log
 * line from getAgentName.
 */
package com.norneVio;

import android.app.Activity;

import com.libVigame.VigameLog;

public abstract class BaseADAgent {
	protected Activity mActivity;

	public boolean init(Activity activity) {
		mActivity = activity;
		return true;
	}

	/**
	 * Nothing here calls this, so only subclasses decide when the finished line is logged.
	 */
	protected void onInitFinish() {
		VigameLog.i("BaseADAgent", getAgentName() + " init finished");
	}

	public abstract String getAgentName();

	public abstract void loadAdSource(ADSourceParam adSourceParam);

	public abstract void loadBanner(ADParam adParam);

	public abstract void openBanner(ADParam adParam);

	public abstract void closeBanner(ADParam adParam);

	public abstract void loadIntersitial(ADParam adParam);

	public abstract void openIntersitial(ADParam adParam);

	public abstract void closeIntersitial(ADParam adParam);

	public abstract void loadVideo(ADParam adParam);

	public abstract void openVideo(ADParam adParam);

	public abstract void closeVideo(ADParam adParam);

	public abstract void loadSplash(ADParam adParam);

	public abstract void openSplash(ADParam adParam);

	public abstract void loadOfferWall(ADParam adParam);

	public abstract void openOfferWall(ADParam adParam);

	public abstract void loadMsg(ADParam adParam);

	public abstract void openMsg(ADParam adParam);

	public abstract void closeMsg(ADParam adParam);
}
