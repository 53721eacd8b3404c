package com.galvivia.app.data;

import java.util.List;

/**
 * A folder of the document library with its files; Selected and Expand start false, not null.
 */
public class FileForderData {
    private String ForderName;
    private List<FileData> FileList;
    private Boolean Selected = false;
    private Boolean Expand = false;

    public String getForderName() {
        return ForderName;
    }

    public void setForderName(String forderName) {
        this.ForderName = forderName;
    }

    public List<FileData> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileData> fileList) {
        this.FileList = fileList;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        this.Selected = selected;
    }

    public Boolean getExpand() {
        return Expand;
    }

    public void setExpand(Boolean expand) {
        this.Expand = expand;
    }

    /**
     * True when every file of the folder is selected.
     */
    public Boolean getAllSelected() {
        // Throws NullPointerException when FileList was never set, or when any file's selected
        // flag was set to null. An empty list has nothing to reject, so it returns true.
        for (FileData fileData : FileList) {
            if (!fileData.getSelected()) {
                return false;
            }
        }
        return true;
    }
}
