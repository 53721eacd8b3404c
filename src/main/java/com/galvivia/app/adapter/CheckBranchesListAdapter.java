/*
 * Binds QueryBrancheData rows for one check form, given as PackageDefFormData, into
 * list_check_branches rows. Besides the branch details, each row shows the scheduled check day and
 * the days since the last check. Listeners are attached once per inflated row and find their item
 * through the ViewHolder tag, whose position getView rewrites on every bind. The form data decides
 * whether the schedule section appears, and it supplies the filter token for the files dialog and
 * the form ID for the history dialog. Each item's option flag holds its expanded state so that it
 * survives view recycling.
 */
package com.galvivia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.PackageDefFormData;
import com.galvivia.app.data.QueryBrancheData;

import com.galvivia.app.view.DailogCheckHistory;
import com.galvivia.app.view.DailogFiles;
import com.galvivia.app.view.DailogTrackEvent;

import java.util.List;

public class CheckBranchesListAdapter  extends BaseAdapter {
		private Activity context ;
		private List<QueryBrancheData> workList;		// List Data
		/**
		 * Must be non-null: getView and the file and history actions dereference it for every row.
		 */
		PackageDefFormData defFormData = null;
		/**
		 * Static, so each construction replaces the inflater shared by all instances.
		 */
		private static LayoutInflater inflater = null;
		int memberID;

		public CheckBranchesListAdapter(Activity context, List<QueryBrancheData> workList, PackageDefFormData defFormData) {
			super();
			this.context = context;
			this.workList = workList;
			this.defFormData = defFormData;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			LocalSet locSet = new LocalSet(this.context);
			// Read once here from stored user data; used only when opening the history dialog.
			memberID = locSet.getUserData().getMemberID();
		}

