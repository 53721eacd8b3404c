/*
 * Declares one callback that hands a Bitmap back to whoever requested it.
 */
package com.galvivia.app.view;

import android.graphics.Bitmap;

public interface InterfaceDailogCallBack {
	void returnBitmap(Bitmap bitmap);
	
}
