/*
 * Has only getters. Every field is set through Builder, whose methods each assign one field and
 * return the builder for chaining. A field that is never set stays null or false, and a second
 * call to the same method overwrites the first. build hands out the builder's own instance rather
 * than a copy. So a Builder call made after build still changes the object already returned, and
 * building twice gives the same object.
 */
package com.obraren.sceneadsdk.adcore.core;

import android.app.Activity;

/**
 * The host's settings for the SDK: the platforms' app ids, the product, the flags and the host's main page.
 * Made with {@code SceneAdParams.builder()...build()} and handed to {@link AdConfig#init}.
 */
public class SceneAdParams {
    /**
     * The app ids and keys below are stored as given, with no check for null or blank, so an id
     * that is never set reads as null from its getter.
     */
    private String gdtAppId;
    private String csjAppId;
    /**
     * Separate from csjAppId; setting one does not fill the other.
     */
    private String csjMediationAppId;
    /**
     * Several platforms take two values, set by separate builder calls: mobvista id and key,
     * sigmob id and key, vloveplayer id and api key, mercury media id and key, wangMai key and
     * token, um key and secret, and mobTech key and secret. Nothing here checks that both halves
     * of a pair were given.
     */
    private String mobvistaAppId;
    private String mobvistaAppKey;
    private String tongWanAppKey;
    private String adTalkAppKey;
    private String kuaiShouAppId;
    private String sigmobAppId;
    private String sigmobAppKey;
    private String plbAppKey;
    private String vloveplayerAppId;
    private String vloveplayerApiKey;
    private String hongYiAppId;
    private String mercuryMediaId;
    private String mercuryMediaKey;
    private String oneWayAppId;
    private String tuiaAppKey;
    /**
     * Read by BaiduSource.init, which passes it to BDAdConfig.init.
     */
    private String baiduAppId;
    private String wangMaiAppKey;
    private String wangMaiApptoken;
    private String kleinAppId;
    private String mustangAppId;
    private String inmobiAppId;
    private String bingomobiAppId;
    private String iqiyiAppId;
    private String umAppKey;
    private String umAppSecret;
    private String mobTechAppKey;
    private String mobTechAppSecret;
    private String oppoAppId;
    private String vivoAppId;
    private String prdId;
    /**
     * configKey, rewardUnit and serverHost are SDK settings rather than platform ids, and like the
     * ids they are kept as plain strings.
     */
    private String configKey;
    private String rewardUnit;
    /**
     * Not checked or normalised here. A trailing slash or a missing port stays as given.
     */
    private String serverHost;
    /**
     * The four flags default to false. Each one turns on only when its builder method is passed
     * true.
     */
    private boolean debug;
    private boolean enableInnerAttribution;
    private boolean forceNatureUser;
    private boolean enableLocationAttribution;
    /**
     * The bound lets only Activity subclasses in at compile time. Null unless set.
     */
    private Class<? extends Activity> mainActivityClass;

    /**
     * Each call starts a fresh Builder, and so a fresh SceneAdParams.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Plain getters. Each returns the field as the builder left it, with no default filled in.
     */
    public String getGdtAppId() {
        return gdtAppId;
    }

    public String getCsjAppId() {
        return csjAppId;
    }

    public String getCsjMediationAppId() {
        return csjMediationAppId;
    }

    public String getMobvistaAppId() {
        return mobvistaAppId;
    }

    public String getMobvistaAppKey() {
        return mobvistaAppKey;
    }

    public String getTongWanAppKey() {
        return tongWanAppKey;
    }

    public String getAdTalkAppKey() {
        return adTalkAppKey;
    }

    public String getKuaiShouAppId() {
        return kuaiShouAppId;
    }

    public String getSigmobAppId() {
        return sigmobAppId;
    }

    public String getSigmobAppKey() {
        return sigmobAppKey;
    }

    public String getPlbAppKey() {
        return plbAppKey;
    }

    public String getVloveplayerAppId() {
        return vloveplayerAppId;
    }

    public String getVloveplayerApiKey() {
        return vloveplayerApiKey;
    }

    public String getHongYiAppId() {
        return hongYiAppId;
    }

    public String getMercuryMediaId() {
        return mercuryMediaId;
    }

    public String getMercuryMediaKey() {
        return mercuryMediaKey;
    }

    public String getOneWayAppId() {
        return oneWayAppId;
    }

    public String getTuiaAppKey() {
        return tuiaAppKey;
    }

    public String getBaiduAppId() {
        return baiduAppId;
    }

    public String getWangMaiAppKey() {
        return wangMaiAppKey;
    }

    public String getWangMaiApptoken() {
        return wangMaiApptoken;
    }

    public String getKleinAppId() {
        return kleinAppId;
    }

    public String getMustangAppId() {
        return mustangAppId;
    }

    public String getInmobiAppId() {
        return inmobiAppId;
    }

    public String getBingomobiAppId() {
        return bingomobiAppId;
    }

