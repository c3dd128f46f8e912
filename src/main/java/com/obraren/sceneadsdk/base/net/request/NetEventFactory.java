/*
 * OkHttp listener factory that makes a fresh listener for each call; it writes a verbose line
 * under NetRequests' tag when the call ends or fails.
 */
package com.obraren.sceneadsdk.base.net.request;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Logs each call's end and failure.
 */
public class NetEventFactory {

    public static EventListener.Factory create() {
        return call -> new EventListener() {
            @Override
            public void callEnd(Call call) {
                // Goes through LogUtils, so nothing prints unless the host enabled logs.
                LogUtils.logv(NetRequests.logTag, "call end " + call.request().url());
            }

            @Override
            public void callFailed(Call call, IOException ioe) {
                LogUtils.logv(NetRequests.logTag, "call failed " + call.request().url() + " " + ioe);
            }
        };
    }
}
