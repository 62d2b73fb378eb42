/*
 * Wraps the app id that an agent loads its ad source with.
 */
package com.norneVio;

public class ADSourceParam {
	private final String appId;

	public ADSourceParam(String appId) {
		this.appId = appId;
	}

	public String getAppId() {
		return appId;
	}
}
