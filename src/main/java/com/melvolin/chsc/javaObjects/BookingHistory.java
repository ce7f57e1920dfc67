package com.melvolin.chsc.javaObjects;

import com.melvolin.chsc.apppojoclasses.TrackBooking;

/** An ended booking: the booking row TrackBooking holds, with the machine's image path. */
public class BookingHistory extends TrackBooking {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
