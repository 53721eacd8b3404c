/*
 * Stores one scored question within a score record: the question, category and subcategory ids
 * with their names, a Score and a GainScore, a memo, an Idx position and the list of detail rows
 * for that question. The class computes nothing itself. Any totals, or any comparison between
 * Score and GainScore, are left to its callers.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PackageScoreBodyData implements Serializable {
    /**
     * Uses the same long ScoreSNO type as PackageScoreHeadData and PackageScoreDetailData. Nothing
     * here checks that the detail rows carry the same value.
     */
    private long ScoreSNO;
    private int QuestionID;
    private int CategoryID;
    private int SubcategoryID;
    private int Score;
    private int GainScore ;
    private String Memo ;
    private String LastUpdate ;
    private String CategoryName;
    private String SubcategoryName;
    private String QuestionName;
    private int Idx ;
    /**
     * Starts as an empty ArrayList, so getScoreDetails() is non-null unless setScoreDetails(null)
     * is called. The field is package-private, so other classes of this package can reassign it
     * directly.
     */
    List<PackageScoreDetailData> ScoreDetails = new ArrayList<>();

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

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

    public int getSubcategoryID() {
        return SubcategoryID;
    }

    public void setSubcategoryID(int subcategoryID) {
        SubcategoryID = subcategoryID;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getGainScore() {
        return GainScore;
    }

    public void setGainScore(int gainScore) {
        GainScore = gainScore;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String memo) {
        Memo = memo;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public void setCategoryName(String categoryName) {
        CategoryName = categoryName;
    }

    public String getSubcategoryName() {
        return SubcategoryName;
    }

    public void setSubcategoryName(String subcategoryName) {
        SubcategoryName = subcategoryName;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public int getIdx() {
        return Idx;
    }

    public void setIdx(int idx) {
        Idx = idx;
    }

    /**
     * Returns the live list, not a copy, so adding or removing through the result changes this
     * object.
     */
    public List<PackageScoreDetailData> getScoreDetails() {
        return ScoreDetails;
    }

    /**
     * Keeps the caller's list by reference. For Java serialization to succeed, the list passed in
     * must itself be Serializable, as the default ArrayList and its PackageScoreDetailData
     * elements are.
     */
    public void setScoreDetails(List<PackageScoreDetailData> scoreDetails) {
        ScoreDetails = scoreDetails;
    }
}
