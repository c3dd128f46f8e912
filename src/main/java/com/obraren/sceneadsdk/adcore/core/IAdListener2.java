/*
 * AdWorker passes the ErrorInfo on only when the host's listener implements this interface.
 */
package com.obraren.sceneadsdk.adcore.core;

import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;

/**
 * An ad listener that also hears why a show failed.
 */
public interface IAdListener2 extends IAdListener {

    void onAdShowFailed(ErrorInfo errorInfo);
}
