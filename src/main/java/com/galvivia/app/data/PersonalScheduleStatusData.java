/*
 * Serializable record of one person's schedule entry at a branch, with ids, a form id, a score
 * serial number, several date-time strings, a status flag, an agent id, a total score, an
 * additional-event flag and a monthly cycle count. getDT and getYYYYMM derive compact date keys
 * from ScheduleDay. It is the schedule half of each ScheduleItemData.
 */
package com.galvivia.app.data;

import java.io.Serializable;

public class PersonalScheduleStatusData implements Serializable {	
	private int				UserId;
	private int 			BranchId;
	private int 			DivisionId;

	private long 			FormId;
	private long			ScoreSNO;
	private String			ScheduleDay;    // DateTime
	private String			LastFinishTime;	// DateTime
	private String 			CheckDate;		// DateTime
	private String 			StartTime;		// DateTime
	private String 			FinishTime;		// DateTime
	/**
	 * Boxed, so Status and IsAddtionalEvent are null until set, and callers that unboxed them
	 * earlier would throw.
	 */
	private Boolean 		Status;
	private int 			AgentID;
	private double 			TotalScore;
	private Boolean			IsAddtionalEvent;
	private int				LifeCyclePerMonth;
	
	
	/**
	 * Takes the first 10 characters of ScheduleDay and strips every '-' and '/', so a value shaped
	 * "YYYY-MM-DD hh:mm" gives "YYYYMMDD". A value shorter than 10 characters gives "".
	 * ScheduleDay must be set before the call, because its length is read directly.
	 */
	public String getDT(){
		String rtn = "";
		if(ScheduleDay.length() >= 10 ){
			rtn = ScheduleDay.substring(0, 10).replace("-", "").replace("/", "");
		}
		return rtn;
	}
	
	/**
	 * Checks for at least 10 characters like getDT, but keeps only the first 7 before stripping
	 * separators, so "YYYY/MM/DD..." gives "YYYYMM". The same length test means a 7-character
	 * value such as "YYYY-MM" still gives "".
	 */
	public String getYYYYMM(){
		String rtn = "";
		if(ScheduleDay.length() >= 10 ){
			rtn = ScheduleDay.substring(0, 7).replace("-", "").replace("/", "");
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
	public long getFormId() {
		return FormId;
	}
	public void setFormId(long formId) {
		FormId = formId;
	}
	public long getScoreSNO() {
		return ScoreSNO;
	}
	public void setScoreSNO(long scoreSNO) {
		ScoreSNO = scoreSNO;
	}
	public Boolean getStatus() {
		return Status;
	}
	public void setStatus(Boolean status) {
		Status = status;
	}
	public int getAgentID() {
		return AgentID;
	}
	public void setAgentID(int agentID) {
		AgentID = agentID;
	}
	public String getLastFinishTime() {
		return LastFinishTime;
	}
	public void setLastFinishTime(String lastFinishTime) {
		LastFinishTime = lastFinishTime;
	}
	public String getCheckDate() {
		return CheckDate;
	}
	public void setCheckDate(String checkDate) {
		CheckDate = checkDate;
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
	public double getTotalScore() {
		return TotalScore;
	}
	public void setTotalScore(double totalScore) {
		TotalScore = totalScore;
	}
	public Boolean getIsAddtionalEvent() {
		return IsAddtionalEvent;
	}
	public void setIsAddtionalEvent(Boolean isAddtionalEvent) {
		IsAddtionalEvent = isAddtionalEvent;
	}
	public int getLifeCyclePerMonth() {
		return LifeCyclePerMonth;
	}
	public void setLifeCyclePerMonth(int lifeCyclePerMonth) {
		LifeCyclePerMonth = lifeCyclePerMonth;
	}
}
