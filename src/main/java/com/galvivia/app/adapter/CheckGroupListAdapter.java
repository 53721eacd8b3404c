/*
 * Renders check sub-categories from a CheckData as list rows: one sub-category in single mode, or
 * every item in list mode. A flat row position is turned into a category/sub-category pair through
 * workData.getGroupPosition and getChildPosition. Each row is rebuilt with one ViewGroupQuestion
 * per question, and its content follows the sub-category's expand flag in the model. Tapping the
 * row header flips that flag. Camera, attach and complete events from the question views are
 * passed on to every registered OnADListener.
 */
package com.galvivia.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CheckData;
import com.galvivia.app.data.CheckQuestionData;

import com.galvivia.app.view.InterfaceDailogCallBack;
import com.galvivia.app.view.OnViewListener;
import com.galvivia.app.view.ViewGroupQuestion;

import java.util.LinkedList;
import java.util.List;

public class CheckGroupListAdapter extends BaseAdapter{
	public static class ViewHolder
	{
		public LinearLayout mainLayout;	
		public LinearLayout contentLayout;	
		public LinearLayout titleLayout = null;	
		public TextView txtGroupTitle = null;		
		public TextView txtTitle;	
		public int groupPosition;
		public int childPosition;
	}	
	
	/**
	 * Static, so every adapter instance shares it; each constructor replaces it with an inflater
	 * from its own context.
	 */
	private static LayoutInflater inflater=null;
	private Activity context;	
	private CheckData workData;	
	
	/**
	 * Defaults to true, so unless it is switched off the list shows one row for mainPosition and
	 * ignores the position that getView receives.
	 */
	private Boolean singleItemFlag = true;//單筆資料
	private int mainPosition = 0;//主要列表單筆顯示位置
	
	/**
	 * setOnADListener appends to this list rather than replacing an entry, so adding the same
	 * listener twice delivers each event twice; getOnADListener returns the live list itself.
	 */
	private List<OnADListener> onADListeners = new LinkedList<OnADListener>();

	public CheckGroupListAdapter(Activity context, CheckData data) {
		this.context = context;	
		workData = data;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  	
	}
	
	public void setSingleItemFlag(Boolean data){
		this.singleItemFlag = data;
	}
	
	public void setMainPossition(int position)
	{
		this.mainPosition = position;
	}
	
	public void setOnADListener(OnADListener data)
	{
		this.onADListeners.add(data);
	}
	
	public List<OnADListener> getOnADListener()
	{
		return this.onADListeners;
	}
	
