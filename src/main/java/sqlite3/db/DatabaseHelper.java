/*
 * Builds the app's local SQLite schema through Android's SQLiteOpenHelper. When a helper opens a
 * database file that does not exist yet, the framework calls onCreate once, and onCreate runs 31
 * CREATE TABLE statements in sequence. The constructors only fix the file name, cursor factory and
 * schema version handed to the superclass. No database is opened until getReadableDatabase or
 * getWritableDatabase is called. onUpgrade has an empty body, so a file that already exists keeps
 * its tables as they are when the version rises, and only a fresh file gets the statements below.
 */
package sqlite3.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The inherited getReadableDatabase/getWritableDatabase open or create the file, trigger onCreate
 * or onUpgrade on first use, and keep the opened database for later calls until close().
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    //版本號 3
    private static final int VERSION = 3;
    /**
     * Holds the Context given to the full constructor; the other two constructors chain to it, so
     * the field is set on every instance.
     */
    Context context = null;

    /**
     * All constructors end here; a null factory selects the default cursor, and the superclass
     * rejects a version below 1 with IllegalArgumentException.
     */
    public DatabaseHelper(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        this.context = context;
    }

    /**
     * Falls back to VERSION, so new DatabaseHelper(ctx, "a.db") becomes super(ctx, "a.db", null,
     * 3).
     */
    public DatabaseHelper(Context context, String name) {
        this(context, name, VERSION);
    }

    /**
     * A version higher than the one stored in the file runs the empty onUpgrade and then records
     * the new number; a lower one goes to SQLiteOpenHelper's default onDowngrade, which throws.
     */
    public DatabaseHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    //第一次自動執行，使用者資料表建立
    @Override
    public void onCreate(SQLiteDatabase db) {
        //人員資料表
        String sql = "create table UserData(" +
                "MemberID int NOT NULL," +
                "[WangNO] [nvarchar](20) NOT NULL," +
                "[DisplayName] [nvarchar](20)  NOT NULL," +
                "[DepID] [nvarchar](20)  NULL," +
                "[DepName] [text]  NULL," +
                "[Color] int  NULL," +
                "PRIMARY KEY(MemberID)" +
                ")";
        // SQLite reads the bracketed words as quoted identifiers and ignores the (20) length, so
        // [nvarchar](20) gets TEXT affinity with no length check. The type "int" gets INTEGER
        // affinity, but because it is not spelled exactly INTEGER, MemberID is not a rowid alias
        // and the key is kept in a separate unique index. The framework runs onCreate inside a
        // transaction, so an exception from any statement leaves no tables and version 0, and the
        // next open retries.
        db.execSQL(sql);
        //部、課(中區、北區)資料表TOrganize
        sql = "create table DivisionData(" +
                "DivisionID int NOT NULL," +
                "[Name] [nvarchar](50) NULL," +
                "[CreateUserID] int  NULL," +
                "[LastUpdate] [nvarchar](20)  NULL," +
                "[DivisionCode] [nvarchar](20)  NULL," +
                "PRIMARY KEY(DivisionID)" +
                ")";
        // DivisionID alone is the key, so a second insert with the same DivisionID fails with a
        // constraint error unless the caller uses a replace conflict strategy.
        db.execSQL(sql);
        //營業所資料表
        sql = "create table BrancheData(" +
                "BranchID int NOT NULL," +
                "[Name] [nvarchar](50) NULL," +
                "[ZipCode] int  NULL," +
                "[GeoAreaId] int  NULL," +
                "[Address] [text]  NULL," +
                "[Phone] [nvarchar](20)  NULL," +
                "[OpenDate] [nvarchar](20)  NULL," +
                "[CloseDate] [nvarchar](20)  NULL," +
                "[Void] int  NULL," +
                "[LastUpdate] [nvarchar](20)  NULL," +
                "[BranchCode] [nvarchar](20)  NULL," +
                "[AreaBoss] [nvarchar](20)  NULL," +
                "[BranchBoss] [nvarchar](20)  NULL," +
                "[Chief] [nvarchar](20)  NULL," +
                "[Assistant] [nvarchar](20)  NULL," +
                "PRIMARY KEY(BranchID)" +
                ")";
        // OpenDate, CloseDate and LastUpdate are plain text, so ORDER BY and range filters compare
        // them character by character, which follows date order only when every value uses one
        // fixed-width format.
        db.execSQL(sql);
        //行事曆資料表
        sql = "create table ScheduleData(" +
                "ScheduleDay [nvarchar](20) NOT NULL," +
                "[UserId] int NOT NULL," +
                "[BranchId] int  NOT NULL," +
                "[DivisionId] int  NULL," +
                "[PreScheduleDay] [nvarchar](20)  NULL," +
                "[IsAddtionalEvent]  int  NULL," +
                "[DT]  [nvarchar](20) NOT NULL," +
                "PRIMARY KEY(ScheduleDay,UserId,BranchId)" +
                ")";
        // Rows are unique per (ScheduleDay, UserId, BranchId): with a day, UserId 5 and BranchId
        // 12 already stored, the same three values again conflict, while BranchId 13 is accepted.
        // DT is NOT NULL with no default, so inserts must supply it.
        db.execSQL(sql);
        //評分主檔
        sql = "create table ScoreHeadData(" +
                "ScoreSNO long NOT NULL," +
                "[CheckDate] [nvarchar](20) NULL," +
                "[AgentID] int  NULL," +
                "[FormID] long  NULL," +
                "[DivisionID] int  NULL," +
                "[BranchID]  int  NULL," +
                "[TotalScore]  double  NULL," +
                "[CreateUserID]  int  NULL," +
                "[StartTime]  [nvarchar](20)  NULL," +
                "[FinishTime]  [nvarchar](20)  NULL," +
                "[LastUpdate]  [nvarchar](20)  NULL," +
                "[Freeze]  int  NULL," +
                "[SummaryNote]  [text]  NULL," +
                "[DT]  [nvarchar](20) NOT NULL," +
                "[FiliterToken]  [nvarchar](20) NOT NULL," +
                "PRIMARY KEY(ScoreSNO)" +
                ")";
        // The type "long" contains none of SQLite's affinity keywords (INT, CHAR, CLOB, TEXT,
        // REAL, FLOA, DOUB), so ScoreSNO and FormID get NUMERIC affinity, which stores whole
        // numbers as 64-bit integers. TotalScore gets REAL; DT and FiliterToken must be given on
        // insert.
        db.execSQL(sql);
        //評分身體資料
        sql = "create table ScoreBodyData(" +
                "ScoreSNO long NOT NULL," +
                "[QuestionID] int NOT NULL," +
                "[CategoryID] int NULL," +
                "[SubcategoryID] int  NULL," +
                "[Score] int  NULL," +
                "[GainScore]  int  NULL," +
                "[Memo]   [text]   NULL," +
                "[LastUpdate]   [nvarchar](20)   NULL," +
                "PRIMARY KEY(ScoreSNO,QuestionID)" +
                ")";
        // One row per question inside a score record. ScoreSNO matches ScoreHeadData's key by name
        // only; no FOREIGN KEY clause is declared, so SQLite neither checks the parent row nor
        // removes these rows with it.
        db.execSQL(sql);
        //評分身體資料明細
        sql = "create table ScoreDetailData(" +
                "ScoreSNO long NOT NULL," +
                "[QuestionID] int NOT NULL," +
                "[DetailID] int  NOT NULL," +
                "[LastUpdate]  [nvarchar](20)  NULL," +
                "[Selected]  int  NULL," +
                "PRIMARY KEY(ScoreSNO,QuestionID,DetailID)" +
                ")";
        // The key extends ScoreBodyData's pair with DetailID, giving one row per (score, question,
        // detail) triple.
        db.execSQL(sql);
        //檢查分類
        sql = "create table ScoreTypeData(" +
                "ScoreTypeID int NOT NULL," +
                "[Name]  [nvarchar](20) NULL," +
                "[CreateUserID] int  NULL," +
                "[LastUpdate]  [nvarchar](20)  NULL," +
                "PRIMARY KEY(ScoreTypeID)" +
                ")";
        // DefFormData.ScoreTypeID holds values of this key, with no declared constraint between
        // them.
        db.execSQL(sql);
        //檢查表單
        sql = "create table DefFormData(" +
                "FormID long NOT NULL," +
                "[Name]  [nvarchar](30) NULL," +
                "[FirstFormID] long  NULL," +
                "[Version]  int  NULL," +
                "[StartDate]  [nvarchar](20)  NULL," +
                "[EndDate]  [nvarchar](20)  NULL," +
                "[Void]  int  NULL," +
                "[LastUpdate]  [nvarchar](20)  NULL," +
                "[CreateUserID]  int  NULL," +
                "[ScoreTypeID]  int  NULL," +
                "[FormCode]  [nvarchar](20)  NULL," +
                "[CloseDay] int  NULL," +
                "[CyclePeerUnit]  int  NULL," +
                "[FiliterToken]  [nvarchar](20)  NULL," +
                "[TotalScore]  [double] NOT NULL," +
                "[IsCheckMode]  int  NULL," +
                "PRIMARY KEY(FormID)" +
                ")";
        // TotalScore is [double] NOT NULL, so every form insert must give it; the bracketed name
        // still contains DOUB and gets REAL affinity.
        db.execSQL(sql);
        //營業所與部課關係
        sql = "create table BranchesForDivisionData(" +
                "BranchID int NOT NULL," +
                "[DivisionID]  int NOT NULL," +
                "[GroupId] int  NULL," +
                "PRIMARY KEY(BranchID,DivisionID)" +
                ")";
        // The composite key lets a branch sit under several divisions and a division hold several
        // branches, each pair at most once; GroupId is a nullable extra.
        db.execSQL(sql);
        //個人行事曆狀態
        sql = "create table PersonalScheduleStatusData(" +
                "ScheduleDay [nvarchar](20) NOT NULL," +
                "[DT]  [nvarchar](20) NOT NULL," +
                "[UserId]  int NOT NULL," +
                "[BranchId] int  NOT NULL," +
                "[DivisionId]  int  NOT NULL," +
                "[FormId] long  NOT NULL," +
                "[ScoreSNO]  long  NOT NULL," +
                "[Status]  int  NULL," +
                "[AgentID]  int  NULL," +
                "[LastFinishTime]  [nvarchar](20) NOT NULL," +
                "[CheckDate]  [nvarchar](20) NOT NULL," +
                "[StartTime]  [nvarchar](20) NOT NULL," +
                "[FinishTime]  [nvarchar](20) NOT NULL," +
                "[TotalScore]  [double] NOT NULL," +
                "[IsAddtionalEvent]  [int] NOT NULL," +
                "[LifeCyclePerMonth]  [int] NOT NULL," +
                "PRIMARY KEY(ScheduleDay,UserId,BranchId,DivisionId,FormId,ScoreSNO)" +
                ")";
        // Six key columns, plus DT, LastFinishTime, CheckDate, StartTime, FinishTime, TotalScore,
        // IsAddtionalEvent and LifeCyclePerMonth, are NOT NULL without defaults, so an insert that
        // leaves any of them out fails.
        db.execSQL(sql);
        //表單與題目分類表
        sql = "create table FormsAndCategoriesData(" +
                "FormID long NOT NULL," +
                "[CategoryID]  int NOT NULL," +
                "PRIMARY KEY(FormID,CategoryID)" +
                ")";
        // The whole row is the key, so inserting an existing FormID–CategoryID pair again is
        // rejected.
        db.execSQL(sql);
        //題目分類表
        sql = "create table CategoriesData(" +
                "CategoryID int NOT NULL," +
                "[Name]   [nvarchar](50)  NULL," +
                "[CreateUserID]  int  NULL," +
                "[LastUpdate]  [nvarchar](20) NULL," +
                "[Weight]  double NULL," +
                "[TotalScore]  int  NULL," +
                "[OrderID]  int  NULL," +
                "PRIMARY KEY(CategoryID)" +
                ")";
        // Weight has REAL affinity, but TotalScore here is int, unlike the double TotalScore
        // columns elsewhere; a fractional value written to it stays REAL because SQLite converts
        // only when no precision is lost.
        db.execSQL(sql);
        //題目與題目子分類表
        sql = "create table CategoriesAndSubCategoriesData(" +
                "CategoryID int NOT NULL," +
                "[SubcategoryID]  int NOT NULL," +
                "PRIMARY KEY(CategoryID,SubcategoryID)" +
                ")";
        // With FormsAndCategoriesData and QuestionsAndSubCategoriesData, this link table joins
        // forms to categories, categories to subcategories and subcategories to questions through
        // matching id columns.
        db.execSQL(sql);
        //題目子分類
        sql = "create table SubCategoriesData(" +
                "SubcategoryID int NOT NULL," +
                "[Name]   [nvarchar](50) NULL," +
                "[CreateUserID]  int  NULL," +
                "[LastUpdate]   [nvarchar](20) NULL," +
                "[OrderID]  int  NULL," +
                "PRIMARY KEY(SubcategoryID)" +
                ")";
        // OrderID is nullable; under an ascending ORDER BY, SQLite places rows with NULL before
        // all others.
        db.execSQL(sql);
        //題目子分類與題目關係表
        sql = "create table QuestionsAndSubCategoriesData(" +
                "SubcategoryID int NOT NULL," +
                "[QuestionID]  int NOT NULL," +
                "PRIMARY KEY(SubcategoryID,QuestionID)" +
                ")";
        db.execSQL(sql);
        //題目表
        sql = "create table QuestionsData(" +
                "QuestionID int NOT NULL," +
                "[Idx]   int NULL," +
                "[Content]  [text]  NULL," +
                "[ExecuteStandard]   [nvarchar](50) NULL," +
                "[Void]  int  NULL," +
                "[MaxScore]  int  NULL," +
                "[MinScore]  int  NULL," +
                "[CreateUserID]   int NULL," +
                "[LastUpdate]   [nvarchar](20) NULL," +
                "PRIMARY KEY(QuestionID)" +
                ")";
        // ExecuteStandard is declared with length 50 but has TEXT affinity, so longer strings are
        // stored whole.
        db.execSQL(sql);
        //題目明細
        sql = "create table QuestionDeatilsData(" +
                "QuestionID int NOT NULL," +
                "[DetailID]   int NOT NULL," +
                "[Content]  [text]  NULL," +
                "[Void]  int  NULL," +
                "[CreateUserID]   int NULL," +
                "[LastUpdate]   [nvarchar](20) NULL," +
                "PRIMARY KEY(QuestionID,DetailID)" +
                ")";
        // The key pairs QuestionID with DetailID, so the same DetailID can repeat under different
        // questions; ScoreDetailData refers to a detail by that same pair.
        db.execSQL(sql);
        //群組資料表
        sql = "create table GroupData(" +
                "GroupId int NOT NULL," +
                "[Name]   [nvarchar](50) NULL," +
                "[AccessLevel]  int  NULL," +
                "[CreateDate]   [nvarchar](20)  NULL," +
                "[LastUpdateDate]   [nvarchar](20) NULL," +
                "PRIMARY KEY(GroupId)" +
                ")";
        db.execSQL(sql);
        //子群組資料表
        sql = "create table SubGroupData(" +
                "ParentGroupId int NOT NULL," +
                "[GroupId]   int NOT NULL," +
                "PRIMARY KEY(ParentGroupId,GroupId)" +
                ")";
        // Parent–child pairs of group ids. A group may appear under several parents, and no
        // constraint stops a pair whose two ids are equal.
        db.execSQL(sql);

        //廠商類別資料
        sql = "create table SupplierTypeData(" +
                "CompanyType int NOT NULL," +
                "[ID]  [nvarchar](20)  NULL," +
                "[Name] [nvarchar](50) NULL," +
                "PRIMARY KEY(CompanyType)" +
                ")";
        // CompanyType is the integer key; ID is a separate nullable text column.
        db.execSQL(sql);
        //廠商資料
        sql = "create table SupplierData(" +
                "CompanyID int NOT NULL," +
                "[CompanyType] int NOT NULL," +
                "[CompanyName] [nvarchar](50) NULL," +
                "[Contract] [nvarchar](20) NULL," +
                "[phoneNumber] [nvarchar](20) NULL," +
                "[eMail] [nvarchar](50) NULL," +
                "[Void] int NULL," +
                "[DivisionID] int NULL," +
                "[CreateTime] [nvarchar](20) NULL," +
                "[LastUpdateTime] [nvarchar](20) NULL," +
                "[Address] [text] NULL," +
                "PRIMARY KEY(CompanyID)" +
                ")";
        // CompanyType is NOT NULL here, so every supplier row carries a type, though nothing
        // checks it against SupplierTypeData.
        db.execSQL(sql);

        //檢查表單清單
        sql = "create table DefFormCheckListData(" +
                "FormID long NOT NULL," +
                "[BranchId] int NOT NULL," +
                "[ScoreSNO] long NOT NULL," +
                "[JsonData] [text] NULL," +
                "[Status] int NOT NULL," +
                "PRIMARY KEY(FormID,BranchId,ScoreSNO)" +
                ")";
        // JsonData is stored as plain text that SQLite does not parse; Status must be given on
        // insert.
        db.execSQL(sql);
        //檢查歷史記錄
        sql = "create table CheckHistoryJsonData(" +
                "FormID long NOT NULL," +
                "[BranchId] int NOT NULL," +
                "[MemberID] int NOT NULL," +
                "[Idx] int NOT NULL," +
                "[JsonData] [text] NULL," +
                "PRIMARY KEY(FormID,BranchId,MemberID,Idx)" +
                ")";
        // Idx keeps several JSON entries apart for one form, branch and member: form 7, branch 3,
        // member 9 can hold Idx 0, 1 and 2.
        db.execSQL(sql);
        //檢查歷史記錄單日資料
        sql = "create table CheckHistoryDayData(" +
                "[BranchId] int NOT NULL," +
                "[DT]  [nvarchar](20) NOT NULL," +
                "PRIMARY KEY(BranchId)" +
                ")";
        // Keyed by BranchId alone, so at most one DT per branch is kept; recording another day
        // needs an update or a replace.
        db.execSQL(sql);

        //軌跡圖事件資料
        sql = "create table TrackEventJsonData(" +
                "BranchId int NOT NULL," +
                "[JsonData] [text] NULL," +
                "PRIMARY KEY(BranchId)" +
                ")";
        // Same single-key shape: one JSON text per branch.
        db.execSQL(sql);
        //縣市區域
        sql = "create table CitiesData(" +
                "GeoAreaId int NOT NULL," +
                "[Name]  [nvarchar](20) NULL," +
                "PRIMARY KEY(GeoAreaId)" +
                ")";
        db.execSQL(sql);
        //行政區
        sql = "create table AreasData(" +
                "GeoAreaId int NOT NULL," +
                "ZipCode int NOT NULL," +
                "[AreaName]  [nvarchar](20) NULL," +
                "PRIMARY KEY(GeoAreaId,ZipCode)" +
                ")";
        // The key (GeoAreaId, ZipCode) lets one zip code appear under several area ids, each pair
        // once.
        db.execSQL(sql);

        //檔案歷史記錄
        sql = "create table FilesData(" +
                "FileId int NOT NULL," +
                "[OptType] int  NOT NULL," +
                "[Name] [nvarchar](100) NOT NULL," +
                "[IsFolder] int  NULL," +
                "[ParentFileId]  int  NULL," +
                "[LayerNo]  int  NULL," +
                "[Size]  int  NULL," +
                "[CreateTime]  [nvarchar](20)  NULL," +
                "[LastUpdateTime]  [nvarchar](20)  NULL," +
                "[SubVersionNumber]  int  NULL," +
                "[IsHidden]  int  NULL," +
                "[Path]  [text]  NULL," +
                "[FileCategoryId]  int  NULL," +
                "[FileCategoryName]  [nvarchar](100)  NULL," +
                "[PrefixCode]  [nvarchar](20)  NULL," +
                "[FolderName]  [nvarchar](20)  NULL," +
                "PRIMARY KEY(FileId,OptType)" +
                ")";
        // FileId is paired with OptType, so one file id can be stored once per operation type.
        // Name is NOT NULL, and Size's INTEGER affinity stores up to 64-bit values.
        db.execSQL(sql);

        //表單與部課關係
        sql = "create table FormsAndDivisionData(" +
                "FormID long NOT NULL," +
                "[DivisionID]  int NOT NULL," +
                "PRIMARY KEY(FormID,DivisionID)" +
                ")";
        // A form may be linked to many divisions, each FormID–DivisionID pair at most once.
        db.execSQL(sql);
        //巡檢員指定分派
        sql = "create table RefWorkAssignData(" +
                "BranchID int NOT NULL," +
                "[UserId]  int NOT NULL," +
                "[AssiginDate] [nvarchar](20)  NULL," +
                "PRIMARY KEY(BranchID,UserId)" +
                ")";
        // This is the last statement. After onCreate returns, the framework writes the version
        // into the file and commits, so all 31 tables appear together or none do.
        db.execSQL(sql);
    }

    //更新程式，主程式提昇版本號自動執行
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
