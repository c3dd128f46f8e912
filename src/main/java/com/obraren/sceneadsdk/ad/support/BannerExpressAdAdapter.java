/*
 * Loads one template-rendered banner from the ad SDK, renders it, and later places the rendered
 * view into the container given in params. Loading builds a slot, calls loadNativeExpressAd, keeps
 * the first returned ad in expressAd, gives it download and interaction listeners, and renders it.
 * A successful render stores the view and its pixel size in expressView, expressWidth and
 * expressHeight, and only then reports onAdLoaded, so doShow has a view to attach only after that
 * callback. Errors go to loadFailStat and loadNext; show, click and dislike events go to
 * adListener.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONObject;

/**
 * 模板渲染 Banner
 */
public class BannerExpressAdAdapter extends AbstractCsjAdLoader {

	/**
	 * Set from the first ad of a successful load; read by doShow and getAdvertisersInformation,
	 * then released and nulled by destroy.
	 */
	private TTNativeExpressAd expressAd;
	/**
	 * Built in the load callback and kept so doShow can set it on expressAd again before showing.
	 */
	private TTNativeExpressAd.ExpressAdInteractionListener expressListener;
	private View expressView;
	/**
	 * Pixel size of the rendered view, converted from the dp values given to onRenderSuccess; both
	 * stay 0 until then, and doShow then adds the view without a fixed size.
	 */
	private int expressWidth;
	private int expressHeight;

	public BannerExpressAdAdapter(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
		super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
	}

	/**
	 * Builds the slot used both for loading and for the bidding token. The local expressWidth
	 * shadows the field of the same name, so the field is untouched here; this width is in dp and
	 * defaults to 320.
	 */
	private AdSlot buildAdSlot() {
		int expressWidth = 320;
		// 有容器时按容器内容宽度请求
		if (params != null && params.getBannerContainer() != null) {
			ViewGroup bannerContainer = params.getBannerContainer();
			// Usable width in px. A container not yet laid out reports 0 and keeps the 320
			// default. Example: width 1000 with padding 20 on each side gives 960 px, which px2dip
			// converts to the dp width requested.
			int contentWidth = bannerContainer.getWidth() - bannerContainer.getPaddingLeft() - bannerContainer.getPaddingRight();
			if (contentWidth > 0) {
				int expressWidthPx = contentWidth;
				expressWidth = PxUtils.px2dip(expressWidthPx);
			}
		}

		AdSlot.Builder slotBuilder = new AdSlot.Builder()
				//广告位id 必传
				.setCodeId(positionId)
				//支持DeepLink。必传
				.setSupportDeepLink(true)
				//广告数量
				.setAdCount(1)
				//期望个性化模板广告view的size，单位dp。高度设置为0,则高度会自适应
				.setExpressViewAcceptedSize(expressWidth, 0)
				.setImageAcceptedSize(640, 320);
		// Only a non-empty bidToken is passed to withBid; a null or empty one leaves the slot as a
		// plain request.
		if (!TextUtils.isEmpty(bidToken)) {
			slotBuilder.withBid(bidToken);
		}
		// The builder goes through configureSlotBuilder before build, so anything set there ends
		// up in the slot.
		configureSlotBuilder(slotBuilder);
		return slotBuilder.build();
	}

	@Override
	protected JSONObject getAdvertisersInformation() throws Throwable {
		// With no loaded ad there is nothing to read, so null is returned instead of throwing.
		if (expressAd == null) {
			return null;
		}
		// 通过反射读取SDK内部对象的信息
		Field adField = expressAd.getClass().getDeclaredField(StringDecoder.decode(""));
		// Reads a field declared on the ad's own runtime class (not an inherited one), then calls
		// a no-argument declared method on that field's value and casts the result to JSONObject.
		// A missing field or method, or another result type, throws out of this method.
		adField.setAccessible(true);
		Object object = adField.get(expressAd);
		Method method = object.getClass().getDeclaredMethod(StringDecoder.decode(""));
		return (JSONObject) method.invoke(object);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Nulling after destroy keeps doShow and getAdvertisersInformation away from a released ad
		// and makes a second destroy do nothing here.
		if (expressAd != null) {
			expressAd.destroy();
			expressAd = null;
		}
	}

