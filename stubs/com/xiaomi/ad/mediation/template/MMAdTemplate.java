/* Stand-in for the Xiaomi ad mediation SDK (an ad service, not to be had here): an empty code fails to load,
 * any other code loads one template ad at once. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdTemplate {
	private final Context context;
	private final String code;

	public MMAdTemplate(Context context, String code) {
		this.context = context;
		this.code = code;
	}

	public void onCreate() {
	}

	public void load(MMAdConfig config, TemplateAdListener listener) {
		if (code == null || code.isEmpty()) {
			listener.onTemplateAdLoadError(new MMAdError(-1, "no ad code"));
		} else {
			listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(context, config, code)));
		}
	}

	public interface TemplateAdListener {
		void onTemplateAdLoadError(MMAdError error);

		void onTemplateAdLoaded(List<MMTemplateAd> ads);
	}
}
