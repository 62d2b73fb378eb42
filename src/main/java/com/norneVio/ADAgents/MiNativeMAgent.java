/*
 * Loads and shows two kinds of template ads through the MMAd template SDK: an interstitial
 * ("plaque") and a top message. Each load builds an MMAdTemplate, hands it a fresh FrameLayout to
 * render into, and on success stores the first returned ad and that container in sparse arrays
 * keyed by the ADParam id. The matching open call looks both up by the same id, adds the container
 * through ADManager, adds a close button and calls showAd. A load must succeed before its open
 * call, otherwise the open reports failure. Close calls remove the container and report the closed
 * status back to ADParam and ADManager.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseADAgent;
import com.libVigame.VigameLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class MiNativeMAgent extends BaseADAgent {
	private final static String TAG="MiNativeMAgent";
	
    /**
     * Keyed by ADParam.getId(); an entry here and the container under the same id in
     * plaqueViewArray are written together on load and removed together on close.
     */
    private SparseArray<MMTemplateAd> plaqueArray=new SparseArray<MMTemplateAd>();//插播
    private SparseArray<FrameLayout> plaqueViewArray=new SparseArray<FrameLayout>();//插播
    
    /**
     * Keyed like the plaque arrays; openMsg needs both the ad and the container under the same id.
     */
    private SparseArray<MMTemplateAd> msgDataArray=new SparseArray<MMTemplateAd>();//顶部消息
    private SparseArray<FrameLayout> msgViewArray=new SparseArray<FrameLayout>();//顶部消息
	
	@Override
	public boolean init(Activity activity) {
		// No SDK setup happens here; init finishes at once, and the SDK is set up per ad source in
		// loadAdSource.
		super.init(activity);
		onInitFinish();
		return true;
	}
	
	@Override
	public String getAgentName() {
		return "MiNativeM";
	}
	
	@Override
	public void loadAdSource(ADSourceParam adSourceParam) {
		MiInit.init(adSourceParam.getAppId(), MiAgent.getAppName());
	}
	
	/**
	 * Banner, video, splash and offer-wall calls are empty in this agent, so the ADParam passed to
	 * them never gets a status change from here.
	 */
	@Override
	public void loadBanner(ADParam adParam) {
	}

	@Override
	public void openBanner(ADParam adParam) {
	}

	@Override
	public void closeBanner(ADParam adParam) {
	}
	
	@Override
	public void loadIntersitial(final ADParam adParam) {
		// A new template object is created for every load, so each ADParam id gets its own ad
		// instance.
		MMAdTemplate templateAd = new MMAdTemplate(mActivity, adParam.getCode());
		templateAd.onCreate();
		MMAdConfig adConfig = new MMAdConfig();
		
	    // WRAP_CONTENT lets the interstitial take the size of the rendered template rather than
	    // filling its parent.
	    adConfig.imageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
	    adConfig.imageWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	    
		final FrameLayout plaqueContainer=new FrameLayout(mActivity);
		// The drawable is looked up by name at runtime; if it is absent, getIdentifier returns 0
		// and no background is applied.
		plaqueContainer.setBackgroundResource(mActivity.getResources().getIdentifier("native_border", "drawable", mActivity.getPackageName()));
		adConfig.setTemplateContainer(plaqueContainer);
		templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
			
			@Override
			public void onTemplateAdLoadError(MMAdError error) {
				VigameLog.i(TAG, "Plaque load error,errorCode="+error.errorCode+",externalErrorCode="+error.externalErrorCode+",errorMsg="+error.errorMessage);
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam, 0, 0);
			}
			
			@Override
			public void onTemplateAdLoaded(List<MMTemplateAd> data) {
				// Only the first ad in the list is kept; a null list, an empty list or a null
				// first element counts as a load failure.
				if (data != null && data.size() > 0 && data.get(0) != null) {
					VigameLog.i(TAG, "Plaque data loaded");
	    			plaqueArray.put(adParam.getId(), data.get(0));
	    			// The container is stored with the ad because the SDK renders into this same
	    			// view, which openIntersitial later attaches.
	    			plaqueViewArray.put(adParam.getId(), plaqueContainer);
	    			adParam.setStatusLoadSuccess();
	    			ADManager.getInstance().onADTJ(adParam, 0, 1);
				}else {
					adParam.setStatusLoadFail();
					ADManager.getInstance().onADTJ(adParam, 0, 0);
				}
			}
		});
	}

	/**
	 * Succeeds only if loadIntersitial stored both the ad and the container for this id; otherwise
	 * openFail is reported and nothing is shown.
	 */
	@Override
	public void openIntersitial(final ADParam adParam) {
		MMTemplateAd ad = plaqueArray.get(adParam.getId());
		final FrameLayout plaqueContainer = plaqueViewArray.get(adParam.getId());
		
		if (ad != null && plaqueContainer!=null) {
			FrameLayout.LayoutParams layout=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			ADManager.getInstance().addPlaque(plaqueContainer, adParam, layout);
			// INVISIBLE keeps the container in the layout while hidden, unlike GONE; the delayed
			// task below makes it visible 200 ms later.
			plaqueContainer.setVisibility(View.INVISIBLE);
			
			// Reveal the plaque and add its close button after a short delay
			plaqueContainer.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					plaqueContainer.setVisibility(View.VISIBLE);
					ImageView close=new ImageView(mActivity);
					close.setImageResource(mActivity.getResources().getIdentifier("native_close", "drawable", mActivity.getPackageName()));
					close.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							closeIntersitial(adParam);
						}
					});
					close.setScaleType(ScaleType.FIT_XY);
					// Close button is a 23 dp square pinned to the top-right corner with 3 dp
					// margins.
					FrameLayout.LayoutParams layout=new FrameLayout.LayoutParams(dip2px(23), dip2px(23));
					layout.rightMargin=dip2px(3);
					layout.topMargin=dip2px(3);
					layout.gravity=Gravity.TOP|Gravity.RIGHT;
					plaqueContainer.addView(close,layout);
				}
			}, 200);
		
			// Error, render failure and dismissal each post closeIntersitial to the UI thread with
			// runOnUiThread, because it removes a view from the hierarchy.
			ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {

				@Override
				public void onError(MMAdError error) {
					VigameLog.i(TAG, "Plaque open error,errorCode="+error.errorCode+",externalErrorCode="+error.externalErrorCode+",errorMsg="+error.errorMessage);
					adParam.openFail();
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeIntersitial(adParam);
						}
					});
				}
				
				@Override
				public void onAdShow() {
					VigameLog.i(TAG, "Plaque opened");
					// onADTJ is called with 0 on load, 1 on show and 2 on click; the last argument
					// is 1 for success and 0 for failure.
					adParam.openSuccess();
					ADManager.getInstance().onADTJ(adParam, 1, 1);
				}
				
				@Override
				public void onAdRenderFailed() {
					VigameLog.i(TAG, "Plaque open on Ad render fail");
					adParam.openFail();
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeIntersitial(adParam);
						}
					});
				}
				
				@Override
				public void onAdLoaded() {
					VigameLog.i(TAG, "Plaque open on Ad loaded");
				}
				
				@Override
				public void onAdDismissed() {
					VigameLog.i(TAG, "Plaque close");
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeIntersitial(adParam);
						}
					});
				}
				
				@Override
				public void onAdClicked() {
					VigameLog.i(TAG, "Plaque clicked");
					adParam.onClicked();
					ADManager.getInstance().onADTJ(adParam, 2, 1);
				}
			});
		}else {
			adParam.openFail();
		}
	}

	@Override
	public void closeIntersitial(ADParam adParam) {
		// Both entries are removed, so showing this id again needs a new load. A repeated call,
		// such as the close button followed by onAdDismissed, finds no view but still calls
		// closeAd and setStatusClosed.
		this.plaqueArray.remove(adParam.getId());
		FrameLayout view=this.plaqueViewArray.get(adParam.getId());
		this.plaqueViewArray.remove(adParam.getId());
		if (view!=null) {
			ViewGroup parent=(ViewGroup)view.getParent();
			if (parent!=null) {
				parent.removeView(view);
			}
		}
		ADManager.getInstance().closeAd("plaque");
		adParam.setStatusClosed();
	}
	
	@Override
	public void loadVideo(ADParam adParam) {
	}

	@Override
	public void openVideo(ADParam adParam) {
	}

	@Override
	public void closeVideo(ADParam adParam) {
	}

	@Override
	public void loadSplash(ADParam adParam) {
	}

	@Override
	public void openSplash(ADParam adParam) {
	}
	
	@Override
	public void loadOfferWall(ADParam adParam) {
	}

	@Override
	public void openOfferWall(ADParam adParam) {
	}

	@Override
	public void loadMsg(final ADParam adParam) {
		MMAdTemplate templateAd = new MMAdTemplate(mActivity, adParam.getCode());
		templateAd.onCreate();
		MMAdConfig adConfig = new MMAdConfig();
		
	    // MATCH_PARENT lets the message template fill its container, whose own size openMsg sets
	    // from the ADParam values.
	    adConfig.imageHeight = ViewGroup.LayoutParams.MATCH_PARENT;
	    adConfig.imageWidth = ViewGroup.LayoutParams.MATCH_PARENT;
	    
		final FrameLayout msgContainer=new FrameLayout(mActivity);
		adConfig.setTemplateContainer(msgContainer);
		templateAd.load(adConfig, new MMAdTemplate.TemplateAdListener() {
			
			@Override
			public void onTemplateAdLoadError(MMAdError error) {
				VigameLog.i(TAG, "Plaque load error,errorCode="+error.errorCode+",externalErrorCode="+error.externalErrorCode+",errorMsg="+error.errorMessage);
				adParam.setStatusLoadFail();
				ADManager.getInstance().onADTJ(adParam, 0, 0);
			}
			
			@Override
			public void onTemplateAdLoaded(List<MMTemplateAd> data) {
				// Same rule as the plaque load; an empty result sets the failed status here
				// without an onADTJ call.
				if (data != null && data.size() > 0 && data.get(0) != null) {
					VigameLog.i(TAG, "Plaque data loaded");
	    			msgDataArray.put(adParam.getId(), data.get(0));
	    			msgViewArray.put(adParam.getId(), msgContainer);
	    			adParam.setStatusLoadSuccess();
	    			ADManager.getInstance().onADTJ(adParam, 0, 1);
				}else {
					adParam.setStatusLoadFail();
				}
			}
		});
	}

	
	@Override
	public void openMsg(final ADParam adParam) {
		MMTemplateAd ad = msgDataArray.get(adParam.getId());
		FrameLayout msgContainer = msgViewArray.get(adParam.getId());
		if (ad != null && msgContainer!=null) {
			ad.showAd(new MMTemplateAd.TemplateAdInteractionListener() {

				@Override
				public void onError(MMAdError error) {
					VigameLog.i(TAG, "Plaque open error,errorCode="+error.errorCode+",externalErrorCode="+error.externalErrorCode+",errorMsg="+error.errorMessage);
					adParam.openFail();
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeMsg(adParam);
						}
					});
				}
				
				@Override
				public void onAdShow() {
					VigameLog.i(TAG, "Plaque opened");
					ADManager.getInstance().onADTJ(adParam, 1, 1);
				}
				
				@Override
				public void onAdRenderFailed() {
					VigameLog.i(TAG, "Plaque open on Ad render fail");
					adParam.openFail();
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeMsg(adParam);
						}
					});
				}
				
				@Override
				public void onAdLoaded() {
					VigameLog.i(TAG, "Plaque open on Ad loaded");
				}
				
				@Override
				public void onAdDismissed() {
					VigameLog.i(TAG, "Plaque close");
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							closeMsg(adParam);
						}
					});
				}
				
				@Override
				public void onAdClicked() {
					VigameLog.i(TAG, "Plaque clicked");
					adParam.onClicked();
					ADManager.getInstance().onADTJ(adParam, 2, 1);
				}
			});
			
		    FrameLayout.LayoutParams msgLayout = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            String vWidth=adParam.getValue("width");
            msgLayout.width= vWidth.length()>0 ? Integer.parseInt(vWidth) : LayoutParams.MATCH_PARENT;
            String vHeight=adParam.getValue("height");
            msgLayout.height = vHeight.length()>0 ? Integer.parseInt(vHeight) : LayoutParams.MATCH_PARENT;
            int x = LayoutParams.MATCH_PARENT;
            String vX=adParam.getValue("x");
            if (vX.length()>0) {
				x=Integer.parseInt(vX);
			}
            int y = LayoutParams.MATCH_PARENT;
            String vY=adParam.getValue("y");
            if (vY.length()>0) {
            	y=Integer.parseInt(vY);
			}
            // x and y become the left and top margins; when either is absent it stays at
            // MATCH_PARENT, which is -1.
            msgLayout.setMargins(x,y, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            VigameLog.i(TAG,"x="+x+"  y="+y+" with="+msgLayout.width+" height="+msgLayout.height);
            // The GIF border fills the container; FrameLayout draws later children above earlier
            // ones, so the close button added next appears over it.
            GifImageView gifImage=new GifImageView(mActivity);
            gifImage.setImageResource(mActivity.getResources().getIdentifier("native_msg_gif_border", "drawable", mActivity.getPackageName()));
            gifImage.setScaleType(ScaleType.FIT_XY);
            FrameLayout.LayoutParams lp=new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
            msgContainer.addView(gifImage, lp);
            
            ImageView close=new ImageView(mActivity);
            close.setImageResource(mActivity.getResources().getIdentifier("native_close", "drawable", mActivity.getPackageName()));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   closeMsg(adParam);
                }
            });
            close.setScaleType(ImageView.ScaleType.FIT_XY);
            // No gravity is set, so the 18 dp close button sits at the top-left corner with 3 dp
            // margins.
            FrameLayout.LayoutParams layout=new FrameLayout.LayoutParams(dip2px(18), dip2px(18));
            layout.leftMargin=dip2px(3);
            layout.topMargin=dip2px(3);
            msgContainer.addView(close,layout);
            ADManager.getInstance().addView("msg",msgContainer, msgLayout);
            // openSuccess is reported once the container is added, without waiting for the SDK's
            // onAdShow callback.
            adParam.openSuccess();
            
		}else {
			adParam.openFail();
		}
	}

	@Override
	public void closeMsg(ADParam adParam) {
		VigameLog.i(TAG, "closeMsg");
		adParam.setStatusClosed();
		ADManager.getInstance().closeAd("msg");
	}
	
	
	/**
	 * Converts dp to whole pixels, rounding to nearest: at density 2.75, 23 dp gives 23 × 2.75 +
	 * 0.5 = 63.75, truncated to 63 px.
	 */
	private int dip2px(float dpValue) {
		final float scale = mActivity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
}
