/*
 * Seven constants. Their declared order fixes each one's ordinal, from FEED at 0 through OTHER at
 * 6.
 */
package com.obraren.sceneadsdk.adcore.global;

/**
 * The kind of an ad, as the statistics and the loaders tell them apart.
 */
public enum AdSourceType {
    FEED, REWARD_VIDEO, SPLASH, INTERACTION, BANNER, FULL_VIDEO, OTHER
}
