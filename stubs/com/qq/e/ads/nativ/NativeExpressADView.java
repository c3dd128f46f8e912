/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.BiddingAd;

/**
 * A template ad's view: rendered, it reports its render and, once on a window, its exposure; it reports its clicks.
 */
public class NativeExpressADView extends FrameLayout implements BiddingAd {
    private final NativeExpressAD.NativeExpressADListener listener;
    private boolean rendered;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setBackgroundColor(0xFF3C9D5D);
        setMinimumHeight(200);
        setOnClickListener(v -> listener.onADClicked(this));
    }

    public AdData getBoundData() {
        return this;
    }

    /**
     * Rendering succeeds at once within this call, while the GDT SDK renders the template and
     * reports success or failure later.
     */
    public void render() {
        rendered = true;
        listener.onRenderSuccess(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) {
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        rendered = false;
    }
}
