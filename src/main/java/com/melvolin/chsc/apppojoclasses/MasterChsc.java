/*
 * Serializable record for one centre identified by chscId, holding its name, address, a free-text
 * location, a linked farmer id, four area codes and a latitude/longitude pair. Every field is an
 * Integer, String or Double, all of which are serializable, so whole instances can be written with
 * Java serialization without any custom handling. All fields start null and are only filled
 * through the setters.
 */
package com.melvolin.chsc.apppojoclasses;

import java.io.Serializable;

public class MasterChsc implements Serializable {
    private Integer chscId;
    private String chscName;
    private String chscAddress;
    private String location;

    /**
     * This uses the same Integer farmerId field as MasterLoginDetails and MasterOwner, which lets
     * callers match records. Nothing here enforces that the id exists.
     */
    private Integer farmerId;
    /**
     * Area codes run from district down to village. Each is nullable and set on its own, so the
     * class does not check that they describe one consistent hierarchy.
     */
    private Integer districtCode;
    private Integer talukCode;
    private Integer hobliCode;
    private Integer villageCode;

    /**
     * Coordinates are held as Double here, unlike the String latitude and longitude in
     * PaymentDetails, so moving values between the two classes needs parsing or formatting.
     */
    private Double chscLat;
    private Double chscLong;

    public Double getChscLat() {
        return chscLat;
    }

    public void setChscLat(Double chscLat) {
        this.chscLat = chscLat;
    }

    public Double getChscLong() {
        return chscLong;
    }

    public void setChscLong(Double chscLong) {
        this.chscLong = chscLong;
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

    public Integer getHobliCode() {
        return hobliCode;
    }

    public void setHobliCode(Integer hobliCode) {
        this.hobliCode = hobliCode;
    }

    public Integer getVillageCode() {
        return villageCode;
    }

    public void setVillageCode(Integer villageCode) {
        this.villageCode = villageCode;
    }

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

    public String getChscAddress() {
        return chscAddress;
    }

    public void setChscAddress(String chscAddress) {
        this.chscAddress = chscAddress;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Integer getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(Integer farmerId) {
        this.farmerId = farmerId;
    }
}
