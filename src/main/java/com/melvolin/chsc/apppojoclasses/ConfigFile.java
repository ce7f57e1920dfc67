/*
 * Holds three values with plain getters and setters: an integer version code, a link, and a
 * mandatory field kept as text. It has no logic, and a null means the value was never set.
 */
package com.melvolin.chsc.apppojoclasses;

public class ConfigFile {
    private Integer versionCode;
    private String link;
    private String mandatory;

    public Integer getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getMandatory() {
        return mandatory;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }
}
