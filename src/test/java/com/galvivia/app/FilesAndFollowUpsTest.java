/*
 * Drives the document-library and follow-up dialogs, opened from the main menu (layoutItem3,
 * layoutItem4) or from a branch row of ActivityCheckShop. Each test starts the server with
 * AppDriver.DATA and logs in lazily through openFromMenu. Dialog contents are read by expanding
 * every group of the ExpandableListView, laying it out 800 by 4000 pixels and collecting visible
 * texts depth-first. Downloads are checked against the bytes in PDF and against the local database
 * through SQL_DB_Adapter. Some tests restart or stop the server mid-test so that uploads or
 * downloads get refused or fail.
 */
package com.galvivia.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.galvivia.app.data.PackageTrackEventData;
import stubs.StubServer;
import com.galvivia.app.view.DailogImage;
import com.galvivia.app.view.ViewFile;
import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;
import com.galvivia.app.util.Utils;

/** The document library (文件庫) and follow-ups (追蹤資料) dialogs, opened from the menu or a branch. */
@RunWith(RobolectricTestRunner.class)
public class FilesAndFollowUpsTest {
	/**
	 * Read once when the class loads. read wraps IO errors in a RuntimeException, so a missing
	 * file fails class initialisation.
	 */
	private static final byte[] PDF = read("stubs/files/sample.pdf");
	/**
	 * Expected toast when the follow-up dialog opened for branch 103 closes by itself.
	 */
	private static final String NONE = "\u67e5\u7121\u5e97\u8216\u8ffd\u8e28\u8cc7\u6599";
	/**
	 * Set on first use by openFromMenu, or by tests that log in themselves. Later openFromMenu
	 * calls reuse it.
	 */
	private ActivityLogin activity;
	/**
	 * Kept so a test can stop the server and make downloads fail.
	 */
	private StubServer stub;

	@Before
	public void server() throws Exception {
		stub = AppDriver.startServer(AppDriver.DATA);
	}

	// ---------------------------------------------------------------- document library

	@Test
	public void theLibraryListsLocalAndServerFilesByFolderAndTheSearchNarrowsThem() {
		// Before the server view is chosen, only the three top-level groups show.
		Dialog files = openFromMenu(R.id.layoutItem3);
		ExpandableListView list = list(files);
		AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null);
		assertEquals(List.of("A.集團層文件", "B.表單層文件", "C.店別層文件"), shown(list));

		// layoutSysFile switches to the server's files. The list reloads asynchronously, so the
		// test waits for a folder name.
		files.findViewById(R.id.layoutSysFile).performClick();
		AppDriver.waitUntil(() -> shown(list).contains("規章制度"));
		assertEquals(List.of("A.集團層文件", "規章制度", "衛生手冊", "B.表單層文件", "稽核說明", "C.店別層文件", "店舖資料"), shown(list));
		openFolder(list, "稽核說明");
		assertTrue(shown(list).containsAll(List.of("B-QSC-營運稽核說明.pdf", "B-FS-食安檢查說明.pdf")));

		((EditText) files.findViewById(R.id.txtKeyword)).setText("衛生");
		files.findViewById(R.id.btnSearch).performClick();
		AppDriver.waitUntil(() -> !shown(list).contains("規章制度"));
		assertEquals(List.of("A.集團層文件", "衛生手冊", "B.表單層文件", "C.店別層文件"), shown(list));

