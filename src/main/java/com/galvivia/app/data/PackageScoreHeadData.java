/*
 * Stores the header of one score record: ids for the record, agent, form, division, branch and
 * creating user, a double TotalScore, text times, a freeze flag, a summary note and two display
 * names. getDT turns CheckDate into a compact digit key. IsCheckMode is a primitive flag that
 * starts false, and toString prints most of the fields.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageScoreHeadData implements Serializable {
    private String FiliterToken;
    private long ScoreSNO;
    private String CheckDate;
    private int AgentID;
    private long FormID;
    private int DivisionID;
    private int BranchID;
    private double TotalScore;
    private int CreateUserID;
    private String StartTime;
    private String FinishTime;
    private String LastUpdate;
    private Boolean Freeze;
    private String SummaryNote;
    private String CreateUserName;
    private String BranchName;

    /**
     * A primitive boolean, unlike the boxed Freeze, so it can never be null and starts false.
     */
    private boolean IsCheckMode = false;

    /**
     * Follows the same rule as in PackagePersonalWorkScheduleData: it takes the first 10
     * characters of CheckDate and removes '-' and '/'. So "1234/56/78 xx" yields "12345678", and
     * text under 10 characters yields "". CheckDate must be set first, or this throws
     * NullPointerException.
     */
    public String getDT() {
        String rtn = "";
        if (this.CheckDate.length() >= 10) {
            rtn = this.CheckDate.substring(0, 10).replace("-","").replace("/","");
        }
        return rtn;
    }

    public String getFiliterToken() {
        return FiliterToken;
    }

    public void setFiliterToken(String filiterToken) {
        FiliterToken = filiterToken;
    }

    /**
     * The getter name isIsCheckMode makes JavaBeans introspection report the property as
     * isCheckMode, and setIsCheckMode maps to that same name.
     */
    public boolean isIsCheckMode() {
        return IsCheckMode;
    }

    public void setIsCheckMode(boolean isCheckMode) {
        IsCheckMode = isCheckMode;
    }

    public long getScoreSNO() {
        return ScoreSNO;
    }

    public void setScoreSNO(long scoreSNO) {
        ScoreSNO = scoreSNO;
    }

    public String getCheckDate() {
        return CheckDate;
    }

    public void setCheckDate(String checkDate) {
        CheckDate = checkDate;
    }

    public int getAgentID() {
        return AgentID;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

    public long getFormID() {
        return FormID;
    }

    public void setFormID(long formID) {
        FormID = formID;
    }

    public int getDivisionID() {
        return DivisionID;
    }

    public void setDivisionID(int divisionID) {
        DivisionID = divisionID;
    }

    public int getBranchID() {
        return BranchID;
    }

    public void setBranchID(int branchID) {
        BranchID = branchID;
    }

    public double getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getFinishTime() {
        return FinishTime;
    }

    public void setFinishTime(String finishTime) {
        FinishTime = finishTime;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    /**
     * The parameter shadows the field, so this. is what makes the assignment reach the field.
     */
    public void setLastUpdate(String LastUpdate) {
        this.LastUpdate = LastUpdate;
    }

    public Boolean getFreeze() {
        return Freeze;
    }

    public void setFreeze(Boolean freeze) {
        Freeze = freeze;
    }

    public String getSummaryNote() {
        return SummaryNote;
    }

    public void setSummaryNote(String summaryNote) {
        SummaryNote = summaryNote;
    }

    public String getCreateUserName() {
        return CreateUserName;
    }

    public void setCreateUserName(String createUserName) {
        CreateUserName = createUserName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        BranchName = branchName;
    }

    @Override
    public String toString() {
        // Leaves out FiliterToken, CreateUserName, BranchName and IsCheckMode, so those values
        // never show in this text. Null strings print as "null".
        return "PackageScoreHeadData [ScoreSNO=" + ScoreSNO + ", CheckDate=" + CheckDate + ", AgentID=" + AgentID
                + ", FormID=" + FormID + ", DivisionID=" + DivisionID + ", BranchID=" + BranchID + ", TotalScore="
                + TotalScore + ", CreateUserID=" + CreateUserID + ", StartTime=" + StartTime + ", FinishTime="
                + FinishTime + ", LastUpdate=" + LastUpdate + ", Freeze=" + Freeze + ", SummaryNote=" + SummaryNote
                + "]";
    }
}
