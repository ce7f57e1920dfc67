/*
 * Carries the values gathered for finalizing a machine booking: field and chsc coordinates,
 * distance and charge amounts, machine and farmer ids, land record numbers, dates and times,
 * payment details and a delivery address. It only stores values; no total is computed from its
 * parts, so callers must set each amount and keep related fields consistent. It is Serializable,
 * and every field is of a serializable type.
 */
package com.melvolin.chsc.javaObjects;

import java.io.Serializable;
import java.util.Date;

/**
 * Without a declared serialVersionUID, any change to the fields alters the computed one and breaks
 * reading older serialized copies.
 */
public class RateDetailsForFinalizing implements Serializable{

    private Double fieldLat;
    private Double fieldLong;
    /**
     * Distance, per-km charge and transport total are independent fields: setting totalKm to 10
     * and perKmCharges to 5 does not set totalTransportationCharges to 50.
     */
    private Double totalKm;
    private Double perKmCharges;
    private Double totalTransportationCharges;
    private Double totalAmount;
    /**
     * Likewise, noOfUnits times chargesPerUnit is not kept in totalCharges, and totalAmount is not
     * the sum of the other charges.
     */
    private Double noOfUnits;
    private Double chargesPerUnit;
    private Double totalCharges;

    /**
     * chsclat and chsclong are held apart from fieldLat and fieldLong; totalKm is not derived from
     * the two pairs here.
     */
    private Double chsclat;
    private Double chsclong;
    private Integer chscCode;

    /**
     * Times are Strings with no format checked here.
     */
    private String fromTime;
    private String toTime;

    /**
     * Ids are boxed Integers, so an unset one is null, and unboxing it throws a
     * NullPointerException.
     */
    private Integer machineId;
    private Integer machineCategory;
    private Integer machineRateId;
    private Integer famerid;
    /**
     * paymentAmount is separate from totalAmount; nothing here compares them.
     */
    private Double paymentAmount;
    private Integer selcetedPaymentMode;
    /**
     * sureyNo is an Integer while surnocNo and hissaNo are Strings, so only the last two accept
     * non-numeric text.
     */
    private Integer sureyNo;
    private String surnocNo;
    private String hissaNo;
    /**
     * Each date exists twice, as a String and as a Date (fromDateToSend and toDateToSend). The
     * setters update only one form, so the caller must keep both in step.
     */
    private String fromDate;
    private Date fromDateToSend;
    private Date toDateToSend;
    private String toDate;
    /**
     * bookingdate is also a String, and no code here relates it to fromDate or toDate.
     */
    private String bookingdate;
    private Integer dc;
    private Integer tc;
    private Integer hc;

    private String deliveryAddress;
    /**
     * The only field with an initializer, so a new object reports an address type of 0 rather than
     * null.
     */
    private Integer addressType=0;
    private Integer vc;

    /**
     * Current coordinates are stored apart from the field and chsc ones and are not compared with
     * them.
     */
    private Double currentLat;
    private Double currentLong;

    public Double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(Double currentLat) {
        this.currentLat = currentLat;
    }

    public Double getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(Double currentLong) {
        this.currentLong = currentLong;
    }

    public Integer getSelcetedPaymentMode() {
        return selcetedPaymentMode;
    }

    public void setSelcetedPaymentMode(Integer selcetedPaymentMode) {
        this.selcetedPaymentMode = selcetedPaymentMode;
    }

    public Double getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(Double paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    /**
     * Returns 0 until setAddressType is called; passing null to that setter then makes this return
     * null.
     */
    public Integer getAddressType() {
        return addressType;
    }

    public void setAddressType(Integer addressType) {
        this.addressType = addressType;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * Returns the stored Date itself; Date is mutable, so changing the result changes this object.
     */
    public Date getFromDateToSend() {
        return fromDateToSend;
    }

    /**
     * Stores the caller's Date reference, so later changes to that Date show through here.
     */
    public void setFromDateToSend(Date fromDateToSend) {
        this.fromDateToSend = fromDateToSend;
    }

    public Date getToDateToSend() {
        return toDateToSend;
    }

    public void setToDateToSend(Date toDateToSend) {
        this.toDateToSend = toDateToSend;
    }

    public Integer getFamerid() {
        return famerid;
    }

    public void setFamerid(Integer famerid) {
        this.famerid = famerid;
    }

    public Integer getSureyNo() {
        return sureyNo;
    }

    public void setSureyNo(Integer sureyNo) {
        this.sureyNo = sureyNo;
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

    public Integer getMachineId() {
        return machineId;
    }

    public void setMachineId(Integer machineId) {
        this.machineId = machineId;
    }

    public Integer getMachineCategory() {
        return machineCategory;
    }

    public void setMachineCategory(Integer machineCategory) {
        this.machineCategory = machineCategory;
    }

    public Integer getMachineRateId() {
        return machineRateId;
    }

    public void setMachineRateId(Integer machineRateId) {
        this.machineRateId = machineRateId;
    }

    public Double getFieldLat() {
        return fieldLat;
    }

    public void setFieldLat(Double fieldLat) {
        this.fieldLat = fieldLat;
    }

    public Double getFieldLong() {
        return fieldLong;
    }

    public void setFieldLong(Double fieldLong) {
        this.fieldLong = fieldLong;
    }

    public Double getTotalKm() {
        return totalKm;
    }

    public void setTotalKm(Double totalKm) {
        this.totalKm = totalKm;
    }

    public Double getPerKmCharges() {
        return perKmCharges;
    }

    public void setPerKmCharges(Double perKmCharges) {
        this.perKmCharges = perKmCharges;
    }

    public Double getTotalTransportationCharges() {
        return totalTransportationCharges;
    }

    public void setTotalTransportationCharges(Double totalTransportationCharges) {
        this.totalTransportationCharges = totalTransportationCharges;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBookingdate() {
        return bookingdate;
    }

    public void setBookingdate(String bookingdate) {
        this.bookingdate = bookingdate;
    }

    public Integer getDc() {
        return dc;
    }

    public void setDc(Integer dc) {
        this.dc = dc;
    }

    public Integer getTc() {
        return tc;
    }

    public void setTc(Integer tc) {
        this.tc = tc;
    }

    public Integer getHc() {
        return hc;
    }

    public void setHc(Integer hc) {
        this.hc = hc;
    }

    public Integer getVc() {
        return vc;
    }

    public void setVc(Integer vc) {
        this.vc = vc;
    }

    public Integer getChscCode() {
        return chscCode;
    }

    public void setChscCode(Integer chscCode) {
        this.chscCode = chscCode;
    }

    public Double getChsclat() {
        return chsclat;
    }

    public void setChsclat(Double chsclat) {
        this.chsclat = chsclat;
    }

    public Double getChsclong() {
        return chsclong;
    }

    public void setChsclong(Double chsclong) {
        this.chsclong = chsclong;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public Double getNoOfUnits() {
        return noOfUnits;
    }

    public void setNoOfUnits(Double noOfUnits) {
        this.noOfUnits = noOfUnits;
    }

    public Double getChargesPerUnit() {
        return chargesPerUnit;
    }

    public void setChargesPerUnit(Double chargesPerUnit) {
        this.chargesPerUnit = chargesPerUnit;
    }

    public Double getTotalCharges() {
        return totalCharges;
    }

    public void setTotalCharges(Double totalCharges) {
        this.totalCharges = totalCharges;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}
