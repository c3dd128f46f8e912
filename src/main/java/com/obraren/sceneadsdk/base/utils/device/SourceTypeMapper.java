/*
 * Builds the winner's name for a loss notice by asking the loader factory whether this build can
 * create that platform.
 */
package com.obraren.sceneadsdk.base.utils.device;

import com.obraren.sceneadsdk.adcore.ad.loader.AdComponentLoaderFactory;

public class SourceTypeMapper {

    /**
     * The platform id as a loss notice names the winner: a platform of this build by its id, any other as "other".
     */
    public static String map(String sourceType) {
        // Creates a source only to test it for null; a null id skips the factory and becomes
        // "other".
        return sourceType != null && AdComponentLoaderFactory.tryCreateAdSource(sourceType) != null
                ? sourceType : "other";
    }
}
