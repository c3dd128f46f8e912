/*
 * Holds string keys for statistics reporting, grouped as page, module and activity triples for the
 * lock screen, its full-screen ad and an outside interstitial ad, plus two single activity keys.
 * Every value is resolved once, when the class is initialised, and cannot change afterwards.
 */
package com.obraren.sceneadsdk.adcore.base.other;

import strings.decode.util.StringDecoder;

/**
 * 集中管理所有页面ID/模块ID/ID(活动)
 */
public class StatisticsConstant {

    private static final String TAG = StringDecoder.decode("");

    /**--------------------------------
     *----锁屏各模块统计所需的常量相关----
     *---------------------------------**/

    /**
     * 锁屏页面的页面ID
     */
    public final static String LockerScreen_Page = StringDecoder.decode("");
    /**
     * Each screen group declares its module and activity keys right after its page key.
     */
    public final static String LockerScreen_Module = StringDecoder.decode("");
    public final static String LockerScreen_Activity = StringDecoder.decode("");


    /**
     * 全屏广告的页面ID和ID(活动)
     */
    public final static String LockerScreen_FullAd_Page = StringDecoder.decode("");
    public final static String LockerScreen_FullAd_Module = StringDecoder.decode("");
    public final static String LockerScreen_FullAd_Activity = StringDecoder.decode("");

    /**
     * 外部广告插屏中3个
     */
    public final static String OutsideAdTablePlaqueActivity_Page = StringDecoder.decode("");
    public final static String OutsideAdTablePlaqueActivity_Module = StringDecoder.decode("");
    public final static String OutsideAdTablePlaqueActivity_Activity = StringDecoder.decode("");

    /*
    挂件奖励弹窗激活统计
     */
    public final static String BqGameRewardDialog_Activity = StringDecoder.decode("");

    /*
    通用项功能引导引导点击
     */
    public final static String COMMON_FUNCTIONS_GUIDE_ACTIVITY = StringDecoder.decode("");
}
