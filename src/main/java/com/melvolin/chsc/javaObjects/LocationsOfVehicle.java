/*
 * Holds a latitude and a longitude as boxed Doubles, each null until set and stored without range
 * checks.
 */
package com.melvolin.chsc.javaObjects;

public class LocationsOfVehicle {
    private Double lat;
    private Double lonng;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLonng() {
        return lonng;
    }

    public void setLonng(Double lonng) {
        this.lonng = lonng;
    }
}
