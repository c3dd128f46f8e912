/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

import standin.StandInViews;

/**
 * A feed ad: its texts name its placement; registered, it reports its exposure once its container is on a window,
 * and its clicks. A video feed ad also has a video.
 */
public class XAdNativeResponse implements NativeResponse {
    private final String placementId;
    private final boolean video;

    XAdNativeResponse(String placementId, boolean video) {
        this.placementId = placementId;
        this.video = video;
    }

    @Override public String getTitle() { return "Baidu ad " + placementId; }
    @Override public String getDesc() { return "Stand-in ad of placement " + placementId; }
    @Override public String getBaiduLogoUrl() { return null; }
    @Override public int getAdActionType() { return 1; }
    /**
     * Icon and image URLs are always null here; the library gives the creative's image URLs.
     */
    @Override public String getIconUrl() { return null; }
    @Override public String getImageUrl() { return null; }
    @Override public List<String> getMultiPicUrls() { return Collections.emptyList(); }
    @Override public String getBrandName() { return "Baidu"; }
    @Override public String getVideoUrl() { return video ? "file:///stand-in/" + placementId + ".mp4" : null; }
    @Override public int getDuration() { return video ? 15 : 0; }
    @Override public int getStyleType() { return video ? INFO_FLOW_VIDEO_TOP_TITLE : 0; }

    /**
     * The stand-in knows no price.
     */
    @Override
    public String getECPMLevel() {
        return null;
    }

    /**
     * Bidding results go to the platform's servers, which the stand-in has none of.
     */
    @Override
    public void biddingSuccess(String ecpmLevel) {
    }

    @Override
    public void biddingFail(String reason) {
    }

    /**
     * Fetches nothing here, unlike the library, which preloads the video.
     */
    public void preloadVideoMaterial() {
    }

    @Override
    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClick());
        }
        StandInViews.whenAttached(container, listener::onADExposed);
    }

    /**
     * Impressions go to the platform's servers, which the stand-in has none of.
     */
    @Override
    public void recordImpression(View view) {
    }
}
