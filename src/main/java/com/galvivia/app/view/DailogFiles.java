/*
 * Shows a dialog that lists file categories from two database queries, type 0 into sysList and
 * type 1 into localList, and lets the user download either the ticked files or every file marked
 * updatable. The constructor sizes the panel, wires the views in setLayout and starts loadThread.
 * That worker fills both lists, sets update flags and posts to loadHandler, whose setList copies
 * the list chosen by optType into workList for the adapter. The download buttons take files from
 * workList through getFileList and pass them to downLoadThread. That thread reports each file
 * through progressHandler and ends through downloadHandler, which reloads the lists after a full
 * success.
 */
package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.adapter.FileListAdapter;
import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.data.FileCategoryData;
import com.galvivia.app.data.FileData;
import com.galvivia.app.data.FileForderData;
import com.galvivia.app.data.LocalSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DailogFiles extends Dialog implements InterfaceDailogCallBack{
	private List<OnDailogListener> onDailogListener = new LinkedList<OnDailogListener>();
	ProgressDialog mProgressDialog;
	FrameLayout layoutLocalFile = null;
	FrameLayout layoutSysFile = null;
	ImageView imgLocalFile = null;
	ImageView imgSysFile = null;
	View btnSearch = null;
	EditText txtKeyword = null;
	ExpandableListView listLV = null;
	List<FileCategoryData> sysList = null;
	List<FileCategoryData> localList = null;
	/**
	 * The adapter stays bound to this one list object, so later loads clear and refill it instead
	 * of replacing it.
	 */
	List<FileCategoryData> workList = new ArrayList<FileCategoryData>();
	FileListAdapter workAD = null;
	/**
	 * 1 shows localList, which is the starting tab, and 0 shows sysList; the value is also passed
	 * to the adapter.
	 */
	int optType = 1;
	int branchID = -1;
	String filiterToken = "";
	/**
	 * Built with no Looper argument, so the handler belongs to the thread that builds the dialog,
	 * and setList runs there rather than on the loader thread.
	 */
	Handler loadHandler = new Handler(){
		public void handleMessage(Message msg) {
			setList();
		}
	};
	/**
	 * arg1 is 1 when a file fails, which shows a toast; arg1 0 means every file was stored, so the
	 * lists are reloaded with the current keyword to refresh the update flags. It also clears the
	 * keep-screen-on flag set in downLoadThread.
	 */
	Handler downloadHandler = new Handler(){
		public void handleMessage(Message msg) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (msg.arg1 == 1) {
				Toast.makeText(context, "下載失敗", Toast.LENGTH_SHORT).show();
			}else {
				loadThread(txtKeyword.getText().toString().trim());
			}
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	};
	int progressValue = 0;
	/**
	 * arg1 carries the file count and arg2 the 1-based index, so the third of five files shows 3
	 * of 5; progress is capped at the maximum.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.setMessage(msg.obj.toString());
			mProgressDialog.setMax(msg.arg1);	//最大數
			if (msg.arg2 > msg.arg1) {
				mProgressDialog.setProgress(msg.arg1);
			}else {
				mProgressDialog.setProgress(msg.arg2);
			}
	    }
    };
	
	Activity context; 
	@SuppressLint("NewApi")
	public DailogFiles(Activity ctx, int theme, int branchID, String filiterToken) {
		super(ctx, theme);
		this.context = ctx;
		this.setContentView(R.layout.dailog_files);
		this.setCancelable(false);
		this.branchID = branchID;
		this.filiterToken = filiterToken;
		
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// The panel takes 80% of the width and 90% of the height; a 1280 by 800 screen gives 1024
		// by 720.
		int width = (int)(size.x * 0.8);
		int height = (int)(size.y * 0.9);  
		LinearLayout layout_main = (LinearLayout)findViewById(R.id.layout_main);
		layout_main.setLayoutParams(new FrameLayout.LayoutParams(width, height ));
		setLayout();
		// setLayout must run first because the keyword is read from txtKeyword.
		loadThread(txtKeyword.getText().toString().trim());
	}
	
	public void setOnDailogListener(OnDailogListener listener)
	{
		this.onDailogListener.add(listener); // 設置要通知的物件
	}

	/**
	 * Queries both lists on a worker thread, then marks which files can be updated. Both lists are
	 * assigned from this thread while setList reads them on the UI thread, so overlapping reloads
	 * can cross; the fields are never set back to null, so a reload started while another runs
	 * (a tab switch during the first load) does not leave the other one reading null.
	 */
	private void loadThread(final String keyword) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sysList = SQL_DB_Adapter.getFileList(getContext(), 0, keyword, branchID, filiterToken);
				localList = SQL_DB_Adapter.getFileList(getContext(), 1, keyword, branchID, filiterToken);
		    	//遠端資料設可更新
		    	for (FileCategoryData sysCategory : sysList) {
		    		for (FileForderData sysForder : sysCategory.getFileForderList()) {
		    			for (FileData sysFile : sysForder.getFileList()) {
		    				sysFile.setCanUpdate(true);
		    				sysFile.setSysLastUpdateTime(sysFile.getLastUpdateTime());
		    			}
		    		}
		    	}
		    	
		    	// Files are matched by category name, then folder name, then file id. A local file
		    	// whose time compares lower than the matching sys file's time becomes updatable;
		    	// otherwise the sys copy is marked not updatable.
		    	for (FileCategoryData localCategory : localList) {
		    		for (FileCategoryData sysCategory : sysList) {
		    			if (localCategory.getCategoryName().equals(sysCategory.getCategoryName())) {
		    				for (FileForderData localForder : localCategory.getFileForderList()) {
		    					for (FileForderData sysForder : sysCategory.getFileForderList()) {
		    						if (localForder.getForderName().equals(sysForder.getForderName())) {
		    							for (FileData localFile : localForder.getFileList()) {
		    								for (FileData sysFile : sysForder.getFileList()) {
		    									if (localFile.getFileId() == sysFile.getFileId()) {
		    										localFile.setSysLastUpdateTime(sysFile.getLastUpdateTime());
		    										if (localFile.getLastUpdateTime().compareTo(sysFile.getLastUpdateTime()) < 0) {
		    											localFile.setCanUpdate(true);
		    										}else {
		    											sysFile.setCanUpdate(false);
		    										}
		    										// Only the first sys file with the same id is used.
		    										break;
		    									}
		    								}
		    							}
		    						}
		    					}
		    				}
		    			}
		    		}
		    	}
		    	
				// Posting returns control to the dialog's thread, where setList reads the freshly
				// built lists.
				Message msg = loadHandler.obtainMessage();
				loadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private void setList(){
		
		// The first finished load creates and binds the adapter; later loads reuse it and only
		// notify it of the change.
		if (workAD == null) {
			if (optType == 0) {
				workList.addAll(sysList);
			}else {
				workList.addAll(localList);
			}
			
			workAD = new FileListAdapter(getContext(), workList);
			workAD.setOptType(optType);
			listLV.setAdapter(workAD);
		}else {
			workList.clear();
			if (optType == 0) {
				workList.addAll(sysList);
			}else {
				workList.addAll(localList);
			}
			workAD.setOptType(optType);
			workAD.notifyDataSetChanged();
		}
	}
	
	private void setLayout() {
		listLV = (ExpandableListView)findViewById(R.id.listLV);
		layoutLocalFile = (FrameLayout)findViewById(R.id.layoutLocalFile);
		layoutSysFile = (FrameLayout)findViewById(R.id.layoutSysFile);
		imgLocalFile = (ImageView)findViewById(R.id.imgLocalFile);
		imgSysFile = (ImageView)findViewById(R.id.imgSysFile);
		btnSearch = findViewById(R.id.btnSearch);
		txtKeyword = (EditText)findViewById(R.id.txtKeyword);
		layoutLocalFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already active does nothing; switching reloads both
				// lists with the current keyword.
				if (optType != 1) {
					optType = 1;
					imgLocalFile.setImageResource(R.drawable.checklist_remarks_yello);
					imgSysFile.setImageResource(R.drawable.checklist_remarks_gray);
					loadThread(txtKeyword.getText().toString().trim());
				}
			}
		});
		
		layoutSysFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (optType != 0) {
					optType = 0;
					imgLocalFile.setImageResource(R.drawable.checklist_remarks_gray);
					imgSysFile.setImageResource(R.drawable.checklist_remarks_yello);
					loadThread(txtKeyword.getText().toString().trim());
				}
			}
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadThread(txtKeyword.getText().toString().trim());
			}
		});
		
		TextView txtUpdate = (TextView)findViewById(R.id.txtUpdate);
		txtUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<FileData> tmpList = getFileList(false);
				// With nothing ticked, a toast is shown and no download starts.
				if (tmpList.size() == 0) {
					Toast.makeText(context, "請先勾選要更新的檔案", Toast.LENGTH_SHORT).show();
				}else {
					downLoadThread(tmpList);
				}
			}
		});
		
		TextView txtUpdateAll = (TextView)findViewById(R.id.txtUpdateAll);
		txtUpdateAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This list may be empty, in which case the download thread finishes at once with
				// success and triggers a reload.
				downLoadThread(getFileList(true));
			}
		});
		
		TextView txtBack = (TextView)findViewById(R.id.txtBack);
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogFiles.this.dismiss();
			}
		});
	}
	
	/**
	 * With allFlag true it collects every updatable file in workList, and with false every
	 * selected file; an empty workList gives an empty list.
	 */
	private List<FileData> getFileList(Boolean allFlag){
		List<FileData> tmpList = new ArrayList<FileData>();
		if (workList != null && workList.size() != 0) {
    		for (FileCategoryData category : workList) {
    			for (FileForderData forder : category.getFileForderList()) {
    				for (FileData fileData : forder.getFileList()) {
    					if (allFlag) {
    						if (fileData.getCanUpdate()) {
    							tmpList.add(fileData);
    						}
    					}else {
    						if (fileData.getSelected()) {
    							tmpList.add(fileData);
    						}
    					}
    				}
    			}
			}
		}
		return tmpList;
	}

	private void downLoadThread(final List<FileData> fileList) {
		// Keeps the screen on while files download; downloadHandler clears the flag.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	// The progress dialog is created on first use and reused, and its progress is reset to
    	// zero for each run.
    	if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setTitle("下載文件");
			mProgressDialog.setMessage("請稍候...");
			mProgressDialog.setMax(1);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
		}
		progressValue = 0;
		mProgressDialog.setProgress(progressValue);
		mProgressDialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// One message ends the run; the loop returns right after sending it on failure, so
				// it is sent only once.
				Message msg = downloadHandler.obtainMessage();
				
				LocalSet locSet = new LocalSet(context);
				int memberID = locSet.getUserData().getMemberID();
				HttpAdapter httpAdapter = new HttpAdapter(context);
				int count = fileList.size();
				int idx = 0;
				for (FileData fileData : fileList) {
					idx ++;
					
					Message procMsg = progressHandler.obtainMessage();
					procMsg.obj = fileData.getName();
					procMsg.arg1 = count;
					procMsg.arg2 = idx;
					progressHandler.sendMessage(procMsg);
					
					// The first failed download stops the run, and files stored before it keep
					// their updated records.
					Boolean result = httpAdapter.getFile(memberID, fileData.getFileId(), fileData.getName());
					if (!result) {
						msg.arg1 = 1;
						downloadHandler.sendMessage(msg);
						return;
					}
					
					// Copying the sys time into the local time before saving makes the next reload
					// compare them as equal, so the file is no longer flagged.
					fileData.setLastUpdateTime(fileData.getSysLastUpdateTime());
					
					SQL_DB_Adapter.insertFileData(context, fileData);
				}
				
				msg.arg1 = 0;
				downloadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	
	/**
	 * Required by InterfaceDailogCallBack; this dialog ignores the bitmap.
	 */
	@Override
	public void returnBitmap(Bitmap bmp) {
	}
}
