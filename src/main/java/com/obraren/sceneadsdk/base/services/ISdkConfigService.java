/*
 * SceneAdServices implements it, returning null for the city and reading both counts from
 * AdRecordManager without using the context.
 */
package com.obraren.sceneadsdk.base.services;

import android.content.Context;

/**
 * What the statistics add to each ad event: the user's city and today's ad shows and clicks.
 */
public interface ISdkConfigService {

    String getCity();

    int getAdShowTimes(Context context);

    int getAdClickTimes(Context context);
}
