/*
 * Stand-in for the Kuaishou ad SDK (see KsAdSDK): only the members the SDK's code calls.
 */
package com.kwad.sdk.api;

public interface KsVideoPlayConfig {

    void setVideoSoundEnable(boolean enable);

    class Builder {

        /**
         * Ignored here, unlike in the Kuaishou builder.
         */
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return enable -> {
            };
        }
    }
}
