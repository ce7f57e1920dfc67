/*
 * Holds an operator presence id plus a start and end time and a lunch start and end time. Each
 * time is split into separate hour and minute fields, set and read through plain accessors.
 */
package com.melvolin.chsc.javaObjects;

public class BookingTime {

    /**
     * Nothing here ties this id to the times; it is stored on its own.
     */
    private Integer operatorPresenceId;
    /**
     * All fields are boxed, so any part that is never set is null, and unboxing it to int throws a
     * NullPointerException.
     */
    private Integer lunchStartHr;
    private Integer lunchStartmin;
    private Integer lunchEndHr;
    private Integer lunchEndmin;

    /**
     * No setter checks ranges or that an end comes after its start; a value such as 25 for an hour
     * is stored as given.
     */
    private Integer starthr;
    private Integer endhr;
    private Integer startmin;
    private Integer endmin;



    public Integer getOperatorPresenceId() {
        return operatorPresenceId;
    }

    public void setOperatorPresenceId(Integer operatorPresenceId) {
        this.operatorPresenceId = operatorPresenceId;
    }

    public Integer getLunchStartHr() {
        return lunchStartHr;
    }

    public void setLunchStartHr(Integer lunchStartHr) {
        this.lunchStartHr = lunchStartHr;
    }

    public Integer getLunchStartmin() {
        return lunchStartmin;
    }

    public void setLunchStartmin(Integer lunchStartmin) {
        this.lunchStartmin = lunchStartmin;
    }

    public Integer getLunchEndHr() {
        return lunchEndHr;
    }

    public void setLunchEndHr(Integer lunchEndHr) {
        this.lunchEndHr = lunchEndHr;
    }

    public Integer getLunchEndmin() {
        return lunchEndmin;
    }

    public void setLunchEndmin(Integer lunchEndmin) {
        this.lunchEndmin = lunchEndmin;
    }

    public Integer getStarthr() {
        return starthr;
    }

    public void setStarthr(Integer starthr) {
        this.starthr = starthr;
    }

    public Integer getEndhr() {
        return endhr;
    }

    public void setEndhr(Integer endhr) {
        this.endhr = endhr;
    }

    public Integer getStartmin() {
        return startmin;
    }

    public void setStartmin(Integer startmin) {
        this.startmin = startmin;
    }

    public Integer getEndmin() {
        return endmin;
    }

    public void setEndmin(Integer endmin) {
        this.endmin = endmin;
    }
}
