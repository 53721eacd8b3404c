/*
 * Records a finger signature as one Path: a touch-down starts a new stroke at the finger, each
 * move or lift extends it with a straight segment, and every handled event redraws the view. clear
 * empties the path and resets Signatured; getBitmap renders the same path with the same paint onto
 * a white bitmap for saving.
 */
package com.galvivia.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: draws the finger's path; Signatured turns true once something is drawn.
 */
public class HandWritingView extends View {
	public Boolean Signatured = false;

	private Path path = new Path();
	private Paint paint = new Paint();

	public HandWritingView(Context context) {
		super(context);
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			path.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			path.lineTo(x, y);
			Signatured = true;
			break;
		default:
			// Other actions, such as cancel, are left unhandled and add nothing to the path.
			return false;
		}
		invalidate();
		return true;
	}

	public void clear() {
		path.reset();
		Signatured = false;
		invalidate();
	}

	/**
	 * The signature drawn on white, at the pad's size.
	 */
	public Bitmap getBitmap() {
		// Math.max(1, …) keeps createBitmap from throwing when the view has not been laid out yet
		// and its size is 0.
		Bitmap bmp = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
		return bmp;
	}
}
