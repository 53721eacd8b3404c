/*
 * Robolectric tests that run one audit from start to finish through the app's own screens, against
 * a StubServer started fresh for each test with user demo logged in. Robolectric does not launch
 * the activities the app starts, so openForm, openBranch and openReport each take the shadow's
 * next started intent and build that activity with setup(), and close hands each activity's result
 * back down the stack by hand. The calls follow one order: openForm, then openBranch, then
 * question and openMemo on the audit screen, then openReport, sign and close. Answers are checked
 * in the app database through SQL_DB_Adapter, not only on screen.
 */
package com.galvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.galvivia.app.data.CheckCategoriesData;
import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CheckHistoryResult;
import com.galvivia.app.data.CheckQuestionData;
import com.galvivia.app.data.CheckSubCategoriesData;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.view.DailogCheckMemo;
import com.galvivia.app.view.DailogCheckQuestionMemo;
import com.galvivia.app.view.DailogCheckSupplier;
import com.galvivia.app.view.DailogTrackEvent;
import com.galvivia.app.view.ViewGroupQuestion;
import stubs.StubServer;
import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;
import com.galvivia.app.util.Utils;

/** The audit jobs: pick a branch, answer, memos and pictures, report and sign, close, upload. */
@RunWith(RobolectricTestRunner.class)
public class AuditJobsTest {
	/**
	 * Menu entry names passed to openForm: SCORED is the form whose questions take a 0–5 score
	 * from a picker and have a total, PASS_FAIL the form answered with O/X buttons.
	 */
	static final String SCORED = "門市營運稽核表", PASS_FAIL = "食品安全檢查表";
	/**
	 * Kept so a test can pause and resume the login screen to make it show the new pending count,
	 * and open its settings dialog.
	 */
	ActivityController<ActivityLogin> login;
	/**
	 * Kept so the upload test can add request names to its refused list.
	 */
	StubServer server;

	@Before
	public void logIn() throws Exception {
		server = AppDriver.startServer(AppDriver.DATA);
		login = AppDriver.login("demo", "demo123");
	}

	@Test
	public void aFormListsTheBranchesThatWaitAndATapOpensTheAudit() {
		ActivityCheckShop shop = openForm(SCORED);
		// With SCORED only 101 and 103 are listed, while PASS_FAIL lists all five branches.
		assertEquals("my open visits only", List.of("101", "103"), branches(shop));
		((TextView) shop.findViewById(R.id.txtKeyword)).setText("大安");
		shop.findViewById(R.id.imgQuery).performClick();
		// Waits for the list to shrink to one row before it is read.
		AppDriver.waitUntil(() -> branches(shop).size() == 1);
		assertEquals(List.of("103"), branches(shop));
		ActivityCheck check = openBranch(shop, "103");
		// The title is the branch ID and name, then the inspector on a second line.
		assertEquals("103台北忠孝店\n檢核人員: 王小明", text(check, R.id.txtBranchsTitle));
		assertEquals("環境衛生", text(check.findViewById(R.id.listCategoriesLV), R.id.txtCategories));

		assertEquals(List.of("101", "102", "103", "104", "105"), branches(openForm(PASS_FAIL)));
	}

