/*
 * Gathers the app's shared constants: five int codes, the API base address, folder and database
 * names, and for each of 31 tables a name plus a create-table statement built from it. Every
 * constant except SERVER_URL is a compile-time constant. SERVER_URL reads the galvivia.server
 * system property when the class is initialized, so that property has to be set before SERVER_URL
 * is first read. Most columns are nullable, and date and time values are kept as 20-character
 * text.
 */
package com.galvivia.app.data;

/**
 * Each Create_ string puts its TABLE_ constant right after "create table", so renaming a table
 * needs only the TABLE_ value changed. No statement has IF NOT EXISTS, so running one against a
 * table that already exists fails.
 */
public final class HD_Data {

    /**
     * The five FUN_ codes are all distinct (10, 99, 100, 101, 102), so a single int switch can
     * tell them apart; a new code must not reuse any of them.
     */
    public static final int FUN_UPLOAD_SUCCESS = 10 ;  // 上傳成功
    public static final int FUN_RESULT_HOME = 99 ;  // 返回主畫面
    public static final int FUN_CHECK_REPORT_RESULT = 100 ;  // 巡檢回報資料
    public static final int FUN_CAMERA = 101 ;
    public static final int FUN_ATTACH = 102 ;

    /**
     * Base address for API calls. Request paths are appended to it, so it must keep its trailing
     * slash. The system property galvivia.server sets it, so that a run can point the app at
     * another server (the stand-in server on this machine).
     */
    public static final String SERVER_URL = System.getProperty("galvivia.server", "http://echeck.example/api/");
    /**
     * Bare names with no path separator or extension; File_Path and Catch_Path differ only by the
     * _catch suffix.
     */
    public static final String File_Path = "galvivia";
    public static final String Catch_Path = "galvivia_catch";
    public static final String DB_Name = "galvivia_db";

    /**
     * Each table name equals the text after TABLE_ in its constant name and is placed unquoted in
     * the DDL, so it must stay a single identifier. UserData is keyed on MemberID alone, giving
     * one row per member; WangNO and DisplayName are NOT NULL, so an insert without them fails.
     */
    public static final String TABLE_UserData = "UserData";
    /**
     * Keyed on (GeoAreaId, ZipCode), so one area id can hold many zip codes; AreaName is the only
     * nullable column.
     */
    public static final String TABLE_AreasData = "AreasData";
    /**
     * Keyed on BranchID alone, and every other column is nullable; Void is an int column, not a
     * boolean.
     */
    public static final String TABLE_BrancheData = "BrancheData";
    /**
     * Link table keyed on (CategoryID, SubcategoryID): a pair can appear once, while one category
     * can link to many subcategories.
     */
    public static final String TABLE_CategoriesAndSubCategoriesData = "CategoriesAndSubCategoriesData";
    /**
     * Keyed on CategoryID; Weight is a double column while TotalScore is an int, and the sort
     * column is named OrderID.
     */
    public static final String TABLE_CategoriesData = "CategoriesData";
    /**
     * Keyed on GeoAreaId with a nullable Name; AreasData uses the same id name but holds several
     * rows per id.
     */
    public static final String TABLE_CitiesData = "CitiesData";
    /**
     * Keyed on (FormID, BranchId, ScoreSNO); JsonData is the only nullable column, and Status must
     * always be supplied.
     */
    public static final String TABLE_DefFormCheckListData = "DefFormCheckListData";
    /**
     * Keyed on FormID; TotalScore is the only other NOT NULL column, so every insert must give it.
     */
    public static final String TABLE_DefFormData = "DefFormData";
    /**
     * Keyed on DivisionID, and every other column, including DivisionCode, is nullable.
     */
    public static final String TABLE_DivisionData = "DivisionData";
    /**
     * Keyed on (FileId, OptType), so the same file may be stored once for each OptType value; Name
     * and OptType are required.
     */
    public static final String TABLE_FilesData = "FilesData";
    /**
     * Link table keyed on (FormID, CategoryID), with no other columns.
     */
    public static final String TABLE_FormsAndCategoriesData = "FormsAndCategoriesData";
    /**
     * Link table keyed on (FormID, DivisionID), with no other columns.
     */
    public static final String TABLE_FormsAndDivisionData = "FormsAndDivisionData";
    /**
     * Keyed on (QuestionID, DetailID), so a DetailID needs to be unique only within one question.
     */
    public static final String TABLE_QuestionDeatilsData = "QuestionDeatilsData";
    /**
     * Link table keyed on (SubcategoryID, QuestionID), with no other columns.
     */
    public static final String TABLE_QuestionsAndSubCategoriesData = "QuestionsAndSubCategoriesData";
    /**
     * Keyed on QuestionID; MaxScore and MinScore are nullable ints with no check that one is at
     * least the other.
     */
    public static final String TABLE_QuestionsData = "QuestionsData";
    /**
     * Keyed on (ScoreSNO, QuestionID): at most one row per question under each ScoreSNO, with
     * Score and GainScore as ints.
     */
    public static final String TABLE_ScoreBodyData = "ScoreBodyData";
    /**
     * Keyed on (ScoreSNO, QuestionID, DetailID): one row per detail of each question under a
     * ScoreSNO, with Selected stored as an int.
     */
    public static final String TABLE_ScoreDetailData = "ScoreDetailData";
    /**
     * Keyed on ScoreSNO alone; DT and FiliterToken are NOT NULL with no default, so each insert
     * must supply both.
     */
    public static final String TABLE_ScoreHeadData = "ScoreHeadData";
    /**
     * Keyed on ScoreTypeID, with a nullable name, creator and last-update text.
     */
    public static final String TABLE_ScoreTypeData = "ScoreTypeData";
    /**
     * Keyed on SubcategoryID; OrderID is a nullable int.
     */
    public static final String TABLE_SubCategoriesData = "SubCategoriesData";

