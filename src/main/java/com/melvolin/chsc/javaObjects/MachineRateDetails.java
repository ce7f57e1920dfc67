/*
 * Describes one machine rate: ids for the machine, rate, category and charge type, a named
 * parameter with its symbol, a rate per unit and two lists of dates. It is Serializable, so the
 * whole object, lists included, can be written with Java serialization.
 */
package com.melvolin.chsc.javaObjects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * No serialVersionUID is declared, so adding or changing fields changes the computed one, and
 * older serialized copies then fail to load.
 */
public class MachineRateDetails implements Serializable{
    private Integer machineId;
    private Integer machineRateId;
    private String rateParameterName;
    private String rateParameterSymbol;
    private Integer machineCategoryId;
    private Integer machineChargeTypeId;
    private Double ratePerUnit;
    /**
     * Serializing succeeds only if the list implementation stored here is itself serializable,
     * such as ArrayList.
     */
    private List<Date>dateList;
    private List<Date>weightingDates;

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public List<Date> getWeightingDates() {
        return weightingDates;
    }

    public void setWeightingDates(List<Date> weightingDates) {
        this.weightingDates = weightingDates;
    }

    public List<Date> getDateList() {
        return dateList;
    }

    public void setDateList(List<Date> dateList) {
        this.dateList = dateList;
    }

    public Integer getMachineId() {
        return machineId;
    }

    public void setMachineId(Integer machineId) {
        this.machineId = machineId;
    }

    public Integer getMachineRateId() {
        return machineRateId;
    }

    public void setMachineRateId(Integer machineRateId) {
        this.machineRateId = machineRateId;
    }

    public String getRateParameterName() {
        return rateParameterName;
    }

    public void setRateParameterName(String rateParameterName) {
        this.rateParameterName = rateParameterName;
    }

    public String getRateParameterSymbol() {
        return rateParameterSymbol;
    }

    public void setRateParameterSymbol(String rateParameterSymbol) {
        this.rateParameterSymbol = rateParameterSymbol;
    }

    public Integer getMachineCategoryId() {
        return machineCategoryId;
    }

    public void setMachineCategoryId(Integer machineCategoryId) {
        this.machineCategoryId = machineCategoryId;
    }

    public Integer getMachineChargeTypeId() {
        return machineChargeTypeId;
    }

    public void setMachineChargeTypeId(Integer machineChargeTypeId) {
        this.machineChargeTypeId = machineChargeTypeId;
    }

    public Double getRatePerUnit() {
        return ratePerUnit;
    }

    public void setRatePerUnit(Double ratePerUnit) {
        this.ratePerUnit = ratePerUnit;
    }
}
