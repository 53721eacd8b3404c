/*
 * A dialog listener for a completed value and for camera or attach requests, each carrying a
 * bitmap callback.
 */
package com.galvivia.app.view;

public interface OnDailogListener {
	public void onComplete(Object newValue);	
	public void onCameraClick(InterfaceDailogCallBack dailogCallBack);
	public void onAttachClick(InterfaceDailogCallBack dailogCallBack);
}
