/*
 * Drives the SDK as a host app would, with all steps chained through callbacks. onCreate
 * initialises AdConfig with fixed ids and the host from the launching intent, then loads an
 * AdWorker for position "1001" into the page's own FrameLayout. PrintingListener shows the ad as
 * soon as it loads, and calls addCoins when the ad closes or fails to load. The page finishes
 * itself only when the facade answers the coin request with a new balance or a failure, and
 * ExampleRun waits for exactly that.
 */
package com.obraren.sceneadsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.ISceneAdObserver;
import com.obraren.sceneadsdk.adcore.core.SceneAdFacade;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;
import com.obraren.sceneadsdk.base.common.account.UserInfoBean;

/**
 * A host app's page: it starts the SDK with its app ids and its server's address (the intent's "serverHost"), prints
 * what the SDK registered, then loads the ad at its position and shows it, printing each callback, and once the ad
 * is over adds coins through SceneAdFacade; it closes once the coins are answered.
 */
public class ExampleActivity extends Activity {
    /**
     * Created in onCreate and never cleared, so onDestroy can release it without a null check.
     */
    private AdWorker worker;
    /**
     * Stays null until an ad has ended, which is why onDestroy checks it before releasing.
     */
    private SceneAdFacade facade;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the SourceManager query and the AdWorker below, which use what it
        // registers; a missing "serverHost" extra passes null.
        AdConfig.init(getApplication(), SceneAdParams.builder()
                .prdId("10001")
                .csjAppId("5001121")
                .gdtAppId("1101152570")
                .baiduAppId("e866cfb0")
                .kuaiShouAppId("90010")
                .oppoAppId("30001")
                .mainActivityClass(ExampleActivity.class)
                .serverHost(getIntent().getStringExtra("serverHost"))
                .build());

        // Prints each registered source with its type and readiness, to show what init set up
        // before any load starts.
        for (AdSource source : SourceManager.getInstance().getAdSourceList()) {
            System.out.println("registered source: " + source.getClass().getSimpleName()
                    + " type='" + source.getSourceType() + "' ready=" + source.isReady());
        }

        // The container is both the page's content and the worker's banner container, so a banner
        // is drawn on this page.
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AdWorkerParams adParams = new AdWorkerParams();
        adParams.setBannerContainer(container);
        worker = new AdWorker(this, "1001", adParams, new PrintingListener());
        // Loading is asynchronous; every later step runs from the listener's callbacks.
        worker.load();
    }

    @Override
    protected void onDestroy() {
        worker.destroy();
        // Null when neither onAdClosed nor onAdFailed ran before the page was destroyed.
        if (facade != null) {
            facade.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Once the ad is over, the user earns coins: the facade's callbacks are printed.
     */
    private void addCoins() {
        facade = new SceneAdFacade(this, new ISceneAdObserver() {
            @Override public void onAddCoinSucceed(int awardCoin) { System.out.println("coins: added " + awardCoin); }
            // A failed add ends the page as well, so the run finishes whatever the server answers.
            @Override public void onAddCoinFailed(String msg) { System.out.println("coins: add failed: " + msg); finish(); }
            @Override public void onMinusCoinSucceed() { System.out.println("coins: subtracted"); }
            @Override public void onMinusCoinFailed() { System.out.println("coins: subtract failed"); }
            // The balance update is the success signal that ends the page; onAddCoinSucceed alone
            // does not finish it.
            @Override public void onCoinChanged(int userCoin) { System.out.println("coins: balance " + userCoin); finish(); }
            @Override public void userStateReturned(UserInfoBean userInfo) {
                System.out.println("coins: user has " + userInfo.getUserCoin());
            }
        });
        // The arguments are passed to the facade as they stand; its answer arrives through the
        // observer above.
        facade.addCoin(1, 50, "{}");
    }

    /**
     * Prints each callback of the ad and shows it once it is loaded.
     */
    private class PrintingListener implements IAdListener {
        /**
         * Showing from inside onAdLoaded works only because the loader has fully set up its ad
         * before it reports the load.
         */
        @Override public void onAdLoaded() { print("onAdLoaded"); worker.show(ExampleActivity.this); }
        /**
         * A load failure still goes on to the coin step, so the run reaches finish() even with no
         * ad to show.
         */
        @Override public void onAdFailed(String msg) { print("onAdFailed: " + msg); addCoins(); }
        @Override public void onAdClicked() { print("onAdClicked"); }
        @Override public void onAdShowed() { print("onAdShowed"); }
        @Override public void onAdShowFailed() { print("onAdShowFailed"); }
        /**
         * Coins are added only after the close, not on reward or video-finish callbacks.
         */
        @Override public void onAdClosed() { print("onAdClosed"); addCoins(); }
        @Override public void onVideoFinish() { print("onVideoFinish"); }
        @Override public void onSkippedVideo() { print("onSkippedVideo"); }
        @Override public void onRewardFinish() { print("onRewardFinish"); }
        @Override public void onStimulateSuccess() { print("onStimulateSuccess"); }

        private void print(String callback) {
            // Each line is tagged with the worker's position, so the output stays readable when
            // several workers print.
            System.out.println("ad " + worker.getPosition() + ": " + callback);
        }
    }
}
