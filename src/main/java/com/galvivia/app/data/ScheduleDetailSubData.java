/*
 * Carries one branch visit of a schedule day: division and branch ids, the branch's name, address
 * and phone, a user name, a status flag, a total score and a score serial number, each with a
 * getter and setter. Being Serializable with only primitive and String fields, it can be passed
 * whole in an Intent extra.
 */
package com.galvivia.app.data;

import java.io.Serializable;

/**
 * One branch visit of a day's schedule, listed under its form in ScheduleDetailData.
 */
public class ScheduleDetailSubData implements Serializable {
    private int DivisionId;
    private int BranchId;
    /**
     * Primitive boolean, unlike the boxed flags of the other data classes, so it is false by
     * default and never null.
     */
    private boolean Status;
    private String UserName;
    private String BranchName;
    private String Address;
    private String Phone;
    private int TotalScore;
    /**
     * A long, where the other ids here are ints; 0 until set.
     */
    private long ScoreSNO;

    public int getDivisionId() {
        return DivisionId;
    }

    public void setDivisionId(int divisionId) {
        this.DivisionId = divisionId;
    }

    public int getBranchId() {
        return BranchId;
    }

    public void setBranchId(int branchId) {
        this.BranchId = branchId;
    }

    public boolean getStatus() {
        return Status;
    }

    public void setStatus(boolean status) {
        this.Status = status;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        this.UserName = userName;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public int getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(int totalScore) {
        this.TotalScore = totalScore;
    }

    public long getScoreSNO() {
        return ScoreSNO;
    }

    public void setScoreSNO(long scoreSNO) {
        this.ScoreSNO = scoreSNO;
    }
}
