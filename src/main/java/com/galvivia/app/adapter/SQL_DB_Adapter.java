/*
 * Keeps a local SQLite copy of reference data (users, branches, divisions, forms, questions,
 * schedules, suppliers, files) and of work in progress, through static methods that each open the
 * database, do one job and close it again. Reference tables are refreshed wholesale: an
 * insert*List method drops its table, recreates it and writes the whole list in one transaction.
 * The get* methods join those tables into display objects. Filled-in check forms, downloaded
 * history and tracking events are stored as Gson JSON text under composite keys, and most of these
 * saves upsert by trying an insert and updating when it is rejected. dropAllTable clears
 * everything and recreates only the JSON work tables, so each reference table must be reloaded by
 * its insert method before a reader queries it.
 */
package com.galvivia.app.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.Gson;

import com.galvivia.app.data.CheckCategoriesData;
import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CheckHistoryData;
import com.galvivia.app.data.CheckQuestionData;
import com.galvivia.app.data.CheckQuestionDetailData;
import com.galvivia.app.data.CheckSubCategoriesData;
import com.galvivia.app.data.CodeCityData;
import com.galvivia.app.data.CodeData;
import com.galvivia.app.data.FileCategoryData;
import com.galvivia.app.data.FileData;
import com.galvivia.app.data.FileForderData;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageAreasData;
import com.galvivia.app.data.PackageBranchesData;
import com.galvivia.app.data.PackageCategoriesData;
import com.galvivia.app.data.PackageCitiesData;
import com.galvivia.app.data.PackageDefFormData;
import com.galvivia.app.data.PackageDivisionData;
import com.galvivia.app.data.PackageFileData;
import com.galvivia.app.data.PackageGroupData;
import com.galvivia.app.data.PackagePersonalWorkScheduleData;
import com.galvivia.app.data.PackageQuestionData;
import com.galvivia.app.data.PackageQuestionDetailData;
import com.galvivia.app.data.PackageRelationData;
import com.galvivia.app.data.PackageScoreBodyData;
import com.galvivia.app.data.PackageScoreDetailData;
import com.galvivia.app.data.PackageScoreHeadData;
import com.galvivia.app.data.PackageScoreTypeData;
import com.galvivia.app.data.PackageSubCategorieData;
import com.galvivia.app.data.PackageSupplierData;
import com.galvivia.app.data.PackageSupplierTypeData;
import com.galvivia.app.data.PackageUserData;
import com.galvivia.app.data.PersonalScheduleStatusData;
import com.galvivia.app.data.QueryBrancheData;
import com.galvivia.app.data.ScheduleDetailData;
import com.galvivia.app.data.ScheduleDetailSubData;
import com.galvivia.app.data.ScheduleItemData;
import com.galvivia.app.data.TrackEventData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sqlite3.db.DatabaseHelper;

/**
 * Holds no state of its own. Every public method builds a new DatabaseHelper on the same database
 * name, so no connection or cursor is shared between calls. The private helpers instead borrow the
 * caller's open handle and leave closing it to that caller. Methods declared to return Boolean
 * return true whenever they return at all. A row rejected by db.insert yields -1 rather than an
 * exception, so a duplicate key in an input list silently keeps the first row written and drops
 * the later one.
 */
public class SQL_DB_Adapter {

	/**
	 * 檢測版本
	 * 
	 * @param context
	 */
	public static void checkVersion(Context context) {
		// Opens the database for writing and closes it straight away. Nothing is read or written
		// here, so the only effect is whatever work DatabaseHelper does while opening, such as
		// creating or upgrading the schema if it does so.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.close();
	}

	/**
	 * 删除数据表
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean dropAllTable(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Each cached table is dropped with IF EXISTS, so a table that is already missing raises
		// no error. Afterwards none of these tables exist until the matching insert*List method
		// recreates it. Any reader that queries one in between gets an SQLiteException for the
		// missing table.
		db.execSQL("DROP TABLE IF EXISTS UserData");
		db.execSQL("DROP TABLE IF EXISTS DivisionData");
		db.execSQL("DROP TABLE IF EXISTS BrancheData");
		db.execSQL("DROP TABLE IF EXISTS BranchesForDivisionData");
		db.execSQL("DROP TABLE IF EXISTS FormsAndDivisionData");
		db.execSQL("DROP TABLE IF EXISTS RefWorkAssignData");
		db.execSQL("DROP TABLE IF EXISTS ScheduleData");
		db.execSQL("DROP TABLE IF EXISTS ScoreHeadData");
		db.execSQL("DROP TABLE IF EXISTS ScoreBodyData");
		db.execSQL("DROP TABLE IF EXISTS ScoreDetailData");
		db.execSQL("DROP TABLE IF EXISTS ScoreTypeData");
		db.execSQL("DROP TABLE IF EXISTS DefFormData");
		db.execSQL("DROP TABLE IF EXISTS PersonalScheduleStatusData");
		db.execSQL("DROP TABLE IF EXISTS FormsAndCategoriesData");
		db.execSQL("DROP TABLE IF EXISTS CategoriesData");
		db.execSQL("DROP TABLE IF EXISTS CategoriesAndSubCategoriesData");
		db.execSQL("DROP TABLE IF EXISTS SubCategoriesData");
		db.execSQL("DROP TABLE IF EXISTS QuestionsAndSubCategoriesData");
		db.execSQL("DROP TABLE IF EXISTS QuestionsData");
		db.execSQL("DROP TABLE IF EXISTS QuestionDeatilsData");
		db.execSQL("DROP TABLE IF EXISTS GroupData");
		db.execSQL("DROP TABLE IF EXISTS SubGroupData");
		db.execSQL("DROP TABLE IF EXISTS SupplierData");
		db.execSQL("DROP TABLE IF EXISTS SupplierTypeData");
		db.execSQL("DROP TABLE IF EXISTS CitiesData");
		db.execSQL("DROP TABLE IF EXISTS AreasData");

		db.execSQL("DROP TABLE IF EXISTS TrackEventJsonData");

		// 佐存未上传数据
		db.execSQL("DROP TABLE IF EXISTS DefFormCheckListData");
		// The saved check-form table is recreated empty, so any rows still waiting in it are gone
		// after this call. Its key is form, branch and score serial, which is the triple that
		// insertCheckData, updateCheckDataStatus, getCheckData and deleteCheckData all match on.
		// Status is a plain int kept beside the Gson JSON of the whole CheckData.
		db.execSQL("create table DefFormCheckListData("
				+ "FormID long NOT NULL," + "[BranchId] int NOT NULL,"
				+ "[ScoreSNO] long NOT NULL," + "[JsonData] [text] NULL,"
				+ "[Status] int NOT NULL," + "PRIMARY KEY(FormID,BranchId,ScoreSNO))");

		// 歷史查詢的資料
		db.execSQL("DROP TABLE IF EXISTS CheckHistoryJsonData");
		db.execSQL("DROP TABLE IF EXISTS CheckHistoryDayData");
		// CheckHistoryDayData keeps one download date text per branch, because BranchId alone is
		// its key. CheckHistoryJsonData keeps one JSON snapshot per form, branch, member and Idx.
		// getHistoryBrancheList left-joins the day table to show that date, and
		// deleteCheckHistoryData always clears both tables together.
		db.execSQL("create table CheckHistoryDayData(" + "[BranchId] int NOT NULL,"
				+ "[DT]  [nvarchar](20) NOT NULL," + "PRIMARY KEY(BranchId))");
		db.execSQL("create table CheckHistoryJsonData(" + "FormID long NOT NULL,"
				+ "[BranchId] int NOT NULL," + "[MemberID] int NOT NULL,"
				+ "[Idx] int NOT NULL," + "[JsonData] [text] NULL,"
				+ "PRIMARY KEY(FormID,BranchId,MemberID,Idx))");

		// Returns true on every path that returns; a failing statement throws from execSQL
		// instead.
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertUserList(Context context,
			List<PackageUserData> userList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// The drop and create run outside the transaction, so the table is empty and rebuilt
		// before any row is written. MemberID is the key, so a member repeated in userList keeps
		// its first row: db.insert returns -1 for the rejected duplicate instead of throwing.
		db.execSQL("DROP TABLE IF EXISTS UserData");
		db.execSQL("create table UserData(" + "MemberID int NOT NULL,"
				+ "[WangNO] [nvarchar](20) NOT NULL,"
				+ "[DisplayName] [nvarchar](20)  NOT NULL,"
				+ "[DepID] [nvarchar](20)  NULL," + "[DepName] [text]  NULL,"
				+ "[Color] int  NULL," + "PRIMARY KEY(MemberID))");

		// LocalSet is loaded once before the loop. The member it holds is used inside the loop to
		// find the one user whose newly drawn color must also be copied into local settings.
		LocalSet locSet = new LocalSet(context);
		// The transaction around the loop makes all inserts commit together at
		// setTransactionSuccessful and endTransaction, instead of each insert committing on its
		// own. One ContentValues is reused and cleared per row, so no column leaks from one user
		// into the next.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageUserData userData : userList) {
			initialValues.clear();
			initialValues.put("MemberID", userData.getMemberID());
			initialValues.put("WangNO", userData.getWangNO());
			initialValues.put("DisplayName", userData.getDisplayName());
			initialValues.put("DepID", userData.getDepID());
			initialValues.put("DepName", userData.getDepName());
			// A new random color is drawn for every user on every refresh, so a user's color is
			// not kept between reloads. The value goes into the Color column. For the member held
			// by LocalSet it is also set there and saved at once, so the stored setting matches
			// the table.
			int color = getColor();
			initialValues.put("Color", color);
			if(userData.getMemberID() == locSet.getUserData().getMemberID()){
				locSet.getUserData().setColor(color);
				locSet.saveLocalSet();
			}
			db.insert("UserData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * Builds an int whose top byte is 0xFF and whose low 24 bits come from Math.random(). Since
	 * random() is below 1, the product is below 0xFFFFFF and the cast truncates it into the range
	 * 0 to 0xFFFFFE. Read as ARGB, the result is an opaque color. Example: random() = 0.5 gives
	 * 8388607 = 0x7FFFFF; adding 0xFF000000 yields 0xFF7FFFFF, which is a negative int in Java.
	 */
	private static int getColor(){
		return (int) (Math.random() * 0xffffff) + 0xff000000;
	}
	/**
	 * 取得使用者清單(排除指定成員)
	 * 
	 * @param context
	 * @return
	 */
	public static List<PackageUserData> getUserList(Context context,
			int memberID) {
		// Returns every user except memberID. The id is passed as a bound argument rather than
		// pasted into the SQL. Each item starts unselected. No ORDER BY is given, so rows come
		// back in whatever order SQLite scans UserData.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		Cursor cur = db.query("UserData", new String[] { "*" }, "MemberID<>?",
				new String[] { memberID + "" }, null, null, null);
		List<PackageUserData> tmpList = new ArrayList<PackageUserData>();

