/*
 * Loads one interstitial from the ad SDK with no render step and shows it over an activity. The
 * slot comes from createAdSlot for both the bidding token and the load. On load the ad is stored
 * in interactionAd and given download and interaction listeners, and onAdLoaded is reported at
 * once. doShow sets that listener again and calls showInteractionAd; click, dismiss and show
 * events go to adListener, and load errors go to loadFailStat and loadNext.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 穿山甲插屏广告适配
 */
public class InteractionAdAdapter extends AbstractCsjAdLoader {

	private TTInteractionAd interactionAd;

	/**
	 * Built in the load callback and kept so doShow can set it again before showing.
	 */
	private TTInteractionAd.AdInteractionListener interactionListener;

	public InteractionAdAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
	}

	@Override
	protected String getRequestUrl() {
		return TTAdSdk.getAdManager().getBiddingToken(createAdSlot(),true, 2);
	}

	@Override
	protected void loadAfterInitNormalOrS2S() {
		// A new slot comes from createAdSlot, the same source getRequestUrl uses.
		createAdNative().loadInteractionAd(createAdSlot(), new TTAdNative.InteractionAdListener() {

			@Override
			public void onError(int i, String message) {
				LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId + StringDecoder.decode("") + i + StringDecoder.decode("") + message);
				loadNext();
				loadFailStat(i + StringDecoder.decode("") + message);
			}

			@Override
			public void onInteractionAdLoad(TTInteractionAd ad) {
				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
				interactionAd = ad;
				applyRequestIds(interactionAd.getMediaExtraInfo());
				interactionAd.setDownloadListener(new InstallDownloadListener(InteractionAdAdapter.this));

				interactionListener = new TTInteractionAd.AdInteractionListener() {

					@Override
					public void onAdClicked() {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdClicked();
						}
					}

					@Override
					public void onAdDismiss() {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdClosed();
						}
					}

					@Override
					public void onAdShow() {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode("") + sceneAdId + StringDecoder.decode("") + positionId);
						if (adListener != null) {
							adListener.onAdShowed();
						}
					}
				};
				interactionAd.setAdInteractionListener(interactionListener);

				// Unlike the template adapters, loaded is reported as soon as the ad arrives,
				// because no render step comes first here.
				if (adListener != null) {
					adListener.onAdLoaded();
				}

			}
		});
	}

	@Override
	protected void doShow(Activity showActivity) {
		// Nothing is shown until a load has stored an ad, and never without an activity.
		if (interactionAd == null || showActivity == null) {
			return;
		}
		interactionAd.setAdInteractionListener(interactionListener);
		interactionAd.showInteractionAd(showActivity);
	}

}
