/*
 * Shows a memo editor sized to 70% of the screen's width and 60% of its height that neither the
 * back key nor an outside touch can cancel. A caller may prefill the text with setMemo and then
 * registers listeners. Save calls every listener's onComplete with the current text, in the order
 * added, before closing, while Back closes without calling any.
 */
package com.galvivia.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivia.app.R;

import java.util.LinkedList;
import java.util.List;

/**
 * Dialog for the memo of a whole check; saving hands the typed memo to the registered listeners.
 */
public class DailogCheckMemo extends Dialog {
	/**
	 * A list rather than one listener: each setOnDailogListener call adds another, so registering
	 * twice means two calls.
	 */
	private List<OnDailogListener> onDailogListener = new LinkedList<OnDailogListener>();

	EditText txtQuestionMemo = null;

	public DailogCheckMemo(Activity ctx, int theme) {
		super(ctx, theme);
		this.setContentView(R.layout.dailog_check_memo);
		this.setCancelable(false);

		// 設定寬高
		Display display = ctx.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		LinearLayout layout_main = (LinearLayout) findViewById(R.id.layout_main);
		// On a 1080×1920 display this gives 756×1152 pixels; the int casts drop any fraction.
		layout_main.setLayoutParams(new FrameLayout.LayoutParams((int) (size.x * 0.7), (int) (size.y * 0.6)));

		txtQuestionMemo = (EditText) findViewById(R.id.txtQuestionMemo);

		TextView txtSave = (TextView) findViewById(R.id.txtSave);
		txtSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (OnDailogListener listener : onDailogListener) {
					listener.onComplete(txtQuestionMemo.getText().toString());
				}
				DailogCheckMemo.this.dismiss();
			}
		});
		TextView txtBack = (TextView) findViewById(R.id.txtBack);
		txtBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogCheckMemo.this.dismiss();
			}
		});
	}

	public void setMemo(String memo) {
		txtQuestionMemo.setText(memo);
	}

	public void setOnDailogListener(OnDailogListener listener) {
		onDailogListener.add(listener);
	}
}
