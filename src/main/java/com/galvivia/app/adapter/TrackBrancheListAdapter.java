/*
 * Shows branch records as list rows, each filled with division and branch ids, name, address,
 * phone and four staff names. The first bind of a row inflates the layout and caches its views in
 * a ViewHolder stored as the row's tag; later binds reuse that holder and only refill the texts.
 * The holder also records the row position and is put on mainLayout's tag as well, so code reading
 * that tag finds the current row.
 */
package com.galvivia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.QueryBrancheData;

import java.util.List;

public class TrackBrancheListAdapter extends BaseAdapter{

	/**
	 * Typed as Activity, so the adapter can only be built from an activity.
	 */
	private Activity context;  
	private List<QueryBrancheData> workList;
	/**
	 * The inflater of this adapter's own Activity.
	 */
	private LayoutInflater inflater = null;
	
	/**
	 * The list is kept by reference, so changes made to it elsewhere show up once the list view
	 * rebinds.
	 */
	public TrackBrancheListAdapter(  Activity context, List<QueryBrancheData> workList ) {  
	    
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
	 // Returns the position, not the QueryBrancheData record.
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
			// Inflated without a parent, so layout parameters declared on the layout's root are
			// not applied.
			vi = inflater.inflate(R.layout.list_track_branche, null);  
	    	
			holder = new ViewHolder();  	        	       
	        holder.mainLayout=(LinearLayout)vi.findViewById(R.id.mainLayout);
	        	        
	        holder.txtDownDay = (TextView)vi.findViewById(R.id.txtDownDay);                        
	        holder.txtDivisionID=(TextView)vi.findViewById(R.id.txtDivisionID);
	        holder.txtBranchID=(TextView)vi.findViewById(R.id.txtBranchID);
	        holder.txtBranchName=(TextView)vi.findViewById(R.id.txtBranchName);
	        holder.txtAddress=(TextView)vi.findViewById(R.id.txtAddress);	        
	        holder.txtPhone=(TextView)vi.findViewById(R.id.txtPhone);
	        holder.txtAreaBoss=(TextView)vi.findViewById(R.id.txtAreaBoss);
	        holder.txtBranchBoss=(TextView)vi.findViewById(R.id.txtBranchBoss);	        
	        holder.txtChief=(TextView)vi.findViewById(R.id.txtChief);
	        holder.txtAssistant=(TextView)vi.findViewById(R.id.txtAssistant);
	        
            holder.optionBtnLayout = (FrameLayout)vi.findViewById(R.id.optionBtnLayout);
        	      	        	            	        	         
	        vi.setTag(holder);
		}  
		else 
	        holder=(ViewHolder)vi.getTag();
	    
		// Overwritten on every bind since a recycled holder may have belonged to a different row.
		holder.position = position;
				        
		// Appending "" makes the ids text before they reach setText.
		holder.txtDivisionID.setText(workList.get(position).getDivisionId()+"");	    		
		holder.txtBranchID.setText(workList.get(position).getBranchID()+"");	   
		// Every text is set on each bind, so a recycled row never keeps values from the previous
		// record.
		holder.txtBranchName.setText(workList.get(position).getName());	   
		holder.txtAddress.setText(workList.get(position).getAddress());	   
		holder.txtPhone.setText(workList.get(position).getPhone());	   
		holder.txtAreaBoss.setText(workList.get(position).getAreaBoss());	
		holder.txtBranchBoss.setText(workList.get(position).getBranchBoss());	
		holder.txtChief.setText(workList.get(position).getChief());
		holder.txtAssistant.setText(workList.get(position).getAssistant());
		
		holder.mainLayout.setTag(holder);               
        

	    return vi;  
	}  
		
	public static class ViewHolder 
	{  
		public LinearLayout mainLayout; 
		public FrameLayout optionBtnLayout;
		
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
	    	    
		public int position;  
	}               
	
}
