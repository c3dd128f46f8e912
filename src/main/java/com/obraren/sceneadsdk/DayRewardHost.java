/*
 * Callbacks through which a reward view closes itself, ends its page or follows a jump link.
 */
package com.obraren.sceneadsdk;

/**
 * What a daily-reward view asks of the page that shows it.
 */
public interface DayRewardHost {

    boolean isAutoPop();

    void requestClose();

    void finishPage();

    void handleJump(String jumpLink);
}
