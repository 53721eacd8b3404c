/*
 * Shows a dialog of past check results for one member, branch and form, with a row of tabs for the
 * stored history entries plus a trailing tab tagged -1 that fetches the next older entry. On open,
 * entries already cached in the local database become tabs and the first is shown; if none are
 * cached, entry 0 is fetched from the server. Fetches run on a worker thread, store the result in
 * the database under its index, reread it, and pass the outcome to loadHandler on the UI thread.
 * Tab clicks either reread a cached entry or start the next fetch, and showList then refreshes the
 * header, score, item list and attachment thumbnails.
 */
package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.adapter.CheckHistoryListAdapter;
import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.ImageIconLoader;

import com.galvivia.app.data.CheckHistoryData;
import com.galvivia.app.data.CheckHistoryResult;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.PackageFileData;
import com.galvivia.app.data.PackageScoreBodyData;

import java.util.List;

public class DailogCheckHistory extends Dialog {
	Activity context = null;
	
	LinearLayout imageLayout = null;
	LinearLayout layoutTitle = null;
	TextView txtTotalScore = null;
	TextView txtTitleContent = null;
	HorizontalScrollView scrollView = null;
	
	/**
	 * Entry currently on screen; showList and loadImage read it, and every tab switch or
	 * successful fetch replaces it.
	 */
	CheckHistoryData checkHistoryData = null;
	
	ListView listLV = null;
	CheckHistoryListAdapter workAD = null;
	/**
	 * After the first showList this is the same list object the adapter holds, so later entries
	 * are copied into it rather than swapping the reference.
	 */
	List<PackageScoreBodyData> workList = null;
	FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	ImageIconLoader imageIconLoader = null;
	
	/**
	 * These three ids key both the database lookups and the server request.
	 */
	int memberID;
	int branchID;
	long formID;
	
	@SuppressLint("NewApi")
	public DailogCheckHistory(Activity ctx, int theme, int memberID, int branchID, long formID) {
        super(ctx, theme);
        context = ctx;
        this.memberID = memberID;
        this.branchID = branchID;
        this.formID = formID;
        setContentView(R.layout.dailog_check_history);
        // The back key cannot close the dialog; it closes through txtBack, or from loadHandler
        // when no history exists at all.
        setCancelable(false);
        
        // 將主畫面設為螢幕寬高的 90%
        Display display = ctx.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// For example a 1080x1920 screen gives a 972x1728 main layout.
		int width = (int)(size.x * 0.9);
		int height = (int)(size.y * 0.9);
		LinearLayout layout_main = (LinearLayout) findViewById(R.id.layout_main);
		layout_main.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		
		txtTotalScore = (TextView) findViewById(R.id.txtTotalScore);
		txtTitleContent = (TextView) findViewById(R.id.txtTitleContent);
		layoutTitle = (LinearLayout) findViewById(R.id.layoutTitle);
		imageLayout = (LinearLayout) findViewById(R.id.imageLayout);
		scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
		
		listLV = (ListView) findViewById(R.id.listLV);
		imageIconLoader = new ImageIconLoader(context);
		
		TextView txtBack = (TextView) findViewById(R.id.txtBack);
		txtBack.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
        
		// Runs last because the handler it triggers needs layoutTitle and the other views found
		// above.
		preLoadThread();
	}
	
	/**
	 * Handler() binds to the looper of the thread constructing the dialog, so the view changes
	 * below run there.
	 */
	Handler preLoadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The -1 tab is added first, and every later tab is inserted at childCount - 1 so this
			// one always stays last.
			ViewHistoryTitle viewHistoryTitle = new ViewHistoryTitle(getContext(), -1);
			viewHistoryTitle.setTag(-1);
			layoutTitle.addView(viewHistoryTitle);
			viewHistoryTitle.setOnClickListener(titleViewOnClickListener);
			
