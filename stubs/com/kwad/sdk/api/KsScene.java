/*
 * Stand-in for the Kuaishou ad SDK (see KsAdSDK): only the members the SDK's code calls.
 */
package com.kwad.sdk.api;

import java.util.Map;

public interface KsScene {

    long getPosId();

    int getAdNum();

    class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * Drops the extra data, as setBidResponse and width drop theirs, where the Kuaishou
         * builder keeps them in the scene.
         */
        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            return this;
        }

        public KsScene build() {
            long id = posId;
            int num = adNum;
            return new KsScene() {
                @Override
                public long getPosId() {
                    return id;
                }

                @Override
                public int getAdNum() {
                    return num;
                }
            };
        }
    }
}
