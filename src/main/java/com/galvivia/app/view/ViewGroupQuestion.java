/*
 * A row for one checklist question that shows its index and text, an answer control chosen by
 * score type, and an expandable area holding one ViewGroupQuestionDetail per detail item. With
 * score type 0 a score box appears: without details a tap opens a NumberPicker popup of allowed
 * scores, and with details the score follows the details' selections. Other score types show O and
 * X buttons, but only when there are no details. Answer changes update the question data and, for
 * the popup and the O/X buttons, notify the registered OnViewListeners. The memo dialog relays its
 * completion and its camera or attach requests to the same listeners.
 */
package com.galvivia.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvivia.app.R;

import com.galvivia.app.data.CheckQuestionData;
import com.galvivia.app.data.CheckQuestionDetailData;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class ViewGroupQuestion extends LinearLayout {
	Activity context = null;
	View main_view = null;
	LinearLayout mainLayout = null;
	TextView txtIndex, txtContent;
	LinearLayout contentLayout = null; // 選項內容
	LinearLayout oxLayout = null; // OX選項
	FrameLayout scoreLayout = null; // 積分選項
	TextView txtScore; // 積分選項
	/**
	 * Every last-update stamp is written in this pattern: a four-digit year, then month, day and
	 * 24-hour time to the second.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	ImageView imgMemo, imgO, imgX;	

	CheckQuestionData checkQuestionData = null;
	String subCategories = "";
	private List<OnViewListener> onViewListener = new LinkedList<OnViewListener>();
	
	public ViewGroupQuestion(Activity ctx, int idx, String subCategories, CheckQuestionData checkQuestion) {
		super(ctx);

		context = ctx;
		this.checkQuestionData = checkQuestion;
		this.subCategories = subCategories;
		
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		main_view = layoutInflater.inflate(R.layout.view_group_question, this);
		mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		oxLayout = (LinearLayout) findViewById(R.id.oxLayout);
		scoreLayout = (FrameLayout) findViewById(R.id.scoreLayout);
		
		txtIndex = (TextView) findViewById(R.id.txtIndex);
		txtContent  = (TextView) findViewById(R.id.txtContent);
		imgMemo  = (ImageView) findViewById(R.id.imgMemo);
		
		// Score type 0 gets the numeric score box, and any other value gets the O/X controls.
		if (checkQuestion.getScoreTypeID() == 0) {
			oxLayout.setVisibility(View.GONE);
			scoreLayout.setVisibility(View.VISIBLE);
			txtScore = (TextView) findViewById(R.id.txtScore);
			txtScore.setText(checkQuestionData.getScore() + "");
			
			// Only a question without details gets the popup. With details, the box has no click
			// handler and the score comes from viewGroupQuestionDetail_OnViewListener.
			if (checkQuestionData.getCheckQuestionDetailList().size() == 0) {
				scoreLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopuptWindow();
						checkQuestionData.setSelected(1);
						checkQuestionData.setLastUpdate(sdf.format(new Date()));
					}
				});
			}
			
		} else {
			scoreLayout.setVisibility(View.GONE);
			
			// A question with details shows neither the score box nor the O/X buttons and is
			// answered through its detail rows.
			if (checkQuestion.getCheckQuestionDetailList().size() > 0) {
				oxLayout.setVisibility(View.GONE);
			} else {
				oxLayout.setVisibility(View.VISIBLE);
				imgO = (ImageView) findViewById(R.id.imgO);		
				imgX = (ImageView) findViewById(R.id.imgX);
				imgO.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// O is refused while a completion day is set, while X has no such check. O
						// stores selected 1 with score 0, and X stores selected 2 with score 1.
						if(checkQuestionData.getCompleteDay().length()>0) {
							Toast.makeText(context.getApplicationContext(),"已輸入預計改善完成日,無法選擇(圈)",Toast.LENGTH_SHORT).show();
						} else {
							checkQuestionData.setScore(0);
							checkQuestionData.setSelected(1);
							setOXImgSelect(1);
							checkQuestionData.setLastUpdate(sdf.format(new Date()));
							for(OnViewListener listener: onViewListener)
								listener.onComplete(null);
						}
					}
				});
				
				imgX.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						checkQuestionData.setScore(1);
						checkQuestionData.setSelected(2);
						setOXImgSelect(2);
						checkQuestionData.setLastUpdate(sdf.format(new Date()));
						for(OnViewListener listener: onViewListener)
							listener.onComplete(null);
					}
				});		
				
				// Restores the saved answer: 1 highlights O, 2 highlights X, and any other value
				// highlights neither.
				setOXImgSelect(checkQuestion.getSelected());
			}
		}
		
		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				checkQuestionData.setExpand(!checkQuestionData.getExpand());
				setContentVisible();
			}
		});
		
		imgMemo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showMemoDialog();
			}
		});
		
		txtIndex.setText(checkQuestionData.getIndex()+"");
		txtContent.setText(checkQuestionData.getContent());
		
		// Detail rows are numbered from 1.
		int idxDetail = 0;
		for(CheckQuestionDetailData checkQuestionDetailData : checkQuestionData.getCheckQuestionDetailList()) {
			idxDetail++;
			ViewGroupQuestionDetail viewGroupQuestionDetail = new ViewGroupQuestionDetail(context, idxDetail, checkQuestionDetailData);
			// Only score-type-0 questions listen to their detail rows, since only they derive a
			// score from them; txtScore is assigned only in that branch.
			if (checkQuestion.getScoreTypeID() == 0) {
				viewGroupQuestionDetail.setOnViewListener(viewGroupQuestionDetail_OnViewListener);
			}
			contentLayout.addView(viewGroupQuestionDetail);
		}
		
		// Initial visibility follows the stored expand flag, so a rebuilt row keeps its open or
		// closed state.
		setContentVisible();
	}

	public ViewGroupQuestion(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	//設定監聽事件 
	public void setOnViewListener(OnViewListener listener) {
		onViewListener.add(listener);
	}
	
	OnViewListener viewGroupQuestionDetail_OnViewListener= new OnViewListener(){
		@Override
		public void onComplete(Object score) { // 任一細項選取(2)即給最高分，否則為0
			int rtnScore = 0;
			
			for(CheckQuestionDetailData data :checkQuestionData.getCheckQuestionDetailList()) {
				if (data.getSelected() == 2) {
					rtnScore = checkQuestionData.getMaxScore();
					break;
				}
			}
			
			// Example: with maxScore 5, one detail at selected 2 gives 5, and none gives 0. Only
			// the box and the data change here; this row's own listeners are not called.
			txtScore.setText(rtnScore+"");
			checkQuestionData.setScore(rtnScore);
		}

		@Override
		public void onCameraClick(View v, InterfaceDailogCallBack dailogCallBack) {
		}

		@Override
		public void onAttachClick(View v, InterfaceDailogCallBack dailogCallBack) {
		}
	};
	
	/**
	 * 1 highlights O, 2 highlights X, and anything else shows both dimmed; imgO and imgX exist
	 * only for O/X questions without details.
	 */
	private void setOXImgSelect(int selIdx) {
		if (selIdx == 1) {
			imgO.setImageResource(R.drawable.checklist_o_01);		
			imgX.setImageResource(R.drawable.checklist_x_02);
		} else if (selIdx == 2) {
			imgO.setImageResource(R.drawable.checklist_o_02);	
			imgX.setImageResource(R.drawable.checklist_x_01);
		} else {
			imgO.setImageResource(R.drawable.checklist_o_02);	
			imgX.setImageResource(R.drawable.checklist_x_02);
		}
	}
	
	private void setContentVisible() {
		if (checkQuestionData.getExpand()) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			contentLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Built once on the first tap and reused, so later taps only reposition the popup; valueList
	 * stays tied to the picker's indices.
	 */
	PopupWindow mPopupWindow = null;
	String[] valueList = null;
	private void showPopuptWindow() {
		// The popup is built at this height, and placing it above or below the box counts on it.
		int popupHeight = 250;

		if (mPopupWindow == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			
			// Inflate the menu_check_score layout
			View popupWindow = inflater.inflate(R.layout.menu_check_score, null);
			NumberPicker np = (NumberPicker) popupWindow.findViewById(R.id.numberPicker1);
			
			// The popup is 1.5 times the box width, and the x offset of a quarter box width below
			// centres it over the box.
			mPopupWindow = new PopupWindow(popupWindow, (int) (scoreLayout.getWidth() * 1.5), popupHeight);
			
			mPopupWindow.setFocusable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
			mPopupWindow.setOutsideTouchable(true);
						
			//禁止虚拟键盘
			np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			// 設置NumberPicker 滑動點選區的文字字體顏色			
			setNumberPickerTextColor(np, 0xFFCC0000);		
			np.setWrapSelectorWheel(false);//禁止环绕效果			
			
			// Example: min 1, max 5 gives 5 values plus a leading "0", so 6 entries "0" to "5".
			// Min 0, max 3 gives "0" to "3". "0" is therefore always the first entry.
			int count = checkQuestionData.getMaxScore() - checkQuestionData.getMinScore() + 1;
			if (checkQuestionData.getMinScore() != 0) {
				count = count + 1;
			}
			
			valueList = new String[count];
			int idx = 0;
			if (checkQuestionData.getMinScore() != 0) {
				valueList[idx] = "0";
				idx++;
			}
			
			for(int i = checkQuestionData.getMinScore(); i <= checkQuestionData.getMaxScore(); i++ ){
				valueList[idx] = i + "";
				idx++;
			}
			
			// Picker indices run from 0 to length-1 and map one-to-one onto valueList, whose
			// strings are what the wheel shows.
			np.setMaxValue(valueList.length-1);
			np.setMinValue(0);
			np.setValue(0);
			np.setDisplayedValues(valueList);
			
			// Preselects the entry equal to the current box text; if none matches, the picker
			// stays at index 0, which is "0".
			if (txtScore.getText().toString().length() > 0) {
				for(int i = 0; i < valueList.length; i++) {
					if (txtScore.getText().toString().equals(valueList[i])) {
						np.setValue(i);
						break;
					}
				}
			}
			
			np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					txtScore.setText(valueList[newVal]+"");
					// Parsing cannot fail here, because every entry was built from an int.
					checkQuestionData.setScore(Integer.parseInt(valueList[newVal]));
					for(OnViewListener listener: onViewListener)
						listener.onComplete(null);
				}
			});
		}
		
		//設置顯示在按鈕的上方，空間不足時顯示在下方
		int menuTop = getRelativeTop(scoreLayout);
		// Example with popupHeight 250: a box top of 100 puts the popup just below the box, at 100
		// plus the box height, and a top of 400 puts it above, at 150.
		if (menuTop < popupHeight) {
			menuTop = menuTop + scoreLayout.getHeight();
		} else {
			menuTop = menuTop - popupHeight;
		}
		
		mPopupWindow.showAtLocation(scoreLayout, 
				Gravity.LEFT | Gravity.TOP, 
				getRelativeLeft(scoreLayout) - (int)(scoreLayout.getWidth()*0.25), menuTop  );		
	}
	
	/**
	* 修改numberpicker字體顏色
	* @param numberPicker 要修改的numberpicker
	* @param color 字體顏色
	*/
	public boolean setNumberPickerTextColor(NumberPicker numberPicker,int color){
		// Recolours the wheel through the private mSelectorWheelPaint field, using reflection, and
		// recolours the EditText child. The paint size is in pixels and the EditText size in sp.
		// It returns true at the first EditText that succeeds, and false if there is no EditText
		// or every attempt throws; those exceptions are swallowed.
		final int count = numberPicker.getChildCount();
		for(int i = 0; i < count; i++){
			View child = numberPicker.getChildAt(i);
			if(child instanceof EditText) {
				try {
					Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
					selectorWheelPaintField.setAccessible(true);
					((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
					((Paint) selectorWheelPaintField.get(numberPicker)).setTextSize(44);
					((EditText) child).setTextColor(color);
					((EditText) child).setTextSize(22);
					numberPicker.invalidate();
					return true;
				} catch(NoSuchFieldException e){
				} catch(IllegalAccessException e){
				} catch(IllegalArgumentException e){
				}
			}
		}
		
		return false;
	}
	
	private int getRelativeLeft(View myView) {
        // Adds left offsets up the parent chain until the parent is the root view, which gives the
        // x in root coordinates; for example, left 10 inside a parent at 30 that sits under the
        // root gives 40.
        if (myView.getParent() == myView.getRootView()){
            return myView.getLeft();
        } else {
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
        }
    }

	private int getRelativeTop(View myView) {
        // Same walk as getRelativeLeft, but with top offsets, giving the y used to place the popup
        // above or below the box.
        if (myView.getParent() == myView.getRootView()){
            return myView.getTop();
        } else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
    }
	
	
	/*
	 * 備註注事項自訂Dailog
	 */
	protected void showMemoDialog() {
		// The dialog receives subCategories and the same question object, so what it changes is
		// visible here after it completes.
		DailogCheckQuestionMemo dailogCheckMemo = new DailogCheckQuestionMemo(context, R.style.CustomDailogTheme, subCategories, checkQuestionData);
		dailogCheckMemo.setOnDailogListener(new OnDailogListener() {
			@Override
			public void onComplete(Object newValue) {
				// The dialog's value is passed on unchanged to every listener.
				for(OnViewListener listener: onViewListener) {
					listener.onComplete(newValue); //通知選取狀態資料有變動，通知父窗更新checkbox                 
				}
				
				// A completion day entered in the memo dialog forces an O/X question to X, with the
				// score an X tap stores; a question with details has no O/X buttons to show it.
				if (checkQuestionData.getScoreTypeID() == 1 && checkQuestionData.getCompleteDay().length() > 0) {
					checkQuestionData.setSelected(2);
					checkQuestionData.setScore(1);
					if (imgO != null)
						setOXImgSelect(2);
				}
			}
			
			@Override
			public void onCameraClick(InterfaceDailogCallBack dailogCallBack) {
				for(OnViewListener listener: onViewListener) {
					// Passes this row as the view, so the parent knows which question wants the
					// picture.
					listener.onCameraClick(ViewGroupQuestion.this, dailogCallBack);
				}
			}

			@Override
			public void onAttachClick(InterfaceDailogCallBack dailogCallBack) {
				for(OnViewListener listener: onViewListener) {
					listener.onAttachClick(ViewGroupQuestion.this, dailogCallBack);
				}
			}
		});
		
		dailogCheckMemo.show();
	}
}
