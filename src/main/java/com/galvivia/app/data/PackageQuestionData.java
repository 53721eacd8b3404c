/*
 * Carries one scoring question of the downloaded package: its id, display Index, the Content and
 * ExecuteStandard texts, the allowed MaxScore and MinScore and who created it. It is Serializable,
 * so a question can be passed between screens in an Intent extra.
 */
package com.galvivia.app.data;

import java.io.Serializable;

/**
 * 評分項目準則題號 (question) of the downloaded package.
 */
public class PackageQuestionData implements Serializable {
    private int QuestionID;
    /**
     * A field of its own, separate from the QuestionID key.
     */
    private int Index;
    private String Content;
    private String ExecuteStandard;
    /**
     * Boxed and null until set; unbox it only after a null check.
     */
    private Boolean Void;
    /**
     * MaxScore and MinScore are stored as given; nothing here checks that MinScore is at most
     * MaxScore or clamps a score to them.
     */
    private int MaxScore;
    private int MinScore;
    private int CreateUserID;
    private String LastUpdate;

    public int getQuestionID() {
        return QuestionID;
    }

    public void setQuestionID(int questionID) {
        this.QuestionID = questionID;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        this.Index = index;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        this.Content = content;
    }

    public String getExecuteStandard() {
        return ExecuteStandard;
    }

    public void setExecuteStandard(String executeStandard) {
        this.ExecuteStandard = executeStandard;
    }

    public Boolean getVoid() {
        return Void;
    }

    public void setVoid(Boolean aVoid) {
        this.Void = aVoid;
    }

    public int getMaxScore() {
        return MaxScore;
    }

    public void setMaxScore(int maxScore) {
        this.MaxScore = maxScore;
    }

    public int getMinScore() {
        return MinScore;
    }

    public void setMinScore(int minScore) {
        this.MinScore = minScore;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        this.CreateUserID = createUserID;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.LastUpdate = lastUpdate;
    }
}
