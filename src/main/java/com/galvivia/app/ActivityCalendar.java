/*
 * Shows a month-by-month schedule calendar in a ViewPager, with a list of users and three status
 * checkboxes that filter which schedule items are shown. On creation, a background thread loads
 * the signed-in user, the related users and all schedule items. It groups the items into month
 * grids of day cells, then posts to loadHandler, which binds the adapters and wires the click
 * listeners on the UI thread. Toggling a user or a status checkbox pushes the new flag into every
 * month and redraws the pager. Tapping a day with a visible item loads that day's details on
 * another thread and shows them in a dialog, with dayClickFlag blocking repeat taps until 500 ms
 * after the dialog opens.
 */
package com.galvivia.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvivia.app.adapter.OnADListener;
import com.galvivia.app.adapter.SQL_DB_Adapter;
import com.galvivia.app.adapter.ScheduleDetailListAdapter;
import com.galvivia.app.adapter.ScheduleMonthListAdapter;
import com.galvivia.app.adapter.UserListAdapter;

import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageUserData;
import com.galvivia.app.data.ScheduleDayData;
import com.galvivia.app.data.ScheduleDetailData;
import com.galvivia.app.data.ScheduleItemData;
import com.galvivia.app.data.ScheduleMonthListData;

import com.galvivia.app.view.InterfaceDailogCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ActivityCalendar extends FragmentActivity {

    TextView txtYYYYMM = null;
    ImageView imgLeft = null;
    ImageView imgRight = null;
    LinearLayout layoutMain = null;
    LinearLayout layoutChk1 = null, layoutChk2 = null, layoutChk3 = null;
    ImageView imgChk1 = null, imgChk2 = null, imgChk3 = null;
    /**
     * Index 0 to 2 of the ticked status checkbox; it starts at 0 to match imgChk1, which onCreate
     * draws as ticked.
     */
    int chkSelIdx = 0;
    /**
     * Current pager page and index into scheduleMonthList; getScheduleList moves it to the current
     * month's page when that month lies within the loaded range, otherwise it keeps its value, 0
     * on first load.
     */
    int currentPosition = 0;
    ListView listLV = null;
    UserListAdapter userAD = null;
    /**
     * Filled on the load thread with the signed-in user at index 0, marked selected, followed by
     * the related users; the UI reads it only after loadHandler runs.
     */
    List<PackageUserData> userList = null;
    ViewPager mViewPager;
    /**
     * One entry per month from the first to the last schedule item; with no items it holds a
     * single entry for the current month.
     */
    List<ScheduleMonthListData> scheduleMonthList = null;
    ScheduleMonthListAdapter workAD;
    List<ScheduleItemData> scheduleItemList = null;
    /**
     * Cursor into scheduleItemList shared by successive getScheduleDayList calls, so each month
     * continues where the previous one stopped; nothing in this class resets it.
     */
    int scheduleItemIdx = 0;
    List<ScheduleDetailData> scheduleDetailList = null;
    /**
     * True from a day tap until 500 ms after that day's detail dialog is shown; while true,
     * further day taps are ignored.
     */
    Boolean dayClickFlag = false;

    @Override
    protected void onResume() {
        // Launcher Actovity 以後・外部登録ユーザーの検査
        LocalSet locSet = new LocalSet(getApplicationContext());
        // When the stored login date check fails, the saved date is blanked and the activity ends
        // with result code 99; super.onResume still runs afterwards.
        if (!locSet.checkLoginDate()) {
            // ログイン日付が異なるのでアプリを終了(外部登録ユーザー)
            locSet.setLoginDate("");
            locSet.saveLocalSet();
            setResult(99);
            finish();
        }
        super.onResume();
    }

    // Activityイベント
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        // ObjectのFind
        layoutMain = (LinearLayout) findViewById(R.id.layoutMain);

        layoutChk1 = (LinearLayout) findViewById(R.id.layoutChk1);
        layoutChk2 = (LinearLayout) findViewById(R.id.layoutChk2);
        layoutChk3 = (LinearLayout) findViewById(R.id.layoutChk3);

        imgChk1 = (ImageView) findViewById(R.id.imgChk1);
        imgChk2 = (ImageView) findViewById(R.id.imgChk2);
        imgChk3 = (ImageView) findViewById(R.id.imgChk3);
        // The first status box starts ticked, matching chkSelIdx 0.
        imgChk1.setImageResource(R.drawable.bnt_tickbox_s);

        listLV = (ListView) findViewById(R.id.listLV);

        mViewPager = (ViewPager) findViewById(R.id.pager);
        txtYYYYMM = (TextView) findViewById(R.id.txtYYYYMM);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Swipes keep currentPosition in step with the pager, so the arrows and
                        // month label match the shown page.
                        currentPosition = i;
                        setMonthValue();
            }
        });

        imgLeft = (ImageView) findViewById(R.id.imgLeft);
        imgLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the first month, where setMonthValue also hides the left arrow.
                if (currentPosition != 0) {
                    currentPosition = currentPosition - 1;
                    mViewPager.setCurrentItem(currentPosition);
                    setMonthValue();
                }
            }
        });

        imgRight = (ImageView) findViewById(R.id.imgRight);
        imgRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves only once the months are loaded and while a later month exists, so
                // setMonthValue stays within the list.
                if (scheduleMonthList != null && currentPosition < scheduleMonthList.size() - 1) {
                    currentPosition = currentPosition + 1;
                    mViewPager.setCurrentItem(currentPosition);
                    setMonthValue();
                }
            }
        });

        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        layoutChk1.setOnClickListener(chkBoxOnClickListener);
        layoutChk2.setOnClickListener(chkBoxOnClickListener);
        layoutChk3.setOnClickListener(chkBoxOnClickListener);

        // Data loads off the UI thread; the pager and user list stay empty until loadHandler runs.
        loadThread();
    }

    /**
     * Requires scheduleMonthList to be loaded and currentPosition to lie within it. Each arrow is
     * hidden at its end of the range; with a single month, both arrows are hidden.
     */
    private void setMonthValue() {
        txtYYYYMM.setText(scheduleMonthList.get(currentPosition).getYYYYMM());

        if (currentPosition == 0) {
            imgLeft.setVisibility(View.GONE);
        } else {
            imgLeft.setVisibility(View.VISIBLE);
        }

        if (currentPosition == scheduleMonthList.size()-1) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
        }

    }

    // 読み込み完了後のListなどの設定
    Handler loadHandler = new Handler() {
        // Runs on the thread that created the activity, only after loadThread has filled userList,
        // scheduleItemList and scheduleMonthList.
        public void handleMessage(Message msg) {
            // The label and arrows are set from currentPosition first; setCurrentItem below then
            // opens the pager on that same month.
            setMonthValue();

            // 記録者・関連者Listの設定
            userAD = new UserListAdapter(getApplicationContext(), userList);
            listLV.setAdapter(userAD);

            workAD = new ScheduleMonthListAdapter(getSupportFragmentManager(), scheduleMonthList);
            mViewPager.setAdapter(workAD);

            mViewPager.setCurrentItem(currentPosition);

            // ユーザー選択
            userAD.getOnADListener().clear();
            userAD.setOnADListener(new OnADListener() {

                @Override
                public void onItemClick(int position) {
                    // Toggles the tapped user, redraws the list and pushes the new state into
                    // every month so that user's items are shown or hidden.
                    userList.get(position).setSelected(!userList.get(position).getSelected());
                    userAD.notifyDataSetChanged();
                    // 選択されたユーザーに関連するスケジュールのフラグを変更
                    reflashScheduleUser(userList.get(position).getMemberID(), userList.get(position).getSelected());
                }

                @Override
                public void onItemClick(Object obj) {
                }

                @Override
                public void onCameraClick(InterfaceDailogCallBack onDailogCancelListener) {
                }

                @Override
                public void onAttachClick(InterfaceDailogCallBack onDailogCancelListener) {
                }

            });

            // ChildPagerClick
            workAD.getOnADListener().clear();
            workAD.setOnADListener(new OnADListener() {

                @Override
                public void onItemClick(int position) {
                }

                @Override
                public void onItemClick(Object obj) {
                    // Ignores taps while a previous day's detail load or dialog is still pending.
                    if (!dayClickFlag) {
                        // Day Item Click
                        ScheduleDayData scheduleDayData = (ScheduleDayData)obj;

                        if ((scheduleDayData != null) && (scheduleDayData.getScheduleItemList() != null)) {
                            // Only days with at least one item whose getVisibility is true start a
                            // detail load.
                            if (checkScheduleItemList(scheduleDayData)) {
                                // 表示可能な予定在り
                                dayClickFlag = true;
                                scheduleDetailThread(scheduleDayData);
                            }
                        }
                    }
                }

                @Override
                public void onCameraClick(InterfaceDailogCallBack onDailogCancelListener) {
                }

                @Override
                public void onAttachClick(InterfaceDailogCallBack onDailogCancelListener) {
                }

            });
        }
    };

    private void loadThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 記録者
                LocalSet locSet = new LocalSet(getApplicationContext());
                PackageUserData userData = locSet.getUserData();
                // The signed-in user starts out selected, so their items count as chosen from the
                // first display.
                userData.setSelected(true);
                // 記録者に関連するユーザー
                userList = SQL_DB_Adapter.getUserList(getApplicationContext(), userData.getMemberID());
                // Puts the signed-in user first, ahead of the related users.
                userList.add(0, userData);

                // 予定List読み込み
                scheduleItemList = SQL_DB_Adapter.getScheduleList(getApplicationContext());
                // Every item starts with its status flag set, and with its user flag set only when
                // it belongs to the signed-in user, who is the only selected user at start.
                for (ScheduleItemData item : scheduleItemList) {
                    item.setStatusFlag(true);
                    if (item.user.getMemberID() == userData.getMemberID()) {
                        item.setUserFlag(true);
                    }
                }
                // 振り分け
                getScheduleList();

                Message msg = loadHandler.obtainMessage();
                loadHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Returns true as soon as one visible item is found, and false for an empty list.
     */
    private Boolean checkScheduleItemList(ScheduleDayData scheduleDayData) {
        Boolean result = false;

        for (ScheduleItemData scheduleItemData : scheduleDayData.getScheduleItemList()) {
            if (scheduleItemData.getVisibility()) {
                // 表示可能な予定在り
                result = true;
                break;
            }
        }
        return result;
    }

    private void scheduleDetailThread(final ScheduleDayData scheduleDayData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The previous day's list is emptied before the new load replaces it.
                if (scheduleDetailList != null) {
                    scheduleDetailList.clear();
                }
                scheduleDetailList = SQL_DB_Adapter.getScheduleDetailList(getApplicationContext(), scheduleDayData.getDateStr(), userList);

                Message msg = scheduleDetailHandler.obtainMessage();
                // The day's month-day text travels with the message for use in the dialog title.
                msg.obj =   scheduleDayData.getMMDD();
                scheduleDetailHandler.sendMessage(msg);
            }
        }).start();

    }

    Handler scheduleDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Shows the dialog, then re-enables day taps 500 ms later, so a quick double tap does
            // not start a second load.
            showDetailDialog(msg.obj.toString());

            // ClickTimer
            dayClickHandler.postDelayed(dayClickRunable, 500);
        }
    };

    // ダイアログ表示後、再びクリック可能にするためのHandler
    Handler dayClickHandler = new Handler() {
        // Empty by design of its use here: this handler only serves to run dayClickRunable after a
        // delay.
        public void handleMessage(Message msg) {
        }
    };

    Runnable dayClickRunable = new Runnable() {
        public void run() {
            dayClickFlag = false;
        }
    };

    // ユーザーの選択状態に従ってスケジュールのフラグを再セット
    private void reflashScheduleUser(int memberID, Boolean flag) {
        // Requires loaded months; each month updates its items for memberID, then the pager
        // redraws.
        for (ScheduleMonthListData item : scheduleMonthList) {
            item.reflashUser(memberID, flag);
        }
        workAD.notifyDataSetChanged();
    }

    // スケジュールの進捗状況の変化に従ってスケジュールフラグを再セット
    private void reflashScheduleStatus(int flag) {
        // Requires loaded months; each month applies status index flag (0, 1 or 2, from the
        // checkboxes), then the pager redraws.
        for (ScheduleMonthListData item : scheduleMonthList) {
            item.reflashStatus(flag);
        }
        workAD.notifyDataSetChanged();
    }

    // 表示対象月のスケジュールListを作成する
    private void getScheduleList() {
        scheduleMonthList = new ArrayList<ScheduleMonthListData>();
        Calendar cal = Calendar.getInstance();

        // With no schedule items, the calendar is a single grid for the current month, and
        // currentPosition is left unchanged.
        if (scheduleItemList.size() == 0) {
            SimpleDateFormat sdfYYYYMM = new SimpleDateFormat("yyyy/MM");
            String YYYYMM = sdfYYYYMM.format(cal.getTime());

            ScheduleMonthListData schListData = new ScheduleMonthListData();
            schListData.setYYYYMM(YYYYMM);
            schListData.setLstDay(getScheduleDayList(cal));

            scheduleMonthList.add(schListData);
        } else {
            // Items are taken as sorted by date: the first item's day starts the range, the last
            // item's month ends it, and getScheduleDayList walks them with one forward cursor.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdfYYYYMM = new SimpleDateFormat("yyyyMM");
            String todate = sdfYYYYMM.format(cal.getTime());

            try {
                // On a parse failure, cal keeps the current time, so the range starts from the
                // current month.
                cal.setTime(sdf.parse(scheduleItemList.get(0).schedule.getDT()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String nowDate = sdfYYYYMM.format(cal.getTime());

            int idx = 0;
            // Each getScheduleListData call leaves cal on the first day of the next month, so this
            // loop advances one month per pass, comparing yyyyMM text. A first item in month M and
            // a last item in M+2 give three pages, indices 0 to 2.
            while (nowDate.compareTo(scheduleItemList.get(scheduleItemList.size() - 1).schedule.getYYYYMM()) <= 0) {
                // If today's month is among them, its index becomes the opening page.
                if (nowDate.equals(todate)) {
                    currentPosition = idx;
                }

                ScheduleMonthListData scheduleMonthData = getScheduleListData(cal);
                scheduleMonthList.add(scheduleMonthData);

                nowDate = sdfYYYYMM.format(cal.getTime());
                idx++;
            }
        }
    }

    /**
     * The label is taken before the days are built, because getScheduleDayList moves cal on to the
     * next month.
     */
    private ScheduleMonthListData getScheduleListData(Calendar cal) {
        SimpleDateFormat sdfYYYYMM = new SimpleDateFormat("yyyy/MM");
        String YYYYMM = sdfYYYYMM.format(cal.getTime());

        ScheduleMonthListData schListData = new ScheduleMonthListData();
        schListData.setYYYYMM(YYYYMM);
        schListData.setLstDay(getScheduleDayList(cal));

        return schListData;
    }

    /**
     * Builds a Monday-first grid for cal's month: blank cells (day 0) before day 1, one cell per
     * day with its items, then blank cells after the last day, so the size is always a multiple of
     * seven. cal ends on the first day of the following month.
     */
    private List<ScheduleDayData> getScheduleDayList(Calendar cal) {
        List<ScheduleDayData> tmpList = new ArrayList<ScheduleDayData>();

        int lastDay = cal.getActualMaximum(Calendar.DATE);
        cal.set(Calendar.DATE, 1);

        // Maps DAY_OF_WEEK to Monday 1 through Sunday 7. A month starting on Wednesday (4) gives
        // tmp 3 and so two leading blanks; one starting on Sunday gives six.
        int tmp = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (tmp == 0) {
            tmp = 7;
        }

        for (int i = 1; i < tmp; i++) {
            ScheduleDayData tmpData = new ScheduleDayData();
            tmpData.setDay(0);
            tmpList.add(tmpData);
        }

        for (int i = 0; i < lastDay; i++) {
            ScheduleDayData tmpData = new ScheduleDayData();
            tmpData.setDay(i+1);
            tmpData.setDate(cal.getTime());
            tmpData.setDayOfWeeks(cal.get(Calendar.DAY_OF_WEEK));

            // Advances the shared cursor past every item dated up to this day and attaches only
            // those with exactly this date; items dated earlier are passed over without being
            // attached.
            while (scheduleItemIdx < scheduleItemList.size() &&
                    tmpData.getDateStr().compareTo(scheduleItemList.get(scheduleItemIdx).schedule.getDT()) >= 0) {
                if (tmpData.getDateStr().equals(scheduleItemList.get(scheduleItemIdx).schedule.getDT())) {
                    if (tmpData.getScheduleItemList() == null) {
                        tmpData.setScheduleItemList(new ArrayList<ScheduleItemData>());
                    }

                    tmpData.getScheduleItemList().add(scheduleItemList.get(scheduleItemIdx));
                }
                scheduleItemIdx++;
            }

            tmpList.add(tmpData);

            cal.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Steps back to the last day to find its weekday: ending on Wednesday gives tmp 3 and four
        // trailing blanks, while ending on Sunday gives none.
        cal.add(Calendar.DAY_OF_MONTH, -1);
        tmp = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (tmp == 0) {
            tmp = 7;
        }

        for (int i = 0; i < 7 - tmp; i++) {
            ScheduleDayData tmpData = new ScheduleDayData();
            tmpData.setDay(0);
            tmpList.add(tmpData);
        }

        // Leaves cal on the first day of the next month for the caller's loop.
        cal.add(Calendar.DAY_OF_MONTH, 1);

        return tmpList;
    }

    View.OnClickListener chkBoxOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicking the box that is already ticked does nothing; otherwise the tick moves and
            // status index 0, 1 or 2 is applied to every month.
            int selIdx = 0;

            if (v.getId() == layoutChk1.getId()) {
                selIdx = 0;
                if (chkSelIdx == 0) return;
            } else if (v.getId() == layoutChk2.getId()) {
                selIdx = 1;
                if (chkSelIdx == 1) return;
            } else if (v.getId() == layoutChk3.getId()) {
                selIdx = 2;
                if (chkSelIdx == 2) return;
            }
            clearOldChekImg(selIdx);

            reflashScheduleStatus(selIdx);
        }
    };

    /**
     * Unticks the previous box, ticks the new one and records it, so exactly one of the three
     * boxes is ticked.
     */
    private void clearOldChekImg(int selIdx) {
        if (chkSelIdx == 0) imgChk1.setImageResource(R.drawable.bnt_tickbox);
        else if (chkSelIdx == 1) imgChk2.setImageResource(R.drawable.bnt_tickbox);
        else if (chkSelIdx == 2) imgChk3.setImageResource(R.drawable.bnt_tickbox);

        if (selIdx == 0) imgChk1.setImageResource(R.drawable.bnt_tickbox_s);
        else if (selIdx == 1) imgChk2.setImageResource(R.drawable.bnt_tickbox_s);
        else if (selIdx == 2) imgChk3.setImageResource(R.drawable.bnt_tickbox_s);

        chkSelIdx = selIdx;
    }

    // Dialog：dailog_schedule_detail.xml
    protected void showDetailDialog(String strMMDD) {
        final Dialog detailDialog = new Dialog(this, R.style.CustomDailogTheme);
        detailDialog.setContentView(R.layout.dailog_schedule_detail);
        detailDialog.setCancelable(true);

        // ObjectのFind
        TextView txtTitle = (TextView) detailDialog.findViewById(R.id.txtTitle);
        TextView txtBack = (TextView) detailDialog.findViewById(R.id.txtBack);

        ExpandableListView detailListLV = (ExpandableListView) detailDialog.findViewById(R.id.listLV);
        ScheduleDetailListAdapter detailAD = new ScheduleDetailListAdapter(getApplicationContext(), scheduleDetailList);
        detailListLV.setAdapter(detailAD);

        // ExpandableList
        int totalCount = 0;
        // Expands every group and counts all of its sub-rows for the title; an empty detail list
        // gives a count of 0.
        for (int i = 0; i < scheduleDetailList.size(); i++) {
            totalCount += scheduleDetailList.get(i).getScheduleDetailSubList().size();
            detailListLV.expandGroup(i);
        }
        txtTitle.setText(strMMDD + " 行事曆事件" + "(" + totalCount + "筆)");

        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the dialog window's current attributes, so only the height differs.
        lp.copyFrom(detailDialog.getWindow().getAttributes());

        // Three quarters of the main layout's height, with the division done first: a 1000 px
        // layout gives 750, and so does 1001.
        lp.height = layoutMain.getHeight() / 4 * 3;
        try {
            detailDialog.show();
            detailDialog.getWindow().setAttributes(lp);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Plays the slide animation when returning here from a launched activity.
        overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);
    }

}
