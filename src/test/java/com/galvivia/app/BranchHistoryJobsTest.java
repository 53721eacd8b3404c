/*
 * Robolectric tests for the branch data screen, the history update screen and the history dialog,
 * each opened by logging in and tapping a menu item. Every test starts from the default StubServer
 * data, and some restart it with changed data or stop it. open and start reach a screen from the
 * login menu. query taps the query icon and waits, through a DataSetObserver, until the list is
 * refilled. pickCode and checkCode drive the single-choice and multiple-choice filter dialogs.
 * historyAction, pickHistoryForm and waitForHistory, called in that order, open a branch's
 * history. Row counts and texts come from LoginJobsTest's helpers.
 */
package com.galvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Branch data (店舖資料), history update (歷史更新) and the history dialog, through the menu. */
@RunWith(RobolectricTestRunner.class)
public class BranchHistoryJobsTest {
	/**
	 * YearMonth.toString gives yyyy-MM; the expected history title adds the day and time to it.
	 */
	static final String LAST_MONTH = YearMonth.now().minusMonths(1).toString();
	/**
	 * Kept so a test can stop the server partway through.
	 */
	StubServer stub;

	@Before
	public void server() throws Exception {
		stub = AppDriver.startServer(AppDriver.DATA);
	}

	@Test
	public void branchListNarrowsByKeywordAndByBrandAndNoLimitLiftsIt() {
		Activity shop = open("demo", "demo123", "店舖資料", ActivityShop.class);
		assertEquals(Arrays.asList("101", "102", "103", "104", "105"), branchIds(shop));

		((EditText) shop.findViewById(R.id.txtKeyword)).setText("大安");
		assertEquals("name or address", Arrays.asList("102", "103"), query(shop));
		((EditText) shop.findViewById(R.id.txtKeyword)).setText("0104");
		assertEquals("phone", Arrays.asList("104"), query(shop));
		((EditText) shop.findViewById(R.id.txtKeyword)).setText("");

		checkCode(shop, R.id.layoutDivision, 2);
		assertEquals("麵包工坊", text(shop, R.id.txtDivision));
		assertEquals(Arrays.asList("103", "105"), query(shop));
		checkCode(shop, R.id.layoutDivision, 0);
		assertEquals("不限", text(shop, R.id.txtDivision));
		assertEquals(5, query(shop).size());
	}

	@Test
	public void aBranchsHistoryShowsTheServersAuditOfTheChosenFormOrSaysThereIsNone() {
		Activity shop = open("demo", "demo123", "店舖資料", ActivityShop.class);

		Dialog forms = historyAction(shop, 0);
		assertEquals(Arrays.asList("門市營運稽核表", "食品安全檢查表"), codeNames(forms));
		Dialog history = pickHistoryForm(forms, 0);
		assertTrue(history.isShowing());
		assertEquals("101台北中正店    日期: " + LAST_MONTH + "-12 10:30:00    檢核人員: 王小明", text(history, R.id.txtTitleContent));
		assertEquals("85.0", text(history, R.id.txtTotalScore));
		View first = historyRow(history, 0);
		assertEquals("招牌與門面整潔無破損", text(first, R.id.txtContent));
		assertEquals("5", text(first, R.id.txtScore));
		assertEquals("招牌有灰塵", text(first, R.id.txtMemo));
		assertEquals(1, LoginJobsTest.rows(shop, "CheckHistoryJsonData"));
		history.findViewById(R.id.txtBack).performClick();

		Dialog none = pickHistoryForm(historyAction(shop, 2), 0);
		assertEquals("查無歷史記錄", ShadowToast.getTextOfLatestToast());
		assertFalse(none.isShowing());
	}

