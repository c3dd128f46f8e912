/*
 * A plain mutable bean. Every field starts at 0 or null until its setter runs.
 */
package com.obraren.sceneadsdk.base.beans;

/**
 * The daily reward's state: how many awards are left, the style of the page when none are, and where its button leads.
 */
public class AdModuleExcitationBean {
    /**
     * 0 by default, so a bean that was never filled reads as having no awards left.
     */
    private int usableAwardCount;
    /**
     * An int style code kept as given. This class does not check its range.
     */
    private int bouncedStyle;
    private String jumpLink;

    public int getUsableAwardCount() {
        return usableAwardCount;
    }

    public void setUsableAwardCount(int usableAwardCount) {
        this.usableAwardCount = usableAwardCount;
    }

    public int getBouncedStyle() {
        return bouncedStyle;
    }

    public void setBouncedStyle(int bouncedStyle) {
        this.bouncedStyle = bouncedStyle;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }
}
