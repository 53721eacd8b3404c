/*
 * Stores one schedule entry for a user in a branch and division, with the day kept as text and two
 * helpers that reduce that text to compact digit keys.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackagePersonalWorkScheduleData implements Serializable {
    private String ScheduleDay;
    private int UserId;
    private int BranchId;
    private int DivisionId;
    private String PreScheduleDay;
    private Boolean IsAddtionalEvent;

    /**
     * Takes the first 10 characters of ScheduleDay and drops every '-' and '/', so "1234-56-78 xx"
     * gives "12345678". Other separators stay in place, and text shorter than 10 characters gives
     * "". ScheduleDay must be set first, since a null value throws NullPointerException.
     */
    public String getDT() {
        String rtn = "";
        if (this.ScheduleDay.length() >= 10) {
            rtn = this.ScheduleDay.substring(0, 10).replace("-","").replace("/","");
        }
        return rtn;
    }

    /**
     * Uses the same 10-character length test as getDT but keeps only the first 7 characters before
     * removing separators, so "1234/56/78" gives "123456".
     */
    public String getYYYYMM() {
        String rtn = "";
        if (this.ScheduleDay.length() >= 10) {
            rtn = this.ScheduleDay.substring(0, 7).replace("-","").replace("/","");
        }
        return rtn;
    }

    public String getScheduleDay() {
        return ScheduleDay;
    }

    public void setScheduleDay(String scheduleDay) {
        ScheduleDay = scheduleDay;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getBranchId() {
        return BranchId;
    }

    public void setBranchId(int branchId) {
        BranchId = branchId;
    }

    public int getDivisionId() {
        return DivisionId;
    }

    public void setDivisionId(int divisionId) {
        DivisionId = divisionId;
    }

    public String getPreScheduleDay() {
        return PreScheduleDay;
    }

    public void setPreScheduleDay(String preScheduleDay) {
        PreScheduleDay = preScheduleDay;
    }

    public Boolean getIsAddtionalEvent() {
        return IsAddtionalEvent;
    }

    public void setIsAddtionalEvent(Boolean addtionalEvent) {
        IsAddtionalEvent = addtionalEvent;
    }
}