	@Override
	public int getCount() {
		// Single mode always reports one row, whatever the size of workData.
		if(singleItemFlag)
			return 1;
		else
			return workData.getItemSize();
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
	public View getView(final int position, View convertView, ViewGroup parent) {		
		View vi = convertView;	
		ViewHolder holder = null;		
		
		if(convertView==null){
			vi = inflater.inflate(R.layout.list_check_group , null);
			holder = new ViewHolder();
			
			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.contentLayout = (LinearLayout) vi.findViewById(R.id.contentLayout);
			holder.titleLayout = (LinearLayout) vi.findViewById(R.id.titleLayout);
			
			holder.txtGroupTitle = (TextView) vi.findViewById(R.id.txtGroupTitle);	
			holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);		
			
			holder.titleLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					ViewHolder tmpHolder = (ViewHolder)v.getTag();
					
				}
			});		
			
			// Toggle expansion of the sub-category's question list
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					// The holder comes from the tag set at the end of getView, so groupPosition
					// and childPosition are those of the row's latest bind, not of when the
					// listener was created.
					ViewHolder tmpHolder = (ViewHolder)v.getTag();
					// The expand flag is stored on the model rather than the view, so it survives
					// view recycling; getView reads it again near its end for every bind.
					workData.getCheckCategoriesList().get(tmpHolder.groupPosition).getCheckSubCategoriesList().get(tmpHolder.childPosition).setExpand(!workData.getCheckCategoriesList().get(tmpHolder.groupPosition).getCheckSubCategoriesList().get(tmpHolder.childPosition).getExpand());
					if(workData.getCheckCategoriesList().get(tmpHolder.groupPosition).getCheckSubCategoriesList().get(tmpHolder.childPosition).getExpand())
					{
						tmpHolder.contentLayout.setVisibility(View.VISIBLE);	
					}
					else
					{
						tmpHolder.contentLayout.setVisibility(View.GONE);	
					}
				}
			});						
			
			vi.setTag(holder);			
		}else {			
			holder = (ViewHolder)vi.getTag();
		}		
		
		int groupPosition = -1;
		int childPosition = -1;
		// In single mode the title and header are hidden, but the question content still follows
		// the expand flag below, so a collapsed sub-category shows nothing.
		if(singleItemFlag)
		{
			groupPosition = workData.getGroupPosition(mainPosition);
			childPosition = workData.getChildPosition(mainPosition);						
			
			holder.titleLayout.setVisibility(View.GONE);
			holder.mainLayout.setVisibility(View.GONE);			
		}
		else
		{
			groupPosition = workData.getGroupPosition(position);
			childPosition = workData.getChildPosition(position);			
			
			holder.mainLayout.setVisibility(View.VISIBLE);
			// childPosition 0 is the first sub-category of its category, so the category name
			// appears once, above that row only. For example, a category with three sub-categories
			// shows its title on the first of its three rows.
			if(childPosition==0)
			{
				holder.titleLayout.setVisibility(View.VISIBLE);	
				
				holder.txtGroupTitle.setText(workData.getCheckCategoriesList().get(groupPosition).getName());	
			}
			else
			{
				holder.titleLayout.setVisibility(View.GONE);	
				
				// Cleared because a recycled view may still hold another category's title.
				holder.txtGroupTitle.setText("");
			}
		}
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;
		holder.txtTitle.setText(workData.getCheckCategoriesList().get(groupPosition).getCheckSubCategoriesList().get(childPosition).getName());		
		
		// Question views are rebuilt on each bind, because a recycled row still holds the views of
		// the row it showed before.
		holder.contentLayout.removeAllViews();
		int idx = 0;
		for(CheckQuestionData data : workData.getCheckCategoriesList().get(groupPosition).getCheckSubCategoriesList().get(childPosition).getCheckQuestionList())
		{
			// Incremented before use, so questions are numbered 1 to n within their sub-category.
			idx++;			
			ViewGroupQuestion viewGroupQuestion = new ViewGroupQuestion(context, idx, workData.getCheckCategoriesList().get(groupPosition).getCheckSubCategoriesList().get(childPosition).getName(), data);			
			viewGroupQuestion.setOnViewListener(new OnViewListener() {					
					@Override
					public void onCameraClick(View view, InterfaceDailogCallBack obj) {
						for(OnADListener data : onADListeners)
							data.onCameraClick(obj);
					}
					
					@Override
					public void onAttachClick(View view, InterfaceDailogCallBack obj) {
						for(OnADListener data : onADListeners)
							data.onAttachClick(obj);
					}
					
					@Override
					public void onComplete(Object obj) {
						// Completion is passed on as onItemClick with a null argument, so
						// listeners get no detail about which question finished.
						for(OnADListener data : onADListeners)
							data.onItemClick(null);
					}
				});
			holder.contentLayout.addView(viewGroupQuestion);
		}		
		
		if(workData.getCheckCategoriesList().get(groupPosition).getCheckSubCategoriesList().get(childPosition).getExpand())
		{
			holder.contentLayout.setVisibility(View.VISIBLE);	
		}
		else
		{
			holder.contentLayout.setVisibility(View.GONE);	
		}
		
		// Set after the positions are updated, because the header's click handler reads the holder
		// from this tag.
		holder.mainLayout.setTag(holder);	
		return vi;
	}	
}
