/*
 * Title tab for a history list whose background image follows the view's selected state. A
 * negative index shows a fixed label in place of a number. Any other index shows idx+1, so index 0
 * is displayed as record 1.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

public class ViewHistoryTitle extends LinearLayout {
	Context context = null;
	View main_view = null;
	
	ImageView imgBg;
	
	public ViewHistoryTitle(Context context, int idx) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = inflater.inflate(R.layout.view_history_title, this);
		
		imgBg = (ImageView)findViewById(R.id.imgBg);
		
		
		TextView txtTitle = (TextView)findViewById(R.id.txtTitle);
		
		if (idx < 0)
		{
			txtTitle.setText("載入更多");
		}
		else{
			txtTitle.setText("檢核記錄" + (idx+1));
		}
		
	}

	public ViewHistoryTitle(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public boolean isSelected() {
		return super.isSelected();
	}

	/**
	 * Shows the blue drawable when selected and the gray one otherwise, then lets the framework
	 * store the state so that isSelected reports it.
	 */
	public void setSelected(boolean selected) {
		
		if (selected)
		{
			imgBg.setImageResource(R.drawable.checklist_remarks_blue);
		}
		else{
			imgBg.setImageResource(R.drawable.checklist_remarks_gray);
		} 
		
		super.setSelected(selected);
	}

}
