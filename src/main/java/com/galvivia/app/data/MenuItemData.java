package com.galvivia.app.data;

import java.io.Serializable;

/**
 * One item of the home menu: Type 1-5 are the fixed screens, 6 a form (DefFormData).
 */
public class MenuItemData implements Serializable {
    private int Type;
    private String Name;
    /**
     * Serializing a MenuItemData also serializes this form, so PackageDefFormData must be
     * Serializable as well.
     */
    private PackageDefFormData DefFormData;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        this.Type = type;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public PackageDefFormData getDefFormData() {
        return DefFormData;
    }

    public void setDefFormData(PackageDefFormData defFormData) {
        this.DefFormData = defFormData;
    }
}
