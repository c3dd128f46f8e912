/*
 * Stand-in for the Baidu ad SDK (see BDAdConfig): only the members the SDK's code calls.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;

/**
 * A feed video's player: the stand-in plays nothing and shows a plain block.
 */
public class XNativeView extends RelativeLayout {

    public XNativeView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setShowProgress(boolean show) {
    }

    public void setProgressBarColor(int color) {
    }

    public void setProgressBackgroundColor(int color) {
    }

    public void setProgressHeightInDp(int heightDp) {
    }

    public void setNativeItem(NativeResponse response) {
        setContentDescription(response.getTitle());
    }

    public void render() {
    }
}
