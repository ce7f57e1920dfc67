/*
 * Carries a farmer's name and wallet amount; only the amount, a nullable Double, can be read back.
 */
package com.melvolin.chsc.apppojoclasses;

public class FarmerDetails {
    private String farmerName;
    private Double walletAmount;

    public void setFarmerName(String farmerName) {
        this.farmerName = farmerName;
    }

    public Double getWalletAmount() {
        return walletAmount;
    }

    public void setWalletAmount(Double walletAmount) {
        this.walletAmount = walletAmount;
    }
}
