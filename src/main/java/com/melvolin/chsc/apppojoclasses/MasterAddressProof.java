/*
 * Pairs an address proof id with its text; both are stored as given, null included, with plain
 * getters and setters and no checks.
 */
package com.melvolin.chsc.apppojoclasses;

public class MasterAddressProof {
    private Integer addressProofId;
    private String addressProof;

    public Integer getAddressProofId() {
        return addressProofId;
    }

    public void setAddressProofId(Integer addressProofId) {
        this.addressProofId = addressProofId;
    }

    public String getAddressProof() {
        return addressProof;
    }

    public void setAddressProof(String addressProof) {
        this.addressProof = addressProof;
    }
}
