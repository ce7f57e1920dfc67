/*
 * Pairs a cancel reason id with its name, with plain accessors.
 */
package com.melvolin.chsc.javaObjects;

public class CancelReasons {
    private Integer reasonId;
    private String reasonName;

    public Integer getReasonId() {
        return reasonId;
    }

    public void setReasonId(Integer reasonId) {
        this.reasonId = reasonId;
    }

    public String getReasonName() {
        return reasonName;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    /**
     * Returns only the name, so an ArrayAdapter of these would show the names; a null name gives
     * null.
     */
    @Override
    public String toString() {
        return reasonName;
    }
}
