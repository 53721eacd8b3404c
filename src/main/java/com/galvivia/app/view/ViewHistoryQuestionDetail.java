/*
 * Read-only history row: the constructor inflates the layout, then shows the given index followed
 * by a period and the detail name from PackageScoreDetailData. No click handling or listeners are
 * attached. The data is read only once, so later changes to the object do not show.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.PackageScoreDetailData;

public class ViewHistoryQuestionDetail extends LinearLayout {
	Context context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	LinearLayout contentLayout = null;
	TextView txtIndex;
	TextView txtContent;


	PackageScoreDetailData questionDetailData = null;


	public ViewHistoryQuestionDetail(Context context, int idx, PackageScoreDetailData questionDetail) {
		super(context);
		this.questionDetailData = questionDetail;
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = inflater.inflate(R.layout.view_history_question_detail, this);

		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		txtIndex = (TextView)findViewById(R.id.txtIndex);
		txtContent = (TextView)findViewById(R.id.txtContent);

		// With idx 3 the row reads "3.".
		txtIndex.setText(idx + ".");
		txtContent.setText(questionDetail.getDetailName());


	}

	/**
	 * This constructor inflates nothing, so the child fields stay null when the view is created
	 * from XML.
	 */
	public ViewHistoryQuestionDetail(Context context, AttributeSet attrs) {
		super(context, attrs);

	}






}
