/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A splash: shown, its view fills the container, presents and is dismissed.
 */
public class SplashAd {
    private final Context context;
    private final String placementId;
    private final SplashAdListener listener;
    private View view;

    public SplashAd(Context context, String placementId, RequestParameters parameters, SplashAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    private SplashInteractionListener interaction() {
        return listener instanceof SplashInteractionListener ? (SplashInteractionListener) listener : null;
    }

    public void load() {
        BDAdConfig.answer(placementId, () -> {
            listener.onADLoaded();
            if (interaction() != null) {
                interaction().onAdCacheSuccess();
            }
        }, (code, msg) -> listener.onAdFailed(msg));
    }

    public void show(ViewGroup container) {
        TextView splash = new TextView(context);
        splash.setText("Baidu splash " + placementId);
        splash.setBackgroundColor(Color.rgb(0x2B, 0x4E, 0xA8));
        splash.setTextColor(Color.WHITE);
        view = splash;
        container.addView(splash);
        SplashInteractionListener interaction = interaction();
        if (interaction != null) {
            splash.setOnClickListener(v -> interaction.onAdClick());
            interaction.onAdPresent();
            // Dismisses on the next frame, where the library's splash stays up until its countdown
            // ends or it is skipped.
            splash.post(interaction::onAdDismissed);
        }
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public String getECPMLevel() {
        return null;
    }

    public void biddingSuccess(String ecpmLevel) {
    }

    public void biddingFail(String reason) {
    }
}
