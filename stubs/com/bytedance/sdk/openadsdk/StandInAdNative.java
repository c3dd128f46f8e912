/*
 * Stand-in for the CSJ ad SDK (see TTAdSdk): the loader and the ads it loads.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import standin.StandInViews;

class StandInAdNative implements TTAdNative {
    private final Context context;
    private final String appId;

    StandInAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Answers a load on the main looper: its ads for a code id once the SDK started, else the error.
     */
    private <T> void answer(AdSlot slot, Function<String, T> newAd, Consumer<List<T>> onAds, ErrorCallback onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null) {
                onError.onError(40000, "SDK not initialised");
            } else if (TextUtils.isEmpty(slot.getCodeId())) {
                onError.onError(40006, "empty code id");
            } else {
                List<T> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, slot.getAdCount()); i++) {
                    ads.add(newAd.apply(slot.getCodeId()));
                }
                onAds.accept(ads);
            }
        });
    }

    private interface ErrorCallback {
        void onError(int code, String msg);
    }

    /**
     * An ad's view that runs the action once it is on a window.
     */
    private View adView(String codeId, int color, Runnable onAttached) {
        View view = StandInViews.adView(context, "CSJ ad " + codeId, color);
        StandInViews.whenAttached(view, onAttached);
        return view;
    }

    /**
     * The timeout is ignored and the answer comes on the next main-looper turn, where the library
     * fails a load that outlasts it.
     */
    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMillis) {
        this.<CSJSplashAd>answer(slot, Splash::new, ads -> {
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(ads.get(0));
        }, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)));
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        this.<TTRewardVideoAd>answer(slot, RewardVideo::new, ads -> {
            listener.onRewardVideoAdLoad(ads.get(0));
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ads.get(0));
        }, listener::onError);
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        this.<TTFullScreenVideoAd>answer(slot, FullScreenVideo::new, ads -> {
            listener.onFullScreenVideoAdLoad(ads.get(0));
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ads.get(0));
        }, listener::onError);
    }

    @Override
    public void loadInteractionAd(AdSlot slot, InteractionAdListener listener) {
        this.<TTInteractionAd>answer(slot, Interaction::new, ads -> listener.onInteractionAdLoad(ads.get(0)),
                listener::onError);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        this.<TTNativeExpressAd>answer(slot, Express::new, listener::onNativeExpressAdLoad, listener::onError);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener listener) {
        this.<TTDrawFeedAd>answer(slot, Native::new, listener::onDrawFeedAdLoad, listener::onError);
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        this.<TTFeedAd>answer(slot, Native::new, listener::onFeedAdLoad, listener::onError);
    }

    @Override
    public void loadNativeAd(AdSlot slot, NativeAdListener listener) {
        this.<TTNativeAd>answer(slot, Native::new, listener::onNativeAdLoad, listener::onError);
    }

    private abstract static class Ad {
        public Map<String, Object> getMediaExtraInfo() {
            return new HashMap<>();
        }

        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    private final class Splash extends Ad implements CSJSplashAd {
        private final View view;
        private SplashAdListener listener;

        Splash(String codeId) {
            view = adView(codeId, 0xFF1F6FEB, () -> {
                listener.onSplashAdShow(this);
                // Closes on the next frame after showing, where the library's splash stays until
                // its countdown ends or the user skips.
                getSplashView().post(() -> listener.onSplashAdClose(this, 1));
            });
            view.setOnClickListener(v -> listener.onSplashAdClick(this));
        }

        @Override
        public int getInteractionType() {
            return 3;
        }

        @Override
        public void setSplashAdListener(SplashAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void showSplashView(ViewGroup container) {
            container.addView(view);
        }

        @Override
        public View getSplashView() {
            return view;
        }

        @Override
        public void setSplashClickEyeListener(SplashClickEyeListener listener) {
        }

        @Override
        public void showSplashClickEyeView(ViewGroup container) {
        }

        /**
         * The stand-in has no click-eye window.
         */
        @Override
        public int[] getSplashClickEyeSizeToDp() {
            return null;
        }
    }

    private final class Express extends Ad implements TTNativeExpressAd {
        private final View view;
        private ExpressAdInteractionListener listener;

        Express(String codeId) {
            view = adView(codeId, 0xFF2E9E6B, () -> listener.onAdShow(getExpressAdView(), 1));
            view.setOnClickListener(v -> listener.onAdClicked(v, 1));
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * The dislike callback is dropped, so no dislike choice ever reaches the host; the library
         * keeps it for its dislike dialog.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        /**
         * Reports success at once with a fixed 320 by 180 size, where the library renders the
         * template first.
         */
        @Override
        public void render() {
            listener.onRenderSuccess(view, 320, 180);
        }

        /**
         * Releases nothing, unlike the library, which frees the ad's view and resources here.
         */
        @Override
        public void destroy() {
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            listener.onAdShow(view, 1);
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }
    }

    private final class Native extends Ad implements TTDrawFeedAd {
        private final String codeId;

        Native(String codeId) {
            this.codeId = codeId;
        }

        @Override public String getTitle() { return "CSJ ad " + codeId; }
        @Override public String getDescription() { return "Stand-in ad of code " + codeId; }
        /**
         * No icon or images here; the library hands out the creative's images.
         */
        @Override public TTImage getIcon() { return null; }
        @Override public List<TTImage> getImageList() { return Collections.emptyList(); }
        @Override public int getInteractionType() { return 3; }
        @Override public String getButtonText() { return "Open"; }
        @Override public String getSource() { return "CSJ"; }

        @Override
        public View getAdView() {
            return adView(codeId, 0xFF8A5A00, () -> {
            });
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                               AdInteractionListener listener) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            StandInViews.whenAttached(container, () -> listener.onAdShow(this));
        }

        @Override
        public void destroy() {
        }

        @Override
        public void setCanInterruptVideoPlay(boolean canInterrupt) {
        }

        @Override
        public void setActivityForDownloadApp(Activity activity) {
        }
    }

    private static final class FullScreenVideo extends Ad implements TTFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;

        FullScreenVideo(String codeId) {
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Plays nothing: show, end and close fire at once in the caller's thread with no player
         * screen, while the library opens a full-screen player activity.
         */
        @Override
        public void showFullScreenVideoAd(Activity activity) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onAdClose();
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String customScene) {
            showFullScreenVideoAd(activity);
        }
    }

    private static final class RewardVideo extends Ad implements TTRewardVideoAd {
        private RewardAdInteractionListener listener;

        RewardVideo(String codeId) {
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * As with the full-screen video, every callback fires at once with no player screen, and
         * the reward is always verified.
         */
        @Override
        public void showRewardVideoAd(Activity activity) {
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, 1, "reward", 0, "");
            listener.onRewardArrived(true, 0, new Bundle());
            listener.onAdClose();
        }
    }

    private static final class Interaction extends Ad implements TTInteractionAd {
        private AdInteractionListener listener;

        Interaction(String codeId) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        /**
         * Opens no window, unlike the library: show and dismiss fire at once.
         */
        @Override
        public void showInteractionAd(Activity activity) {
            listener.onAdShow();
            listener.onAdDismiss();
        }
    }
}
