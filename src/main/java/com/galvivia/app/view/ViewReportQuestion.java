/*
 * Read-only report row for one CheckQuestionData. All the work happens once in the constructor,
 * which uses the score type and the data to decide which parts are visible: the numeric score, the
 * O/X image, the completion-day line and the memo block. Later changes to the data are not
 * reflected.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import com.galvivia.app.data.CheckQuestionData;

import java.util.LinkedList;
import java.util.List;

public class ViewReportQuestion extends LinearLayout {
	Context context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	TextView txtIndex;
	TextView txtContent;
	TextView txtMemo;
	ImageView imgO;
	TextView txtScore;
	TextView txtCompleteDay;
	CheckQuestionData checkQuestionData = null;
	private List<OnViewListener> onViewListener = new LinkedList<OnViewListener>();
	
	
	public ViewReportQuestion(Context context,CheckQuestionData checkQuestion) {
		super(context);
		this.context = context;
		this.checkQuestionData = checkQuestion;
		
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = inflater.inflate(R.layout.view_report_question, this);
		
		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		
		txtIndex= (TextView)findViewById(R.id.txtIndex);
		txtContent = (TextView)findViewById(R.id.txtContent);
		txtMemo = (TextView)findViewById(R.id.txtMemo);
		
		imgO = (ImageView)findViewById(R.id.imgO);
		txtScore = (TextView)findViewById(R.id.txtScore);
		
		txtCompleteDay = (TextView)findViewById(R.id.txtCompleteDay);
		// getCompleteDay must not return null. An empty string sets the line to GONE, so it takes
		// no space at all.
		if (checkQuestionData.getCompleteDay().length() > 0)
		{
			
			txtCompleteDay.setVisibility(TextView.VISIBLE);
			txtCompleteDay.setText("預計改善完成日: " + checkQuestionData.getCompleteDay());		
		}
		else{
			txtCompleteDay.setVisibility(TextView.GONE);
		}
		
		// score type 0: numeric score instead of O/X
		if (checkQuestion.getScoreTypeID() == 0)
		{
			imgO.setVisibility(ImageView.GONE );
			txtScore.setText(checkQuestionData.getScore() + "");
		}
		else
		{
			txtScore.setVisibility(TextView.GONE );
			// For non-numeric scoring, a question that has detail items shows no image of its own.
			// Only a question without details shows its own selection.
			if (checkQuestion.getCheckQuestionDetailList().size() > 0)
			{
				imgO.setVisibility(ImageView.GONE );
			}
			else
			{
				imgO.setVisibility(ImageView.VISIBLE );
				setOXImgSelect(checkQuestionData.getSelected());
			}
		}
		
		txtMemo.setText(checkQuestionData.getMemo());
		
		
		// score type -1: header row
		if (checkQuestionData.getScoreTypeID() == -1)
		{
			txtIndex.setVisibility(TextView.GONE);
			
			LinearLayout layoutMemo = (LinearLayout)findViewById(R.id.layoutMemo);
			layoutMemo.setVisibility(LinearLayout.GONE );
			
			imgO.setVisibility(ImageView.GONE );
			
			txtContent.setTextColor(0xFF58B530);
		}
		
		mainLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {

				

			}
			
		});	


		// Index and content are set last, whatever the type, so a header row still holds index
		// text even though that view is hidden.
		txtIndex.setText(checkQuestionData.getIndex() + "");
		txtContent.setText( checkQuestionData.getContent() );
	}
	
	public void setOnViewListener(OnViewListener listener) {
		onViewListener.add(listener);
	}	
	
	/**
	 * Same mapping as the question detail row: 1 gives o_01, 2 gives x_01, and anything else gives
	 * o_02.
	 */
	private void setOXImgSelect(int selIdx)
	{
		if (selIdx == 1)
		{
			imgO.setImageResource(R.drawable.checklist_o_01);
		}
		else if (selIdx == 2)
		{
			imgO.setImageResource(R.drawable.checklist_x_01);
		}
		else{
			imgO.setImageResource(R.drawable.checklist_o_02);
		}		
	}
}
