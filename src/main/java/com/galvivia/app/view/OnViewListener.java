/*
 * Carries the same events as OnDailogListener, but camera and attach requests also pass the view
 * that raised them, so a parent can tell which child asked.
 */
package com.galvivia.app.view;

import android.view.View;

public interface OnViewListener {
	public void onComplete(Object newValue);	
	public void onCameraClick(View v, InterfaceDailogCallBack dailogCallBack);
	public void onAttachClick(View v, InterfaceDailogCallBack dailogCallBack);
}
