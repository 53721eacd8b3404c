/*
 * Runs the app's entry screen, which switches one layout between a login form, a paged menu and a
 * settings bar. Login first uploads any pending check data. A worker thread then clears local
 * tables, files and cache, checks the app version, authenticates and writes the downloaded package
 * into SQLite, and loginHandler switches to the menu on the UI thread. Logout follows the same
 * worker-and-handler pattern through logoutThread and logoutHandler. The menu is built from fixed
 * entries plus one entry per stored form, and the device UUID and login date kept in LocalSet
 * decide which layout shows at start.
 */
package com.galvivia.app;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.MenuListAdapter;
import com.galvivia.app.adapter.OnADListener;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.util.HD_Dialog;
import com.galvivia.app.util.UploadCheckData;

import com.galvivia.app.data.AppVersionResult;
import com.galvivia.app.data.DataResult;
import com.galvivia.app.data.DownloadPackageResult;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.LoginResult;
import com.galvivia.app.data.MenuItemData;
import com.galvivia.app.data.MenuPageData;
import com.galvivia.app.data.PackageDefFormData;
import com.galvivia.app.data.PackageRelationData;
import com.galvivia.app.data.PackageTrackEventData;
import com.galvivia.app.data.TrackEventData;

import com.galvivia.app.view.DailogFiles;
import com.galvivia.app.view.DailogSystem;
import com.galvivia.app.view.DailogTrackEvent;
import com.galvivia.app.view.InterfaceDailogCallBack;
import com.galvivia.app.view.OnViewListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Fields written on the login and logout worker threads are read on the UI thread only after the
 * matching handler message arrives, which orders the worker's writes before the handler's reads.
 */
public class ActivityLogin  extends FragmentActivity  {
	
	ProgressDialog mProgressDialog;
	ViewPager menuPager = null;
	MenuListAdapter menuAD=null;
	
	ImageView imgMenuLeft=null,imgMenuRight=null;
	TextView txtNewsCount=null;
	/**
	 * Tracks the pager's page: the arrow clicks step it and onPageSelected overwrites it, so
	 * swipes and arrow taps stay in step.
	 */
	int menuCurrentPosition = 0;
	
	LinearLayout layoutSetting=null;
	FrameLayout layoutLogin=null,layoutMain=null;
	ImageView imgBack=null,imgSetting=null;
	EditText editUID=null,editPWD=null;
	
	/**
	 * Loaded from LocalSet in onCreate, or generated once and saved there; sent with the version,
	 * login and package requests.
	 */
	String deviceId = "";
	/**
	 * Created on the first getMenuPageList call and afterwards only cleared and refilled, so the
	 * MenuListAdapter built in setMenu keeps referring to the current list.
	 */
	List<MenuPageData> menuPageList = null;
	String appVersionName = "";
	
	
	/**
	 * Set by the login worker when the server reports a newer version; loginHandler then shows the
	 * update dialog instead of the menu, and the worker skips saving the login.
	 */
	Boolean uploadAppFlag = false;
	String newAppVer = "";
	String downLoadApp_url = "";
	
	/**
	 * Results of the last login attempt, filled on the worker thread and inspected by
	 * loginHandler; null means the request returned no result.
	 */
	LoginResult loginResult = null;
	AppVersionResult appVersionResult = null;
	DownloadPackageResult downloadPackageResult = null;
	
	int maxDownloadCount = 25+6;
	
	
	
