/*
 * Plain data holder describing one machine: its id, category id, name, image path, free-text
 * description and a per-kilometre rate. Every field is a boxed type with no default, so each
 * getter returns null until its setter has been called.
 */
package com.melvolin.chsc.apppojoclasses;

public class MachineDescription {
    private Integer MachineId;
    private Integer MachineCategoryId;
    private String MachineName;
    private String ImagePath;
    private String Description;
    /**
     * The rate is a Double object, not a primitive, so callers must check for null before using it
     * in arithmetic, because auto-unboxing a null throws.
     */
    private Double perKmRate;

    public Double getPerKmRate() {
        return perKmRate;
    }

    public void setPerKmRate(Double perKmRate) {
        this.perKmRate = perKmRate;
    }

    public Integer getMachineId() {
        return MachineId;
    }

    public void setMachineId(Integer machineId) {
        MachineId = machineId;
    }

    public Integer getMachineCategoryId() {
        return MachineCategoryId;
    }

    public void setMachineCategoryId(Integer machineCategoryId) {
        MachineCategoryId = machineCategoryId;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String machineName) {
        MachineName = machineName;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
