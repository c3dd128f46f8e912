/*
 * Adds one method to INativeAdRender: the callback for the close button.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

/**
 * Lays out a native ad as an interstitial: a native render that also has a close button.
 */
public interface IInteractionAdRender extends INativeAdRender {

    void setCloseListener(Runnable onClose);
}