    /**
     * Keyed on (ScheduleDay, UserId, BranchId); DivisionId is outside the key, and DT must be
     * given on every insert.
     */
    public static final String TABLE_ScheduleData = "ScheduleData";
    /**
     * Keyed on GroupId; AccessLevel is a nullable int.
     */
    public static final String TABLE_GroupData = "GroupData";
    /**
     * Has only its two key columns (ParentGroupId, GroupId), so each parent-child pair is stored
     * once.
     */
    public static final String TABLE_SubGroupData = "SubGroupData";
    /**
     * Keyed on (BranchID, UserId); AssiginDate is nullable text.
     */
    public static final String TABLE_RefWorkAssignData = "RefWorkAssignData";
    /**
     * Keyed on (BranchID, DivisionID), plus a nullable GroupId.
     */
    public static final String TABLE_BranchesForDivisionData = "BranchesForDivisionData";
    /**
     * Keyed on CompanyID; CompanyType is NOT NULL and shares its name with the key of
     * SupplierTypeData.
     */
    public static final String TABLE_SupplierData = "SupplierData";
    /**
     * Keyed on CompanyType, with nullable ID and Name text.
     */
    public static final String TABLE_SupplierTypeData = "SupplierTypeData";
    /**
     * Keyed on BranchId alone, so each branch holds a single JSON text.
     */
    public static final String TABLE_TrackEventJsonData = "TrackEventJsonData";
    /**
     * Its key spans six columns (ScheduleDay, UserId, BranchId, DivisionId, FormId, ScoreSNO); of
     * its 16 columns only Status and AgentID may be null.
     */
    public static final String TABLE_PersonalScheduleStatusData = "PersonalScheduleStatusData";
    /**
     * Keyed on BranchId alone, giving one DT value per branch.
     */
    public static final String TABLE_CheckHistoryDayData = "CheckHistoryDayData";
    /**
     * Keyed on (FormID, BranchId, MemberID, Idx); Idx separates several JSON entries for the same
     * form, branch and member.
     */
    public static final String TABLE_CheckHistoryJsonData = "CheckHistoryJsonData";


    // 登入用戶個人檔
    public static final String Create_UserData = "create table "+ TABLE_UserData + "(MemberID int NOT NULL" +
            ",[WangNO] [nvarchar](20) NOT NULL" +
            ",[DisplayName] [nvarchar](20)  NOT NULL" +
            ",[DepID] [nvarchar](20)  NULL" +
            ",[DepName] [text]  NULL" +
            ",[Color] int  NULL" +
            ",PRIMARY KEY(MemberID))";

