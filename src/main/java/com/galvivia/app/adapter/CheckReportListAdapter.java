/*
 * Shows a list of CheckQuestionData as a report, one ViewReportQuestion per row. Category and
 * sub-category headings appear only where the name changes from the row above, so runs of
 * consecutive entries are grouped. The memo view is shown or hidden by the question's score type.
 */
package com.galvivia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CheckQuestionData;

import com.galvivia.app.view.ViewReportQuestion;

import java.util.List;

public class CheckReportListAdapter extends BaseAdapter{
	public static class ViewHolder
	{
		public LinearLayout mainLayout;	
		public LinearLayout contentLayout;
		public TextView txtTitle;	
		public TextView txtCategories;	
		public TextView txtMemo;	
		
		public int position;
	}	
	
	/**
	 * Static and shared by all instances; each constructor overwrites it.
	 */
	private static LayoutInflater inflater=null;
	private Context context;
	private List<CheckQuestionData> workList;

	public CheckReportListAdapter(Context context, List<CheckQuestionData> list) {
		this.context = context;
		workList = list;		
		inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  		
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
		ViewHolder holder = null;
		
		if(convertView==null){
			vi = inflater.inflate(R.layout.list_check_report , null);
			holder = new ViewHolder();
			
			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.contentLayout = (LinearLayout) vi.findViewById(R.id.contentLayout);
			
			holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);	
			
			holder.txtCategories = (TextView) vi.findViewById(R.id.txtCategories);
			
			holder.txtMemo = (TextView) vi.findViewById(R.id.txtMemo);			
			
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
				}
			});		
			
			vi.setTag(holder);			
		}else {			
			holder = (ViewHolder)vi.getTag();
		}				
		
		holder.position = position;		
		
		holder.txtTitle.setText(workList.get(position).getSubCategoriesName());
		
		holder.txtCategories.setText(workList.get(position).getCategoriesName());
		
		// A run of rows with the same category name shows the name only on its first row; the name
		// must not be null.
		if((position>0) && workList.get(position).getCategoriesName().equals(workList.get((position-1)).getCategoriesName()))
		{
			holder.txtCategories.setVisibility(View.GONE);	
		}	
		else
		{
			holder.txtCategories.setVisibility(View.VISIBLE);
		}		
		
		// When the sub-category name matches the previous row, mainLayout is hidden for this row.
		if((position>0) && workList.get(position).getSubCategoriesName().equals(workList.get((position-1)).getSubCategoriesName()))
		{
			holder.mainLayout.setVisibility(View.GONE);	
		}	
		else
		{
			holder.mainLayout.setVisibility(View.VISIBLE);
		}	
		
		// A score type ID of -1 hides the memo; any other value shows it. This adapter never sets
		// the memo's text.
		if(workList.get(position).getScoreTypeID()==-1)		
			holder.txtMemo.setVisibility(View.GONE);				
		else
			holder.txtMemo.setVisibility(View.VISIBLE);
		
		// Cleared first because a recycled row still holds the report view of the row it showed
		// before.
		holder.contentLayout.removeAllViews();
		
		ViewReportQuestion viewGroupQuestion = new ViewReportQuestion(context, workList.get(position));
		holder.contentLayout.addView(viewGroupQuestion);		
		
		holder.mainLayout.setTag(holder);	
		return vi;
	}	
}
