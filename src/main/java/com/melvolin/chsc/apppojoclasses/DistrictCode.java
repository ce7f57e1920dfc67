/*
 * Mutable holder for a single district name, set when the object is constructed and replaceable
 * through its setter.
 */
package com.melvolin.chsc.apppojoclasses;

public class DistrictCode {
    String districtname;




    public DistrictCode(String districtName, int districtCode) {
        districtname=districtName;
    }

    public String getDistrictname() {
        return districtname;
    }

    public void setDistrictname(String districtname) {
        this.districtname = districtname;
    }
}
