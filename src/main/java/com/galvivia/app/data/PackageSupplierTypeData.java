/*
 * Holds one supplier type for the signature dialog's type list, where SupplierTypeListAdapter
 * reads Name for the row text and Selected for its background.
 */
package com.galvivia.app.data;

/**
 * 廠商類別 (supplier type); Selected starts false, not null.
 */
public class PackageSupplierTypeData {
    /**
     * Numeric type kept next to the string ID; nothing here ties one to the other.
     */
    private int CompanyType;
    private String ID;
    private String Name;
    private Boolean Selected = false;

    public int getCompanyType() {
        return CompanyType;
    }

    public void setCompanyType(int companyType) {
        this.CompanyType = companyType;
    }

    public String getID() {
        return ID;
    }

    public void setID(String iD) {
        this.ID = iD;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        this.Selected = selected;
    }
}
