/*
 * Serializable record of a form: a form id, a first form id, a name, a check-mode flag and a list
 * of sub-entries. The constructor creates that list empty, so callers can add to it straight away.
 * toString includes the whole list.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *     次查核單
 */
public class ScheduleDetailData implements Serializable {
	
	private long 								FormID;
	private long 								FirstFormID;
	private String 								FormName;
	private boolean								IsCheckMode;
	/**
	 * Starts empty from the constructor; setScheduleDetailSubList replaces the reference without
	 * copying it.
	 */
	private List<ScheduleDetailSubData> 		scheduleDetailSubList;
	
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
	public String getFormName() {
		return FormName;
	}
	public void setFormName(String formName) {
		FormName = formName;
	}
	public List<ScheduleDetailSubData> getScheduleDetailSubList() {
		return scheduleDetailSubList;
	}
	public void setScheduleDetailSubList(
			List<ScheduleDetailSubData> scheduleDetailSubList) {
		this.scheduleDetailSubList = scheduleDetailSubList;
	}
	
	public ScheduleDetailData() {
		scheduleDetailSubList = new ArrayList<ScheduleDetailSubData>();
	}
	public long getFirstFormID() {
		return FirstFormID;
	}
	public void setFirstFormID(long firstFormID) {
		FirstFormID = firstFormID;
	}
	
	/**
	 * Concatenating the list calls toString on every ScheduleDetailSubData, so the output grows
	 * with the list.
	 */
	@Override
	public String toString() {
		return "ScheduleDetailData [FormID=" + FormID + ", FirstFormID=" + FirstFormID + ", FormName=" + FormName
				+ ", IsCheckMode=" + IsCheckMode + ", scheduleDetailSubList=" + scheduleDetailSubList + "]";
	}


}
