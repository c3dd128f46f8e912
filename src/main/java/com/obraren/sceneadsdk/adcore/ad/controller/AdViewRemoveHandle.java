/*
 * Watches a container until one given ad view is removed, then runs a callback once. Registering
 * replaces any hierarchy listener the container already had.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.view.View;
import android.view.ViewGroup;

/**
 * Releases a shown ad's view once the host takes it out of its container.
 */
public class AdViewRemoveHandle {

    public static void regAdView(ViewGroup container, View adView, Runnable onRemoved) {
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Removals of other children are ignored and keep the watch in place.
                if (child == adView) {
                    // Unregisters before running the callback, so it fires at most once even if
                    // the same view is added and removed again.
                    container.setOnHierarchyChangeListener(null);
                    onRemoved.run();
                }
            }
        });
    }
}
