/*
 * Adds UI flags and the audit subcategories to a package category, and sums their question scores
 * for the form total in CheckData.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

public class CheckCategoriesData extends PackageCategoriesData {
    private Boolean expand = false;
    private Boolean selected = false;

    /**
     * Starts empty so the sum and expand methods work on a fresh instance.
     */
    private List<CheckSubCategoriesData> checkSubCategoriesList = new ArrayList<>();

    /**
     * Adds each subcategory's getTotalScore, which is itself the sum of its question scores, and
     * gives 0 for an empty list. CheckData subtracts this from the category's getTotalScore.
     */
    public int getTotalScoreFun() {
        int totalScore = 0;

        for (CheckSubCategoriesData item : checkSubCategoriesList) {
            totalScore += item.getTotalScore();
        }

        return totalScore;
    }

    /**
     * Sets this category's own flag first, then hands the same value to each subcategory's
     * setExpandAll.
     */
    public void setExpandAll(Boolean expand) {
        this.expand = expand;

        for (CheckSubCategoriesData item : checkSubCategoriesList) {
            item.setExpandAll(expand);
        }
    }

    public List<CheckSubCategoriesData> getCheckSubCategoriesList() {
        return checkSubCategoriesList;
    }

    public void setCheckSubCategoriesList(List<CheckSubCategoriesData> checkSubCategoriesList) {
        this.checkSubCategoriesList = checkSubCategoriesList;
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
