/*
 * Loads one template-rendered interstitial from the ad SDK and shows it over an activity. The slot
 * asks for a view 350 dp wide whose height is derived from the position's adStyle. On load the
 * first ad is kept in expressAd, given download and interaction listeners, and rendered;
 * onRenderSuccess reports onAdLoaded. doShow later sets the listeners again and calls
 * showInteractionExpressAd, and show, click and dismiss events go to adListener.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲 插屏模板渲染广告适配
 */
public class ExpressAdAdapter extends AbstractCsjAdLoader {

	private TTNativeExpressAd expressAd;
	private TTNativeExpressAd.AdInteractionListener interactionListener;
	/**
	 * Copied from the position config once in the constructor; selects the height rule in
	 * calcExpressHeight.
	 */
	private int adStyle;


	public ExpressAdAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
		adStyle = positionConfigItem.getAdStyle();
	}

	// 按广告样式（宽高比）计算模板高度
	private int calcExpressHeight(int width) {
		// Integer division runs before the multiply. For width 350, style 52 gives 350, style 53
		// gives 175 * 3 = 525, and style 54 gives 116 * 2 = 232. Any other style gives 0.
		if (adStyle == 52) {
			return width;
		}
		if (adStyle == 53) {
			return width / 2 * 3;
		}
		if (adStyle == 54) {
			return width / 3 * 2;
		}
		return 0;
	}

	/**
	 * Used both for loading and for the bidding token, so both requests carry the same 350 dp
	 * width and style-derived height.
	 */
	private AdSlot buildAdSlot() {
		AdSlot.Builder slotBuilder = new AdSlot.Builder()
				.setCodeId(positionId)
				.setSupportDeepLink(true)
				.setAdCount(1)
				.setExpressViewAcceptedSize(350, calcExpressHeight(350))
				.setImageAcceptedSize(640, 320);
		// Only a non-empty bidToken is passed to withBid.
		if (!TextUtils.isEmpty(bidToken)) {
			slotBuilder.withBid(bidToken);
		}
		configureSlotBuilder(slotBuilder);
		return slotBuilder.build();
	}

	@Override
	protected JSONObject getAdvertisersInformation() throws Throwable {
		// 通过反射读取SDK内部对象的信息
		Field adField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
		adField.setAccessible(true);
		Object object = adField.get(expressAd);
		Method method = object.getClass().getDeclaredMethod(StringDecoder.decode(""));
		return (JSONObject) method.invoke(object);
	}

	@Override
	public void destroy() {
		super.destroy();
		if (expressAd != null) {
			expressAd.destroy();
			expressAd = null;
		}
	}

	@Override
	protected void doShow(Activity showActivity) {
		// Nothing is shown until a load has stored an ad, and never without an activity to show
		// over.
		if (expressAd == null || showActivity == null) {
			return;
		}
		expressAd.setDownloadListener(new InstallDownloadListener(this));
		// Listeners are set again before showing so events reach this adapter's
		// interactionListener.
		expressAd.setExpressInteractionListener(interactionListener);
		expressAd.showInteractionExpressAd(showActivity);
	}

	@Override
	protected String getRequestUrl() {
		return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),true, 2);
	}

	@Override
	protected void loadAfterInitNormalOrS2S() {
		AdSlot adSlot = buildAdSlot();

		createAdNative().loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int i, String message) {
				LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + message);
				loadFailStat(i + StringDecoder.decode("") + message);
				loadNext();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// A null or empty list is handled as a failure.
				if (ads == null || ads.size() == 0) {
					loadNext();
					loadFailStat(StringDecoder.decode(""));
					return;
				}
				expressAd = ads.get(0);
				applyRequestIds(expressAd.getMediaExtraInfo());
				expressAd.setDownloadListener(new InstallDownloadListener(ExpressAdAdapter.this));

				interactionListener = new TTNativeExpressAd.AdInteractionListener() {
					@Override
					public void onAdDismiss() {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdClosed();
						}
					}

					@Override
					public void onAdClicked(View view, int type) {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdClicked();
						}
					}


					@Override
					public void onAdShow(View view, int i) {
						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdShowed();
						}
					}

					// A render failure hands over to loadNext, and onAdLoaded is never sent for
					// this ad.
					@Override
					public void onRenderFail(View view, String s, int i) {
						LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + s);
						loadNext();
					}

					// Loaded is reported only after render succeeds, not when the ad list arrives.
					@Override
					public void onRenderSuccess(View view, float width, float height) {
						if (adListener != null) {
							adListener.onAdLoaded();
						}
					}
				};
				expressAd.setExpressInteractionListener(interactionListener);
				// render() comes after setExpressInteractionListener so the render result reaches
				// interactionListener.
				expressAd.render();
			}
		});
	}
}
