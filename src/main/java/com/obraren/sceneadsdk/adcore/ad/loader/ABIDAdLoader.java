/*
 * Adds bidding-outcome handling on top of AdLoader. When the base class reports a win or a loss
 * and the loader is in bidding mode, it records the opposing loader, swaps load-mode flags 4 and
 * 8, computes a price in fen and asks the subclass to notify the server. It also holds
 * server-to-server bidding state: loadAfterInitS2S stores the token, price and notify URLs,
 * restarts timing and then calls the subclass's loadAfterInitNormalOrS2S to load the ad.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import strings.decode.util.StringDecoder;

import android.content.Context;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.config.EcpmAdjustConfig;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 支持竞价（含s2s）的广告加载器
 */
@Keep
public abstract class ABIDAdLoader extends AdLoader {

    /**
     * 竞胜广告源
     */
    protected AdLoader winEcpmAdLoader;
    /**
     * 是否竞胜，使用loadMode代替
     */
    @Deprecated
    protected boolean isBiddingSuccess;
    /**
     * 竞价胜利时的ecpm，单位分
     */
    protected int winAdLoaderEcpmFen;

    /**
     * 竟败广告源
     */
    protected AdLoader lossAdLoader;
    /**
     * 竟败广告源ecpm，单位分
     */
    protected int lossAdLoaderEcpmFen;

    /**
     * s2s 服务端竞价模式下拿到的ecpm
     */
    protected Double s2sEcpm;
    /**
     * Bidding token saved by loadAfterInitS2S together with s2sEcpm and the notify URLs.
     */
    protected String s2sToken;
    /**
     * s2s的竞价胜利通知
     */
    protected String winNotifyUrl;
    /**
     * s2s的竞价失败通知
     */
    protected String lossNotifyUrl;
    /**
     * 对照组广告源
     */
    protected AdLoader compareGroupAdLoader;

    /**
     * Adds no state of its own at construction; all arguments go straight to AdLoader.
     */
    @Keep
    public ABIDAdLoader(Context context, AdSource adResource, PositionConfigBean.PositionConfigItem
            positionConfigItem, IAdListener adWorkerAdListener, AdWorkerParams adWorkerParams, String
                                adLoaderKey) {
        super(context, adResource, positionConfigItem, adWorkerAdListener, adWorkerParams, adLoaderKey);
    }


    /**
     * 竞价失败
     */
    @Keep
    @Override
    protected void biddingECPMLoss(AdLoader adLoader) {
        super.biddingECPMLoss(adLoader);
        // Outside bidding mode nothing happens beyond the base handling. Flag 8 is added and 4
        // removed, the reverse of biddingECPMWin, so only one outcome flag is set at a time. The
        // winner and its fen price are stored before biddingLossNotifyServer runs, so the subclass
        // can read them.
        if (isBiddingMode()) {
            isBiddingSuccess = false;
            addLoadMode(8);
            removeLoadMode(4);
            winEcpmAdLoader = adLoader;
            winAdLoaderEcpmFen = calculateWinEcpmFenWhenLoss(adLoader.getEcpmByProperty());
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + winEcpmAdLoader.getEcpmByProperty()
                    + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + winAdLoaderEcpmFen + StringDecoder.decode(""));
            biddingLossNotifyServer();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + winAdLoaderEcpmFen);

