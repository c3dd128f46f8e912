/*
 * Stand-in for the GDT ad SDK (see GDTAdSdk): only the members the SDK's code calls.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInViews;

/**
 * Loads self-rendered ads: each one's texts name its placement; bound to a container, it is exposed once the
 * container is on a window and clicked through its click views.
 */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener, String token) {
        this(context, posId, listener);
    }

    public void loadData(int count) {
        GDTAdSdk.answer(posId, () -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // The texts come from the placement and index, for example "Ad p1#0" for placement
                // p1's first ad, with no icon or images; the GDT SDK fills them from the ad it is
                // served.
                ads.add(new Data(posId + "#" + i));
            }
            listener.onADLoaded(ads);
        }, listener::onNoAD);
    }

    private static final class Data implements NativeUnifiedADData {
        private final String name;
        private NativeADEventListener eventListener;
        private boolean exposed;

        Data(String name) {
            this.name = name;
        }

        @Override public String getTitle() { return "Ad " + name; }
        @Override public String getDesc() { return "Stand-in ad of placement " + name; }
        @Override public String getIconUrl() { return null; }
        @Override public List<String> getImgList() { return Collections.emptyList(); }
        @Override public boolean isAppAd() { return false; }
        @Override public String getButtonText() { return "Open"; }

        @Override
        public void setNativeAdEventListener(NativeADEventListener listener) {
            eventListener = listener;
        }

        @Override
        public void bindAdToView(Context context, NativeAdContainer container, VideoOption option,
                                 List<View> clickViews) {
            for (View view : clickViews) {
                view.setOnClickListener(v -> {
                    if (eventListener != null) {
                        eventListener.onADClicked();
                    }
                });
            }
            StandInViews.whenAttached(container, this::expose);
        }

        private void expose() {
            if (!exposed && eventListener != null) {
                exposed = true;
                eventListener.onADExposed();
            }
        }

        @Override
        public void resume() {
        }

        @Override
        public void destroy() {
            eventListener = null;
        }
    }
}
