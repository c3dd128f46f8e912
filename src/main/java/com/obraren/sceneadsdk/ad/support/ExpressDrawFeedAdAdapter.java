/*
 * Loads one vertical, template-rendered draw-feed ad and adds its view to the container from
 * params on show. The request is sized to the container when it has a layout size, and to the app
 * screen otherwise. On load the first ad is kept in expressAd, allowed to interrupt video play,
 * given download and interaction listeners, and rendered; render success reports onAdLoaded.
 * Click, show and render events go to adListener, and failures go to loadFailStat and loadNext.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 穿山甲 Draw信息流模板渲染 适配
 */
public class ExpressDrawFeedAdAdapter extends AbstractCsjAdLoader {

	/**
	 * Package-visible rather than private; holds the loaded ad from load until destroy and is read
	 * by doShow and getAdvertisersInformation.
	 */
	TTNativeExpressAd expressAd;

	public ExpressDrawFeedAdAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
	}

	private AdSlot buildAdSlot() {
		// Sizes start in px from the app screen. The container replaces them only when both its
		// width and height are positive; for example, a container 1080 wide but 0 high (not yet
		// laid out) leaves the screen size in place.
		int width = ScreenUtils.getAppScreenWidth();
		int height = ScreenUtils.getAppScreenHeight();
		// 有尺寸有效的容器时按容器大小请求，否则按屏幕大小
		if (params != null) {
			ViewGroup bannerContainer = params.getBannerContainer();
			if (bannerContainer != null) {
				int bannerWidth = bannerContainer.getWidth();
				int bannerHeight = bannerContainer.getHeight();

				if (bannerWidth > 0 && bannerHeight > 0) {
					width = bannerContainer.getWidth();
					height = bannerContainer.getHeight();
				}
			}
		}

		// The express size is the px size converted with px2dip, while the image size is passed in
		// raw px.
		AdSlot.Builder slotBuilder = new AdSlot.Builder()
				//广告位id 必传
				.setCodeId(positionId)
				//支持DeepLink。必传
				.setSupportDeepLink(true)
				//广告数量
				.setAdCount(1)
				//期望个性化模板广告view的size,单位dp(模板渲染必传)
				.setExpressViewAcceptedSize(PxUtils.px2dip(width), PxUtils.px2dip(height))
				.setImageAcceptedSize(width, height)
				//竖向广告
				.setOrientation(1);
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
		Field adField = expressAd.getClass().getSuperclass().getSuperclass().getDeclaredField(StringDecoder.decode(""));
		// The field is looked up on the class two levels above the ad's runtime class, not on the
		// class itself. A no-argument declared method of the field's value is then called and its
		// result cast to JSONObject; a loaded expressAd is required, and a failed lookup throws
		// out of this method.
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
		// The activity is not used here; the view goes straight into the container from params.
		if (expressAd == null) {
			return;
		}
		// Only a view without a parent is added, so repeated calls do not add it twice; without a
		// container nothing happens.
		if (expressAd.getExpressAdView().getParent() == null) {
			if (params != null && params.getBannerContainer() != null) {
				params.getBannerContainer().addView(expressAd.getExpressAdView());
			}
		}
	}

	@Override
	protected String getRequestUrl() {
		return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),true, 9);
	}

	@Override
	protected void loadAfterInitNormalOrS2S() {
		AdSlot adSlot = buildAdSlot();
		createAdNative().loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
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
				// Only the first ad is used, matching the count of 1 in the slot.
				expressAd = ads.get(0);
				applyRequestIds(expressAd.getMediaExtraInfo());
				expressAd.setCanInterruptVideoPlay(true);
				expressAd.setDownloadListener(new InstallDownloadListener(ExpressDrawFeedAdAdapter.this));
				expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						if (adListener != null) {
							adListener.onAdClicked();
						}
					}

					@Override
					public void onAdShow(View view, int type) {
						if (adListener!=null){
							adListener.onAdShowed();
						}
					}

					@Override
					public void onRenderFail(View view, String msg, int code) {
						LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
						loadNext();
						loadFailStat(code + StringDecoder.decode("") + msg);
					}

					@Override
					public void onRenderSuccess(View view, float width, float height) {
						if (adListener!=null){
							adListener.onAdLoaded();
						}
					}
				});
				// render() runs after the listener is set so render results reach it; onAdLoaded
				// waits for onRenderSuccess.
				expressAd.render();
			}
		});
	}
}
