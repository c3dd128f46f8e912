/*
 * Callback pair for fetching a position's config: one method receives the parsed config, the other
 * receives an error code and message.
 */
package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

public interface IPositionConfigListener {

    void onGetConfigSuccess(PositionConfigBean config);

    void onGetConfigFail(int code, String msg);
}