		while (cur.moveToNext()) {
			PackageUserData tmpData = new PackageUserData();
			// Any exception while reading a row, for example from a column name the cursor lacks,
			// is caught and that row is left out. The loop then carries on, so a schema mismatch
			// shows up as a shorter or empty list rather than as an error. The same pattern recurs
			// in every reader below.
			try {
				tmpData.setMemberID(cur.getInt(cur.getColumnIndex("MemberID")));
				tmpData.setWangNO(cur.getString(cur.getColumnIndex("WangNO")));
				tmpData.setDisplayName(cur.getString(cur.getColumnIndex("DisplayName")));
				tmpData.setDepID(cur.getString(cur.getColumnIndex("DepID")));
				tmpData.setDepName(cur.getString(cur.getColumnIndex("DepName")));
				tmpData.setColor(cur.getInt(cur.getColumnIndex("Color")));
				tmpData.setSelected(false);
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 使用者代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeData> getUserCodeList(Context context) {
		// Maps every user, with no member excluded, into id and name pairs. The int MemberID is
		// turned into the string id and DisplayName becomes the name.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		Cursor cur = db.query("UserData", new String[] { "*" }, null, null,
				null, null, null);
		List<CodeData> tmpList = new ArrayList<CodeData>();
		while (cur.moveToNext()) {
			CodeData tmpData = new CodeData();
			try {
				tmpData.setId(cur.getInt(cur.getColumnIndex("MemberID")) + "");
				tmpData.setName(cur.getString(cur.getColumnIndex("DisplayName")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertDivisionList(Context context,
			List<PackageDivisionData> divisionList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Same drop, create and bulk-insert cycle as insertUserList. DivisionID is the key, and
		// this table feeds getDivisionCodeList.
		db.execSQL("DROP TABLE IF EXISTS DivisionData");
		db.execSQL("create table DivisionData(" + "DivisionID int NOT NULL,"
				+ "[Name] [nvarchar](50) NULL," + "[CreateUserID] int  NULL,"
				+ "[LastUpdate] [nvarchar](20)  NULL,"
				+ "[DivisionCode] [nvarchar](20)  NULL,"
				+ "PRIMARY KEY(DivisionID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageDivisionData divisionData : divisionList) {
			initialValues.clear();
			initialValues.put("DivisionID", divisionData.getDivisionID());
			initialValues.put("Name", divisionData.getName());
			initialValues.put("CreateUserID", divisionData.getCreateUserID());
			initialValues.put("LastUpdate", divisionData.getLastUpdate());
			initialValues.put("DivisionCode", divisionData.getDivisionCode());
			db.insert("DivisionData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 部門代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeData> getDivisionCodeList(Context context) {
		// Lists every division as a CodeData, with the numeric DivisionID turned into a string id.
		// No catch-all entry is added here. The branch queries treat the first entry of a division
		// list as a switch that disables division filtering, so the caller's list layout decides
		// what that first entry means.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		Cursor cur = db.query("DivisionData", new String[] { "*" }, null, null,
				null, null, null);
		List<CodeData> tmpList = new ArrayList<CodeData>();
		while (cur.moveToNext()) {
			CodeData tmpData = new CodeData();
			try {
				tmpData.setId(cur.getInt(cur.getColumnIndex("DivisionID")) + "");
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertCitiesList(Context context,
			List<PackageCitiesData> citiesList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Cities are keyed by GeoAreaId. The same ids appear in AreasData and in
		// BrancheData.GeoAreaId, which the branch city filter matches on.
		db.execSQL("DROP TABLE IF EXISTS CitiesData");
		db.execSQL("create table CitiesData(" + "GeoAreaId int NOT NULL,"
				+ "[Name]  [nvarchar](20) NULL," + "PRIMARY KEY(GeoAreaId))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageCitiesData citiesData : citiesList) {
			initialValues.clear();
			initialValues.put("GeoAreaId", citiesData.getGeoAreaId());
			initialValues.put("Name", citiesData.getName());
			db.insert("CitiesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 城巿代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeData> getCitiesCodeList(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Passing GeoAreaId as the orderBy argument returns cities in ascending numeric id order.
		Cursor cur = db.query("CitiesData", new String[] { "*" }, null, null,
				null, null, "GeoAreaId");
		List<CodeData> tmpList = new ArrayList<CodeData>();
		while (cur.moveToNext()) {
			CodeData tmpData = new CodeData();
			try {
				tmpData.setId(cur.getInt(cur.getColumnIndex("GeoAreaId")) + "");
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertAreasList(Context context,
			List<PackageAreasData> areasList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Each row ties a zip code to a city id. The pair is the key, so one city may hold many
		// zip codes; getCodeCityDataList later groups them back under their city.
		db.execSQL("DROP TABLE IF EXISTS AreasData");
		db.execSQL("create table AreasData(" + "GeoAreaId int NOT NULL,"
				+ "ZipCode int NOT NULL," + "[AreaName]  [nvarchar](20) NULL,"
				+ "PRIMARY KEY(GeoAreaId,ZipCode))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageAreasData areasData : areasList) {
			initialValues.clear();
			initialValues.put("GeoAreaId", areasData.getGeoAreaId());
			initialValues.put("ZipCode", areasData.getZipCode());
			initialValues.put("AreaName", areasData.getAreaName());
			db.insert("AreasData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertBrancheList(Context context,
			List<PackageBranchesData> brancheList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// BrancheData is the table most readers join on by BranchID. Text dates and the Void flag
		// are kept in the same simple forms used by the other tables: date strings as received,
		// and booleans as 1 or 0.
		db.execSQL("DROP TABLE IF EXISTS BrancheData");
		db.execSQL("create table BrancheData(" + "BranchID int NOT NULL,"
				+ "[Name] [nvarchar](50) NULL," + "[ZipCode] int  NULL,"
				+ "[GeoAreaId] int  NULL," + "[Address] [text]  NULL,"
				+ "[Phone] [nvarchar](20)  NULL," + "[OpenDate] [nvarchar](20)  NULL,"
				+ "[CloseDate] [nvarchar](20)  NULL," + "[Void] int  NULL,"
				+ "[LastUpdate] [nvarchar](20)  NULL,"
				+ "[BranchCode] [nvarchar](20)  NULL,"
				+ "[AreaBoss] [nvarchar](20)  NULL,"
				+ "[BranchBoss] [nvarchar](20)  NULL," + "[Chief] [nvarchar](20)  NULL,"
				+ "[Assistant] [nvarchar](20)  NULL," + "PRIMARY KEY(BranchID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageBranchesData brancheData : brancheList) {
			initialValues.clear();
			initialValues.put("BranchID", brancheData.getBranchID());
			initialValues.put("Name", brancheData.getName());
			initialValues.put("ZipCode", brancheData.getZipCode());
			initialValues.put("GeoAreaId", brancheData.getGeoAreaId());
			// Address, Phone and the four contact-name fields are trimmed, and null becomes an
			// empty string, so the keyword LIKE searches on Address and Phone always see text.
			// Example: " abc " is stored as "abc". Other text fields are stored as given, null
			// included.
			initialValues
					.put("Address", brancheData.getAddress() == null ? "" : brancheData.getAddress().trim());
			initialValues.put("Phone", brancheData.getPhone() == null ? "" : brancheData.getPhone().trim());
			initialValues.put("OpenDate", brancheData.getOpenDate());
			initialValues.put("CloseDate", brancheData.getCloseDate());
			// Booleans are stored as 1 or 0. Readers such as getScheduleList test for == 1 to turn
			// them back into booleans.
			initialValues.put("Void", brancheData.getVoid() ? 1 : 0);
			initialValues.put("LastUpdate", brancheData.getLastUpdate());
			initialValues.put("BranchCode", brancheData.getBranchCode());
			initialValues.put("AreaBoss", brancheData.getAreaBoss() == null ? "" : brancheData.getAreaBoss().trim());
			
			initialValues.put("BranchBoss", brancheData.getBranchBoss() == null ? "" : brancheData.getBranchBoss().trim());
			initialValues.put("Chief", brancheData.getChief() == null ? "" : brancheData.getChief().trim());
			initialValues.put("Assistant", brancheData.getAssistant() == null ? "" : brancheData.getAssistant().trim());
			db.insert("BrancheData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertBranchesForDivisionList(Context context,
			List<PackageRelationData.BranchesForDivisionData> branchesForDivisionList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// The key is BranchID plus DivisionID, so a branch may belong to several divisions.
		// Queries that join this table can therefore return one branch once per division it
		// belongs to.
		db.execSQL("DROP TABLE IF EXISTS BranchesForDivisionData");
		db.execSQL("create table BranchesForDivisionData(" + "BranchID int NOT NULL,"
				+ "[DivisionID]  int NOT NULL," + "[GroupId] int  NULL,"
				+ "PRIMARY KEY(BranchID,DivisionID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.BranchesForDivisionData branchesForDivisionData : branchesForDivisionList) {
			initialValues.clear();
			initialValues.put("BranchID", branchesForDivisionData.getBranchID());
			initialValues.put("DivisionID", branchesForDivisionData.getDivisionID());
			initialValues.put("GroupId", branchesForDivisionData.getGroupId());
			db.insert("BranchesForDivisionData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertFormsAndDivisionList(Context context,
			List<PackageRelationData.FormsAndDivisionData> formsAndDivisionList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Links forms to the divisions that use them. getBrancheListByNoCycle joins through this
		// table, so only branches whose division appears here are listed.
		db.execSQL("DROP TABLE IF EXISTS FormsAndDivisionData");
		db.execSQL("create table FormsAndDivisionData(" + "FormID long NOT NULL,"
				+ "[DivisionID]  int NOT NULL," + "PRIMARY KEY(FormID,DivisionID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.FormsAndDivisionData formsAndDivisionData : formsAndDivisionList) {
			initialValues.clear();
			initialValues.put("FormID", formsAndDivisionData.getFormID());
			initialValues.put("DivisionID", formsAndDivisionData.getDivisionID());
			db.insert("FormsAndDivisionData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertRefWorkAssignList(Context context,
			List<PackageRelationData.RefWorkAssignData> refWorkAssignList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Stores one assignment per branch and user pair. AssiginDate is kept exactly as received,
		// as text.
		db.execSQL("DROP TABLE IF EXISTS RefWorkAssignData");
		db.execSQL("create table RefWorkAssignData(" + "BranchID int NOT NULL,"
				+ "[UserId]  int NOT NULL," + "[AssiginDate] [nvarchar](20)  NULL,"
				+ "PRIMARY KEY(BranchID,UserId))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.RefWorkAssignData refWorkAssignData : refWorkAssignList) {
			initialValues.clear();
			initialValues.put("BranchID", refWorkAssignData.getBranchID());
			initialValues.put("UserId", refWorkAssignData.getUserId());
			initialValues.put("AssiginDate", refWorkAssignData.getAssiginDate());
			db.insert("RefWorkAssignData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 稽核店別清單
	 * 
	 * @param context
	 * @param keyword
	 * @return
	 */
	public static List<QueryBrancheData> getBrancheList(Context context, String defForm,
			String keyword, String userID, String groupId,
			List<CodeCityData> cityList, List<CodeData> divisionList, String checked) {
		// Builds one SQL string from optional filter groups and runs one of two queries. The
		// keyword, city and division parts go straight into the text. User and form ids are bound
		// as ? arguments, and the status test is pasted in as a literal. Which query runs depends
		// only on whether any user, form or status filter is present.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// For these two group ids the method returns an empty list without querying. The database
		// opened above is closed first, so the early return leaves nothing open.
		if(groupId.equals("華北") || groupId.equals("華東")){
			db.close();
			return new ArrayList<QueryBrancheData>();
		}
		
		String queryStr = "";
		// Each single quote in the keyword is doubled so the keyword stays inside the quoted LIKE
		// pattern. It is matched as a substring of branch id, name, address or phone, and any one
		// match is enough. Example: keyword O'K becomes O''K, giving b.Name like '%O''K%'.
		if (keyword.length() > 0) {
			keyword = keyword.replace("'", "''");
			queryStr = " and (b.BranchID like '%" + keyword + "%' or " + "b.Name like '%"
					+ keyword + "%' or " + "b.Address like '%" + keyword + "%' or "
					+ "b.Phone like '%" + keyword + "%') ";
		}
		String tmp;
		// The first entry decides everything: when it is selected, no city filter is added, which
		// fits the list getCodeCityDataList builds with a catch-all entry at index 0. Otherwise a
		// selected city matches its whole GeoAreaId, and an unselected city adds only its selected
		// zip codes. Example: city 3 selected plus zip 101 of city 5 gives " and (b.GeoAreaId=3 or
		// b.ZipCode=101)". A non-null list must hold at least one entry, since get(0) is read
		// first.
		if (cityList != null && cityList.get(0).getSelected() == false) {
			tmp = "";
			for (CodeCityData codeCityData : cityList) {
				if (codeCityData.getSelected()) {
					if (tmp.length() > 0) {
						tmp += " or ";
					}
					tmp += "b.GeoAreaId=" + codeCityData.getId();
				} else {
					for (CodeData codeData : codeCityData.getAreaList()) {
						if (codeData.getSelected()) {
							if (tmp.length() > 0) {
								tmp += " or ";
							}
							tmp += "b.ZipCode=" + codeData.getId();
						}
					}
				}
			}
			if (tmp.length() > 0) {
				queryStr += " and (" + tmp + ")";
			}
		}

		// Divisions follow the same rule. A selected first entry turns the filter off; otherwise
		// the selected ids are OR-ed on the link table's DivisionID. If nothing is selected, tmp
		// stays empty and no clause is added, so every division passes.
		if (divisionList != null && divisionList.get(0).getSelected() == false) {
			tmp = "";
			for (CodeData division : divisionList) {
				if (division.getSelected()) {
					if (tmp.length() > 0) {
						tmp += " or ";
					}
					tmp += " f.DivisionID=" + division.getId();
				}
			}
			if (tmp.length() > 0) {
				queryStr += " and (" + tmp + ")";
			}
		}

		String queryStr1 = "";
		List<String> queryArgs = new ArrayList<String>();
		// The user and form ids are bound in the order their ? marks appear in queryStr1, which is
		// why queryArgs is filled in the same order as the string is built.
		if (userID.length() > 0) {
			queryStr1 = " and p.UserId=?";
			queryArgs.add(userID);
		}
		
		if (defForm.length() > 0) {
			queryStr1 += " and p.FormId=?";
			queryArgs.add(defForm);
		}
		
		// An empty value adds no status test. "1" filters on Status=1, the value
		// updatePersonalScheduleStatus writes, and any other non-empty value filters on Status=0.
		if (checked.length() > 0) {
			String status = "0";
			if(checked.equals("1")){
				status = "1";
			}
			queryStr1 += " and p.Status=" + status;
		}
		
		Cursor cur = null;
		// Without user, form or status filters, no schedule rows are joined. Each branch is then
		// listed once per division it belongs to, with fixed placeholder columns: ScoreSNO and
		// UserId -1, empty LastFinishTime and ScheduleDay, and score 0. With any of those filters,
		// branches lacking a matching PersonalScheduleStatusData row drop out. The remaining rows
		// are grouped so each distinct schedule combination appears once, carrying its latest
		// LastFinishTime.
		if (queryStr1.length() == 0) {
			cur = db.rawQuery("select f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,"
					+ "b.AreaBoss,b.BranchBoss,b.Chief,b.Assistant,-1 as ScoreSNO,'' as LastFinishTime,-1 as UserId,'' as ScheduleDay,0 as TotalScore  "
					+ "from BrancheData b,BranchesForDivisionData f  "
					+ "where b.BranchID=f.BranchID " + queryStr + "order by b.BranchID", null);
		} else {
			cur = db.rawQuery(
					"select f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,b.AreaBoss,b.BranchBoss,"
							+ "b.Chief,b.Assistant,p.ScoreSNO,p.UserId ,MAX(p.LastFinishTime) as LastFinishTime,p.ScheduleDay,p.TotalScore  "
							+ "from BrancheData b,BranchesForDivisionData f,PersonalScheduleStatusData p  "
							+ "where b.BranchID=f.BranchID and b.BranchId=p.BranchId  "
							+ queryStr
							+ queryStr1
							+ " group by f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,b.AreaBoss,b.BranchBoss,"
							+ "b.Chief,b.Assistant,p.ScoreSNO,p.UserId,p.ScheduleDay,p.TotalScore order by b.BranchID",
					queryArgs.toArray(new String[queryArgs.size()]));
		}

		List<QueryBrancheData> tmpList = new ArrayList<QueryBrancheData>();
		while (cur.moveToNext()) {
			QueryBrancheData tmpData = new QueryBrancheData();
			try {
				tmpData.setDivisionId(cur.getInt(cur.getColumnIndex("DivisionID")));
				tmpData.setBranchID(cur.getInt(cur.getColumnIndex("BranchID")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setAddress(cur.getString(cur.getColumnIndex("Address")));
				tmpData.setPhone(cur.getString(cur.getColumnIndex("Phone")));
				tmpData.setAreaBoss(cur.getString(cur.getColumnIndex("AreaBoss")));
				tmpData.setBranchBoss(cur.getString(cur.getColumnIndex("BranchBoss")));
				tmpData.setChief(cur.getString(cur.getColumnIndex("Chief")));
				tmpData.setAssistant(cur.getString(cur.getColumnIndex("Assistant")));

				tmpData.setScoreSNO(cur.getLong(cur.getColumnIndex("ScoreSNO")));
				tmpData.setLastFinishTime(cur.getString(cur.getColumnIndex("LastFinishTime")));
				tmpData.setUserId(cur.getInt(cur.getColumnIndex("UserId")));
				tmpData.setTotalScore(cur.getInt(cur.getColumnIndex("TotalScore")));
				// Every row here gets "-1" as its filter token; getBrancheListByNoCycle copies the
				// form's own token instead.
				tmpData.setFiliterToken("-1");

				// ScheduleDay is cut to its first ten characters, so a value stored as yyyy-MM-dd
				// HH:mm:ss keeps only its yyyy-MM-dd part. A shorter value, such as the empty
				// placeholder from the first query, is kept as it is.
				String tmpStr = cur.getString(cur.getColumnIndex("ScheduleDay"));
				if (tmpStr.length() > 10) {
					tmpStr = tmpStr.substring(0, 10);
				}
				tmpData.setScheduleDay(tmpStr);
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 稽核店別清單,依照沒有稽核的表單新增清單
	 * 
	 * @param context
	 * @param keyword
	 * @return
	 */
	public static List<QueryBrancheData> getBrancheListByNoCycle(Context context,
			PackageDefFormData defFormData, String keyword, String userID, String groupId,
			List<CodeCityData> cityList, List<CodeData> divisionList, int memberId) {
		// Lists branches for starting a new check. It joins branches to their division links and
		// to FormsAndDivisionData, so only branches whose division has at least one form row
		// appear. The GROUP BY collapses the extra rows from several form links, leaving one row
		// per branch and division. Schedule columns are not read from the database; they are
		// filled below with fixed values and values from defFormData.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		if(groupId.equals("華北") || groupId.equals("華東")){
			db.close();
			return new ArrayList<QueryBrancheData>();
		}

		String queryStr = "";
		if (keyword.length() > 0) {
			keyword = keyword.replace("'", "''");
			queryStr = " and (b.BranchID like '%" + keyword + "%' or " + "b.Name like '%"
					+ keyword + "%' or " + "b.Address like '%" + keyword + "%' or "
					+ "b.Phone like '%" + keyword + "%') ";
		}
		String tmp;
		if (cityList != null && cityList.get(0).getSelected() == false) {
			tmp = "";
			for (CodeCityData codeCityData : cityList) {
				if (codeCityData.getSelected()) {
					if (tmp.length() > 0) {
						tmp += " or ";
					}
					tmp += "b.GeoAreaId=" + codeCityData.getId();
				} else {
					for (CodeData codeData : codeCityData.getAreaList()) {
						if (codeData.getSelected()) {
							if (tmp.length() > 0) {
								tmp += " or ";
							}
							tmp += "b.ZipCode=" + codeData.getId();
						}
					}
				}
			}
			if (tmp.length() > 0) {
				queryStr += " and (" + tmp + ")";
			}
		}

		// The division filter here tests d.DivisionID rather than f.DivisionID. Because the join
		// requires d.DivisionID=f.DivisionID, both name the same value.
		if (divisionList != null && divisionList.get(0).getSelected() == false) {
			tmp = "";
			for (CodeData division : divisionList) {
				if (division.getSelected()) {
					if (tmp.length() > 0) {
						tmp += " or ";
					}
					tmp += " d.DivisionID=" + division.getId();
				}
			}
			if (tmp.length() > 0) {
				queryStr += " and (" + tmp + ")";
			}
		}

		String queryStr1 = "";

		Cursor cur = null;

		// today is formatted as yyyy-MM-dd in the device's default time zone. It becomes every
		// row's ScheduleDay.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		String sqlStr = "select f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,"
				+ "b.AreaBoss,b.BranchBoss,b.Chief,b.Assistant "
				+ " from BrancheData b,BranchesForDivisionData f,FormsAndDivisionData d "
				+ " where b.BranchID=f.BranchID and d.DivisionID=f.DivisionID   " + queryStr
				+ queryStr1
				+ " group by f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,b.AreaBoss,b.BranchBoss,"
				+ "b.Chief,b.Assistant "
				+ "  order by b.BranchID";
		cur = db.rawQuery(sqlStr, null);

		List<QueryBrancheData> tmpList = new ArrayList<QueryBrancheData>();
		while (cur.moveToNext()) {
			QueryBrancheData tmpData = new QueryBrancheData();
			try {
				tmpData.setDivisionId(cur.getInt(cur.getColumnIndex("DivisionID")));
				tmpData.setBranchID(cur.getInt(cur.getColumnIndex("BranchID")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setAddress(cur.getString(cur.getColumnIndex("Address")));
				tmpData.setPhone(cur.getString(cur.getColumnIndex("Phone")));
				tmpData.setAreaBoss(cur.getString(cur.getColumnIndex("AreaBoss")));
				tmpData.setBranchBoss(cur.getString(cur.getColumnIndex("BranchBoss")));
				tmpData.setChief(cur.getString(cur.getColumnIndex("Chief")));
				tmpData.setAssistant(cur.getString(cur.getColumnIndex("Assistant")));

				// Each row gets fixed placeholders: ScoreSNO and UserId of -1 and a fixed early
				// LastFinishTime. The form's TotalScore is cast to int, so 95.5 becomes 95, and
				// the form's FiliterToken is copied as well.
				tmpData.setLastFinishTime("1900-01-01 12:00:00");
				tmpData.setScheduleDay(today);
				tmpData.setScoreSNO(-1L);
				tmpData.setTotalScore((int) defFormData.getTotalScore());
				tmpData.setUserId(-1);
				tmpData.setFiliterToken(defFormData.getFiliterToken());

				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 歷史店別清單
	 * 
	 * @param context
	 * @param keyword
	 * @return
	 */
	public static List<QueryBrancheData> getHistoryBrancheList(Context context,
			String defForm, String keyword, String userID, String groupId,
			List<CodeCityData> cityList, List<CodeData> divisionList) {
		// Lists branches for history lookup together with the date their history was last
		// downloaded. The join conditions sit in LEFT JOIN ... ON clauses, so branches with no
		// division link or no download date are kept. With no base WHERE clause to append " and "
		// to, the filter pieces are built bare and joined under " where " only at the end.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		if(groupId.equals("華北") || groupId.equals("華東")){
			db.close();
			return new ArrayList<QueryBrancheData>();
		}
		
		String queryStr = "";
		if (keyword.length() > 0) {
			keyword = keyword.replace("'", "''");
			queryStr = " (b.BranchID like '%" + keyword + "%' or " + "b.Name like '%"
					+ keyword + "%' or " + "b.Address like '%" + keyword + "%' or "
					+ "b.Phone like '%" + keyword + "%') ";
		}
		String tmp;
		if (cityList != null && cityList.get(0).getSelected() == false) {
			tmp = "";
			for (CodeCityData codeCityData : cityList) {
				if (codeCityData.getSelected()) {
					if (tmp.length() > 0) {
						tmp += " or ";
					}
					tmp += "b.GeoAreaId=" + codeCityData.getId();
				} else {
					for (CodeData codeData : codeCityData.getAreaList()) {
						if (codeData.getSelected()) {
							if (tmp.length() > 0) {
								tmp += " or ";
							}
							tmp += "b.ZipCode=" + codeData.getId();
						}
					}
				}
			}
			if (tmp.length() > 0) {
				// Each later filter group adds " and " only when queryStr already holds text, so
				// whichever group comes first starts without a connector.
				if(queryStr.length() > 0){
					queryStr += " and ";
				}
				queryStr += "  (" + tmp + ") ";
			}
		}

		if (divisionList != null && divisionList.get(0).getSelected() == false) {
			tmp = "";
			for (CodeData division : divisionList) {
				if (division.getSelected()) {
					if (tmp.length() > 0) {
						tmp += " or ";
					}
					tmp += " f.DivisionID=" + division.getId();
				}
			}
			if (tmp.length() > 0) {
				if(queryStr.length() > 0){
					queryStr += " and ";
				}
				queryStr += " (" + tmp + ")";
			}
		}

		String queryStr1 = "";
		List<String> queryArgs = new ArrayList<String>();
		if (userID.length() > 0) {
			queryStr1 += " p.UserId=?";
			queryArgs.add(userID);
		}
		if (defForm.length() > 0) {
			if(queryStr1.length() > 0){
				queryStr1 += " and ";
			}
			queryStr1 += " p.FormId=?";
			queryArgs.add(defForm);
		}

		// Joins the two halves. When both have text, queryStr1 gets a leading " and ". " where "
		// is then put in front of queryStr whenever either half has text. Example: no keyword,
		// cities unfiltered and userID "7" give " where " followed by " p.UserId=?", with args
		// ["7"].
		if (queryStr.length() > 0 && queryStr1.length() > 0) {
			queryStr1 = " and " + queryStr1;

		}
		if (queryStr.length() > 0 || queryStr1.length() > 0) {
			queryStr = " where " + queryStr;
		}
		Cursor cur = null;
		// Without user or form filters, the schedule table is not joined at all. With them, its
		// LEFT JOIN is filtered by the WHERE clause, which removes branches that have no matching
		// schedule row. The remaining rows are grouped per division, branch and download date.
		if (queryStr1.length() == 0) {
			cur = db.rawQuery(
					"select f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,"
							+ "b.AreaBoss,b.BranchBoss,b.Chief,b.Assistant,c.DT  "
							+ "from BrancheData b  "
							+ " LEFT  JOIN BranchesForDivisionData f  ON b.BranchID=f.BranchID "
							+ " LEFT  JOIN CheckHistoryDayData c ON b.BranchId=c.BranchId "
							+ queryStr + queryStr1 + " order by b.BranchID", null);
		} else {
			cur = db.rawQuery(
					"select f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,b.AreaBoss,b.BranchBoss,"
							+ "b.Chief,b.Assistant,MAX(p.LastFinishTime) as LastFinishTime,c.DT  "
							+ "from BrancheData b  "
							+ " LEFT  JOIN BranchesForDivisionData f  ON b.BranchID=f.BranchID  "
							+ " LEFT  JOIN PersonalScheduleStatusData p ON b.BranchId=p.BranchId  "
							+ " LEFT  JOIN CheckHistoryDayData c ON b.BranchId=c.BranchId  "
							+ queryStr
							+ queryStr1
							+ " group by f.DivisionID,b.BranchID,b.Name,b.Address,b.Phone,b.AreaBoss,b.BranchBoss,"
							+ "b.Chief,b.Assistant,c.DT order by b.BranchID",
					queryArgs.toArray(new String[queryArgs.size()]));
		}

		List<QueryBrancheData> tmpList = new ArrayList<QueryBrancheData>();
		while (cur.moveToNext()) {
			QueryBrancheData tmpData = new QueryBrancheData();
			try {
				tmpData.setDivisionId(cur.getInt(cur.getColumnIndex("DivisionID")));
				tmpData.setBranchID(cur.getInt(cur.getColumnIndex("BranchID")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setAddress(cur.getString(cur.getColumnIndex("Address")));
				tmpData.setPhone(cur.getString(cur.getColumnIndex("Phone")));
				tmpData.setAreaBoss(cur.getString(cur.getColumnIndex("AreaBoss")));
				tmpData.setBranchBoss(cur.getString(cur.getColumnIndex("BranchBoss")));
				tmpData.setChief(cur.getString(cur.getColumnIndex("Chief")));
				tmpData.setAssistant(cur.getString(cur.getColumnIndex("Assistant")));

				// A branch without a CheckHistoryDayData row gets NULL for DT from the LEFT JOIN,
				// and a fixed label is shown instead. Otherwise the stored date text is used as it
				// is.
				String tmpStr = cur.getString(cur.getColumnIndex("DT"));
				if (tmpStr == null) {
					tmpData.setHistoryDownDay("未更新");
				} else {
					tmpData.setHistoryDownDay(tmpStr);
				}
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 取得地區資料清單
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeCityData> getCodeCityDataList(Context context) {
		// Reads all areas, then folds consecutive rows with the same GeoAreaId into one
		// CodeCityData whose area list holds one CodeData per zip code. No ORDER BY is used, so
		// the grouping relies on each city's rows arriving next to each other. A city whose rows
		// are split apart produces two entries.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		Cursor cur = db.rawQuery("select * from AreasData", null);

		List<PackageAreasData> tmpList = new ArrayList<PackageAreasData>();
		while (cur.moveToNext()) {
			PackageAreasData tmpData = new PackageAreasData();
			try {
				tmpData.setAreaName(cur.getString(cur.getColumnIndex("AreaName")));
				tmpData.setGeoAreaId(cur.getInt(cur.getColumnIndex("GeoAreaId")));
				tmpData.setZipCode(cur.getInt(cur.getColumnIndex("ZipCode")));

				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();

		List<CodeCityData> cityList = new ArrayList<CodeCityData>();
		CodeCityData codeCityData = null;
		// codeID starts at -1, so the first row always opens a new city. Each change of GeoAreaId
		// pushes the finished city and starts the next one, and the block after the loop pushes
		// the last. Example: rows (1,100), (1,101), (2,200) yield city 1 with zips 100 and 101,
		// then city 2 with zip 200. An empty table yields no cities.
		int codeID = -1;
		for (PackageAreasData areasData : tmpList) {
			if (codeID != areasData.getGeoAreaId()) {
				if (codeCityData != null) {
					cityList.add(codeCityData);
				}
				codeCityData = new CodeCityData();
				codeCityData.setId(areasData.getGeoAreaId() + "");
				codeCityData.setName(areasData.getCityName());
			}
			codeID = areasData.getGeoAreaId();
			CodeData codeData = new CodeData();
			codeData.setId(areasData.getZipCode() + "");
			codeData.setName(areasData.getAreaNameStr());
			codeCityData.getAreaList().add(codeData);
		}
		if (codeCityData != null) {
			cityList.add(codeCityData);
		}

		// A catch-all entry with an empty id is put at index 0. The branch queries read the list's
		// first entry as a switch, so selecting it turns city filtering off.
		CodeCityData anyCity = new CodeCityData();
		anyCity.setId("");
		anyCity.setName("不限");
		cityList.add(0, anyCity);

		return cityList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertScheduleList(Context context,
			List<PackagePersonalWorkScheduleData> scheduleList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// ScheduleData is keyed by day, user and branch, and IsAddtionalEvent is stored as 1 or 0.
		// The schedule readers in this class query PersonalScheduleStatusData instead of this
		// table.
		db.execSQL("DROP TABLE IF EXISTS ScheduleData");
		db.execSQL("create table ScheduleData(" + "ScheduleDay [nvarchar](20) NOT NULL,"
				+ "[UserId] int NOT NULL," + "[BranchId] int  NOT NULL,"
				+ "[DivisionId] int  NULL," + "[PreScheduleDay] [nvarchar](20)  NULL,"
				+ "[IsAddtionalEvent]  int  NULL," + "[DT]  [nvarchar](20) NOT NULL,"
				+ "PRIMARY KEY(ScheduleDay,UserId,BranchId))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackagePersonalWorkScheduleData scheduleData : scheduleList) {
			initialValues.clear();
			initialValues.put("ScheduleDay", scheduleData.getScheduleDay());
			initialValues.put("DT", scheduleData.getDT());
			initialValues.put("UserId", scheduleData.getUserId());
			initialValues.put("BranchId", scheduleData.getBranchId());
			initialValues.put("DivisionId", scheduleData.getDivisionId());
			initialValues.put("PreScheduleDay", scheduleData.getPreScheduleDay());
			initialValues.put("IsAddtionalEvent", scheduleData.getIsAddtionalEvent() ? 1 : 0);
			db.insert("ScheduleData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 取得排程清單
	 * 
	 * @param context
	 * @return
	 */
	public static List<ScheduleItemData> getScheduleList(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		// Joins every status row to its user and branch with inner joins, so a row whose user or
		// branch is not loaded is left out. Rows are sorted by ScheduleDay as text, which matches
		// date order only while all values share one fixed-width format. select * returns the
		// columns of all three tables, and each setter below picks its column by name.
		Cursor cur = db
				.rawQuery(
						"select * "
								+ " from PersonalScheduleStatusData s,UserData u,BrancheData b  "
								+ "where s.UserId=u.MemberID and s.BranchId=b.BranchId "
								+ "order by s.ScheduleDay", null);

		List<ScheduleItemData> tmpList = new ArrayList<ScheduleItemData>();

		while (cur.moveToNext()) {
			ScheduleItemData tmpData = new ScheduleItemData();
			try {
				tmpData.schedule.setScheduleDay(cur.getString(cur.getColumnIndex("ScheduleDay")));
				tmpData.schedule.setUserId(cur.getInt(cur.getColumnIndex("UserId")));
				tmpData.schedule.setBranchId(cur.getInt(cur.getColumnIndex("BranchId")));
				tmpData.schedule.setDivisionId(cur.getInt(cur.getColumnIndex("DivisionId")));
				tmpData.schedule.setFormId(cur.getLong(cur.getColumnIndex("FormId")));
				tmpData.schedule.setScoreSNO(cur.getLong(cur.getColumnIndex("ScoreSNO")));
				// Status is stored as 1 or 0 by insertPersonalScheduleStatusList, and == 1 turns
				// it back into a boolean. The item's own status field is then set from the
				// schedule's value.
				tmpData.schedule.setStatus(cur.getInt(cur.getColumnIndex("Status")) == 1);
				tmpData.schedule.setAgentID(cur.getInt(cur.getColumnIndex("AgentID")));
				tmpData.schedule.setLastFinishTime(cur.getString(cur.getColumnIndex("LastFinishTime")));
				tmpData.schedule.setCheckDate(cur.getString(cur.getColumnIndex("CheckDate")));
				tmpData.schedule.setStartTime(cur.getString(cur.getColumnIndex("StartTime")));
				tmpData.schedule.setFinishTime(cur.getString(cur.getColumnIndex("FinishTime")));
				tmpData.schedule.setTotalScore(cur.getDouble(cur.getColumnIndex("TotalScore")));
				tmpData.schedule.setIsAddtionalEvent(cur.getInt(cur.getColumnIndex("IsAddtionalEvent")) == 1);
				tmpData.schedule.setLifeCyclePerMonth(cur.getInt(cur.getColumnIndex("LifeCyclePerMonth")));
				tmpData.status = tmpData.schedule.getStatus();

				tmpData.user.setMemberID(cur.getInt(cur.getColumnIndex("MemberID")));
				tmpData.user.setWangNO(cur.getString(cur.getColumnIndex("WangNO")));
				tmpData.user.setDisplayName(cur.getString(cur.getColumnIndex("DisplayName")));
				tmpData.user.setDepID(cur.getString(cur.getColumnIndex("DepID")));
				tmpData.user.setDepName(cur.getString(cur.getColumnIndex("DepName")));
				tmpData.user.setColor(cur.getInt(cur.getColumnIndex("Color")));

				tmpData.branche.setBranchID(cur.getInt(cur.getColumnIndex("BranchID")));
				tmpData.branche.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.branche.setZipCode(cur.getInt(cur.getColumnIndex("ZipCode")));
				tmpData.branche.setGeoAreaId(cur.getInt(cur.getColumnIndex("GeoAreaId")));
				tmpData.branche.setAddress(cur.getString(cur.getColumnIndex("Address")));
				tmpData.branche.setPhone(cur.getString(cur.getColumnIndex("Phone")));
				tmpData.branche.setOpenDate(cur.getString(cur.getColumnIndex("OpenDate")));
				tmpData.branche.setCloseDate(cur.getString(cur.getColumnIndex("CloseDate")));
				tmpData.branche.setVoid(cur.getInt(cur.getColumnIndex("Void")) == 1 ? true : false);
				tmpData.branche.setLastUpdate(cur.getString(cur.getColumnIndex("LastUpdate")));
				tmpData.branche.setBranchCode(cur.getString(cur.getColumnIndex("BranchCode")));
				tmpData.branche.setAreaBoss(cur.getString(cur.getColumnIndex("AreaBoss")));
				tmpData.branche.setBranchBoss(cur.getString(cur.getColumnIndex("BranchBoss")));
				tmpData.branche.setChief(cur.getString(cur.getColumnIndex("Chief")));
				tmpData.branche.setAssistant(cur.getString(cur.getColumnIndex("Assistant")));

				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 依月份取得店別一覽表
	 * 
	 * @param context
	 * @return
	 */
	public static List<Integer> getScheduleBranchListByMonth(Context context,
			String yyyyMM) {
		// Returns each branch id once if it has any status row whose ScheduleDay text starts with
		// yyyyMM. The prefix must use the same separators as the stored text: for values stored as
		// yyyy-MM-dd, the argument must look like yyyy-MM. insertPersonalScheduleStatusList
		// replaces ScheduleDay with FinishTime for finished rows, so those rows are matched by the
		// month in which they were finished.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		Cursor cur = db
				.rawQuery(
						"select distinct BranchId  "
								+ "from PersonalScheduleStatusData where ScheduleDay like ?",
						new String[] { yyyyMM + "%" });

		List<Integer> tmpList = new ArrayList<Integer>();
		while (cur.moveToNext()) {
			try {
				tmpList.add(cur.getInt(cur.getColumnIndex("BranchId")));
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 取得名單清單
	 * 
	 * @param context
	 * @param scheduleDate
	 * @param userList
	 * @return
	 */
	public static List<ScheduleDetailData> getScheduleDetailList(Context context,
			String scheduleDate, List<PackageUserData> userList) {
		// Builds a two-level list for one DT value. The first level is the distinct forms that
		// have status rows on that DT. The second level, filled per form, is the branch rows that
		// use that form. Selected users narrow both levels; a null list, or one with no selected
		// users, applies no user filter.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		// Selected users are OR-ed together. Example: members 4 and 9 give " and  (UserId=4 or
		// UserId=9)".
		String queryStr = "";
		if (userList != null) {
			for (PackageUserData userData : userList) {
				if (userData.getSelected()) {
					if (queryStr.length() > 0) {
						queryStr += " or ";
					}
					queryStr += "UserId=" + userData.getMemberID();
				}
			}

			if (queryStr.length() > 0) {
				queryStr = " and  (" + queryStr + ")";
			}
		}

		// The inner select yields each FormId once. The INNER JOIN then keeps only forms present
		// in DefFormData and supplies their name, FirstFormID and IsCheckMode.
		Cursor cur = db.rawQuery(
				"SELECT p.FormId, d.Name, d.FirstFormID,d.IsCheckMode FROM (select distinct FormId from PersonalScheduleStatusData where "
						+ "DT=? " + queryStr + "  ) p "
						+ " INNER JOIN DefFormData d ON p.FormId=d.FormId ",
				new String[] { scheduleDate });

		// The same user condition is reused in the second query, where it follows the UserData
		// join and so becomes part of that ON clause. Prefixing p. names the status table's
		// column, turning the example above into " and  (p.UserId=4 or p.UserId=9)".
		queryStr = queryStr.replace("UserId", "p.UserId");
		List<ScheduleDetailData> tmpList = new ArrayList<ScheduleDetailData>();

		while (cur.moveToNext()) {
			ScheduleDetailData scheduleDetailData = new ScheduleDetailData();
			try {
				scheduleDetailData.setFormID(cur.getLong(cur.getColumnIndex("FormId")));
				scheduleDetailData.setFirstFormID(cur.getLong(cur.getColumnIndex("FirstFormID")));
				scheduleDetailData.setFormName(cur.getString(cur.getColumnIndex("Name")));
				scheduleDetailData.setIsCheckMode(cur.getInt(cur.getColumnIndex("IsCheckMode")) == 1);
				// A null form name is replaced with an empty string, so the returned items always
				// carry text.
				if (scheduleDetailData.getFormName() == null) {
					scheduleDetailData.setFormName("");
				}
				tmpList.add(scheduleDetailData);
			} catch (Exception e) {
			}
		}
		cur.close();

		// One extra query runs per form, all on the same open database, which stays open until
		// every form has its rows. The form id is written into the SQL as a quoted literal. SQLite
		// applies the column's numeric affinity to that literal before comparing, so '12' matches
		// a stored 12.
		for (ScheduleDetailData item : tmpList) {
			int count = 0;
			cur = db.rawQuery(
					"SELECT p.DivisionId,p.BranchId,p.Status,u.DisplayName,b.Name,b.Address,b.Phone,"
							+ "p.TotalScore,p.ScoreSNO,p.FinishTime FROM PersonalScheduleStatusData p "
							+ "INNER JOIN UserData u ON p.UserId=u.MemberID "
							+ queryStr
							+ " INNER JOIN BrancheData b ON p.BranchId=b.BranchId "
							+ "  where p.DT=? and p.FormID='"
							+ item.getFormID() + "' order by p.BranchId",
					new String[] { scheduleDate });

			while (cur.moveToNext()) {
				ScheduleDetailSubData scheduleDetailSubData = new ScheduleDetailSubData();
				try {
					scheduleDetailSubData.setDivisionId(cur.getInt(cur
							.getColumnIndex("DivisionId")));
					scheduleDetailSubData.setBranchId(cur.getInt(cur.getColumnIndex("BranchId")));
					scheduleDetailSubData.setStatus(cur.getInt(cur.getColumnIndex("Status")) == 1);
					scheduleDetailSubData.setUserName(cur.getString(cur
							.getColumnIndex("DisplayName")));
					scheduleDetailSubData.setBranchName(cur.getString(cur.getColumnIndex("Name")));
					scheduleDetailSubData.setAddress(cur.getString(cur.getColumnIndex("Address")));
					scheduleDetailSubData.setPhone(cur.getString(cur.getColumnIndex("Phone")));
					scheduleDetailSubData.setTotalScore(cur.getInt(cur
							.getColumnIndex("TotalScore")));
					scheduleDetailSubData.setScoreSNO(cur.getInt(cur.getColumnIndex("ScoreSNO")));

					cur.getString(cur.getColumnIndex("FinishTime"));
					count++;
					item.getScheduleDetailSubList().add(scheduleDetailSubData);
				} catch (Exception e) {
				}
			}
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertScoreHeadList(Context context,
			List<PackageScoreHeadData> scoreHeadList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// ScoreSNO alone is the key. DT and FiliterToken are NOT NULL, so a head with either one
		// null is rejected by db.insert and skipped without error, just like a duplicate key.
		db.execSQL("DROP TABLE IF EXISTS ScoreHeadData");
		db.execSQL("create table ScoreHeadData(" + "ScoreSNO long NOT NULL,"
				+ "[CheckDate] [nvarchar](20) NULL," + "[AgentID] int  NULL,"
				+ "[FormID] long  NULL," + "[DivisionID] int  NULL," + "[BranchID]  int  NULL,"
				+ "[TotalScore]  double  NULL," + "[CreateUserID]  int  NULL,"
				+ "[StartTime]  [nvarchar](20)  NULL," + "[FinishTime]  [nvarchar](20)  NULL,"
				+ "[LastUpdate]  [nvarchar](20)  NULL," + "[Freeze]  int  NULL,"
				+ "[SummaryNote]  [text]  NULL,"
				+ "[DT]  [nvarchar](20) NOT NULL," + "[FiliterToken]  [nvarchar](20) NOT NULL,"
				+ "PRIMARY KEY(ScoreSNO))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageScoreHeadData scoreHeadData : scoreHeadList) {
			initialValues.clear();
			initialValues.put("DT", scoreHeadData.getDT());
			initialValues.put("ScoreSNO", scoreHeadData.getScoreSNO());
			initialValues.put("CheckDate", scoreHeadData.getCheckDate());
			initialValues.put("AgentID", scoreHeadData.getAgentID());
			initialValues.put("FormID", scoreHeadData.getFormID());
			initialValues.put("DivisionID", scoreHeadData.getDivisionID());
			initialValues.put("BranchID", scoreHeadData.getBranchID());
			initialValues.put("TotalScore", scoreHeadData.getTotalScore());
			initialValues.put("CreateUserID", scoreHeadData.getCreateUserID());
			initialValues.put("StartTime", scoreHeadData.getStartTime());
			initialValues.put("FinishTime", scoreHeadData.getFinishTime());
			initialValues.put("LastUpdate", scoreHeadData.getLastUpdate());
			initialValues.put("Freeze", scoreHeadData.getFreeze() ? 1 : 0);
			initialValues.put("SummaryNote", scoreHeadData.getSummaryNote());
			initialValues.put("FiliterToken", scoreHeadData.getFiliterToken());
			db.insert("ScoreHeadData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 
	 * 清除檢核資料
	 * 
	 * @param scoreSNO
	 */
	public static void deleteScoreHead(Context context, long scoreSNO) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Removes the head row for one score serial. A serial with no row deletes nothing and
		// raises no error.
		long rows = db.delete("ScoreHeadData", "ScoreSNO=?", new String[] { scoreSNO + "" });
		db.close();
	}

	/**
	 * 
	 * 取得評分標頭資料
	 * 
	 * @param context
	 * @param scoreSNO
	 * @return
	 */
	public static PackageScoreHeadData getScoreHeadByScoreSNO(Context context, long scoreSNO) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Returns null when no row has this serial. ScoreSNO is the key, so the loop sees at most
		// one row. tmpData is created before the try, so if a read throws part-way, the object is
		// still returned with the fields set up to that point.
		Cursor cur = db.rawQuery("select * from ScoreHeadData where ScoreSNO=" + scoreSNO, null);

		PackageScoreHeadData tmpData = null;
		while (cur.moveToNext()) {
			tmpData = new PackageScoreHeadData();
			try {
				tmpData.setScoreSNO(cur.getLong(cur.getColumnIndex("ScoreSNO")));
				tmpData.setCheckDate(cur.getString(cur.getColumnIndex("CheckDate")));
				tmpData.setFormID(cur.getLong(cur.getColumnIndex("FormID")));
				tmpData.setDivisionID(cur.getInt(cur.getColumnIndex("DivisionID")));
				tmpData.setBranchID(cur.getInt(cur.getColumnIndex("BranchID")));
				tmpData.setTotalScore(cur.getDouble(cur.getColumnIndex("TotalScore")));
				tmpData.setCreateUserID(cur.getInt(cur.getColumnIndex("CreateUserID")));
				tmpData.setStartTime(cur.getString(cur.getColumnIndex("StartTime")));
				tmpData.setFinishTime(cur.getString(cur.getColumnIndex("FinishTime")));
				tmpData.setLastUpdate(cur.getString(cur.getColumnIndex("LastUpdate")));
				tmpData.setFreeze(cur.getInt(cur.getColumnIndex("Freeze")) == 1);
				tmpData.setSummaryNote(cur.getString(cur.getColumnIndex("SummaryNote")));
				tmpData.setFiliterToken(cur.getString(cur.getColumnIndex("FiliterToken")));
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpData;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertScoreBodyList(Context context,
			List<PackageScoreBodyData> scoreBodyList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS ScoreBodyData");
		// One body row per score serial and question. Score and GainScore are stored as integers,
		// and Memo as free text.
		db.execSQL("create table ScoreBodyData(" + "ScoreSNO long NOT NULL,"
				+ "[QuestionID] int NOT NULL," + "[CategoryID] int NULL,"
				+ "[SubcategoryID] int  NULL," + "[Score] int  NULL," + "[GainScore]  int  NULL,"
				+ "[Memo]   [text]   NULL," + "[LastUpdate]   [nvarchar](20)   NULL,"
				+ "PRIMARY KEY(ScoreSNO,QuestionID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageScoreBodyData scoreBodyData : scoreBodyList) {
			initialValues.clear();
			initialValues.put("ScoreSNO", scoreBodyData.getScoreSNO());
			initialValues.put("QuestionID", scoreBodyData.getQuestionID());
			initialValues.put("CategoryID", scoreBodyData.getCategoryID());
			initialValues.put("SubcategoryID", scoreBodyData.getSubcategoryID());
			initialValues.put("Score", scoreBodyData.getScore());
			initialValues.put("GainScore", scoreBodyData.getGainScore());
			initialValues.put("Memo", scoreBodyData.getMemo());
			initialValues.put("LastUpdate", scoreBodyData.getLastUpdate());
			db.insert("ScoreBodyData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertScoreDetailList(Context context,
			List<PackageScoreDetailData> scoreDetailList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS ScoreDetailData");
		// One row per score, question and detail, with Selected stored as 1 or 0.
		db.execSQL("create table ScoreDetailData(" + "ScoreSNO long NOT NULL,"
				+ "[QuestionID] int NOT NULL," + "[DetailID] int  NOT NULL,"
				+ "[LastUpdate]  [nvarchar](20)  NULL," + "[Selected]  int  NULL,"
				+ "PRIMARY KEY(ScoreSNO,QuestionID,DetailID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageScoreDetailData scoreDetailData : scoreDetailList) {
			initialValues.clear();
			initialValues.put("ScoreSNO", scoreDetailData.getScoreSNO());
			initialValues.put("QuestionID", scoreDetailData.getQuestionID());
			initialValues.put("DetailID", scoreDetailData.getDetailID());
			initialValues.put("LastUpdate", scoreDetailData.getLastUpdate());
			initialValues.put("Selected", scoreDetailData.getSelected() ? 1 : 0);
			db.insert("ScoreDetailData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertScoreTypeList(Context context,
			List<PackageScoreTypeData> scoreTypeList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS ScoreTypeData");
		// Score types are keyed by ScoreTypeID. Forms point at them through
		// DefFormData.ScoreTypeID, and getQuestionList receives that id as its scoreTypeID
		// argument.
		db.execSQL("create table ScoreTypeData(" + "ScoreTypeID int NOT NULL,"
				+ "[Name]  [nvarchar](20) NULL," + "[CreateUserID] int  NULL,"
				+ "[LastUpdate]  [nvarchar](20)  NULL," + "PRIMARY KEY(ScoreTypeID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageScoreTypeData scoreTypeData : scoreTypeList) {
			initialValues.clear();
			initialValues.put("ScoreTypeID", scoreTypeData.getScoreTypeID());
			initialValues.put("Name", scoreTypeData.getName());
			initialValues.put("CreateUserID", scoreTypeData.getCreateUserID());
			initialValues.put("LastUpdate", scoreTypeData.getLastUpdate());
			db.insert("ScoreTypeData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertDefFormList(Context context,
			List<PackageDefFormData> defFormList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS DefFormData");
		// Every version of every form is kept, keyed by FormID, and TotalScore is NOT NULL. The
		// readers below pick one version per form family by grouping on Name and FirstFormID.
		db.execSQL("create table DefFormData(" + "FormID long NOT NULL,"
				+ "[Name]  [nvarchar](30) NULL," + "[FirstFormID] long  NULL,"
				+ "[Version]  int  NULL," + "[StartDate]  [nvarchar](20)  NULL,"
				+ "[EndDate]  [nvarchar](20)  NULL," + "[Void]  int  NULL,"
				+ "[LastUpdate]  [nvarchar](20)  NULL," + "[CreateUserID]  int  NULL,"
				+ "[ScoreTypeID]  int  NULL," + "[FormCode]  [nvarchar](20)  NULL,"
				+ "[CloseDay] int  NULL," + "[CyclePeerUnit]  int  NULL,"
				+ "[FiliterToken]  [nvarchar](20)  NULL,"
				+ "[TotalScore]  [double] NOT NULL," + "[IsCheckMode]  int  NULL,"
				+ "PRIMARY KEY(FormID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageDefFormData defFormData : defFormList) {
			initialValues.clear();
			initialValues.put("FormID", defFormData.getFormID());
			initialValues.put("Name", defFormData.getName());
			initialValues.put("FirstFormID", defFormData.getFirstFormID());
			initialValues.put("Version", defFormData.getVersion());
			initialValues.put("StartDate", defFormData.getStartDate());
			initialValues.put("EndDate", defFormData.getEndDate());
			initialValues.put("Void", defFormData.getVoid() ? 1 : 0);
			initialValues.put("LastUpdate", defFormData.getLastUpdate());
			initialValues.put("CreateUserID", defFormData.getCreateUserID());
			initialValues.put("ScoreTypeID", defFormData.getScoreTypeID());
			initialValues.put("FormCode", defFormData.getFormCode());
			initialValues.put("CloseDay", defFormData.getCloseDay());
			initialValues.put("CyclePeerUnit", defFormData.getCyclePeerUnit());
			initialValues.put("FiliterToken", defFormData.getFiliterToken());
			initialValues.put("IsCheckMode", defFormData.isIsCheckMode() ? 1 : 0);
			initialValues.put("TotalScore", defFormData.getTotalScore());
			db.insert("DefFormData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 取得有效表單清單
	 * 
	 * @param context
	 * @return
	 */
	public static List<PackageDefFormData> getDefFormList(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Groups the non-void forms by Name and FirstFormID and keeps the largest FormID in each
		// group. Because max() is the only aggregate, SQLite takes the other bare columns from the
		// row that holds that maximum, so CyclePeerUnit, token and score all belong to that same
		// version. Example: FormIDs 10 and 12 sharing Name and FirstFormID give one entry with
		// FormID 12 and row 12's values.
		Cursor cur = db
				.rawQuery(
						"SELECT max(FormID) as FormID,Name,FirstFormID,CyclePeerUnit,ScoreTypeID,"
								+ "FiliterToken,TotalScore FROM DefFormData where Void=0 group by Name,FirstFormID",
						null);
		List<PackageDefFormData> tmpList = new ArrayList<PackageDefFormData>();

		while (cur.moveToNext()) {
			PackageDefFormData tmpData = new PackageDefFormData();
			try {
				tmpData.setFormID(cur.getInt(cur.getColumnIndex("FormID")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setFirstFormID(cur.getInt(cur.getColumnIndex("FirstFormID")));
				tmpData.setScoreTypeID(cur.getInt(cur.getColumnIndex("ScoreTypeID")));
				tmpData.setCyclePeerUnit(cur.getInt(cur.getColumnIndex("CyclePeerUnit")));
				tmpData.setFiliterToken(cur.getString(cur.getColumnIndex("FiliterToken")));
				tmpData.setTotalScore(cur.getInt(cur.getColumnIndex("TotalScore")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 依店別取得表單代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeData> getDefFormCodeListByBranch1(Context context, int branchId) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		// Lists each form that has at least one status row for this branch, once per FormID and
		// name. The branch id is concatenated into the SQL as an int.
		Cursor cur = db.rawQuery("select f.FormID,f.Name ,MAX(p.LastFinishTime) "
				+ "  from DefFormData f,PersonalScheduleStatusData p  "
				+ "where f.FormID=p.FormId and p.BranchId=" + branchId + " group by f.FormID,f.Name", null);

		List<CodeData> tmpList = new ArrayList<CodeData>();
		while (cur.moveToNext()) {
			CodeData tmpData = new CodeData();
			try {
				tmpData.setId(cur.getInt(cur.getColumnIndex("FormID")) + "");
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 表單代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeData> getDefFormCodeList(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		// Uses the same grouping as getDefFormList, so each form family appears once under its
		// highest non-void FormID. Only the id, name and CyclePeerUnit are copied into each
		// CodeData.
		Cursor cur = db
				.rawQuery(
						"SELECT max(FormID) as FormID,Name,FirstFormID,CyclePeerUnit,ScoreTypeID "
								+ "FROM DefFormData where Void=0 group by Name,FirstFormID", null);

		List<CodeData> tmpList = new ArrayList<CodeData>();
		while (cur.moveToNext()) {
			CodeData tmpData = new CodeData();
			try {
				tmpData.setId(cur.getInt(cur.getColumnIndex("FormID")) + "");
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setCyclePeerUnit(cur.getInt(cur.getColumnIndex("CyclePeerUnit")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertPersonalScheduleStatusList(Context context,
			List<PersonalScheduleStatusData> personalScheduleStatusList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// The key spans day, user, branch, division, form and score serial. Every column except
		// Status and AgentID is NOT NULL, so a row missing any of them is rejected by db.insert
		// and skipped.
		db.execSQL("DROP TABLE IF EXISTS PersonalScheduleStatusData");
		db.execSQL("create table PersonalScheduleStatusData(" + "ScheduleDay [nvarchar](20) NOT NULL,"
				+ "[DT]  [nvarchar](20) NOT NULL," + "[UserId]  int NOT NULL,"
				+ "[BranchId] int  NOT NULL," + "[DivisionId]  int  NOT NULL,"
				+ "[FormId] long  NOT NULL," + "[ScoreSNO]  long  NOT NULL,"
				+ "[Status]  int  NULL," + "[AgentID]  int  NULL,"
				+ "[LastFinishTime]  [nvarchar](20) NOT NULL," + "[CheckDate]  [nvarchar](20) NOT NULL,"
				+ "[StartTime]  [nvarchar](20) NOT NULL,"
				+ "[FinishTime]  [nvarchar](20) NOT NULL,"
				+ "[TotalScore]  [double] NOT NULL,"
				+ "[IsAddtionalEvent]  [int] NOT NULL,"
				+ "[LifeCyclePerMonth]  [int] NOT NULL,"
				+ "PRIMARY KEY(ScheduleDay,UserId,BranchId,DivisionId,FormId,ScoreSNO))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PersonalScheduleStatusData personalScheduleStatuData : personalScheduleStatusList) {
			initialValues.clear();
			// For a finished entry, ScheduleDay is overwritten with its FinishTime before saving,
			// and the change is made on the caller's own object. Readers that match on
			// ScheduleDay, such as getScheduleBranchListByMonth, therefore see finished work under
			// its finish time.
			if(personalScheduleStatuData.getStatus()){
				personalScheduleStatuData.setScheduleDay(personalScheduleStatuData.getFinishTime());
			}
			initialValues.put("ScheduleDay", personalScheduleStatuData.getScheduleDay());
			initialValues.put("DT", personalScheduleStatuData.getDT());
			initialValues.put("UserId", personalScheduleStatuData.getUserId());
			initialValues.put("BranchId", personalScheduleStatuData.getBranchId());
			initialValues.put("DivisionId", personalScheduleStatuData.getDivisionId());
			initialValues.put("FormId", personalScheduleStatuData.getFormId());
			initialValues.put("ScoreSNO", personalScheduleStatuData.getScoreSNO());
			initialValues.put("Status", personalScheduleStatuData.getStatus() ? 1 : 0);
			initialValues.put("AgentID", personalScheduleStatuData.getAgentID());
			initialValues.put("LastFinishTime", personalScheduleStatuData.getLastFinishTime());
			initialValues.put("CheckDate", personalScheduleStatuData.getCheckDate());
			initialValues.put("StartTime", personalScheduleStatuData.getStartTime());
			initialValues.put("FinishTime", personalScheduleStatuData.getFinishTime());
			initialValues.put("TotalScore", personalScheduleStatuData.getTotalScore());
			initialValues.put("IsAddtionalEvent", personalScheduleStatuData.getIsAddtionalEvent() ? 1 : 0);
			initialValues.put("LifeCyclePerMonth", personalScheduleStatuData.getLifeCyclePerMonth());
			db.insert("PersonalScheduleStatusData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 將排程狀態更新為已完成並寫入總分
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean updatePersonalScheduleStatus(Context context, int BranchId,
			int DivisionId, long FormId, long ScoreSNO, String LastFinishTime, double totalScore) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();

		// Sets Status to 1 and stores the given total score on the matching rows. The match uses
		// branch, division, form, serial and the exact LastFinishTime text, but not user or day,
		// so every row sharing those five values is updated. Zero matches change nothing, and the
		// method still returns true.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		initialValues.put("Status", 1);
		initialValues.put("TotalScore", totalScore);
		long rows = db
				.update("PersonalScheduleStatusData", initialValues,
						"BranchId=? and DivisionId=? and FormId=? and ScoreSNO=? and LastFinishTime=?",
						new String[] { BranchId + "", DivisionId + "", FormId + "",
								ScoreSNO + "", LastFinishTime });

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertFormsAndCategoriesList(Context context,
			List<PackageRelationData.FormsAndCategorieData> formsAndCategorieList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Links each form to its categories. getQuestionList starts from this table when it builds
		// a form's question tree.
		db.execSQL("DROP TABLE IF EXISTS FormsAndCategoriesData");
		db.execSQL("create table FormsAndCategoriesData(" + "FormID long NOT NULL,"
				+ "[CategoryID]  int NOT NULL," + "PRIMARY KEY(FormID,CategoryID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.FormsAndCategorieData formsAndCategorieData : formsAndCategorieList) {
			initialValues.clear();
			initialValues.put("FormID", formsAndCategorieData.getFormID());
			initialValues.put("CategoryID", formsAndCategorieData.getCategoryID());
			db.insert("FormsAndCategoriesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertCategoriesList(Context context,
			List<PackageCategoriesData> categoriesList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS CategoriesData");
		// OrderID holds the category's getOrder value and sets the order in which getQuestionList
		// lists categories.
		db.execSQL("create table CategoriesData(" + "CategoryID int NOT NULL,"
				+ "[Name]   [nvarchar](50)  NULL," + "[CreateUserID]  int  NULL,"
				+ "[LastUpdate]  [nvarchar](20) NULL," + "[Weight]  double NULL,"
				+ "[TotalScore]  int  NULL," + "[OrderID]  int  NULL,"
				+ "PRIMARY KEY(CategoryID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageCategoriesData categorieData : categoriesList) {
			initialValues.clear();
			initialValues.put("CategoryID", categorieData.getCategoryID());
			initialValues.put("Name", categorieData.getName());
			initialValues.put("CreateUserID", categorieData.getCreateUserID());
			initialValues.put("LastUpdate", categorieData.getLastUpdate());
			initialValues.put("Weight", categorieData.getWeight());
			initialValues.put("TotalScore", categorieData.getTotalScore());
			initialValues.put("OrderID", categorieData.getOrder());
			db.insert("CategoriesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertCategoriesAndSubCategoriesList(Context context,
			List<PackageRelationData.CategoriesAndSubCategorieData> categoriesAndSubCategoriesList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS CategoriesAndSubCategoriesData");
		// Links categories to their subcategories; getSubCategorieList walks this table.
		db.execSQL("create table CategoriesAndSubCategoriesData(" + "CategoryID int NOT NULL,"
				+ "[SubcategoryID]  int NOT NULL," + "PRIMARY KEY(CategoryID,SubcategoryID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.CategoriesAndSubCategorieData categoriesAndSubCategorieData : categoriesAndSubCategoriesList) {
			initialValues.clear();
			initialValues.put("CategoryID", categoriesAndSubCategorieData.getCategoryID());
			initialValues.put("SubcategoryID", categoriesAndSubCategorieData.getSubCategoryID());
			db.insert("CategoriesAndSubCategoriesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertSubCategoriesList(Context context,
			List<PackageSubCategorieData> subCategoriesList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS SubCategoriesData");
		// OrderID sets the order of subcategories inside getSubCategorieList.
		db.execSQL("create table SubCategoriesData(" + "SubcategoryID int NOT NULL,"
				+ "[Name]   [nvarchar](50) NULL," + "[CreateUserID]  int  NULL,"
				+ "[LastUpdate]   [nvarchar](20) NULL," + "[OrderID]  int  NULL,"
				+ "PRIMARY KEY(SubcategoryID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageSubCategorieData subCategorieData : subCategoriesList) {
			initialValues.clear();
			initialValues.put("SubcategoryID", subCategorieData.getSubcategoryID());
			initialValues.put("Name", subCategorieData.getName());
			initialValues.put("CreateUserID", subCategorieData.getCreateUserID());
			initialValues.put("LastUpdate", subCategorieData.getLastUpdate());
			initialValues.put("OrderID", subCategorieData.getOrder());
			db.insert("SubCategoriesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertQuestionsAndSubCategoriesList(Context context,
			List<PackageRelationData.QuestionsAndSubCategorieData> questionsAndSubCategoriesList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS QuestionsAndSubCategoriesData");
		// Links subcategories to their questions; getCheckQuestionList walks this table.
		db.execSQL("create table QuestionsAndSubCategoriesData(" + "SubcategoryID int NOT NULL,"
				+ "[QuestionID]  int NOT NULL," + "PRIMARY KEY(SubcategoryID,QuestionID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.QuestionsAndSubCategorieData questionsAndSubCategorieData : questionsAndSubCategoriesList) {
			initialValues.clear();
			initialValues.put("SubcategoryID", questionsAndSubCategorieData.getSubCategoryID());
			initialValues.put("QuestionID", questionsAndSubCategorieData.getQuestionID());
			db.insert("QuestionsAndSubCategoriesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertQuestionsList(Context context, List<PackageQuestionData> questionsList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS QuestionsData");
		// Idx takes the question's getIndex value and orders the questions inside a subcategory.
		// getHistoryQuestionList also copies it onto history rows.
		db.execSQL("create table QuestionsData(" + "QuestionID int NOT NULL,"
				+ "[Idx]   int NULL," + "[Content]  [text]  NULL,"
				+ "[ExecuteStandard]   [nvarchar](50) NULL," + "[Void]  int  NULL,"
				+ "[MaxScore]  int  NULL," + "[MinScore]  int  NULL,"
				+ "[CreateUserID]   int NULL," + "[LastUpdate]   [nvarchar](20) NULL,"
				+ "PRIMARY KEY(QuestionID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageQuestionData questionData : questionsList) {
			initialValues.clear();
			initialValues.put("QuestionID", questionData.getQuestionID());
			initialValues.put("Idx", questionData.getIndex());
			initialValues.put("Content", questionData.getContent());
			initialValues.put("ExecuteStandard", questionData.getExecuteStandard());
			initialValues.put("Void", questionData.getVoid() ? 1 : 0);
			initialValues.put("MaxScore", questionData.getMaxScore());
			initialValues.put("MinScore", questionData.getMinScore());
			initialValues.put("CreateUserID", questionData.getCreateUserID());
			initialValues.put("LastUpdate", questionData.getLastUpdate());
			db.insert("QuestionsData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertQuestionDeatilsList(Context context,
			List<PackageQuestionDetailData> questionDeatilsList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS QuestionDeatilsData");
		// Details are keyed by question and detail id. getCheckQuestionDetailList lists them in
		// DetailID order, and getHistoryQuestionList looks up their Content by both ids.
		db.execSQL("create table QuestionDeatilsData(" + "QuestionID int NOT NULL,"
				+ "[DetailID]   int NOT NULL," + "[Content]  [text]  NULL,"
				+ "[Void]  int  NULL," + "[CreateUserID]   int NULL,"
				+ "[LastUpdate]   [nvarchar](20) NULL," + "PRIMARY KEY(QuestionID,DetailID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageQuestionDetailData questionDeatilData : questionDeatilsList) {
			initialValues.clear();
			initialValues.put("QuestionID", questionDeatilData.getQuestionID());
			initialValues.put("DetailID", questionDeatilData.getDetailID());
			initialValues.put("Content", questionDeatilData.getContent());
			initialValues.put("Void", questionDeatilData.getVoid() ? 1 : 0);
			initialValues.put("CreateUserID", questionDeatilData.getCreateUserID());
			initialValues.put("LastUpdate", questionDeatilData.getLastUpdate());
			db.insert("QuestionDeatilsData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 取得驗證資料
	 * 
	 * @param context
	 * @param FormID
	 * @return
	 */
	public static CheckData getQuestionList(Context context, long FormID,
			int scoreTypeID) {
		// Builds the whole check tree for one form on a single open database. Categories come in
		// OrderID order, each filled with its subcategories, each of those with its questions, and
		// each question with its details. That costs one query per parent at each level: 3
		// categories of 4 subcategories of 5 questions run 1 + 3 + 12 + 60 = 76 queries. The
		// private helpers borrow db, so it is closed only after the loop.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		CheckData checkData = new CheckData();
		// select * over the link table and the category table returns CategoryID twice with equal
		// values. Name and the other fields exist only in CategoriesData.
		Cursor cur = db
				.rawQuery(
						"select *  from FormsAndCategoriesData f,CategoriesData c  "
								+ "where f.FormID="
								+ FormID
								+ " and f.CategoryID=c.CategoryID order by c.OrderID", null);
		while (cur.moveToNext()) {
			try {
				CheckCategoriesData checkCategoriesData = new CheckCategoriesData();
				checkCategoriesData.setName(cur.getString(cur.getColumnIndex("Name")));
				checkCategoriesData.setCategoryID(cur.getInt(cur.getColumnIndex("CategoryID")));
				checkCategoriesData.setCreateUserID(cur.getInt(cur
						.getColumnIndex("CreateUserID")));
				checkCategoriesData.setLastUpdate(cur.getString(cur.getColumnIndex("LastUpdate")));

				checkCategoriesData.setWeight(cur.getDouble(cur.getColumnIndex("Weight")));
				checkCategoriesData.setTotalScore(cur.getInt(cur.getColumnIndex("TotalScore")));

				// An exception while reading one category's columns drops that whole category. An
				// exception inside a helper's own loop is caught there and removes only that
				// helper's row.
				checkCategoriesData.getCheckSubCategoriesList().addAll(
						getSubCategorieList(db, checkCategoriesData.getCategoryID(), scoreTypeID));
				checkData.getCheckCategoriesList().add(checkCategoriesData);

			} catch (Exception e) {
			}
		}
		cur.close();
		db.close();
		
		return checkData;
	}

	/**
	 * 取得次項目
	 * 
	 * @param db
	 * @param categoryID
	 * @param scoreTypeID
	 * @return
	 */
	private static List<CheckSubCategoriesData> getSubCategorieList(SQLiteDatabase db,
			int categoryID, int scoreTypeID) {
		// Returns the subcategories of one category in OrderID order, each already holding its
		// questions. It runs on the caller's database handle and closes only its own cursor.
		List<CheckSubCategoriesData> tmpList = new ArrayList<CheckSubCategoriesData>();
		Cursor cur = db
				.rawQuery(
						"select *  from CategoriesAndSubCategoriesData c,SubCategoriesData s  "
								+ "where c.CategoryID=" + categoryID
								+ " and c.SubcategoryID=s.SubcategoryID order by s.OrderID", null);
		while (cur.moveToNext()) {
			try {
				CheckSubCategoriesData tmpData = new CheckSubCategoriesData();
				tmpData.setSubcategoryID(cur.getInt(cur.getColumnIndex("SubcategoryID")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setCreateUserID(cur.getInt(cur.getColumnIndex("CreateUserID")));
				tmpData.setLastUpdate(cur.getString(cur.getColumnIndex("LastUpdate")));
				tmpData.getCheckQuestionList().addAll(
						getCheckQuestionList(db, tmpData.getSubcategoryID(), scoreTypeID));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		cur.close();
		return tmpList;
	}

	/**
	 * 取得檢查問題
	 * 
	 * @param db
	 * @param subcategoryID
	 * @param scoreTypeID
	 * @return
	 */
	private static List<CheckQuestionData> getCheckQuestionList(SQLiteDatabase db,
			int subcategoryID, int scoreTypeID) {
		List<CheckQuestionData> tmpList = new ArrayList<CheckQuestionData>();
		// Returns the questions of one subcategory ordered by Idx. scoreTypeID is not read from
		// the tables; it is copied from the caller onto every question. Each question gets its
		// details before it is added.
		Cursor cur = db
				.rawQuery(
						"select *  from QuestionsAndSubCategoriesData s,QuestionsData q  "
								+ "where s.SubcategoryID=" + subcategoryID
								+ " and s.QuestionID=q.QuestionID order by q.Idx", null);
		while (cur.moveToNext()) {
			try {
				CheckQuestionData tmpData = new CheckQuestionData();
				tmpData.setQuestionID(cur.getInt(cur.getColumnIndex("QuestionID")));
				tmpData.setIndex(cur.getInt(cur.getColumnIndex("Idx")));
				tmpData.setContent(cur.getString(cur.getColumnIndex("Content")));
				tmpData.setExecuteStandard(cur.getString(cur.getColumnIndex("ExecuteStandard")));
				tmpData.setVoid(cur.getInt(cur.getColumnIndex("Void")) == 1);
				tmpData.setMaxScore(cur.getInt(cur.getColumnIndex("MaxScore")));
				tmpData.setMinScore(cur.getInt(cur.getColumnIndex("MinScore")));
				tmpData.setCreateUserID(cur.getInt(cur.getColumnIndex("CreateUserID")));
				tmpData.setLastUpdate(cur.getString(cur.getColumnIndex("LastUpdate")));
				tmpData.setScoreTypeID(scoreTypeID);
				tmpData.getCheckQuestionDetailList().addAll(
						getCheckQuestionDetailList(db, tmpData.getQuestionID()));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		cur.close();
		return tmpList;
	}

	/**
	 * 取得檢查問題明細
	 * 
	 * @param db
	 * @param questionID
	 * @return
	 */
	private static List<CheckQuestionDetailData> getCheckQuestionDetailList(SQLiteDatabase db,
			int questionID) {
		List<CheckQuestionDetailData> tmpList = new ArrayList<CheckQuestionDetailData>();
		// Lists one question's details by DetailID. Void details are not filtered out here; Void
		// is returned as a flag on each detail.
		Cursor cur = db.rawQuery("select *  from QuestionDeatilsData " + "where QuestionID="
				+ questionID + "  order by DetailID", null);
		while (cur.moveToNext()) {
			try {
				CheckQuestionDetailData tmpData = new CheckQuestionDetailData();
				tmpData.setQuestionID(cur.getInt(cur.getColumnIndex("QuestionID")));
				tmpData.setDetailID(cur.getInt(cur.getColumnIndex("DetailID")));
				tmpData.setContent(cur.getString(cur.getColumnIndex("Content")));
				tmpData.setVoid(cur.getInt(cur.getColumnIndex("Void")) == 1);
				tmpData.setCreateUserID(cur.getInt(cur.getColumnIndex("CreateUserID")));
				tmpData.setLastUpdate(cur.getString(cur.getColumnIndex("LastUpdate")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		cur.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertGroupList(Context context, List<PackageGroupData> groupList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Groups are keyed by GroupId. getGroupCodeList turns them into id and name pairs.
		db.execSQL("DROP TABLE IF EXISTS GroupData");

		db.execSQL("create table GroupData(" + "GroupId int NOT NULL,"
				+ "[Name]   [nvarchar](50) NULL," + "[AccessLevel]  int  NULL,"
				+ "[CreateDate]   [nvarchar](20)  NULL,"
				+ "[LastUpdateDate]   [nvarchar](20) NULL," + "PRIMARY KEY(GroupId))");

		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageGroupData groupData : groupList) {
			initialValues.clear();
			initialValues.put("GroupId", groupData.getGroupId());
			initialValues.put("Name", groupData.getName());
			initialValues.put("AccessLevel", groupData.getAccessLevel());
			initialValues.put("CreateDate", groupData.getCreateDate());
			initialValues.put("LastUpdateDate", groupData.getLastUpdateDate());
			db.insert("GroupData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 群組代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<CodeData> getGroupCodeList(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		Cursor cur = db.query("GroupData", new String[] { "*" }, null, null, null, null, null);
		List<CodeData> tmpList = new ArrayList<CodeData>();
		while (cur.moveToNext()) {
			CodeData tmpData = new CodeData();
			try {
				tmpData.setId(cur.getInt(cur.getColumnIndex("GroupId")) + "");
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertSubGroupList(Context context, List<PackageRelationData.SubGroupData> subGroupList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Each row links a parent group to a child group. The pair is the key, so a group can sit
		// under several parents.
		db.execSQL("DROP TABLE IF EXISTS SubGroupData");
		db.execSQL("create table SubGroupData(" + "ParentGroupId int NOT NULL,"
				+ "[GroupId]   int NOT NULL,"
				+ "PRIMARY KEY(ParentGroupId,GroupId))");
		
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageRelationData.SubGroupData subGroupData : subGroupList) {
			initialValues.clear();
			initialValues.put("ParentGroupId", subGroupData.getParentGroupId());
			initialValues.put("GroupId", subGroupData.getGroupId());
			db.insert("SubGroupData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 新增檢核資料，已存在則更新
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertCheckData(Context context, CheckData checkData) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Saves the whole CheckData as Gson JSON under its form, branch and score serial. The
		// insert is tried first. When db.insert rejects the row, as it does for an existing key,
		// the same values overwrite that row. Either way the row ends at Status 0, so saving again
		// resets a status set by updateCheckDataStatus. dropAllTable is the method here that
		// creates DefFormCheckListData.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(checkData);

		initialValues.put("FormID", checkData.getFormID());
		initialValues.put("BranchId", checkData.getBranchID());
		initialValues.put("ScoreSNO", checkData.getScoreSNO());
		initialValues.put("Status", 0);
		initialValues.put("JsonData", jsonStr);
		long rows = db.insert("DefFormCheckListData", null, initialValues);
		if (rows < 0) {
			rows = db.update("DefFormCheckListData", initialValues,
					"FormID=? and BranchId=? and ScoreSNO=?", new String[] {
							checkData.getFormID() + "", checkData.getBranchID() + "",
							checkData.getScoreSNO() + "" });
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 更新檢核資料狀態
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean updateCheckDataStatus(Context context, CheckData checkData, int status) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Writes a new status together with a fresh JSON snapshot, matched on the same three key
		// fields. No row is created, so a form never saved by insertCheckData stays absent, and
		// the call still returns true.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(checkData);

		initialValues.put("Status", status);
		initialValues.put("JsonData", jsonStr);

		long rows = db.update("DefFormCheckListData", initialValues,
				"FormID=? and BranchId=? and ScoreSNO=?", new String[] {
						checkData.getFormID() + "", checkData.getBranchID() + "",
						checkData.getScoreSNO() + "" });

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 取得狀態為1的檢核資料筆數
	 * 
	 * @param context
	 * @return
	 */
	public static int getCheckDataCount(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		
		// Counts saved forms with Status 1 using a compiled statement. Its single result is read
		// by simpleQueryForLong and narrowed to int.
		SQLiteStatement stat = db.compileStatement("select count(*) from DefFormCheckListData where Status=1");
	    int count = (int) stat.simpleQueryForLong();
		stat.close();
		db.close();
		return count;
	}

	/**
	 * 依狀態取得檢核資料
	 * 
	 * @param context
	 * @return
	 */
	public static List<CheckData> getCheckDataByStatus(Context context, int Status) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Status is bound as text, and SQLite converts it to a number for the int column, so "1"
		// finds Status 1. Each row's JSON is parsed back into a CheckData, and a row that fails to
		// parse is left out.
		Cursor cur = db.query("DefFormCheckListData", new String[] { "*" }, "Status=?",
				new String[] { Status + "" }, null, null, null);
		Gson gson = new Gson();
		List<CheckData> tmpList = new ArrayList<CheckData>();
		while (cur.moveToNext()) {
			try {
				String jsonStr = cur.getString(cur.getColumnIndex("JsonData"));
				CheckData tmpData = gson.fromJson(jsonStr, CheckData.class);
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 依表單取得狀態為1或2的檢核資料
	 * 
	 * @param context
	 * @return
	 */
	public static List<CheckData> getCheckDataByFormID(Context context, long FormID) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Returns the saved forms for one FormID whose status is 1 or 2, across all branches and
		// serials. Rows at Status 0, the value insertCheckData writes, are not included.
		Cursor cur = db.query("DefFormCheckListData", new String[] { "*" },
				"FormID=? and (Status=1 or Status=2)",
				new String[] { FormID + "" }, null, null, null);
		Gson gson = new Gson();
		List<CheckData> tmpList = new ArrayList<CheckData>();
		while (cur.moveToNext()) {
			try {
				String jsonStr = cur.getString(cur.getColumnIndex("JsonData"));
				CheckData tmpData = gson.fromJson(jsonStr, CheckData.class);
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 取得單筆檢核資料
	 * 
	 * @param context
	 * @return
	 */
	public static CheckData getCheckData(Context context, long formID, int branchID,
			long scoreSNO) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Returns null when no row has this form, branch and serial, or when its JSON fails to
		// parse. The three fields make up the table key, so at most one row matches.
		Cursor cur = db.query("DefFormCheckListData", new String[] { "*" },
				"FormID=? and BranchId=? and ScoreSNO=?", new String[] { formID + "",
						branchID + "", scoreSNO + "" }, null, null, null);

		CheckData tmpData = null;
		if (cur.moveToNext()) {
			try {
				String jsonStr = cur.getString(cur.getColumnIndex("JsonData"));
				Gson gson = new Gson();
				tmpData = gson.fromJson(jsonStr, CheckData.class);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpData;
	}

	/**
	 * 刪除檢核資料
	 * 
	 * @param context
	 */
	public static void deleteCheckData(Context context, long formID, int branchID, long scoreSNO) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();

		// Deletes one saved form by its full key. A missing row is not an error.
		long rows = db.delete("DefFormCheckListData",
				"FormID=? and BranchId=? and ScoreSNO=?", new String[] { formID + "",
						branchID + "", scoreSNO + "" });

		db.close();
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertSupplierTypeList(Context context,
			List<PackageSupplierTypeData> supplierTypeList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Keyed by CompanyType. getSupplierList filters suppliers on that same number.
		db.execSQL("DROP TABLE IF EXISTS SupplierTypeData");
		db.execSQL("create table SupplierTypeData(" + "CompanyType int NOT NULL,"
				+ "[ID]  [nvarchar](20)  NULL," + "[Name] [nvarchar](50) NULL,"
				+ "PRIMARY KEY(CompanyType))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageSupplierTypeData supplierTypeData : supplierTypeList) {
			initialValues.clear();
			initialValues.put("CompanyType", supplierTypeData.getCompanyType());
			initialValues.put("ID", supplierTypeData.getID());
			initialValues.put("Name", supplierTypeData.getName());
			db.insert("SupplierTypeData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 供應商種類代碼
	 * 
	 * @param context
	 * @return
	 */
	public static List<PackageSupplierTypeData> getSupplierTypeList(Context context) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		Cursor cur = db.query("SupplierTypeData", new String[] { "*" }, null, null, null, null,
				null);
		List<PackageSupplierTypeData> tmpList = new ArrayList<PackageSupplierTypeData>();
		while (cur.moveToNext()) {
			PackageSupplierTypeData tmpData = new PackageSupplierTypeData();
			try {
				tmpData.setCompanyType(cur.getInt(cur.getColumnIndex("CompanyType")));
				tmpData.setID(cur.getString(cur.getColumnIndex("ID")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertSupplierList(Context context, List<PackageSupplierData> supplierList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		db.execSQL("DROP TABLE IF EXISTS SupplierData");
		// Suppliers are keyed by CompanyID and point at their type through CompanyType. Void is
		// stored as 1 or 0.
		db.execSQL("create table SupplierData(" + "CompanyID int NOT NULL,"
				+ "[CompanyType] int NOT NULL," + "[CompanyName] [nvarchar](50) NULL,"
				+ "[Contract] [nvarchar](20) NULL," + "[phoneNumber] [nvarchar](20) NULL,"
				+ "[eMail] [nvarchar](50) NULL," + "[Void] int NULL,"
				+ "[DivisionID] int NULL," + "[CreateTime] [nvarchar](20) NULL,"
				+ "[LastUpdateTime] [nvarchar](20) NULL," + "[Address] [text] NULL,"
				+ "PRIMARY KEY(CompanyID))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageSupplierData supplierData : supplierList) {
			initialValues.clear();
			initialValues.put("CompanyID", supplierData.getCompanyID());
			initialValues.put("CompanyType", supplierData.getCompanyType());
			initialValues.put("CompanyName", supplierData.getCompanyName());
			initialValues.put("Contract", supplierData.getContract());
			initialValues.put("phoneNumber", supplierData.getPhoneNumber());
			initialValues.put("eMail", supplierData.geteMail());
			initialValues.put("Void", supplierData.getVoid() ? 1 : 0);
			initialValues.put("DivisionID", supplierData.getDivisionID());
			initialValues.put("CreateTime", supplierData.getCreateTime());
			initialValues.put("LastUpdateTime", supplierData.getLastUpdateTime());
			initialValues.put("Address", supplierData.getAddress());
			db.insert("SupplierData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 供應商資料清單
	 * 
	 * @param context
	 * @return
	 */
	public static List<PackageSupplierData> getSupplierList(Context context, int companyType) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Returns the suppliers of one company type in table order. Void suppliers are included,
		// with their flag set.
		Cursor cur = db.query("SupplierData", new String[] { "*" }, "CompanyType=?",
				new String[] { companyType + "" }, null, null, null);
		List<PackageSupplierData> tmpList = new ArrayList<PackageSupplierData>();
		while (cur.moveToNext()) {
			PackageSupplierData tmpData = new PackageSupplierData();
			try {
				tmpData.setCompanyID(cur.getInt(cur.getColumnIndex("CompanyID")));
				tmpData.setCompanyType(cur.getInt(cur.getColumnIndex("CompanyType")));
				tmpData.setCompanyName(cur.getString(cur.getColumnIndex("CompanyName")));
				tmpData.setContract(cur.getString(cur.getColumnIndex("Contract")));
				tmpData.setPhoneNumber(cur.getString(cur.getColumnIndex("phoneNumber")));
				tmpData.seteMail(cur.getString(cur.getColumnIndex("eMail")));
				tmpData.setVoid(cur.getInt(cur.getColumnIndex("Void")) == 1);
				tmpData.setDivisionID(cur.getInt(cur.getColumnIndex("DivisionID")));
				tmpData.setCreateTime(cur.getString(cur.getColumnIndex("CreateTime")));
				tmpData.setLastUpdateTime(cur.getString(cur.getColumnIndex("LastUpdateTime")));
				tmpData.setAddress(cur.getString(cur.getColumnIndex("Address")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 新增歷史資料，已存在則更新
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertCheckHistoryData(Context context, long formID,
			int branchID, int memberID, int idx, CheckHistoryData checkHistoryData) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Stores one history snapshot as JSON under form, branch, member and Idx. When that key
		// already exists, the insert returns -1 and the JSON is overwritten instead.
		// CheckHistoryJsonData is created by dropAllTable.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(checkHistoryData);

		initialValues.put("FormID", formID);
		initialValues.put("BranchId", branchID);
		initialValues.put("MemberID", memberID);
		initialValues.put("Idx", idx);
		initialValues.put("JsonData", jsonStr);

		long rows = db.insert("CheckHistoryJsonData", null, initialValues);
		if (rows == -1) {
			rows = db.update("CheckHistoryJsonData", initialValues,
					"FormID=? and BranchId=? and MemberID=? and Idx=?", new String[] {
							formID + "", branchID + "", memberID + "", idx + "" });
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 刪除歷史資料(branchID 為 -1 時刪除全部)
	 * 
	 * @param context
	 */
	public static void deleteCheckHistoryData(Context context, int branchID) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// The JSON entries and the download dates are always cleared together, either for one
		// branch or, with -1, for every branch. Afterwards getHistoryBrancheList shows those
		// branches with its no-date label.
		if (branchID == -1) {
			long rows = db.delete("CheckHistoryJsonData", null, null);
			rows = db.delete("CheckHistoryDayData", null, null);
		} else {
			long rows = db.delete("CheckHistoryJsonData", "BranchId=?",
					new String[] { branchID + "" });
			rows = db.delete("CheckHistoryDayData", "BranchId=?", new String[] { branchID + "" });
		}

		db.close();
	}

	/**
	 * 取得歷史資料筆數
	 * 
	 * @param context
	 * @return
	 */
	public static long getCheckHistoryCount(Context context, long formID, int branchID,
			int memberID) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Counts stored snapshots for one form, branch and member across all Idx values. The ids
		// are written as quoted text literals, and SQLite applies the columns' numeric affinity to
		// them before comparing, so '12' matches a stored 12.
		SQLiteStatement statement = db.compileStatement("select count(*) from CheckHistoryJsonData where " +
				"FormID='"+formID+"' and BranchId='"+branchID+"' and MemberID='"+memberID+"'; ");  
		long count = statement.simpleQueryForLong();  
		statement.close();
		db.close();
		return count;
	}

	/**
	 * 取得歷史資料，有補充說明時附加於最後
	 * 
	 * @param context
	 * @return
	 */
	public static CheckHistoryData getCheckHistoryData(Context context, long formID,
			int branchID, int memberID, int idx) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		// Looks up one snapshot by its full four-part key and parses it. null means either no row
		// or JSON that failed to parse.
		Cursor cur = db.query("CheckHistoryJsonData", new String[] { "*" },
				"FormID=? and BranchId=? and MemberID=? and Idx=?", new String[] { formID + "",
						branchID + "", memberID + "", idx + "" }, null, null, null);

		CheckHistoryData tmpData = null;
		if (cur.moveToNext()) {
			try {
				String jsonStr = cur.getString(cur.getColumnIndex("JsonData"));
				Gson gson = new Gson();
				tmpData = gson.fromJson(jsonStr, CheckHistoryData.class);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		// An extra body row is added when the first score head has a non-empty summary note and at
		// least one body row exists. It borrows the last body's category name, uses Idx -999 and a
		// fixed subcategory label, and carries the note as its memo. Only the returned object gets
		// it; the stored JSON is unchanged, so each call adds the row once to its own fresh copy.
		if (tmpData != null && tmpData.getScoreHeads() != null
				&& tmpData.getScoreBodies() != null && tmpData.getScoreHeads().size() > 0
				&& tmpData.getScoreBodies().size() > 0
				&& tmpData.getScoreHeads().get(0).getSummaryNote() != null
				&& tmpData.getScoreHeads().get(0).getSummaryNote().length() > 0) {
			PackageScoreBodyData scoreBodyData = new PackageScoreBodyData();
			scoreBodyData.setCategoryName(tmpData.getScoreBodies()
					.get(tmpData.getScoreBodies().size() - 1).getCategoryName());
			scoreBodyData.setIdx(-999);
			scoreBodyData.setSubcategoryName("補充說明");
			scoreBodyData.setMemo(tmpData.getScoreHeads().get(0).getSummaryNote());
			tmpData.getScoreBodies().add(scoreBodyData);
		}
		return tmpData;
	}

	/**
	 * 新增歷史資料下載日期，已存在則更新
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertCheckHistoryDayData(Context context, int branchID, String dt) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Records the download date text for one branch. A second call for the same branch
		// replaces the date, since BranchId alone is the key.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		initialValues.put("BranchId", branchID);
		initialValues.put("DT", dt);
		long rows = db.insert("CheckHistoryDayData", null, initialValues);
		if (rows == -1) {
			rows = db.update("CheckHistoryDayData", initialValues, "BranchId=?", new String[] {
					branchID + "" });
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 補齊歷史資料的店名、人員與題目名稱
	 * 
	 * @param context
	 * @return
	 */
	public static CheckHistoryData getHistoryQuestionList(Context context,
			CheckHistoryData checkHistoryData) {
		// Fills the display names of a history snapshot in place and returns the same object. Only
		// the first score head is read, so getScoreHeads must hold at least one entry. Each lookup
		// that finds no row sets an empty name, or Idx 0, rather than leaving null.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		Cursor cur = null;

		cur = db.rawQuery(
				"select *  from BrancheData  " + "where BranchID="
						+ checkHistoryData.getScoreHeads().get(0).getBranchID(), null);
		if (cur.moveToNext()) {
			checkHistoryData.getScoreHeads().get(0)
					.setBranchName(cur.getString(cur.getColumnIndex("Name")));
		} else {
			checkHistoryData.getScoreHeads().get(0).setBranchName("");
		}
		cur.close();

		// The name shown comes from the agent, unless AgentID is -1, in which case the creator's
		// id is used.
		int tmpUserID;
		if (checkHistoryData.getScoreHeads().get(0).getAgentID() == -1) {
			tmpUserID = checkHistoryData.getScoreHeads().get(0).getCreateUserID();
		} else {
			tmpUserID = checkHistoryData.getScoreHeads().get(0).getAgentID();
		}

		cur = db.rawQuery("select *  from UserData  " + "where MemberID=" + tmpUserID, null);
		if (cur.moveToNext()) {
			checkHistoryData.getScoreHeads().get(0)
					.setCreateUserName(cur.getString(cur.getColumnIndex("DisplayName")));
		} else {
			checkHistoryData.getScoreHeads().get(0).setCreateUserName("");
		}
		cur.close();

		// Each body row costs three lookups, for its category, subcategory and question, plus one
		// lookup per detail with the same QuestionID. Example: 20 bodies and 30 details whose
		// questions each appear in one body run 2 + 60 + 30 = 92 queries.
		for (PackageScoreBodyData scoreBodyData : checkHistoryData.getScoreBodies()) {

			cur = db.rawQuery(
					"select *  from CategoriesData  " + "where CategoryID="
							+ scoreBodyData.getCategoryID(), null);
			if (cur.moveToNext()) {
				scoreBodyData.setCategoryName(cur.getString(cur.getColumnIndex("Name")));
			} else {
				scoreBodyData.setCategoryName("");
			}
			cur.close();
			cur = db.rawQuery(
					"select *  from SubCategoriesData  " + "where SubcategoryID="
							+ scoreBodyData.getSubcategoryID(), null);
			if (cur.moveToNext()) {
				scoreBodyData.setSubcategoryName(cur.getString(cur.getColumnIndex("Name")));
			} else {
				scoreBodyData.setSubcategoryName("");
			}
			cur.close();

			cur = db.rawQuery(
					"select *  from QuestionsData  " + "where QuestionID="
							+ scoreBodyData.getQuestionID(), null);
			if (cur.moveToNext()) {
				scoreBodyData.setIdx(cur.getInt(cur.getColumnIndex("Idx")));
				scoreBodyData.setQuestionName(cur.getString(cur.getColumnIndex("Content")));
			} else {
				scoreBodyData.setIdx(0);
				scoreBodyData.setQuestionName("");
			}
			cur.close();

			// Details are matched to a body by QuestionID and appended to that body's own list,
			// but only when QuestionDeatilsData holds the detail. A detail id not found there is
			// left off the body. Appending adds to whatever the list already holds.
			for (PackageScoreDetailData scoreDetailData : checkHistoryData.getScoreDetails()) {
				if (scoreBodyData.getQuestionID() == scoreDetailData.getQuestionID()) {
					cur = db.rawQuery(
							"select *  from QuestionDeatilsData  " + "where QuestionID="
									+ scoreDetailData.getQuestionID() + " and DetailID="
									+ scoreDetailData.getDetailID(), null);
					if (cur.moveToNext()) {
						scoreDetailData.setDetailName(cur.getString(cur.getColumnIndex("Content")));
						scoreBodyData.getScoreDetails().add(scoreDetailData);
					}
					cur.close();
				}
			}
		}
		db.close();

		return checkHistoryData;
	}

	/**
	 * 刪除後二重建一邊，再一次寫入
	 * 
	 * @param context
	 * @return
	 */

	public static Boolean insertTrackEventList(Context context,
			List<TrackEventData> trackEventList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Stores each event as JSON keyed by BranchId alone, so the table holds at most one event
		// per branch. A later event for the same branch is rejected by db.insert, and the first is
		// kept.
		db.execSQL("DROP TABLE IF EXISTS TrackEventJsonData");
		db.execSQL("create table TrackEventJsonData(" + "BranchId int NOT NULL,"
				+ "[JsonData] [text] NULL," + "PRIMARY KEY(BranchId))");
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		Gson gson = new Gson();
		for (TrackEventData trackEventData : trackEventList) {
			String jsonStr = gson.toJson(trackEventData);
			initialValues.clear();
			initialValues.put("BranchId", trackEventData.getBranchID());
			initialValues.put("JsonData", jsonStr);
			db.insert("TrackEventJsonData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 更新追蹤事件
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean updateTrackEvent(Context context, TrackEventData trackEventData) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Replaces the JSON of the event stored for this branch. No row is added when the branch
		// has none.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		Gson gson = new Gson();
		String jsonStr = gson.toJson(trackEventData);
		initialValues.put("JsonData", jsonStr);
		db.update("TrackEventJsonData", initialValues, "BranchId=?", new String[] { trackEventData
				.getBranchID() + "" });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 依店別取得追蹤事件(branchID 為 -1 時取得全部)
	 * 
	 * @param context
	 * @return
	 */
	public static List<TrackEventData> getTrackEventListByBranchID(Context context, int branchID) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();

		Cursor cur = null;
		// With -1, every event is returned ordered by BranchId. Otherwise at most one comes back,
		// because BranchId is the key.
		if (branchID == -1) {
			cur = db.query("TrackEventJsonData", new String[] { "*" }, null, null, null, null,
					"BranchId");
		} else {
			cur = db.query("TrackEventJsonData", new String[] { "*" }, "BranchId=?",
					new String[] { branchID + "" }, null, null, null);
		}

		List<TrackEventData> tmpList = new ArrayList<TrackEventData>();
		Gson gson = new Gson();

		while (cur.moveToNext()) {
			try {
				String jsonStr = cur.getString(cur.getColumnIndex("JsonData"));
				TrackEventData tmpData = gson.fromJson(jsonStr, TrackEventData.class);
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		if (!cur.isClosed()) {
			cur.close();
		}
		db.close();
		return tmpList;
	}

	/**
	 * 刪除追蹤事件
	 * 
	 * @param context
	 */
	public static void deleteTrackEventData(Context context, int branchID) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Deletes the event of one branch. A branch with no event deletes nothing.
		long rows = db.delete("TrackEventJsonData", "BranchId=?",
				new String[] { branchID + "" });
		db.close();
	}

	/**
	 * 刪除 OptType=0 的檔案資料後重新寫入
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertFileList(Context context, List<PackageFileData> fileList) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();

		// Only OptType 0 rows are cleared and rewritten, so rows saved by insertFileData with
		// OptType 1 survive the refresh. Every row from fileList is written with OptType 0.
		db.delete("FilesData", "OptType=?", new String[] { 0 + "" });

		db.beginTransaction();
		ContentValues initialValues = new ContentValues();
		for (PackageFileData fileData : fileList) {
			initialValues.clear();
			initialValues.put("FileId", fileData.getFileId());
			initialValues.put("OptType", 0);
			initialValues.put("Name", fileData.getName());
			initialValues.put("IsFolder", fileData.getIsFolder() ? 1 : 0);
			initialValues.put("ParentFileId", fileData.getParentFileId());
			initialValues.put("LayerNo", fileData.getLayerNo());
			initialValues.put("Size", fileData.getSize());
			initialValues.put("CreateTime", fileData.getCreateTime());
			// A null LastUpdateTime is stored as an empty string. getFileList later copies this
			// stored value into SysLastUpdateTime as well.
			initialValues.put("LastUpdateTime",
					fileData.getLastUpdateTime() == null ? "" : fileData.getLastUpdateTime());
			initialValues.put("SubVersionNumber", fileData.getSubVersionNumber());
			initialValues.put("IsHidden", fileData.getIsHidden() ? 1 : 0);
			initialValues.put("Path", fileData.getPath());
			initialValues.put("FileCategoryId", fileData.getFileCategoryId());
			initialValues.put("FileCategoryName", fileData.getFileCategoryName());
			initialValues.put("PrefixCode", fileData.getPrefixCode());
			initialValues.put("FolderName", fileData.getFolderName());
			db.insert("FilesData", null, initialValues);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		return true;
	}

	/**
	 * 存檔
	 * 
	 * @param context
	 * @return
	 */
	public static Boolean insertFileData(Context context, PackageFileData fileData) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Saves one file row with OptType 1. When db.insert reports a rejected row with a negative
		// id, the fallback update rewrites the row with the same FileId at OptType 1, using the
		// same values.
		db.beginTransaction();
		ContentValues initialValues = new ContentValues();

		initialValues.clear();
		initialValues.put("FileId", fileData.getFileId());
		initialValues.put("OptType", 1);
		initialValues.put("Name", fileData.getName());
		initialValues.put("IsFolder", fileData.getIsFolder() ? 1 : 0);
		initialValues.put("ParentFileId", fileData.getParentFileId());
		initialValues.put("LayerNo", fileData.getLayerNo());
		initialValues.put("Size", fileData.getSize());
		initialValues.put("CreateTime", fileData.getCreateTime());
		initialValues.put("LastUpdateTime", fileData.getLastUpdateTime() == null ? "" : fileData
				.getLastUpdateTime());
		initialValues.put("SubVersionNumber", fileData.getSubVersionNumber());
		initialValues.put("IsHidden", fileData.getIsHidden() ? 1 : 0);
		initialValues.put("Path", fileData.getPath());
		initialValues.put("FileCategoryId", fileData.getFileCategoryId());
		initialValues.put("FileCategoryName", fileData.getFileCategoryName());
		initialValues.put("PrefixCode", fileData.getPrefixCode());
		initialValues.put("FolderName", fileData.getFolderName());

		long rows = db.insert("FilesData", null, initialValues);
		if (rows < 0) {
			rows = db.update("FilesData", initialValues, "FileId=? and OptType=?", new String[] {
					fileData.getFileId() + "", 1 + "" });
		}

		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();

		return true;
	}

	/**
	 * 依 OptType 刪除檔案資料
	 * 
	 * @param context
	 */
	public static void deleteFileData(Context context, int OptType) {
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getWritableDatabase();
		// Deletes every file row with the given OptType: 0 for the list written by insertFileList,
		// or 1 for rows saved one by one through insertFileData.
		db.delete("FilesData", "OptType=?", new String[] { OptType + "" });
		db.close();
	}

	/**
	 * 取得分類後的檔案清單
	 * 
	 * @param context
	 * @return
	 */
	public static List<FileCategoryData> getFileList(Context context, int optType,
			String keyword, int branchID, String filiterToken) {
		// Always returns three categories in A, B, C order, each built by getForderList on the
		// same open database. A category with no matching files still appears, with an empty
		// folder list. Only B passes filiterToken and only C passes branchID; the others pass an
		// empty token and -1, which the private getFileList treats as no filter.
		DatabaseHelper wfdbHelper = new DatabaseHelper(context, "galvivia_db");
		SQLiteDatabase db = wfdbHelper.getReadableDatabase();
		List<FileCategoryData> fileCategoryList = new ArrayList<FileCategoryData>();
		FileCategoryData fileCategoryData = null;
		for (int i = 0; i < 3; i++) {
			if (i == 0) {
				fileCategoryData = new FileCategoryData();
				fileCategoryData.setCategoryName("A.集團層文件");
				fileCategoryData.setFileForderList(getForderList(db, optType, "A", keyword, -1,""));
			} else if (i == 1) {
				fileCategoryData = new FileCategoryData();
				fileCategoryData.setCategoryName("B.表單層文件");
				fileCategoryData.setFileForderList(getForderList(db, optType, "B", keyword, -1,filiterToken));
			} else if (i == 2) {
				fileCategoryData = new FileCategoryData();
				fileCategoryData.setCategoryName("C.店別層文件");
				fileCategoryData.setFileForderList(getForderList(db, optType, "C", keyword, branchID,""));
			}
			fileCategoryList.add(fileCategoryData);
			fileCategoryData = null;
		}
		db.close();
		return fileCategoryList;
	}

	/**
	 * Lists the distinct folder names under one OptType and prefix, then loads each folder's files
	 * with the same filters. Folders left with no matching file are dropped, so the filters hide
	 * empty folders.
	 */
	private static List<FileForderData> getForderList(SQLiteDatabase db, int optType,
			String prefixCode, String keyword, int branchID,String filiterToken) {
		String searchStr = "";
		List<FileForderData> tmpList = new ArrayList<FileForderData>();
		Cursor cur = db.rawQuery(
				"select Distinct FolderName  from FilesData  where OptType=" + optType
						+ " and PrefixCode='" + prefixCode + "'" + searchStr, null);
		while (cur.moveToNext()) {
			try {
				String folderName = cur.getString(cur.getColumnIndex("FolderName"));
				List<FileData> fileList = getFileList(db, optType, prefixCode, folderName, keyword,
						branchID,filiterToken);
				if (fileList.size() > 0) {
					FileForderData tmpData = new FileForderData();
					tmpData.setForderName(folderName);
					tmpData.setFileList(fileList);
					tmpList.add(tmpData);
				}
			} catch (Exception e) {
			}
		}
		cur.close();
		return tmpList;
	}

	/**
	 * All filters are substring LIKE tests on the file name, combined with AND. branchID is
	 * matched as digits anywhere in the name, so 12 also matches a name containing 312. A branchID
	 * of 0 or below adds no test, and neither does an empty keyword or token.
	 */
	private static List<FileData> getFileList(SQLiteDatabase db, int optType, String prefixCode,
			String forderName, String keyword, int branchID,String filiterToken) {
		List<FileData> tmpList = new ArrayList<FileData>();
		String whereStr = "";
		if (keyword.length() > 0) {
			whereStr = " and Name like '%" + keyword.replace("'", "''") + "%'";
		}
		if (branchID > 0) {
			whereStr += " and Name like '%" + branchID + "%'";
		}
		if (filiterToken.length() > 0) {
			whereStr += " and Name like '%" + filiterToken.replace("'", "''") + "%'";
		}
		// Quotes in the folder name are doubled so the name fits inside the quoted SQL literal.
		String safeForderName = forderName == null ? null : forderName.replace("'", "''");

		Cursor cur = db.rawQuery(
				"select *  from FilesData  where OptType=" + optType + " and PrefixCode='"
						+ prefixCode + "' and FolderName='" + safeForderName + "'" + whereStr, null);
		while (cur.moveToNext()) {
			try {
				FileData tmpData = new FileData();
				tmpData.setFileId(cur.getInt(cur.getColumnIndex("FileId")));
				tmpData.setName(cur.getString(cur.getColumnIndex("Name")));
				tmpData.setIsFolder(cur.getInt(cur.getColumnIndex("IsFolder")) == 1);
				tmpData.setParentFileId(cur.getInt(cur.getColumnIndex("ParentFileId")));
				tmpData.setLayerNo(cur.getInt(cur.getColumnIndex("LayerNo")));
				tmpData.setSize(cur.getInt(cur.getColumnIndex("Size")));
				tmpData.setCreateTime(cur.getString(cur.getColumnIndex("CreateTime")));
				tmpData.setLastUpdateTime(cur.getString(cur.getColumnIndex("LastUpdateTime")));
				// SysLastUpdateTime starts equal to the LastUpdateTime read from the row.
				tmpData.setSysLastUpdateTime(tmpData.getLastUpdateTime());
				tmpData.setSubVersionNumber(cur.getInt(cur.getColumnIndex("SubVersionNumber")));
				tmpData.setIsHidden(cur.getInt(cur.getColumnIndex("IsHidden")) == 1);
				tmpData.setPath(cur.getString(cur.getColumnIndex("Path")));
				tmpData.setFileCategoryId(cur.getInt(cur.getColumnIndex("FileCategoryId")));
				tmpData.setFileCategoryName(cur.getString(cur.getColumnIndex("FileCategoryName")));
				tmpData.setPrefixCode(cur.getString(cur.getColumnIndex("PrefixCode")));
				tmpData.setFolderName(cur.getString(cur.getColumnIndex("FolderName")));
				tmpList.add(tmpData);
			} catch (Exception e) {
			}
		}
		cur.close();
		return tmpList;
	}
}