	@Override
	protected void doShow(Activity showActivity) {
		// Without an activity nothing is shown, since the dislike callback and the wrapper layout
		// both need it.
		if (showActivity == null) {
			LogUtils.loge(AD_LOG_TAG, StringDecoder.decode(""));
			return;
		}
		if (expressAd != null) {
			// Listeners are set again on each show so events reach this adapter and the listener
			// built at load time.
			expressAd.setDownloadListener(new InstallDownloadListener(this));
			expressAd.setExpressInteractionListener(expressListener);
			expressAd.setDislikeCallback(showActivity, new TTAdDislike.DislikeInteractionCallback() {
				@Override
				public void onShow() {

				}

				@Override
				public void onSelected(int position, String value, boolean enforce) {
					// A dislike choice removes the ad view from whatever parent holds it and
					// reports the ad as closed.
					if (expressAd != null) {
						ViewUtils.removeParent(expressAd.getExpressAdView());
					}
					if (adListener != null) {
						adListener.onAdClosed();
					}
				}

				@Override
				public void onCancel() {

				}
			});
		}

		// Attaches only a rendered view that has no parent yet, so a second doShow does not add it
		// twice; without a container nothing is attached.
		if (expressView != null && expressView.getParent() == null) {
			if (params != null && params.getBannerContainer() != null) {
				ViewGroup bannerContainer = params.getBannerContainer();
				// The view is wrapped in a new full-width, wrap-content FrameLayout added to the
				// container, so it can be centred inside that wrapper.
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				FrameLayout frameLayout = new FrameLayout(showActivity);
				layoutParams.gravity = Gravity.CENTER;
				bannerContainer.addView(frameLayout, layoutParams);
				// Uses the rendered pixel size only when both sides are positive; otherwise the
				// view is added with FrameLayout defaults.
				if (expressWidth > 0 && expressHeight > 0) {
					FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(expressWidth, expressHeight);
					adParams.gravity = Gravity.CENTER;
					frameLayout.addView(expressView, adParams);
				} else {
					frameLayout.addView(expressView);
				}
			}
		}
	}

	@Override
	protected String getRequestUrl() {
		// The token is built from the same slot that a load would use.
		return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(),true, 5);
	}

	@Override
	protected void loadAfterInitNormalOrS2S() {
		AdSlot adSlot = buildAdSlot();

		createAdNative().loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int i, String message) {
				loadFailStat(i + StringDecoder.decode("") + message);
				LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + i + StringDecoder.decode("") + message);
				loadNext();
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				// A null or empty list is handled as a failure, as in onError.
				if (ads == null || ads.isEmpty()) {
					loadNext();
					loadFailStat(StringDecoder.decode(""));
					return;
				}
				LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
				// Only the first ad is used, matching the count of 1 requested in the slot.
				expressAd = ads.get(0);
				applyRequestIds(expressAd.getMediaExtraInfo());
				expressAd.setDownloadListener(new InstallDownloadListener(BannerExpressAdAdapter.this));
				expressListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
					@Override
					public void onAdClicked(View view, int type) {
						if (adListener != null) {
							adListener.onAdClicked();
						}
					}

					@Override
					public void onAdShow(View view, int type) {
						if (adListener != null) {
							adListener.onAdShowed();
						}
					}

					@Override
					public void onRenderFail(View view, String msg, int code) {
						LogUtils.loge(AD_LOG_TAG, StringDecoder.decode("") + msg);
						loadFailStat(code + StringDecoder.decode("") + msg);
						loadNext();
					}

					@Override
					public void onRenderSuccess(View view, float width, float height) {
						// Render success is where this adapter counts as loaded. The view and its
						// size, converted from dp to px, are kept for doShow before onAdLoaded is
						// sent.
						expressView = view;
						expressWidth = PxUtils.dip2px(width);
						expressHeight = PxUtils.dip2px(height);

						LogUtils.logi(AD_LOG_TAG, StringDecoder.decode(""));
						if (adListener != null) {
							adListener.onAdLoaded();
						}
					}
				};
				expressAd.setExpressInteractionListener(expressListener);
				// render() runs after the listener is set so onRenderSuccess or onRenderFail reach
				// it.
				expressAd.render();
			}
		});
	}
}
