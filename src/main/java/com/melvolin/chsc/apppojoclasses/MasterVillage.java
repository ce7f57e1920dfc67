/*
 * Data holder for one village row: its own id, the ids of every level above it (hobli, taluk and
 * district), and the village name as separate En and Kn strings. Because all parent ids sit on the
 * village itself, a list of villages can be filtered by district, taluk or hobli from this object
 * alone. The class only stores values and checks none of them.
 */
package com.melvolin.chsc.apppojoclasses;

public class MasterVillage {
    private Integer villageId;
    private Integer hobliId;
    private Integer talukId;
    private Integer districtId;
    private String villageNameEn;
    private String villageNameKn;

    public Integer getVillageId() {
        return villageId;
    }

    public void setVillageId(Integer villageId) {
        this.villageId = villageId;
    }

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

    public String getVillageNameEn() {
        return villageNameEn;
    }

    public void setVillageNameEn(String villageNameEn) {
        this.villageNameEn = villageNameEn;
    }

    public String getVillageNameKn() {
        return villageNameKn;
    }

    public void setVillageNameKn(String villageNameKn) {
        this.villageNameKn = villageNameKn;
    }
}
