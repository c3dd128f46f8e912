/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.pi.BiddingAd;

import java.util.HashMap;
import java.util.Map;

/**
 * A reward video: shown, it plays to its end, rewards the user with the server-side verification's data and closes.
 */
public class RewardVideoAD implements BiddingAd {
    private final String posId;
    private final RewardVideoADListener listener;
    private ServerSideVerificationOptions options;
    private boolean loaded;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn,
                         String token) {
        this(context, posId, listener);
    }

    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public void loadAD() {
        GDTAdSdk.answer(posId, () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    /**
     * No video plays in this stub: show, exposure, completion, reward and close all fire at once
     * within this call, while the GDT SDK reports them as the video plays.
     */
    public void showAD() {
        if (!loaded || shown) {
            listener.onError(new com.qq.e.comm.util.AdError(5002, "no loaded video to show"));
            return;
        }
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onVideoComplete();
        Map<String, Object> reward = new HashMap<>();
        reward.put("transId", posId + "-" + System.currentTimeMillis());
        if (options != null) {
            reward.put("userId", options.userId);
            reward.put("customData", options.customData);
        }
        listener.onReward(reward);
        listener.onADClose();
    }

    public boolean hasShown() {
        return shown;
    }
}
