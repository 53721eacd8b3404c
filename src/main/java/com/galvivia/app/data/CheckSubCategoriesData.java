/*
 * Adds UI flags and the audit questions to a package subcategory, and totals their scores for the
 * category above.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

public class CheckSubCategoriesData extends PackageSubCategorieData{

    private Boolean expand = false;
    private Boolean selected = false;

    /**
     * Starts empty, so getTotalScore returns 0 on a fresh instance.
     */
    private List<CheckQuestionData> checkQuestionList = new ArrayList<>();

    public void setExpandAll(Boolean expand){
        this.expand = expand;

        for(CheckQuestionData item: checkQuestionList){
            item.setExpandAll(false);
        }
    }

    /**
     * Adds each question's score. CheckCategoriesData.getTotalScoreFun sums these per category,
     * and CheckData subtracts that sum from the category total as deductions.
     */
    public int getTotalScore(){
        int totalScore = 0;

        for(CheckQuestionData item: checkQuestionList){
            totalScore += item.getScore();
        }

        return totalScore;
    }

    public List<CheckQuestionData> getCheckQuestionList() {
        return checkQuestionList;
    }

    public void setCheckQuestionList(List<CheckQuestionData> checkQuestionList) {
        this.checkQuestionList = checkQuestionList;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Boolean getExpand() {
        return expand;
    }

    public void setExpand(Boolean expand) {
        this.expand = expand;
    }
}
