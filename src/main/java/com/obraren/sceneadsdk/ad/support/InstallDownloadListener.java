/*
 * Forwards CSJ download callbacks to the install-reminder flow. The constructor copies the
 * loader's scene ad id, position id, source type and ad type into an InstallAppData. The first
 * active callback of a download run adds the file path and passes the data to
 * InstallReminderManager.scan. Failure or finish clears the flag, so a later run reports again.
 */
package com.obraren.sceneadsdk.ad.support;

import strings.decode.util.StringDecoder;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.installReminder.InstallReminderManager;
import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

/**
 * 穿山甲下载监听，执行安装提醒逻辑
 */
public class InstallDownloadListener implements TTAppDownloadListener {

    /**
     * Limits the scan to once per download run; onDownloadFailed and onDownloadFinished reset it.
     */
    private boolean activeReported = false;
    private InstallAppData appData;

    /**
     * With a null loader, appData stays null and active downloads never trigger a scan.
     */
    public InstallDownloadListener(AdLoader adLoader) {
        if (adLoader != null) {
            appData = new InstallAppData();
            appData.setAdPlacement(adLoader.getSceneAdId());
            appData.setAdResourceId(adLoader.getPositionId());
            if (adLoader.getSource() != null) {
                appData.setAdSource(adLoader.getSource().getSourceType());
            }
            appData.setAdType(String.valueOf(adLoader.getAdType()));
        }
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        if (!activeReported) {
            activeReported = true;
            recordDownload(fileName, appName);

            if (appData != null) {
                appData.setFilePath(fileName);
                InstallReminderManager.getInstance().scan(appData);
            }
        }
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        activeReported = false;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        recordDownload(fileName, appName);

        activeReported = false;
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        // An install is only logged, with the file name and app name.
        String info = fileName + StringDecoder.decode("") + appName;
        LogUtils.loge(StringDecoder.decode(""), info);
    }

    private void recordDownload(String fileName, String appName) {
    }
}
