/*
 * Holds one machine listing with plain accessors and no logic: the machine's identity and
 * category, its rate and rate parameter, image paths, status and reason, descriptive text, owner,
 * and the centre and area codes. Most fields have a getter and setter. The category name, make,
 * centre name, district code and taluk code have setters only, so they can be stored but not read
 * through this type.
 */
package com.melvolin.chsc.javaObjects;

import java.io.Serializable;

/**
 * Serializable, so an instance can be put into an Intent extra or a Bundle with putExtra or
 * putSerializable.
 */
public class Machineryobj implements Serializable {
    private Integer machineId;
    private String machineName;
    private Integer machineCategoryId;
    private String machineCategory;
    private String machineMake;
    /**
     * Held as text, unlike TrackBooking's Double rate, so any arithmetic on it needs the value
     * parsed first.
     */
    private String rate;
    private Integer machineRateId;
    private String rateParameterName;
    private String rateParameterSymbol;
    /**
     * The thumbnail and the full image path are separate fields, and both can be read back.
     */
    private String thumbImagePath;
    private String imagePath;
    private String machineStatus;
    /**
     * The reason is kept beside machineStatus as its own field, with no link enforced between
     * them.
     */
    private String machineStatusReason;
    private String description;
    private String details;
    private String machineOwnerType;
    private String ownerName;
    private Integer chscId;
    private String chscName;
    private Integer districtCode;
    private Integer talukCode;

    public Integer getMachineId() {
        return machineId;
    }

    public void setMachineId(Integer machineId) {
        this.machineId = machineId;
    }

    public String getMachineName() {
        return machineName;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public Integer getMachineCategoryId() {
        return machineCategoryId;
    }

    public void setMachineCategoryId(Integer machineCategoryId) {
        this.machineCategoryId = machineCategoryId;
    }

    public void setMachineCategory(String machineCategory) {
        this.machineCategory = machineCategory;
    }

    public void setMachineMake(String machineMake) {
        this.machineMake = machineMake;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public Integer getMachineRateId() {
        return machineRateId;
    }

    public void setMachineRateId(Integer machineRateId) {
        this.machineRateId = machineRateId;
    }

    public String getRateParameterName() {
        return rateParameterName;
    }

    public void setRateParameterName(String rateParameterName) {
        this.rateParameterName = rateParameterName;
    }

    public String getRateParameterSymbol() {
        return rateParameterSymbol;
    }

    public void setRateParameterSymbol(String rateParameterSymbol) {
        this.rateParameterSymbol = rateParameterSymbol;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getMachineStatus() {
        return machineStatus;
    }

    public void setMachineStatus(String machineStatus) {
        this.machineStatus = machineStatus;
    }

    public String getMachineStatusReason() {
        return machineStatusReason;
    }

    public void setMachineStatusReason(String machineStatusReason) {
        this.machineStatusReason = machineStatusReason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMachineOwnerType() {
        return machineOwnerType;
    }

    public void setMachineOwnerType(String machineOwnerType) {
        this.machineOwnerType = machineOwnerType;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public Integer getChscId() {
        return chscId;
    }

    public void setChscId(Integer chscId) {
        this.chscId = chscId;
    }

    public void setChscName(String chscName) {
        this.chscName = chscName;
    }

    public void setDistrictCode(Integer districtCode) {
        this.districtCode = districtCode;
    }

    public void setTalukCode(Integer talukCode) {
        this.talukCode = talukCode;
    }
}