    public String getIqiyiAppId() {
        return iqiyiAppId;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public String getMobTechAppKey() {
        return mobTechAppKey;
    }

    public String getMobTechAppSecret() {
        return mobTechAppSecret;
    }

    public String getOppoAppId() {
        return oppoAppId;
    }

    public String getVivoAppId() {
        return vivoAppId;
    }

    public String getPrdId() {
        return prdId;
    }

    public String getConfigKey() {
        return configKey;
    }

    public String getRewardUnit() {
        return rewardUnit;
    }

    /**
     * The SDK's server, as scheme, host and port.
     */
    public String getServerHost() {
        return serverHost;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isEnableInnerAttribution() {
        return enableInnerAttribution;
    }

    public boolean isForceNatureUser() {
        return forceNatureUser;
    }

    public boolean isEnableLocationAttribution() {
        return enableLocationAttribution;
    }

    /**
     * Null unless the builder set it.
     */
    public Class<? extends Activity> getMainActivityClass() {
        return mainActivityClass;
    }

    /**
     * SceneAdParams declares no constructor, so its implicit public one also makes an instance.
     * That instance has every field null or false and no way to set them.
     */
    public static class Builder {
        /**
         * Created with the Builder and returned by build itself, so the builder and every object
         * it built share one state.
         */
        private final SceneAdParams params = new SceneAdParams();

        /**
         * Each method assigns straight into params and returns this. A null value is stored as
         * null.
         */
        public Builder gdtAppId(String value) {
            params.gdtAppId = value;
            return this;
        }

        public Builder csjAppId(String value) {
            params.csjAppId = value;
            return this;
        }

        public Builder csjMediationAppId(String value) {
            params.csjMediationAppId = value;
            return this;
        }

        public Builder mobvistaAppId(String value) {
            params.mobvistaAppId = value;
            return this;
        }

        public Builder mobvistaAppKey(String value) {
            params.mobvistaAppKey = value;
            return this;
        }

        public Builder tongWanAppKey(String value) {
            params.tongWanAppKey = value;
            return this;
        }

        public Builder adTalkAppKey(String value) {
            params.adTalkAppKey = value;
            return this;
        }

        public Builder kuaiShouAppId(String value) {
            params.kuaiShouAppId = value;
            return this;
        }

        public Builder sigmobAppId(String value) {
            params.sigmobAppId = value;
            return this;
        }

        public Builder sigmobAppKey(String value) {
            params.sigmobAppKey = value;
            return this;
        }

        public Builder plbAppKey(String value) {
            params.plbAppKey = value;
            return this;
        }

        public Builder vloveplayerAppId(String value) {
            params.vloveplayerAppId = value;
            return this;
        }

        public Builder vloveplayerApiKey(String value) {
            params.vloveplayerApiKey = value;
            return this;
        }

        public Builder hongYiAppId(String value) {
            params.hongYiAppId = value;
            return this;
        }

        public Builder mercuryMediaId(String value) {
            params.mercuryMediaId = value;
            return this;
        }

        public Builder mercuryMediaKey(String value) {
            params.mercuryMediaKey = value;
            return this;
        }

        public Builder oneWayAppId(String value) {
            params.oneWayAppId = value;
            return this;
        }

        public Builder tuiaAppKey(String value) {
            params.tuiaAppKey = value;
            return this;
        }

        public Builder baiduAppId(String value) {
            params.baiduAppId = value;
            return this;
        }

        public Builder wangMaiAppKey(String value) {
            params.wangMaiAppKey = value;
            return this;
        }

        public Builder wangMaiApptoken(String value) {
            params.wangMaiApptoken = value;
            return this;
        }

        public Builder kleinAppId(String value) {
            params.kleinAppId = value;
            return this;
        }

        public Builder mustangAppId(String value) {
            params.mustangAppId = value;
            return this;
        }

        public Builder inmobiAppId(String value) {
            params.inmobiAppId = value;
            return this;
        }

        public Builder bingomobiAppId(String value) {
            params.bingomobiAppId = value;
            return this;
        }

        public Builder iqiyiAppId(String value) {
            params.iqiyiAppId = value;
            return this;
        }

        public Builder umAppKey(String value) {
            params.umAppKey = value;
            return this;
        }

        public Builder umAppSecret(String value) {
            params.umAppSecret = value;
            return this;
        }

        public Builder mobTechAppKey(String value) {
            params.mobTechAppKey = value;
            return this;
        }

        public Builder mobTechAppSecret(String value) {
            params.mobTechAppSecret = value;
            return this;
        }

        public Builder oppoAppId(String value) {
            params.oppoAppId = value;
            return this;
        }

        public Builder vivoAppId(String value) {
            params.vivoAppId = value;
            return this;
        }

        public Builder prdId(String value) {
            params.prdId = value;
            return this;
        }

        public Builder configKey(String value) {
            params.configKey = value;
            return this;
        }

        public Builder rewardUnit(String value) {
            params.rewardUnit = value;
            return this;
        }

        /**
         * Stored as given, with no check of its form.
         */
        public Builder serverHost(String value) {
            params.serverHost = value;
            return this;
        }

        public Builder debug(boolean value) {
            params.debug = value;
            return this;
        }

        public Builder enableInnerAttribution(boolean value) {
            params.enableInnerAttribution = value;
            return this;
        }

        public Builder forceNatureUser(boolean value) {
            params.forceNatureUser = value;
            return this;
        }

        public Builder enableLocationAttribution(boolean value) {
            params.enableLocationAttribution = value;
            return this;
        }

        /**
         * Passing null clears a class set by an earlier call.
         */
        public Builder mainActivityClass(Class<? extends Activity> value) {
            params.mainActivityClass = value;
            return this;
        }

        /**
         * Never checks that any field was set. An empty builder gives an object whose strings are
         * all null.
         */
        public SceneAdParams build() {
            return params;
        }
    }
}
