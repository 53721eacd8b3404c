/*
 * Lists the branches a check form can be run on, lets the user narrow them by keyword, auditor,
 * group, brand and city, and opens the check screen for a tapped branch. onCreate reads the form
 * from the launching intent and the logged-in user from LocalSet, then starts loadThread.
 * loadThread runs the database query on a background thread and hands the resulting list to
 * loadHandler on the UI thread. Single-choice filters store their chosen id in the label's tag,
 * while the brand and city dialogs flip selected flags inside shared lists that queryData passes
 * to the query as they are. onResume ends the screen with result 99 when the stored login date
 * check fails.
 */
package com.galvivia.app;

import android.app.Dialog;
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

import com.galvivia.app.adapter.CheckBranchesListAdapter;
import com.galvivia.app.adapter.CodeCityListAdapter;
import com.galvivia.app.adapter.CodeListAdapter;
import com.galvivia.app.adapter.CodeMutiListAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CodeCityData;
import com.galvivia.app.data.CodeData;
import com.galvivia.app.data.HD_Data;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageDefFormData;
import com.galvivia.app.data.PackageUserData;
import com.galvivia.app.data.QueryBrancheData;

import java.util.ArrayList;
import java.util.List;

public class ActivityCheckShop extends FragmentActivity {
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
	CheckBranchesListAdapter workAD = null;
	/**
	 * Backing list of workAD. It is the very list from the first load message, so later loads must
	 * refill it in place rather than replace it, or the adapter would keep showing the old rows.
	 */
	List<QueryBrancheData> workList = null;
	
