package com.obraren.sceneadsdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdConfig;
import com.obraren.sceneadsdk.adcore.core.SceneAdParams;
import com.obraren.sceneadsdk.adcore.core.SourceManager;

/**
 * A host app's page: it starts the SDK with its app ids and prints what the SDK registered.
 */
public class ExampleActivity extends Activity {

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
    }
}