    // 上下游廠商類型
    public static final String Create_SupplierTypeData = "create table "+ TABLE_SupplierTypeData + "(CompanyType int NOT NULL" +
            ",[ID]  [nvarchar](20)  NULL" +
            ",[Name] [nvarchar](50) NULL" +
            ",PRIMARY KEY(CompanyType))";

    // 儲存中心檔案Table
    public static final String Create_FilesData = "create table "+ TABLE_FilesData + "(FileId int NOT NULL" +
            ",[OptType] int  NOT NULL"+    // 0=目前折疊狀態 , 1=客戶端搜尋狀態
            ",[Name] [nvarchar](100) NOT NULL" +
            ",[IsFolder] int  NULL" +
            ",[ParentFileId]  int  NULL" +
            ",[LayerNo]  int  NULL" +
            ",[Size]  int  NULL" +
            ",[CreateTime]  [nvarchar](20)  NULL" +
            ",[LastUpdateTime]  [nvarchar](20)  NULL" +
            ",[SubVersionNumber]  int  NULL" +
            ",[IsHidden]  int  NULL" +
            ",[Path]  [text]  NULL" +
            ",[FileCategoryId]  int  NULL" +
            ",[FileCategoryName]  [nvarchar](100)  NULL" +
            ",[PrefixCode]  [nvarchar](20)  NULL" +
            ",[FolderName]  [nvarchar](20)  NULL" +
            ",PRIMARY KEY(FileId,OptType))";

    // 上下游廠商檔
    public static final String Create_SupplierData = "create table "+ TABLE_SupplierData + "(CompanyID int NOT NULL" +
            ",[CompanyType] int NOT NULL"+
            ",[CompanyName] [nvarchar](50) NULL" +
            ",[Contract] [nvarchar](20) NULL" +
            ",[phoneNumber] [nvarchar](20) NULL" +
            ",[eMail] [nvarchar](50) NULL" +
            ",[Void] int NULL" +
            ",[DivisionID] int NULL" +
            ",[CreateTime] [nvarchar](20) NULL" +
            ",[LastUpdateTime] [nvarchar](20) NULL" +
            ",[Address] [text] NULL" +
            ",PRIMARY KEY(CompanyID))";

    // 巡檢本體 以及 巡檢明細 暫時合併
    public static final String Create_DefFormCheckListData = "create table "+ TABLE_DefFormCheckListData + "(FormID long NOT NULL" +
            ",[BranchId] int NOT NULL" +
            ",[ScoreSNO] long NOT NULL" +
            ",[JsonData] [text] NULL"+
            ",[Status] int NOT NULL" +    // 狀態 : 1 已建檔 , 2 從巡檢本體下載 , 3 已完成 ,  從手機上傳
            ",PRIMARY KEY(FormID,BranchId,ScoreSNO))";

    // 店別 by 部門ID
    public static final String Create_BranchesForDivisionData = "create table "+ TABLE_BranchesForDivisionData + "(BranchID int NOT NULL" +
            ",[DivisionID]  int NOT NULL"+
            ",[GroupId] int  NULL" +
            ",PRIMARY KEY(BranchID,DivisionID))";


    // 自主稽查別 by 店別
    public static final String Create_RefWorkAssignData = "create table "+ TABLE_RefWorkAssignData + "(BranchID int NOT NULL" +
            ",[UserId]  int NOT NULL"+
            ",[AssiginDate] [nvarchar](20)  NULL" +
            ",PRIMARY KEY(BranchID,UserId))";

    // 體系別
    public static final String Create_SubGroupData = "create table "+ TABLE_SubGroupData + "(ParentGroupId int NOT NULL" +
            ",[GroupId]   int NOT NULL"+
            ",PRIMARY KEY(ParentGroupId,GroupId))";

    // 體系別
    public static final String Create_GroupData = "create table "+ TABLE_GroupData + "(GroupId int NOT NULL" +
            ",[Name]   [nvarchar](50) NULL"+
            ",[AccessLevel]  int  NULL" +
            ",[CreateDate]   [nvarchar](20)  NULL" +
            ",[LastUpdateDate]   [nvarchar](20) NULL" +
            ",PRIMARY KEY(GroupId))";

