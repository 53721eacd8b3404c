/*
 * Shows branches that have inspection history, filtered by form, keyword, user, region group,
 * brand division and city, and can refresh that history from the server for the current month.
 * Queries read the local database on a worker thread and post the result to loadHandler, which
 * binds it to the list. The monthly update downloads history on a worker thread, reports through
 * progressHandler and ends through updateHandler, which re-runs the current query by clicking
 * imgQuery. Single-choice pickers store the chosen id in the TextView tag, which the query reads;
 * the multi-choice division and city pickers keep their choice as selected flags inside the cached
 * lists, and those lists are passed to the query.
 */
package com.galvivia.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.adapter.CodeCityListAdapter;
import com.galvivia.app.adapter.CodeListAdapter;
import com.galvivia.app.adapter.CodeMutiListAdapter;
import com.galvivia.app.adapter.HistoryBrancheListAdapter;
import com.galvivia.app.adapter.HttpAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.data.CheckHistoryData;
import com.galvivia.app.data.CheckHistoryResult;
import com.galvivia.app.data.CodeCityData;
import com.galvivia.app.data.CodeData;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageUserData;
import com.galvivia.app.data.QueryBrancheData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActivityHistoryShop extends FragmentActivity{
	LinearLayout layoutMain = null;
	LinearLayout layoutUser = null;
	LinearLayout layoutGroup = null;
	LinearLayout layoutDivision = null;
	LinearLayout layoutCity = null;
	LinearLayout layoutDefForms = null;
	EditText txtKeyword = null;
	TextView txtUser = null;
	TextView txtGroup = null;
	TextView txtDivision = null;
	TextView txtCity = null;
	TextView txtDefForms = null;
	ImageView imgQuery = null;
	
	ListView listLV = null;
	HistoryBrancheListAdapter workAD = null;
	/**
	 * Shared with workAD after the first load, so later loads must refill this same list rather
	 * than replace it.
	 */
	List<QueryBrancheData> workList = null;
	
	/**
	 * Shared "不限" entry whose empty id is the same value the filter tags start with, so choosing
	 * it clears that filter.
	 */
	CodeData noneCodeData = null;
	
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter is created once, on the first result; later results refill its list here
			// on the UI thread, notify it and scroll back to the top so a new query starts at its
			// first row.
			if(workAD == null) {
				workList = (List<QueryBrancheData>) msg.obj;
				workAD = new HistoryBrancheListAdapter(ActivityHistoryShop.this, workList);
				listLV.setAdapter(workAD);
			} else {
				workList.clear();
				workList.addAll((List<QueryBrancheData>) msg.obj);
				workAD.notifyDataSetChanged();
				listLV.smoothScrollToPosition(0);
			}
		}
	};
	
	/**
	 * Built anew by each updateThread call and dismissed by updateHandler.
	 */
	ProgressDialog mProgressDialog;
	int progressValue = 0;
	/**
	 * Runs once after the whole download loop; clicking imgQuery reloads the list with the current
	 * filters so the new history shows.
	 */
	Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			imgQuery.performClick();
			Toast.makeText(getApplicationContext(), "更新完畢", Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * arg1 is the branch count and arg2 the 1-based index; progress is clamped to the max, so
	 * arg1=5, arg2=3 shows 3 of 5.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			mProgressDialog.setMessage(msg.obj.toString());
			mProgressDialog.setMax(msg.arg1);
			if (msg.arg2 > msg.arg1) {
				mProgressDialog.setProgress(msg.arg1);
			} else {
				mProgressDialog.setProgress(msg.arg2);
			}
		}
	};

	/**
	 * Starts with only the logged-in user; onLayoutClickListener uses a size of one to tell that
	 * the full list has not been loaded yet.
	 */
	List<CodeData> userCodeList = null;
	@Override
	protected void onResume() {
		LocalSet locSet = new LocalSet(getApplicationContext());
		
		// A failed login-date check clears the stored date and returns result 99 to the caller
		// before closing; super.onResume is still called because the framework requires it.
		if(locSet.checkLoginDate() == false){
			//登入日期檢查未通過，清除登入日期
			locSet.setLoginDate("");
			locSet.saveLocalSet();
			
			//回傳結果並結束此頁
			setResult(99);
			finish();
		}
		super.onResume();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_shop);

		layoutMain = (LinearLayout)findViewById(R.id.layoutMain);
		layoutUser = (LinearLayout)findViewById(R.id.layoutUser);
		layoutGroup = (LinearLayout)findViewById(R.id.layoutGroup);
		layoutDivision = (LinearLayout)findViewById(R.id.layoutDivision);
		layoutCity = (LinearLayout)findViewById(R.id.layoutCity);
		layoutDefForms = (LinearLayout)findViewById(R.id.layoutDefForms);
		txtKeyword = (EditText)findViewById(R.id.txtKeyword);
		txtUser = (TextView)findViewById(R.id.txtUser);
		txtGroup = (TextView)findViewById(R.id.txtGroup);
		txtDivision = (TextView)findViewById(R.id.txtDivision);
		txtCity = (TextView)findViewById(R.id.txtCity);
		txtDefForms = (TextView)findViewById(R.id.txtDefForms);
		
		imgQuery = (ImageView)findViewById(R.id.imgQuery);
		// Every filter tag starts as an empty string so the query's getTag().toString() calls
		// never see null, and empty means no filter.
		txtDefForms.setTag("");
		txtGroup.setTag("");
		txtDivision.setTag("");
		txtCity.setTag("");
		txtUser.setTag("");
		listLV = (ListView)findViewById(R.id.listLV);
		
		layoutDefForms.setOnClickListener(onLayoutClickListener);
		layoutGroup.setOnClickListener(onLayoutClickListener);
		layoutDivision.setOnClickListener(onLayoutClickListener);
		layoutCity.setOnClickListener(onLayoutClickListener);
		layoutUser.setOnClickListener(onLayoutClickListener);
		
		noneCodeData = new CodeData();
		noneCodeData.setId("");
		noneCodeData.setName("不限");
		
		imgQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = txtKeyword.getText().toString().trim();
				// Only the group, form and user tags are read; division and city go in as the
				// cached lists, which stay null until their picker is first opened.
				String groupId = txtGroup.getTag().toString();
				String defForm = txtDefForms.getTag().toString();
				String userID = txtUser.getTag().toString();
				loadThread(defForm, keyword, userID, groupId, cityCodeList, divisionCodeList);
			}
		});
		
		ImageView imgUpdateByMonth = (ImageView) findViewById(R.id.imgUpdateByMonth);
		imgUpdateByMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateThread();
			}
		});

		ImageView imgBack = (ImageView)findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Seeds the user picker with the logged-in member, its numeric member id turned into a
		// string id.
		LocalSet locSet = new LocalSet(getApplicationContext());
		PackageUserData userData = locSet.getUserData();
		CodeData codeData = new CodeData();
		codeData.setId(userData.getMemberID() + "");
		codeData.setName(userData.getDisplayName());
		
		userCodeList = new ArrayList<CodeData>();
		userCodeList.add(codeData);
		
		// The first load runs with every filter empty and no city or division list.
		loadThread("", "", txtUser.getTag().toString(), "", null, null);
	}
	
	/**
	 * Runs the database query off the UI thread; the result reaches the list only through
	 * loadHandler.
	 */
	private void loadThread(final String defForm, final String keyword, final String userID, final String groupId, final List<CodeCityData> cityList, final List<CodeData> divisionList) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				List<QueryBrancheData> tmpList = SQL_DB_Adapter.getHistoryBrancheList(getApplicationContext(), defForm, keyword, userID, groupId, cityList, divisionList);
				
				//移除相鄰重複的店家
				for(int i = 0; i < tmpList.size() - 1; ) {
					if(tmpList.get(i).getBranchID() == tmpList.get(i + 1).getBranchID()) {
						tmpList.remove(i);
					} else
						i++;
				}
				// The list goes to loadHandler, which hands it to the adapter on the UI thread.
				Message msg = loadHandler.obtainMessage();
				msg.obj = tmpList;
				loadHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * Keeps the screen on and shows a non-cancelable dialog until updateHandler ends the run; the
	 * scheduled branch list for the current year and month is read on the UI thread before the
	 * worker starts.
	 */
	private void updateThread() {
		final LocalSet locSet;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setTitle("依當月行事曆更新");
		mProgressDialog.setMessage("請稍候...");
		mProgressDialog.setMax(1);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		progressValue = 0;
		mProgressDialog.setProgress(0);
		mProgressDialog.show();
		
		SimpleDateFormat sdfYYYYMM = new SimpleDateFormat("yyyy-MM");
		
		final List<Integer> branchList = SQL_DB_Adapter.getScheduleBranchListByMonth(getApplicationContext(), sdfYYYYMM.format(new Date()));
		locSet = new LocalSet(getApplicationContext());
		final int memberID = locSet.getUserData().getMemberID();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
				
				// Obtained up front but sent only after every branch has been processed.
				Message msg = updateHandler.obtainMessage();
				HttpAdapter httpAdapter = new HttpAdapter(getApplicationContext());
				Boolean updateFlag = false;
				// 下載歷史點檢紀錄
				int idx = 0;
				for (Integer branchID : branchList) {
					idx++;
					// One progress message per branch, sent before that branch's downloads.
					Message proMsg = new Message();
					proMsg.obj = branchID.intValue() + " 更新中...";
					proMsg.arg1 = branchList.size();
					proMsg.arg2 = idx;
					progressHandler.sendMessage(proMsg);
					
					// Reset per branch so each branch's old history is deleted at most once, and
					// only if a download for it succeeds.
					updateFlag = false;
					// 取得默認樣板
					List<CodeData> formCodeList = SQL_DB_Adapter.getDefFormCodeList(getApplicationContext());
					if (formCodeList.size() > 0) {
						for (CodeData data : formCodeList) {
							// Form ids are stored as strings and must parse as numbers here,
							// otherwise parseLong throws.
							long formID = Long.parseLong(data.getId());
							// Three requests per form: the server gets 1 to 3 while the local
							// insert gets 0 to 2 for the same request.
							for (int i = 0; i < 3; i++) {
								CheckHistoryResult result = httpAdapter.GetHistory(memberID, branchID.intValue(), formID, i + 1);
								if (result != null && result.getSuccess()) {
									// The branch's stored history is deleted at its first successful
									// answer, so a failed download keeps it.
									if (!updateFlag)
										SQL_DB_Adapter.deleteCheckHistoryData(getApplicationContext(), branchID.intValue());
									updateFlag = true;
									
									// Data is written only when both score heads and bodies are
									// present and at least one head exists; a successful but empty
									// answer still deletes the old history.
									if(result.getData() != null) {
										if(result.getData().getScoreHeads() != null && result.getData().getScoreBodies() != null) {
											if(result.getData().getScoreHeads().size() > 0) {
												// 注意，這裡要依照使用的格式將資料寫入資料庫
												CheckHistoryData checkHistoryData = SQL_DB_Adapter.getHistoryQuestionList(getApplicationContext(), result.getData());
												SQL_DB_Adapter.insertCheckHistoryData(getApplicationContext(), formID, branchID.intValue(), memberID, i, checkHistoryData);
											}
										}
									}
								}
							}
						}
					}
					
					// The branch's update time is recorded only when at least one request for it
					// succeeded.
					if(updateFlag)
						SQL_DB_Adapter.insertCheckHistoryDayData(getApplicationContext(), branchID.intValue(), sdf.format(new Date()));
				}
				
				updateHandler.sendMessage(msg);
			}
		});
		thread.start();
	}
	
	/**
	 * Built on first open of each picker and reused afterwards, so selected flags persist between
	 * dialogs and into later queries.
	 */
	List<CodeData> groupCodeList = null;
	List<CodeData> divisionCodeList = null;
	List<CodeCityData> cityCodeList = null;
	List<CodeData> defFormCodeList = null;
	
	View.OnClickListener onLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The full user list is merged in once; the logged-in user is skipped to avoid a
			// duplicate, and the "不限" entry goes to index 0, so the size is at least two
			// afterwards.
			if(v.getId() == layoutUser.getId()) {
				if(userCodeList.size() == 1) {
					List<CodeData> tmpList = SQL_DB_Adapter.getUserCodeList(getApplicationContext());
					for(CodeData codeData : tmpList) {
						if(codeData.getId().equals(userCodeList.get(0).getId()))
							continue;
						
						userCodeList.add(codeData);
					}
					userCodeList.add(0, noneCodeData);
				}
				showDetailDialog("請選擇任務", userCodeList, txtUser);
			} else if(v.getId() == layoutGroup.getId()) {
				// Fixed region list whose ids equal their names, headed by the shared "不限" entry.
				if(groupCodeList == null) {
					groupCodeList = new ArrayList<CodeData>();
					groupCodeList.add(noneCodeData);
					
					CodeData tmpCodeData = new CodeData();
					tmpCodeData.setId("台灣");
					tmpCodeData.setName("台灣");
					groupCodeList.add(tmpCodeData);
					
					tmpCodeData = new CodeData();
					tmpCodeData.setId("華北");
					tmpCodeData.setName("華北");
					groupCodeList.add(tmpCodeData);
					
					tmpCodeData = new CodeData();
					tmpCodeData.setId("華東");
					tmpCodeData.setName("華東");
					groupCodeList.add(tmpCodeData);
				}
				
				showDetailDialog("請選擇區域", groupCodeList, txtGroup);
			} else if(v.getId() == layoutDivision.getId()) {
				// A preselected "不限" entry is put at index 0, which showMutiDetailDialog selects
				// again when nothing else is chosen.
				if(divisionCodeList == null) {
					divisionCodeList = SQL_DB_Adapter.getDivisionCodeList(getApplicationContext());
					CodeData tmpNoneCodeData = new CodeData();
					tmpNoneCodeData.setId("");
					tmpNoneCodeData.setName("不限");
					tmpNoneCodeData.setSelected(true);
					divisionCodeList.add(0, tmpNoneCodeData);

				}
				showMutiDetailDialog("請選擇品牌", divisionCodeList, txtDivision);
			} else if(v.getId() == layoutCity.getId()) {
				if(cityCodeList == null) {
					cityCodeList = SQL_DB_Adapter.getCodeCityDataList(getApplicationContext());
				}
				showCityDialog("請選擇縣市區", cityCodeList, txtCity);
			} else if(v.getId() == layoutDefForms.getId()) {
				// Same preselected "不限" head as the division list, but this list is shown as a
				// single choice.
				if(defFormCodeList == null) {
					defFormCodeList = SQL_DB_Adapter.getDefFormCodeList(getApplicationContext());
					CodeData codeData = new CodeData();
					codeData.setId("");
					codeData.setName("不限");
					codeData.setSelected(true);
					defFormCodeList.add(0, codeData);
				}
				showDetailDialog("請選擇檢核表", defFormCodeList, txtDefForms);
			}
		}
	};
	
	/**
	 * Single-choice picker: a tap writes the item's name as the text and its id as the tag, which
	 * the query reads; back closes without changing either.
	 */
	protected void showDetailDialog(String title, final List<CodeData> codeList, final TextView txtView) {
		final Dialog codeListDialog = new Dialog(ActivityHistoryShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_code_list);
		codeListDialog.setCancelable(false);

		TextView txtTitle = (TextView)codeListDialog.findViewById(R.id.txtTitle);
		TextView txtBack = (TextView)codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView)codeListDialog.findViewById(R.id.listLV);
		
		txtTitle.setText(title);
		
		CodeListAdapter codeListAD = new CodeListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		
		codeListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				txtView.setText(codeList.get(position).getName());
				txtView.setTag(codeList.get(position).getId());
				codeListDialog.dismiss();
			}
		});
		
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeListDialog.dismiss();
			}
		});

		// The height is set to 80 percent of the main layout, for example 1000 pixels gives 800,
		// and the attributes are applied after show().
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes());

		lp.height = (int)(layoutMain.getHeight() * 0.8);

		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
	}
	
	
	/**
	 * Multi-choice picker whose state lives in the items' selected flags; the indices selected on
	 * entry are saved so back can restore them.
	 */
	protected void showMutiDetailDialog(String title, final List<CodeData> codeList, final TextView txtView) {
		final Dialog codeListDialog = new Dialog(ActivityHistoryShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_check_code_list);
		codeListDialog.setCancelable(false);

		TextView txtTitle = (TextView)codeListDialog.findViewById(R.id.txtTitle);
		TextView txtComplete = (TextView)codeListDialog.findViewById(R.id.txtComplete);
		TextView txtBack = (TextView)codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView)codeListDialog.findViewById(R.id.listLV);
		
		txtTitle.setText(title);
		
		final List<Integer> tmpList = new ArrayList<Integer>();
		for(int i = 0; i < codeList.size(); i++) {
			if(codeList.get(i).getSelected())
				tmpList.add(i);
		}

		CodeMutiListAdapter codeListAD = new CodeMutiListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		
		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Joins the selected names with commas, so selected A and C give "A,C"; with none
				// selected, index 0 is marked selected and "不限" is shown. The tag is not set
				// because the query reads the list itself.
				String tmp = "";
				for(CodeData item : codeList) {
					if(item.getSelected()) {
						if(tmp.length() > 0)
							tmp += ",";
						tmp += item.getName();
					}
				}
				if(tmp.length() == 0)  {
					codeList.get(0).setSelected(true);
					tmp = "不限";
				}
				
				txtView.setText(tmp);
				codeListDialog.dismiss();
			}
		});
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every flag and then sets only the saved indices again, undoing any change
				// made while the dialog was open.
				for(CodeData item : codeList) {
					item.setSelected(false);
				}
				//回復儲存的值
				for(Integer i : tmpList) {
					codeList.get(i).setSelected(true);
				}
				codeListDialog.dismiss();
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes());

		lp.height = (int)(layoutMain.getHeight() * 0.8);

		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
	}
	
	
	/**
	 * Two-level city and area picker; on entry it saves the selected city indices and the selected
	 * area objects so back can restore both.
	 */
	protected void showCityDialog(String title, final List<CodeCityData> codeList, final TextView txtView) {
		final Dialog codeListDialog = new Dialog(ActivityHistoryShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_city_code_list);
		codeListDialog.setCancelable(false);

		TextView txtTitle = (TextView)codeListDialog.findViewById(R.id.txtTitle);
		TextView txtComplete = (TextView)codeListDialog.findViewById(R.id.txtComplete);
		TextView txtBack = (TextView)codeListDialog.findViewById(R.id.txtBack);
		ExpandableListView codeListLV = (ExpandableListView)codeListDialog.findViewById(R.id.listLV);
		
		txtTitle.setText(title);

		final List<Integer> tmpList = new ArrayList<Integer>();
		final List<CodeData> tmpAreaList = new ArrayList<CodeData>();
		for(int i = 0; i < codeList.size(); i++) {
			if(codeList.get(i).getSelected())
				tmpList.add(i);
			for(CodeData area : codeList.get(i).getAreaList())
				if(area.getSelected())
					tmpAreaList.add(area);
		}
		
		
		CodeCityListAdapter codeListAD = new CodeCityListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		
		// All cities are expanded so their areas are visible at once.
		for(int i = 0; i < codeList.size(); i++) {
			codeListLV.expandGroup(i);
		}
		
		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A selected city is listed by its name alone and its areas are skipped; otherwise
				// each selected area appears as "city area". City X selected plus area Z of city Y
				// gives "X,Y Z".
				String tmp = "";
				for(CodeCityData codeCityData : codeList) {
					if(codeCityData.getSelected()) {
						if(tmp.length() > 0)
							tmp += ",";
						tmp += codeCityData.getName();
					} else {
						for(CodeData codeData : codeCityData.getAreaList()) {
							if(codeData.getSelected()) {
								if(tmp.length() > 0)
									tmp += ",";
								tmp += codeCityData.getName() + " " + codeData.getName();//放縣市
							}
						}
					}
				}
				if(tmp.length() == 0)  {
					codeList.get(0).setSelected(true);
					tmp = "不限";
				}
				
				txtView.setText(tmp);
				codeListDialog.dismiss();
			}
		});
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each area is reselected only if it was in the saved area list, then the saved
				// city indices are reselected.
				for(CodeCityData item : codeList) {
					item.setSelected(false);
					for(CodeData area : item.getAreaList())
						area.setSelected(tmpAreaList.contains(area));
				}
				//回復儲存的值
				for(Integer i : tmpList) {
					codeList.get(i).setSelected(true);
				}
				codeListDialog.dismiss();
			}
		});


		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes());

		lp.height = (int)(layoutMain.getHeight() * 0.8);

		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Plays the slide animation when returning here from a started activity.
		overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);
	}
}
