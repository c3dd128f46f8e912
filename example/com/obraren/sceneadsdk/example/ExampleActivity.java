package com.obraren.sceneadsdk.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

/**
 * A host app's page: it starts the SDK with its app ids, prints what the SDK registered, then loads the ad at its
 * position and shows it, printing each callback.
 */
public class ExampleActivity extends Activity {
    private AdWorker worker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdConfig.init(getApplication(), SceneAdParams.builder()
                .prdId("10001")
                .csjAppId("5001121")
                .gdtAppId("1101152570")
                .baiduAppId("e866cfb0")
                .kuaiShouAppId("90010")
                .oppoAppId("30001")
                .mainActivityClass(ExampleActivity.class)
                .build());

        for (AdSource source : SourceManager.getInstance().getAdSourceList()) {
            System.out.println("registered source: " + source.getClass().getSimpleName()
                    + " type='" + source.getSourceType() + "' ready=" + source.isReady());
        }

        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        AdWorkerParams adParams = new AdWorkerParams();
        adParams.setBannerContainer(container);
        worker = new AdWorker(this, "1001", adParams, new PrintingListener());
        worker.load();
    }

    @Override
    protected void onDestroy() {
        worker.destroy();
        super.onDestroy();
    }

    /**
     * Prints each callback of the ad and shows it once it is loaded.
     */
    private class PrintingListener implements IAdListener {
        @Override public void onAdLoaded() { print("onAdLoaded"); worker.show(ExampleActivity.this); }
        @Override public void onAdFailed(String msg) { print("onAdFailed: " + msg); }
        @Override public void onAdClicked() { print("onAdClicked"); }
        @Override public void onAdShowed() { print("onAdShowed"); }
        @Override public void onAdShowFailed() { print("onAdShowFailed"); }
        @Override public void onAdClosed() { print("onAdClosed"); }
        @Override public void onVideoFinish() { print("onVideoFinish"); }
        @Override public void onSkippedVideo() { print("onSkippedVideo"); }
        @Override public void onRewardFinish() { print("onRewardFinish"); }
        @Override public void onStimulateSuccess() { print("onStimulateSuccess"); }

        private void print(String callback) {
            System.out.println("ad " + worker.getPosition() + ": " + callback);
        }
    }
}
