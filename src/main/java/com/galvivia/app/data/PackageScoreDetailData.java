/*
 * Stores one detail row of a scored question, keyed by ScoreSNO, QuestionID and DetailID, with a
 * Selected flag, a display name and a last-update string.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageScoreDetailData implements Serializable {
    private long ScoreSNO;
    private int QuestionID;
    private int DetailID;
    private String LastUpdate;
    /**
     * Boxed Boolean, so it is null until set, and callers must tell that case apart from false.
     */
    private Boolean Selected;
    private String DetailName;

    public long getScoreSNO() {
        return ScoreSNO;
    }

    public void setScoreSNO(long scoreSNO) {
        ScoreSNO = scoreSNO;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public int getDetailID() {
        return DetailID;
    }

    public void setDetailID(int detailID) {
        DetailID = detailID;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    /**
     * The parameter shares the field's name, so this. is required. Without it, the assignment
     * would only write the parameter back to itself.
     */
    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    public Boolean getSelected() {
        return Selected;
    }

    public void setSelected(Boolean selected) {
        Selected = selected;
    }

    public String getDetailName() {
        return DetailName;
    }

    public void setDetailName(String detailName) {
        DetailName = detailName;
    }
}
