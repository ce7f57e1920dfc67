/*
 * Pairs an integer id with an array of dates; the array reference is stored as passed, and no
 * getter reads it back.
 */
package com.melvolin.chsc.javaObjects;

import java.util.Date;

public class BookinghrsFilter {
    private Integer id;
    private Date[] dates;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDates(Date[] dates) {
        this.dates = dates;
    }
}
