/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.BiddingAd;

import java.util.Map;

/**
 * A banner: a plain coloured view that reports its exposure once it is on a window, and its clicks.
 */
public class UnifiedBannerView extends FrameLayout implements BiddingAd {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(0xFF2F6FD6);
        setMinimumHeight(100);
        setOnClickListener(v -> listener.onADClicked());
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener,
                             Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    /**
     * The interval is ignored here, so the banner never rotates; in the GDT SDK it sets how many
     * seconds pass before the banner reloads.
     */
    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        GDTAdSdk.answer(posId, listener::onADReceive, listener::onNoAD);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADExposure();
    }

    public void destroy() {
        if (getParent() != null) {
            listener.onADClosed();
        }
    }
}
