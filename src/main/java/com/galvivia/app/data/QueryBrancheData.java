/*
 * Branch record for queries and uploads, extending PackageBranchesData with a user id, a score
 * serial number, schedule and history day strings, a last finish time, an int total score, a
 * filter token, an option flag and a user name. getAwayDay turns LastFinishTime into a count of
 * whole days up to the current clock. optionFlag starts false and UserName starts empty, while the
 * other added fields keep Java defaults.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *     查詢銷售據點上傳項目
 */
public class QueryBrancheData extends PackageBranchesData implements Serializable {
	
	private int 	UserId;
	private long 	ScoreSNO;
	private String 	ScheduleDay;
	private String 	LastFinishTime;
	private String 	HistoryDownDay;
	private int 	TotalScore;
	private String 	FiliterToken;
	/**
	 * A boxed Boolean that starts at false rather than null, so unboxing it is safe until someone
	 * sets it to null.
	 */
	private Boolean optionFlag = false;
	/**
	 * Starts as an empty string, so reading it never gives null unless setUserName stores null.
	 */
	private String 	UserName = "";

	/**
	 * Parses LastFinishTime as "yyyy-MM-dd"; SimpleDateFormat.parse reads from the start of the
	 * string, so any time part after the date is ignored. It then subtracts that midnight from the
	 * current time and divides by 86,400,000 ms, a day, with integer division. For example, 36
	 * hours later gives 1. If the text does not parse, the stack trace is printed and "" is
	 * returned. The result is a String, not a number.
	 */
	public String getAwayDay(){  //距離上次去要幾天 = 現在日期-最後一次完成查訪日期
		SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd");
		String day="";
		try {
			Date dt1 = sdf.parse(LastFinishTime);
			Date dt2 = new Date();
			day =  (dt2.getTime()-dt1.getTime())/(24*60*60*1000)+"";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return day;
	}
	
	public String getFiliterToken() {
		return FiliterToken;
	}
	
	public void setFiliterToken(String filiterToken) {
		FiliterToken = filiterToken;
	}
	
	public String getLastFinishTime() {
		return LastFinishTime;
	}
	
	public void setLastFinishTime(String lastFinishTime) {
		LastFinishTime = lastFinishTime;
	}
	
	public Boolean getOptionFlag() {
		return optionFlag;
	}
	
	public void setOptionFlag(Boolean optionFlag) {
		this.optionFlag = optionFlag;
	}
	
	public long getScoreSNO() {
		return ScoreSNO;
	}
	
	public void setScoreSNO(long scoreSNO) {
		ScoreSNO = scoreSNO;
	}
	
	public int getUserId() {
		return UserId;
	}
	
	public void setUserId(int userId) {
		UserId = userId;
	}
	
	public String getScheduleDay() {
		return ScheduleDay;
	}
	
	public void setScheduleDay(String scheduleDay) {
		ScheduleDay = scheduleDay;
	}
	
	public String getHistoryDownDay() {
		return HistoryDownDay;
	}
	
	public void setHistoryDownDay(String historyDownDay) {
		HistoryDownDay = historyDownDay;
	}
	
	public int getTotalScore() {
		return TotalScore;
	}
	
	public void setTotalScore(int totalScore) {
		TotalScore = totalScore;
	}
	
	public String getUserName() {
		return UserName;
	}
	
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	public QueryBrancheData() {
	}
	
	/**
	 * Prints only optionFlag, ScoreSNO, LastFinishTime and UserId, not the fields inherited from
	 * PackageBranchesData.
	 */
	@Override
	public String toString() {
		return "QueryBrancheData [optionFlag=" + optionFlag + ", ScoreSNO=" + ScoreSNO + ", LastFinishTime="
				+ LastFinishTime + ", UserId=" + UserId + "]";
	}
}
