/*
 * Records each IAdListener callback as a fixed label appended to heard in call order, so tests can
 * compare whole sequences. For example, a rewarded video is expected as loaded, showed, video
 * finished, stimulated, rewarded, closed. heard is public and mutable, shared with the caller.
 */
package com.obraren.sceneadsdk;

import com.obraren.sceneadsdk.adcore.core.IAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's side of an ad: what it hears, in order.
 */
public class RecordingAdListener implements IAdListener {
    public final List<String> heard = new ArrayList<>();

    @Override public void onAdLoaded() { heard.add("loaded"); }
    @Override public void onAdFailed(String msg) { heard.add("failed"); }
    @Override public void onAdClicked() { heard.add("clicked"); }
    @Override public void onAdShowed() { heard.add("showed"); }
    @Override public void onAdShowFailed() { heard.add("show failed"); }
    @Override public void onAdClosed() { heard.add("closed"); }
    @Override public void onVideoFinish() { heard.add("video finished"); }
    @Override public void onSkippedVideo() { heard.add("video skipped"); }
    @Override public void onRewardFinish() { heard.add("rewarded"); }
    @Override public void onStimulateSuccess() { heard.add("stimulated"); }
}
