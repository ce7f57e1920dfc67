/*
 * Serializable record of one land holding linked to a farmer: district, taluk, hobli and village
 * each as an id plus a display name, survey identifiers, a land id, owner numbers and name, and
 * the extent. Several facts appear twice in different types. surveyNo is a String beside survey_no
 * as an Integer, and the extent exists both as the ext_acre, ext_gunta and ext_fgunta parts and as
 * the Extent string. The class never derives one form from the other, so whoever fills it must set
 * both forms to keep them in agreement. All fields start null.
 */
package com.melvolin.chsc.apppojoclasses;

import java.io.Serializable;

public class MasterOwner implements Serializable {
    /**
     * This uses the same Integer farmerId field as MasterLoginDetails and MasterChsc, which lets
     * callers match records. The link is not enforced here.
     */
    private Integer farmerId;
    private Integer districtId;
    /**
     * Each area is stored as both an id and a name. The name is not looked up from the id, so the
     * two can disagree if they are set from different sources.
     */
    private String districtName;
    private Integer talukId;
    private String talukName;
    private Integer hobliId;
    private String hobliName;
    private Integer villageId;
    private String villageName;
    /**
     * surveyNo is a String and survey_no is an Integer. They are independent fields with no
     * conversion between them, so setting one leaves the other unchanged.
     */
    private String surveyNo;
    private Integer survey_no;
    /**
     * surnocNo and hissaNo are kept as Strings, so any non-numeric characters in these identifiers
     * survive unchanged.
     */
    private String surnocNo;
    private String hissaNo;
    private Integer landId;

    /**
     * owner_no and main_owner_no are stored as separate numbers; the class does not relate one to
     * the other.
     */
    private Integer owner_no;
    private Integer main_owner_no;
    private String ownerName;
    /**
     * Extent parts: ext_acre and ext_gunta are Integers while ext_fgunta is a Double, so only
     * ext_fgunta can carry a fractional value.
     */
    private Integer ext_acre;
    private Integer ext_gunta;
    private Double ext_fgunta;
    /**
     * ResionType is a plain Integer with no set of allowed values defined in this class.
     */
    private Integer ResionType;
    /**
     * Extent is a ready-made String stored separately from the numeric parts above. Updating those
     * parts does not change it.
     */
    private String Extent;

    public Integer getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(Integer farmerId) {
        this.farmerId = farmerId;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public Integer getTalukId() {
        return talukId;
    }

    public void setTalukId(Integer talukId) {
        this.talukId = talukId;
    }

    public String getTalukName() {
        return talukName;
    }

    public void setTalukName(String talukName) {
        this.talukName = talukName;
    }

    public Integer getHobliId() {
        return hobliId;
    }

    public void setHobliId(Integer hobliId) {
        this.hobliId = hobliId;
    }

    public String getHobliName() {
        return hobliName;
    }

    public void setHobliName(String hobliName) {
        this.hobliName = hobliName;
    }

    public Integer getVillageId() {
        return villageId;
    }

    public void setVillageId(Integer villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public String getSurveyNo() {
        return surveyNo;
    }

    public void setSurveyNo(String surveyNo) {
        this.surveyNo = surveyNo;
    }

    public Integer getSurvey_no() {
        return survey_no;
    }

    public void setSurvey_no(Integer survey_no) {
        this.survey_no = survey_no;
    }

    public String getSurnocNo() {
        return surnocNo;
    }

    public void setSurnocNo(String surnocNo) {
        this.surnocNo = surnocNo;
    }

    public String getHissaNo() {
        return hissaNo;
    }

    public void setHissaNo(String hissaNo) {
        this.hissaNo = hissaNo;
    }

    public Integer getLandId() {
        return landId;
    }

    public void setLandId(Integer landId) {
        this.landId = landId;
    }

    public Integer getOwner_no() {
        return owner_no;
    }

    public void setOwner_no(Integer owner_no) {
        this.owner_no = owner_no;
    }



    public Integer getMain_owner_no() {
        return main_owner_no;
    }

    public void setMain_owner_no(Integer main_owner_no) {
        this.main_owner_no = main_owner_no;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getExt_acre() {
        return ext_acre;
    }

    public void setExt_acre(Integer ext_acre) {
        this.ext_acre = ext_acre;
    }

    public Integer getExt_gunta() {
        return ext_gunta;
    }

    public void setExt_gunta(Integer ext_gunta) {
        this.ext_gunta = ext_gunta;
    }

    public Double getExt_fgunta() {
        return ext_fgunta;
    }

    public void setExt_fgunta(Double ext_fgunta) {
        this.ext_fgunta = ext_fgunta;
    }

    public Integer getResionType() {
        return ResionType;
    }

    public void setResionType(Integer resionType) {
        ResionType = resionType;
    }

    public String getExtent() {
        return Extent;
    }

    public void setExtent(String extent) {
        Extent = extent;
    }
}
