/*
 * Fixed-width sub-category chip whose background and text color mirror the selected flag in its
 * CheckSubCategoriesData. The data constructor inflates the layout and sets FrameLayout params of
 * itemWidth by wrap-content, so it fits a FrameLayout parent. It then paints the first state
 * through setViewSelected. The AttributeSet constructor inflates nothing, so mainLayout and
 * txtName stay null.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CheckSubCategoriesData;

public class ViewSubCategories  extends LinearLayout{
	Context context = null;
	View main_view = null;
	FrameLayout mainLayout = null;

	

	TextView txtName = null;
	
	CheckSubCategoriesData checkSubCategoriesData = null;
	
	public ViewSubCategories(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public ViewSubCategories(Context context, CheckSubCategoriesData checkSubCategoriesData, int itemWidth) {
		super(context);
		this.checkSubCategoriesData = checkSubCategoriesData;
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = inflater.inflate(R.layout.view_sub_categories, this);
		
		setLayoutParams(new FrameLayout.LayoutParams(itemWidth, FrameLayout.LayoutParams.WRAP_CONTENT));

		
		mainLayout = (FrameLayout)findViewById(R.id.mainLayout);
		
		txtName = (TextView)findViewById(R.id.txtName);
		
		txtName.setText(checkSubCategoriesData.getName());
		
		setViewSelected(checkSubCategoriesData.getSelected());
	}

	public CheckSubCategoriesData getCheckSubCategoriesData() {
		return checkSubCategoriesData;
	}

	/**
	 * Only swaps the reference. Nothing is redrawn until setViewSelected is called, which then
	 * writes into the new object.
	 */
	public void setCheckSubCategoriesData(CheckSubCategoriesData checkSubCategoriesData) {
		this.checkSubCategoriesData = checkSubCategoriesData;
	}
	
	/**
	 * Writes the flag into the data first and reads it back, so the stored state and the look
	 * never drift apart. Selected shows checklist_lits02 with white text; unselected shows
	 * checklist_lits01 with black text.
	 */
	public void setViewSelected(Boolean flag)
	{
		checkSubCategoriesData.setSelected(flag);
		
		if (checkSubCategoriesData.getSelected())
		{
			mainLayout.setBackgroundResource(R.drawable.checklist_lits02);
			txtName.setTextColor(0xFFFFFFFF);
		}
		else{
			mainLayout.setBackgroundResource(R.drawable.checklist_lits01);
			txtName.setTextColor(0xFF000000);
		}
		
	}
	
}
