/*
 * One month of schedule days, keyed by a YYYYMM string. reflashUser and reflashStatus pass each
 * call on to every ScheduleDayData in lstDay. The constructor starts lstDay as an empty list.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScheduleMonthListData implements Serializable {
	
	private String				YYYYMM;
	private List<ScheduleDayData>	lstDay;
	
	/**
	 * Does nothing when lstDay is null, which can only happen after setLstDay(null).
	 */
	public void reflashUser(int memberID,Boolean flag) {
		if(lstDay != null ){
			for (ScheduleDayData scheduleDayData : lstDay) {
				scheduleDayData.reflashUser(memberID, flag);
			}
		}
	}
	
	/**
	 * The flag value is passed through unchanged, so its meaning (0, 1 or 2) is set by
	 * ScheduleDayData.reflashStatus.
	 */
	public void reflashStatus(int flag) {
		if(lstDay != null ){
			for (ScheduleDayData scheduleDayData : lstDay) {
				scheduleDayData.reflashStatus(flag);
			}
		}
	}
	
	
	public ScheduleMonthListData() {
		lstDay = new ArrayList<ScheduleDayData>();
	}
	
	public String getYYYYMM() {
		return YYYYMM;
	}
	
	public void setYYYYMM(String yYYYMM) {
		YYYYMM = yYYYMM;
	}
	
	public List<ScheduleDayData> getLstDay() {
		return lstDay;
	}
	
	public void setLstDay(List<ScheduleDayData> lstDay) {
		this.lstDay = lstDay;
	}
}
