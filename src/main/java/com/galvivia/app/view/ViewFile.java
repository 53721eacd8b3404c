/*
 * A list row for one file inside a folder. It shows the file name and a tick box, toggles the
 * file's selection, and keeps the folder's selected flag in step, telling the registered
 * OnViewListeners whenever that flag changes. For an updatable file, the update button downloads
 * it on a background thread behind a wait dialog. downloadHandler then, on the UI thread, records
 * the new update time in the local database and can open the file, which is handed to an external
 * viewer as a PDF.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.Utils;

import com.galvivia.app.data.FileData;
import com.galvivia.app.data.FileForderData;
import com.galvivia.app.data.LocalSet;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class ViewFile extends LinearLayout {
	Context context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	ImageView imgCheck = null;
	TextView txtUpdate = null;
	/**
	 * 0 makes open download an updatable file first; any other value always opens the local copy
	 * directly.
	 */
	int optType = 0;
	FileForderData fileForderData;
	FileData fileData;
	/**
	 * Listeners are only ever added; each one hears about every change to the folder's selected
	 * flag.
	 */
	private List<OnViewListener> onViewListener = new LinkedList<OnViewListener>();
	
	public ViewFile(Context ctx, int type, FileForderData forderData, FileData data) {
		super(ctx);

		this.context = ctx;
		fileForderData = forderData;
		fileData = data;
		optType = type;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = layoutInflater.inflate(R.layout.view_file, this);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		TextView txtFileName = (TextView) findViewById(R.id.txtFileName);
		imgCheck = (ImageView) findViewById(R.id.imgCheck);

		txtFileName.setText(fileData.getName());
		setImage();
	
		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fileData.setSelected(!fileData.getSelected());
				setImage();
				
				// Unticking a file while the folder is marked selected clears the folder flag.
				// Otherwise, when getAllSelected returns true, the flag is set. Listeners are
				// notified in both cases so the parent can redraw the folder checkbox.
				if(fileForderData.getSelected() && !fileData.getSelected()) {
					fileForderData.setSelected(false);					
					for(OnViewListener listener: onViewListener) {
						listener.onComplete(null); //通知選取狀態資料有變動，通知父窗更新checkbox                 
					}
				} else if(fileForderData.getAllSelected()) {
					fileForderData.setSelected(true);					
					for(OnViewListener listener: onViewListener) {
						listener.onComplete(null); //通知選取狀態資料有變動，通知父窗更新checkbox                 
					}
				}				
			}
		});
		
		txtUpdate = (TextView) findViewById(R.id.txtUpdate);
		// A file that cannot be updated hides the update button, so that button triggers a
		// download only for updatable files.
		if (fileData.getCanUpdate()) {
			txtUpdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					downLoadThread(false);
				}
			});
		} else {
			txtUpdate.setVisibility(View.GONE);
		}
		
		TextView txtOpen = (TextView) findViewById(R.id.txtOpen);
		txtOpen.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With optType 0, an updatable file is downloaded before it opens, so the viewer
				// gets the newer copy. In every other case the existing local file is opened.
				if (optType == 0) {
					if (fileData.getCanUpdate()) {
						downLoadThread(true);
					} else {
						opanFile();
					}
				} else {
					opanFile();	
				}
				
			}
		});
	}


	/**
	 * Used when inflating from XML, this constructor sets up only the base layout; the file data,
	 * views and click handling come only from the four-argument constructor.
	 */
	public ViewFile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//設定監聽事件 
	public void setOnViewListener(OnViewListener listener) {
		onViewListener.add(listener);
	}

	private void setImage() {
		if (fileData.getSelected()) {
			imgCheck.setImageResource(R.drawable.bnt_tickbox_s);
		} else {
			imgCheck.setImageResource(R.drawable.bnt_tickbox);
		}
	}

	private void downLoadThread(final Boolean openFileFlag) {
		// The wait dialog opens before the thread starts and is closed in downloadHandler whether
		// or not the download succeeded.
		HD_Dialog.WaitDialogShowContext(context,
				context.getResources().getText(R.string.WaitDialogTitle).toString(),
				context.getResources().getText(R.string.WaitDialogMessage).toString(), true, false);
		
		new Thread(new Runnable() {
			@Override
			public void run() {				
				LocalSet locSet = new LocalSet(context);
				// The request combines the logged-in member's ID from local settings with the
				// file's ID and name.
				int memberID = locSet.getUserData().getMemberID();
				
				HttpAdapter httpAdapter = new HttpAdapter(context);
				Boolean result = httpAdapter.getFile(memberID, fileData.getFileId(), fileData.getName());
				
				Message msg = downloadHandler.obtainMessage();
				// arg1 holds success (1) or failure (0), and arg2 holds whether to open the file
				// afterwards.
				msg.arg1 = result ? 1 : 0;
				msg.arg2 = openFileFlag ? 1 : 0;;
				downloadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	Handler downloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HD_Dialog.WaitDialogDismiss();
			
			if (msg.arg1 == 0) {
				Toast.makeText(context, "下載失敗", Toast.LENGTH_SHORT).show();
			} else {
				// On success the local update time takes the server's value, the file is marked
				// current and saved, and the update button is hidden so it is not offered again.
				fileData.setLastUpdateTime(fileData.getSysLastUpdateTime());
				fileData.setCanUpdate(false);
				SQL_DB_Adapter.insertFileData(context, fileData);
				
				txtUpdate.setVisibility(View.GONE);
				
				if (msg.arg2 == 1) {
					opanFile();
				}
			}
		}
	};
	
	private void opanFile() {
		// The local name is the file ID followed by the file name, in the "galvivia" picture
		// folder; for example, ID 12 and name a.pdf give 12a.pdf.
		File file = new File(Utils.getPicPath(context, "galvivia"), fileData.getFileId() + fileData.getName());
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/pdf");
		// FLAG_ACTIVITY_NO_HISTORY keeps the viewer off the back stack once the user leaves it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		context.startActivity(intent);
	}
}
