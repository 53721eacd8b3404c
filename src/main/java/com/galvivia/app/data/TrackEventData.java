/*
 * Groups the PackageTrackEventData entries of one branch under its id and name. getTrackEventList
 * returns the field itself, so adding to the returned list changes this object, and
 * setTrackEventList replaces it with the caller's list, null included.
 */
package com.galvivia.app.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 追蹤事件 (follow-ups) of one branch; the list starts empty so callers can add to it.
 */
public class TrackEventData {
    private int BranchID;
    private String BranchName;
    private List<PackageTrackEventData> TrackEventList = new ArrayList<PackageTrackEventData>();

    public int getBranchID() {
        return BranchID;
    }

    public void setBranchID(int branchID) {
        this.BranchID = branchID;
    }

    public String getBranchName() {
        return BranchName;
    }

    public void setBranchName(String branchName) {
        this.BranchName = branchName;
    }

    public List<PackageTrackEventData> getTrackEventList() {
        return TrackEventList;
    }

    public void setTrackEventList(List<PackageTrackEventData> trackEventList) {
        this.TrackEventList = trackEventList;
    }
}
