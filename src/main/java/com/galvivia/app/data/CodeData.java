/*
 * Holds one id/name choice for the filter dialogs with a Selected flag that list code toggles,
 * plus a CyclePeerUnit number that reads 0 until set.
 */
package com.galvivia.app.data;

/**
 * Id/name row of the filter dialogs; Selected starts false, not null.
 */
public class CodeData {
    private String Id;
    private String Name;
    private Boolean Selected = false;
    private int CyclePeerUnit;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    /**
     * Boxed: after setSelected(null), a caller that tests getSelected() directly in a condition
     * throws NullPointerException.
     */
    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        this.Selected = selected;
    }

    public int getCyclePeerUnit() {
        return CyclePeerUnit;
    }

    public void setCyclePeerUnit(int cyclePeerUnit) {
        this.CyclePeerUnit = cyclePeerUnit;
    }
}
