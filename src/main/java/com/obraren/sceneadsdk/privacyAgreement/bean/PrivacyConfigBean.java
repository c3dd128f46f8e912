/*
 * A plain holder with public fields and no logic; fields that aren't set stay null.
 */
package com.obraren.sceneadsdk.privacyAgreement.bean;

/**
 * One business category's privacy text, as the assets file holds it.
 */
public class PrivacyConfigBean {
    public String categoryIn;
    public String categoryOut;
    public String content;
}
