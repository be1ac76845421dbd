/*
 * Plain holder of update data: the notes text, an urgency type, the version string, how to update,
 * and the download address.
 */
package com.calvevia.play.bean;

/**
 * 版本更新信息
 */
public class VersionBean {

    private String device;//更新说明
    private int type;//1=强烈建议更新
    /**
     * Kept as a string; this class does not compare it with the installed version.
     */
    private String version;
    private int updateMode;//1=应用内下载，其他打开应用市场
    private String updateUrl;

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}
