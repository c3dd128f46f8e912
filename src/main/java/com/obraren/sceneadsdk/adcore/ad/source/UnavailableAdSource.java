/*
 * Inherits FallbackAdSource whole: the platform id becomes the source type, and init only logs.
 */
package com.obraren.sceneadsdk.adcore.ad.source;

/**
 * A platform that the host asked for and this build can't create.
 */
public class UnavailableAdSource extends FallbackAdSource {

    public UnavailableAdSource(String platformId) {
        super(platformId);
    }
}