	@Test
	public void updateThisMonthStoresTheMonthsAuditsAndShowsTheUpdateDayAndDeleteClearsABranch() {
		Activity historyShop = open("demo", "demo123", "歷史更新", ActivityHistoryShop.class);
		ListView list = (ListView) historyShop.findViewById(R.id.listLV);
		assertEquals("前次更新時間: 未更新", text(row(list, 0), R.id.txtDownDay));

		historyShop.findViewById(R.id.imgUpdateByMonth).performClick();
		AppDriver.waitForWaitDialog();
		AppDriver.waitUntil(() -> "更新完畢".equals(ShadowToast.getTextOfLatestToast()));
		AppDriver.waitUntil(() -> text(row(list, 0), R.id.txtDownDay).contains("/"));

		// 101 (both forms), 102 and 104 have audits; all five branches are scheduled this month
		assertEquals(4, LoginJobsTest.rows(historyShop, "CheckHistoryJsonData"));
		// startsWith lets whatever follows the date pass.
		String today = "前次更新時間: " + new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		for (int i = 0; i < 5; i++)
			assertTrue(text(row(list, i), R.id.txtDownDay), text(row(list, i), R.id.txtDownDay).startsWith(today));

		stub.stop();   // an update without the server keeps what is stored
		historyShop.findViewById(R.id.imgUpdateByMonth).performClick();
		AppDriver.waitForWaitDialog();
		assertEquals(4, LoginJobsTest.rows(historyShop, "CheckHistoryJsonData"));
		assertTrue(text(row(list, 0), R.id.txtDownDay).startsWith(today));

		View first = row(list, 0);
		first.findViewById(R.id.optionBtnLayout).performClick();
		first.findViewById(R.id.imgDelete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// A fresh row is read after the delete, because earlier row views do not change.
		assertEquals("前次更新時間: 未更新", text(row(list, 0), R.id.txtDownDay));
		assertEquals(2, LoginJobsTest.rows(historyShop, "CheckHistoryJsonData"));
	}

	/** A row's update fails, closing its wait dialog and stamping nothing, when any form's history request fails. */
	@Test
	public void aRowsUpdateSaysItFailedWhenAFormsHistoryRequestFails() throws Exception {
		Activity historyShop = open("demo", "demo123", "歷史更新", ActivityHistoryShop.class);
		// Heads the stand-in cannot read make it answer Success false: for every form of 101, for form 1 of 102.
		AppDriver.startServer(data -> {
			JsonArray heads = data.getAsJsonObject("Package").getAsJsonArray("ScoreHeads");
			heads.add(JsonParser.parseString("{BranchID: 101, ScoreSNO: 1}"));
			heads.add(JsonParser.parseString("{BranchID: 102, FormID: 1, ScoreSNO: 2, FinishTime: {}}"));
		});

		ListView list = (ListView) historyShop.findViewById(R.id.listLV);
		// Rows 0 and 1 (101 and 102) are each updated from their own option panel, and both must
		// fail without a stamp.
		for (int i = 0; i < 2; i++) {
			View row = row(list, i);
			row.findViewById(R.id.optionBtnLayout).performClick();
			row.findViewById(R.id.imgUpdate).performClick();
			AppDriver.waitForWaitDialog();
			assertEquals("更新失敗", ShadowToast.getTextOfLatestToast());
			assertEquals("前次更新時間: 未更新", text(row(list, i), R.id.txtDownDay));
		}
	}

	@Test
	public void theHistoryDialogOfAPassFailFormShowsXWithTheMemoAndBackClosesIt() {
		Activity shop = open("demo", "demo123", "店舖資料", ActivityShop.class);

		Dialog history = pickHistoryForm(historyAction(shop, 0), 1);
		assertEquals("-", text(history, R.id.txtTotalScore));
		View failed = historyRow(history, 0);
		assertEquals("食材均在有效期限內", text(failed, R.id.txtContent));
		assertEquals(View.VISIBLE, failed.findViewById(R.id.imgX).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.imgO).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.txtScore).getVisibility());
		assertEquals("鮮奶過期一天", text(failed, R.id.txtMemo));
		assertEquals(Arrays.asList("檢核記錄1", "載入更多"), LoginJobsTest.texts(history.findViewById(R.id.layoutTitle)));

