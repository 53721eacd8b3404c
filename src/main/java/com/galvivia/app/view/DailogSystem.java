/*
 * Shows a system panel with app version, device details, a badge counting pending check data and
 * actions for uploading that data, deleting local files or history, and opening Wi-Fi settings.
 * Delete actions go from deleteDailog's confirmation to deleteThread, which works on a worker
 * thread and reports to deleteHandler. Upload goes through showUploadDailog to UploadCheckData,
 * whose completion refreshes the badge here and in the hosting ActivityLogin. The badge text, set
 * from the constructor argument and later by setNews, also decides whether upload may start.
 */
package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.ActivityLogin;
import com.galvivia.app.R;

import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.UploadCheckData;
import com.galvivia.app.util.Utils;

import com.galvivia.app.data.LocalSet;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DailogSystem extends Dialog implements InterfaceDailogCallBack{
	private List<OnDailogListener> onDailogListener = new LinkedList<OnDailogListener>();
	Activity context;
	LinearLayout deleteLayout;
	LinearLayout deleteContentLayout;
	LinearLayout uploadLayout;
	ImageView imgDelArrow;
	/**
	 * Its text gates the upload button, so it must always hold the current count as plain digits.
	 */
	TextView txtNewsCount;

	@SuppressLint("NewApi")
	public DailogSystem(Activity ctx, int theme, String count) {
		super(ctx, theme);
		context = ctx;
		this.setContentView(R.layout.dailog_system);
		this.setCancelable(false);
		
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// The panel takes 80% of the width and 90% of the height of the screen.
		int width = (int)(size.x * 0.8);
		int height = (int)(size.y * 0.9);  
		LinearLayout layout_main = (LinearLayout)findViewById(R.id.layout_main);
		layout_main.setLayoutParams(new FrameLayout.LayoutParams(width, height ));
		
		deleteLayout = (LinearLayout)findViewById(R.id.deleteLayout);
		deleteContentLayout = (LinearLayout)findViewById(R.id.deleteContentLayout);
		uploadLayout = (LinearLayout)findViewById(R.id.uploadLayout);
		imgDelArrow = (ImageView)findViewById(R.id.imgDelArrow);
		txtNewsCount = (TextView)findViewById(R.id.txtNewsCount);
		
		TextView txtOSVer = (TextView)findViewById(R.id.txtOSVer);
		TextView txtUDID = (TextView)findViewById(R.id.txtUDID);
		TextView txtMacAddress = (TextView)findViewById(R.id.txtMacAddress);
		TextView txtAppVer = (TextView)findViewById(R.id.txtAppVer);

		txtNewsCount.setText(count);
		// The count is compared as text, so only the exact string "0" hides the badge.
		if (count.equals("0")) {
			txtNewsCount.setVisibility(View.GONE);
		}else {
			txtNewsCount.setVisibility(View.VISIBLE);
		}
		
		// If the package lookup fails, the version field keeps its layout text.
		try {
		String appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		txtAppVer.setText(appVersionName);
		}catch (PackageManager.NameNotFoundException e) {}
		
		// Fills the info rows with the Wi-Fi MAC address, the stored uuid and the OS release.
		WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		String address = wifiMan.getConnectionInfo().getMacAddress();
		txtMacAddress.setText(address);
		txtUDID.setText(new LocalSet(context).getUuid());
		String release = Build.VERSION.RELEASE;
		txtOSVer.setText(release);
		
		uploadLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reading the badge avoids a database query; it stays correct because setNews
				// rewrites it after each upload.
				if (txtNewsCount.getText().toString().equals("0")) {
					Toast.makeText(getContext(), "無已結案之檢核表可上傳", Toast.LENGTH_SHORT).show();
				}else {
					showUploadDailog();
				}
			}
		});
		
		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap toggles the delete options panel and swaps the arrow icon to match.
				if (deleteContentLayout.getVisibility() == View.GONE) {
					deleteContentLayout.setVisibility(View.VISIBLE);
					imgDelArrow.setImageResource(R.drawable.system_btn04);
				}else {
					deleteContentLayout.setVisibility(View.GONE);
					imgDelArrow.setImageResource(R.drawable.system_btn03);
				}
			}
		});
		
		LinearLayout wifiSettingLayout = (LinearLayout)findViewById(R.id.wifiSettingLayout);
		wifiSettingLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
			}
		});
		
		ImageView imgDeleteFile = (ImageView)findViewById(R.id.imgDeleteFile);
		imgDeleteFile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 1 deletes local files only.
				deleteDailog(1);
			}
		});
		ImageView imgDeleteHistory = (ImageView)findViewById(R.id.imgDeleteHistory);
		imgDeleteHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 2 deletes check history only.
				deleteDailog(2);
			}
		});
		ImageView imgDeleteAll = (ImageView)findViewById(R.id.imgDeleteAll);
		imgDeleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flag 0 deletes both files and history.
				deleteDailog(0);
			}
		});
		
		TextView txtBack = (TextView)findViewById(R.id.txtBack);
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogSystem.this.dismiss();
			}
		});
	}
	
	public void setOnDailogListener(OnDailogListener listener)
	{
		this.onDailogListener.add(listener); // 設置要通知的物件
	}
    
    /**
     * Re-reads the count from the database after an upload and hides the badge at zero.
     */
    private void setNews(){
    	int count = SQL_DB_Adapter.getCheckDataCount(getContext());
		txtNewsCount.setText(count + "");
		if (count == 0) {
			txtNewsCount.setVisibility(View.GONE);
		}else {
			txtNewsCount.setVisibility(View.VISIBLE);
		}
    }
	
	/**
	 * Runs on the dialog's thread to close the wait dialog opened by deleteThread and confirm
	 * completion.
	 */
	Handler deleteHandler = new Handler(){
		public void handleMessage(Message msg) {
			HD_Dialog.WaitDialogDismiss();
			Toast.makeText(context, "清除完成", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * Shows a non-cancelable wait dialog before the worker starts; flag 0 runs both delete steps,
	 * 1 only the file step and 2 only the history step.
	 */
	private void deleteThread(final int flag){
		HD_Dialog.WaitDialogShowContext(context, context.getResources().getText(R.string.WaitDialogTitle1).toString(), context.getResources().getText(R.string.WaitDialogMessage).toString(), true, false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (flag == 0 || flag == 1) {
					deleteFiles();
				}
				if (flag == 0 || flag == 2) {
					SQL_DB_Adapter.deleteCheckHistoryData(context, -1);
				}
				Message msg = deleteHandler.obtainMessage();
				deleteHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Deletes each entry directly inside the app's picture folder, then removes the stored file
	 * records through deleteFileData.
	 */
	private void deleteFiles() {
		File cacheDir = Utils.getPicPath(context, "galvivia");
		File[] files = cacheDir.listFiles();
		for (File f : files) {
			f.delete();
		}
		
		SQL_DB_Adapter.deleteFileData(context, 1);
	}
	
	/**
	 * Flag 0 and 1 pick their own title and any other flag gets the history title; cancel only
	 * closes the alert.
	 */
	private void deleteDailog(final int flag) {
		String msg = "";
		if (flag == 0) {
			msg = "清除所有本機文件及歷史檢核記錄";
		}else if (flag == 1) {
			msg = "清除所有本機文件";
		}else {
			msg = "清除所有歷史檢核記錄";
		}
		
		new AlertDialog.Builder(context)
    	.setTitle(msg)
    	.setMessage("是否確定?")
    	.setPositiveButton("確定", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				deleteThread(flag);
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
			}
		})
		.show();
	}
	
	private void showUploadDailog(){
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(context);
		MyAlertDialog.setTitle("上傳檢核表");
		MyAlertDialog.setMessage("是否確定");
		DialogInterface.OnClickListener cancelClick = new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		};
		DialogInterface.OnClickListener okOpenClick = new  DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A new uploader is created for each confirmation.
				UploadCheckData uploadCheckData = new UploadCheckData(context);
				uploadCheckData.setOnViewListener(new OnViewListener() {
					@Override
					public void onComplete(Object obj) {
						// Both badges are refreshed after upload; the cast requires the dialog to
						// be opened from an ActivityLogin.
						setNews();
						((ActivityLogin)context).setNews();
					}
					
					@Override
					public void onCameraClick(View v, InterfaceDailogCallBack dailog) {}
					@Override
					public void onAttachClick(View v, InterfaceDailogCallBack dailog) {}
				});
				uploadCheckData.upload();
			}
		};
		MyAlertDialog.setPositiveButton("確定",okOpenClick);
		MyAlertDialog.setNeutralButton("取消", cancelClick);
		MyAlertDialog.show();
	}
	
	/**
	 * Required by InterfaceDailogCallBack; this dialog ignores the bitmap.
	 */
	@Override
	public void returnBitmap(Bitmap bmp) {
	}
}
