/*
 * Mutable bean holding six address strings. Each string has its own getter and setter, and none of
 * them are validated. AppUrls appends a path to the sso value of the release Host, so the values
 * are used as base addresses without a trailing slash.
 */
package com.lanvitor.apps.workbench.data.bean;

public class Host {
    private String consumerloan;
    private String h5;
    private String shield;
    /**
     * If this is null when AppUrls loads, string concatenation produces a link that begins with
     * "null".
     */
    private String sso;
    private String h5Setting;
    private String consumerloanRN;


    public String getH5Setting() {
        return h5Setting;
    }

    public void setH5Setting(String h5Setting) {
        this.h5Setting = h5Setting;
    }

    public String getConsumerloan() {
        return consumerloan;
    }

    public void setConsumerloan(String consumerloan) {
        this.consumerloan = consumerloan;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getShield() {
        return shield;
    }

    public void setShield(String shield) {
        this.shield = shield;
    }

    public String getSso() {
        return sso;
    }

    public void setSso(String sso) {
        this.sso = sso;
    }

    public String getConsumerloanRN() {
        return consumerloanRN;
    }

    public void setConsumerloanRN(String consumerloanRN) {
        this.consumerloanRN = consumerloanRN;
    }
}
