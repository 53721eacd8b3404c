/*
 * Adds the audit answer to a package question: the selection, score, memo, images, detail rows, an
 * expand flag and category names for reports. CheckSubCategoriesData sums the score. CheckData
 * reads selected, scoreTypeID, score and memo to decide whether the form is complete and which
 * questions to report.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

public class CheckQuestionData extends PackageQuestionData{
    private Boolean expand = false;
    private int selected = 0;//0:預設 1:合格 2:不合格
    /**
     * CheckData compares this with 1 for pass/fail questions and 0 for scoring ones, and sets -1
     * on the synthetic form memo entry it builds.
     */
    private int scoreTypeID = 0;
    /**
     * This value is summed up the tree and subtracted from the category total in
     * CheckData.getTotalScoreFun, so it acts as a deduction.
     */
    private int score = 0;
    private String completeDay = "";
    private String memo = "";//稽核時填寫的備注
    private String lastUpdate = "";
    /**
     * These two names stay empty until CheckData.getAlreadyQuestionItems stamps them on questions
     * it reports.
     */
    private String CategoriesName = "";
    private String SubCategoriesName = "";
    private List<CheckImageData> checkImageList = new ArrayList<>();
    private List<CheckQuestionDetailData> checkQuestionDetailList = new ArrayList<>();

    /**
     * Sets this question's own flag, then hands the same value to each detail's setExpand.
     */
    public void setExpandAll(Boolean expand){
        this.expand = expand;

        for(CheckQuestionDetailData item: checkQuestionDetailList){
            item.setExpand(expand);
        }
    }

    public List<CheckQuestionDetailData> getCheckQuestionDetailList() {
        return checkQuestionDetailList;
    }

    public void setCheckQuestionDetailList(List<CheckQuestionDetailData> checkQuestionDetailList) {
        this.checkQuestionDetailList = checkQuestionDetailList;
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

    public int getScoreTypeID() {
        return scoreTypeID;
    }

    public void setScoreTypeID(int scoreTypeID) {
        this.scoreTypeID = scoreTypeID;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCompleteDay() {
        return completeDay;
    }

    public void setCompleteDay(String completeDay) {
        this.completeDay = completeDay;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public List<CheckImageData> getCheckImageList() {
        return checkImageList;
    }

    public void setCheckImageList(List<CheckImageData> checkImageList) {
        this.checkImageList = checkImageList;
    }

    public String getSubCategoriesName() {
        return SubCategoriesName;
    }

    public void setSubCategoriesName(String subCategoriesName) {
        SubCategoriesName = subCategoriesName;
    }

    public String getCategoriesName() {
        return CategoriesName;
    }

    public void setCategoriesName(String categoriesName) {
        CategoriesName = categoriesName;
    }

    /**
     * Overrides the inherited accessors to use this class's own lastUpdate field, which starts
     * empty.
     */
    @Override
    public String getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
