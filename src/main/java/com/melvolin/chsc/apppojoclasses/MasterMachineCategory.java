/*
 * Holds one machine category record with plain setters and no logic. The id, category name, title
 * and thumbnail path can be read back. The description, features and full image path have setters
 * only, so code holding this type can store them but cannot read them through it. Every field is a
 * nullable reference, so an unset value reads as null.
 */
package com.melvolin.chsc.apppojoclasses;

public class MasterMachineCategory {
    private Integer machineCategoryId;
    private String machineCategory;
    private String description;
    private String features;
    private String thumbImagePath;
    private String imagePath;
    private String title;

    public Integer getMachineCategoryId() {
        return machineCategoryId;
    }

    public void setMachineCategoryId(Integer machineCategoryId) {
        this.machineCategoryId = machineCategoryId;
    }

    public String getMachineCategory() {
        return machineCategory;
    }

    public void setMachineCategory(String machineCategory) {
        this.machineCategory = machineCategory;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public String getThumbImagePath() {
        return thumbImagePath;
    }

    public void setThumbImagePath(String thumbImagePath) {
        this.thumbImagePath = thumbImagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
