/*
 * Shows a flat list of PackageScoreBodyData as a scoring history grouped by category and
 * sub-category. A category or sub-category heading appears only where the name differs from the
 * row just above. Rows whose idx is -999 show only headings and memo. Other rows show index and
 * question text plus either a numeric score (report) or an O/X icon (check mode), depending on the
 * flag given to the constructor.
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

import com.galvivia.app.data.PackageScoreBodyData;

import java.util.List;

public class CheckHistoryListAdapter extends BaseAdapter{
	public static class ViewHolder
	{
		public LinearLayout mainLayout;
		
		public LinearLayout categoriesLayout;	
		public LinearLayout subCategoriesLayout;	
		public LinearLayout contentLayout;		
		
		public TextView txtCategories;
		public TextView txtSubCategories;
		public TextView txtIndex;
		public TextView txtContent;	
		public TextView txtScore;	
		
		public TextView txtMemo;			
		
		public ImageView imgO;
		public ImageView imgX;
		
		public View viewTopLine;
		public View viewBottomLine;
		
		public int position;
	}	
	
	/**
	 * Static and shared by all instances; the last constructor call sets it.
	 */
	private static LayoutInflater inflater=null;
	private Context context;
	private List<PackageScoreBodyData> workList;	
	
	/**
	 * Fixed at construction: true shows the O/X icons and false shows the numeric score.
	 */
	boolean isCheckMode = false;
	
	public CheckHistoryListAdapter(Context context, List<PackageScoreBodyData> list, boolean isCheckMode) {
		this.context = context;
		workList = list;		
		
		this.isCheckMode = isCheckMode;
		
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
			vi = inflater.inflate(R.layout.list_check_history , null);
			holder = new ViewHolder();
			
			holder.mainLayout = (LinearLayout) vi.findViewById(R.id.mainLayout);
			holder.categoriesLayout = (LinearLayout) vi.findViewById(R.id.categoriesLayout);
			holder.subCategoriesLayout = (LinearLayout) vi.findViewById(R.id.subCategoriesLayout);
			holder.contentLayout = (LinearLayout) vi.findViewById(R.id.contentLayout);
			
			holder.txtCategories = (TextView) vi.findViewById(R.id.txtCategories);
			holder.txtSubCategories = (TextView) vi.findViewById(R.id.txtSubCategories);
			
			holder.txtIndex = (TextView) vi.findViewById(R.id.txtIndex);	
			holder.txtContent = (TextView) vi.findViewById(R.id.txtContent);	
			
			holder.txtScore = (TextView) vi.findViewById(R.id.txtScore);	
			holder.txtMemo = (TextView) vi.findViewById(R.id.txtMemo);			
			
			
			holder.imgO = (ImageView) vi.findViewById(R.id.imgO);	
			holder.imgX = (ImageView) vi.findViewById(R.id.imgX);	
			
			holder.viewTopLine = vi.findViewById(R.id.viewTopLine);
			holder.viewBottomLine = vi.findViewById(R.id.viewBottomLine);
			
			
			holder.mainLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
				}
			});		
			
			vi.setTag(holder);			
		}else {			
			holder = (ViewHolder)vi.getTag();
		}		
		
		holder.position = position;		
		
		holder.txtCategories.setText(workList.get(position).getCategoryName());
		holder.txtSubCategories.setText(workList.get(position).getSubcategoryName());
		
		// Comparing only with the previous row means a run of consecutive rows shares one heading.
		// Names A, A, B, A show the heading at positions 0, 2 and 3. Calling equals needs a
		// non-null category name on the current row.
		if((position>0) && workList.get(position).getCategoryName().equals(workList.get((position-1)).getCategoryName()))
		{
			holder.categoriesLayout.setVisibility(View.GONE);	
		}	
		else
		{
			holder.categoriesLayout.setVisibility(View.VISIBLE);
		}
		
		// The sub-category heading and its top divider line are hidden or shown together, based on
		// the sub-category name alone.
		if((position>0) && workList.get(position).getSubcategoryName().equals(workList.get((position-1)).getSubcategoryName()))
		{
			holder.subCategoriesLayout.setVisibility(View.GONE);	
			holder.viewTopLine.setVisibility(View.GONE);
		}	
		else
		{
			holder.subCategoriesLayout.setVisibility(View.VISIBLE);	
			holder.viewTopLine.setVisibility(View.VISIBLE);
		}	
		
		// Such a row hides index, question text, score and both icons, leaving the headings and
		// the memo.
		if(workList.get(position).getIdx()==-999)//無意義列
		{
			holder.txtIndex.setVisibility(View.GONE);
			holder.txtContent.setVisibility(View.GONE);
			
			holder.txtScore.setVisibility(View.GONE);			
			holder.imgO.setVisibility(View.GONE);	
			holder.imgX.setVisibility(View.GONE);	
		}
		else
		{
			holder.txtIndex.setVisibility(View.VISIBLE);
			holder.txtContent.setVisibility(View.VISIBLE);			
			
			if(!isCheckMode)//報表
			{
				holder.imgO.setVisibility(View.GONE);	
				holder.imgX.setVisibility(View.GONE);					
				holder.txtScore.setVisibility(View.VISIBLE);
				holder.txtScore.setText(workList.get(position).getScore() + "");
			}
			else//查核模式 大於0顯示X, 否則顯示O
			{
				holder.txtScore.setVisibility(View.GONE);
				
				// Any score above 0 shows X, and 0 or below shows O; for example, 2 gives X and 0
				// gives O.
				if(workList.get(position).getScore() > 0)
				{
					holder.imgO.setVisibility(View.GONE);	
					holder.imgX.setVisibility(View.VISIBLE);	
				}
				else					
				{
					holder.imgO.setVisibility(View.VISIBLE);	
					holder.imgX.setVisibility(View.GONE);	
				}
			}
		}		
				
		// Index and text are set even for hidden -999 rows; only their visibility differs.
		holder.txtIndex.setText(workList.get(position).getIdx()+"");
		holder.txtContent.setText(workList.get(position).getQuestionName());
		
		// getMemo must not return null; an empty memo hides the memo view so a recycled row does
		// not keep an old note.
		if(workList.get(position).getMemo().length()>0)
		{
			holder.txtMemo.setText(workList.get(position).getMemo());
			holder.txtMemo.setVisibility(View.VISIBLE);	
		}
		else
			holder.txtMemo.setVisibility(View.GONE);	
		
		holder.mainLayout.setTag(holder);	
		return vi;
	}	
}
