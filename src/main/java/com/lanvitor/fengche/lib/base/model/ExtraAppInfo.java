/*
 * Bundle of a host application's settings: six service addresses plus a version and an application
 * name, all set once in the constructor and only read afterwards through getters.
 */
package com.lanvitor.fengche.lib.base.model;

/**
 * 宿主应用的信息：各服务的地址（以 / 结尾），版本号与应用名。
 */
public class ExtraAppInfo {
    private String baseUrl;
    private String erpUrl;
    private String epcUrl;
    private String auctionUrl;
    private String unionUrl;
    private String detectingUrl;
    private String version;
    private String appName;

    /**
     * Arguments are stored exactly as given, with no null check or normalization, so an address
     * missing its trailing slash is kept that way and callers joining paths onto it get no
     * correction.
     */
    public ExtraAppInfo(String baseUrl, String erpUrl, String epcUrl, String auctionUrl, String unionUrl,
                        String detectingUrl, String version, String appName) {
        this.baseUrl = baseUrl;
        this.erpUrl = erpUrl;
        this.epcUrl = epcUrl;
        this.auctionUrl = auctionUrl;
        this.unionUrl = unionUrl;
        this.detectingUrl = detectingUrl;
        this.version = version;
        this.appName = appName;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getErpUrl() {
        return erpUrl;
    }

    public String getEpcUrl() {
        return epcUrl;
    }

    public String getAuctionUrl() {
        return auctionUrl;
    }

    public String getUnionUrl() {
        return unionUrl;
    }

    public String getDetectingUrl() {
        return detectingUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getAppName() {
        return appName;
    }
}