    // 巡檢排程
    public static final String Create_ScheduleData = "create table "+ TABLE_ScheduleData + "(ScheduleDay [nvarchar](20) NOT NULL" +
            ",[UserId] int NOT NULL"+
            ",[BranchId] int  NOT NULL" +
            ",[DivisionId] int  NULL" +
            ",[PreScheduleDay] [nvarchar](20)  NULL" +
            ",[IsAddtionalEvent]  int  NULL" +
            ",[DT]  [nvarchar](20) NOT NULL" + // 資料下載日期
            ",PRIMARY KEY(ScheduleDay,UserId,BranchId))";


    // 個人排程狀態 (apk直接使用)
    public static final String Create_PersonalScheduleStatusData = "create table "+ TABLE_PersonalScheduleStatusData + "(ScheduleDay [nvarchar](20) NOT NULL" +
            ",[DT]  [nvarchar](20) NOT NULL" + // 資料下載日期
            ",[UserId]  int NOT NULL"+    // 負責人員
            ",[BranchId] int  NOT NULL" +  // 巡檢店別
            ",[DivisionId]  int  NOT NULL" +    // 巡檢單位
            ",[FormId] long  NOT NULL" +   // 巡檢表別
            ",[ScoreSNO]  long  NOT NULL" +     // 巡檢單號(有值為已開始巡店)
            ",[Status]  int  NULL" +     // 巡檢狀態 : 1 允許制檔, 2 完成制檔,上傳手機中 , 3:已完成巡檢
            ",[AgentID]  int  NULL" +
            ",[LastFinishTime]  [nvarchar](20) NOT NULL" +
            ",[CheckDate]  [nvarchar](20) NOT NULL" +
            ",[StartTime]  [nvarchar](20) NOT NULL" +
            ",[FinishTime]  [nvarchar](20) NOT NULL" +
            ",[TotalScore]  [double] NOT NULL"+
            ",[IsAddtionalEvent]  [int] NOT NULL"+  // 巡檢類型 : 1一般 │2加強巡檢T │4首次巡檢
            ",[LifeCyclePerMonth]  [int] NOT NULL"+  // 單月頻率
            ",PRIMARY KEY(ScheduleDay,UserId,BranchId,DivisionId,FormId,ScoreSNO))";

    // 追蹤事件
    public static final String Create_TrackEventJsonData = "create table "+ TABLE_TrackEventJsonData + "(BranchId int NOT NULL" +
            ",[JsonData] [text] NULL" +
            ",PRIMARY KEY(BranchId))";

    // 評分項目準則 ( 1 checkMode )
    public static final String Create_CheckHistoryJsonData = "create table "+ TABLE_CheckHistoryJsonData + "(FormID long NOT NULL" +
            ",[BranchId] int NOT NULL" +     //店別
            ",[MemberID] int NOT NULL" +    // 員工ID
            ",[Idx] int NOT NULL" +    // 歷史idx
            ",[JsonData] [text] NULL" +
            ",PRIMARY KEY(FormID,BranchId,MemberID,Idx))";

    // 評分項目準則 ( 1 checkMode : 歷史巡檢紀錄日期(by 店別) )
    public static final String Create_CheckHistoryDayData = "create table "+ TABLE_CheckHistoryDayData + "([BranchId] int NOT NULL" +
            ",[DT]  [nvarchar](20) NOT NULL" +
            ",PRIMARY KEY(BranchId))";

    // 評分項目準則 ( 1 checkMode : 評分準則 )
    public static final String Create_QuestionsAndSubCategoriesData = "create table "+ TABLE_QuestionsAndSubCategoriesData + "(SubcategoryID int NOT NULL" +
            ",[QuestionID]  int NOT NULL"+
            ",PRIMARY KEY(SubcategoryID,QuestionID))";

    // 評分項目準則 ( 1 checkMode : 評分類別 )
    public static final String Create_CategoriesAndSubCategoriesData = "create table "+ TABLE_CategoriesAndSubCategoriesData + "(CategoryID int NOT NULL" +
            ",[SubcategoryID]  int NOT NULL"+
            ",PRIMARY KEY(CategoryID,SubcategoryID))";


