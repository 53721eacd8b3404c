/*
 * Renders one question detail as a row with its index, its text and a toggle image, and writes
 * every tap straight back into the bound CheckQuestionDetailData. The data constructor inflates
 * the layout and finds the child views. It then wires two identical click handlers, one on the
 * image and one on the whole row, and paints the current state. Each tap flips the selection,
 * calls updateDT on the data and passes null to every registered OnViewListener.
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

import com.galvivia.app.data.CheckQuestionDetailData;

import java.util.LinkedList;
import java.util.List;

public class ViewGroupQuestionDetail extends LinearLayout {
	Context context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	LinearLayout contentLayout = null;
	TextView txtIndex;
	TextView txtContent;
	ImageView imgO;

	CheckQuestionDetailData checkQuestionDetailData = null;
	/**
	 * Listeners are kept in the order they were added and are never removed, so registering the
	 * same listener twice makes it fire twice on each tap.
	 */
	private List<OnViewListener> onViewListener = new LinkedList<OnViewListener>();

	public ViewGroupQuestionDetail(Context context, int idx, CheckQuestionDetailData checkQuestionDetail) {
		super(context);
		this.checkQuestionDetailData = checkQuestionDetail;
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = inflater.inflate(R.layout.view_group_question_detail, this);


		mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		contentLayout = (LinearLayout)findViewById(R.id.contentLayout);
		txtIndex = (TextView)findViewById(R.id.txtIndex);
		txtContent = (TextView)findViewById(R.id.txtContent);
		imgO = (ImageView)findViewById(R.id.imgO);



		
		imgO.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any state other than 2, including an unset 0, moves to 2, so the first tap shows
				// x_01 and later taps alternate between 1 and 2.
				if (checkQuestionDetailData.getSelected() == 2) {
					checkQuestionDetailData.setSelected(1);
					imgO.setImageResource(R.drawable.checklist_o_01);
				} else {
					checkQuestionDetailData.setSelected(2);
					imgO.setImageResource(R.drawable.checklist_x_01);
				}
				checkQuestionDetailData.updateDT();


				for (OnViewListener listener : onViewListener) {
					listener.onComplete(null);
				}		
			}
		});		

		
		txtIndex.setText(idx + "");
		txtContent.setText(checkQuestionDetail.getContent());

		// Initial image: 1 shows o_01, 2 shows x_01, and any other value falls back to o_02.
		if (checkQuestionDetail.getSelected() == 1) {
			imgO.setImageResource(R.drawable.checklist_o_01);
		} else if (checkQuestionDetail.getSelected() == 2) {
			imgO.setImageResource(R.drawable.checklist_x_01);
		} else {
			imgO.setImageResource(R.drawable.checklist_o_02);
		}	

		// This toggle repeats the image's handler, so a tap anywhere on the row has the same
		// effect; a change to one handler must be copied to the other.
		mainLayout.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (checkQuestionDetailData.getSelected() == 2) {
					checkQuestionDetailData.setSelected(1);
					imgO.setImageResource(R.drawable.checklist_o_01);
				} else {
					checkQuestionDetailData.setSelected(2);
					imgO.setImageResource(R.drawable.checklist_x_01);
				}
				checkQuestionDetailData.updateDT();


				for (OnViewListener listener : onViewListener) {
					listener.onComplete(null);
				}		

			}
		});

	}

	/**
	 * Inflates nothing and finds no children, so all child view fields stay null on an instance
	 * built this way.
	 */
	public ViewGroupQuestionDetail(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setOnViewListener(OnViewListener listener) {
		onViewListener.add(listener);
	}	



}
