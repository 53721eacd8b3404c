/*
 * Drives the calendar activity through Robolectric. Each test logs in as demo through AppDriver,
 * taps the menu's first item and takes the calendar intent from it. It builds ActivityCalendar
 * from that intent and waits until workAD is set before reading the month pager, the day grid, the
 * user list and the status tick boxes. The server data is AppDriver.DATA unless a test restarts
 * the server with a Consumer that edits the JSON package first. The helpers find a day's cell by
 * scanning the grid adapter's views after idling the main looper, so posted updates have reached
 * the grid.
 */
package com.galvivia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.ScheduleDayData;
import com.galvivia.app.data.ScheduleItemData;

/** The calendar (行事曆) opened from the menu, against the stand-in server's package. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
	/**
	 * Set by calendarIntent, so the expiry test can pause, resume and hand a result to the same
	 * ActivityLogin that started the calendar.
	 */
	private ActivityController<ActivityLogin> login;

	/**
	 * Runs before each test. A test that needs other data starts another server afterwards, before
	 * it opens the calendar.
	 */
	@Before
	public void server() throws Exception {
		AppDriver.startServer(AppDriver.DATA);
	}

	@Test
	public void theMonthShowsTheSchedulesFiltersThemByUserAndStatusAndOpensADay() {
		ActivityCalendar calendar = openCalendar();
		// With the default data only the current month is shown, so the title is this month and
		// both arrows stay hidden.
		assertEquals(new SimpleDateFormat("yyyy/MM").format(new Date()), ((TextView) calendar.findViewById(R.id.txtYYYYMM)).getText().toString());
		assertFalse(calendar.findViewById(R.id.imgLeft).isShown());
		assertFalse(calendar.findViewById(R.id.imgRight).isShown());
		// A cell's texts are its day number, then the branch ID and name of each shown schedule.
		// Day 8 shows only its number because its schedule belongs to a user who is not selected
		// yet.
		assertEquals(Arrays.asList("15", "103", "台北忠孝店"), day(calendar, 15));
		assertEquals(Arrays.asList("1", "102", "台北大安店"), day(calendar, 1));
		assertEquals(Arrays.asList("8"), day(calendar, 8));
		ScheduleItemData first = calendar.scheduleItemList.get(0);   // as stored: branch 102 in use, one audit a month
		assertFalse(first.branche.getVoid());
		assertEquals(1, first.schedule.getLifeCyclePerMonth());

		AdapterView<?> users = (AdapterView<?>) calendar.findViewById(R.id.listLV);
		// Only the first user starts selected, which is shown by its left colour bar.
		for (int i = 0; i < 3; i++) {
			View row = users.getAdapter().getView(i, null, users);
			assertEquals(new String[] { "王小明", "林美華", "陳志強" }[i], ((TextView) row.findViewById(R.id.txtName)).getText().toString());
			assertEquals(i == 0, row.findViewById(R.id.viewLeftColor).getVisibility() == View.VISIBLE);
		}
		// Clicking a user toggles them. The first click adds the second user's day-8 schedule, and
		// the second click removes it again.
		users.getChildAt(1).findViewById(R.id.mainLayout).performClick();
		assertEquals(Arrays.asList("8", "101", "台北中正店"), day(calendar, 8));
		users.getChildAt(1).findViewById(R.id.mainLayout).performClick();
		assertEquals(Arrays.asList("8"), day(calendar, 8));

		// Ticking the third status box leaves it the only one ticked. Day 1's schedule drops out
		// while day 15's stays, so the grid is filtered by status.
		calendar.findViewById(R.id.layoutChk3).performClick();
		assertEquals(Arrays.asList(false, false, true), ticks(calendar));
		assertEquals(Arrays.asList("1"), day(calendar, 1));
		assertEquals(Arrays.asList("15", "103", "台北忠孝店"), day(calendar, 15));

		// Tapping day 1, which now shows no schedule, opens no dialog: after idling, the latest
		// dialog is still the same object.
		Dialog before = ShadowDialog.getLatestDialog();
		tap(calendar, 1);
		ShadowLooper.idleMainLooper();
		assertSame(before, ShadowDialog.getLatestDialog());
		tap(calendar, 15);
		// The detail dialog appears asynchronously, so the test waits for a dialog other than the
		// previous one.
		AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != before);
		Dialog detail = ShadowDialog.getLatestDialog();
		assertTrue(detail.isShowing());
		// The dialog title reads MM/dd followed by the event count, for example "03/15 行事曆事件(1筆)".
		String mmdd = new SimpleDateFormat("MM").format(new Date()) + "/15";
		assertEquals(mmdd + " 行事曆事件(1筆)", ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
		List<String> rows = LoginJobsTest.texts(detail.findViewById(R.id.listLV));
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("門市營運稽核表", "103", "台北忠孝店", "王小明")));
		detail.findViewById(R.id.txtBack).performClick();
		assertFalse(detail.isShowing());

		calendar.findViewById(R.id.imgBack).performClick();
		assertTrue(calendar.isFinishing());
	}

	/** Months run from the first schedule's month to the last one's, each a Monday-first grid of whole weeks. */
	@Test
	public void theMonthsSpanTheSchedulesAndEachGridHoldsWholeMondayFirstWeeks() throws Exception {
		// Adds two copies of the third status entry with new days. Each copy gets ScoreSNO 7000
		// plus the current array size, and since the size grows after each add, the two numbers
		// differ. The assertions below expect the days to fall two months back and one month
		// ahead.
		AppDriver.startServer(data -> {
			JsonArray schedules = data.getAsJsonObject("Package").getAsJsonObject("Relations").getAsJsonArray("PersonalScheduleStatus");
			for (String day : new String[] { "{month-2}-10", "{month+1}-05" }) {
				JsonObject s = schedules.get(2).getAsJsonObject().deepCopy();
				s.addProperty("ScheduleDay", day + " 00:00:00");
				s.addProperty("ScoreSNO", 7000 + schedules.size());
				schedules.add(s);
			}
		});

		ActivityCalendar calendar = openCalendar();
		TextView title = (TextView) calendar.findViewById(R.id.txtYYYYMM);
		View left = calendar.findViewById(R.id.imgLeft), right = calendar.findViewById(R.id.imgRight);
		// Four pages are expected: two months back, one month back, this month and next month.
		LocalDate first = LocalDate.now().withDayOfMonth(1).minusMonths(2);
		assertEquals(4, calendar.mViewPager.getAdapter().getCount());
		// The pager opens on this month, index 2, so both arrows are shown.
		assertEquals(month(first.plusMonths(2)), title.getText().toString());
		assertTrue(left.isShown() && right.isShown());
		// On the last page the right arrow hides; three left clicks then reach the first page,
		// where the left arrow hides.
		right.performClick();
		assertEquals(month(first.plusMonths(3)), title.getText().toString());
		assertFalse(right.isShown());
		left.performClick();
		left.performClick();
		left.performClick();
		assertEquals(month(first), title.getText().toString());
		assertFalse(left.isShown());
		assertTrue(right.isShown());

		for (int m = 0; m < 4; m++) {
			LocalDate start = first.plusMonths(m), end = start.plusMonths(1).minusDays(1);
			List<ScheduleDayData> days = calendar.scheduleMonthList.get(m).getLstDay();
			// lead is the number of blank cells before day 1 in a Monday-first week, and trail
			// fills out the last week. For example, a 30-day month starting on a Wednesday (3) and
			// ending on a Thursday (4) has lead 2, trail 3 and 35 cells.
			int lead = start.getDayOfWeek().getValue() - 1, trail = 7 - end.getDayOfWeek().getValue();
			assertEquals(start.toString(), lead + end.getDayOfMonth() + trail, days.size());
			for (int i = 0; i < days.size(); i++) {
				// Blank cells report day 0.
				int day = i < lead || i >= lead + end.getDayOfMonth() ? 0 : i - lead + 1;
				assertEquals(start + " cell " + i, day, days.get(i).getDay());
			}
		}
		List<ScheduleDayData> oldest = calendar.scheduleMonthList.get(0).getLstDay();
		// The cell of the 10th is lead plus 9, where the copy added for two months back lands,
		// carrying branch 103.
		int tenth = first.getDayOfWeek().getValue() - 1 + 9;
		assertEquals(103, oldest.get(tenth).getScheduleItemList().get(0).branche.getBranchID());
	}

	@Test
	public void theRightArrowMovesNowhereBeforeTheMonthsLoadOrOnTheLastMonth() {
		// Built only to onCreate, so the months have not loaded yet, and clicking right must leave
		// the calendar usable.
		ActivityController<ActivityCalendar> controller = Robolectric.buildActivity(ActivityCalendar.class, calendarIntent()).create();
		View right = controller.get().findViewById(R.id.imgRight);
		right.performClick();   // the months are still loading
		ActivityCalendar calendar = controller.start().resume().visible().get();
		AppDriver.waitUntil(() -> calendar.workAD != null);
		right.performClick();
		// With a single month the right arrow does not move, so the title stays on this month.
		assertEquals(new SimpleDateFormat("yyyy/MM").format(new Date()), ((TextView) calendar.findViewById(R.id.txtYYYYMM)).getText().toString());
	}

	/** A login date that has run out closes the calendar with 99, and the menu falls back to the login form. */
	@Test
	public void anExpiredLoginClosesTheCalendarAndShowsTheLoginForm() {
		TimeZone zone = TimeZone.getDefault();
		try {
			// the login date runs out at 04:00 local time: make it noon here
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - new Date().toInstant().atZone(java.time.ZoneOffset.UTC).getHour())));
			Intent intent = calendarIntent();
			ActivityController<ActivityCalendar> controller = Robolectric.buildActivity(ActivityCalendar.class, intent).setup();
			ActivityCalendar calendar = controller.get();
			assertFalse(calendar.isFinishing());
			// The login activity is paused while the calendar is in front and resumed after it
			// gets the result.
			login.pause();
			LocalSet localSet = new LocalSet(calendar);
			localSet.setLoginDate("2000-01-01");
			localSet.saveLocalSet();

			// The login date is checked again on resume, and the calendar finishes with result
			// code 99.
			controller.pause().resume();
			assertTrue(calendar.isFinishing());
			assertEquals(99, shadowOf(calendar).getResultCode());
			// Robolectric does not pass the result back by itself, so the test delivers 99 to the
			// login activity.
			shadowOf(login.get()).receiveResult(intent, 99, null);
			login.resume();
			assertTrue(login.get().findViewById(R.id.layoutLogin).isShown());
			assertFalse(login.get().findViewById(R.id.layoutMain).isShown());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private Intent calendarIntent() {
		// Logs in again on each call and replaces login.
		login = AppDriver.login("demo", "demo123");
		ActivityLogin activity = login.get();
		activity.findViewById(R.id.menuPager).findViewById(R.id.layoutItem1).performClick();
		// Robolectric does not launch the started activity, so the intent is returned for the
		// caller to build it.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivityCalendar.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private ActivityCalendar openCalendar() {
		ActivityCalendar calendar = Robolectric.buildActivity(ActivityCalendar.class, calendarIntent()).setup().get();
		// A non-null workAD marks that the months have loaded.
		AppDriver.waitUntil(() -> calendar.workAD != null);
		return calendar;
	}

	/**
	 * Same "yyyy/MM" shape as the calendar title.
	 */
	private static String month(LocalDate date) {
		return String.format("%d/%02d", date.getYear(), date.getMonthValue());
	}

	private static AdapterView<?> grid(ActivityCalendar calendar) {
		// Idles the main looper so posted adapter changes reach the grid before it is read.
		ShadowLooper.idleMainLooper();
		return (AdapterView<?>) calendar.findViewById(R.id.gridviewMonth);
	}

	private static int position(AdapterView<?> grid, int day) {
		// Returns the first cell whose first text equals the day number.
		for (int i = 0;; i++)
			if (LoginJobsTest.texts(grid.getAdapter().getView(i, null, grid)).get(0).equals(day + ""))
				return i;
	}

	/** The texts shown in the current month's cell of a day. */
	private static List<String> day(ActivityCalendar calendar, int day) {
		AdapterView<?> grid = grid(calendar);
		return LoginJobsTest.texts(grid.getAdapter().getView(position(grid, day), null, grid));
	}

	private static void tap(ActivityCalendar calendar, int day) {
		AdapterView<?> grid = grid(calendar);
		int position = position(grid, day);
		// The position is passed both as the position and as the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	private static List<Boolean> ticks(ActivityCalendar calendar) {
		Boolean[] ticked = new Boolean[3];
		int[] ids = { R.id.imgChk1, R.id.imgChk2, R.id.imgChk3 };
		for (int i = 0; i < 3; i++)
			ticked[i] = shadowOf(((ImageView) calendar.findViewById(ids[i])).getDrawable()).getCreatedFromResId() == R.drawable.bnt_tickbox_s;
		return Arrays.asList(ticked);
	}
}
