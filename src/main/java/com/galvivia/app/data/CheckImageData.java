/*
 * Links an image entry to a question by ID and keeps two strings, FN and DT, both defaulting to
 * empty. CheckData.getImageItems gathers these from every question.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class CheckImageData implements Serializable {
    private int QuestionID;
    private String FN = "";
    private String DT = "";

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }



    public String getFN() {
        return FN;
    }

    public void setFN(String FN) {
        this.FN = FN;
    }

    public String getDT() {
        return DT;
    }

    public void setDT(String DT) {
        this.DT = DT;
    }
}
