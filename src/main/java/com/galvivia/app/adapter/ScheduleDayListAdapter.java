/*
 * Turns a list of day records into cells for a month grid. Each cell shows its day number and up
 * to three visible schedule items, plus a "more" icon when a further visible item exists. Each
 * inflated cell keeps a ViewHolder in its tag, so a recycled view skips the lookups, and getView
 * rebuilds the item rows on every bind.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.ScheduleDayData;
import com.galvivia.app.data.ScheduleItemData;

import com.galvivia.app.view.ViewScheduleItem;

import java.util.List;

public class ScheduleDayListAdapter extends BaseAdapter{

	private Context context;  
	private List<ScheduleDayData> workList;
	/**
	 * Static, so all instances share one inflater, and each constructor overwrites it with the
	 * inflater of its own context.
	 */
	private static LayoutInflater inflater = null;
	
	public ScheduleDayListAdapter(  Context context, List<ScheduleDayData> workList ) {  
	   
		this.context = context;  
		this.workList = workList;	    	    
		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	 }  
		
	//取得其中一項個數
	public int getCount() 
	{   
	   return workList.size();
	}  
	
	//取其中一項
	public Object getItem(int position) {    
	 // Returns the position itself, not the day record.
	 return position;    
	}  
	
	//取其中一項id (position)
	public long getItemId(int position) {    
	 return position;    
	}  
	
	//顯示單項   
	public View getView(final int position, View convertView, ViewGroup parent) 
	{  
	    View vi=convertView;  
	  
	    final ViewHolder holder;  
	    if(convertView==null)  
	    {          
	    	vi = inflater.inflate(R.layout.list_schedule_day, null);  
	        
	        holder = new ViewHolder();  	        	       
	        holder.mainLayout=(LinearLayout)vi.findViewById(R.id.mainLayout);
	        holder.layoutScheduleItems=(LinearLayout)vi.findViewById(R.id.layoutScheduleItems);
	        holder.imgMore=(ImageView)vi.findViewById(R.id.imgMore);
	        holder.txtDay = (TextView)vi.findViewById(R.id.txtDay);	        	            	        	         
	        
	        vi.setTag(holder);
	        
	    }  
	    else 
	        holder=(ViewHolder)vi.getTag();
				   
	    // A recycled cell still holds the previous day's item views and icon state, so both are
	    // reset before anything is added.
	    holder.layoutScheduleItems.removeAllViews();		//清空行程項目
	    holder.imgMore.setVisibility(View.GONE);
	        
	    // A day of zero or less only hides the number; because the item rows were already cleared,
	    // such a cell stays blank and can pad the grid.
	    if (workList.get(position).getDay()>0)
	    {
	        holder.txtDay.setText(workList.get(position).getDay()+"");
	        
	        //新增行程細項
	        if (workList.get(position).getScheduleItemList() != null)	        
	        {
		        int nItemCount =0;        
		        // Hidden items are skipped without counting. Example: visible, hidden, visible,
		        // visible, visible adds the first, third and fourth items, then reaching the fifth
		        // with three already shown makes the icon visible and stops. Exactly three visible
		        // items leave the icon hidden.
		        for (ScheduleItemData data : workList.get(position).getScheduleItemList()) 
		        {        	
		        	//若不具顯示質, 則該項目不顯示
		        	if (data.getVisibility())
		        	{
		        		//若顯示項目超過三項, 則顯示更多項目
		        		if (nItemCount == 3)
		        		{
		        			holder.imgMore.setVisibility(View.VISIBLE);
		        			break;
		        		}
		        		
				        // A new item view is built for each shown item on every bind; the
				        // removeAllViews call above keeps them from piling up.
				        ViewScheduleItem viewScheduleItem = new ViewScheduleItem(context, null);
				        viewScheduleItem.setData(data);
				        holder.layoutScheduleItems.addView(viewScheduleItem);
				        
				        nItemCount++;
		        	}
		        }
	        }
	        
	        holder.txtDay.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	        holder.txtDay.setVisibility(View.GONE);
	    }
	        
	    	    
	    holder.mainLayout.setTag(holder);               

	    return vi;  
	}  
			
	public static class ViewHolder 
	{  
		public LinearLayout mainLayout; 
	    
		public TextView txtDay;
		public ImageView imgMore;
		
		public LinearLayout layoutScheduleItems;
		
		
	    public int position;  
	}               
			
}