		@Override
		public int getCount() {
			return workList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Reuse convertView if not null
			ViewHolder holder;
			// Listeners are attached only here; a recycled row keeps those from its first
			// inflation and relies on holder.position for the current item.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_check_branches, null); // inflate single row
				holder = new ViewHolder();
				
				holder.mainLayout 		= (LinearLayout) vi.findViewById(R.id.mainLayout);
				holder.lastDayLayout 	= (LinearLayout) vi.findViewById(R.id.lastDayLayout);
				holder.optionBtnLayout	= (FrameLayout)	vi.findViewById(R.id.optionBtnLayout); 
				holder.optionLayout		= (FrameLayout)	vi.findViewById(R.id.optionLayout);
				holder.txtDivisionID	= (TextView) 	vi.findViewById(R.id.txtDivisionID); 
				holder.txtBranchID		= (TextView) 	vi.findViewById(R.id.txtBranchID); 
				holder.txtBranchName	= (TextView)	vi.findViewById(R.id.txtBranchName); 
				holder.txtAddress		= (TextView)	vi.findViewById(R.id.txtAddress); 
				holder.txtPhone			= (TextView)	vi.findViewById(R.id.txtPhone); 
				holder.txtAreaBoss		= (TextView)	vi.findViewById(R.id.txtAreaBoss);
				holder.txtBranchBoss	= (TextView)	vi.findViewById(R.id.txtBranchBoss); 
				holder.txtChief			= (TextView)	vi.findViewById(R.id.txtChief); 
				holder.txtAssistant		= (TextView)	vi.findViewById(R.id.txtAssistant); 
				holder.txtLastDay		= (TextView)	vi.findViewById(R.id.txtLastDay); 
				holder.txtScheduleDay	= (TextView)	vi.findViewById(R.id.txtScheduleDay); 				
				holder.imgOption		= (ImageView) 	vi.findViewById(R.id.imgOption); 
				holder.imgFile			= (ImageView) 	vi.findViewById(R.id.imgFile); 
				holder.imgTrack			= (ImageView) 	vi.findViewById(R.id.imgTrack); 			
				holder.imgHistory		= (ImageView) 	vi.findViewById(R.id.imgHistory); 

				// 實作按鈕事件
				holder.optionLayout.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						
					}
				});

				// Toggles the flag stored in the item and updates the panel and icon immediately;
				// getView applies the same mapping when the row is redrawn.
				holder.optionBtnLayout.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						ViewHolder tmpHolder = (ViewHolder)v.getTag();
						workList.get(tmpHolder.position).setOptionFlag(!workList.get(tmpHolder.position).getOptionFlag());
						if(workList.get(tmpHolder.position).getOptionFlag() == true) {
							tmpHolder.optionLayout.setVisibility(View.VISIBLE);						
							tmpHolder.imgOption.setImageResource(R.drawable.shop_history_btn02);
						} else {
							tmpHolder.optionLayout.setVisibility(View.GONE);						
							tmpHolder.imgOption.setImageResource(R.drawable.shop_history_btn01);
						}
					}
				});
				
				holder.imgFile.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						ViewHolder tmpHolder = (ViewHolder)v.getTag();
						// The filter token is read from defFormData at click time and sent with
						// the branch ID.
						showFilesDialog(workList.get(tmpHolder.position).getBranchID(), defFormData.getFiliterToken());
					}
				});
				
				holder.imgTrack.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						ViewHolder tmpHolder = (ViewHolder)v.getTag();
						showTrackEventDialog(workList.get(tmpHolder.position).getBranchID());
					}
				});

				holder.imgHistory.setOnClickListener(new OnClickListener() {				
					@Override
					public void onClick(View v) {
						ViewHolder tmpHolder = (ViewHolder)v.getTag();
						// No form picker here: the form ID always comes from defFormData.
						showHistoryDialog(workList.get(tmpHolder.position).getBranchID());
					}
				});

				vi.setTag(holder);
			} else {
				holder = (ViewHolder)vi.getTag();
			}
			
			// Rewritten on each bind so the listeners created for an earlier item act on the one
			// now shown.
			holder.position = position;
			holder.txtDivisionID.setText("" + workList.get(position).getDivisionId()); 
			holder.txtBranchID.setText(""+workList.get(position).getBranchID());
			holder.txtBranchName.setText(workList.get(position).getName());
			holder.txtAddress.setText(workList.get(position).getAddress());
			holder.txtPhone.setText(workList.get(position).getPhone());
			holder.txtAreaBoss.setText(workList.get(position).getAreaBoss());
			holder.txtBranchBoss.setText(workList.get(position).getBranchBoss());
			holder.txtChief.setText(workList.get(position).getChief());
			holder.txtAssistant.setText(workList.get(position).getAssistant());
			
			// The same defFormData is consulted for every row: a cycle unit of 0 or less hides the
			// last-day section and the schedule day, while e.g. 7 shows the section with the
			// scheduled day text.
			if(defFormData.getCyclePeerUnit() <= 0) {
				holder.lastDayLayout.setVisibility(View.GONE);
				holder.txtScheduleDay.setVisibility(View.GONE);
			} else {
				holder.lastDayLayout.setVisibility(View.VISIBLE);
				holder.txtScheduleDay.setText("排定檢核日: " + workList.get(position).getScheduleDay() );				
			}

			// 上次檢查日
			if(workList.get(position).getLastFinishTime().equals("1900-01-01 12:00:00")) {
				// A last finish time equal to the fixed timestamp literal shows the first-check
				// label in red instead of a day count.
				holder.txtLastDay.setText("首次檢查");
				holder.txtLastDay.setTextColor(0xFFCC0000);
			} else {
				// A non-empty awayDay must be an integer string. For example, "45" is shown in red
				// because it is at least 30, and "12" in blue. An empty value is also blue,
				// because the length check stops parseInt from running.
				String awayDay = workList.get(position).getAwayDay();
				holder.txtLastDay.setText(awayDay);
				if(awayDay.length() > 0 && Integer.parseInt(awayDay) >= 30) {
					holder.txtLastDay.setTextColor(0xFFCC0000);
				} else {
					holder.txtLastDay.setTextColor(0xFF0033CC);
				}
			}

			// Restores the stored expanded state, since a recycled view may still show the
			// previous item's state.
			if(workList.get(position).getOptionFlag() == true) {
				holder.optionLayout.setVisibility(View.VISIBLE);						
				holder.imgOption.setImageResource(R.drawable.shop_history_btn02);
			} else {
				holder.optionLayout.setVisibility(View.GONE);						
				holder.imgOption.setImageResource(R.drawable.shop_history_btn01);
			}

			// 實作連結資料
			holder.mainLayout.setTag(holder);
			// Each clickable child carries the same holder so its listener can reach the row's
			// current position.
			holder.optionBtnLayout.setTag(holder);
			holder.imgFile.setTag(holder);
			holder.imgTrack.setTag(holder);
			holder.imgHistory.setTag(holder);
			return vi;
		}
	   
		/**
		 * Caches a row's child views so lookups happen once per inflation; position is the index
		 * bound most recently.
		 */
		public static class ViewHolder{
			public LinearLayout 	mainLayout ;
			public LinearLayout 	lastDayLayout ;
			public TextView 		txtDivisionID;
			public TextView 		txtBranchID;
			public TextView 		txtBranchName;
			public TextView 		txtAddress;
			public TextView 		txtPhone;
			public TextView 		txtAreaBoss;
			public TextView 		txtBranchBoss;
			public TextView 		txtChief;
			public TextView 		txtAssistant;
			public TextView 		txtLastDay;
			public TextView 		txtScheduleDay;
			public ImageView 		imgOption;
			public ImageView 		imgFile;
			public ImageView 		imgTrack;
			public ImageView 		imgHistory;
			public FrameLayout	 	optionBtnLayout;
			public FrameLayout	 	optionLayout;
			public int position;
		}
				
		// 檢查檔案對話框
		protected void showFilesDialog(int itemID, String filiterToken) {
			// The files dialog receives the branch ID and the token taken from defFormData.
			DailogFiles dailogFiles = new DailogFiles(context, R.style.CustomDailogTheme, itemID, filiterToken);
			dailogFiles.show();
		}

		// 檢查歷程對話框
		protected void showHistoryDialog(int itemID) {
			// Uses the member ID read at construction, the branch ID and the form ID from
			// defFormData.
			DailogCheckHistory dailogCheckHistory = new DailogCheckHistory(context, R.style.CustomDailogTheme, memberID, itemID, defFormData.getFormID());
			dailogCheckHistory.show();
		}
			
		// 追蹤事件對話框
		protected void showTrackEventDialog(int itemID) {
			// Only the branch ID is passed; this dialog gets neither memberID nor a form ID.
			DailogTrackEvent dailogCheckTrack = new DailogTrackEvent(context, R.style.CustomDailogTheme, itemID);
			dailogCheckTrack.show();
		}
}
