/*
 * Keeps the interstitial render under its own type so setCloseListener can reach it; everything
 * else comes from GdtNativeAdRenderWrapper.
 */
package com.obraren.sceneadsdk.gdtads;

import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;

/**
 * An interstitial render whose layout sits in GDT's NativeAdContainer.
 */
public class GdtInteractionAdRenderWrapper extends GdtNativeAdRenderWrapper implements IInteractionAdRender {
    private final IInteractionAdRender render;

    public GdtInteractionAdRenderWrapper(IInteractionAdRender render) {
        super(render);
        this.render = render;
    }

    @Override
    public void setCloseListener(Runnable onClose) {
        // Passes the listener on unchanged, so closing behaves as the wrapped render defines.
        render.setCloseListener(onClose);
    }
}
