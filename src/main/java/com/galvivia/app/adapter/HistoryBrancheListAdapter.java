/*
 * Lists branches with their contact and staff details and the time their check history was last
 * downloaded, and lets the user refresh or delete that history for each branch. Each row has an
 * option panel, opened by a button, whose state is kept in the entry's option flag so it survives
 * recycling. Refresh runs loadThread, which downloads and stores history for every default check
 * form on a worker thread and then reports through loadHandler. loadHandler closes the wait
 * dialog, shows a toast and redraws. Delete asks for confirmation, removes the stored history and
 * resets the row's time text.
 */
package com.galvivia.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.util.HD_Dialog;

import com.galvivia.app.data.CheckHistoryData;
import com.galvivia.app.data.CheckHistoryResult;
import com.galvivia.app.data.CodeData;
import com.galvivia.app.data.LocalSet;
import com.galvivia.app.data.QueryBrancheData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("InflateParams")
public class HistoryBrancheListAdapter extends BaseAdapter {

	private Activity context;
	private List<QueryBrancheData> workList;
	private static LayoutInflater inflater = null;
	/**
	 * Read once in the constructor from the stored user data and used for every download and
	 * insert this adapter makes.
	 */
	int memberID=0;
	
	public HistoryBrancheListAdapter(Activity context, List<QueryBrancheData> workList) {
		this.context = context;
		this.workList = workList;
		inflater   = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LocalSet locSet = new LocalSet(this.context);
		memberID=locSet.getUserData().getMemberID();
	}
	
