package com.galvivia.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Folder, stream and picture helpers. Pictures are saved as JPEG under the app's folders.
 */
public class Utils {

	/**
	 * The application context of the last getPicPath call; Bitmap_to_SD, which takes no context,
	 * writes into the same folder through it.
	 */
	private static Context appContext = null;

	/**
	 * The folder on external storage when it is mounted, else the app's cache folder (the same
	 * rule as the image cache); created when it does not exist yet.
	 */
	public static File getPicPath(Context context, String folder) {
		appContext = context.getApplicationContext();
		File dir;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			dir = new File(Environment.getExternalStorageDirectory(), folder);
		else
			dir = context.getCacheDir();
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. An IOException stops the copy and is only
	 * printed, so the caller cannot tell a partial copy from a full one. Neither stream is closed
	 * here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		byte[] bytes = new byte[1024];
		try {
			int count;
			while ((count = is.read(bytes, 0, bytes.length)) != -1) {
				os.write(bytes, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes the picture file with its longer side brought down to about size; null when the
	 * file is no picture.
	 */
	public static Bitmap reSize(String path, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longer = Math.max(options.outWidth, options.outHeight);
		if (longer <= 0)
			return null;
		int sample = 1;
		// The sample stays a power of two, halving while the result is still at least size. For
		// example, longer 4000 and size 1024 give 2000 then 1000, so sample is 2 and resizeBmp
		// scales the rest of the way.
		while (longer / (sample * 2) >= size)
			sample *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return resizeBmp(BitmapFactory.decodeFile(path, options), size);
	}

	/**
	 * Shrinks a camera photo, saves it as dir/newName and returns it; null on failure.
	 */
	public static Bitmap reSize(String srcPath, File dir, String newName) {
		Bitmap bmp = reSize(srcPath, 1024);
		if (bmp == null || !save(bmp, new File(dir, newName)))
			return null;
		return bmp;
	}

	/**
	 * Scales the picture so that its longer side is at most size; null in, null out.
	 */
	public static Bitmap resizeBmp(Bitmap bmp, double size) {
		if (bmp == null)
			return null;
		// For example, a 2000x1500 bitmap with size 1024 gives scale 0.512 and becomes 1024x768.
		double scale = size / Math.max(bmp.getWidth(), bmp.getHeight());
		if (scale >= 1)
			return bmp;
		// Math.max(1, ...) keeps each side at least one pixel, because createScaledBitmap rejects
		// a zero width or height.
		return Bitmap.createScaledBitmap(bmp, Math.max(1, (int) (bmp.getWidth() * scale)),
				Math.max(1, (int) (bmp.getHeight() * scale)), true);
	}

	/**
	 * Writes the picture as fileName into the picture cache folder, where getPicPath(context,
	 * "galvivia_catch") finds it.
	 */
	public static void Bitmap_to_SD(Bitmap bmp, String fileName) {
		save(bmp, new File(getPicPath(appContext, "galvivia_catch"), fileName));
	}

	/**
	 * Saves as JPEG at quality 90. Returns false only when opening or closing the stream throws an
	 * IOException.
	 */
	private static boolean save(Bitmap bmp, File file) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
