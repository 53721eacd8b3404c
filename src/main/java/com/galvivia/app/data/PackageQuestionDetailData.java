/*
 * Stores one detail row tied to a question id: its own id, a text content, a Void flag, the
 * creating user's id and a last-update string, each behind a plain getter and setter.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageQuestionDetailData implements Serializable {
    private int DetailID;
    private int QuestionID;
    private String Content;
    /**
     * Boxed Boolean, so getVoid() returns null until setVoid is called. Inside this class the
     * simple name Void denotes this field rather than java.lang.Void wherever both readings could
     * apply.
     */
    private Boolean Void;
    private int CreateUserID;
    private String LastUpdate;

    public int getDetailID() {
        return DetailID;
    }

    public void setDetailID(int detailID) {
        this.DetailID = detailID;
    }

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        QuestionID = questionID;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public Boolean getVoid() {
        return Void;
    }

    public void setVoid(Boolean aVoid) {
        Void = aVoid;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }
}
