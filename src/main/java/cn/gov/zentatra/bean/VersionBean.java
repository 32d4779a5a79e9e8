/*
 * Plain holder for an app version record, with string fields for URL, version, size, creator,
 * summary and title plus an integer code. It has getters and setters only and performs no checks.
 */
package cn.gov.zentatra.bean;

public class VersionBean {

    private String appUrl;
    private String appVersion;
    /**
     * Defaults to 0 when never set, while every String field here defaults to null.
     */
    private int appCode;
    /**
     * Held as a String, so any unit or format comes from whoever sets it.
     */
    private String appSize;
    private String creator;
    private String sumry;
    private String title;

    public int getAppCode() {
        return appCode;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCreator() {
        return creator;
    }

    public String getSumry() {
        return sumry;
    }

    public String getTitle() {
        return title;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setSumry(String sumry) {
        this.sumry = sumry;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