	/**
	 * Shared entry with an empty id, put at index 0 of the auditor and group lists; picking it
	 * sets the label's tag to "", the value every tag starts with.
	 */
	CodeData noneCodeData = null; // 不限
	PackageDefFormData defFormData = null;
	/**
	 * Logged-in member's id, read in onCreate; only the no-cycle query takes it.
	 */
	int memberId = 0;
	
    Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The first message creates the adapter and the click handler. Later messages refill
			// the adapter's list here on the UI thread and scroll back to the top.
			if (workAD == null) {
				workList = (List<QueryBrancheData>) msg.obj;
				workAD = new CheckBranchesListAdapter(ActivityCheckShop.this, workList, defFormData);
				// The item click handler is attached only once, with the first adapter, and reads
				// workList at tap time, so it sees refreshed rows.
				listLV.setAdapter(workAD);
				listLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						workList.get(arg2).getAwayDay();
						
						Intent intent = new Intent();
						intent.putExtra("defFormData", defFormData);
						intent.putExtra("QueryBrancheData", workList.get(arg2));

						intent.setClass(ActivityCheckShop.this, ActivityCheck.class);
						// Request code 0; onActivityResult reruns queryData when the check screen
						// returns FUN_UPLOAD_SUCCESS.
						startActivityForResult(intent, 0);
						overridePendingTransition(R.anim.anim_left, R.anim.anim_back_left);

					}
				});
			} else {
				workList.clear();
				workList.addAll((List<QueryBrancheData>) msg.obj);
				workAD.notifyDataSetChanged();
				listLV.smoothScrollToPosition(0);
			}
		}
    };

	@Override
	protected void onResume() {
		LocalSet locSet = new LocalSet(getApplicationContext());
		if (!locSet.checkLoginDate()) {        // 檢查登入期限
			locSet.setLoginDate("");
			// The stored login date is cleared and saved, then the screen ends with result 99 for
			// its caller.
			locSet.saveLocalSet();
			
			setResult(99);
			finish();
		}
		// super.onResume still runs after finish(); Android throws if an override skips the super
		// call.
		super.onResume();
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_shop);
        
        // The launching intent must carry a "defFormData" extra; the title and every query below
        // read it.
        defFormData = (PackageDefFormData) getIntent().getSerializableExtra("defFormData");
        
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
        // Every filter tag starts as "" because queryData calls getTag().toString(), which would
        // throw on the default null tag.
        txtDefForms.setTag("");
        txtGroup.setTag("");
        txtDivision.setTag("");
        txtCity.setTag("");
        txtUser.setTag("");

        TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
        txtTitle.setText(defFormData.getName() + "  店舖選擇");
        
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
				queryData();
			}
        });
        ImageView imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        // memberId and the auditor label both come from the stored user. The auditor list starts
        // with this one user so that the first tap on layoutUser can tell the rest are not loaded
        // yet.
        LocalSet locSet = new LocalSet(getApplicationContext());
        memberId = locSet.getUserData().getMemberID();

        PackageUserData userData = locSet.getUserData();
		CodeData codeData = new CodeData();
		codeData.setId(userData.getMemberID()+"");
		codeData.setName(userData.getDisplayName());
		
		userCodeList = new ArrayList<CodeData>();
		userCodeList.add(codeData);
		
		txtUser.setText(userData.getDisplayName());
		txtUser.setTag(userData.getMemberID()+"");
		
        // First load: this form, no keyword, the current user as auditor, no group, null city and
        // brand lists, and checked "2", the same checked value queryData always sends.
        loadThread(defFormData.getFormID()+"",
        		"", 
        		txtUser.getTag().toString(), 
        		"", 
        		null,
        		null,
        		"2");
    }
    
	private void queryData() {
        // The keyword is trimmed. Group and auditor come from label tags, while city and brand go
        // in as whole lists, which stay null until their dialog is first opened.
        String keyword = txtKeyword.getText().toString().trim();
        String defForm = defFormData.getFormID()+"";
        String groupId = txtGroup.getTag().toString();
        String checked = "2";
        String userID = txtUser.getTag().toString();
			loadThread(defForm, keyword, userID, groupId, cityCodeList, divisionCodeList, checked);
    }
	
    private void loadThread(final String defForm, 
    		final String keyword, 
    		final String userID, 
    		final String groupId,
    		final List<CodeCityData> cityList,
    		final List<CodeData> divisionList,
    		final String checked)
    {
    	// The query runs off the UI thread; its result reaches the views only through loadHandler,
    	// so nothing in this thread touches a view.
    	new Thread(new Runnable() {
			@Override
			public void run() 
			{
				List<QueryBrancheData> tmpList;
				// A cycle unit of zero or below picks the no-cycle query. That query takes the
				// whole form object and memberId but not checked, and then every branch that
				// already has check data for this form is dropped.
				if (defFormData.getCyclePeerUnit()<=0)
				{
					tmpList = SQL_DB_Adapter.getBrancheListByNoCycle(getApplicationContext(), 
							defFormData,
			        		keyword, // key word
			        		userID, // auditor id
			        		groupId, // group id
			        		cityList, // city id
			        		divisionList, // division id
			        		memberId);
					List<CheckData> checkList = SQL_DB_Adapter.getCheckDataByFormID(getApplicationContext(), Long.parseLong(defForm));
					// i only advances when no check matched, because remove(i) shifts the next
					// branch into slot i. Example: branch ids [5,7,9] with a check on 7. 5 stays
					// and i=1; 7 is removed, the list is [5,9] and i stays 1; 9 stays and i=2, so
					// the loop ends with [5,9].
					for(int i=0; i<tmpList.size();)
					{
						int j=0;
						for(j=0;j<checkList.size();j++)
						{
							if (tmpList.get(i).getBranchID() == checkList.get(j).getBranchID())
							{
								tmpList.remove(i);
								break;
							}
						}
						if (j==checkList.size())
							i++;
					}
				}
				else
				{
					// With a positive cycle unit the query takes the form id string and the
					// checked value instead of memberId, and nothing is filtered out afterwards.
					tmpList = SQL_DB_Adapter.getBrancheList(getApplicationContext(), 
							defForm,
			        		keyword, // key word
			        		userID, // auditor id
			        		groupId, // group id
			        		cityList, // city id
			        		divisionList, // division id
			        		checked);
				}
				// The list goes with the message; loadHandler puts it into the adapter's list.
				Message msg = loadHandler.obtainMessage();
				msg.obj = tmpList;
				loadHandler.sendMessage(msg);
			}
    	}).start();
	}
    
    /**
     * Option lists for the filter dialogs, built lazily on first tap and kept for the activity's
     * life, so selections made in a dialog carry into later queries and later openings.
     */
    List<CodeData> userCodeList = null;
    List<CodeData> groupCodeList = null;
    List<CodeData> divisionCodeList = null;
    List<CodeCityData> cityCodeList = null;
    List<CodeData> defFormCodeList = null;
    
    View.OnClickListener onLayoutClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == layoutUser.getId()) {
				// Size 1 means only the logged-in user is there yet. The rest are loaded once,
				// skipping that user's id, and "不限" goes to the front, so later taps reuse the
				// list.
				if (userCodeList.size() == 1) {
					List<CodeData> tmpList = SQL_DB_Adapter.getUserCodeList(getApplicationContext());
					for(CodeData codeData : tmpList)
					{
						if (!codeData.getId().equals(userCodeList.get(0).getId()))
							userCodeList.add(codeData);
					}
					userCodeList.add(0, noneCodeData);
				}
				showDetailDialog("請選擇任務", userCodeList, txtUser);
			} else if (v.getId() == layoutGroup.getId()) {
				// The group list is fixed: "不限" plus one entry whose id and name are both "台灣".
				if (groupCodeList == null) {
					groupCodeList = new ArrayList<CodeData>();
					groupCodeList.add(noneCodeData);
					CodeData tmpCodeData = new CodeData();
					tmpCodeData.setId("台灣");
					tmpCodeData.setName("台灣");
					groupCodeList.add(tmpCodeData);
				}
				showDetailDialog("請選擇區域", groupCodeList, txtGroup);
			} else if (v.getId() == layoutDivision.getId()) {
				if (divisionCodeList == null) {
					// The brand list comes from the database once. A preselected "不限" at index 0
					// is what the multi-choice dialog falls back to when nothing is chosen.
					divisionCodeList = SQL_DB_Adapter.getDivisionCodeList(getApplicationContext());
					CodeData tmpCode = new CodeData();
					tmpCode.setId("");
					tmpCode.setName("不限");
					tmpCode.setSelected(true);
					divisionCodeList.add(0, tmpCode);
				}
				showMutiDetailDialog("請選擇品牌", divisionCodeList, txtDivision);
			} else if (v.getId() == layoutCity.getId()) {
				if (cityCodeList == null) {
					// The city list is loaded once with no extra entry added here; its selection
					// flags persist between openings of the dialog.
					cityCodeList = SQL_DB_Adapter.getCodeCityDataList(getApplicationContext());
				}
				showCityDialog("請選擇縣市區", cityCodeList, txtCity);
			} else if (v.getId() == layoutDefForms.getId()) {
				if (defFormCodeList == null) {
					// Same pattern as brands, but shown in the single-choice dialog, which writes
					// the chosen id to the tag of txtDefForms.
					defFormCodeList = SQL_DB_Adapter.getDefFormCodeList(getApplicationContext());
					CodeData tmpCode = new CodeData();
					tmpCode.setId("");
					tmpCode.setName("不限");
					tmpCode.setSelected(true);
					defFormCodeList.add(0, tmpCode);
				}
				showDetailDialog("請選擇檢核表", defFormCodeList, txtDefForms);
			}
		}
    };
    
    /**
     * Single-choice picker: a row tap copies the item's name to the label text and its id to the
     * tag, then closes; Back closes with the label unchanged. The height is 80% of layoutMain, cut
     * to an int: a 1001 px layout gives 800 px.
     */
    protected void showDetailDialog(String title, final List<CodeData> codeList, final TextView txtView) {
		final Dialog codeListDialog = new Dialog(ActivityCheckShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_code_list);       // 自定义Dialog的layout
		codeListDialog.setCancelable(false); // 點選Dialog以外的區域,不會影響到Dialog的顯示(不會被關閉)
		
		TextView txtTitle = (TextView)codeListDialog.findViewById(R.id.txtTitle);
		TextView txtBack = (TextView)codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView)codeListDialog.findViewById(R.id.listLV);
		
		txtTitle.setText(title);
		
		CodeListAdapter codeListAD = new CodeListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		codeListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				txtView.setText(codeList.get(arg2).getName());
				txtView.setTag(codeList.get(arg2).getId());
				codeListDialog.dismiss();
			}
		});
		
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				codeListDialog.dismiss();
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes() );
		lp.height = (int)(layoutMain.getHeight() * 0.8);
		
		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
    }

    protected void showMutiDetailDialog(String title, final List<CodeData> codeList, final TextView txtView) {
		final Dialog codeListDialog = new Dialog(ActivityCheckShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_check_code_list);       // 自定义Dialog的layout
		codeListDialog.setCancelable(false); // 點選Dialog以外的區域,不會影響到Dialog的顯示(不會被關閉)
		
		TextView txtTitle = (TextView)codeListDialog.findViewById(R.id.txtTitle);
		TextView txtComplete = (TextView)codeListDialog.findViewById(R.id.txtComplete);
		TextView txtBack = (TextView)codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView)codeListDialog.findViewById(R.id.listLV);
		
		txtTitle.setText(title);
		// Indices of items selected before the dialog opens, kept so Back can restore them after
		// the list's flags are changed in the dialog.
		final List<Integer> tmpList = new ArrayList<Integer>();
		for(int i=0; i<codeList.size();i++)
			if (codeList.get(i).getSelected())
				tmpList.add(i);
		
		CodeMutiListAdapter codeListAD = new CodeMutiListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		
		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Complete joins the names of selected items with commas in list order. For
				// example, with "不限" unticked and A and C ticked, the label reads "A,C". Only the
				// label text changes, not its tag.
				String tmp = "";
				for(CodeData item : codeList)
				{
					if (item.getSelected())
					{
						if (tmp.length() > 0)
							tmp += ",";
						tmp += item.getName();
					}
				}
				// With nothing ticked, index 0 is reselected, which for the brand list is its "不限"
				// entry.
				if (tmp.length() == 0)
				{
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
				// Back clears every flag and reticks the snapshot indices, undoing whatever was
				// toggled while the dialog was open.
				for(CodeData item : codeList)
				{
					item.setSelected(false);
				}
				for(Integer i : tmpList)
				{
					codeList.get(i).setSelected(true);
				}
				codeListDialog.dismiss();
			}
		});

		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes() );
		lp.height = (int)(layoutMain.getHeight() * 0.8);
		
		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
    }

    protected void showCityDialog(String title, final List<CodeCityData> codeList, final TextView txtView) {
		final Dialog codeListDialog = new Dialog(ActivityCheckShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_city_code_list);       // 自定义Dialog的layout
		codeListDialog.setCancelable(false); // 點選Dialog以外的區域,不會影響到Dialog的顯示(不會被關閉)
		
		TextView txtTitle = (TextView)codeListDialog.findViewById(R.id.txtTitle);
		TextView txtComplete = (TextView)codeListDialog.findViewById(R.id.txtComplete);
		TextView txtBack = (TextView)codeListDialog.findViewById(R.id.txtBack);
		ExpandableListView codeListLV = (ExpandableListView)codeListDialog.findViewById(R.id.listLV);

		txtTitle.setText(title);
		// Two snapshots are taken: indices of selected cities, and the selected area objects
		// themselves, since areas are nested inside each city.
		final List<Integer> tmpList = new ArrayList<Integer>();
		final List<CodeData> tmpAreaList = new ArrayList<CodeData>();
		for(int i=0; i<codeList.size();i++)
		{
			if (codeList.get(i).getSelected())
				tmpList.add(i);
			for(CodeData area : codeList.get(i).getAreaList())
				if (area.getSelected())
					tmpAreaList.add(area);
		}
		
		CodeCityListAdapter codeListAD = new CodeCityListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		// Every city group is expanded so all areas show at once.
		for(int i=0; i<codeList.size();i++)
			codeListLV.expandGroup(i);
		txtComplete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp = "";
				// A selected city is named alone and its areas are skipped; otherwise each
				// selected area appears as "city area". Example: city X ticked, and city Y with
				// area Z ticked, gives "X,Y Z".
				for(CodeCityData codeCityData : codeList)
				{
					if (codeCityData.getSelected())
					{
						if (tmp.length() > 0)
							tmp += ",";
						tmp += codeCityData.getName();
					}
					else
					{
						for(CodeData codeData : codeCityData.getAreaList())
						{
							if (codeData.getSelected()) {
								if (tmp.length() > 0)
									tmp += ",";
								tmp += codeCityData.getName() + " " + codeData.getName();
							}
						}
					}
				}
				// If nothing was selected, the "不限" entry at index 0 is marked selected and the
				// label shows "不限".
				if (tmp.length() == 0)
				{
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
				// Each area is reticked only if the snapshot contains it, then the snapshot city
				// indices are reticked, restoring the state from when the dialog opened.
				for(CodeCityData item : codeList)
				{
					item.setSelected(false);
					for(CodeData area : item.getAreaList())
						area.setSelected(tmpAreaList.contains(area));
				}
				for(Integer i : tmpList)
				{
					codeList.get(i).setSelected(true);
				}
				codeListDialog.dismiss();
			}
		});
        
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes() );
		lp.height = (int)(layoutMain.getHeight() * 0.8);
		
		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
		// The reverse slide runs on every return from the check screen.
		overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);
    	if (requestCode == 99)
    	{
			setResult(99);
			finish();
    	}
    	else if (resultCode == HD_Data.FUN_UPLOAD_SUCCESS)
    	{
        	// An upload success on the check screen reruns the query with the current filters, so
        	// the list is refreshed.
        	queryData();
    	}
    }
}