		files.findViewById(R.id.txtBack).performClick();
		assertFalse(files.isShowing());
	}

	@Test
	public void downloadingATickedFileStoresItsBytesAndListsItAsLocal() throws Exception {
		Dialog files = openFromMenu(R.id.layoutItem3);
		ExpandableListView list = list(files);
		files.findViewById(R.id.layoutSysFile).performClick();
		AppDriver.waitUntil(() -> shown(list).contains("規章制度"));
		openFolder(list, "規章制度");
		// Clicking a file row ticks it, and txtUpdate then downloads the ticked files behind a
		// wait dialog.
		fileRow(list, "A-公司稽核規章.pdf").findViewById(R.id.mainLayout).performClick();

		files.findViewById(R.id.txtUpdate).performClick();
		AppDriver.waitForWaitDialog();

		File dir = Utils.getPicPath(activity, "galvivia");
		// The file is stored as 301 followed by its shown name, with the same bytes as PDF. It is
		// the only file in the directory.
		assertArrayEquals(PDF, Files.readAllBytes(new File(dir, "301A-公司稽核規章.pdf").toPath()));
		assertArrayEquals(new String[] { "301A-公司稽核規章.pdf" }, dir.list());
		// The local view lists only downloaded files, so 衛生手冊 disappears and the file row gains an
		// 開啟 text.
		files.findViewById(R.id.layoutLocalFile).performClick();
		AppDriver.waitUntil(() -> !shown(list).contains("衛生手冊"));
		openFolder(list, "規章制度");
		assertEquals(List.of("A.集團層文件", "規章制度", "A-公司稽核規章.pdf", "開啟", "B.表單層文件", "C.店別層文件"), shown(list));
	}

	@Test
	public void updateWithNothingTickedOrAFailedDownloadSaysSoAndStoresNothing() throws Exception {
		Dialog files = openFromMenu(R.id.layoutItem3);
		ExpandableListView list = list(files);
		files.findViewById(R.id.layoutSysFile).performClick();
		AppDriver.waitUntil(() -> shown(list).contains("規章制度"));

		files.findViewById(R.id.txtUpdate).performClick();
		// With nothing ticked, a toast asks for a selection.
		assertEquals("請先勾選要更新的檔案", ShadowToast.getTextOfLatestToast());

		// With the server stopped, update-all fails with 下載失敗, and the file count summed over
		// every returned folder stays 0.
		stub.stop();
		files.findViewById(R.id.txtUpdateAll).performClick();
		AppDriver.waitForWaitDialog();
		assertEquals("下載失敗", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SQL_DB_Adapter.getFileList(activity, 1, "", -1, "").stream().mapToInt(c -> c.getFileForderList().size()).sum());

		AppDriver.startServer(d -> d.remove("FileSources"));   // it answers 404 for every file
		files.findViewById(R.id.txtUpdateAll).performClick();
		AppDriver.waitForWaitDialog();
		assertEquals("下載失敗", ShadowToast.getTextOfLatestToast());
		assertEquals(0, SQL_DB_Adapter.getFileList(activity, 1, "", -1, "").stream().mapToInt(c -> c.getFileForderList().size()).sum());
		// A refused download leaves no file behind in the directory.
		assertEquals(0, Utils.getPicPath(activity, "galvivia").list().length);
	}

	@Test
	public void openingAFileNotYetLocalDownloadsItAndHandsItToTheViewer() throws Exception {
		Dialog files = openFromMenu(R.id.layoutItem3);
		ExpandableListView list = list(files);
		files.findViewById(R.id.layoutSysFile).performClick();
		AppDriver.waitUntil(() -> shown(list).contains("店舖資料"));
		openFolder(list, "店舖資料");

		// Opening a file that is not local downloads it first and then sends ACTION_VIEW with the
		// file's Uri and the PDF type.
		fileRow(list, "C-101-店舖平面圖.pdf").findViewById(R.id.txtOpen).performClick();
		AppDriver.waitForWaitDialog();

		File file = new File(Utils.getPicPath(activity, "galvivia"), "321C-101-店舖平面圖.pdf");
		assertArrayEquals(PDF, Files.readAllBytes(file.toPath()));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(file), view.getData());
		assertEquals("application/pdf", view.getType());
	}

	// ---------------------------------------------------------------- follow-ups

	@Test
	public void theFollowUpsAreListedByBranchWithTheirQuestionsAndMarks() {
		Dialog track = openFromMenu(R.id.layoutItem4);
		ExpandableListView list = list(track);
		AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null);
		// Expands and lays out the list so getChildAt reaches its rows.
		shown(list);

		// The list has four rows: the branch header and three follow-ups. The scored question
		// shows its score and hides the X mark. The pass/fail question shows only the X, without a
		// score.
		assertEquals(4, list.getChildCount());
		assertEquals("101 台北中正店", text(list.getChildAt(0), R.id.txtName));
		View scored = list.getChildAt(1), passFail = list.getChildAt(3);
		assertEquals("環境衛生", text(scored, R.id.txtCategories));
		assertEquals("招牌與門面整潔無破損", text(scored, R.id.txtQuestionContent));
		assertEquals("招牌有灰塵", text(scored, R.id.txtMemo));
		assertEquals("5", text(scored, R.id.txtScore));
		assertEquals(View.GONE, scored.findViewById(R.id.imgX).getVisibility());
		assertEquals("食材均在有效期限內", text(passFail, R.id.txtQuestionContent));
		assertEquals(View.VISIBLE, passFail.findViewById(R.id.imgX).getVisibility());
		assertEquals(View.GONE, passFail.findViewById(R.id.imgO).getVisibility());
		assertEquals(View.GONE, passFail.findViewById(R.id.txtScore).getVisibility());
	}

	@Test
	public void aFollowUpsPhotosLoadFromTheServerAndOneOpensLarge() {
		Dialog track = openFromMenu(R.id.layoutItem4);
		ExpandableListView list = list(track);
		AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null);
		shown(list);
		// The second follow-up has no photo link.
		assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.txtPicture).getVisibility());

		// Clicking txtPicture adds one ImageView per photo, tagged with its GetFile URL. The
		// picture loads asynchronously, hence the wait for a drawable.
		list.getChildAt(1).findViewById(R.id.txtPicture).performClick();
		ViewGroup photos = (ViewGroup) list.getChildAt(1).findViewById(R.id.layoutImageItems);
		assertEquals(1, photos.getChildCount());
		ImageView photo = (ImageView) photos.getChildAt(0);
		assertTrue(photo.getTag().toString().endsWith("GetFile?MemberId=1&fileID=332&isStream=true&isAttach=True"));
		AppDriver.waitUntil(() -> photo.getDrawable() != null);

		// Tapping a photo opens it large in a DailogImage.
		photo.performClick();
		Dialog large = ShadowDialog.getLatestDialog();
		assertTrue(large instanceof DailogImage && large.isShowing());
		assertNotNull(((ImageView) large.findViewById(R.id.imgView)).getDrawable());
	}

	@Test
	public void backBeforeTheFollowUpsHaveLoadedClosesTheDialog() {
		Dialog track = openFromMenu(R.id.layoutItem4);
		// Back works even before the adapter is set.
		track.findViewById(R.id.txtBack).performClick();
		assertFalse(track.isShowing());
	}

	@Test
	public void aFollowUpSentWithAResponseLeavesTheListAndTheServerHoldsIt() {
		Dialog track = openFromMenu(R.id.layoutItem4);
		ExpandableListView list = list(track);
		AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null);
		shown(list);

		// A successfully sent follow-up leaves the list, so three rows remain and the next
		// question moves up.
		send(list.getChildAt(1), "done");
		assertEquals("上傳追蹤單成功", ShadowToast.getTextOfLatestToast());
		shown(list);
		assertEquals(3, list.getChildCount());
		assertEquals("顧客進門三秒內問候", text(list.getChildAt(1), R.id.txtQuestionContent));

		// Reads the server's history to confirm it stored the response and set the state to 2.
		PackageTrackEventData closed = new HttpAdapter(activity).GetHistory(1, 101, 1, 1).getData().getRefTrackEvents().stream()
				.filter(e -> e.getQuestionID() == 1001).findFirst().get();
		assertEquals("done", closed.getTrackerResponse());
		assertEquals(2, closed.getState());
		// After a fresh login, the local list for branch 101 holds the two remaining follow-ups.
		activity = AppDriver.login("demo", "demo123").get();
		assertEquals(2, SQL_DB_Adapter.getTrackEventListByBranchID(activity, 101).get(0).getTrackEventList().size());
	}

	@Test
	public void aRefusedFollowUpStaysAndTheLastOneSentTakesItsBranchAlong() throws Exception {
		// Keeps only the first follow-up in the server data.
		Consumer<JsonObject> one = d -> {
			JsonArray events = d.getAsJsonObject("Package").getAsJsonArray("TrackEvents");
			while (events.size() > 1)
				events.remove(1);
		};
		AppDriver.startServer(one);
		Dialog track = openFromMenu(R.id.layoutItem4);
		ExpandableListView list = list(track);
		AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null);
		shown(list);

		// The server now holds no follow-ups, so the upload is answered 查無此追蹤單 and the row stays,
		// giving the header plus one row.
		AppDriver.startServer(d -> d.getAsJsonObject("Package").add("TrackEvents", new JsonArray()));
		send(list.getChildAt(1), "done");
		assertEquals("查無此追蹤單", ShadowToast.getTextOfLatestToast());
		shown(list);
		assertEquals(2, list.getChildCount());

		// With the follow-up back, sending succeeds. The branch's header goes with its last
		// follow-up, so no rows remain and nothing is stored for 101.
		AppDriver.startServer(one);
		send(list.getChildAt(1), "done");
		assertEquals("上傳追蹤單成功", ShadowToast.getTextOfLatestToast());
		shown(list);
		assertEquals(0, list.getChildCount());
		assertTrue(SQL_DB_Adapter.getTrackEventListByBranchID(activity, 101).isEmpty());
	}

	@Test
	public void backSavesTheTypedResponsesForTheNextOpening() {
		Dialog track = openFromMenu(R.id.layoutItem4);
		ExpandableListView list = list(track);
		AppDriver.waitUntil(() -> list.getExpandableListAdapter() != null);
		shown(list);
		// Types in two ways: key events, and commitText through an input connection. Both
		// responses must be saved on back.
		type((EditText) list.getChildAt(2).findViewById(R.id.txtTrackerResponse), "trained");
		EditText first = (EditText) list.getChildAt(1).findViewById(R.id.txtTrackerResponse);
		first.requestFocus();
		first.onCreateInputConnection(new EditorInfo()).commitText("cleaned", 1);   // as a soft keyboard types

		track.findViewById(R.id.txtBack).performClick();
		assertFalse(track.isShowing());
		// Index 1 is the second row's follow-up and index 0 the first's.
		assertEquals("trained", SQL_DB_Adapter.getTrackEventListByBranchID(activity, 101).get(0).getTrackEventList().get(1).getTrackerResponse());
		assertEquals("cleaned", SQL_DB_Adapter.getTrackEventListByBranchID(activity, 101).get(0).getTrackEventList().get(0).getTrackerResponse());
		Dialog again = openFromMenu(R.id.layoutItem4);
		ExpandableListView list2 = list(again);
		AppDriver.waitUntil(() -> list2.getExpandableListAdapter() != null);
		shown(list2);
		// Reopening the dialog shows the saved response.
		assertEquals("trained", text(list2.getChildAt(2), R.id.txtTrackerResponse));
	}

	// ---------------------------------------------------------------- from a branch

	@Test
	public void fromABranchsPanelTheDialogsKeepToThatBranchAndForm() {
		activity = AppDriver.login("demo", "demo123").get();
		// layoutItem6 starts ActivityCheckShop, which the test builds from the started intent.
		activity.findViewById(R.id.layoutItem6).performClick();
		ActivityCheckShop shop = Robolectric.buildActivity(ActivityCheckShop.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView branches = (ListView) shop.findViewById(R.id.listLV);
		AppDriver.waitUntil(() -> branches.getAdapter() != null && branches.getAdapter().getCount() == 2);
		layOut(branches);
		View b101 = branches.getChildAt(0);
		assertEquals("101", text(b101, R.id.txtBranchID));
		// optionBtnLayout reveals the row's buttons before imgFile or imgTrack is clicked.
		b101.findViewById(R.id.optionBtnLayout).performClick();

		b101.findViewById(R.id.imgFile).performClick();
		Dialog files = ShadowDialog.getLatestDialog();
		ExpandableListView list = list(files);
		files.findViewById(R.id.layoutSysFile).performClick();
		AppDriver.waitUntil(() -> shown(list).contains("規章制度"));
		openFolder(list, "店舖資料");
		openFolder(list, "稽核說明");
		// Only PDF names are kept. Opened from branch 101, the dialog shows the form's file and
		// that branch's file only.
		List<String> names = shown(list);
		names.removeIf(t -> !t.endsWith(".pdf"));
		assertEquals(List.of("B-QSC-營運稽核說明.pdf", "C-101-店舖平面圖.pdf"), names);
		files.dismiss();

		layOut(branches);
		View b103 = branches.getChildAt(1);
		assertEquals("103", text(b103, R.id.txtBranchID));
		b103.findViewById(R.id.optionBtnLayout).performClick();
		b103.findViewById(R.id.imgTrack).performClick();
		Dialog track = ShadowDialog.getLatestDialog();
		// Branch 103 has no follow-ups, so the dialog closes by itself with a toast.
		AppDriver.waitUntil(() -> !track.isShowing());
		assertEquals(NONE, ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- helpers

	/** Logs in as demo and opens a dialog of the main menu's first page. */
	private Dialog openFromMenu(int item) {
		// Logs in only on first use.
		if (activity == null)
			activity = AppDriver.login("demo", "demo123").get();
		activity.findViewById(item).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private static ExpandableListView list(Dialog dialog) {
		return (ExpandableListView) dialog.findViewById(R.id.listLV);
	}

	/** Texts of the list's visible rows, with every group expanded and laid out on a tall screen. */
	private static List<String> shown(ExpandableListView list) {
		// The adapter is checked first, so nothing is expanded before the list has loaded.
		for (int i = 0; list.getExpandableListAdapter() != null && i < list.getExpandableListAdapter().getGroupCount(); i++)
			list.expandGroup(i);
		layOut(list);
		return visibleTexts(list);
	}

	private static void layOut(View view) {
		// The tall, exact height lets every expanded row be created as a child, so getChildAt and
		// the text walk see them all.
		view.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 800, 4000);
	}

	/**
	 * Walks depth-first. A view that is not VISIBLE is skipped with its whole subtree, and empty
	 * TextViews are skipped.
	 */
	private static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE)
			return texts;
		if (view instanceof TextView && ((TextView) view).length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
		return texts;
	}

	private static void openFolder(ExpandableListView list, String folder) {
		shown(list);
		// Clicking forderLayout on the matching row opens that folder. The list is laid out again
		// so the new rows become children.
		for (int i = 0; i < list.getChildCount(); i++)
			if (folder.equals(text(list.getChildAt(i), R.id.txtForderName)))
				list.getChildAt(i).findViewById(R.id.forderLayout).performClick();
		shown(list);
	}

	/** The file row (ViewFile) showing the given name. */
	private static View fileRow(View view, String name) {
		// Depth-first search that returns the first ViewFile showing the name, or null.
		if (view instanceof ViewFile && name.equals(text(view, R.id.txtFileName)))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View row = fileRow(((ViewGroup) view).getChildAt(i), name);
			if (row != null)
				return row;
		}
		return null;
	}

	private static String text(View row, int id) {
		View view = row.findViewById(id);
		// Returns null when the row has no view with that id.
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/** Types the text key by key, as a keyboard does. */
	private static void type(EditText edit, String text) {
		edit.requestFocus();
		// The virtual keyboard map turns the characters into key down and up events, sent to the
		// focused field.
		for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()))
			edit.dispatchKeyEvent(key);
	}

	/** Types a response into a follow-up row, taps send, confirms 結案 and waits for the answer. */
	private static void send(View row, String response) {
		type((EditText) row.findViewById(R.id.txtTrackerResponse), response);
		row.findViewById(R.id.imgSend).performClick();
		// Expects a confirmation dialog titled 結案. The looper is idled after the positive click so
		// its handler starts before the wait.
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("結案", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		AppDriver.waitForWaitDialog();
	}

	private static byte[] read(String path) {
		try {
			// The relative path is resolved against the test's working directory.
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
