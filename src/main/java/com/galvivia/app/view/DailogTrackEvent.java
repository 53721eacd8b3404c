/*
 * Shows a dialog, sized to 90% of the screen, that lists one branch's track-event records in an
 * expandable list the user can edit and save. The constructor lays out the views and then starts a
 * background thread that reads the records from the local database and gives each detail entry a
 * picture status. That thread posts an empty message to loadHandler, which on the UI thread either
 * binds the list or, when nothing was found, shows a toast and closes the dialog. The back text
 * view writes every loaded record back to the database before dismissing.
 */
package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.adapter.SQL_DB_Adapter;
import com.galvivia.app.adapter.TrackEventListAdapter;

import com.galvivia.app.data.PackageTrackEventData;
import com.galvivia.app.data.TrackEventData;

import java.util.List;

public class DailogTrackEvent extends Dialog {
	Activity context = null;
	ExpandableListView listLV = null;
	TrackEventListAdapter workAD = null;
	List<TrackEventData> workList = null;

	@SuppressLint("NewApi")
	public DailogTrackEvent(Activity ctx, int theme, int branchID) {
		super(ctx, theme);
		context = ctx;		
		this.branchID = branchID;

		setContentView(R.layout.dailog_track_event);
		// Back-key and outside-touch cancelling are off, so the dialog closes only through the
		// back text view or the empty-result path in loadHandler.
		setCancelable(false);

		Display display = ctx.getWindowManager().getDefaultDisplay(); // 為獲取螢幕寬、高
		Point size = new Point();
		display.getSize(size);
		// Example: a 1080 x 1920 screen gives 972 x 1728; the int cast drops any fraction.
		int width = (int) (size.x * 0.9); // 寬度設置為螢幕的0.9
		int height = (int) (size.y * 0.9); // 高度設置為螢幕的0.9

		LinearLayout layout_main = (LinearLayout) findViewById(R.id.layout_main);
		layout_main.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		
		listLV = (ExpandableListView) findViewById(R.id.listLV);		
		
		TextView txtBack = (TextView) findViewById(R.id.txtBack);
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// workList is filled by the worker thread; before loading finishes there is nothing
				// to save.
				if (workList != null) {
					for (TrackEventData trackEventData : workList) {					
						SQL_DB_Adapter.updateTrackEvent(context, trackEventData);
					}
				}
				
				dismiss();
			}
		});

		// loadHandler already exists here because field initializers run right after super(), and
		// branchID was set above, before the worker thread reads it.
		loadThread();
	}	
	
	private void loadThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				workList = SQL_DB_Adapter.getTrackEventListByBranchID(context, branchID);
				if (workList != null) {
					for (TrackEventData trackEventData : workList) {
						for (PackageTrackEventData trackDetailEventData : trackEventData.getTrackEventList()) {
							// Status 0 means the detail has no file mappings and 1 means it has at
							// least one; it is set here on the worker thread so the adapter
							// receives it ready-made.
							if (trackDetailEventData.getTrackEventFileMapping().size() == 0) {
								trackDetailEventData.setPictureStatus(0);
							} else {
								trackDetailEventData.setPictureStatus(1);
							}
						}
					}
				}
				
				// The message carries no data and only signals that loading ended; the handler
				// reads workList itself.
				Message msg = loadHandler.obtainMessage();
				loadHandler.sendMessage(msg);
			}
		}).start();
	}

	private void showList() {
		// The first call creates and binds the adapter, and later calls refresh it and scroll back
		// to the top.
		if (workAD == null) {
			workAD = new TrackEventListAdapter(context, workList);
			listLV.setAdapter(workAD);
		} else {
			workAD.notifyDataSetChanged();
			listLV.setSelectionAfterHeaderView();// 移到listview最上方
		}

		// Only reached from loadHandler with a non-null, non-empty workList, so every group index
		// is valid.
		for (int i = 0; i < workList.size(); i++) {// 全部缺省展開
			listLV.expandGroup(i);
		}
	}

	/**
	 * Built with the no-argument constructor, the handler binds to the looper of the thread that
	 * constructs the dialog, so list and toast work run there rather than on the loader thread.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (workList != null && workList.size() > 0) {
				showList();				
			} else {
				// A null or empty result shows a short toast and closes the dialog without saving
				// anything.
				Toast.makeText(getContext(), "\u67e5\u7121\u5e97\u8216\u8ffd\u8e28\u8cc7\u6599", Toast.LENGTH_SHORT).show();				
				dismiss();
			}
		}
	};
	
	/**
	 * Set in the constructor before loadThread runs, and used as the database query key.
	 */
	int branchID;
}
