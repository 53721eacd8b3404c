/*
 * Drives an expandable list of cities (groups) with their areas (children), each chosen by
 * checkbox. The group at index 0 acts as an "all" entry. Checking it unselects every other city
 * and area, while checking a city or an area clears it. Selection lives on the CodeCityData and
 * CodeData objects, and each bind copies it into the checkboxes. After a click changes rows other
 * than the one tapped, notifyDataSetChanged redraws the list.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CodeCityData;
import com.galvivia.app.data.CodeData;

import java.util.List;

public class CodeCityListAdapter extends BaseExpandableListAdapter{
	
	public static class ViewHolder
	{
		public LinearLayout mainLayout;		
		public CheckBox chkName;		
		public int groupPosition;
		public int childPosition;
	}	
	
	public static class GroupViewHolder
	{
		public LinearLayout mainLayout;		
		public CheckBox chkName;	
		public TextView txtName;
		public int groupPosition;
	}
	
	/**
	 * Static, so all instances share the inflater from the most recent constructor call.
	 */
	private static LayoutInflater inflater=null; 
	
	private Context context;	
	List<CodeCityData> workList;
	
	public CodeCityListAdapter(Context context, List<CodeCityData> list) {
		this.context = context;
		workList = list;	
		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
	}	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View vi = convertView;	
		ViewHolder holder = null;		
		
		if(convertView==null){
			vi = inflater.inflate(R.layout.list_code_muti , null);
			holder = new ViewHolder();
			
			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.chkName = (CheckBox) vi.findViewById(R.id.chkName);	
			
			holder.chkName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The holder comes from the checkbox tag set during binding, so the positions
					// are those of the row's latest bind.
					ViewHolder tmpHolder = (ViewHolder)v.getTag();		
					
					Boolean flag = ((CheckBox)v).isChecked();	
					Boolean notiFlag = false;
					
					
					// The tapped area is updated first so that the city check below sees its new
					// state.
					workList.get(tmpHolder.groupPosition).getAreaList().get(tmpHolder.childPosition).setSelected(flag);
					
					// Selecting an area clears the "all" entry
					if(workList.get(0).getSelected() && flag){
						workList.get(0).setSelected(false);
						notiFlag = true;
					}					
					
					// Keep the city's check state in sync with its areas
					Boolean allSelect = true;
					// Any unselected area sets allSelect to false. If the city is currently
					// selected, the first unselected area also unselects the city and stops the
					// loop. For example, a selected city with areas [on, off, on] is unselected at
					// the second area.
					for(CodeData codeData : workList.get(tmpHolder.groupPosition).getAreaList())
					{
						if(codeData.getSelected()==false){
							allSelect = false;							
						}
						
						if(workList.get(tmpHolder.groupPosition).getSelected() && !codeData.getSelected()){
							workList.get(tmpHolder.groupPosition).setSelected(false);
							notiFlag = true;
							break;
						}						
					}
					
					// The city becomes checked once every area is selected. For example, checking
					// the last unchecked area of an unchecked city checks the city.
					if(allSelect && !workList.get(tmpHolder.groupPosition).getSelected()){
						workList.get(tmpHolder.groupPosition).setSelected(true);						
						notiFlag = true;
					}					
					
					// Redraw only when a city or the "all" entry changed; the tapped checkbox
					// already shows its own state.
					if(notiFlag){
						notifyDataSetChanged();
					}
				}
			});
			
			vi.setTag(holder);			
		}else {			
			holder = (ViewHolder)vi.getTag();
		}
		
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;
		
		// Checked state and label come from the model on every bind, so a recycled view never
		// keeps another area's state.
		holder.chkName.setChecked(workList.get(groupPosition).getAreaList().get(childPosition).getSelected());		
		holder.chkName.setText(workList.get(groupPosition).getAreaList().get(childPosition).getName());		
		
		holder.mainLayout.setTag(holder);	
		// The click listener reads this tag, so it must be set on the checkbox itself.
		holder.chkName.setTag(holder);	
		return vi;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return workList.get(groupPosition).getAreaList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {	    
		return groupPosition;
	}

	@Override
	public int getGroupCount() {	    
		return workList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {      	
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,	View convertView, ViewGroup parent) {	
		View vi = convertView;	
		GroupViewHolder holder = null;
    	
		if(convertView==null){
			vi = inflater.inflate(R.layout.list_code_city , null);	
			
    		holder = new GroupViewHolder();
			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.chkName = (CheckBox) vi.findViewById(R.id.chkName);	
			holder.txtName = (TextView) vi.findViewById(R.id.txtName);		
			
			holder.chkName.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GroupViewHolder tmpHolder = (GroupViewHolder)v.getTag();					
					
					Boolean flag = ((CheckBox)v).isChecked();	
					
					// The group's own flag is stored before any other entries change.
					workList.get(tmpHolder.groupPosition).setSelected(flag);					
					
					// Checking "all" unselects every other city and each of its areas. Unchecking
					// "all" changes only its own flag and does not redraw.
					if(tmpHolder.groupPosition ==0 && flag){
						for(int i=1;i<workList.size();i++)
							{
								workList.get(i).setSelected(false);
								
								for(CodeData codeData : workList.get(i).getAreaList()){									
									codeData.setSelected(false);
								}
							}
					
						notifyDataSetChanged();
					}		
					else if(tmpHolder.groupPosition >0){//若選到城市,則取消全部
						if(workList.get(0).getSelected())
							workList.get(0).setSelected(false);
						
						for(CodeData codeData : workList.get(tmpHolder.groupPosition).getAreaList()){									
							codeData.setSelected(flag);
						}			
						notifyDataSetChanged();
					}					
				}
			});			
			
			vi.setTag(holder);
		}
		else
		{    		
			holder = (GroupViewHolder)vi.getTag();    
		}
		
		holder.groupPosition = groupPosition;		
		
		holder.chkName.setChecked(workList.get(groupPosition).getSelected());		
		holder.txtName.setText(workList.get(groupPosition).getName());
				
  
        holder.mainLayout.setTag(holder);				
        holder.chkName.setTag(holder);		
        
		return vi;
	}

	@Override
	public boolean hasStableIds() {		
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false means the list does not treat a child row as selectable; area changes
		// come only through the checkbox click listener.
		return false;
	}
}
