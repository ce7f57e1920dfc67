package com.melvolin.chsc.javaObjects;

public class BookingHistory {
    private Integer bookingId;
    private Integer machineId;
    private String machineName;
    private String imagePath;
    private String fromDate;
    private String toDate;
    private Double rate;
    private String status;
    private Integer statusId;
    private Integer rateParameterID;
    private String rateParameterName;
    private String rateParameterSymbol;

    public void setBookingId(Integer bookingId) {
        this.bookingId = bookingId;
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

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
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

    public void setRateParameterName(String rateParameterName) {
        this.rateParameterName = rateParameterName;
    }

    public String getRateParameterSymbol() {
        return rateParameterSymbol;
    }

    public void setRateParameterSymbol(String rateParameterSymbol) {
        this.rateParameterSymbol = rateParameterSymbol;
    }
}
