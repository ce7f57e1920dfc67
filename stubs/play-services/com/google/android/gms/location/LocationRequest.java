// A plain stand-in for the Google Play services class, for running under Robolectric here.
package com.google.android.gms.location;

public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Long interval;
    private Long fastestInterval;
    private Integer priority;

    public void setInterval(Long interval) {
        this.interval = interval;
    }

    public Long getFastestInterval() {
        return fastestInterval;
    }

    public void setFastestInterval(Long fastestInterval) {
        this.fastestInterval = fastestInterval;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
