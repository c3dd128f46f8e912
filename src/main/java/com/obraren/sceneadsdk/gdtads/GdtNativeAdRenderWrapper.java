/*
 * Decorates another render so that its ad container is GDT's NativeAdContainer. The inner layout
 * is wrapped once, on the first request, and the wrapper is cached. The click view and the ad data
 * calls go straight to the inner render. NativeAdWrapper.doRegister casts its container to
 * NativeAdContainer, so GDT ads need a render like this one.
 */
package com.obraren.sceneadsdk.gdtads;

import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * A render whose layout sits in GDT's NativeAdContainer, which GDT's self-rendered ads bind to.
 */
public class GdtNativeAdRenderWrapper implements INativeAdRender {
    private final INativeAdRender render;
    /**
     * Null until getAdContainer first runs; after that, every call returns this same wrapper.
     */
    private NativeAdContainer container;

    public GdtNativeAdRenderWrapper(INativeAdRender render) {
        this.render = render;
    }

    @Override
    public ViewGroup getAdContainer() {
        if (container == null) {
            ViewGroup inner = render.getAdContainer();
            container = new NativeAdContainer(inner.getContext());
            // The inner layout must not have a parent yet, since addView throws
            // IllegalStateException for a child that already has one.
            container.addView(inner);
        }
        return container;
    }

    @Override
    public View getClickView() {
        return render.getClickView();
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        render.setNativeDate(nativeAd);
    }
}
