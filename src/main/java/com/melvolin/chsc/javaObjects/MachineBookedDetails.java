/*
 * Holds the chsc, farmer, booking status and machine category ids together with a from time and a
 * to time, through plain getters and setters with no validation.
 */
package com.melvolin.chsc.javaObjects;

public class MachineBookedDetails {
    private Integer chscId;
    private Integer farmerId;
    private Integer bookingStatusId;
    private Integer machineCategoryId;
    /**
     * Times are plain Strings; nothing here parses them or checks that the from time precedes the
     * to time, and both stay null until set.
     */
    private String fromTime;
    private String toTime;

    public Integer getChscId() {
        return chscId;
    }

    public void setChscId(Integer chscId) {
        this.chscId = chscId;
    }

    public Integer getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(Integer farmerId) {
        this.farmerId = farmerId;
    }

    public Integer getBookingStatusId() {
        return bookingStatusId;
    }

    public void setBookingStatusId(Integer bookingStatusId) {
        this.bookingStatusId = bookingStatusId;
    }

    public Integer getMachineCategoryId() {
        return machineCategoryId;
    }

    public void setMachineCategoryId(Integer machineCategoryId) {
        this.machineCategoryId = machineCategoryId;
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
