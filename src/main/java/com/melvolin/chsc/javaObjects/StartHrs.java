/*
 * Holds one start hour in 24-hour and 12-hour form with its am/pm marker; only the 24-hour value
 * can be read back.
 */
package com.melvolin.chsc.javaObjects;

public class StartHrs {
    private Integer start24hr;
    private Integer start12Hr;
    private String ampm;

    public Integer getStart24hr() {
        return start24hr;
    }

    public void setStart24hr(Integer start24hr) {
        this.start24hr = start24hr;
    }

    public void setStart12Hr(Integer start12Hr) {
        this.start12Hr = start12Hr;
    }

    public void setAmpm(String ampm) {
        this.ampm = ampm;
    }

    /**
     * Joins the 12-hour value and the marker with a space, so 9 and PM give "9 PM"; unset fields
     * print as null.
     */
    @Override
    public String toString() {
        return start12Hr + " " + ampm;
    }
}