	@Override
	public int getCount() {
		
		return this.workList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View vi=convertView;
        final ViewHolder holder;
        if(convertView==null){
            
        	vi = inflater.inflate(R.layout.list_history_branche, null);
        	
        	holder = new ViewHolder();
        	
        	holder.mainLayout      =  (LinearLayout)vi.findViewById(R.id.mainLayout);
        	holder.txtDownDay      =  (TextView)vi.findViewById(R.id.txtDownDay);
        	holder.txtDivisionID   =  (TextView)vi.findViewById(R.id.txtDivisionID);
        	holder.txtBranchID  =  (TextView)vi.findViewById(R.id.txtBranchID);
        	holder.txtBranchName   =  (TextView)vi.findViewById(R.id.txtBranchName);
        	holder.txtAddress      =  (TextView)vi.findViewById(R.id.txtAddress);
        	holder.txtPhone        =  (TextView)vi.findViewById(R.id.txtPhone);
        	holder.txtAreaBoss     =  (TextView)vi.findViewById(R.id.txtAreaBoss);
        	holder.txtBranchBoss   =  (TextView)vi.findViewById(R.id.txtBranchBoss);
        	holder.txtChief        =  (TextView)vi.findViewById(R.id.txtChief);
        	holder.txtAssistant    =  (TextView)vi.findViewById(R.id.txtAssistant);
        	
        	holder.imgOption       =  (ImageView)vi.findViewById(R.id.imgOption);
        	holder.imgUpdate       =  (ImageView)vi.findViewById(R.id.imgUpdate);
        	holder.imgDelete       =  (ImageView)vi.findViewById(R.id.imgDelete);
        	
        	holder.optionBtnLayout =  (FrameLayout)vi.findViewById(R.id.optionBtnLayout);
        	holder.optionLayout    =  (FrameLayout)vi.findViewById(R.id.optionLayout);
        	
        	// A listener that does nothing still makes the panel clickable, so taps on its empty
        	// area are taken by the panel itself.
        	holder.optionLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
        	
        	holder.optionBtnLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ViewHolder tmpHolder=(ViewHolder)v.getTag();
					
					// Only this row changes, so its views are updated directly instead of
					// redrawing the whole list. The flag is also saved so getView restores the
					// same state after recycling.
					workList.get(tmpHolder.position).setOptionFlag(!workList.get(tmpHolder.position).getOptionFlag());
					
					if(workList.get(tmpHolder.position).getOptionFlag())
					{
						tmpHolder.optionLayout.setVisibility(View.VISIBLE);
						tmpHolder.imgOption.setImageResource(R.drawable.shop_history_btn02);
					}
					else
					{
						tmpHolder.optionLayout.setVisibility(View.GONE);
						tmpHolder.imgOption.setImageResource(R.drawable.shop_history_btn01);
					}
				}
			});
        	
        	holder.imgUpdate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ViewHolder tmpHolder=(ViewHolder)v.getTag();
					// The position and branch ID are captured now. loadThread later writes the new
					// time into this same list index.
					loadThread(tmpHolder.position,workList.get(tmpHolder.position).getBranchID());
				}
			});
        	
        	holder.imgDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					ViewHolder tmpHolder=(ViewHolder)v.getTag();
					deleteDailog(tmpHolder.position,workList.get(tmpHolder.position).getBranchID());
				}
			});
        	
            vi.setTag(holder);
            
        } else {
        	
        	holder=(ViewHolder)vi.getTag();
        }
        
        holder.position=position;
        holder.txtDivisionID.setText("" + workList.get(position).getDivisionId());
        holder.txtBranchID.setText("" + workList.get(position).getBranchID());
        holder.txtBranchName.setText(workList.get(position).getName());
        holder.txtAddress.setText(workList.get(position).getAddress());
        holder.txtPhone.setText(workList.get(position).getPhone());
        holder.txtAreaBoss.setText(workList.get(position).getAreaBoss());
        holder.txtBranchBoss.setText(workList.get(position).getBranchBoss());
        holder.txtChief.setText(workList.get(position).getChief());
        holder.txtAssistant.setText(workList.get(position).getAssistant());
        holder.txtDownDay.setText("前次更新時間: "+workList.get(position).getHistoryDownDay());
        
        // "未更新" is the marker deleteDailog writes. It is drawn in opaque red, while any real
        // timestamp is drawn in black.
        if(workList.get(position).getHistoryDownDay().equals("未更新"))
        {
        	holder.txtDownDay.setTextColor(0xffcc0000);
        }
        else
        {
        	holder.txtDownDay.setTextColor(Color.BLACK);
        }
        
        // Applied on every bind because a recycled row may still show the panel state of another
        // branch.
        if(workList.get(position).getOptionFlag())
        {
        	holder.optionLayout.setVisibility(View.VISIBLE);
        	holder.imgOption.setImageResource(R.drawable.shop_history_btn02);
        }
        else
        {
        	holder.optionLayout.setVisibility(View.GONE);
        	holder.imgOption.setImageResource(R.drawable.shop_history_btn01);
        }
        
        holder.mainLayout.setTag(holder);
        holder.optionBtnLayout.setTag(holder);
        holder.imgUpdate.setTag(holder);
        holder.imgDelete.setTag(holder);
        
        return vi;
	}
	
	public static class ViewHolder{
		public int position;
		public LinearLayout mainLayout;
		
		public TextView txtDownDay;
		public TextView txtDivisionID;
        public TextView txtBranchID;
        public TextView txtBranchName;
        public TextView txtAddress;
        public TextView txtPhone;
        public TextView txtAreaBoss;
        public TextView txtBranchBoss;
        public TextView txtChief;
        public TextView txtAssistant;
        public ImageView imgOption;
        public ImageView imgUpdate;
        public ImageView imgDelete;
        
        public FrameLayout optionBtnLayout;
        public FrameLayout optionLayout;
	}
	
	private void loadThread(final int position,final int branchID) {
		
		// The wait dialog is shown before the worker starts and is closed only in loadHandler, so
		// the dialog stays up until a message arrives.
		HD_Dialog.WaitDialogShowContext(context, context.getResources().getText(R.string.WaitDialogTitle).toString(), context.getResources().getText(R.string.WaitDialogMessage).toString(), true, false);
		new Thread(new Runnable() {
			public void run() {
				
				// The message is obtained from loadHandler so that sendMessage delivers it to that
				// handler's handleMessage.
				Message msg = loadHandler.obtainMessage();
				
				HttpAdapter httpAdapter = new HttpAdapter(context);
				CheckHistoryResult checkHistoryResult;
				
				List<CodeData> checkFormList = SQL_DB_Adapter.getDefFormCodeList(context);
				
				long formID=0;
				
				// With no default forms, no request is made and only the error text is reported.
				if(checkFormList.size()==0)
				{
					msg.obj="查無檢核表資料";
				}
				else
				{
					for(CodeData codeData:checkFormList)
					{
						// The form's string ID is parsed to a long for both the request and the
						// stored rows.
						formID=Long.parseLong(codeData.getId());
						
						// Three requests are made per form, passing 1 to 3 to GetHistory, while
						// storage receives i, from 0 to 2. For example, the request with 1 is
						// stored under index 0.
						for(int i=0;i<3;i++)
						{
							checkHistoryResult = httpAdapter.GetHistory(memberID, branchID, formID, i+1);
							
							if (checkHistoryResult==null || !checkHistoryResult.getSuccess()) {
								msg.obj = "更新失敗";
								// A failure leaves only the current form's loop; the next form still
								// runs but cannot turn the text back to "更新完成".
								break;
							} else {
								if (checkHistoryResult.getSuccess()) {
									// Success text is set only while the message is still empty,
									// so a failure from any earlier form or request is never
									// overwritten.
									if (msg.obj == null)
										msg.obj = "更新完成";
									
									if(checkHistoryResult.getData()!=null)
									{
										// Data is saved only when heads and bodies are present and
										// heads is non-empty. A successful but empty reply still
										// counts as "更新完成".
										if(checkHistoryResult.getData().getScoreHeads()!=null && checkHistoryResult.getData().getScoreBodies()!=null 
												&& checkHistoryResult.getData().getScoreHeads().size()>0)
										{	
											CheckHistoryData checkHistoryData = SQL_DB_Adapter.getHistoryQuestionList(context, checkHistoryResult.getData());
											SQL_DB_Adapter.insertCheckHistoryData(context, formID,
													branchID, memberID, i, checkHistoryData);
										}
									}
								}
							}
						}
					}	
				}
				
				// The row's time is updated and stored only when every request succeeded. The
				// value follows the yyyy/MM/dd HH:mm:ss pattern, for example 2020/01/31 14:05:09.
				// It is written to workList from the worker, before the handler redraws.
				if(msg.obj.toString().equals("更新完成"))
				{
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
					String dt = sdf.format(new Date());
					
					workList.get(position).setHistoryDownDay(dt);
					SQL_DB_Adapter.insertCheckHistoryDayData(context, branchID, dt);
				}
				
				loadHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Made with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * adapter, and handleMessage runs there.
	 */
	Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			HD_Dialog.WaitDialogDismiss();
			Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
			notifyDataSetChanged();
		}
	};
	
	/**
	 * Confirming deletes all stored history for the branch and sets the "未更新" marker, which
	 * getView then draws in red. Cancelling leaves everything as it was.
	 */
	private void deleteDailog(final int position,final int branchID)
	{
		new AlertDialog.Builder(context)
		  .setTitle("刪除歷史檢核記錄")
		  .setMessage("是否確定?")
		  .setPositiveButton("確定", new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int which) {
				
				SQL_DB_Adapter.deleteCheckHistoryData(context, branchID);
				workList.get(position).setHistoryDownDay("未更新");
				notifyDataSetChanged();
			}
		})
		  .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			
			public void onClick(DialogInterface dialog, int which) {
				
			}
		})
		.show();
	}
}
