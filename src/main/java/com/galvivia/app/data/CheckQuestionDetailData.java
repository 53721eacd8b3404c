/*
 * Adds to a package question detail a selection (0 means none chosen, which CheckData treats as
 * incomplete), an expand flag and its own last-update string.
 */
package com.galvivia.app.data;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CheckQuestionDetailData extends PackageQuestionDetailData{
    private Boolean expand = false;
    private int selected = 0;
    private String lastUpdate = "";


    /**
     * Reads only this class's field, which stays empty until updateDT runs.
     */
    @Override
    public String getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Stamps the current local time in the pattern "yyyy-MM-dd HH:mm:ss".
     */
    public void updateDT(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastUpdate =  sdf.format(new Date());
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public Boolean getExpand() {
        return expand;
    }

    public void setExpand(Boolean expand) {
        this.expand = expand;
    }
}
