/*
 * Serializable record of one farmer's login data: a numeric id, a UIN string, name, mobile number,
 * IMEI string and an active-status string. Values are stored exactly as given, with no validation
 * or formatting in any setter.
 */
package com.melvolin.chsc.apppojoclasses;

import java.io.Serializable;

public class MasterLoginDetails implements Serializable {
    private Integer farmerId;
    private String farmerUIN;
    private String farmerName;
    /**
     * The mobile number is held as a String, which keeps leading zeros or a plus sign that an
     * integer type would drop.
     */
    private String mobileNo;
    private String imei;
    /**
     * Status is free text rather than a boolean. The class does not restrict which values it may
     * hold, so callers must compare strings.
     */
    private String activeStatus;

    public Integer getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(Integer farmerId) {
        this.farmerId = farmerId;
    }

    public String getFarmerUIN() {
        return farmerUIN;
    }

    public void setFarmerUIN(String farmerUIN) {
        this.farmerUIN = farmerUIN;
    }

    public String getFarmerName() {
        return farmerName;
    }

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }
}
