/*
 * Binds a list of QueryBrancheData rows to list_branche row views and opens per-branch dialogs
 * from each row's buttons. getView inflates a row only when no recycled view is passed in. At that
 * point it attaches the click listeners once and stores a ViewHolder as the row's tag. Every call
 * then rewrites holder.position and the texts, so a recycled row and its old listeners follow the
 * item now shown. Each row's expanded state lives in the item's option flag rather than in the
 * view, so it survives recycling. The history button either opens DailogCheckHistory with defForm
 * as the form ID or, when defForm is empty, first asks the user to pick a form.
 */
package com.galvivia.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.data.CodeData;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.QueryBrancheData;

import com.galvivia.app.view.DailogCheckHistory;
import com.galvivia.app.view.DailogFiles;
import com.galvivia.app.view.DailogTrackEvent;

import java.util.List;

public class BrancheListAdapter  extends BaseAdapter {
	private Activity context ;
	private List<QueryBrancheData> workList;		// List Data
	/**
	 * Static, so each constructor call replaces the inflater used by every instance of this
	 * adapter.
	 */
	private static LayoutInflater inflater = null;
	/**
	 * Form ID kept as a decimal string; empty means no preset form, and any other value must parse
	 * with Long.parseLong when the history button is pressed.
	 */
	String defForm = "";
	/**
	 * Read once in the constructor from LocalSet's stored user data and passed to every
	 * DailogCheckHistory this adapter opens; a later change of stored user is not seen.
	 */
	int memberID;

	public BrancheListAdapter(Activity context, List<QueryBrancheData> workList) {
		super();
		this.context = context;
		this.workList = workList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LocalSet locSet = new LocalSet(this.context);
		memberID = locSet.getUserData().getMemberID();
	}
	
	/**
	 * The history click handler reads defForm at click time, so a value set here also applies to
	 * rows already on screen.
	 */
	public void setDefForm(String defForm) {
		this.defForm = defForm;
	}

