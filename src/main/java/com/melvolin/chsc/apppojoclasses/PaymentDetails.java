/*
 * Data holder combining a land holding with its location. It carries the same area ids and names,
 * survey identifiers, owner numbers, owner name and extent fields as MasterOwner, plus a LandCode,
 * a ConSurveyNo string and latitude and longitude strings. It has no farmerId and does not
 * implement Serializable, so Java serialization rejects it where it accepts MasterOwner. No field
 * is derived from another: each getter returns whatever its setter last stored, or null.
 */
package com.melvolin.chsc.apppojoclasses;

public class PaymentDetails {
    /**
     * LandCode sits beside landId below. Both are independent Integers and nothing in the class
     * relates them.
     */
    private Integer LandCode;
    private Integer districtId;
    private String districtName;
    private Integer talukId;
    private String talukName;
    private Integer hobliId;
    private String hobliName;
    private Integer villageId;
    private String villageName;
    /**
     * There are three survey identifiers: surveyNo and ConSurveyNo as Strings and survey_no as an
     * Integer. Each is set on its own, with no conversion between them.
     */
    private String surveyNo;
    private String ConSurveyNo;
    private Integer survey_no;
    private String surnocNo;
    private String hissaNo;
    private Integer landId;
    /**
     * Coordinates are kept as Strings, so they must be parsed before numeric use.
     * Double.parseDouble throws on null or non-numeric text, so bad input fails at the parse, not
     * when it is stored.
     */
    private String latitude;
    private String longitude;

    /**
     * owner_no and main_owner_no are separate numbers stored without any relation between them.
     */
    private Integer owner_no;
    private Integer main_owner_no;
    private String ownerName;
    /**
     * Extent parts: ext_acre and ext_gunta are Integers while ext_fgunta is a Double, so only
     * ext_fgunta can hold a fraction.
     */
    private Integer ext_acre;
    private Integer ext_gunta;
    private Double ext_fgunta;
    /**
     * ResionType is a plain Integer code; this class defines no allowed values for it.
     */
    private Integer ResionType;
    /**
     * Extent is a separate String, kept apart from the numeric extent parts, so the two must be
     * set together to agree.
     */
    private String Extent;

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getTalukName() {
        return talukName;
    }

    public void setTalukName(String talukName) {
        this.talukName = talukName;
    }

    public String getHobliName() {
        return hobliName;
    }

    public void setHobliName(String hobliName) {
        this.hobliName = hobliName;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }


    public Integer getTalukId() {
        return talukId;
    }

    public void setTalukId(Integer talukId) {
        this.talukId = talukId;
    }


    public Integer getHobliId() {
        return hobliId;
    }

    public void setHobliId(Integer hobliId) {
        this.hobliId = hobliId;
    }



    public Integer getVillageId() {
        return villageId;
    }

    public void setVillageId(Integer villageId) {
        this.villageId = villageId;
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

    /**
     * Returns the raw stored text. No formatting or range check is applied to the coordinate.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public Integer getLandCode() {
        return LandCode;
    }

    public void setLandCode(Integer landCode) {
        LandCode = landCode;
    }

    public String getConSurveyNo() {
        return ConSurveyNo;
    }

    /**
     * Stores the String as given; nothing ties it to surveyNo or survey_no.
     */
    public void setConSurveyNo(String conSurveyNo) {
        ConSurveyNo = conSurveyNo;
    }
}
