/* Stand-in for the Xiaomi ad mediation SDK (an ad service, not to be had here): only the members MiNativeMAgent calls. */
package com.xiaomi.ad.mediation;

import android.view.ViewGroup;

public class MMAdConfig {
	public int imageWidth;
	public int imageHeight;
	private ViewGroup templateContainer;

	public void setTemplateContainer(ViewGroup container) {
		templateContainer = container;
	}

	public ViewGroup getTemplateContainer() {
		return templateContainer;
	}
}
