package com.galvivia.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galvivia.app.R;

import com.galvivia.app.util.Utils;

import java.io.File;

/**
 * Full-screen preview of a cached image; tapping the image or the panel around it closes the
 * dialog.
 */
public class DailogImage extends Dialog {
	
	@SuppressLint("NewApi")
	public DailogImage(final Activity context, int theme, String fn) {
		super(context, theme);
		this.setContentView(R.layout.dailog_image);
		this.setCancelable(true);
		
		Display display = context.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		int width = (int)(size.x * 0.95);
		int height = (int)(size.y * 0.95);
		LinearLayout mainLayout = (LinearLayout)findViewById(R.id.mainLayout);
		mainLayout.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		
		
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogImage.this.dismiss();
			}
		});
		
		ImageView imgView = (ImageView)findViewById(R.id.imgView);
		imgView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DailogImage.this.dismiss();
			}
		});
		
		File imgFile = new File(Utils.getPicPath(context, "galvivia_catch"), fn);
		// If the file is missing or cannot be decoded, the image view stays empty and the dialog
		// still opens.
		Bitmap myBitmap = imgFile.exists() ? BitmapFactory.decodeFile(imgFile.getAbsolutePath()) : null;
		if(myBitmap != null){
		    
		    // Scales the width to the panel height and keeps the aspect ratio. For example, a 400
		    // by 300 bitmap in a 900-pixel panel becomes 1200 by 900.
		    FrameLayout.LayoutParams ivFp = new FrameLayout.LayoutParams(myBitmap.getWidth() * height / myBitmap.getHeight(), height);
		    ivFp.gravity = Gravity.CENTER;
		    imgView.setLayoutParams(ivFp);
		    
		    imgView.setImageBitmap(myBitmap);
		}
	}
}
