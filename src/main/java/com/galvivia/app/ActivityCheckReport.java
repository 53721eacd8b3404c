/*
 * Shows a finished inspection's answered questions, optional total score, photo thumbnails and
 * signature rows, then lets the user close the check. onCreate reads the branch and check data
 * from the launching intent and fills the header. loadThread shows a wait dialog while a
 * background thread posts to loadHandler, which builds the list, signature and image rows on the
 * UI thread. The report and signature panels share one screen and are toggled by showSignature and
 * checkLayoutFinish. Signature changes rewrite checkData through SQL_DB_Adapter, and confirming
 * the close updates the schedule and check status before finishing.
 */
package com.galvivia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.adapter.CheckReportListAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.Utils;

import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CheckImageData;
import com.galvivia.app.data.CheckSignatureData;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageDefFormData;
import com.galvivia.app.data.QueryBrancheData;

import com.galvivia.app.view.DailogImage;
import com.galvivia.app.view.InterfaceDailogCallBack;
import com.galvivia.app.view.OnViewListener;
import com.galvivia.app.view.ViewSignatureItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCheckReport extends FragmentActivity {

	InterfaceDailogCallBack dailogCallBack = null;
	
	LinearLayout layoutMain = null;
	LinearLayout layoutReport = null;
	LinearLayout layoutSignature = null;
	LinearLayout layoutSignatureItems = null;
	LinearLayout layoutImageItems = null;
	ImageView imgSignature = null;
	TextView txtTotalScore = null;
	TextView txtLabelTotalScore = null;
	ListView listLV = null;
	CheckReportListAdapter workAD = null;
	PackageDefFormData defFormData = null;
	QueryBrancheData queryBrancheData = null;
	int memberId;
	CheckData checkData = null;
	/**
	 * One layout-params object is shared by every thumbnail that loadImageItems adds, so each
	 * image is sized to wrap its own content.
	 */
	FrameLayout.LayoutParams fp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

	@Override
	protected void onResume() {
		LocalSet locSet = new LocalSet(getApplicationContext());
		// When the stored login date no longer passes the check, the date is cleared and saved,
		// and the activity finishes with result code 99 so the caller can react to the expired
		// login; super.onResume still runs afterwards as Android requires.
		if (!locSet.checkLoginDate()) {	// 檢查登入日期
			locSet.setLoginDate("");
			locSet.saveLocalSet();
			this.setResult(99);
			this.finish();
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_check_report);

		Intent intent = this.getIntent();
		// checkData and queryBrancheData are dereferenced right below, so the launching intent
		// must supply them or onCreate throws.
		defFormData = (PackageDefFormData) intent.getSerializableExtra("defFormData");
		queryBrancheData = (QueryBrancheData) intent.getSerializableExtra("queryBrancheData");
		checkData = (CheckData) intent.getSerializableExtra("checkData");

		listLV = (ListView) this.findViewById(R.id.listLV);
		HorizontalScrollView scrollViewImageItems = (HorizontalScrollView) this.findViewById(R.id.scrollViewImageItems);

		layoutMain = (LinearLayout) this.findViewById(R.id.layoutMain);
		layoutReport = (LinearLayout) this.findViewById(R.id.layoutReport);
		layoutSignature = (LinearLayout) this.findViewById(R.id.layoutSignature);
		layoutSignatureItems = (LinearLayout) this.findViewById(R.id.layoutSignatureItems);
		layoutImageItems = (LinearLayout) this.findViewById(R.id.layoutImageItems);
		txtLabelTotalScore = (TextView) this.findViewById(R.id.txtLabelTotalScore);
		txtTotalScore = (TextView) this.findViewById(R.id.txtTotalScore);
		TextView txtTitleContent = (TextView) this.findViewById(R.id.txtTitleContent);


		// 沒有總得分功能
		if (checkData.getScoreTypeID() == 1) {
			txtLabelTotalScore.setVisibility(View.GONE);
			txtTotalScore.setVisibility(View.GONE);
		}
		else {
			txtTotalScore.setText(checkData.getTotalScoreFun() + "");	
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		LocalSet locSet = new LocalSet(getApplicationContext());
		memberId = locSet.getUserData().getMemberID();
		// The branch ID and name are joined with no separator, followed by the current time to the
		// minute and the logged-in user's display name.
		txtTitleContent.setText(queryBrancheData.getBranchID() + queryBrancheData.getName() + "    日期: " + sdf.format(new Date()) + "    檢核人員: " + locSet.getUserData().getDisplayName());

		imgSignature = (ImageView) this.findViewById(R.id.imgSignature);
		imgSignature.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With score type 1 and unanswered questions, a confirmation dialog comes first;
				// in every other case the signature panel opens directly.
				if (checkData.getScoreTypeID() == 1 && checkData.getQuestionComplete() == false) // 沒總得分功能
					showSignatureDailog();
				else
					showSignature();
			}
		});

		ImageView imgBack  = (ImageView) this.findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkLayoutFinish() == true)
					ActivityCheckReport.this.finish();
			}
		});

		ImageView imgSignatureOK  = (ImageView) this.findViewById(R.id.imgSignatureOK);
		imgSignatureOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// layoutSignatureItems always ends with one blank ViewSignatureItem, so a child
				// count of 1 means no signature has been captured yet.
				if (layoutSignatureItems.getChildCount() == 1) 
					Toast.makeText(getApplicationContext(), "尚未簽名" , Toast.LENGTH_SHORT).show();
				else
					showUploadDailog(); 
			}
		});

		// 開啟呼叫畫面
		loadThread();

		// The image strip is hidden when there are no photos, leaving layoutImageItems empty.
		if (checkData.getImageItems().size() == 0) {
			scrollViewImageItems.setVisibility(View.GONE);
		}
	}

	/**
	 * The wait dialog opens on the UI thread, the worker thread only sleeps and posts, and the
	 * view building happens in loadHandler back on the UI thread.
	 */
	private void loadThread() {
		HD_Dialog.WaitDialogShowContext(this, getResources().getText(R.string.WaitDialogTitle1).toString(), getResources().getText(R.string.WaitDialogMessage).toString(), true, false);	// 對話框

		// 開啟Thread執行
		new Thread(new Runnable() {
			@Override
			public void run() {
				HD_Dialog.Delay(500);	// 延遲

				Message msg = loadHandler.obtainMessage();
				loadHandler.sendMessage(msg);
			} //run
		}).start();// 開始執行thread

	}

	/**
	 * Created as a field during construction, so this Handler binds to the main thread's looper
	 * and handleMessage may touch views.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The list adapter is built only from questions that were already answered.
			workAD = new CheckReportListAdapter(ActivityCheckReport.this, checkData.getAlreadyQuestionItems());
			listLV.setAdapter(workAD);

			loadSignatureItems();
			loadImageItems();

			HD_Dialog.WaitDialogDismiss();	// 結束對話框
		}; //handleMessage
	};

	private void loadImageItems() {
		// Thumbnails are read from the "galvivia_catch" picture folder; each ImageView keeps the
		// bare file name as its tag so a tap can open that file in DailogImage.
		String imgPath = Utils.getPicPath(getApplicationContext() , "galvivia_catch") + "/";
		for (CheckImageData checkImageData : checkData.getImageItems()) {
			String fn = imgPath + checkImageData.getFN();

			Bitmap bmp = Utils.reSize(fn , 300); //縮圖後的比較小圖
			ImageView img = new ImageView(getApplicationContext());
			img.setTag(checkImageData.getFN());
			img.setPadding(5, 5, 5, 5);

			img.setLayoutParams(fp);
			img.setScaleType(ImageView.ScaleType.FIT_CENTER);
			img.setAdjustViewBounds(true);
			img.setImageBitmap(bmp);
			img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DailogImage dailogImage = new DailogImage(ActivityCheckReport.this, R.style.CustomDailogTheme, v.getTag().toString());
					dailogImage.show();
				}
			});

			layoutImageItems.addView(img);
		}
	}

	/**
	 * Existing signatures come first, each wired to onSignatureViewListener so captures and
	 * removals update checkData.
	 */
	private void loadSignatureItems() {
		for (CheckSignatureData checkSignatureData : checkData.getCheckSignatureList()) {
			ViewSignatureItem viewSignatureItem = new ViewSignatureItem(ActivityCheckReport.this);
			viewSignatureItem.setCheckSignatureData(checkSignatureData);
			viewSignatureItem.setOnViewListener(onSignatureViewListener);
			layoutSignatureItems.addView(viewSignatureItem);
		}

		// The trailing blank item is the slot for the next signature; onCameraClick appends a new
		// one each time it is used.
		ViewSignatureItem viewSignatureItem = new ViewSignatureItem(ActivityCheckReport.this);
		layoutSignatureItems.addView(viewSignatureItem);
		viewSignatureItem.setOnViewListener(onSignatureViewListener);
	}

	/**
	 * On the report panel this sets the result with the current checkData and allows finishing. On
	 * the signature panel it only switches back to the report and returns false, so the first back
	 * press from signing never leaves the activity.
	 */
	private boolean checkLayoutFinish() {
		boolean canFinish = false;
		if (layoutReport.getVisibility() == View.VISIBLE) {
			Intent intent = new Intent();
			intent.putExtra("checkData", checkData);
			this.setResult(HD_Data.FUN_CHECK_REPORT_RESULT, intent);
			canFinish = true;
		}
		else {
			layoutReport.setVisibility(View.VISIBLE);
			layoutSignature.setVisibility(View.GONE);
			imgSignature.setVisibility(View.VISIBLE);
			// Only score type 0 gets the total restored; showSignature hid it for every type.
			if (checkData.getScoreTypeID() == 0) {
				txtLabelTotalScore.setVisibility(View.VISIBLE);
				txtTotalScore.setVisibility(View.VISIBLE);
			}
		}
		return canFinish;
	}

	/**
	 * The report, the total score and the signature button are hidden together so only the signing
	 * panel remains.
	 */
	private void showSignature() {
		layoutReport.setVisibility(View.GONE);
		layoutSignature.setVisibility(View.VISIBLE);
		txtLabelTotalScore.setVisibility(View.GONE);
		txtTotalScore.setVisibility(View.GONE);
		imgSignature.setVisibility(View.GONE);
	}

	private void showSignatureDailog()
	{
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		MyAlertDialog.setTitle("尚有題項未檢核");
		MyAlertDialog.setMessage("是否繼續執行簽名作業");

		// Cancelling does nothing and leaves the report panel in place.
		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		DialogInterface.OnClickListener okOpenClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				showSignature(); 
			}
		};

		MyAlertDialog.setPositiveButton("確定", okOpenClick);
		MyAlertDialog.setNeutralButton("取消", cancelClick);
		MyAlertDialog.show();
	}
	
	private void showUploadDailog()
	{
		AlertDialog.Builder MyAlertDialog = new AlertDialog.Builder(this);
		MyAlertDialog.setTitle("結案");
		MyAlertDialog.setMessage("是否確定");

		DialogInterface.OnClickListener cancelClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		};

		DialogInterface.OnClickListener okOpenClick = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 計算分數後計入
				double score = checkData.getTotalScoreFun();	// 計算分數
				
				// 更新已排程工作狀態
				SQL_DB_Adapter.updatePersonalScheduleStatus(getApplicationContext(), checkData.getBranchID(), checkData.getDivisionID(), checkData.getFormID(), checkData.getScoreSNO(), checkData.getLastFinishTime(), score);
				
				// The schedule update above received the finish time as it was before this line
				// replaces it with the current time to the second.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				checkData.setLastFinishTime(sdf.format(new Date()));
				// The check is stored with status 1 after the new finish time is set, so the saved
				// record carries it.
				SQL_DB_Adapter.updateCheckDataStatus(getApplicationContext(), checkData,1); 
				
				// FUN_UPLOAD_SUCCESS replaces any result set earlier by checkLayoutFinish.
				setResult(HD_Data.FUN_UPLOAD_SUCCESS);
				ActivityCheckReport.this.finish();
			}
		};

		MyAlertDialog.setPositiveButton("確定", okOpenClick);
		MyAlertDialog.setNeutralButton("取消", cancelClick);
		MyAlertDialog.show();
	}

	// 當按下鍵盤時執行
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is intercepted; returning false without calling super keeps
		// the activity open when checkLayoutFinish merely switched panels.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (checkLayoutFinish() == false)
				return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	// 儲存考核資料
	private void saveCheckData()
	{
		// The whole checkData, including its current signature list, is written again after every
		// signature change.
		SQL_DB_Adapter.insertCheckData(getApplicationContext(), checkData);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Applies the slide animation whenever a launched activity returns here.
		overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);    
	}

	OnViewListener onSignatureViewListener = new OnViewListener() {
		@Override
		public void onComplete(Object o) {
		}

		@Override
		public void onCameraClick(View v, InterfaceDailogCallBack dailogCallBack) {
			ViewSignatureItem signatureView = (ViewSignatureItem) v;

			// The captured signature's data is appended and saved at once, then a fresh blank item
			// is added so one empty slot always stays last.
			checkData.getCheckSignatureList().add(signatureView.getCheckSignatureData());
			saveCheckData();

			ViewSignatureItem viewSignatureItem = new ViewSignatureItem(ActivityCheckReport.this);
			layoutSignatureItems.addView(viewSignatureItem);
			viewSignatureItem.setOnViewListener(onSignatureViewListener);
		}

		@Override
		public void onAttachClick(View v, InterfaceDailogCallBack dailogCallBack) {
			ViewSignatureItem viewSignatureItem = (ViewSignatureItem) v;

			// Removes the first entry whose file name matches the view's; the loop stops right
			// after removing, so iteration never continues over the changed list.
			for (CheckSignatureData checkSignatureData: checkData.getCheckSignatureList()) {
				if (checkSignatureData.getFN().equals(viewSignatureItem.getCheckSignatureData().getFN())) {
					checkData.getCheckSignatureList().remove(checkSignatureData);
					break;
				}
			}

			// Saving runs even when no entry matched, rewriting the unchanged data.
			saveCheckData();
		}
	};


}
