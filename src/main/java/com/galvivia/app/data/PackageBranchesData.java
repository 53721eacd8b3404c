/*
 * Carries one branch record of the downloaded package as plain fields with getters and setters. It
 * is Serializable and every field is a primitive, String or Boolean, so an instance can be passed
 * whole in an Intent extra.
 */
package com.galvivia.app.data;

import java.io.Serializable;

/**
 * 銷售據點 (branch) of the downloaded package; DivisionId is filled from the local joins.
 */
public class PackageBranchesData implements Serializable {
    private int BranchID;
    private String Name;
    private int ZipCode;
    private int GeoAreaId;
    private String Address;
    private String Phone;
    /**
     * OpenDate, CloseDate and LastUpdate stay in whatever text form they arrive in; nothing here
     * parses or compares them.
     */
    private String OpenDate;
    private String CloseDate;
    /**
     * Boxed and without a default: null until set, and unboxing it in a condition then throws
     * NullPointerException.
     */
    private Boolean Void;
    private String LastUpdate;
    private String BranchCode;
    /**
     * AreaBoss, BranchBoss, Chief and Assistant are plain strings with no link to any user record
     * in this class.
     */
    private String AreaBoss;
    private String BranchBoss;
    private String Chief;
    private String Assistant;
    /**
     * An int, so it reads 0 until setDivisionId is called.
     */
    private int DivisionId;

    public int getBranchID() {
        return BranchID;
    }

    public void setBranchID(int branchID) {
        this.BranchID = branchID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public int getZipCode() {
        return ZipCode;
    }

    public void setZipCode(int zipCode) {
        this.ZipCode = zipCode;
    }

    public int getGeoAreaId() {
        return GeoAreaId;
    }

    public void setGeoAreaId(int geoAreaId) {
        this.GeoAreaId = geoAreaId;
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

    public String getOpenDate() {
        return OpenDate;
    }

    public void setOpenDate(String openDate) {
        this.OpenDate = openDate;
    }

    public String getCloseDate() {
        return CloseDate;
    }

    public void setCloseDate(String closeDate) {
        this.CloseDate = closeDate;
    }

    public Boolean getVoid() {
        return Void;
    }

    public void setVoid(Boolean aVoid) {
        this.Void = aVoid;
    }

    public String getLastUpdate() {
        return LastUpdate;
    }

    public void setLastUpdate(String lastUpdate) {
        this.LastUpdate = lastUpdate;
    }

    public String getBranchCode() {
        return BranchCode;
    }

    public void setBranchCode(String branchCode) {
        this.BranchCode = branchCode;
    }

    public String getAreaBoss() {
        return AreaBoss;
    }

    public void setAreaBoss(String areaBoss) {
        this.AreaBoss = areaBoss;
    }

    public String getBranchBoss() {
        return BranchBoss;
    }

    public void setBranchBoss(String branchBoss) {
        this.BranchBoss = branchBoss;
    }

    public String getChief() {
        return Chief;
    }

    public void setChief(String chief) {
        this.Chief = chief;
    }

    public String getAssistant() {
        return Assistant;
    }

    public void setAssistant(String assistant) {
        this.Assistant = assistant;
    }

    public int getDivisionId() {
        return DivisionId;
    }

    public void setDivisionId(int divisionId) {
        this.DivisionId = divisionId;
    }
}
