/*
 * A callback with one answer: whether the id resolved, and its link.
 */
package com.obraren.sceneadsdk.support.functions.launch;

public interface LaunchCallback {

    /**
     * @param href the launch link of the id, when it resolved
     */
    void onResult(boolean isSuccess, String href);
}
