/*
 * Links a machine id and a booking status id to a booked-dates value; all three start null, and
 * the setters store whatever they are given.
 */
package com.melvolin.chsc.javaObjects;

public class MachineBookedDates {
    private Integer bookingStatusId;
    /**
     * Kept as one String with no format enforced, so readers must parse it themselves.
     */
    private String machineBookedDates;
    private Integer machineId;

    public Integer getBookingStatusId() {
        return bookingStatusId;
    }

    public void setBookingStatusId(Integer bookingStatusId) {
        this.bookingStatusId = bookingStatusId;
    }

    public Integer getMachineId() {
        return machineId;
    }

    public void setMachineId(Integer machineId) {
        this.machineId = machineId;
    }

    public String getMachineBookedDates() {
        return machineBookedDates;
    }

    public void setMachineBookedDates(String machineBookedDates) {
        this.machineBookedDates = machineBookedDates;
    }
}
