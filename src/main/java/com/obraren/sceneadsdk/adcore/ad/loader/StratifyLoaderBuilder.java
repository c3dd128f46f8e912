/*
 * Holds the settings of one position as plain mutable fields that the groups read directly. The
 * setters only store values and check nothing, so every field a group uses must be set before that
 * group loads.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;

/**
 * What a group of loaders knows of its position.
 */
public class StratifyLoaderBuilder {
    /**
     * Receives the winning loader or the failure message through deliver and deliverFailure. It
     * must be set before any group finishes.
     */
    AdWorker adWorker;
    /**
     * Shown in getBestWaitingInfo, between the class name and the waiting limit.
     */
    int priority;
    /**
     * Named in the failure message when no slot of the position filled.
     */
    String position;
    IAdListener2 listener;
    Context context;
    AdWorkerParams params;
    String stgId;
    int adPositionType;
    String sessionId;

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setListener(IAdListener2 listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setParams(AdWorkerParams params) {
        this.params = params;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