	@Test
	public void tappingXSavesTheAnswerAtOnce() {
		ActivityCheck check = openBranch(openForm(PASS_FAIL), "101");
		question(check, "冷凍庫溫度維持-18°C以下").findViewById(R.id.imgX).performClick();

		// savedQuestion reads the database, so this shows that the X tap was stored while the
		// audit screen was still open.
		CheckQuestionData saved = savedQuestion(check, 2002);
		assertEquals(2, saved.getSelected());
		assertEquals(1, saved.getScore());

		// The group list starts in single mode with one row; the toggle switches its label and
		// shows both sub-categories as two rows.
		ListView group = check.findViewById(R.id.listGroupLV);
		assertEquals("檢核展開", text(check, R.id.txtSingleItem));
		assertEquals(1, group.getAdapter().getCount());
		check.findViewById(R.id.txtSingleItem).performClick();
		assertEquals("單筆顯示", text(check, R.id.txtSingleItem));
		assertEquals("both sub-categories", 2, group.getAdapter().getCount());

		// The option icon opens a popup window, whose track icon opens the track event dialog.
		check.findViewById(R.id.imgOption).performClick();
		PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		options.getContentView().findViewById(R.id.imgTrack).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof DailogTrackEvent);
	}

	@Test
	public void aScoreFromTheScoreMenuIsSavedAndMovesTheTotal() {
		ActivityCheck check = openBranch(openForm(SCORED), "101");
		question(check, "騎樓與入口無雜物").findViewById(R.id.scoreLayout).performClick();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		NumberPicker picker = menu.getContentView().findViewById(R.id.numberPicker1);
		assertEquals(List.of("0", "1", "2", "3", "4", "5"), List.of(picker.getDisplayedValues()));
		// NumberPicker.setValue does not notify its listener, so the listener that the shadow
		// holds is then called by hand with old value 0 and new value 3.
		picker.setValue(3);
		shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, 3);

		assertEquals(3, savedQuestion(check, 1002).getScore());
		ActivityCheckReport report = openReport(check);
		// Scoring 3 on question 1002 takes the report total from 100 down to 97.0.
		assertEquals("100 less 3", "97.0", text(report, R.id.txtTotalScore));
		assertTrue(report.findViewById(R.id.txtTotalScore).isShown());
	}

	@Test
	public void aQuestionMemoKeepsItsTextAndTheCapturedPicture() {
		ActivityCheck check = openBranch(openForm(PASS_FAIL), "101");
		DailogCheckQuestionMemo memo = openMemo(check, "冷藏庫溫度維持7°C以下");
		((TextView) memo.findViewById(R.id.txtQuestionMemo)).setText("溫度計故障");
		memo.findViewById(R.id.imgBtnAlbum).performClick();
		ShadowActivity.IntentForResult album = shadowOf(check).getNextStartedActivityForResult();
		// The album uses request code 102; the camera in takePicture uses 101.
		assertEquals(102, album.requestCode);
		// Under the media authority this provider answers with a null DATA column, so the picked
		// picture has no file path and the app shows the unsupported toast instead of attaching
		// it.
		Robolectric.setupContentProvider(NoPathStandIn.class, MediaStore.AUTHORITY);
		shadowOf(check).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals("a picture without a path", "目前尚不支援此種方式附加照片!", ShadowToast.getTextOfLatestToast());
		// takePicture registers CameraStandIn for the same authority before it captures, so this
		// capture resolves to a real file.
		takePicture(check, memo);
		assertEquals("shown in the memo", 1, ((ViewGroup) memo.findViewById(R.id.imageLayout)).getChildCount());
		memo.findViewById(R.id.txtSave).performClick();

		CheckQuestionData saved = savedQuestion(check, 2001);
		assertEquals("溫度計故障", saved.getMemo());
		assertEquals(1, saved.getCheckImageList().size());
		// The stored image's file name must name an existing file in the galvivia_catch picture
		// folder.
		assertTrue(new File(Utils.getPicPath(check, "galvivia_catch"), saved.getCheckImageList().get(0).getFN()).isFile());
	}

	@Test
	public void deletingTwoPhotosOneAfterTheOtherRemovesBoth() {
		ActivityCheck check = openBranch(openForm(PASS_FAIL), "101");
		DailogCheckQuestionMemo memo = openMemo(check, "冷藏庫溫度維持7°C以下");
		takePicture(check, memo);
		takePicture(check, memo);
		ViewGroup photos = memo.findViewById(R.id.imageLayout);
		// Each pass deletes child 0: once the first photo is gone, the second moves up to index 0.
		// The long click opens a confirmation, and click presses its positive button.
		for (int i = 0; i < 2; i++) {
			photos.getChildAt(0).performLongClick();
			click((AlertDialog) ShadowDialog.getLatestDialog());
		}
		assertEquals(0, photos.getChildCount());
		memo.findViewById(R.id.txtSave).performClick();
		assertEquals(0, savedQuestion(check, 2001).getCheckImageList().size());
	}

	@Test
	public void aCompletionDayTurnsAnOxAnswerIntoXWithItsScore() {
		ActivityCheck check = openBranch(openForm(PASS_FAIL), "101");
		question(check, "冷凍庫溫度維持-18°C以下").findViewById(R.id.imgO).performClick();
		completionDay(openMemo(check, "冷凍庫溫度維持-18°C以下"));
		completionDay(openMemo(check, "冷藏庫溫度維持7°C以下"));   // details, no O/X buttons
		// Leaving the screen comes before the stored answer is read.
		check.findViewById(R.id.imgBack).performClick();

		CheckQuestionData answered = savedQuestion(check, 2002);
		assertEquals(2, answered.getSelected());
		assertEquals(1, answered.getScore());
	}

	@Test
	public void aCategoryWithoutSubcategoriesShowsNoTabs() throws Exception {
		AppDriver.startServer(data -> {
			JsonObject pkg = data.getAsJsonObject("Package");
			pkg.getAsJsonArray("Categories").add(JsonParser.parseString("{CategoryID:4,Name:'設備',CreateUserID:1,Weight:1,TotalScore:0,Order:2}"));
			pkg.getAsJsonObject("Relations").getAsJsonArray("FormsAndCategories").add(JsonParser.parseString("{FormID:2,CategoryID:4}"));
		});
		login = AppDriver.login("demo", "demo123");

		ActivityCheck check = openBranch(openForm(PASS_FAIL), "101");
		ListView categories = check.findViewById(R.id.listCategoriesLV);
		// Position 1 is the new category, after the one the form already had.
		assertEquals("設備", text(categories.getAdapter().getView(1, null, categories), R.id.txtCategories));
		categories.getAdapter().getView(1, null, categories).findViewById(R.id.mainLayout).performClick();
		assertEquals(0, ((ViewGroup) check.findViewById(R.id.layoutSubcategories)).getChildCount());
	}

	@Test
	public void theAuditMemoBecomesTheAuditsMemo() {
		// The memo written in the audit's memo dialog is stored as the audit's own memo.
		ActivityCheck check = openBranch(openForm(PASS_FAIL), "101");
		check.findViewById(R.id.txtMemo).performClick();
		DailogCheckMemo memo = (DailogCheckMemo) ShadowDialog.getLatestDialog();
		((TextView) memo.findViewById(R.id.txtQuestionMemo)).setText("整體尚可");
		memo.findViewById(R.id.txtSave).performClick();
		check.findViewById(R.id.imgBack).performClick();

		// Reads the record for form 2 (PASS_FAIL, the form the category test extends) and branch
		// 101.
		assertEquals("整體尚可", SQL_DB_Adapter.getCheckData(check, 2, 101, -1).getMemo());
	}

	@Test
	public void closingASignedAuditFinishesItAndRaisesThePendingCount() {
		ActivityCheckShop shop = openForm(SCORED);
		ActivityCheck check = openBranch(shop, "101");
		ActivityCheckReport report = openReport(check);
		report.findViewById(R.id.imgSignature).performClick();
		// Unlike PASS_FAIL, the scored form opens the signature layout at once, with no warning
		// dialog.
		assertTrue("scored: no warning", report.findViewById(R.id.layoutSignature).isShown());
		ViewGroup signatures = report.findViewById(R.id.layoutSignatureItems);
		// Type row 1 with its first supplier fills the empty row with that supplier's title and
		// adds a new empty row below it.
		sign(report, 1);
		assertEquals("潔淨清潔有限公司", text(signatures.getChildAt(0), R.id.txtTitle));
		assertEquals("a new empty row", 2, signatures.getChildCount());
		close(shop, check, report, "101");

		// Exactly one audit is stored with status 1, and the planned visit 5102 now reads status 1
		// with total 100.0.
		assertEquals(1, SQL_DB_Adapter.getCheckDataByStatus(report, 1).size());
		assertEquals("1/100.0", scheduleRow(report, 5102));
		assertEquals(List.of("103"), branches(shop));
		// Pausing and resuming makes the login screen read the pending count again; the settings
		// dialog shows the same number.
		login.pause().resume();
		assertEquals("1", text(login.get(), R.id.txtNewsCount));
		login.get().findViewById(R.id.imgSetting).performClick();
		assertEquals("1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtNewsCount)).getText().toString());
	}

	@Test
	public void confirmingWithoutASignatureSaysItIsNotSigned() {
		ActivityCheckReport report = openReport(openBranch(openForm(PASS_FAIL), "101"));
		report.findViewById(R.id.imgSignature).performClick();
		AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("尚有題項未檢核", shadowOf(warning).getTitle().toString());
		click(warning);
		assertTrue(report.findViewById(R.id.layoutSignature).isShown());

		report.findViewById(R.id.imgSignatureOK).performClick();
		assertEquals("尚未簽名", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());
		assertEquals(0, SQL_DB_Adapter.getCheckDataCount(report));
	}

	@Test
	public void theUploadSendsTheFinishedAuditAndTheStubHoldsIt() {
		ActivityCheckShop shop = openForm(PASS_FAIL);
		ActivityCheck check = openBranch(shop, "101");
		question(check, "冷凍庫溫度維持-18°C以下").findViewById(R.id.imgX).performClick();
		DailogCheckQuestionMemo memo = openMemo(check, "冷凍庫溫度維持-18°C以下");
		takePicture(check, memo);
		memo.findViewById(R.id.txtSave).performClick();
		ActivityCheckReport report = openReport(check);
		report.findViewById(R.id.imgSignature).performClick();
		click((AlertDialog) ShadowDialog.getLatestDialog());
		sign(report, 0);
		close(shop, check, report, "101");

		login.pause().resume();
		login.get().findViewById(R.id.imgSetting).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		// The stub refuses the signature upload, so the whole upload fails.
		server.refused.add("uploadtasksign");
		panel.findViewById(R.id.uploadLayout).performClick();
		click((AlertDialog) ShadowDialog.getLatestDialog());
		// The success and failure toasts start with the same text, so this waits for either one,
		// and the next line checks which.
		AppDriver.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("檢核表上傳"));
		assertEquals("檢核表上傳失敗", ShadowToast.getTextOfLatestToast());
		CheckData pending = SQL_DB_Adapter.getCheckDataByStatus(report, 1).get(0);
		// After the failure the audit is still pending, and its signature file is still on disk.
		assertTrue("a refused signature stays", new File(Utils.getPicPath(report, "galvivia_catch"), pending.getCheckSignatureList().get(0).getFN()).isFile());

		server.refused.clear();
		panel.findViewById(R.id.uploadLayout).performClick();
		click((AlertDialog) ShadowDialog.getLatestDialog());
		AppDriver.waitUntil(() -> "檢核表上傳成功".equals(ShadowToast.getTextOfLatestToast()));

		// After a successful upload no audit is left locally, and the pending badge in the
		// settings dialog is hidden.
		assertEquals(0, SQL_DB_Adapter.getCheckDataCount(report));
		assertEquals(View.GONE, panel.findViewById(R.id.txtNewsCount).getVisibility());
		// Asks the stub for history through the app's own HttpAdapter, so the check covers what
		// the server now holds.
		CheckHistoryResult latest = new HttpAdapter(report).GetHistory(1, 101, 2, 1);
		assertTrue(latest.getData().getScoreHeads().get(0).getScoreSNO() > 5002);
		assertEquals(1, latest.getData().getScoreBodies().size());
		assertEquals(2002, latest.getData().getScoreBodies().get(0).getQuestionID());
		// The X answer comes back from the server as score 1 on question 2002, together with one
		// file.
		assertEquals("X comes back as a failed item", 1, latest.getData().getScoreBodies().get(0).getScore());
		assertEquals("its picture", 1, latest.getData().getFiles().size());
	}

	/** Stands in for the camera: its MediaStore entry holds the test's own small picture. */
	public static class CameraStandIn extends ContentProvider {
		/**
		 * onCreate returns true so the provider counts as ready.
		 */
		public boolean onCreate() { return true; }
		/**
		 * Inserts nothing: it just returns the given URI with "1" appended as the new row.
		 */
		public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
		/**
		 * Whatever the URI or arguments, returns one row whose DATA column holds the absolute path
		 * of stubs/files/photo.png, so any image lookup resolves to that file.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { new File("stubs/files/photo.png").getAbsolutePath() });
			return cursor;
		}
		/**
		 * The rest do nothing: no MIME type, and zero rows deleted or updated.
		 */
		public String getType(Uri uri) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	public static class NoPathStandIn extends CameraStandIn {
		/**
		 * Same single DATA column, but with a null value, so the picture has no path.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { null });
			return cursor;
		}
	}

	/**
	 * Finds the menu text with that name, then climbs to the nearest ancestor that has a click
	 * listener and taps it.
	 */
	ActivityCheckShop openForm(String name) {
		View item = AppDriver.find(login.get().findViewById(R.id.menuPager), name);
		while (!item.hasOnClickListeners())
			item = (View) item.getParent();
		item.performClick();
		// Robolectric records the started intent without launching it, so the shop screen is built
		// here from that intent.
		Intent intent = shadowOf(login.get()).getNextStartedActivity();
		ActivityCheckShop shop = Robolectric.buildActivity(ActivityCheckShop.class, intent).setup().get();
		// The branch list counts as ready once its adapter is set.
		AppDriver.waitUntil(() -> ((ListView) shop.findViewById(R.id.listLV)).getAdapter() != null);
		return shop;
	}

	/**
	 * Each row is built with getView and no convertView, and its branch ID is read; the IDs come
	 * back in adapter order.
	 */
	static List<String> branches(ActivityCheckShop shop) {
		ListView list = shop.findViewById(R.id.listLV);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.add(text(list.getAdapter().getView(i, null, list), R.id.txtBranchID));
		return ids;
	}

	static ActivityCheck openBranch(ActivityCheckShop shop, String branchId) {
		ListView list = shop.findViewById(R.id.listLV);
		// The branch must be in the list, since indexOf gives -1 otherwise.
		int row = branches(shop).indexOf(branchId);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Intent intent = shadowOf(shop).getNextStartedActivity();
		ActivityCheck check = Robolectric.buildActivity(ActivityCheck.class, intent).setup().get();
		// Callers use the audit screen only after AppDriver.waitForWaitDialog returns.
		AppDriver.waitForWaitDialog();
		return check;
	}

	static ViewGroupQuestion question(ActivityCheck check, String content) {
		// Climbs from the view holding the question text up to its ViewGroupQuestion row.
		View view = AppDriver.find(check.findViewById(R.id.listGroupLV), content);
		while (!(view instanceof ViewGroupQuestion))
			view = (View) view.getParent();
		return (ViewGroupQuestion) view;
	}

	static DailogCheckQuestionMemo openMemo(ActivityCheck check, String question) {
		question(check, question).findViewById(R.id.imgMemo).performClick();
		DailogCheckQuestionMemo memo = (DailogCheckQuestionMemo) ShadowDialog.getLatestDialog();
		// Returns once the save button has a click listener; until then a tap on it would do
		// nothing.
		AppDriver.waitUntil(() -> memo.findViewById(R.id.txtSave).hasOnClickListeners());
		return memo;
	}

	/** The memo's camera action; the test's own result comes back for the capture intent. */
	static void takePicture(ActivityCheck check, DailogCheckQuestionMemo memo) {
		Robolectric.setupContentProvider(CameraStandIn.class, MediaStore.AUTHORITY);
		memo.findViewById(R.id.imgBtnCamera).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(check).getNextStartedActivityForResult();
		// The camera must be started with request code 101 and the image capture action.
		assertEquals(101, capture.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		// The result carries no data intent.
		shadowOf(check).receiveResult(capture.intent, Activity.RESULT_OK, null);
	}

	/** Picks the completion day the date picker offers and saves the memo. */
	static void completionDay(DailogCheckQuestionMemo memo) {
		memo.findViewById(R.id.txtCompleteDay).performClick();
		// The positive button accepts the date the picker already shows.
		click((AlertDialog) ShadowDialog.getLatestDialog());
		memo.findViewById(R.id.txtSave).performClick();
	}

	static CheckQuestionData savedQuestion(ActivityCheck check, int questionId) {
		// Loads the audit by the activity's own form, branch and ScoreSNO, then walks categories,
		// sub-categories and questions. It returns the first question with that ID, or fails the
		// test if none was saved.
		CheckData saved = SQL_DB_Adapter.getCheckData(check, check.checkData.getFormID(), check.checkData.getBranchID(), check.checkData.getScoreSNO());
		for (CheckCategoriesData category : saved.getCheckCategoriesList())
			for (CheckSubCategoriesData sub : category.getCheckSubCategoriesList())
				for (CheckQuestionData question : sub.getCheckQuestionList())
					if (question.getQuestionID() == questionId)
						return question;
		throw new AssertionError("question " + questionId + " not saved");
	}

	static ActivityCheckReport openReport(ActivityCheck check) {
		check.findViewById(R.id.txtReport).performClick();
		Intent intent = shadowOf(check).getNextStartedActivity();
		// Built from the started intent in the same way as openBranch.
		ActivityCheckReport report = Robolectric.buildActivity(ActivityCheckReport.class, intent).setup().get();
		AppDriver.waitForWaitDialog();
		return report;
	}

	/** Signs the empty signature row: supplier type at the given row (0 skips), its first supplier, a stroke, confirm. */
	static void sign(ActivityCheckReport report, int type) {
		ViewGroup signatures = report.findViewById(R.id.layoutSignatureItems);
		// The last child is the empty row waiting to be signed.
		signatures.getChildAt(signatures.getChildCount() - 1).findViewById(R.id.mainLayout).performClick();
		DailogCheckSupplier dialog = (DailogCheckSupplier) ShadowDialog.getLatestDialog();
		((ListView) dialog.findViewById(R.id.listSupplierTypeLV)).performItemClick(null, type, type);
		if (type > 0)
			((ListView) dialog.findViewById(R.id.listSupplierLV)).performItemClick(null, 0, 0);
		View pad = ((ViewGroup) dialog.findViewById(R.id.layoutHandWriting)).getChildAt(0);
		// A down at (10,10) and an up at (60,40) 50 ms later draw one stroke, so the pad is no
		// longer blank.
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 60, 40, 0));
		dialog.findViewById(R.id.txtComplete).performClick();
	}

	/** Confirms 結案 on the signature page and hands the results back down to the branch list. */
	static void close(ActivityCheckShop shop, ActivityCheck check, ActivityCheckReport report, String branchId) {
		report.findViewById(R.id.imgSignatureOK).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("結案", shadowOf(confirm).getTitle().toString());
		click(confirm);
		// Each screen's result code and intent are taken from its shadow and fed to the screen
		// below, report to audit and then audit to branch list. Both must be finishing before
		// their results are passed on.
		assertTrue(report.isFinishing());
		shadowOf(check).receiveResult(report.getIntent(), shadowOf(report).getResultCode(), shadowOf(report).getResultIntent());
		assertTrue(check.isFinishing());
		shadowOf(shop).receiveResult(check.getIntent(), shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
		// Waits until the closed branch has left the list.
		AppDriver.waitUntil(() -> !branches(shop).contains(branchId));
	}

	/** Status and total of the schedule row of a planned visit. */
	static String scheduleRow(Activity activity, long scoreSNO) {
		// Opens the app's database read-only, apart from the app's own connection.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath(HD_Data.DB_Name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor row = db.rawQuery("select Status, TotalScore from PersonalScheduleStatusData where ScoreSNO=?", new String[] { scoreSNO + "" })) {
			// Expects the row to exist. The answer takes the form "status/total", such as
			// "1/100.0".
			row.moveToFirst();
			return row.getInt(0) + "/" + row.getDouble(1);
		} finally {
			// The cursor closes through try-with-resources and the database in finally, whether or
			// not the read fails.
			db.close();
		}
	}

	static void click(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that work the dialog posted is done before the next assertion.
		ShadowLooper.idleMainLooper();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
