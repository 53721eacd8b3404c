/*
 * Holds one audit form: header fields, a nested list of categories, subcategories, questions and
 * detail levels, and a signature list. Its methods walk that tree in list order. They check that
 * every question and detail has a selection, flatten images and flagged questions, and compute the
 * weighted total score. The position methods map one flat index over all subcategories to a
 * category and subcategory pair, and they agree only while the lists stay unchanged between calls.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CheckData implements Serializable{

    private long formID;
    private int AgentID;
    private String FinishTime = "";//稽核完成時間
    private int UserId;
    private String StartTime = "";
    private int ScoreTypeID;//評分類型ID0：計分 1：合格  2：不合格
    private String CheckDate = "";//稽核日期
    private int DivisionID;//稽核部門ID
    private int branchID;//稽核營業處ID
    private long ScoreSNO;
    private String memo = "";
    private String LastUpdate = "";
    private String LastFinishTime = "";//最後稽核完成時間
    private int orgTotalScore;//實際總分


    /**
     * Both lists start empty so every traversal below works on a fresh form, since none of them
     * checks for null.
     */
    private List<CheckCategoriesData> checkCategoriesList = new ArrayList<>();
    private List<CheckSignatureData> checkSignatureList = new ArrayList<>();


    /**
     * Walks categories, subcategories and questions in order. It returns false at the first
     * question whose selected is 0, or at the first detail with selected 0, and it checks details
     * even under questions marked pass. Empty lists count as complete, so a form with no
     * categories returns true.
     */
    public Boolean getQuestionComplete() {

        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            for (CheckSubCategoriesData sheckSubCategoriesData : checkCategoriesData.getCheckSubCategoriesList()) {

                for (CheckQuestionData checkQuestionData : sheckSubCategoriesData.getCheckQuestionList()) {

                    if (checkQuestionData.getSelected() == 0)   //尚未作答
                        return false;

                    for (CheckQuestionDetailData checkQuestionDetail : checkQuestionData.getCheckQuestionDetailList()) {
                        if (checkQuestionDetail.getSelected() == 0) //缺陷程度尚未選擇
                            return false;
                    }
                }
            }
        }

        return true;
    }


    //图片list
    public List<CheckImageData> getImageItems() {
        // Builds a new list on each call, holding the image objects of every question in tree
        // order. Changes made to those objects show in the questions.
        List<CheckImageData> tmpList = new ArrayList<>();

        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            for (CheckSubCategoriesData sheckSubCategoriesData : checkCategoriesData.getCheckSubCategoriesList()) {
                for (CheckQuestionData checkQuestionData : sheckSubCategoriesData.getCheckQuestionList()) {
                    tmpList.addAll(checkQuestionData.getCheckImageList());
                }
            }
        }

        return tmpList;
    }

    /**
     * Picks three kinds of question: a pass/fail question (ScoreTypeID 1) marked 2, any question
     * with a memo, and a scoring question (ScoreTypeID 0) whose score is above 0. Each pick is
     * changed in place by stamping its category and subcategory names. Question memos must be
     * non-null, because their length is read.
     */
    public List<CheckQuestionData> getAlreadyQuestionItems() {
        List<CheckQuestionData> tmpList = new ArrayList<>();
        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            for (CheckSubCategoriesData sheckSubCategoriesData : checkCategoriesData.getCheckSubCategoriesList()) {
                for (CheckQuestionData checkQuestionData : sheckSubCategoriesData.getCheckQuestionList()) {

                    if ((checkQuestionData.getScoreTypeID() == 1 && checkQuestionData.getSelected() == 2) || checkQuestionData.getMemo().length() > 0 || (checkQuestionData.getScoreTypeID() == 0 && checkQuestionData.getScore() > 0)) { //不合格或者有備注或者扣分大於0
                        checkQuestionData.setCategoriesName(checkCategoriesData.getName());
                        checkQuestionData.setSubCategoriesName(sheckSubCategoriesData.getName());
                        tmpList.add(checkQuestionData);
                    }
                }


            }
        }
        //如果有備注
        if (tmpList.size() > 0 && getMemo().length() > 0) {
            CheckQuestionData checkQuestionData = new CheckQuestionData();
            // ScoreTypeID -1 marks this entry as the form memo rather than a real question. It
            // borrows the category name of the entry before it.
            checkQuestionData.setScoreTypeID(-1);
            checkQuestionData.setCategoriesName(tmpList.get(tmpList.size() - 1).getCategoriesName());
            checkQuestionData.setSubCategoriesName("補充說明");
            checkQuestionData.setContent(getMemo());
            tmpList.add(checkQuestionData);
        }


        return tmpList;
    }

    /**
     * Unless ScoreTypeID is 1, each category adds its getTotalScore minus the sum of its question
     * scores, times its weight. Forms with ScoreTypeID 1 return 0.
     */
    public double getTotalScoreFun() {

        double totalScore = 0;

        if (ScoreTypeID != 1) {
            for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
                totalScore += (checkCategoriesData.getTotalScore() - checkCategoriesData.getTotalScoreFun()) * checkCategoriesData.getWeight();
            }

            // A negative total is clamped to 0 before rounding.
            if (totalScore < 0) {
                totalScore = 0;
            }

            // Rounds up to one decimal. For 87.31: 873.1 + 0.999 = 874.099, cut to 874, giving
            // 87.4. For 87.3: 873.999 is cut to 873, so it stays 87.3.
            return ((int) (totalScore * 10 + 0.999)) / 10.0;
        } else {
            return totalScore;
        }

    }

    //項目數量
    public int getItemSize() {
        // Counts subcategories across all categories; this is the length of the flat index the
        // position methods use.
        int count = 0;

        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            count += checkCategoriesData.getCheckSubCategoriesList().size();
        }

        return count;
    }

    /**
     * Subtracts each category's subcategory count from position until the position falls inside
     * one. With 3, 2 and 4 subcategories, position 4 gives group 1. A position at or past the
     * total returns the category count, for example 3 for position 9.
     */
    public int getGroupPosition(int position) {
        int groupPosition = 0;

        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            if (position < checkCategoriesData.getCheckSubCategoriesList().size()) {
                break;
            }

            position -= checkCategoriesData.getCheckSubCategoriesList().size();
            groupPosition++;
        }

        return groupPosition;
    }

    /**
     * Uses the same walk as getGroupPosition but returns what is left of position. With 3, 2 and 4
     * subcategories, position 4 gives child 1 and position 9 gives 0.
     */
    public int getChildPosition(int position) {
        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            if (position < checkCategoriesData.getCheckSubCategoriesList().size()) {
                break;
            }

            position -= checkCategoriesData.getCheckSubCategoriesList().size();
        }

        return position;
    }

    //subCategoriesID 轉 position
    public int getPositionBySubCategoriesID(int subCategoriesID) {

        int position = 0;
        for (CheckCategoriesData checkCategoriesData : checkCategoriesList) {
            for (CheckSubCategoriesData checkSubCategoriesData : checkCategoriesData.getCheckSubCategoriesList()) {
                if (checkSubCategoriesData.getSubcategoryID() == subCategoriesID)
                    return position;

                position++;
            }
        }


        return position;
    }

    /**
     * Only forwards the flag to each category; the form itself keeps no expand state.
     */
    public void setExpandAll(Boolean expand) {
        for (CheckCategoriesData item : checkCategoriesList) {
            item.setExpandAll(expand);
        }
    }

    public List<CheckCategoriesData> getCheckCategoriesList() {
        return checkCategoriesList;
    }

    public void setCheckCategoriesList(List<CheckCategoriesData> checkCategoriesList) {
        this.checkCategoriesList = checkCategoriesList;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getFormID() {
        return formID;
    }

    public void setFormID(long formID) {
        this.formID = formID;
    }

    public int getBranchID() {
        return branchID;
    }

    public void setBranchID(int branchID) {
        this.branchID = branchID;
    }

    public long getScoreSNO() {
        return ScoreSNO;
    }

    public void setScoreSNO(long scoreSNO) {
        this.ScoreSNO = scoreSNO;
    }

    public List<CheckSignatureData> getCheckSignatureList() {
        return checkSignatureList;
    }

    public void setCheckSignatureList(List<CheckSignatureData> checkSignatureList) {
        this.checkSignatureList = checkSignatureList;
    }

    public int getScoreTypeID() {
        return ScoreTypeID;
    }

    public void setScoreTypeID(int scoreTypeID) {
        ScoreTypeID = scoreTypeID;
    }

    public int getAgentID() {
        return AgentID;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getDivisionID() {
        return DivisionID;
    }

    public void setDivisionID(int divisionID) {
        DivisionID = divisionID;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String finishTime) {
        FinishTime = finishTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public String getLastFinishTime() {
        return LastFinishTime;
    }

    public void setLastFinishTime(String lastFinishTime) {
        LastFinishTime = lastFinishTime;
    }

    /**
     * Only getter for orgTotalScore.
     */
    public int getOrgTotalScore() {
        return orgTotalScore;
    }

    public void setOrgTotalScore(int orgTotalScore) {
        this.orgTotalScore = orgTotalScore;
    }
}
