package com.melvolin.chsc.javaObjects;

public class ChscRegister {
    private Integer chscId;
    private String chscName;
    private Integer districtCode;
    private Integer talukCode;

    public Integer getChscId() {
        return chscId;
    }

    public void setChscId(Integer chscId) {
        this.chscId = chscId;
    }

    public String getChscName() {
        return chscName;
    }

    public void setChscName(String chscName) {
        this.chscName = chscName;
    }

    public Integer getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(Integer districtCode) {
        this.districtCode = districtCode;
    }

    public Integer getTalukCode() {
        return talukCode;
    }

    public void setTalukCode(Integer talukCode) {
        this.talukCode = talukCode;
    }
}
