/*
 * One schedule cell combining a user, that user's schedule entry, a branch and a status flag, plus
 * two private filter flags. ScheduleDayData sets the flags, and getVisibility reports the item as
 * shown only when both are true. Every item starts with all flags false.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class ScheduleItemData implements Serializable {
	
	/**
	 * The four public fields are read and written directly, for example by ScheduleDayData through
	 * user.getMemberID() and status.
	 */
	public PackageUserData 					user;
	public PersonalScheduleStatusData 		schedule;
	public PackageBranchesData 				branche;
	public Boolean							status;
	
	private Boolean							userFlag;
	private Boolean							statusFlag;
	
	/**
	 * Returns true only if userFlag and statusFlag are both true. It unboxes both, so neither may
	 * be null.
	 */
	public Boolean getVisibility(){
		return (userFlag && statusFlag) ? true : false;
	}
		
	public ScheduleItemData() {
		user = new PackageUserData();
		schedule = new PersonalScheduleStatusData();
		branche = new PackageBranchesData();
		status = false;
		userFlag = false;
		statusFlag = false;
	}
	
	public Boolean getUserFlag() {
		return userFlag;
	}
	
	public void setUserFlag(Boolean userFlag) {
		this.userFlag = userFlag;
	}
	
	public Boolean getStatusFlag() {
		return statusFlag;
	}
	
	public void setStatusFlag(Boolean statusFlag) {
		this.statusFlag = statusFlag;
	}
	
}