		history.findViewById(R.id.txtBack).performClick();
		assertFalse(history.isShowing());
	}

	/** Tab i shows the (i+1)-th latest audit, fetched once and then read back from the store. */
	@Test
	public void historyTabsPageToOlderAuditsUntilThereAreNoMoreAndReopenFromTheStore() throws Exception {
		// Adds a second, older audit 4001 for the same head: total 70, two months back, an empty
		// summary and one body row with its own memo.
		AppDriver.startServer(data -> {
			JsonObject pkg = data.getAsJsonObject("Package");
			JsonObject older = pkg.getAsJsonArray("ScoreHeads").get(0).getAsJsonObject().deepCopy();
			older.addProperty("ScoreSNO", 4001);
			older.addProperty("TotalScore", 70);
			older.addProperty("FinishTime", "{month-2}-12 10:30:00");
			older.addProperty("SummaryNote", "");
			pkg.getAsJsonArray("ScoreHeads").add(older);
			JsonObject body = pkg.getAsJsonArray("ScoreBody").get(0).getAsJsonObject().deepCopy();
			body.addProperty("ScoreSNO", 4001);
			body.addProperty("QuestionID", 1002);
			body.addProperty("Memo", "入口堆放紙箱");
			pkg.getAsJsonArray("ScoreBody").add(body);
		});
		Activity shop = open("demo", "demo123", "店舖資料", ActivityShop.class);

		Dialog history = pickHistoryForm(historyAction(shop, 0), 0);
		ViewGroup tabs = (ViewGroup) history.findViewById(R.id.layoutTitle);
		// Tab 1 fetches the older audit and inserts a tab for it before "load more".
		tabs.getChildAt(1).performClick();
		AppDriver.waitForWaitDialog();
		assertEquals(Arrays.asList("檢核記錄1", "檢核記錄2", "載入更多"), LoginJobsTest.texts(tabs));
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals("70.0", text(history, R.id.txtTotalScore));
		assertEquals("入口堆放紙箱", text(historyRow(history, 0), R.id.txtMemo));

		// With no third audit, "load more" removes itself and leaves tab 1 selected on the 70.0
		// audit.
		tabs.getChildAt(2).performClick();
		AppDriver.waitForWaitDialog();
		assertEquals("已無更多資料", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("檢核記錄1", "檢核記錄2"), LoginJobsTest.texts(tabs));
		assertTrue(tabs.getChildAt(1).isSelected());
		assertEquals("70.0", text(history, R.id.txtTotalScore));
		tabs.getChildAt(0).performClick();
		assertEquals("85.0", text(history, R.id.txtTotalScore));
		history.findViewById(R.id.txtBack).performClick();
		// Both audits were stored, one record each.
		assertEquals(2, LoginJobsTest.rows(shop, "CheckHistoryJsonData"));

		AppDriver.startServer(AppDriver.DATA);   // the store alone must serve both tabs now
		history = pickHistoryForm(historyAction(shop, 0), 0);
		tabs = (ViewGroup) history.findViewById(R.id.layoutTitle);
		// Reopening from the store rebuilds both audit tabs and the "load more" tab, and tab 1
		// shows 70.0 again.
		assertEquals(Arrays.asList("檢核記錄1", "檢核記錄2", "載入更多"), LoginJobsTest.texts(tabs));
		tabs.getChildAt(1).performClick();
		assertEquals("70.0", text(history, R.id.txtTotalScore));
	}

	/** getHistoryBrancheList joins the brand, city, keyword and user conditions into one where clause. */
	@Test
	public void historyShopFiltersCombineBrandCityKeywordAndUser() {
		Activity historyShop = open("demo", "demo123", "歷史更新", ActivityHistoryShop.class);

		// Brand row 1 leaves 101, 102 and 104. City group 1 gives 台北市 and leaves 101 and 102.
		checkCode(historyShop, R.id.layoutDivision, 1);
		assertEquals(Arrays.asList("101", "102", "104"), query(historyShop));
		historyShop.findViewById(R.id.layoutCity).performClick();
		Dialog cities = ShadowDialog.getLatestDialog();
		ExpandableListView cityList = (ExpandableListView) cities.findViewById(R.id.listLV);
		cityList.getExpandableListAdapter().getGroupView(1, true, null, cityList).findViewById(R.id.chkName).performClick();
		cities.findViewById(R.id.txtComplete).performClick();
		assertEquals("台北市", text(historyShop, R.id.txtCity));
		assertEquals(Arrays.asList("101", "102"), query(historyShop));
		historyShop.findViewById(R.id.layoutCity).performClick();
		cities = ShadowDialog.getLatestDialog();
		cityList = (ExpandableListView) cities.findViewById(R.id.listLV);
		// Ticks a child of group 2 and then leaves with back, so the city filter must not change.
		cityList.getExpandableListAdapter().getChildView(2, 0, false, null, cityList).findViewById(R.id.chkName).performClick();
		cities.findViewById(R.id.txtBack).performClick();
		assertEquals("back drops the ticked 台中 中區", Arrays.asList("101", "102"), query(historyShop));
		((EditText) historyShop.findViewById(R.id.txtKeyword)).setText("中正");
		assertEquals(Arrays.asList("101"), query(historyShop));
		((EditText) historyShop.findViewById(R.id.txtKeyword)).setText("");

		// The user filter is added to brand and city: 林美華 leaves only 101, and 陳志強 only 102.
		pickCode(historyShop, R.id.layoutUser, "林美華");
		assertEquals("林美華", text(historyShop, R.id.txtUser));
		assertEquals("only 101 of 林美華's 101 and 105 is a Taipei coffee shop", Arrays.asList("101"), query(historyShop));
		pickCode(historyShop, R.id.layoutUser, "陳志強");
		assertEquals(Arrays.asList("102"), query(historyShop));
	}

	/** getBrancheList: a form without a cycle does not filter; a cyclic form keeps its scheduled branches and is the history's form. */
	@Test
	public void shopFormFilterNarrowsOnlyByACyclicFormAndThenOpensItsHistoryDirectly() {
		// Logged in as chen. The pass-fail form leaves all five branches, the scored form drops
		// 105, and 陳志強 then leaves 102. That row's history opens with no form dialog.
		Activity shop = open("chen", "chen123", "店舖資料", ActivityShop.class);

		pickCode(shop, R.id.layoutDefForms, "食品安全檢查表");
		assertEquals("食品安全檢查表", text(shop, R.id.txtDefForms));
		assertEquals(5, query(shop).size());
		pickCode(shop, R.id.layoutDefForms, "門市營運稽核表");
		assertEquals("105 is only 林美華's", Arrays.asList("101", "102", "103", "104"), query(shop));
		pickCode(shop, R.id.layoutUser, "陳志強");
		assertEquals(Arrays.asList("102"), query(shop));

		ListView list = (ListView) shop.findViewById(R.id.listLV);
		View row = row(list, 0);
		row.findViewById(R.id.optionBtnLayout).performClick();
		row.findViewById(R.id.imgHistory).performClick();
		Dialog history = waitForHistory(ShadowDialog.getLatestDialog());
		assertTrue(text(history, R.id.txtTitleContent).startsWith("102台北大安店"));
		assertEquals("92.0", text(history, R.id.txtTotalScore));
	}

	/** A query tapped before the first list arrives; each result reaches the list on the UI thread only. */
	@Test
	public void theBranchListChangesOnlyOnTheUiThreadAndAnEarlyQueryIsKept() throws Exception {
		// Only created, so the query tap lands before start and resume load the first list.
		ActivityController<ActivityShop> controller = start("demo", "demo123", "店舖資料", ActivityShop.class).create();
		Activity shop = controller.get();
		shop.findViewById(R.id.imgQuery).performClick();   // the first list is still loading
		controller.start().resume().visible();
		ListView list = (ListView) shop.findViewById(R.id.listLV);
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);

		((EditText) shop.findViewById(R.id.txtKeyword)).setText("0104");
		shop.findViewById(R.id.imgQuery).performClick();
		// Sleeps so that a result applied off the main looper would have shown by now; the count
		// must still be 5 until the looper runs.
		Thread.sleep(1000);   // the worker's result waits for the main looper
		assertEquals(5, list.getAdapter().getCount());
		AppDriver.waitUntil(() -> list.getAdapter().getCount() == 1);
	}

	// ------------------------------------------------------------------ helpers

	/** Logs in and opens the menu item of that name as a user taps it. */
	static <T extends Activity> T open(String account, String password, String item, Class<T> screen) {
		// Returns once the list has an adapter.
		T activity = start(account, password, item, screen).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listLV);
		AppDriver.waitUntil(() -> list.getAdapter() != null);
		return activity;
	}

	/** As open, the screen not yet created. */
	static <T extends Activity> ActivityController<T> start(String account, String password, String item, Class<T> screen) {
		ActivityLogin login = AppDriver.login(account, password).get();
		View name = AppDriver.find(login.findViewById(R.id.menuPager), item);
		View slot = (View) name.getParent();
		// The tapped slot is the first ancestor that is a FrameLayout and carries a tag.
		while (!(slot instanceof FrameLayout) || slot.getTag() == null)
			slot = (View) slot.getParent();
		slot.performClick();
		// Returns the controller for the started intent, for the caller to create or set up.
		return Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity());
	}

	/** Taps the query icon and waits for the list to be refilled. */
	static List<String> query(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listLV);
		// A one-item array lets the anonymous observer set a flag that the waiting lambda reads.
		boolean[] changed = { false };
		DataSetObserver observer = new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		};
		// Registered before the tap so the change cannot be missed; unregistered afterwards so it
		// never sees later changes.
		list.getAdapter().registerDataSetObserver(observer);
		activity.findViewById(R.id.imgQuery).performClick();
		AppDriver.waitUntil(() -> changed[0]);
		list.getAdapter().unregisterDataSetObserver(observer);
		return branchIds(activity);
	}

	static List<String> branchIds(Activity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listLV);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			ids.add(text(row(list, i), R.id.txtBranchID));
		return ids;
	}

	static View row(ListView list, int position) {
		// Passes no convertView, so no recycled view is reused. Tests call it again after a change
		// instead of keeping an older row.
		return list.getAdapter().getView(position, null, list);
	}

	static String text(Object holder, int id) {
		// Looks up the ID in an Activity, a Dialog or a View, according to the holder's type.
		View view = holder instanceof Activity ? ((Activity) holder).findViewById(id)
				: holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((View) holder).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** Single choice: opens the filter row's dialog and taps the entry of that name. */
	static void pickCode(Activity activity, int layoutId, String name) {
		activity.findViewById(layoutId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Taps the row whose index in codeNames matches the name.
		shadowOf((ListView) dialog.findViewById(R.id.listLV)).performItemClick(codeNames(dialog).indexOf(name));
	}

	/** Multiple choice: opens the filter row's dialog, ticks one entry and completes. */
	static void checkCode(Activity activity, int layoutId, int position) {
		activity.findViewById(layoutId).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Ticks the row's checkbox, then completes the dialog so the choice is applied.
		row((ListView) dialog.findViewById(R.id.listLV), position).findViewById(R.id.chkName).performClick();
		dialog.findViewById(R.id.txtComplete).performClick();
	}

	static List<String> codeNames(Dialog dialog) {
		ListView list = (ListView) dialog.findViewById(R.id.listLV);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.addAll(LoginJobsTest.texts(row(list, i)));
		return names;
	}

	/** Opens the row's option panel (unless open) and taps its history action; returns the form list dialog. */
	static Dialog historyAction(Activity shop, int position) {
		View row = row((ListView) shop.findViewById(R.id.listLV), position);
		// Only taps the option button when the panel is hidden, because a tap on an open panel
		// would hide it.
		if (row.findViewById(R.id.optionLayout).getVisibility() != View.VISIBLE)
			row.findViewById(R.id.optionBtnLayout).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.optionLayout).getVisibility());
		row.findViewById(R.id.imgHistory).performClick();
		return ShadowDialog.getLatestDialog();
	}

	static Dialog pickHistoryForm(Dialog forms, int position) {
		shadowOf((ListView) forms.findViewById(R.id.listLV)).performItemClick(position);
		// The history dialog is the latest dialog after the form is tapped.
		return waitForHistory(ShadowDialog.getLatestDialog());
	}

	/** Waits until the history dialog shows an audit or has closed. */
	static Dialog waitForHistory(Dialog history) {
		// An empty title means the audit has not arrived; a closed dialog means there was no
		// history.
		AppDriver.waitUntil(() -> !history.isShowing() || text(history, R.id.txtTitleContent).length() > 0);
		return history;
	}

	static View historyRow(Dialog history, int position) {
		// Rows are read from the history dialog's own list.
		return row((ListView) history.findViewById(R.id.listLV), position);
	}
}
