/*
 * Serializable record for one person waiting to be scheduled: a member id, an array of group ids,
 * display and department text, a selection flag and a colour int. It is the user half of each
 * ScheduleItemData, and ScheduleDayData.reflashUser finds items by matching getMemberID.
 */
package com.galvivia.app.data;

import java.io.Serializable;

/**
 * 	等待排程分配之人員資料
 */
public class PackageUserData implements Serializable {
	
	private int MemberID; 
	/**
	 * Java array; getGroupId and setGroupId hand over this same array reference, so changes made
	 * through either side show in both.
	 */
	private int GroupId[];
	private String DisplayName;
	private String DepID; 
	private String WangNO;
	private String DepName;
	/**
	 * Boxed Boolean left null until set, so a caller that unboxes it must set it first.
	 */
	private Boolean Selected;
	private int Color;
	
	public Boolean getSelected() {
		return Selected;
	}
	
	public void setSelected(Boolean selected) {
		Selected = selected;
	}
	
	public int getColor() {
		return Color;
	}
	
	public void setColor(int color) {
		Color = color;
	}
	
	public int getMemberID() {
		return MemberID;
	}
	
	public void setMemberID(int memberID) {
		MemberID = memberID;
	}
	
	public String getWangNO() {
		return WangNO;
	}
	
	public void setWangNO(String wangNO) {
		WangNO = wangNO;
	}
	
	public String getDisplayName() {
		return DisplayName;
	}
	
	public void setDisplayName(String displayName) {
		DisplayName = displayName;
	}
	
	public String getDepID() {
		return DepID;
	}
	
	public void setDepID(String depID) {
		DepID = depID;
	}
	
	public String getDepName() {
		return DepName;
	}
	
	public void setDepName(String depName) {
		DepName = depName;
	}
	
	public int[] getGroupId() {
		return GroupId;
	}
	
	public void setGroupId(int[] groupId) {
		GroupId = groupId;
	}
	
}
