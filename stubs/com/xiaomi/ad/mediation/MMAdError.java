/* Stand-in for the Xiaomi ad mediation SDK (an ad service, not to be had here): only the members MiNativeMAgent calls. */
package com.xiaomi.ad.mediation;

public class MMAdError {
	public int errorCode;
	public int externalErrorCode;
	public String errorMessage;

	public MMAdError(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}
}
