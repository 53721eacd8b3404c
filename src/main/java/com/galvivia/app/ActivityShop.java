/*
 * Queries a list of branches from keyword and filter values and shows the results. It also sends
 * the user out with result 99 when the saved login date fails its check. Filter rows open dialogs:
 * single-choice picks store the chosen id in the row TextView's tag, while the division and city
 * dialogs mark selected flags on cached list objects that the search passes along. Each search
 * runs SQL_DB_Adapter.getBrancheList on a new thread and hands the result to loadHandler, which
 * builds the adapter on the first load and afterwards refills the same workList. Filter option
 * lists are loaded on first tap and kept in fields for reuse.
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

import com.galvivia.app.adapter.BrancheListAdapter;
import com.galvivia.app.adapter.CodeCityListAdapter;
import com.galvivia.app.adapter.CodeListAdapter;
import com.galvivia.app.adapter.CodeMutiListAdapter;
import com.galvivia.app.adapter.SQL_DB_Adapter;

import com.galvivia.app.data.CodeCityData;
import com.galvivia.app.data.CodeData;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageUserData;
import com.galvivia.app.data.QueryBrancheData;

import java.util.ArrayList;
import java.util.List;

public class ActivityShop extends FragmentActivity {

	LinearLayout 			layoutMain		  				  = null;
	LinearLayout			layoutUser		  				  = null;
	LinearLayout 			layoutGroup						  = null;
	LinearLayout 			layoutDivision					  = null;
	LinearLayout 			layoutCity					  	  = null;
	LinearLayout 			layoutDefForms					  = null;
	EditText				txtKeyword						  = null;
	/**
	 * txtUser, txtGroup and txtDefForms keep the picked id in their tag; txtDivision and txtCity
	 * only show text, since their selections live in divisionCodeList and cityCodeList.
	 */
	TextView				txtUser							  = null;
	TextView 				txtGroup					 	  = null;
	TextView 				txtDivision					 	  = null;
	TextView 				txtCity						 	  = null;
	TextView 				txtDefForms 				 	  = null;
	ImageView				imgQuery						  = null;
	ListView				listLV							  = null;

	/**
	 * Created on the first delivered load and then kept; it shows workList itself, so later loads
	 * must refill workList rather than replace it.
	 */
	BrancheListAdapter		workAD							  = null;
	List<QueryBrancheData>	workList						  = null;

	/**
	 * The same instance sits at index 0 of both userCodeList and groupCodeList, so picking it sets
	 * either row's tag to "".
	 */
	CodeData				noneCodeData					  = null;

	/**
	 * Clears the login and closes with result 99 when the login date is no longer valid.
	 */
	@Override
	protected void onResume() {
		LocalSet locSet = new LocalSet(getApplicationContext());
		// A failed check blanks the stored login date and persists it before finishing with result
		// code 99 for the caller.
		if (locSet.checkLoginDate() == false) {
			locSet.setLoginDate("");
			locSet.saveLocalSet();
			
			setResult(99);
			finish();
		}
		
		// super.onResume() still runs after finish(), because finishing only schedules the
		// activity's end.
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);

		layoutMain			= (LinearLayout) findViewById(R.id.layoutMain);
		layoutUser			= (LinearLayout) findViewById(R.id.layoutUser);
		layoutGroup			= (LinearLayout) findViewById(R.id.layoutGroup);
		layoutDivision		= (LinearLayout) findViewById(R.id.layoutDivision);
		layoutCity			= (LinearLayout) findViewById(R.id.layoutCity);
		layoutDefForms		= (LinearLayout) findViewById(R.id.layoutDefForms);
		txtKeyword			= (EditText) 	 findViewById(R.id.txtKeyword);
		txtUser				= (TextView) 	 findViewById(R.id.txtUser);
		txtGroup			= (TextView) 	 findViewById(R.id.txtGroup);
		txtDivision			= (TextView) 	 findViewById(R.id.txtDivision); 
		txtCity				= (TextView) 	 findViewById(R.id.txtCity);
		txtDefForms			= (TextView) 	 findViewById(R.id.txtDefForms);
		imgQuery			= (ImageView) 	 findViewById(R.id.imgQuery);

		// Tags start as "" so the getTag().toString() calls in the search click and the first load
		// never see null; "" is also the id of the none entries.
		txtDefForms.setTag("");
		txtGroup.setTag("");
		txtDivision.setTag("");
		txtCity.setTag("");
		txtUser.setTag("");
		
		listLV				= (ListView) 	 findViewById(R.id.listLV);

		layoutDefForms.setOnClickListener(onLayoutClickListener);
		layoutGroup.setOnClickListener(onLayoutClickListener);
		layoutDivision.setOnClickListener(onLayoutClickListener);
		layoutCity.setOnClickListener(onLayoutClickListener);
		layoutUser.setOnClickListener(onLayoutClickListener);
		
		//	"no restriction" entry shared by the selection lists
		noneCodeData = new CodeData();
		noneCodeData.setId("");
		noneCodeData.setName("\u4e0d\u9650");

		imgQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Filters are read at tap time; division and city go in as the cached list
				// objects, which stay null until their dialog has been opened once.
				String keyword = txtKeyword.getText().toString().trim();
				String groupId = txtGroup.getTag().toString();
				String defForm = txtDefForms.getTag().toString();
				
				String userID = txtUser.getTag().toString();
				
				// The adapter exists once the first load has been delivered; the form is set on it
				// there when it is created later.
				if (workAD != null)
					workAD.setDefForm(defForm);
				
				loadThread(defForm, keyword, userID, groupId, cityCodeList, divisionCodeList, "");
				
			}
		});
		
		ImageView			imgBack				= (ImageView) 	 findViewById(R.id.imgBack);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});

		
		LocalSet				locSet		    = new LocalSet(getApplicationContext());
		PackageUserData			userData		= locSet.getUserData();
		
		// userCodeList starts with only the logged-in user's entry, with the member id as text;
		// the user dialog treats a size of 1 as "not yet loaded".
		CodeData codeData = new CodeData();
		codeData.setId(userData.getMemberID()+"");
		codeData.setName(userData.getDisplayName());
		userCodeList = new ArrayList<CodeData>();
		userCodeList.add(codeData);
		
		// The first load passes the empty user tag and null division and city lists, not the
		// seeded user.
		loadThread("","", txtUser.getTag().toString(),"",null,null,"");
	}
	
	private void loadThread(final String defForm, final String keyword, final String user, final String groupId, final List<CodeCityData> cityList, final List<CodeData> divisionList, final String checked){
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs the database query off the UI thread; the result reaches the view only
				// through loadHandler.
				List<QueryBrancheData> tmpList 		= SQL_DB_Adapter.getBrancheList(getApplicationContext(),defForm,keyword,user,groupId,cityList,divisionList,checked);
				//	drop consecutive entries of the same branch
				int i = 0;
				// Only neighbours are compared, with ==, and the earlier one is removed without
				// advancing i, so runs collapse to one: branch IDs 5,5,7,5 become 5,7,5. An empty
				// list gives a bound of -1 and skips the loop.
				while(i<(tmpList.size()-1)){
					if(tmpList.get(i).getBranchID() == tmpList.get(i+1).getBranchID())
						tmpList.remove(i);
					else
						i++;
				}

				// The message carries the list; workList and the view change in handleMessage on
				// the UI thread.
				Message msg = loadHandler.obtainMessage();
				msg.obj = tmpList;
				loadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Shows the loaded branch list on the UI thread.
	 */
	Handler 						loadHandler							  = new Handler() {

																				@Override
																				public void handleMessage(Message msg) {
																					
																					// The adapter is created only on the first load;
																					// later loads refill the same list object, which
																					// the adapter keeps, and scroll back to the top.
																					if (workAD == null) {
																						// loadThread is the only sender in this class, and
																						// it always puts a List<QueryBrancheData> in obj.
																						workList = (List<QueryBrancheData>) msg.obj;
																						workAD = new BrancheListAdapter(ActivityShop.this, workList);
																						// Uses the form tag current at delivery, because the
																						// search click only sets the form on an adapter that
																						// already exists.
																						workAD.setDefForm(txtDefForms.getTag().toString());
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
	 * Option lists reused across dialog openings, so loaded items and selections persist for the
	 * activity's lifetime; all but userCodeList stay null until their row is first tapped.
	 */
	List<CodeData>			userCodeList													= null;
	List<CodeData>			groupCodeList													= null;
	List<CodeData>			divisionCodeList												= null;
	List<CodeCityData>			cityCodeList													= null;
	List<CodeData>			defFormCodeList													= null;
	
	/**
	 * Opens the selection dialog for the tapped filter row.
	 */
	View.OnClickListener	onLayoutClickListener											= new View.OnClickListener() {

																								@Override
																								public void onClick(View v) {

																									if (v.getId() == layoutUser.getId()) {
																										
																										// The current user is skipped so it isn't listed
																										// twice and ends up at index 1 behind the none
																										// entry; once that entry is added the size never
																										// returns to 1, so the database is read only once.
																										if(userCodeList.size() == 1){
																											List<CodeData> tmpList 		= SQL_DB_Adapter.getUserCodeList(getApplicationContext());

																											for(CodeData codeData : tmpList){
																												if(!codeData.getId().equals(userCodeList.get(0).getId()))
																													userCodeList.add(codeData);
																											}
																										
																											userCodeList.add(0,noneCodeData);
																										}
																										
																										showDetailDialog("\u8acb\u9078\u64c7\u4efb\u52d9", userCodeList, txtUser);
																										
																										
																									} else if (v.getId() == layoutGroup.getId()) {
																										
																										if(groupCodeList == null){
																											groupCodeList = new ArrayList<CodeData>();

																											groupCodeList.add(noneCodeData);
																											
																											// A fixed option whose id equals its shown name;
																											// groups need no database read.
																											CodeData tmpCodeData = new CodeData();
																											tmpCodeData.setId("\u53f0\u7063");
																											tmpCodeData.setName("\u53f0\u7063");
																											
																											groupCodeList.add(tmpCodeData);
																										}

																										showDetailDialog("\u8acb\u9078\u64c7\u5340\u57df", groupCodeList, txtGroup);
																										
																										
																									} else if (v.getId() == layoutDivision.getId()) {
																										
																										// The division list gets its own none entry, marked
																										// selected so a fresh list starts unrestricted; the
																										// multi-choice dialog re-selects index 0 when
																										// nothing is chosen.
																										if(divisionCodeList == null){
																											divisionCodeList 			= SQL_DB_Adapter.getDivisionCodeList(getApplicationContext());
																											CodeData tmpCode = new CodeData();
																											tmpCode.setId("");
																											tmpCode.setName("\u4e0d\u9650");
																											tmpCode.setSelected(true);
																											divisionCodeList.add(0,tmpCode);
																										}

																										
																										showMutiDetailDialog("\u8acb\u9078\u64c7\u54c1\u724c", divisionCodeList, txtDivision);
																										
																									} else if (v.getId() == layoutCity.getId()) {
																										
																										// Unlike the other lists, the city list gets no none
																										// entry prepended here.
																										if(cityCodeList == null){
																											cityCodeList 			= SQL_DB_Adapter.getCodeCityDataList(getApplicationContext());
																										}

																										
																										showCityDialog("\u8acb\u9078\u64c7\u7e23\u5e02\u5340", cityCodeList, txtCity);
																										
																									} else if (v.getId() == layoutDefForms.getId()) {
																										
																										// The form list also gets its own selected none
																										// entry at index 0.
																										if(defFormCodeList == null){
																											defFormCodeList 			= SQL_DB_Adapter.getDefFormCodeList(getApplicationContext());
																											CodeData tmpCode = new CodeData();
																											tmpCode.setId("");
																											tmpCode.setName("\u4e0d\u9650");
																											tmpCode.setSelected(true);
																											defFormCodeList.add(0,tmpCode);
																										}
																										
																										showDetailDialog("\u8acb\u9078\u64c7\u6aa2\u6838\u8868", defFormCodeList, txtDefForms);
																									} 
																								}
																							};



	/**
	 * Single-choice dialog; the picked item's name and id go to txtView.
	 */
	protected void showDetailDialog(String title,final List<CodeData> codeList,final TextView txtView) {

		// Not cancelable, so only an item pick or the back text closes it; items' selected flags
		// are not changed by this dialog.
		final Dialog codeListDialog = new Dialog(ActivityShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_code_list);
		codeListDialog.setCancelable(false);
		
		TextView txtTitle = (TextView) codeListDialog.findViewById(R.id.txtTitle);
		TextView txtBack = (TextView) codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView) codeListDialog.findViewById(R.id.listLV);
		txtTitle.setText(title);
		
		CodeListAdapter codeListAD = new CodeListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		codeListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				if(txtView.getId() == R.id.txtDefForms){
					// The name is shown whatever the cycle unit, so the text can differ from what
					// the tag sends to the query.
					txtView.setText(codeList.get(position).getName());
					
					//	forms without a cycle unit do not filter
					if(codeList.get(position).getCyclePeerUnit()==0)
						txtView.setTag("");
					else
						txtView.setTag(codeList.get(position).getId());
				} else{
					txtView.setText(codeList.get(position).getName());
					txtView.setTag(codeList.get(position).getId());
				}
				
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
		lp.copyFrom(codeListDialog.getWindow().getAttributes());
		// Height is 80% of the main layout's current pixel height, truncated: 1234 px gives 987.
		lp.height = (int) (layoutMain.getHeight() * 0.8);

		codeListDialog.show();
		// The copied attributes keep everything but the height from the dialog window's own
		// settings.
		codeListDialog.getWindow().setAttributes(lp);
	}
	
	/**
	 * Multi-choice dialog; "back" restores the selection it was opened with.
	 */
	protected void showMutiDetailDialog(String title,final List<CodeData> codeList,final TextView txtView) {

		final Dialog codeListDialog = new Dialog(ActivityShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_check_code_list);
		codeListDialog.setCancelable(false);
		
		TextView txtTitle = (TextView) codeListDialog.findViewById(R.id.txtTitle);
		TextView txtComplete = (TextView) codeListDialog.findViewById(R.id.txtComplete);
		TextView txtBack = (TextView) codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView) codeListDialog.findViewById(R.id.listLV);
		txtTitle.setText(title);
		
		// Indices of items selected at opening; back restores them, which holds because the list
		// is not resized while the dialog is open.
		final List<Integer> tmpList = new ArrayList<Integer>();
		
		for(int i=0; i<codeList.size();i++){
			if(codeList.get(i).getSelected()){
				tmpList.add(i);
			}
		}
		
		// The choices made in the list are read back in complete from the items' selected flags.
		CodeMutiListAdapter codeListAD = new CodeMutiListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		txtComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Joins selected names with commas in list order, e.g. items A and C give "A,C".
				String tmp = "";
				for(CodeData item : codeList){
					if(item.getSelected()){
						if(tmp.length() > 0)
							tmp += ",";
						
						tmp += item.getName();
					}
				}
				
				// With nothing selected, index 0 (the none entry this list is built with) is
				// re-selected, so the stored flags and the shown text agree.
				if(tmp.length() == 0){
					codeList.get(0).setSelected(true);
					tmp = "\u4e0d\u9650";
				}

				txtView.setText(tmp);
				codeListDialog.dismiss();
				
			}
		});
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Back clears every flag and then re-selects the snapshot, discarding changes made
				// since opening.
				for(CodeData item : codeList){
					item.setSelected(false);
				}
				
				for(Integer i : tmpList){
					codeList.get(i).setSelected(true);
				}
				
				codeListDialog.dismiss();
				
			}
		});

	

		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes());
		lp.height = (int) (layoutMain.getHeight() * 0.8);

		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
	}
	

	
	/**
	 * City/area multi-choice dialog; "back" restores the selection it was opened with.
	 */
	protected void showCityDialog(String title,final List<CodeCityData> codeList,final TextView txtView) {

		final Dialog codeListDialog = new Dialog(ActivityShop.this, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_city_code_list);
		codeListDialog.setCancelable(false);
		
		TextView txtTitle = (TextView) codeListDialog.findViewById(R.id.txtTitle);
		TextView txtComplete = (TextView) codeListDialog.findViewById(R.id.txtComplete);
		TextView txtBack = (TextView) codeListDialog.findViewById(R.id.txtBack);
		ExpandableListView codeListLV = (ExpandableListView) codeListDialog.findViewById(R.id.listLV);
		txtTitle.setText(title);
		
		// These are the indices of the cities and the areas selected when the dialog opened; "back"
		// uses them to restore that state.
		final List<Integer> tmpList = new ArrayList<Integer>();
		final List<CodeData> tmpAreaList = new ArrayList<CodeData>();
		
		for(int i=0; i<codeList.size();i++){
			if(codeList.get(i).getSelected()){
				tmpList.add(i);
			}
			// Areas are kept as objects, not indices; the restore matches them with contains,
			// which uses CodeData.equals.
			for(CodeData area : codeList.get(i).getAreaList()){
				if(area.getSelected())
					tmpAreaList.add(area);
			}
		}
		
		CodeCityListAdapter codeListAD = new CodeCityListAdapter(getApplicationContext(), codeList);
		codeListLV.setAdapter(codeListAD);
		
		// Every city group is expanded so all areas are visible at once.
		for(int i=0; i<codeList.size();i++){
			codeListLV.expandGroup(i);
		}
		


		
		txtComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String tmp = "";
				for(CodeCityData codeCityData : codeList){
					
					//	a selected city covers all its areas
					if(codeCityData.getSelected()){
						if(tmp.length() > 0)
							tmp += ",";
						
						tmp += codeCityData.getName();
					}else{
						for(CodeData codeData : codeCityData.getAreaList()){
							if(codeData.getSelected()){
								if(tmp.length() > 0)
									tmp += ",";
								
								tmp += codeCityData.getName()+" "+codeData.getName();
							}
						}
					}
				}
				
				// With nothing selected, the "不限" entry at index 0 is marked selected and "不限" is
				// shown.
				if(tmp.length() == 0){
					codeList.get(0).setSelected(true);
					tmp = "\u4e0d\u9650";
				}

				txtView.setText(tmp);
				codeListDialog.dismiss();
				
			}
		});
		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Each city is unselected and each area's flag reset to whether it was in the
				// snapshot, then the snapshot cities are re-selected.
				for(CodeCityData item : codeList){
					item.setSelected(false);
					for(CodeData area : item.getAreaList()){
						area.setSelected(tmpAreaList.contains(area));
					}
				}
				
				for(Integer i : tmpList){
					codeList.get(i).setSelected(true);
				}
				
				codeListDialog.dismiss();
				
			}
		});

	

		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(codeListDialog.getWindow().getAttributes());
		lp.height = (int) (layoutMain.getHeight() * 0.8);

		codeListDialog.show();
		codeListDialog.getWindow().setAttributes(lp);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Applies the transition animation whenever any started activity returns, regardless of
		// request or result code.
		overridePendingTransition(R.anim.anim_right, R.anim.anim_back_right);
	}

	

}
