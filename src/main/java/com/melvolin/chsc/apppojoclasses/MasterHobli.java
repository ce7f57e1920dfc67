/*
 * Data holder for one hobli row: its own id, the ids of the taluk and district above it, and its
 * name held as separate En and Kn strings. Nothing here chooses between the two names; the caller
 * picks the getter it needs.
 */
package com.melvolin.chsc.apppojoclasses;

public class MasterHobli {
    private Integer hobliId;
    /**
     * Parent ids are stored as plain values, not object references, so nothing checks that they
     * match an existing taluk or district.
     */
    private Integer talukId;
    private Integer districtId;
    private String hobliNameEn;
    private String hobliNameKn;

    public Integer getHobliId() {
        return hobliId;
    }

    public void setHobliId(Integer hobliId) {
        this.hobliId = hobliId;
    }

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

    public String getHobliNameEn() {
        return hobliNameEn;
    }

    public void setHobliNameEn(String hobliNameEn) {
        this.hobliNameEn = hobliNameEn;
    }

    public String getHobliNameKn() {
        return hobliNameKn;
    }

    public void setHobliNameKn(String hobliNameKn) {
        this.hobliNameKn = hobliNameKn;
    }
}
