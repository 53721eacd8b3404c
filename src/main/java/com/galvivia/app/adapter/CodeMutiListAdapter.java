/*
 * Binds a list of CodeData entries to checkbox rows and writes each click back into the entry's
 * selected flag. getView inflates a row or reuses a recycled one, stores the current position in
 * the ViewHolder, and tags the checkbox with that holder. The one click listener made per inflated
 * row therefore reads the position at click time. Item 0 is exclusive against all the others.
 */
package com.galvivia.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.galvivia.app.R;

import com.galvivia.app.data.CodeData;

import java.util.List;

@SuppressLint("InflateParams")
public class CodeMutiListAdapter extends BaseAdapter {

	private Context context;
	private List<CodeData> workList;
	private static LayoutInflater inflater = null;
	
	public CodeMutiListAdapter(Context context, 
						List<CodeData> workList) {
		this.context = context;
		this.workList = workList;
		inflater   = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		
		return this.workList.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the position itself, not the CodeData, so callers must index workList
		// themselves.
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
            
        	vi = inflater.inflate(R.layout.list_code_muti, null);
        	
        	holder = new ViewHolder();
        	holder.mainLayout = (LinearLayout)vi.findViewById(R.id.mainLayout);
        	holder.chkName = (CheckBox)vi.findViewById(R.id.chkName);
        	
        	holder.chkName.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				
    				// The position comes from the tag, not from the getView parameter, because a
    				// recycled row is rebound to other positions after its listener was created.
    				ViewHolder tmpHolder=(ViewHolder)v.getTag();
    				Boolean flag = ((CheckBox) v).isChecked();
    				workList.get(tmpHolder.position).setSelected(((CheckBox) v).isChecked());
    		
    				// Checking the first item clears all others; checking any other item clears the first
    				if (tmpHolder.position == 0 && flag) {
    					for (int i = 1; i < workList.size(); i++) {
    						workList.get(i).setSelected(false);
    					}
    					// A full redraw is needed because the boxes that were cleared belong to
    					// other rows, which this click cannot reach directly.
    					notifyDataSetChanged();
    				} else if (tmpHolder.position > 0 && workList.get(0).getSelected()) {
    					workList.get(0).setSelected(false);
    					notifyDataSetChanged();
    				}
    				
    			}
    		});
        	
            vi.setTag(holder);
        } else {
        	holder=(ViewHolder)vi.getTag();
        }	
    	
        // This must be refreshed on every bind, or a recycled row's listener would update the
        // entry it showed before.
        holder.position=position;
        
        // setChecked called from code does not fire the OnClickListener, so binding a row never
        // changes the model or the exclusivity rule.
        holder.chkName.setChecked(workList.get(position).getSelected());
        holder.chkName.setText(workList.get(position).getName());
        
        holder.mainLayout.setTag(holder);
        holder.chkName.setTag(holder);
        
        return vi;
	}	
	public static class ViewHolder{
		public int position;
		public LinearLayout mainLayout;
		public CheckBox chkName;
	}
}
