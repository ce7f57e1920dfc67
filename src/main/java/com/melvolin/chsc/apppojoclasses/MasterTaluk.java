/*
 * Holds a taluk's id, a district id and a name in the field talukNameKn, each with a plain getter
 * and setter. Values are stored as given, null included, with no checks.
 */
package com.melvolin.chsc.apppojoclasses;

public class MasterTaluk {
    private Integer talukId;
    private Integer districtId;
    private String talukNameKn;

    public Integer getTalukId() {
        return talukId;
    }

    public void setTalukId(Integer talukId) {
        this.talukId = talukId;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getTalukNameKn() {
        return talukNameKn;
    }

    public void setTalukNameKn(String talukNameKn) {
        this.talukNameKn = talukNameKn;
    }
}
