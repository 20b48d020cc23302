/*
 * Plain holder for one app entry: name, link, image, banner and package name, each stored through
 * its own setter. Only name, link and image have getters, so banner and package can be stored but
 * not read back through this class.
 */
package com.pelvetro.call;

/**
 * One entry of the app list served with the app settings.
 */
public class AppList {

    private String appName;
    private String appUrl;
    private String appImage;
    private String banner;
    private String packagename;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public String getAppImage() {
        return appImage;
    }

    public void setAppImage(String appImage) {
        this.appImage = appImage;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }
}