            loadFailStat(StringDecoder.decode(""));
        }
    }

    /**
     * 竞败时候返回加载的ecpm
     *
     * @param ecpm 竞胜广告源的ecpm
     */
    @Keep
    protected int calculateWinEcpmFenWhenLoss(double ecpm) {
        // Adds the configured loss adjustment to the winner's ecpm, truncates to a whole unit and
        // multiplies by 100. For example, 12.345 plus 0.5 gives 12.845, which is truncated to 12
        // and returned as 1200, so any fractional part is lost.
        BigDecimal adjustEcpmPriceWhenLoss = EcpmAdjustConfig.getInstance().getAdjustEcpmPriceWhenLoss();
        // 竞胜广告源ecpm + 调整ecpm，取整后换算为分
        return BigDecimal.valueOf(ecpm).add(adjustEcpmPriceWhenLoss).setScale(0, RoundingMode.DOWN).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * 竞价成功
     */
    @Keep
    @Override
    protected void biddingECPMWin(AdLoader adLoader) {
        super.biddingECPMWin(adLoader);
        // The loser is stored before calculateWinEcpmFenWhenWin runs, because that method reads
        // lossAdLoader. The fen price is therefore ready before biddingWinNotifyServer is called.
        if (isBiddingMode()) {
            isBiddingSuccess = true;
            addLoadMode(4);
            removeLoadMode(8);
            lossAdLoader = adLoader;
            lossAdLoaderEcpmFen = calculateWinEcpmFenWhenWin();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + lossAdLoaderEcpmFen + StringDecoder.decode(""));
            biddingWinNotifyServer();
            LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode("") + lossAdLoaderEcpmFen);
        }
    }

    /**
     * 竞价胜利时候返回加载的ecpm
     */
    @Keep
    protected int calculateWinEcpmFenWhenWin() {
        BigDecimal adjustEcpmPriceWhenWin = EcpmAdjustConfig.getInstance().getAdjustEcpmPriceWhenWin();
        // A random whole number from 1 to 5, subtracted below as fen from this loader's own ecpm.
        double addLossPrice = Math.floor(1 + Math.random() * (5));
        // 竞价策略 = min（本广告源ecpm - 随机1~5分，竟败广告源ecpm + 调整价）
        double maxLossEcpm = (null == lossAdLoader) ? getEcpmByProperty() : lossAdLoader.getEcpmByProperty();
        return BigDecimal.valueOf(Math.min((getEcpmByProperty() - addLossPrice * 0.01), maxLossEcpm + adjustEcpmPriceWhenWin.doubleValue())).multiply(BigDecimal.valueOf(100)).intValue();
    }

    /**
     * 竞价胜利通知
     */
    @Keep
    abstract protected void biddingWinNotifyServer();

    /**
     * 竞价失败通知
     */
    @Keep
    abstract protected void biddingLossNotifyServer();

    /**
     * Every subclass reports ecpm calculation support unless it overrides this.
     */
    @Override
    public boolean isSupportCalculateECPM() {
        return true;
    }

    /**
     * Bidding is treated as server-to-server unless a subclass overrides this.
     */
    @Keep
    @Override
    protected boolean isBiddingModeS2s() {
        return true;
    }

    /**
     * 保存s2s相关
     *
     * @param s2sToken      竞价token
     * @param s2sEcpm       竞价ecpm
     * @param winNotifyUrl  竞价胜利的通知
     * @param lossNotifyUrl 竞价失败的通知
     */
    @Keep
    protected void loadAfterInitS2S(String s2sToken, Double s2sEcpm, String winNotifyUrl, String lossNotifyUrl) {
        // Order matters: the price and the timeout are set first, the price success is reported
        // next, and only then does loading resume through loadADWhenS2SSuccess.
        this.s2sToken = s2sToken;
        this.s2sEcpm = s2sEcpm;
        this.winNotifyUrl = winNotifyUrl;
        this.lossNotifyUrl = lossNotifyUrl;
        setCurADSourceEcpmPrice(s2sEcpm);
        resetLoadAdTimeOutHandler();
        biddingS2SGetPriceSuccess();
        loadADWhenS2SSuccess();
    }

    /**
     * 广告源初始化成功后处理
     */
    abstract protected void loadAfterInitNormalOrS2S();

    /**
     * Called once the s2s price is stored; the subclass's load step then runs with a freshly
     * started timer.
     */
    protected void loadADWhenS2SSuccess() {
        LogUtils.logd(AD_LOG_TAG, StringDecoder.decode("") + getSource().getSourceType() + StringDecoder.decode("") + positionId + StringDecoder.decode(""));
        // 重新开始记时
        startCountTime();
        loadAfterInitNormalOrS2S();
    }
}
