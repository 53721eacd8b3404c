/*
 * Runs one checklist session for a form and branch. The code loads a stored CheckData on a
 * background thread, or builds a new one, then shows three views of it: the categories in a
 * vertical list, the selected category's subcategories as horizontal tabs, and the questions in a
 * group list. checkData is the state every handler shares. Category and tab clicks change its
 * selection and expansion flags, the memo dialog and the report screen write back into it, and
 * saveCheckData stores it through SQL_DB_Adapter. categoriesAD and groupAD exist only after
 * loadHandler has run. Camera and gallery results are resized and passed to the dialog callback
 * that asked for them.
 */
package com.galvivia.app;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.adapter.CheckCategoriesListAdapter;
import com.galvivia.app.adapter.CheckGroupListAdapter;
import com.galvivia.app.adapter.OnADListener;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.Utils;

import com.galvivia.app.data.CheckCategoriesData;
import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CheckSubCategoriesData;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageDefFormData;
import com.galvivia.app.data.PackageScoreHeadData;
import com.galvivia.app.data.QueryBrancheData;

import com.galvivia.app.view.DailogCheckHistory;
import com.galvivia.app.view.DailogCheckMemo;
import com.galvivia.app.view.DailogFiles;
import com.galvivia.app.view.DailogTrackEvent;
import com.galvivia.app.view.InterfaceDailogCallBack;
import com.galvivia.app.view.OnDailogListener;
import com.galvivia.app.view.ViewSubCategories;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActivityCheck extends FragmentActivity{

	/**
	 * Set by the group adapter's camera or attach event just before the picker activity starts;
	 * onActivityResult hands the resulting bitmap to it once and then clears it, so a later result
	 * cannot reach an old dialog.
	 */
	InterfaceDailogCallBack dailogCallBack = null;
	
	LinearLayout layoutMain = null;
	/**
	 * Its width decides how wide each subcategory tab is in addSubcategories.
	 */
	HorizontalScrollView layoutContent = null;
	LinearLayout layoutSubcategories = null;
	TextView txtSingleItem = null;
	TextView txtMemo = null;
	TextView txtReport = null;
	ImageView imgOption = null;
	
	ListView listCategoriesLV = null;
	/**
	 * Category and group adapters are rebuilt in loadHandler, so they stay null until loading
	 * finishes.
	 */
	CheckCategoriesListAdapter categoriesAD = null;
	ListView listGroupLV = null;
	CheckGroupListAdapter groupAD = null;
	
	Boolean singleItemFlag = true;  	// false:全部展開    true:單筆顯示
	
	PackageDefFormData defFormData = null;
	QueryBrancheData queryBrancheData = null;
	/**
	 * Either read back from the database or built fresh in loadThread; every click handler reads
	 * and changes this one object.
	 */
	CheckData checkData = null;
	
	// Camera 使用
	Uri imageUri = null;
	
	int memberId;		//當前登入id
	
	/**
	 * When LocalSet reports the login date as no longer valid, the code clears the date, saves it,
	 * returns result code 99 to the caller and finishes; super.onResume still runs afterwards.
	 */
	@Override
    protected void onResume() {
		LocalSet locSet = new LocalSet(getApplicationContext());
		if(!locSet.checkLoginDate()){
			locSet.setLoginDate("");
			locSet.saveLocalSet();
			setResult(99);
			finish();
		}
		super.onResume();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both extras are cast without a null check, and their values are used at once for the
		// titles, so the starting intent must carry defFormData and QueryBrancheData.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check);
		
		Intent intent = getIntent();
		defFormData = (PackageDefFormData)intent.getSerializableExtra("defFormData");
		queryBrancheData = (QueryBrancheData)intent.getSerializableExtra("QueryBrancheData");
		
		layoutMain = (LinearLayout)findViewById(R.id.layoutMain);
		layoutContent = (HorizontalScrollView)findViewById(R.id.layoutContent);
		layoutSubcategories = (LinearLayout)findViewById(R.id.layoutSubcategories);
		listGroupLV = (ListView)findViewById(R.id.listGroupLV);
		listCategoriesLV = (ListView)findViewById(R.id.listCategoriesLV);
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		TextView txtBranchsTitle = (TextView)findViewById(R.id.txtBranchsTitle);
		txtSingleItem = (TextView)findViewById(R.id.txtSingleItem);
		txtMemo = (TextView)findViewById(R.id.txtMemo);
		txtReport = (TextView)findViewById(R.id.txtReport);
		
		LocalSet locSet = new LocalSet(getApplicationContext());
		memberId = locSet.getUserData().getMemberID();
		
		txtTitle.setText(defFormData.getName());
		txtBranchsTitle.setText(String.valueOf(queryBrancheData.getBranchID())+queryBrancheData.getName()+"\n檢核人員: "+locSet.getUserData().getDisplayName());
		
		// Flips between single-item and expand-all modes, tells the group adapter, swaps the
		// button label and then resets the screen to the first category through
		// setCategoriesItem(0).
		txtSingleItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				singleItemFlag = !singleItemFlag;
				groupAD.setSingleItemFlag(singleItemFlag);
        		if(singleItemFlag){
        			txtSingleItem.setText("檢核展開");
        			checkData.setExpandAll(true);
        		}else{
        			txtSingleItem.setText("單筆顯示");
        		}
        		setCategoriesItem(0);
			}
		});
		// Saves first so the current answers are stored before the memo dialog opens; the memo
		// typed there is only held in checkData until the next save.
		txtMemo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCheckData();
				showMemoDialog();
			}
		});
		// Sends the form, the branch and the current checkData to the report screen; the
		// signatures it returns are merged back in onActivityResult.
		txtReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
        		Intent intent = new Intent();
				intent.putExtra("defFormData", defFormData);
				intent.putExtra("queryBrancheData", queryBrancheData);
				intent.putExtra("checkData", checkData);
        		intent.setClass(ActivityCheck.this, ActivityCheckReport.class);
				startActivityForResult(intent, 0);
				overridePendingTransition(R.anim.anim_left, R.anim.anim_back_left);
			}
		});
		imgOption = (ImageView)findViewById(R.id.imgOption);
		imgOption.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
        		showPopuptWindow();
			}
		});
		ImageView imgBack = (ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new OnClickListener() { 
			public void onClick(View v) {
				saveCheckData();
        		finish();
			}
		});
		
		loadThread();
	}
	/**
	 * insertCheckData is called with the whole object each time; here it is reached from the back
	 * image, the back key, the memo button and group-item events.
	 */
	private void saveCheckData() {
		SQL_DB_Adapter.insertCheckData(getApplicationContext(), checkData);
	}
	/**
	 * Shows a wait dialog, fills checkData off the main thread and then posts an empty message, so
	 * that loadHandler dismisses the dialog and builds the views on the thread that owns them.
	 */
	private void loadThread() {
		HD_Dialog.WaitDialogShowContext(this, getResources().getText(R.string.WaitDialogTitle1).toString(), getResources().getText(R.string.WaitDialogMessage).toString(), true, false);
        new Thread(new Runnable() {
            public void run() {
            	// A saved session is looked up by form id, branch id and ScoreSNO; only when none
            	// exists is a new one assembled from the question list.
            	checkData = SQL_DB_Adapter.getCheckData(getApplicationContext(), defFormData.getFormID(), queryBrancheData.getBranchID(), queryBrancheData.getScoreSNO());
            	if(checkData == null){
            		checkData = SQL_DB_Adapter.getQuestionList(getApplicationContext(), defFormData.getFormID(), defFormData.getScoreTypeID());
            		checkData.setFormID(defFormData.getFormID());
                	checkData.setScoreTypeID(defFormData.getScoreTypeID());
                	checkData.setBranchID(queryBrancheData.getBranchID());
                	checkData.setScoreSNO(queryBrancheData.getScoreSNO());
                	checkData.setOrgTotalScore(queryBrancheData.getTotalScore());
                	//設定agentID
                	if(memberId!=queryBrancheData.getUserId() && queryBrancheData.getUserId()!=-1){
                		checkData.setAgentID(memberId);
                	}else{
                		checkData.setAgentID(-1);
                	}
                	checkData.setDivisionID(queryBrancheData.getDivisionId());
                	checkData.setLastFinishTime(queryBrancheData.getLastFinishTime());
                	
                	// userId is the score head's creator only when a score head exists and the
                	// form's CyclePeerUnit is above 0; in every other case it is the logged-in
                	// member.
                	PackageScoreHeadData scoreHeadData = SQL_DB_Adapter.getScoreHeadByScoreSNO(getApplicationContext(), queryBrancheData.getScoreSNO());
                	
                	if(scoreHeadData!=null){
                		if(defFormData.getCyclePeerUnit()<=0){
	                		checkData.setUserId(memberId);
	                	}else{
	                		checkData.setUserId(scoreHeadData.getCreateUserID());
	                	}
                	}else{
                		checkData.setUserId(memberId);
                	}
                	
                	// The second pattern replaces the first, so the start time is stored with date
                	// and time down to seconds.
                	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); 
                	sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                	checkData.setStartTime(sdf.format(new Date()));
                	checkData.setCheckDate(queryBrancheData.getScheduleDay());
                	checkData.setLastUpdate("1900/1/1");
            	}
            	// Set on both paths, so a loaded session also opens fully expanded.
            	checkData.setExpandAll(true);
            	
            	Message msg = loadHandler.obtainMessage();
            	loadHandler.sendMessage(msg);
            }
        }).start();
	}		
	/**
	 * Created during activity construction on the main thread, so handleMessage runs on the UI
	 * thread after the loader's message.
	 */
	Handler loadHandler = new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
        	HD_Dialog.WaitDialogDismiss();
        	// Adapter Category採用Context	Category增加點擊事件  
        	if(checkData.getCheckCategoriesList().size()>0){
        		checkData.getCheckCategoriesList().get(0).setSelected(true);
            	addSubcategories(checkData.getCheckCategoriesList().get(0));
        	}
        	categoriesAD = null;
    		categoriesAD = new CheckCategoriesListAdapter(getApplicationContext(), checkData.getCheckCategoriesList());
        	listCategoriesLV.setAdapter(categoriesAD);
        	// The adapter's listener collection is emptied before the listener is added, so
        	// category clicks reach setCategoriesItem through this single listener.
        	categoriesAD.getOnADListener().clear();
        	categoriesAD.setOnADListener(new OnADListener() {
				public void onItemClick(Object obj) { }
				public void onItemClick(int position) {
					setCategoriesItem(position);
				}
				public void onCameraClick(InterfaceDailogCallBack dailogCallBack) { }
				public void onAttachClick(InterfaceDailogCallBack dailogCallBack) { }
			});
        	
        	// Adapter GroupList採用Activity Reference	GroupChild增加點擊事件  
        	groupAD = null;
        	// Given the activity itself rather than the application context, and the whole
        	// checkData rather than one list, because it drives the question rows.
        	groupAD = new CheckGroupListAdapter(ActivityCheck.this, checkData);
        	listGroupLV.setAdapter(groupAD);
        	
        	groupAD.getOnADListener().clear();
        	// Group events: the object click saves the session, and the camera and attach clicks
        	// store the requesting dialog's callback before launching the picker.
        	groupAD.setOnADListener(new OnADListener() {
				public void onItemClick(Object obj) { 
					saveCheckData();
				}
				public void onItemClick(int position) {}
				public void onCameraClick(InterfaceDailogCallBack dailogCallBack) {
					ActivityCheck.this.dailogCallBack = dailogCallBack;
					camera();
				}
				public void onAttachClick(InterfaceDailogCallBack dailogCallBack) {
					ActivityCheck.this.dailogCallBack = dailogCallBack;
					attach();
				}
			});
        }
    };
    /**
     * Built once on the first menu tap and reused on later taps.
     */
    PopupWindow mPopupWindow = null;
    /**
     * Rebuilds the tab row for one category and selects its first tab. Each tab is a fifth of the
     * content width when there are five or more, otherwise an equal share. For example, 1000 px
     * with 3 tabs gives 333 each, and with 7 tabs gives 200 each, so the row scrolls sideways.
     * With no subcategories, the width stays whole but no tab is added.
     */
    private void addSubcategories(CheckCategoriesData checkCategoriesData) {
    	layoutSubcategories.removeAllViews();
    	int idx = 0;
    	int itemWidth = layoutContent.getWidth();
    	if(checkCategoriesData.getCheckSubCategoriesList().size()>0){
    		if(checkCategoriesData.getCheckSubCategoriesList().size() >= 5){
    			itemWidth = layoutContent.getWidth()/5;
    		}else{
    			itemWidth = layoutContent.getWidth()/checkCategoriesData.getCheckSubCategoriesList().size();
    		}
    	}
    	for(CheckSubCategoriesData item : checkCategoriesData.getCheckSubCategoriesList()){
    		// Only the first tab (idx 0) starts selected, so the highlight matches
    		// setCategoriesItem, which expands that same first subcategory.
    		item.setSelected(idx==0?true:false);
    		ViewSubCategories viewSubCategories = new ViewSubCategories(getApplicationContext(), item, itemWidth);
    		viewSubCategories.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the highlight on every tab in the row, then marks the tapped one,
					// expands its subcategory and scrolls the group list to its position.
					for(int i=0;i<layoutSubcategories.getChildCount();i++){
						ViewSubCategories tmpView = (ViewSubCategories)layoutSubcategories.getChildAt(i);
						tmpView.setViewSelected(false);
					}
					((ViewSubCategories) v).setViewSelected(true);
					((ViewSubCategories) v).getCheckSubCategoriesData().setExpandAll(true);
					groupAD.notifyDataSetChanged();
					int possition = checkData.getPositionBySubCategoriesID(((ViewSubCategories) v).getCheckSubCategoriesData().getSubcategoryID());
					// In single-item mode, the adapter is also told which position is the main
					// one, so it shows that subcategory.
					if(singleItemFlag){
						groupAD.setMainPossition(possition);
					}
					groupListViewMoveToPossition(possition);
				}
			});
    		idx++;
    		layoutSubcategories.addView(viewSubCategories);
    	}
    }
    /**
     * position must be a valid index into the category list. All categories are deselected, the
     * chosen one is selected, its tabs are rebuilt, and the group list jumps to its first
     * subcategory.
     */
    private void setCategoriesItem(int position){
    	// Returns early on no categories, and after the tabs on a category with no subcategories.
    	if(checkData.getCheckCategoriesList().size()==0)return;
    	for(CheckCategoriesData item : checkData.getCheckCategoriesList()){
    		item.setSelected(false);
    	}
		checkData.getCheckCategoriesList().get(position).setSelected(true);
		categoriesAD.notifyDataSetChanged();
		addSubcategories(checkData.getCheckCategoriesList().get(position));
		if(checkData.getCheckCategoriesList().get(position).getCheckSubCategoriesList().size()==0)return;
		checkData.getCheckCategoriesList().get(position).getCheckSubCategoriesList().get(0).setExpandAll(true);
		groupAD.notifyDataSetChanged();
		int possition = checkData.getPositionBySubCategoriesID(checkData.getCheckCategoriesList().get(position).getCheckSubCategoriesList().get(0).getSubcategoryID());
		if(singleItemFlag){
			groupAD.setMainPossition(possition);
		}
		groupListViewMoveToPossition(possition);
		
    }
    /**
     * setSelection jumps at once. The posted smooth scroll then runs after the pending layout pass
     * and aligns the row with the list's top edge (offset 0).
     */
    private void groupListViewMoveToPossition(final int possition){
    	listGroupLV.setSelection(possition);
		listGroupLV.post(new Runnable() {
			@Override
			public void run() {
				listGroupLV.smoothScrollToPositionFromTop(possition, 0);
			}
		});
    }
	/**
	 * The files dialog is scoped by the session's branch id and the form's filter token.
	 */
	protected void showFilesDialog() {
		DailogFiles dailogFiles = new DailogFiles(this,R.style.CustomDailogTheme, checkData.getBranchID(), defFormData.getFiliterToken());
		dailogFiles.show();
	}
	/**
	 * Reads the member id again from LocalSet rather than using the memberId field, and shows
	 * history for this member, branch and form.
	 */
	protected void showHistoryDialog() {
		LocalSet locSet = new LocalSet(getApplicationContext());
		int memberID = locSet.getUserData().getMemberID();
		DailogCheckHistory dailogCheckHistory = new DailogCheckHistory(this,R.style.CustomDailogTheme, memberID, checkData.getBranchID(), checkData.getFormID());
		dailogCheckHistory.show();
	}
	protected void showTrackEventDialog() {
		DailogTrackEvent dailogCheckTrack = new DailogTrackEvent(this,R.style.CustomDailogTheme, checkData.getBranchID());
		dailogCheckTrack.show();
	}
	protected void showMemoDialog() {
		DailogCheckMemo dailogCheckMemo = new DailogCheckMemo(this,R.style.CustomDailogTheme);
		dailogCheckMemo.setMemo(checkData.getMemo());
		dailogCheckMemo.setOnDailogListener(new OnDailogListener() {
			@Override
			public void onComplete(Object memo) {
				checkData.setMemo(memo.toString());
			}
			@Override
			public void onCameraClick(InterfaceDailogCallBack dailogCallBack) {}
			@Override
			public void onAttachClick(InterfaceDailogCallBack dailogCallBack) {} 
		});
		dailogCheckMemo.show();
	}
	
	@SuppressLint("NewApi")
	private void showPopuptWindow() { 
        // The popup is about 1.5 times the option icon's width, for example 120 px for an 80 px
        // icon. It is made focusable and given a background drawable so that touches outside it
        // can close it.
        if (mPopupWindow == null) { 
            LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
            View popupWindow = layoutInflater.inflate(R.layout.menu_check_option, null);
            ImageView imgFile = (ImageView)popupWindow.findViewById(R.id.imgFile);
            ImageView imgTrack = (ImageView)popupWindow.findViewById(R.id.imgTrack);
            ImageView imgHistory = (ImageView)popupWindow.findViewById(R.id.imgHistory);
            
            mPopupWindow = new PopupWindow(popupWindow, (int) (imgOption.getWidth() * 1.5), LayoutParams.WRAP_CONTENT); 
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
            mPopupWindow.setOutsideTouchable(true);
            
            imgFile.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showFilesDialog();
	            }
			});
            imgTrack.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showTrackEventDialog();
	            }
			});
            imgHistory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showHistoryDialog();
	            }
			});
        } 

        // Placed by absolute coordinates from the root view. It starts a quarter of the icon's
        // width to the left of the icon, 20 px for an 80 px icon, and 10 px above the icon's
        // bottom edge.
        mPopupWindow.showAtLocation(imgOption, Gravity.LEFT | Gravity.TOP, getRelativeLeft(imgOption) - (int) (imgOption.getWidth() * 0.25), getRelativeTop(imgOption) + imgOption.getHeight() - 10); 
    } 
	/**
	 * Adds up getLeft of the view and each parent until the parent is the root. For example, a
	 * view at 30 inside a parent at 200 gives 230. getRelativeTop does the same with getTop.
	 */
	private int getRelativeLeft(View myView) {
	    if (myView.getParent() == myView.getRootView())
	        return myView.getLeft();
	    else
	        return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	} 
	private int getRelativeTop(View myView) {
	    if (myView.getParent() == myView.getRootView())
	        return myView.getTop();
	    else
	        return myView.getTop() + getRelativeTop((View) myView.getParent());
	}
	
	/**
	 * Inserts an empty MediaStore image row first, so the camera writes into that Uri; imageUri
	 * keeps it for onActivityResult.
	 */
	private void camera() {
		String fileName = "new-photo-name.jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DESCRIPTION, "Image capture by camera");
		imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		startActivityForResult(intent, HD_Data.FUN_CAMERA);
	}
	/**
	 * Opens a chooser over the gallery pick intent; the picked Uri comes back in the result
	 * intent's data.
	 */
	private void attach() {
		Intent intent = Intent.createChooser(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "選擇照片");
		startActivityForResult(intent, HD_Data.FUN_ATTACH);
	}		

	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Result codes are checked before requestCode. A returned report merges only its signature
		// list into checkData, and an upload success is passed on to the caller before finishing.
		super.onActivityResult(requestCode, resultCode, intent);
		overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);
		if(resultCode == HD_Data.FUN_CHECK_REPORT_RESULT){
			CheckData tmpCheckData = (CheckData)intent.getSerializableExtra("checkData");
			checkData.setCheckSignatureList(tmpCheckData.getCheckSignatureList());
		}else if(resultCode == HD_Data.FUN_UPLOAD_SUCCESS){
			setResult(HD_Data.FUN_UPLOAD_SUCCESS);
			finish();
		}
		
		// Any cancelled result stops here, so neither picker branch runs without a returned image.
		if (resultCode == RESULT_CANCELED) return;
		
		// Result code 99 is passed up the stack, the same code onResume returns on an invalid
		// login date.
		if(requestCode == 99){
			setResult(99);
			finish();

		}else if(requestCode == HD_Data.FUN_CAMERA) {
			String targetName;
			if( imageUri != null ) {
				targetName = imageUri.getPath();
				// When the camera Uri's path contains none of the known image extensions, the file
				// path is looked up through the MediaStore DATA column instead.
				if( (targetName.toLowerCase().indexOf(".jpg") < 0) && (targetName.toLowerCase().indexOf(".bmp") < 0)
						&& (targetName.toLowerCase().indexOf(".png") < 0) && (targetName.toLowerCase().indexOf(".jpeg") < 0)
						&& (targetName.toLowerCase().indexOf(".tif") < 0))				
					targetName = getRealPathFromURI(imageUri);

				if( targetName == null || targetName.equals("") ) {
					Toast.makeText(this, "檔案格式錯誤!", Toast.LENGTH_SHORT).show();
				} else {		// 照相完成回傳動作
					// The copy's name is the current time as 14 digits, from year to second, so
					// each capture gets its own name in the galvivia_catch folder.
					Date dt = new Date();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMddHHmmss");
					String newFN = sdf1.format(dt);
					File picPath = Utils.getPicPath(getApplicationContext(), "galvivia_catch"); 
					Bitmap bmp = Utils.reSize(targetName, picPath, newFN);
					if(bmp == null) {
						Toast.makeText(this, "加入照片失敗!", Toast.LENGTH_SHORT).show();
					} else {
						if(dailogCallBack != null){
							dailogCallBack.returnBitmap(bmp);		//使用callback
							dailogCallBack=null;
						}
					}
				}
			}
		}else if(requestCode == HD_Data.FUN_ATTACH){
			// Gallery Uris fall into three cases. A path with a known extension is used directly.
			// A path with a different dotted extension is rejected. A path with no dot is resolved
			// through MediaStore, and cleared to empty if the result still lacks a known
			// extension.
			Uri targetUri = intent.getData();
			
			String targetName = targetUri.getPath();
			
			if( (targetName.toLowerCase().indexOf(".jpg") < 0) && (targetName.toLowerCase().indexOf(".bmp") < 0) && 
					(targetName.toLowerCase().indexOf(".png") < 0) && (targetName.toLowerCase().indexOf(".jpeg") < 0) && 
					(targetName.toLowerCase().indexOf(".tif") < 0) ) {

				if( targetName.indexOf(".") >= 0 ) {
					Toast.makeText(getApplicationContext(), "目前尚不支援此種方式附加照片!", Toast.LENGTH_SHORT).show();
					return; 
				} else {
					targetName = getRealPathFromURI(targetUri);
					if( targetName == null || (targetName.toLowerCase().indexOf(".jpg") < 0) && (targetName.toLowerCase().indexOf(".bmp") < 0) && 
							(targetName.toLowerCase().indexOf(".png") < 0) && (targetName.toLowerCase().indexOf(".jpeg") < 0) && 
							(targetName.toLowerCase().indexOf(".tif") < 0) ) targetName = "";
				}
			}

			if( targetName == null || targetName.equals("") ) {
				Toast.makeText(getApplicationContext(), "目前尚不支援此種方式附加照片!", Toast.LENGTH_LONG).show();
				return;
			}

			// The path goes first to Utils.reSize with 1300 and then to Utils.resizeBmp with
			// 800.0; the null check comes only after both calls.
			int bmpWidth = 1300;
			Bitmap bmp = Utils.reSize(targetName, bmpWidth);
			bmp = Utils.resizeBmp(bmp, 800.0);

			if( bmp == null ) Toast.makeText(getApplicationContext(), "加入照片失敗!", Toast.LENGTH_SHORT).show();
			else {
				if(dailogCallBack != null){
					dailogCallBack.returnBitmap(bmp);		//使用callback
					dailogCallBack=null;
				}
			}
		}
	}

	/**
	 * managedQuery leaves the cursor's lifetime to the activity, so it is not closed here;
	 * moveToFirst assumes the query returned at least one row.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Returns an empty string when the column is missing or the query fails, which callers test
		// with equals(""), and null when the row's value is null.
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		String result = "";
		try {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Saves only on the first back-key event, not on auto-repeats, and still passes the key on
		// so the normal back handling finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			saveCheckData();
		}
		return super.onKeyDown(keyCode, event);
	}
}
