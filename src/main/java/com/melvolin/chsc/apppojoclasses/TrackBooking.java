/*
 * Holds one booking as the server describes it: machine, dates, rate, status and a booking
 * position, all nullable and all with plain accessors. It extends MasterChsc, and BookingHistory
 * extends it in turn. TrackAdaptor reads the machine name, the two dates, the rate and its symbol,
 * the status and the thumbnail path to fill a row, and it uses the rate parameter id to choose the
 * date pattern.
 */
package com.melvolin.chsc.apppojoclasses;

public class TrackBooking extends MasterChsc {
    private Integer bookingId;
    private Integer machineId;
    private String machineName;
    private Integer machineCategoryId;
    private String machineStatus;
    private String description;
    private String details;
    /**
     * When null, TrackAdaptor shows the camera drawable and does not call Picasso.
     */
    private String thumbImagePath;
    /**
     * Kept as the server's text; TrackAdaptor parses both dates with the pattern
     * yyyy-MM-dd'T'HH:mm:ss and shows the text unchanged when it does not match.
     */
    private String fromDate;
    private String toDate;
    /**
     * Boxed, so it can be null; TrackAdaptor shows it followed directly by rateParameterSymbol.
     */
    private Double rate;
    private String status;
    private Integer statusId;
    /**
     * TrackAdaptor compares this with Integer.valueOf(5).equals, so a null id takes the
     * date-and-time pattern rather than throwing.
     */
    private Integer rateParameterID;
    private String rateParameterName;
    private String rateParameterSymbol;
    private Double bookingLat;
    private Double bookingLong;

    public Integer getBookingId() {
        return bookingId;
    }

    public void setBookingId(Integer bookingId) {
        this.bookingId = bookingId;
    }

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

    public String getMachineStatus() {
        return machineStatus;
    }

    public void setMachineStatus(String machineStatus) {
        this.machineStatus = machineStatus;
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

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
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

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Integer getRateParameterID() {
        return rateParameterID;
    }

    public void setRateParameterID(Integer rateParameterID) {
        this.rateParameterID = rateParameterID;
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

    public Double getBookingLat() {
        return bookingLat;
    }

    public void setBookingLat(Double bookingLat) {
        this.bookingLat = bookingLat;
    }

    public Double getBookingLong() {
        return bookingLong;
    }

    public void setBookingLong(Double bookingLong) {
        this.bookingLong = bookingLong;
    }
}
