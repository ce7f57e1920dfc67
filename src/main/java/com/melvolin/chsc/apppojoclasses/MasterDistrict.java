/*
 * Pairs a district id with a name held in the field districtNameKn; both are stored as given, null
 * included, with no checks.
 */
package com.melvolin.chsc.apppojoclasses;

public class MasterDistrict {
    private Integer districtId;
    private String districtNameKn;

    public Integer getDistrictId() {
        return districtId;
    }

    public void setDistrictId(Integer districtId) {
        this.districtId = districtId;
    }

    public String getDistrictNameKn() {
        return districtNameKn;
    }

    public void setDistrictNameKn(String districtNameKn) {
        this.districtNameKn = districtNameKn;
    }
}