	@Override
	public int getCount() {
		return workList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the QueryBrancheData at that index.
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
		// Listeners are attached only on a fresh inflate; a recycled view keeps the ones made at
		// its first inflation and finds its current item through holder.position.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_branche, null); // inflate single row
			holder = new ViewHolder();
			
			holder.mainLayout 		= (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.txtDivisionID	= (TextView) 	vi.findViewById(R.id.txtDivisionID); 
			holder.txtBranchID		= (TextView) 	vi.findViewById(R.id.txtBranchID); 
			holder.txtBranchName	= (TextView) 	vi.findViewById(R.id.txtBranchName); 
			holder.txtAddress		= (TextView) 	vi.findViewById(R.id.txtAddress); 
			holder.txtPhone			= (TextView) 	vi.findViewById(R.id.txtPhone); 
			holder.txtAreaBoss		= (TextView) 	vi.findViewById(R.id.txtAreaBoss);
			holder.txtBranchBoss	= (TextView) 	vi.findViewById(R.id.txtBranchBoss); 
			holder.txtChief			= (TextView) 	vi.findViewById(R.id.txtChief); 
			holder.txtAssistant		= (TextView) 	vi.findViewById(R.id.txtAssistant); 
			holder.imgOption		= (ImageView) 	vi.findViewById(R.id.imgOption); 
			holder.imgFile			= (ImageView) 	vi.findViewById(R.id.imgFile); 
			holder.imgTrack			= (ImageView) 	vi.findViewById(R.id.imgTrack); 			
			holder.imgHistory		= (ImageView) 	vi.findViewById(R.id.imgHistory); 
			holder.optionBtnLayout	= (FrameLayout)	vi.findViewById(R.id.optionBtnLayout); 
			holder.optionLayout		= (FrameLayout)	vi.findViewById(R.id.optionLayout); 
			
			// 實作按鈕事件
			holder.optionLayout.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					
					
				}
			});

			// Flips the item's option flag and updates this row at once, using the same mapping
			// getView applies on redraw: e.g. false becomes true, so optionLayout turns VISIBLE
			// and the icon becomes shop_history_btn02.
			holder.optionBtnLayout.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The holder comes from the clicked view's tag, set at the end of getView; its
					// position is the index getView last bound to this row.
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
					showFilesDialog(workList.get(tmpHolder.position).getBranchID());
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
					// An empty defForm goes through the form picker; otherwise the preset form ID
					// goes straight to the history dialog for this branch.
					if(defForm.length() == 0) 
						showHistoryDialog(workList.get(tmpHolder.position).getBranchID());
					else {
						DailogCheckHistory dailogCheckHistory = new DailogCheckHistory(context, R.style.CustomDailogTheme, memberID, workList.get(tmpHolder.position).getBranchID(), Long.parseLong(defForm));
						dailogCheckHistory.show();
					}
				}
			});

			// Stored on the root view so the else branch can recover the holder when this view
			// comes back as convertView.
			vi.setTag(holder);
		} else {
			holder = (ViewHolder)vi.getTag();
		}
		
		// Must be rewritten on every bind, because the listeners were built for whichever item
		// first used this view and read the index from here.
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
		
		// Re-applies the stored expanded state, since a recycled view may still show the previous
		// item's panel and icon.
		if(workList.get(position).getOptionFlag() == true) {
			holder.optionLayout.setVisibility(View.VISIBLE);						
			holder.imgOption.setImageResource(R.drawable.shop_history_btn02);
		} else {
			holder.optionLayout.setVisibility(View.GONE);						
			holder.imgOption.setImageResource(R.drawable.shop_history_btn01);
		}

		// 實作連結資料
		holder.mainLayout.setTag(holder);
		// Each clickable child carries the same holder so its listener can reach the row;
		// mainLayout is tagged too, though no listener is set on it here.
		holder.optionBtnLayout.setTag(holder);
		holder.imgFile.setTag(holder);
		holder.imgTrack.setTag(holder);
		holder.imgHistory.setTag(holder);
		return vi;
	}
    
	/**
	 * Caches a row's child views so findViewById runs once per inflated row; position is the index
	 * bound most recently.
	 */
	public static class ViewHolder{
		public LinearLayout 	mainLayout ;
		public TextView 		txtDivisionID;
		public TextView 		txtBranchID;
		public TextView 		txtBranchName;
		public TextView 		txtAddress;
		public TextView 		txtPhone;
		public TextView 		txtAreaBoss;
		public TextView 		txtBranchBoss;
		public TextView 		txtChief;
		public TextView 		txtAssistant;
		public ImageView 		imgOption;
		public ImageView 		imgFile;
		public ImageView 		imgTrack;
		public ImageView 		imgHistory;
		public FrameLayout	 	optionBtnLayout;
		public FrameLayout	 	optionLayout;
		public int position;
	}
	
	// 檢查歷程對話框
	protected void showHistoryDialog(int itemID) {
		// Form codes come from SQL_DB_Adapter; an empty list shows a short toast and opens no
		// dialog.
		List<CodeData> formCodeList = SQL_DB_Adapter.getDefFormCodeList(context);
		if(formCodeList.size() == 0) {
			Toast.makeText(context, "查無檢核表資料", Toast.LENGTH_SHORT).show();
		} else {
			showFormIDsDialog("請選擇檢核表", itemID, formCodeList);
		}
	}

	/**
	 * Shows a non-cancelable picker over codeList, so it closes only through txtBack or by
	 * choosing an item. Choosing position p parses codeList.get(p).getId() as a long form ID and
	 * opens the history for itemID with it.
	 */
	@SuppressLint("NewApi")
	protected void showFormIDsDialog(String title, final int itemID, final List<CodeData> codeList) {
		final Dialog codeListDialog = new Dialog(context, R.style.CustomDailogTheme);
		codeListDialog.setContentView(R.layout.dailog_code_list);
		codeListDialog.setCancelable(false);

		TextView txtTitle = (TextView) codeListDialog.findViewById(R.id.txtTitle);
		TextView txtBack = (TextView) codeListDialog.findViewById(R.id.txtBack);
		ListView codeListLV = (ListView) codeListDialog.findViewById(R.id.listLV);

		txtTitle.setText(title);
		CodeListAdapter codeListAD = new CodeListAdapter(context, codeList);
		codeListLV.setAdapter(codeListAD);
		codeListLV.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dismissed first so that only the history dialog remains on screen.
				codeListDialog.dismiss();

				DailogCheckHistory dailogCheckHistory = new DailogCheckHistory(context, R.style.CustomDailogTheme, memberID, itemID, Long.parseLong(codeList.get(position).getId()));
				dailogCheckHistory.show();
			}
		});
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	codeListDialog.dismiss();
            }
        });

        codeListDialog.show();
	}
	
	// 檢查檔案對話框
	protected void showFilesDialog(int itemID) {
		// The fourth argument, which CheckBranchesListAdapter fills with the form's filter token,
		// is left empty here.
		DailogFiles dailogFiles = new DailogFiles(context, R.style.CustomDailogTheme, itemID, "");
		dailogFiles.show();
	}

	// 追蹤事件對話框
	protected void showTrackEventDialog(int itemID) {
		// Only the branch ID is passed; this dialog gets neither memberID nor a form ID.
		DailogTrackEvent dailogCheckTrack = new DailogTrackEvent(context, R.style.CustomDailogTheme, itemID);
		dailogCheckTrack.show();
	}
}
