/*
 * One calendar day of a schedule: a Date, weekday and day numbers, and the ScheduleItemData
 * entries for that day. ScheduleMonthListData passes its refresh calls down to each day, and each
 * day sets the item flags that ScheduleItemData.getVisibility combines. getMMDD and getDateStr
 * format the date for display and for use as a key.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleDayData implements Serializable {
	
	
	private Date						date;
	private int							DayOfWeeks;
	private int							Day;
	private List<ScheduleItemData>		scheduleItemList;
	
	
	/**
	 * Sets userFlag only on items whose user's member id equals memberID, so calling it for each
	 * member in turn lets several users be shown or hidden independently. A null list does
	 * nothing.
	 */
	public void reflashUser(int memberID,Boolean flag) {
		if(scheduleItemList != null ){
			for (ScheduleItemData scheduleItemData : scheduleItemList) {
				
				if(scheduleItemData.user.getMemberID() == memberID) {
					scheduleItemData.setUserFlag(flag);
				}
			}
		}
	}
	
	/**
	 * Sets each item's statusFlag from the mode: 0 makes it true for all, 1 copies the item's
	 * status, 2 uses the negated status. Any other value leaves the flags unchanged. The status
	 * field is unboxed, so it must not be null in modes 1 and 2.
	 */
	public void reflashStatus(int flag) {
		if(scheduleItemList != null ){
			for (ScheduleItemData scheduleItemData : scheduleItemList) {
				
				if(flag == 0){
					scheduleItemData.setStatusFlag(true);	
				}else if(flag == 1){
					scheduleItemData.setStatusFlag(scheduleItemData.status);	
				}else if(flag == 2){
					scheduleItemData.setStatusFlag(!scheduleItemData.status);	
				}
			}

		}
	}
	
	
	/**
	 * Creates a new formatter on each call and needs date to be set, giving text such as "03/07".
	 */
	public String getMMDD(){
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		return sdf.format(date);
	}
	
	/**
	 * Gives the compact "yyyyMMdd" form, the same shape PersonalScheduleStatusData.getDT returns,
	 * so the two can be compared as strings.
	 */
	public String getDateStr(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}
	
	
	public List<ScheduleItemData> getScheduleItemList() {
		return scheduleItemList;
	}
	public void setScheduleItemList(List<ScheduleItemData> scheduleItemList) {
		this.scheduleItemList = scheduleItemList;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public int getDayOfWeeks() {
		return DayOfWeeks;
	}
	public void setDayOfWeeks(int dayOfWeeks) {
		DayOfWeeks = dayOfWeeks;
	}
	public int getDay() {
		return Day;
	}
	public void setDay(int day) {
		Day = day;
	}
	
	
}
