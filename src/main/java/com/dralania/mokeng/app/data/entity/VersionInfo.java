/*
 * Describes the result of an app update check: where to download the package, the newest version
 * string, change notes, and four independent flags for whether to update, whether it is forced,
 * whether to download by URL, and whether to download silently. All flags read false and all
 * strings read null until set.
 */
package com.dralania.mokeng.app.data.entity;

public class VersionInfo {

    private String apkUrl;              // 更新地址
    private String nowNewVersion;       // 最新版本号字符串
    /**
     * The getter is isUpdate() and the setter is setUpdate(), not setIsUpdate().
     */
    private boolean isUpdate;           // 是否更新
    /**
     * Nothing links this flag to isUpdate, so forceUpdate can be true while isUpdate is false.
     */
    private boolean forceUpdate;        // 是否强制更新
    private boolean downloadByUrl;      // 是否使用更新链接更新app
    private boolean silentDownload;     // 是否静默下载
    private String updateDescription;   // 更新内容

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getNowNewVersion() {
        return nowNewVersion;
    }

    public void setNowNewVersion(String nowNewVersion) {
        this.nowNewVersion = nowNewVersion;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isDownloadByUrl() {
        return downloadByUrl;
    }

    public void setDownloadByUrl(boolean downloadByUrl) {
        this.downloadByUrl = downloadByUrl;
    }

    public boolean isSilentDownload() {
        return silentDownload;
    }

    public void setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
    }
}
