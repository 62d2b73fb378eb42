package com.norneVio.ADAgents;

import com.libVigame.VigameLog;

/** The one SDK set-up that all Mi agents share: the first call wins. */
public class MiInit {
	static String appId;
	static String appName;

	public static void init(String appId, String appName) {
		// Null means not set; tests reset the guard by assigning null.
		if (MiInit.appId != null) {
			return;
		}
		MiInit.appId = appId;
		MiInit.appName = appName;
		VigameLog.i("MiInit", "init appId=" + appId + " appName=" + appName);
	}
}
