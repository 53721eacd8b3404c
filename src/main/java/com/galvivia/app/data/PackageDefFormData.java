/*
 * Form definition record whose 16 fields carry the same names as the DefFormData table columns:
 * id, name, first form id, version, validity dates, void flag, creator, score type, code, close
 * day, cycle, filter token, total score and check mode. Every accessor is a plain get or set with
 * no checks.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PackageDefFormData  implements Serializable {
    private long FormID;
    private String Name;
    /**
     * Held as an int although FormID is a long, so a value stored here must fit the int range.
     */
    private int FirstFormID;
    private int Version;
    private String StartDate;
    private String EndDate;
    /**
     * A Boolean wrapper with no initial value, so getVoid returns null until it is set, and
     * unboxing that null to boolean throws.
     */
    private Boolean Void;
    private String LastUpdate;
    private int CreateUserID;
    private int ScoreTypeID;
    private String FormCode;
    private int CloseDay;
    private int CyclePeerUnit;
    private String FiliterToken;
    /**
     * The only value besides FormID that the DefFormData table declares NOT NULL.
     */
    private double TotalScore;
    /**
     * Primitive boolean, so it is false unless set; the table keeps it as a nullable int column.
     */
    private boolean IsCheckMode;

    public String getFiliterToken() {
        return FiliterToken;
    }

    public void setFiliterToken(String filiterToken) {
        FiliterToken = filiterToken;
    }

    public double getTotalScore() {
        return TotalScore;
    }

    public void setTotalScore(double totalScore) {
        TotalScore = totalScore;
    }

    public boolean isIsCheckMode() {
        return IsCheckMode;
    }

    public void setIsCheckMode(boolean isCheckMode) {
        IsCheckMode = isCheckMode;
    }

    public long getFormID() {
        return FormID;
    }

    public void setFormID(long formID) {
        FormID = formID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getFirstFormID() {
        return FirstFormID;
    }

    public void setFirstFormID(int firstFormID) {
        FirstFormID = firstFormID;
    }

    public int getVersion() {
        return Version;
    }

    public void setVersion(int version) {
        Version = version;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public Boolean getVoid() {
        return Void;
    }

    public void setVoid(Boolean aVoid) {
        Void = aVoid;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        LastUpdate = lastUpdate;
    }

    public int getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(int createUserID) {
        CreateUserID = createUserID;
    }

    public int getScoreTypeID() {
        return ScoreTypeID;
    }

    public void setScoreTypeID(int scoreTypeID) {
        ScoreTypeID = scoreTypeID;
    }

    public String getFormCode() {
        return FormCode;
    }

    public void setFormCode(String formCode) {
        FormCode = formCode;
    }

    public int getCloseDay() {
        return CloseDay;
    }

    public void setCloseDay(int closeDay) {
        CloseDay = closeDay;
    }

    public int getCyclePeerUnit() {
        return CyclePeerUnit;
    }

    public void setCyclePeerUnit(int cyclePeerUnit) {
        CyclePeerUnit = cyclePeerUnit;
    }
}