			long count = SQL_DB_Adapter.getCheckHistoryCount(context, formID, branchID, memberID);
			if(count != 0) {
				// With 3 cached entries, tabs 0, 1 and 2 go in before the -1 tab, giving the order
				// 0, 1, 2, -1, with tab 0 selected.
				for(int i=0; i<count; i++) {
					viewHistoryTitle = new ViewHistoryTitle(getContext(), i);
					viewHistoryTitle.setTag(i);
					viewHistoryTitle.setOnClickListener(titleViewOnClickListener);
					if(i == 0) viewHistoryTitle.setSelected(true);
					layoutTitle.addView(viewHistoryTitle, layoutTitle.getChildCount() - 1);
				}
				
				checkHistoryData = SQL_DB_Adapter.getCheckHistoryData(context, formID, branchID, memberID, 0);
				showList();
			} else {
				// Nothing cached: no tab is added here; loadHandler adds one only if the server
				// returns data.
				loadThread(0);
			}
		};
	};
	
	/**
	 * The worker thread only posts a message, so the database reads in preLoadHandler run on the
	 * handler's thread.
	 */
	private void preLoadThread() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Message msg = preLoadHandler.obtainMessage();
				preLoadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private void loadThread(final int historyIndex) {
		// The wait dialog is shown before the thread starts; loadHandler dismisses it on every
		// outcome.
		HD_Dialog.WaitDialogShowContext(getContext(), context.getResources().getText(R.string.WaitDialogTitle).toString(), context.getResources().getText(R.string.WaitDialogMessage).toString(), true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpAdapter httpAdapter = new HttpAdapter(getContext());
				// The server index is one higher than the local one, so local entry 0 requests
				// entry 1.
				CheckHistoryResult result = httpAdapter.GetHistory(memberID, branchID, formID, historyIndex + 1);
				// Only a successful result with score bodies and at least one score head is
				// stored; otherwise checkHistoryData keeps its previous value.
				if (result != null && result.getSuccess() && result.getData() != null && result.getData().getScoreHeads() != null && result.getData().getScoreBodies() != null && result.getData().getScoreHeads().size() > 0) {
					checkHistoryData = null;
					checkHistoryData = SQL_DB_Adapter.getHistoryQuestionList(getContext(), result.getData());
					// Stored first and then read back, so fresh data reaches showList in the same
					// form as an entry reopened from the cache.
					SQL_DB_Adapter.insertCheckHistoryData(context, formID, branchID, memberID, historyIndex, checkHistoryData);
					checkHistoryData = SQL_DB_Adapter.getCheckHistoryData(context, formID, branchID, memberID, historyIndex);
				}
				Message msg = loadHandler.obtainMessage();
				// The result is sent even when null; loadHandler treats null as a network failure.
				msg.obj = result;
				loadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HD_Dialog.WaitDialogDismiss();
			CheckHistoryResult result = (CheckHistoryResult) msg.obj;
			
			if(result == null) {
				Toast.makeText(getContext(), getContext().getResources().getString(R.string.InternetError), Toast.LENGTH_SHORT).show();
			} else if (result != null && result.getSuccess()) {
				if (result.getData() == null || result.getData().getScoreHeads() == null || result.getData().getScoreBodies() == null || result.getData().getScoreHeads().size() <= 0) {
					// A child count of 1 means only the -1 tab exists, so nothing has ever been
					// loaded and the dialog closes.
					if(layoutTitle.getChildCount() == 1) {
						Toast.makeText(getContext(), "查無歷史記錄", Toast.LENGTH_SHORT).show();
						dismiss();
					} else {
						Toast.makeText(getContext(), "已無更多資料", Toast.LENGTH_SHORT).show();
						// The -1 tab is removed so no further fetch can be requested; with tabs 0,
						// 1, 2, -1 this leaves three tabs and entry 2 is reselected and
						// redisplayed.
						layoutTitle.removeViewAt(layoutTitle.getChildCount() - 1);
						layoutTitle.getChildAt(layoutTitle.getChildCount() - 1).setSelected(true);
						checkHistoryData = SQL_DB_Adapter.getCheckHistoryData(context, formID, branchID, memberID, layoutTitle.getChildCount() - 1);
						showList();
					}
				} else {
					// With tabs 0, 1, -1 the count is 3, so the new tab gets index 2, the same
					// index the -1 click passed to loadThread, and is inserted before the -1 tab.
					ViewHistoryTitle viewHistoryTitle = new ViewHistoryTitle(getContext(), layoutTitle.getChildCount() - 1);
					viewHistoryTitle.setTag(layoutTitle.getChildCount() - 1);
					viewHistoryTitle.setOnClickListener(titleViewOnClickListener);
					viewHistoryTitle.setSelected(true);
					layoutTitle.addView(viewHistoryTitle, layoutTitle.getChildCount() - 1);
					
					showList();
				}
			} else {
				// success is false here, so the server's own message is shown and the tabs stay as
				// they are.
				Toast.makeText(getContext(), result.getErrorMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	View.OnClickListener titleViewOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Clears the selection on every other tab; if the clicked tab is already selected it
			// returns without reloading anything.
			for(int i=0; i<layoutTitle.getChildCount(); i++) {
				if(layoutTitle.getChildAt(i).isSelected()) {
					if(layoutTitle.getChildAt(i).getTag() != v.getTag()) {
						layoutTitle.getChildAt(i).setSelected(false);
					} else {
						return;
					}
				}
			}
			
			int position = (Integer) v.getTag();
			
			if(position == -1) {
				// The next index equals the number of real tabs; the -1 tab itself is not marked
				// selected.
				loadThread(layoutTitle.getChildCount() - 1);
			} else {
				v.setSelected(true);
				
				checkHistoryData = SQL_DB_Adapter.getCheckHistoryData(
						context, formID, branchID, memberID, position);
				showList();
			}
		}
	};
	
	private void showList() {
		
		// Header fields come from the first score head only, which loadThread guarantees exists
		// before storing an entry.
		txtTitleContent.setText(checkHistoryData.getScoreHeads().get(0).getBranchID() + checkHistoryData.getScoreHeads().get(0).getBranchName() + "    日期: " + checkHistoryData.getScoreHeads().get(0).getFinishTime() +
				"    檢核人員: " + checkHistoryData.getScoreHeads().get(0).getCreateUserName());
		
		// In check mode no numeric total is shown; the flag handed to the adapter is taken only
		// when the adapter is first created.
		if(checkHistoryData.getScoreHeads().get(0).isIsCheckMode()) {
			txtTotalScore.setText("-");
		} else {
			txtTotalScore.setText(checkHistoryData.getScore() + "");
		}
		
		if(workList == null) {
			workList = checkHistoryData.getScoreBodies();
			workAD = new CheckHistoryListAdapter(getContext(), workList, checkHistoryData.getScoreHeads().get(0).isIsCheckMode());
			listLV.setAdapter(workAD);
		} else {
			// Refilling the shared list keeps the adapter's reference valid, and the selection
			// call scrolls back to the top.
			workList.clear();
			workList.addAll(checkHistoryData.getScoreBodies());
			workAD.notifyDataSetChanged();
			listLV.setSelectionAfterHeaderView();
		}
		
		loadImage();
	}
	
	private void loadImage() {
		// Thumbnails of the previous entry are removed first so they do not pile up across tab
		// switches.
		recycleImageView();
		if(checkHistoryData.getFiles().size() == 0) {
			scrollView.setVisibility(View.GONE);
		} else {
			scrollView.setVisibility(View.VISIBLE);
			for(PackageFileData fileData : checkHistoryData.getFiles()) {
				ImageView imgView = new ImageView(context);
				
				// Each thumbnail URL carries the member id and the encoded file id, and is kept as
				// the view's tag for the click handler.
				String url = HD_Data.SERVER_URL + "GetFile?MemberId=" + memberID + "&fileID=" + Uri.encode(String.valueOf(fileData.getFileId())) + "&isStream=true&isAttach=True";
				imgView.setTag(url);
				imgView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// DailogImage receives the URL's hash code as a decimal string, not the
						// URL itself.
						String imgPath = String.valueOf(v.getTag().toString().hashCode());
						DailogImage dailogImage = new DailogImage(context, R.style.CustomDailogTheme, imgPath);
				        dailogImage.show();
					}
				});
				
				imageIconLoader.DisplayImage(url, imgView, null, null, 0, false);
				
				imageLayout.addView(imgView);
			}
		}
	}
	
	private void recycleImageView() {
		imageLayout.removeAllViews();
	}
}
