/*
 * Serializable record for one tracked check item, holding its category text, branch, score, serial
 * number, state, the ids of the users involved, date strings, an improvement description and a
 * list of file mappings. It has no behaviour beyond plain accessors. Three fields start with set
 * values: the picture status at 0, the check-mode flag at false, and the file mapping list as an
 * empty list. The same type is carried in the upload wrappers PostCheckData and
 * PostTrackEventData.
 */
package com.galvivia.app.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *     大查核單【次查核單】
 */
public class PackageTrackEventData implements Serializable {
	
	/**
	 * Plain int, so an unset index reads as 0 and cannot be told apart from a real 0.
	 */
	private int 	Index;
	private String 	Category;
	private String 	Subcategory;
	private int 	BranchID;
	private String 	BranchName;
	private String 	Content;
	private String 	ExecuteStandard;
	/**
	 * Score is an int while ScoreSNO is a long, so the serial number must not be stored in or
	 * compared as an int without risking truncation.
	 */
	private int 	Score;
	private long 	ScoreSNO;
	private String 	Details;
	private String 	Memo;
	private int 	State;
	private int 	CreateUID;
	private int 	CheckUID;
	private int 	FeedBackUserId;
	/**
	 * All five date fields are kept as raw strings, so nothing here checks their format or their
	 * order.
	 */
	private String 	ReadyDate;
	private String 	CheckDate;
	private String 	FinishedDate;
	private String 	TrackerResponse;
	private String 	ImporveDescription;
	private String 	ImprovementOrderDate;
	private int 	QuestionID;
	private int 	DetailID;
	/**
	 * Set to 0 here, so a record built without setPictureStatus reports status 0.
	 */
	private int		PictureStatus 	= 0;		//代表圖片狀態(無任何新圖、有新圖未上傳)
	/**
	 * A primitive boolean that defaults to false, unlike the boxed flags used elsewhere, so it can
	 * never be null.
	 */
	private boolean IsCheckMode;
	/**
	 * Created empty with the object, so getTrackEventFileMapping returns a list that can be added
	 * to at once without a null check, unless setTrackEventFileMapping has replaced it.
	 */
	private List<PackageRelationData.TrackEventFileMappingData> TrackEventFileMapping = new ArrayList<PackageRelationData.TrackEventFileMappingData>();
	
	/**
	 * Named with a doubled "is" prefix because the field itself is called IsCheckMode, and the
	 * accessor name follows the field.
	 */
	public boolean isIsCheckMode() {
		return IsCheckMode;
	}
	public void setIsCheckMode(boolean isCheckMode) {
		IsCheckMode = isCheckMode;
	}
	public int getPictureStatus() {
		return PictureStatus;
	}
	public void setPictureStatus(int pictureStatus) {
		PictureStatus = pictureStatus;
	}
	public int getBranchID() {
		return BranchID;
	}
	public void setBranchID(int branchID) {
		BranchID = branchID;
	}
	public String getBranchName() {
		return BranchName;
	}
	public void setBranchName(String branchName) {
		BranchName = branchName;
	}
	public long getScoreSNO() {
		return ScoreSNO;
	}
	public void setScoreSNO(long scoreSNO) {
		ScoreSNO = scoreSNO;
	}
	public String getCategory() {
		return Category;
	}
	public void setCategory(String category) {
		Category = category;
	}
	public String getSubcategory() {
		return Subcategory;
	}
	public void setSubcategory(String subcategory) {
		Subcategory = subcategory;
	}
	public int getIndex() {
		return Index;
	}
	public void setIndex(int index) {
		Index = index;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getExecuteStandard() {
		return ExecuteStandard;
	}
	public void setExecuteStandard(String executeStandard) {
		ExecuteStandard = executeStandard;
	}
	public String getDetails() {
		return Details;
	}
	public void setDetails(String details) {
		Details = details;
	}
	public int getScore() {
		return Score;
	}
	public void setScore(int score) {
		Score = score;
	}
	public String getMemo() {
		return Memo;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public int getCreateUID() {
		return CreateUID;
	}
	public void setCreateUID(int createUID) {
		CreateUID = createUID;
	}
	public int getCheckUID() {
		return CheckUID;
	}
	public void setCheckUID(int checkUID) {
		CheckUID = checkUID;
	}
	public int getFeedBackUserId() {
		return FeedBackUserId;
	}
	public void setFeedBackUserId(int feedBackUserId) {
		FeedBackUserId = feedBackUserId;
	}
	public String getReadyDate() {
		return ReadyDate;
	}
	public void setReadyDate(String readyDate) {
		ReadyDate = readyDate;
	}
	public String getCheckDate() {
		return CheckDate;
	}
	public void setCheckDate(String checkDate) {
		CheckDate = checkDate;
	}
	public String getFinishedDate() {
		return FinishedDate;
	}
	public void setFinishedDate(String finishedDate) {
		FinishedDate = finishedDate;
	}
	public String getTrackerResponse() {
		return TrackerResponse;
	}
	public void setTrackerResponse(String trackerResponse) {
		TrackerResponse = trackerResponse;
	}
	public String getImporveDescription() {
		return ImporveDescription;
	}
	public void setImporveDescription(String imporveDescription) {
		ImporveDescription = imporveDescription;
	}
	public String getImprovementOrderDate() {
		return ImprovementOrderDate;
	}
	public void setImprovementOrderDate(String improvementOrderDate) {
		ImprovementOrderDate = improvementOrderDate;
	}
	public int getQuestionID() {
		return QuestionID;
	}
	public void setQuestionID(int questionID) {
		QuestionID = questionID;
	}
	public int getDetailID() {
		return DetailID;
	}
	public void setDetailID(int detailID) {
		DetailID = detailID;
	}
	/**
	 * Returns the live list itself, so items added by a caller become part of this record.
	 */
	public List<PackageRelationData.TrackEventFileMappingData> getTrackEventFileMapping() {
		return TrackEventFileMapping;
	}
	/**
	 * Replaces the list reference outright and does not copy it, so the caller's list is shared
	 * from then on, and passing null discards the empty list made at construction.
	 */
	public void setTrackEventFileMapping(
			List<PackageRelationData.TrackEventFileMappingData> trackEventFileMapping) {
		TrackEventFileMapping = trackEventFileMapping;
	}
}