    // 評分項目子類別
    public static final String Create_SubCategoriesData = "create table "+ TABLE_SubCategoriesData + "(SubcategoryID int NOT NULL" +
            ",[Name]   [nvarchar](50) NULL"+
            ",[CreateUserID]  int  NULL" +
            ",[LastUpdate]   [nvarchar](20) NULL" +
            ",[OrderID]  int  NULL" +
            ",PRIMARY KEY(SubcategoryID))";

    //評分結果明細 (此使用在初始化建立回傳資料用)
    public static final String Create_ScoreDetailData = "create table "+ TABLE_ScoreDetailData + "(ScoreSNO long NOT NULL" +
            ",[QuestionID] int NOT NULL"+
            ",[DetailID] int  NOT NULL"+
            ",[LastUpdate]  [nvarchar](20)  NULL" +
            ",[Selected]  int  NULL" +
            ",PRIMARY KEY(ScoreSNO,QuestionID,DetailID))";


    //評分結果 (回傳資料用)
    public static final String Create_ScoreBodyData = "create table "+ TABLE_ScoreBodyData + "(ScoreSNO long NOT NULL" +
            ",[QuestionID] int NOT NULL"+
            ",[CategoryID] int NULL" +
            ",[SubcategoryID] int  NULL" +
            ",[Score] int  NULL" +
            ",[GainScore]  int  NULL" +
            ",[Memo]   [text]   NULL" +
            ",[LastUpdate]   [nvarchar](20)   NULL" +
            ",PRIMARY KEY(ScoreSNO,QuestionID))";

    //評分結果檔(Devid對應)
    public static final String Create_ScoreHeadData = "create table "+ TABLE_ScoreHeadData + "(ScoreSNO long NOT NULL" +
            ",[CheckDate] [nvarchar](20) NULL"+
            ",[AgentID] int  NULL" +
            ",[FormID] long  NULL" +
            ",[DivisionID] int  NULL" +
            ",[BranchID]  int  NULL" +
            ",[TotalScore]  double  NULL" +
            ",[CreateUserID]  int  NULL" +
            ",[StartTime]  [nvarchar](20)  NULL" +
            ",[FinishTime]  [nvarchar](20)  NULL" +
            ",[LastUpdate]  [nvarchar](20)  NULL" +
            ",[Freeze]  int  NULL" +
            ",[SummaryNote]  [text]  NULL" +
            ",[DT]  [nvarchar](20) NOT NULL" + // 資料下載日期
            ",[FiliterToken]  [nvarchar](20) NOT NULL" +
            ",PRIMARY KEY(ScoreSNO))";

    //評分巡檢表類別
    public static final String Create_DefFormData = "create table "+ TABLE_DefFormData + "(FormID long NOT NULL" +
            ",[Name]  [nvarchar](30) NULL"+
            ",[FirstFormID] long  NULL" +
            ",[Version]  int  NULL" +
            ",[StartDate]  [nvarchar](20)  NULL" +
            ",[EndDate]  [nvarchar](20)  NULL" +
            ",[Void]  int  NULL" +
            ",[LastUpdate]  [nvarchar](20)  NULL" +
            ",[CreateUserID]  int  NULL" +
            ",[ScoreTypeID]  int  NULL" +
            ",[FormCode]  [nvarchar](20)  NULL" +
            ",[CloseDay] int  NULL" +
            ",[CyclePeerUnit]  int  NULL" +
            ",[FiliterToken]  [nvarchar](20)  NULL" +
            ",[TotalScore]  [double] NOT NULL"+
            ",[IsCheckMode]  int  NULL" +
            ",PRIMARY KEY(FormID))";

    //評分項目類別
    public static final String Create_CategoriesData = "create table "+ TABLE_CategoriesData + "(CategoryID int NOT NULL" +
            ",[Name]   [nvarchar](50)  NULL"+
            ",[CreateUserID]  int  NULL" +
            ",[LastUpdate]  [nvarchar](20) NULL" +
            ",[Weight]  double NULL" +
            ",[TotalScore]  int  NULL" +
            ",[OrderID]  int  NULL" +
            ",PRIMARY KEY(CategoryID))";


