/*
 * Stand-in for the Kuaishou ad SDK (see KsAdSDK): the load manager and the ads it loads.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.LongFunction;

import standin.StandInViews;

class StandInLoadManager implements KsLoadManager {
    private final Context context;

    StandInLoadManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Answers a load on the main looper: its ads for a placement id above 0, else the error.
     */
    private static <T> void answer(KsScene scene, LongFunction<T> newAd, Consumer<List<T>> onAds,
                                   ErrorCallback onError) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (scene.getPosId() <= 0) {
                onError.onError(40003, "invalid placement id " + scene.getPosId());
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, scene.getAdNum()); i++) {
                ads.add(newAd.apply(scene.getPosId()));
            }
            onAds.accept(ads);
        });
    }

    private interface ErrorCallback {
        void onError(int code, String msg);
    }

    /**
     * An ad's view that runs the action once it is on a window.
     */
    private static View adView(Context context, long posId, int color, Runnable onAttached) {
        View view = StandInViews.adView(context, "Kuaishou ad " + posId, color);
        StandInViews.whenAttached(view, onAttached);
        return view;
    }

    @Override
    public String getBidRequestToken(KsScene scene) {
        // A token built from the placement id in a fixed format, not one issued by the Kuaishou
        // SDK.
        return "ks-bid-" + scene.getPosId();
    }

    @Override
    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        StandInLoadManager.<KsRewardVideoAd>answer(scene, RewardVideo::new, ads -> {
            listener.onRewardVideoAdLoad(ads);
            listener.onRewardVideoResult(ads);
        }, listener::onError);
    }

    @Override
    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        StandInLoadManager.<KsFullScreenVideoAd>answer(scene, FullScreenVideo::new, ads -> {
            listener.onFullScreenVideoAdLoad(ads);
            listener.onFullScreenVideoResult(ads);
        }, listener::onError);
    }

    @Override
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        StandInLoadManager.<KsSplashScreenAd>answer(scene, Splash::new, ads -> {
            listener.onRequestResult(ads.size());
            listener.onSplashScreenAdLoad(ads.get(0));
        }, listener::onError);
    }

    @Override
    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        StandInLoadManager.<KsFeedAd>answer(scene, Feed::new, listener::onFeedAdLoad, listener::onError);
    }

    @Override
    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        StandInLoadManager.<KsDrawAd>answer(scene, Draw::new, listener::onDrawAdLoad, listener::onError);
    }

    @Override
    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        StandInLoadManager.<KsInterstitialAd>answer(scene, Interstitial::new, ads -> {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        }, listener::onError);
    }

    @Override
    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        StandInLoadManager.<KsNativeAd>answer(scene, Native::new, listener::onNativeAdLoad, listener::onError);
    }

    private static final class RewardVideo implements KsRewardVideoAd {
        private RewardAdInteractionListener listener;
        private boolean shown;

        RewardVideo(long posId) {
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            // Ignores the Activity and config and fires the whole sequence, reward included,
            // before returning, while the Kuaishou SDK opens its own player page and reports these
            // as the user watches.
            shown = true;
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        }
    }

    private static final class FullScreenVideo implements KsFullScreenVideoAd {
        private FullScreenVideoAdInteractionListener listener;
        private boolean shown;

        FullScreenVideo(long posId) {
        }

        @Override
        public int getECPM() {
            // Always 0 here, where the Kuaishou SDK gives the ad's eCPM.
            return 0;
        }

        @Override
        public boolean isAdEnable() {
            return !shown;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
            shown = true;
            // Fired at once on show, without the SDK's own player page.
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onPageDismiss();
        }
    }

    private static final class Splash implements KsSplashScreenAd {
        private final long posId;

        Splash(long posId) {
            this.posId = posId;
        }

        @Override
        public View getView(Context context, SplashScreenAdInteractionListener listener) {
            View[] view = new View[1];
            view[0] = adView(context, posId, 0xFFE0522F, () -> {
                listener.onAdShowStart();
                // Ends the show right after it starts, with none of the countdown the SDK's splash
                // runs.
                view[0].post(listener::onAdShowEnd);
            });
            view[0].setOnClickListener(v -> listener.onAdClicked());
            return view[0];
        }
    }

    private static final class Feed implements KsFeedAd {
        private final long posId;
        private AdInteractionListener listener;

        Feed(long posId) {
            this.posId = posId;
        }

        /**
         * Does nothing here, since no video plays.
         */
        @Override
        public void setVideoSoundEnable(boolean enable) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getFeedView(Context context) {
            View view = adView(context, posId, 0xFF7A4FD0, () -> listener.onAdShow());
            view.setOnClickListener(v -> listener.onAdClicked());
            return view;
        }
    }

    private static final class Draw implements KsDrawAd {
        private final long posId;
        private AdInteractionListener listener;

        Draw(long posId) {
            this.posId = posId;
        }

        @Override
        public View getDrawView(Context context) {
            View view = adView(context, posId, 0xFF1E8A8A, () -> {
                listener.onAdShow();
                listener.onVideoPlayStart();
                listener.onVideoPlayEnd();
            });
            view.setOnClickListener(v -> listener.onAdClicked());
            return view;
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }
    }

    private static final class Interstitial implements KsInterstitialAd {
        private AdInteractionListener listener;

        Interstitial(long posId) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            // Ignores the Activity and config and runs from show to close at once, while the SDK
            // shows its own page and waits for the user.
            listener.onAdShow();
            listener.onVideoPlayStart();
            listener.onVideoPlayEnd();
            listener.onAdClosed();
            listener.onPageDismiss();
        }
    }

    private static final class Native implements KsNativeAd {
        private final long posId;

        Native(long posId) {
            this.posId = posId;
        }

        @Override
        public String getAdDescription() {
            return "Stand-in ad of placement " + posId;
        }

        @Override
        public String getAppName() {
            return "Kuaishou ad " + posId;
        }

        @Override
        public String getActionDescription() {
            return "Open";
        }

        @Override
        public String getAppIconUrl() {
            // A null icon url and an empty image list here, where the SDK gives the ad's own.
            return null;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public boolean isAppAd() {
            return false;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, List<View> clickViews,
                                               AdInteractionListener listener) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> listener.onAdClicked(v, this));
            }
            StandInViews.whenAttached(container, () -> listener.onAdShow(this));
        }
    }
}
