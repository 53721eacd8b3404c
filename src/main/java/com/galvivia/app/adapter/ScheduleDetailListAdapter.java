/*
 * Feeds an expandable list in which each group is a ScheduleDetailData record shown by its form
 * name, and each child is an entry of that record's sub-list shown as a branch card with division,
 * branch, person, address, phone and a score badge. Group and child rows use separate layouts and
 * separate holder classes, each cached in the row's tag. Child data is read straight from workList
 * by group and child index, so the sub-lists must stay in step with the counts the adapter
 * reports.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.ScheduleDetailData;

import java.util.List;

public class ScheduleDetailListAdapter extends BaseExpandableListAdapter {
	/**
	 * No access modifier, so other classes in this package can reach the list.
	 */
	List<ScheduleDetailData> workList; 
	private Context activity;
	/**
	 * The inflater of this adapter's own context.
	 */
	private LayoutInflater inflater = null;
	
	public ScheduleDetailListAdapter( Context activity,  List<ScheduleDetailData> workList ) {  
		this.activity = activity;
		this.workList = workList;	    	    
	        
		inflater = (LayoutInflater)this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
	 }  
	
	//取其中一項id (position)
	public long getChildId(int groupPosition, int childPosition) 
	{    
		// Child ids restart at zero in every group, so they are only unique within one group.
		return childPosition;    
	} 

	public Object getChild(int groupPosition, int childPosition) 
	{    
		// Always null; getChildView reads the entry from workList instead.
		return null;    
	} 
	
	//取得其中一項個數
	public int getChildrenCount(int groupPosition) 
	{   
		// Calls size() on the sub-list, so every group's sub-list must be non-null or this throws.
		return workList.get(groupPosition).getScheduleDetailSubList().size();
	}
	
	public int getGroupCount() 
	{   
		return workList.size();		
	}
	
	//取其中一項
	public Object getGroup(int groupPosition) 
	{    
		return groupPosition;    
	}
	
	//取其中一項id (position)
	public long getGroupId(int groupPosition) 
	{    
		return groupPosition;
	}

	//顯示單項   
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) 
	{  
		View vi=convertView;  
  
		final ViewHolder holder;  
		if(convertView==null)  
		{          
	    	vi = inflater.inflate(R.layout.list_schedule_detail_chield, null);  
		        
	        holder = new ViewHolder();
	        holder.mainLayout=(LinearLayout)vi.findViewById(R.id.mainLayout);
	    
	    	holder.layoutTotalScore=(FrameLayout)vi.findViewById(R.id.layoutTotalScore);
	    	holder.txtDivisionID=(TextView)vi.findViewById(R.id.txtDivisionID);
	    	holder.txtBranchID=(TextView)vi.findViewById(R.id.txtBranchID);
	    	holder.txtBranchName=(TextView)vi.findViewById(R.id.txtBranchName);
	    	holder.txtUserName=(TextView)vi.findViewById(R.id.txtUserName);
	    	holder.txtAddress=(TextView)vi.findViewById(R.id.txtAddress);
	    	holder.txtPhone=(TextView)vi.findViewById(R.id.txtPhone);	   
	    	holder.txtTotalScore=(TextView)vi.findViewById(R.id.txtTotalScore);	   
	    	
	    	//[點擊事件]
	    	holder.mainLayout.setOnClickListener(new View.OnClickListener() 
	    	{
	    	    public void onClick(View v) 
	    	    {
	    	    	
	    	    }
	    	});
	    	              
	    	vi.setTag(holder);
		        
		}  
		else 
			holder=(ViewHolder)vi.getTag();
	    
		// Set on every bind because a recycled holder may have belonged to another row.
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;
				
		//填入資料
		holder.txtDivisionID.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getDivisionId()+"");	    	
		// Appending "" turns the ids into text; if a getter returns an int, setText(int) would
		// instead look it up as a string resource.
		holder.txtBranchID.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getBranchId()+"");	   
		holder.txtBranchName.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getBranchName());	   
		holder.txtUserName.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getUserName());	   
		holder.txtAddress.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getAddress());	   
		holder.txtPhone.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getPhone());	
		
		//若狀態為: 評核過, 則顯示總分
		if (workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getStatus())
		{
			// Reached when the status is true, which marks the entry as rated: badge a with its
			// total score, or "-" when the whole group is in check mode. A false status gives
			// badge b and empty text. Both branches always set the text, so a recycled row never
			// shows a stale score.
			holder.layoutTotalScore.setBackgroundResource(R.drawable.calendar_bnt_a);
			
			if (workList.get(groupPosition).isIsCheckMode())
				holder.txtTotalScore.setText("-");		
			else
				holder.txtTotalScore.setText(workList.get(groupPosition).getScheduleDetailSubList().get(childPosition).getTotalScore()+"");
		}
		else
		{
			holder.layoutTotalScore.setBackgroundResource(R.drawable.calendar_bnt_b);
			holder.txtTotalScore.setText("");		
		}	
		
	    holder.mainLayout.setTag(holder);               
	    
	    return vi;  
	    
	}   
				
	//顯示單項   
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) 
	{  
		View vi=convertView;  
  
	    final GroupViewHolder holder;  
	    if(convertView==null)  
	    {          
	    	vi = inflater.inflate(R.layout.list_schedule_detail_group, null);  
	        	        
	        holder = new GroupViewHolder();  	        	       
	        holder.mainLayout=(LinearLayout)vi.findViewById(R.id.mainLayout);
	        holder.txtAreaName = (TextView)vi.findViewById(R.id.txtAreaName);	        
        
	    	vi.setTag(holder);
	        
	    }  
	    else 
	    	holder=(GroupViewHolder)vi.getTag();
		   
	    holder.positionIdx = groupPosition;
				
	    //填入資料
	    holder.txtAreaName.setText(workList.get(groupPosition).getFormName());	    	

	    return vi;  
	}  
				
	public static class ViewHolder 
	{  
		public LinearLayout mainLayout; 
	    
		public TextView txtDivisionID;
		public TextView txtBranchID;
		public TextView txtBranchName;
		public TextView txtUserName;
		public TextView txtAddress;
		public TextView txtPhone;
		public TextView txtTotalScore;
		
		public FrameLayout layoutTotalScore;  
		
		public int groupPosition, childPosition;		
	}
	
	public static class GroupViewHolder 
	{  
		public LinearLayout mainLayout; 
	    
		public TextView txtAreaName;
		
		public int positionIdx;
	}
	
	/**
	 * Ids are plain positions, which shift when the data changes, so they are reported as not
	 * stable.
	 */
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Every child reports false, so the list does not treat child rows as selectable items.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
			
}
