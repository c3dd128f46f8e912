/*
 * Builds a vertical LinearLayout once in the constructor and fills its text views in
 * setNativeDate. The button doubles as the click view. The close view runs whatever callback
 * setCloseListener was given.
 */
package com.obraren.sceneadsdk.adcore.ad.view.style;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;

/**
 * The SDK's own layout of a native ad: its title, its description, its button and a close button.
 */
public class DefaultNativeAdRender implements IInteractionAdRender {
    private final LinearLayout container;
    private final TextView title;
    private final TextView description;
    private final TextView button;
    private final TextView close;

    public DefaultNativeAdRender(Context context) {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundResource(R.color.sceneadsdk_native_ad_bg);
        title = new TextView(context);
        description = new TextView(context);
        button = new TextView(context);
        close = new TextView(context);
        // Only the close label is fixed; the other three texts stay empty until setNativeDate
        // runs.
        close.setText(R.string.sceneadsdk_day_reward_close);
        // Added in display order, top to bottom: title, description, button, close.
        container.addView(title);
        container.addView(description);
        container.addView(button);
        container.addView(close);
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
        title.setText(nativeAd.getTitle());
        description.setText(nativeAd.getDescription());
        // Only the button is returned by getClickView, so only it counts as the ad's click.
        button.setText(nativeAd.getBtnText());
    }

    @Override
    public void setCloseListener(Runnable onClose) {
        // Calling this again replaces the earlier callback, since an Android view keeps one click
        // listener.
        close.setOnClickListener(v -> onClose.run());
    }
}
