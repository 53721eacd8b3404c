/*
 * Robolectric tests that drive ActivityLogin through login, a refused password, the update prompt,
 * the back-key exit prompt, logout and the system panel. Each test checks the resulting screens,
 * dialogs, toasts, local database tables and LocalSet values. The @Before method starts
 * AppDriver's server with AppDriver.DATA before every test. Tests that need other server data call
 * startServer again before logging in, either directly or through serveVersion. The helpers rows
 * and texts turn the database and a view tree into plain numbers and strings for the assertions.
 */
package com.galvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.adapter.SQL_DB_Adapter;

@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	/**
	 * JUnit runs this before each test, so every test begins with the default data; a test that
	 * edits the data restarts the server itself.
	 */
	@Before
	public void server() throws Exception {
		AppDriver.startServer(AppDriver.DATA);
	}

	@Test
	public void loginShowsTheMenuWithThePackagesFormsAndFillsTheDatabase() {
		ActivityLogin activity = AppDriver.login("demo", "demo123").get();

		assertTrue(activity.findViewById(R.id.layoutMain).isShown());
		assertFalse(activity.findViewById(R.id.layoutLogin).isShown());
		// texts collects the text of every TextView anywhere under menuPager, whether or not it is
		// visible. The empty strings are dropped so that only real labels count toward the seven.
		List<String> items = texts(activity.findViewById(R.id.menuPager));
		items.removeIf(String::isEmpty);
		assertEquals(7, items.size());
		// Only five of the seven labels are named here; the other two are checked only through the
		// count.
		for (String item : new String[] { "行事曆", "文件庫", "歷史更新", "門市營運稽核表", "食品安全檢查表" })
			assertTrue(item + " in " + items, items.contains(item));

		assertEquals(2, SQL_DB_Adapter.getDefFormList(activity).size());
		// rows returns -1 for a table that does not exist, so these counts also prove that the
		// login created the tables.
		assertEquals(3, rows(activity, "UserData"));
		assertEquals(5, rows(activity, "BrancheData"));
		LocalSet localSet = new LocalSet(activity);
		assertEquals(1, localSet.getUserData().getMemberID());
		// The stored login date is expected to equal today's date, formatted yyyy-MM-dd in the
		// JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), localSet.getLoginDate());
	}

	@Test
	public void aWrongPasswordKeepsTheLoginFormAndSaysWhy() {
		ActivityLogin activity = AppDriver.login("demo", "wrong").get();

		assertTrue(activity.findViewById(R.id.layoutLogin).isShown());
		assertFalse(activity.findViewById(R.id.layoutMain).isShown());
		// A failed login must show this exact error text. It must also leave getLoginDate as an
		// empty string, not null.
		assertEquals("帳號或密碼錯誤", ShadowToast.getTextOfLatestToast());
		assertEquals("", new LocalSet(activity).getLoginDate());
	}

	@Test
	public void aNewerServerVersionStopsLoginAtTheUpdateDialog() throws Exception {
		// The server now reports version 9.9, which is newer than the app's own "1.0" shown in the
		// system panel test, so the login has to stop at the update dialog.
		serveVersion("9.9");

		ActivityLogin activity = AppDriver.login("demo", "demo123").get();

		AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		assertEquals("APP版本更新 ( 版本 9.9 )", shadowOf(update).getTitle().toString());
		// The dialog cannot be cancelled, and the login form stays shown underneath it.
		assertFalse(shadowOf(update).isCancelable());
		assertTrue(activity.findViewById(R.id.layoutLogin).isShown());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the click's work finish, so the ACTION_VIEW intent has been
		// started before getNextStartedActivity reads it.
		ShadowLooper.idleMainLooper();
		Intent download = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		// The whole download URL must match exactly, including MemberId 1, which is the logged-in
		// user's id as the first test asserts.
		assertEquals(HD_Data.SERVER_URL + "GetFile?MemberId=1&fileID=900&isStream=true&isAttach=True", download.getDataString());
	}

	@Test
	public void aPasswordWithReservedUrlCharactersLogsIn() throws Exception {
		// The lambda sets the first user's Password to a value holding &, + and a space, which a
		// URL query treats specially. The test expects a login with that password to reach the
		// main layout.
		AppDriver.startServer(data -> data.getAsJsonArray("Users").get(0).getAsJsonObject().addProperty("Password", "a&b+c d"));

		assertTrue(AppDriver.login("demo", "a&b+c d").get().findViewById(R.id.layoutMain).isShown());
	}

	@Test
	public void versionsCompareByNumberPerPart() throws Exception {
		// Comparing "1.10" with "1.9" as text or as a decimal would make 1.10 the older version.
		// Comparing each dot-separated part as a number gives 1 = 1, then 10 > 9, so the dialog
		// must name 1.10.
		serveVersion("1.10");
		// This sets the installed versionName to 1.9 through the shadow package manager before
		// login reads it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9";
		AppDriver.login("demo", "demo123");
		assertEquals("APP版本更新 ( 版本 1.10 )", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());
	}

	@Test
	public void backOnTheLoginFormAsksBeforeTheAppEnds() {
		ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// Both halves of the key press are sent, down and then up, the way a real back press
		// arrives.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("結束程式", shadowOf(confirm).getTitle().toString());
		// Back alone must not end the activity; it has to wait for the user to confirm.
		assertFalse(activity.isFinishing());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void logoutReturnsToTheLoginFormAndClearsTheLocalData() {
		ActivityLogin activity = AppDriver.login("demo", "demo123").get();

		activity.findViewById(R.id.imgBack).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("登出", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// None of the checks below can pass until this wait has run.
		ShadowLooper.idleMainLooper();   // the button's listener runs from the looper; it opens the wait dialog
		AppDriver.waitForWaitDialog();

		assertTrue(activity.findViewById(R.id.layoutLogin).isShown());
		assertFalse(activity.findViewById(R.id.layoutMain).isShown());
		// Both tables must be gone after logout, not just emptied, because rows gives -1 only when
		// sqlite_master lists no such table.
		assertEquals(-1, rows(activity, "UserData"));
		assertEquals(-1, rows(activity, "DefFormData"));
		assertEquals(null, new LocalSet(activity).getUserData());
	}

	@Test
	public void theSystemPanelShowsThePendingCountAndTheDeviceId() {
		// The controller is kept so that the activity can be paused and resumed after the check
		// data is written.
		ActivityController<ActivityLogin> controller = AppDriver.login("demo", "demo123");
		ActivityLogin activity = controller.get();
		// A single CheckData row is inserted and then updated with status 1. The panel's count of
		// "1" is expected to come from this row alone.
		CheckData finished = new CheckData();
		finished.setFormID(1);
		finished.setBranchID(101);
		finished.setScoreSNO(5102);
		SQL_DB_Adapter.insertCheckData(activity, finished);
		SQL_DB_Adapter.updateCheckDataStatus(activity, finished, 1);
		// The panel is opened only after this pause and resume, which runs the activity's onPause
		// and onResume with the new row already in the database.
		controller.pause().resume();

		activity.findViewById(R.id.imgSetting).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		TextView count = (TextView) panel.findViewById(R.id.txtNewsCount);
		assertEquals("1", count.getText().toString());
		assertTrue(count.isShown());
		// The device id in the panel must be the same non-empty uuid that LocalSet holds.
		String uuid = new LocalSet(activity).getUuid();
		assertFalse(uuid.isEmpty());
		assertEquals(uuid, ((TextView) panel.findViewById(R.id.txtUDID)).getText().toString());
		assertEquals("1.0", ((TextView) panel.findViewById(R.id.txtAppVer)).getText().toString());
	}

	@Test
	public void theSystemPanelsUploadRowSaysThereIsNothingToUpload() {
		ActivityLogin activity = AppDriver.login("demo", "demo123").get();

		activity.findViewById(R.id.imgSetting).performClick();
		Dialog panel = ShadowDialog.getLatestDialog();
		// With no finished check data, the count view is hidden with GONE rather than shown empty.
		assertEquals(View.GONE, panel.findViewById(R.id.txtNewsCount).getVisibility());
		panel.findViewById(R.id.uploadLayout).performClick();
		assertEquals("無已結案之檢核表可上傳", ShadowToast.getTextOfLatestToast());
	}

	/** A fresh stand-in server that offers the given app version. */
	static void serveVersion(String version) throws Exception {
		// The lambda sets Version on the data object it receives. Gson's addProperty replaces a
		// Version that is already there.
		AppDriver.startServer(data -> data.addProperty("Version", version));
	}

	/** Rows of a table of the app's database; -1 when the table does not exist. */
	static int rows(android.content.Context context, String table) {
		// This opens the app's database file directly and read-only, so the count does not depend
		// on the app's own database code.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(HD_Data.DB_Name).getPath(), null, SQLiteDatabase.OPEN_READONLY);
		// The code first checks whether the table exists, because a count(*) on a missing table
		// would throw.
		try (Cursor exists = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { table })) {
			exists.moveToFirst();
			if (exists.getInt(0) == 0)
				return -1;
		}
		// The table name is joined into the SQL because a table name cannot be a bound parameter.
		// Every caller in this file passes a fixed name.
		try (Cursor count = db.rawQuery("select count(*) from " + table, null)) {
			count.moveToFirst();
			return count.getInt(0);
		} finally {
			db.close();
		}
	}

	/**
	 * The walk is depth-first with the parent before its children, so the texts come out in layout
	 * order: a TextView adds its own text, and a ViewGroup adds its descendants' texts in child
	 * order.
	 */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}
}
