/* Stand-in for the Xiaomi ad mediation SDK (an ad service, not to be had here): shows a plain view naming the
 * ad code in the config's container; a click on it is reported as an ad click. */
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMTemplateAd {
	private final Context context;
	private final MMAdConfig config;
	private final String code;

	MMTemplateAd(Context context, MMAdConfig config, String code) {
		this.context = context;
		this.config = config;
		this.code = code;
	}

	public void showAd(final TemplateAdInteractionListener listener) {
		TextView adView = new TextView(context);
		adView.setText("Ad " + code);
		adView.setTextColor(Color.BLACK);
		adView.setBackgroundColor(Color.WHITE);
		adView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onAdClicked();
			}
		});
		config.getTemplateContainer().addView(adView, new ViewGroup.LayoutParams(config.imageWidth, config.imageHeight));
		listener.onAdLoaded();
		listener.onAdShow();
	}

	public interface TemplateAdInteractionListener {
		void onError(MMAdError error);

		void onAdShow();

		void onAdRenderFailed();

		void onAdLoaded();

		void onAdDismissed();

		void onAdClicked();
	}
}
