/*
 * Schedule cell bound to a ScheduleItemData through setData. It shows the branch ID, the branch
 * name and a color strip taken from the assigned user. Only the AttributeSet constructor inflates
 * the layout and looks up the child views, so setData needs an instance built that way.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.ScheduleItemData;

public class ViewScheduleItem extends LinearLayout {
	Context context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	View viewColor = null;
	TextView txtBranchId = null;
	TextView txtName = null;
	ScheduleItemData scheduleItemData = null;

	public ViewScheduleItem(Context context) {
		super(context);

	}

	public ViewScheduleItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = inflater.inflate(R.layout.view_schedule_item, this);

		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		viewColor = findViewById(R.id.viewColor);
		txtBranchId = (TextView) findViewById(R.id.txtBranchId);
		txtName = (TextView) findViewById(R.id.txtName);
	}

	/**
	 * branche and user must be non-null. When status is true, both texts turn gray (0xFFAAAAAA);
	 * otherwise they turn black. The black branch is needed because a rebound view would otherwise
	 * keep gray text from earlier data.
	 */
	public void setData(ScheduleItemData scheduleItemData) {
		this.scheduleItemData = scheduleItemData;

		txtBranchId.setText(scheduleItemData.branche.getBranchID() + "");
		txtName.setText(scheduleItemData.branche.getName());
		viewColor.setBackgroundColor(scheduleItemData.user.getColor());

		if (scheduleItemData.status) {
			txtBranchId.setTextColor(0xFFAAAAAA);
			txtName.setTextColor(0xFFAAAAAA);
		} else {
			txtBranchId.setTextColor(0xFF000000);
			txtName.setTextColor(0xFF000000);
		}
	}
}
