/*
 * Extends PackageFileData with a selection flag and an update flag, both starting false, and a
 * text timestamp; the setters store values unchanged, including null.
 */
package com.galvivia.app.data;

public class FileData extends PackageFileData{
    Boolean selected =false;
    Boolean canUpdate =false;
    String sysLastUpdateTime;

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getCanUpdate() {
        return canUpdate;
    }

    public void setCanUpdate(Boolean canUpdate) {
        this.canUpdate = canUpdate;
    }

    public String getSysLastUpdateTime() {
        return sysLastUpdateTime;
    }

    public void setSysLastUpdateTime(String sysLastUpdateTime) {
        this.sysLastUpdateTime = sysLastUpdateTime;
    }
}
