/*
 * Three public string fields with no logic, set and read directly.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

/**
 * A stored config that could not be read back.
 */
public class ErrorReportBean {
    public String positionId;
    public String data;
    public String message;
}
