/*
 * Builds a FrameLayout holding a vertical block of title and button. setNativeDate puts the ad's
 * advanced view beneath that block and fills the texts. The colour setters restyle the button,
 * whose text starts white.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * A draw video ad filling its container: the video, and over it the title and the button in the host's colours.
 */
public class VideoDrawStyle implements INativeAdRender {
    private final FrameLayout container;
    private final LinearLayout info;
    private final TextView title;
    private final TextView button;

    public VideoDrawStyle(Context context, ViewGroup parent) {
        container = new FrameLayout(parent.getContext());
        info = new LinearLayout(parent.getContext());
        info.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(parent.getContext());
        title.setTextColor(Color.WHITE);
        button = new TextView(parent.getContext());
        button.setTextColor(Color.WHITE);
        info.addView(title);
        info.addView(button);
        container.addView(info);
    }

    public void setBtnBackgroundColors(int[] colors) {
        // A single colour is passed as a pair of itself, which gives a flat fill, for example
        // {red} becomes red to red. Two or more colours run left to right as given. An empty array
        // throws ArrayIndexOutOfBoundsException.
        button.setBackground(colors.length > 1
                ? new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                : new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{colors[0], colors[0]}));
    }

    public void setBtnTextColor(int color) {
        button.setTextColor(color);
    }

    @Override
    public ViewGroup getAdContainer() {
        return container;
    }

    @Override
    public View getClickView() {
        return button;
    }

    @Override
    public void setNativeDate(NativeAd<?> nativeAd) {
        View video = nativeAd.getAdvancedView();
        if (video != null) {
            // Index 0 puts the video first in the FrameLayout, so it is drawn under the title and
            // button. A null advanced view leaves only the texts.
            container.addView(video, 0);
        }
        title.setText(nativeAd.getTitle());
        button.setText(nativeAd.getBtnText());
    }
}