	/**
	 * Refreshes the pending-count badge. When LocalSet rejects the stored login date, it forces
	 * the login layout and stores an empty date, which onCreate also reads as logged out.
	 */
	@Override
	protected void onResume() {
		
		setNews();
		
		LocalSet locSet=new LocalSet( getApplicationContext() );
		if(locSet.checkLoginDate()==false){
			layoutLogin.setVisibility(View.VISIBLE);
			layoutSetting.setVisibility(View.GONE);
			layoutMain.setVisibility(View.GONE);
			locSet.setLoginDate("");
			locSet.saveLocalSet();
		}
		
		super.onResume();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		//檢查資料庫，若不存在則建立db檔
		SQL_DB_Adapter.checkVersion(getApplicationContext());
		
		
		
		
		
		layoutSetting = (LinearLayout) findViewById(R.id.layoutSetting);
		layoutLogin = (FrameLayout) findViewById(R.id.layoutLogin);
		layoutMain = (FrameLayout) findViewById(R.id.layoutMain);
		txtNewsCount=(TextView) findViewById(R.id.txtNewsCount);
		editUID = (EditText)findViewById(R.id.editUID);
		editPWD = (EditText)findViewById(R.id.editPWD);
		TextView txtVersion = (TextView)findViewById(R.id.txtVersion);
		
		try {
			String test = "";
			if("http://echeck.host.example/api/".equals("http://uecheck.host.example/api/")){//test
				test = " Test";//test
			}
			
			
			// If the package lookup throws, the exception is swallowed, the label keeps its layout
			// text and appVersionName stays empty; that empty string is then sent with the version
			// check and login.
			PackageManager pManager = getPackageManager();
			PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);

			appVersionName = pInfo.versionName;
			txtVersion.setText("版本 v" + appVersionName + test);
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		
		
		menuPager = (ViewPager) findViewById(R.id.menuPager);
		// Hides the left arrow on page 0 and the right arrow on the last page, e.g. with 3 pages,
		// page 0 shows only the right arrow and page 2 only the left.
		menuPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				menuCurrentPosition = position;
				if(menuCurrentPosition == 0){//最左邊
					imgMenuLeft.setVisibility(View.GONE);
		        }
				else{
					imgMenuLeft.setVisibility(View.VISIBLE);
				}
				if(menuCurrentPosition == menuPageList.size() - 1){//最右邊
					imgMenuRight.setVisibility(View.GONE);
		        }
				else{
					imgMenuRight.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		imgMenuLeft = (ImageView) findViewById(R.id.imgMenuLeft);
		imgMenuLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onPageSelected and setMenu hide the arrows at the ends, so a tap steps at most
				// to the first or last page.
				menuCurrentPosition--;
				menuPager.setCurrentItem(menuCurrentPosition);
			}
		});
		imgMenuRight = (ImageView) findViewById(R.id.imgMenuRight);
		imgMenuRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuCurrentPosition++;
				menuPager.setCurrentItem(menuCurrentPosition);
			}
		});
		
		
		
		imgSetting=(ImageView) findViewById(R.id.imgSetting);
		imgSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
		    	
				// The dialog receives the badge text, i.e. the pending check-record count last
				// written by setNews.
				DailogSystem dailogSystem = new DailogSystem( ActivityLogin.this, R.style.CustomDailogTheme, txtNewsCount.getText().toString()
						);
				dailogSystem.show();
			}
		});
		
		imgBack=(ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logoutDailog();
			}
		});
		
		
	
		editPWD.setOnKeyListener(new  View.OnKeyListener(){
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	
		    	// Acts only when Enter is released; returning false lets the key event continue to
		    	// the default handling.
		    	if(event.getAction() == KeyEvent.ACTION_UP) {
		    		if (keyCode== KeyEvent.KEYCODE_ENTER ) {
		    			
		    			if (editUID.getText().toString().trim().length()==0){
		    				Toast.makeText(getApplicationContext(), "請輸入帳號", Toast.LENGTH_SHORT).show();
		    			}
		    			else if (editPWD.getText().toString().trim().length()==0){
		    				Toast.makeText(getApplicationContext(), "請輸入密碼", Toast.LENGTH_SHORT).show();
		    			}
		    			else{
		    				
		    				// Pending check records are uploaded before login because loginThread
		    				// clears every table. Login runs only when the upload reports
		    				// completion; otherwise the form stays on screen.
		    				int count = SQL_DB_Adapter.getCheckDataCount(getApplicationContext());
					    	if (count>0){
					    		UploadCheckData uploadCheckData = new UploadCheckData( ActivityLogin.this );
					    	    		uploadCheckData.setOnViewListener(new OnViewListener() {
					    					@Override
					    					public void onComplete(Object obj) {
					    						boolean isComplete = (Boolean)obj;
					    						if (isComplete){
					    							
					    							loginThread( editUID.getText().toString().trim(), editPWD.getText().toString().trim() );
					    						}
					    					}

					    					@Override
					    					public void onAttachClick(View v,
					    							InterfaceDailogCallBack dailogCallBack) {
					    					}

					    					@Override
					    					public void onCameraClick(View v,
					    							InterfaceDailogCallBack dailogCallBack) {
					    					}

					    				});
					    	    		uploadCheckData.upload();
					    			
					    	}
					    	else{
		    			
		    					loginThread( editUID.getText().toString().trim(), editPWD.getText().toString().trim() );
					    	}
		    			}
		    		} 
		    	}
		    	return false;
	        }
		});
		
		
		
		 // The UUID is generated only when LocalSet has none, so one install keeps the same ID
		 // across launches.
		 LocalSet locSet=new LocalSet( getApplicationContext() );
		 deviceId = locSet.getUuid();
		 if(deviceId.equals("")){
			 
			 final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			 final String tmDevice,tmSerial,androidId;
			 // Prefixing with an empty string turns a null from any source into the text "null",
			 // so the hashCode calls below cannot fail on null.
			 tmDevice = ""+ tm.getDeviceId();;
			 tmSerial = ""+ tm.getSimSerialNumber();
			 androidId = ""+ android.provider.Settings.Secure.getString(getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			 // The Android ID hash becomes the most significant half. The device ID hash goes into
			 // the upper 32 bits of the least significant half and is OR-ed with the SIM serial
			 // hash.
			 UUID deviceUuid = new UUID(androidId.hashCode(),((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
			 deviceId = deviceUuid.toString();
			 locSet.setUuid(deviceId);
			 locSet.saveLocalSet();
		 }
		 // No saved user, or an empty login date, means logged out. Otherwise the menu is rebuilt
		 // from the tables kept from the last login, without contacting the server.
		 if(locSet.getUserData()==null||locSet.getLoginDate().equals("") ){
			 layoutLogin.setVisibility(View.VISIBLE);
			 layoutMain.setVisibility(View.GONE);
			 layoutSetting.setVisibility(View.GONE);
			 
		 }
		 else{
			 setMenu();
			 layoutLogin.setVisibility(View.GONE);
			 layoutMain.setVisibility(View.VISIBLE);
			 layoutSetting.setVisibility(View.VISIBLE);
			 setNews();
			 
		 }
		 
		
	}
	/**
	 * Updates the badge only while the settings bar is visible, i.e. when logged in. Three pending
	 * records show "3"; a count of 0 hides the badge.
	 */
	public void setNews(){
		if(layoutSetting.getVisibility()==View.VISIBLE){
			
			
	    	int count = SQL_DB_Adapter.getCheckDataCount(getApplicationContext());
	    	txtNewsCount.setText(count+"");
	    	
	    	if (count==0){
	    		txtNewsCount.setVisibility(View.GONE);
	    		
	    	}
	    	else{
	    		txtNewsCount.setVisibility(View.VISIBLE);
	    	}
		}
	}
	
	//登入執行緒
	private void loginThread( String uid, String pwd ){
				
		// The wait dialog is shown on the UI thread before the worker starts, and loginHandler
		// dismisses it.
		HD_Dialog.WaitDialogShowContext( this, getResources().getText(R.string.WaitDialogTitle).toString(),
				getResources().getText(R.string.WaitDialogMessage).toString(), true ,false);
		
		
		// All network and database work runs off the UI thread. Results are left in fields, and
		// one message to loginHandler is sent at the end on success and failure paths alike.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				//清除資料庫
				SQL_DB_Adapter.dropAllTable(getApplicationContext());
				//清除全部文件檔案
				SQL_DB_Adapter.deleteFileData(getApplicationContext(),0);
				
				clearCache();
				
				// Tables, stored files and cache are cleared before any network call, so after
				// this attempt only data downloaded below is held locally.
				HttpAdapter httpAdapter=new HttpAdapter(getApplicationContext());
				//APP檢查版本
				appVersionResult = httpAdapter.AppVersion(deviceId, appVersionName );
				if(appVersionResult!=null){
					//版本逐段比較, 數字段以數值比較 (1.10 新於 1.9)
					String[] newParts = appVersionResult.getData()!=null ? appVersionResult.getData().getVersion().split("\\.") : new String[0], oldParts = appVersionName.split("\\.");
					int newer = 0;
					for(int i=0; newer==0&&i<Math.max(newParts.length, oldParts.length); i++){
						String n = i<newParts.length ? newParts[i] : "0", o = i<oldParts.length ? oldParts[i] : "0";
						newer = n.matches("\\d{1,18}")&&o.matches("\\d{1,18}") ? Long.compare(Long.parseLong(n), Long.parseLong(o)) : n.compareTo(o);
					}
					// The APK is fetched through the server's file endpoint using the file ID from
					// the version result.
					if(appVersionResult.getData()!=null&&newer>0){
						newAppVer = appVersionResult.getData().getVersion();
						uploadAppFlag = true;
						downLoadApp_url = HD_Data.SERVER_URL + "GetFile?MemberId=1&fileID="+appVersionResult.getData().getAPKFile().getFileId()+"&isStream=true&isAttach=True";
						
					}
				}
				else{
					loginResult = null;
				}
				//登入
				loginResult = httpAdapter.Login( uid, pwd, deviceId, appVersionName );
				if(!uploadAppFlag&&loginResult!=null&&loginResult.getSuccess()!=null&&loginResult.getSuccess()==true){
						LocalSet locSet=new LocalSet( getApplicationContext() );
						locSet.setUserData( loginResult.getData() );
					
						locSet.saveLocalSet();
					
						//下載整個套件
						downloadPackageResult = httpAdapter.downloadpackage( deviceId, loginResult.getData().getMemberID() );
						
						if(downloadPackageResult!=null){
							// Each section is written only when the package contains it; a missing
							// section writes nothing for that table.
							if (downloadPackageResult.getSuccess()){
								
								//人員名單
								if(downloadPackageResult.getData().getUsers()!=null){
									SQL_DB_Adapter.insertUserList(getApplicationContext(), downloadPackageResult.getData().getUsers() );
								}
								//所屬部門代碼
								if(downloadPackageResult.getData().getDivisions()!=null){
									SQL_DB_Adapter.insertDivisionList(getApplicationContext(), downloadPackageResult.getData().getDivisions() );
								}
								//所屬品牌代碼
								if(downloadPackageResult.getData().getBranches()!=null){
									SQL_DB_Adapter.insertBrancheList(getApplicationContext(), downloadPackageResult.getData().getBranches());
								}
								//排班資料
								if(downloadPackageResult.getData().getPersonalWorkSchedules()!=null){
									SQL_DB_Adapter.insertScheduleList(getApplicationContext(), downloadPackageResult.getData().getPersonalWorkSchedules());
								}
								//評分-分類
								if(downloadPackageResult.getData().getScoreHeads()!=null){
									SQL_DB_Adapter.insertScoreHeadList(getApplicationContext(), downloadPackageResult.getData().getScoreHeads());
								}
								//評分-文件
								if(downloadPackageResult.getData().getScoreBody()!=null){
									SQL_DB_Adapter.insertScoreBodyList(getApplicationContext(), downloadPackageResult.getData().getScoreBody());
								}
								//評分-題目
								if(downloadPackageResult.getData().getScoreDetails()!=null){
									SQL_DB_Adapter.insertScoreDetailList(getApplicationContext(), downloadPackageResult.getData().getScoreDetails());
								}
								//評分-等級
								if(downloadPackageResult.getData().getScoreType()!=null){
									SQL_DB_Adapter.insertScoreTypeList(getApplicationContext(), downloadPackageResult.getData().getScoreType());
								}
								//表單資料-稽核表屬性代碼
								if(downloadPackageResult.getData().getDefForms()!=null){
									SQL_DB_Adapter.insertDefFormList(getApplicationContext(), downloadPackageResult.getData().getDefForms() );
								}
								// Relation lists sit under a separate object, so the whole group
								// is skipped when it is absent.
								if(downloadPackageResult.getData().getRelations()!=null){
									//排班狀態對應表
									if(downloadPackageResult.getData().getRelations().getPersonalScheduleStatus()!=null){
										SQL_DB_Adapter.insertPersonalScheduleStatusList(getApplicationContext(), downloadPackageResult.getData().getRelations().getPersonalScheduleStatus());
									}
									//表單/分類
									if(downloadPackageResult.getData().getRelations().getFormsAndCategories()!=null){
										SQL_DB_Adapter.insertFormsAndCategoriesList(getApplicationContext(), downloadPackageResult.getData().getRelations().getFormsAndCategories());
									}
									
									//分類/子分類
									if(downloadPackageResult.getData().getRelations().getCategoriesAndSubCategories()!=null){
										SQL_DB_Adapter.insertCategoriesAndSubCategoriesList(getApplicationContext(), downloadPackageResult.getData().getRelations().getCategoriesAndSubCategories());
									}
									
									//檢查項目/子分類
									if(downloadPackageResult.getData().getRelations().getQuestionsAndSubCategories()!=null){
										SQL_DB_Adapter.insertQuestionsAndSubCategoriesList(getApplicationContext(), downloadPackageResult.getData().getRelations().getQuestionsAndSubCategories());
									}
									
									//分組
									if(downloadPackageResult.getData().getRelations().getSubGroups()!=null){
										SQL_DB_Adapter.insertSubGroupList(getApplicationContext(), downloadPackageResult.getData().getRelations().getSubGroups());
									}
									
									//BranchesForDivision
									if(downloadPackageResult.getData().getRelations().getBranchesForDivision()!=null){
										SQL_DB_Adapter.insertBranchesForDivisionList(getApplicationContext(), downloadPackageResult.getData().getRelations().getBranchesForDivision());
									}
									
									//FormsAndDivisions
									if(downloadPackageResult.getData().getRelations().getFormsAndDivisions()!=null){
										SQL_DB_Adapter.insertFormsAndDivisionList(getApplicationContext(), downloadPackageResult.getData().getRelations().getFormsAndDivisions());
									}
									
									//RefWorkAssign
									if(downloadPackageResult.getData().getRelations().getRefWorkAssign()!=null){
										SQL_DB_Adapter.insertRefWorkAssignList(getApplicationContext(), downloadPackageResult.getData().getRelations().getRefWorkAssign());
									}
								}
								
									
								//分類
								if(downloadPackageResult.getData().getCategories()!=null){
									SQL_DB_Adapter.insertCategoriesList(getApplicationContext(), downloadPackageResult.getData().getCategories());
								}
								
								//子分類
								if(downloadPackageResult.getData().getSubCategories()!=null){
									SQL_DB_Adapter.insertSubCategoriesList(getApplicationContext(), downloadPackageResult.getData().getSubCategories());
								}
								
								//檢查項目
								if(downloadPackageResult.getData().getQuestions()!=null){
									SQL_DB_Adapter.insertQuestionsList(getApplicationContext(), downloadPackageResult.getData().getQuestions());
								}
								
								//檢查項目子項目
								if(downloadPackageResult.getData().getQuestionDeatils()!=null){
									SQL_DB_Adapter.insertQuestionDeatilsList(getApplicationContext(), downloadPackageResult.getData().getQuestionDeatils());
								}
								
								
								//Groups
								if(downloadPackageResult.getData().getGroups()!=null){
									SQL_DB_Adapter.insertGroupList(getApplicationContext(), downloadPackageResult.getData().getGroups());
								}
								
								//Suppliers
								if(downloadPackageResult.getData().getSuppliers()!=null){
									SQL_DB_Adapter.insertSupplierList(getApplicationContext(), downloadPackageResult.getData().getSuppliers());
								}
								
								//SupplierType
								if(downloadPackageResult.getData().getSupplierTypes()!=null){
									SQL_DB_Adapter.insertSupplierTypeList(getApplicationContext(), downloadPackageResult.getData().getSupplierTypes());
								}
								
								//Cities
								if(downloadPackageResult.getData().getCities()!=null){
									SQL_DB_Adapter.insertCitiesList(getApplicationContext(), downloadPackageResult.getData().getCities());
								}
								
								//Areas
								if(downloadPackageResult.getData().getAreas()!=null){
									SQL_DB_Adapter.insertAreasList(getApplicationContext(), downloadPackageResult.getData().getAreas());
								}
								
								//Files
								if(downloadPackageResult.getData().getFiles()!=null){
									SQL_DB_Adapter.insertFileList(getApplicationContext(), downloadPackageResult.getData().getFiles());
								}
								
								//TrackEvents，依店別分組
								if(downloadPackageResult.getData().getTrackEvents()!=null){
									// Each event joins the group with the same branch ID, found by
									// a linear scan. Before it is added, every file mapping whose
									// score number and question ID both match is appended to it.
									// For branches 5, 7, 5 the result is two groups: branch 5 with
									// the first and third event, and branch 7 with the second.
									List<TrackEventData> tmpTrackEventList = new ArrayList<TrackEventData>();
									for(PackageTrackEventData packageItem:downloadPackageResult.getData().getTrackEvents()){
										int i = 0;
										for(i=0;i<tmpTrackEventList.size();i++){
											if(tmpTrackEventList.get(i).getBranchID()==packageItem.getBranchID()){
												for(PackageRelationData.TrackEventFileMappingData trackEventFileMappingData:downloadPackageResult.getData().getRelations().getTrackEventFileMapping()){
													if(packageItem.getScoreSNO()==trackEventFileMappingData.getScoreSNO()&&packageItem.getQuestionID()==trackEventFileMappingData.getQuestionID()){
														packageItem.getTrackEventFileMapping().add(trackEventFileMappingData);
													}
												
												}
												tmpTrackEventList.get(i).getTrackEventList().add(packageItem);
												break;
											}
										}
										// The break leaves i below the size, so i equals the size
										// only when no group matched, and a new group is started.
										if(i==tmpTrackEventList.size() ){
											TrackEventData tmpTrackEventData = new TrackEventData();
											tmpTrackEventData.setBranchID(packageItem.getBranchID());
											tmpTrackEventData.setBranchName(packageItem.getBranchName());
											
											for(PackageRelationData.TrackEventFileMappingData trackEventFileMappingData:downloadPackageResult.getData().getRelations().getTrackEventFileMapping()){
												if(packageItem.getScoreSNO()==trackEventFileMappingData.getScoreSNO()&&packageItem.getQuestionID()==trackEventFileMappingData.getQuestionID()){
													packageItem.getTrackEventFileMapping().add(trackEventFileMappingData);
												}
											}
											tmpTrackEventData.getTrackEventList().add(packageItem);
											tmpTrackEventList.add(tmpTrackEventData);
										}
										
									}
									
									SQL_DB_Adapter.insertTrackEventList(getApplicationContext(), tmpTrackEventList );
								}
								
								
							}
							
						}
				}
				
				Message msg = loginHandler.obtainMessage();
				loginHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs the activity, the UI
	 * thread, so it may touch views. Cases are checked in this order: pending update, then no
	 * login result or a successful login without a package, then a successful login, then a failed
	 * login with the server's message.
	 */
	Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HD_Dialog.WaitDialogDismiss();
			// The local tables were just cleared, so the pending count is reset to zero and
			// hidden.
			txtNewsCount.setText("0");
			txtNewsCount.setVisibility(View.GONE);
			if(uploadAppFlag){
				downloadAppDailog();
			}
			else if(loginResult==null||(loginResult.getSuccess()==true&&downloadPackageResult==null)){
				Toast.makeText( ActivityLogin.this, getResources().getString(R.string.InternetError), Toast.LENGTH_SHORT).show();
			}
			else if ( loginResult.getSuccess()==true ){
				if ( downloadPackageResult.getSuccess()==true ){
					
					setMenu();
					layoutLogin.setVisibility(View.GONE);
					layoutMain.setVisibility(View.VISIBLE);
					layoutSetting.setVisibility(View.VISIBLE);
					
					 
					// The date is stored as year-month-day; onCreate reads an empty date as logged
					// out.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					 LocalSet locSet=new LocalSet( getApplicationContext() );
					locSet.setLoginDate( sdf.format(new Date()) );//現在時間
					locSet.saveLocalSet();
				}
				else{
					Toast.makeText( ActivityLogin.this, downloadPackageResult.getErrorMessage() , Toast.LENGTH_SHORT).show();
				}
				
			}
			else{
				Toast.makeText( ActivityLogin.this, loginResult.getErrorMessage() , Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	int progressValue = 0;
	/**
	 * Shows msg.obj as text and msg.arg1 as the maximum, with msg.arg2 as progress capped at that
	 * maximum: arg1 31 and arg2 40 show 31. It dereferences mProgressDialog, so that dialog has to
	 * exist before a message is posted.
	 */
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			mProgressDialog.setMessage(msg.obj.toString());
			mProgressDialog.setMax( msg.arg1 );
			if(msg.arg2 > msg.arg1)
				mProgressDialog.setProgress( msg.arg1 );
			else
				mProgressDialog.setProgress( msg.arg2 );
		}
	};
	
	
	
	
	//登出執行緒
	private void logoutThread(){
		
		HD_Dialog.WaitDialogShowContext(this, getResources().getText(R.string.WaitDialogTitle).toString(),
				getResources().getText(R.string.WaitDialogMessage).toString(), true ,false);
			
		
		// Runs the logout request off the UI thread and reports the raw result to logoutHandler
		// through msg.obj.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				int memberID;
				String deviceID;
				 LocalSet locSet=new LocalSet( getApplicationContext() );
				deviceID = locSet.getUuid();
				// The member ID comes from the stored user data, so this path relies on a user
				// saved by an earlier successful login.
				memberID = locSet.getUserData().getMemberID();
				
				
				HttpAdapter httpAdapter = new HttpAdapter(getApplicationContext());
				DataResult result = httpAdapter.Logout( memberID, deviceID );
				// Local user data, tables, files and cache are cleared only when the server
				// confirms logout; with no response or a refusal, everything stays.
				if ( result!=null && result.getSuccess()==true ){
					locSet.setUserData( null );
					locSet.saveLocalSet();
					
					//清除資料庫
					SQL_DB_Adapter.dropAllTable(getApplicationContext());
					//清除全部文件檔案
					SQL_DB_Adapter.deleteFileData(getApplicationContext(),0);
					
					clearCache();
				}
				
				Message msg = logoutHandler.obtainMessage();
				msg.obj = result;
				logoutHandler.sendMessage(msg);
				
			}
		}).start();
	}
	
	/**
	 * A null result means no response and gives the network-error toast. Success returns to the
	 * login layout, and a refusal shows the server's message.
	 */
	Handler logoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			HD_Dialog.WaitDialogDismiss();
			DataResult result=(DataResult)msg.obj;
			
			if ( result==null ){
				Toast.makeText( ActivityLogin.this, getResources().getString(R.string.InternetError), Toast.LENGTH_SHORT).show();
			}
			else if(result.getSuccess()==true){
					
					layoutLogin.setVisibility(View.VISIBLE);
					layoutSetting.setVisibility(View.GONE);
					layoutMain.setVisibility(View.GONE);
					
					
					 LocalSet locSet=new LocalSet( getApplicationContext() );
					// Clearing the date makes the next onCreate open on the login form.
					locSet.setLoginDate( "" );
					locSet.saveLocalSet();
			 }
			 else{
				 Toast.makeText( ActivityLogin.this, result.getErrorMessage() , Toast.LENGTH_SHORT).show();
			 }
		}
	};
	 
	
	/**
	 * The first call creates the adapter and its click listener; later calls rebuild the same page
	 * list and only notify the existing adapter.
	 */
	private void setMenu(){
		
		
		getMenuPageList();
		if(menuAD ==null){
			menuAD = new MenuListAdapter(getSupportFragmentManager(),menuPageList);
			menuPager.setAdapter(menuAD);
			// The adapter's listener collection is emptied first, so the listener registered below
			// is the only one.
			menuAD.getOnADListener().clear();
			menuAD.setOnADListener(new OnADListener() {
				@Override
				public void onItemClick(Object obj) {
					
					MenuItemData menuItemData = (MenuItemData) obj;
					openOpt(menuItemData);
				}
				@Override
				public void onItemClick(int position) {
				}
				@Override
				public void onAttachClick(InterfaceDailogCallBack dailogCallBack) {
				}
				@Override
				public void onCameraClick(InterfaceDailogCallBack dailogCallBack) {
					
				}
			});
		}
		else{
			// getMenuPageList refills the list the adapter already holds, so a change notification
			// is enough.
			menuAD.notifyDataSetChanged();
		}
		// Returns to the first page; the right arrow is hidden only when there is a single page.
		menuPager.setCurrentItem(0);
		
		imgMenuLeft.setVisibility(View.GONE);
		if(menuPageList.size()<=1){
			imgMenuRight.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Adds the five fixed entries, types 1 to 5, and then one type-6 entry per stored form, in the
	 * order returned. Entries are split into pages of MenuCount items each.
	 */
	private void getMenuPageList(){
		List<MenuItemData> menuItemList = new ArrayList<MenuItemData>();
		final int MenuCount = 10;
		
		//行事曆;
		MenuItemData menuItemData = new MenuItemData();
		menuItemData.setType(1);
		menuItemData.setName("行事曆");
		menuItemList.add(menuItemData);
		
		//店舖資料;
		menuItemData = new MenuItemData();
		menuItemData.setType(2);
		menuItemData.setName("\u5e97\u8216\u8cc7\u6599");
		menuItemList.add(menuItemData);
		
		//文件庫;
		menuItemData = new MenuItemData();
		menuItemData.setType(3);
		menuItemData.setName("文件庫");
		menuItemList.add(menuItemData);
		
		//追蹤資料;
		menuItemData = new MenuItemData();
		menuItemData.setType(4);
		menuItemData.setName("\u8ffd\u8e28\u8cc7\u6599");
		menuItemList.add(menuItemData);
		
		//歷史更新;
		menuItemData = new MenuItemData();
		menuItemData.setType(5);
		menuItemData.setName("歷史更新");
		menuItemList.add(menuItemData);
		

		
		//動態選單;
		List<PackageDefFormData>defFormList = SQL_DB_Adapter.getDefFormList( getApplicationContext() );
		for(PackageDefFormData defFormData:defFormList){
			menuItemData = new MenuItemData();
			menuItemData.setType(6);
			menuItemData.setName(defFormData.getName());
			menuItemData.setDefFormData(defFormData);
			menuItemList.add(menuItemData);
		}
		
		MenuPageData menuPageData = null;
		if(menuPageList==null)
			menuPageList = new ArrayList<MenuPageData>();
		else
			menuPageList.clear();
		// idx counts items on the current page and a new page starts when it is 0. With 12 forms
		// there are 17 entries: page one holds 10 and the leftover 7 form page two.
		int idx=0;
		for(MenuItemData item:menuItemList){
			if(idx==0){
				menuPageData = new MenuPageData();
			}
			menuPageData.getMenuItemList().add(item);
			idx++;
			if(idx==MenuCount){
				menuPageList.add(menuPageData);
				menuPageData = null;
				idx = 0;
			}
		}
		// Adds the unfinished last page; with exactly 10 or 20 entries idx is back at 0 and no
		// empty page is added.
		if(idx>0){
			menuPageList.add(menuPageData);
		}
	}
	
	/**
	 * Types 1, 2, 5 and 6 start activities with request code 0 and a slide animation. Types 3 and
	 * 4 open dialogs in place, passing -1.
	 */
	private void openOpt(MenuItemData menuItemData){
		Intent intent = new Intent();
		 switch(menuItemData.getType()){
		 case 1://行事曆
			 intent.setClass(this, ActivityCalendar.class);
			 startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.anim_left, R.anim.anim_back_left);
			 break;
		 case 2://店舖資料
			 intent.setClass(this, ActivityShop.class);
			 startActivityForResult(intent, 0);
			 overridePendingTransition(R.anim.anim_left, R.anim.anim_back_left);
			 break;
		 case 3://文件庫
			 DailogFiles dailogFiles = new DailogFiles( ActivityLogin.this, R.style.CustomDailogTheme, -1, "" );
			 dailogFiles.show();
			 break;
		 case 4://追蹤資料
			 DailogTrackEvent dailogCheckTrack = new DailogTrackEvent( ActivityLogin.this, R.style.CustomDailogTheme, -1 );
			 dailogCheckTrack.show();
			 break;
		 case 5://歷史更新
			 intent.setClass(this, ActivityHistoryShop.class);
			 startActivityForResult(intent, 0);
			 overridePendingTransition(R.anim.anim_left, R.anim.anim_back_left);
			 break;
		 case 6://稽核表
			 // The chosen form travels to the checking screen as the "defFormData" extra.
			 intent.putExtra( "defFormData", menuItemData.getDefFormData() );
			 intent.setClass(this, ActivityCheckShop.class);
			 startActivityForResult(intent, 0);
			 overridePendingTransition(R.anim.anim_left, R.anim.anim_back_left);
			 break;
		 }
	}
	
	/**
	 * Uses a folder on external storage when it is mounted and the app cache directory otherwise,
	 * creating it if missing. A null from listFiles ends the method.
	 */
	public void clearCache(){
		File cacheDir;
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = new File(android.os.Environment.getExternalStorageDirectory(),"galvivia_catch");
        else
            cacheDir = getApplicationContext().getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
        
        File[] files = cacheDir.listFiles();
        if(files==null)
        	return;
        // Only top-level entries are removed; File.delete does not empty directories, so a
        // non-empty subfolder stays.
        for(File f:files)
        	f.delete();
	}
	
	/**
	 * Asks for confirmation. Like login, it uploads pending check records first and logs out only
	 * if the upload completes.
	 */
	private void logoutDailog(){
		new AlertDialog.Builder(this)
		.setTitle("登出")
		.setMessage("是否確定?")
		.setPositiveButton("確定", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
			int count = SQL_DB_Adapter.getCheckDataCount(getApplicationContext());
			if (count>0){
				UploadCheckData uploadCheckData = new UploadCheckData( ActivityLogin.this );
		    		uploadCheckData.setOnViewListener(new OnViewListener() {
						@Override
						public void onComplete(Object obj) {
							boolean isComplete = (Boolean)obj;
							if (isComplete){
								logoutThread();
							}
						}

						@Override
						public void onAttachClick(View v,
								InterfaceDailogCallBack dailogCallBack) {
						}

						@Override
						public void onCameraClick(View v,
								InterfaceDailogCallBack dailogCallBack) {
						}

					});
		    		uploadCheckData.upload();
			}
			else
				logoutThread();	
			
		}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			
		}
		}).show();
	}
	
	/**
	 * The dialog cannot be cancelled and has only a confirm button. Tapping it hands
	 * downLoadApp_url to an app that handles ACTION_VIEW, while this screen stays on the login
	 * form.
	 */
	private void downloadAppDailog(){
		AlertDialog.Builder dailog = new AlertDialog.Builder(this);
		dailog.setCancelable(false);
		dailog.setTitle("APP版本更新" +" ( 版本 "+newAppVer+" )")
		.setMessage("下載APP")
		.setPositiveButton("確定", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
				
				Uri uri = Uri.parse(downLoadApp_url);
				startActivity(new Intent(Intent.ACTION_VIEW, uri));
				
			}
		});
		
		dailog.show();
	}
	
	
	
	/**
	 * Plays the reverse slide animation for every returning screen. Request code 99 switches back
	 * to the login layout without touching the stored user.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			
		overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);
		
		if(requestCode==99 ){			
			layoutLogin.setVisibility(View.VISIBLE);
			layoutSetting.setVisibility(View.GONE);
			layoutMain.setVisibility(View.GONE);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        // Handles only the first back press. When logged in it starts the logout confirmation, on
        // the login form it asks before finishing, and returning true consumes the key.
        if( keyCode==KeyEvent.KEYCODE_BACK && event.getRepeatCount()==0 ){
        	if(layoutLogin.getVisibility()==View.GONE){
        		logoutDailog();
        	}
        	else{
        		new AlertDialog.Builder(this)
            	.setTitle("結束程式")
            	.setMessage("是否確定?")
            	.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            			finish();
            		}
            	}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            			return ;
            		}
            	}).show();
        	}        	
        	return true;
      }
       
      return super.onKeyDown(keyCode, event);
    }

}