    //評分巡檢表與評分項目類別對應
    public static final String Create_FormsAndCategoriesData = "create table "+ TABLE_FormsAndCategoriesData + "(FormID long NOT NULL" +
            ",[CategoryID]  int NOT NULL"+
            ",PRIMARY KEY(FormID,CategoryID))";


    //評分巡檢表部門
    public static final String Create_FormsAndDivisionData = "create table "+ TABLE_FormsAndDivisionData + "(FormID long NOT NULL" +
            ",[DivisionID]  int NOT NULL"+
            ",PRIMARY KEY(FormID,DivisionID))";

    //部門類別
    public static final String Create_DivisionData = "create table "+ TABLE_DivisionData + "(DivisionID int NOT NULL" +
            ",[Name] [nvarchar](50) NULL"+
            ",[CreateUserID] int  NULL" +
            ",[LastUpdate] [nvarchar](20)  NULL" +
            ",[DivisionCode] [nvarchar](20)  NULL" +
            ",PRIMARY KEY(DivisionID))";

    //城市類別
    public static final String Create_CitiesData = "create table "+ TABLE_CitiesData + "(GeoAreaId int NOT NULL" +
            ",[Name]  [nvarchar](20) NULL"+
            ",PRIMARY KEY(GeoAreaId))";

    //區域
    public static final String Create_AreasData = "create table "+ TABLE_AreasData + "(GeoAreaId int NOT NULL" +
            ",ZipCode int NOT NULL"+
            ",[AreaName]  [nvarchar](20) NULL" +
            ",PRIMARY KEY(GeoAreaId,ZipCode))";

    //分店
    public static final String Create_BrancheData = "create table "+ TABLE_BrancheData + "(BranchID int NOT NULL" +
            ",[Name] [nvarchar](50) NULL"+
            ",[ZipCode] int  NULL" +
            ",[GeoAreaId] int  NULL" +
            ",[Address] [text]  NULL" +
            ",[Phone] [nvarchar](20)  NULL" +
            ",[OpenDate] [nvarchar](20)  NULL" +
            ",[CloseDate] [nvarchar](20)  NULL" +
            ",[Void] int  NULL" +
            ",[LastUpdate] [nvarchar](20)  NULL" +
            ",[BranchCode] [nvarchar](20)  NULL" +
            ",[AreaBoss] [nvarchar](20)  NULL" +
            ",[BranchBoss] [nvarchar](20)  NULL" +
            ",[Chief] [nvarchar](20)  NULL" +
            ",[Assistant] [nvarchar](20)  NULL" +
            ",PRIMARY KEY(BranchID))";

    //評分類別
    public static final String Create_ScoreTypeData = "create table "+ TABLE_ScoreTypeData + "(ScoreTypeID int NOT NULL" +
            ",[Name]  [nvarchar](20) NULL"+
            ",[CreateUserID] int  NULL" +
            ",[LastUpdate]  [nvarchar](20)  NULL" +
            ",PRIMARY KEY(ScoreTypeID))";

    //評分項目準則題號
    public static final String Create_QuestionsData = "create table "+ TABLE_QuestionsData + "(QuestionID int NOT NULL" +
            ",[Idx]   int NULL"+
            ",[Content]  [text]  NULL" +
            ",[ExecuteStandard]   [nvarchar](50) NULL" +
            ",[Void]  int  NULL" +
            ",[MaxScore]  int  NULL" +
            ",[MinScore]  int  NULL" +
            ",[CreateUserID]   int NULL" +
            ",[LastUpdate]   [nvarchar](20) NULL" +
            ",PRIMARY KEY(QuestionID))";

    //評分項目準則題號明細
    public static final String Create_QuestionDeatilsData = "create table "+ TABLE_QuestionDeatilsData + "(QuestionID int NOT NULL" +
            ",[DetailID]   int NOT NULL"+
            ",[Content]  [text]  NULL" +
            ",[Void]  int  NULL" +
            ",[CreateUserID]   int NULL" +
            ",[LastUpdate]   [nvarchar](20) NULL" +
            ",PRIMARY KEY(QuestionID,DetailID))";

}
