/*
 * Loads images from URLs into ImageViews off the calling thread, keeping decoded bitmaps in a
 * memory map and downloaded files in a disk folder. DisplayImage serves a bitmap straight from the
 * memory map, or pushes a request onto a stack that one background thread drains newest first.
 * That thread reads the disk file or downloads it, scales it down in decodeFile, caches it and
 * posts a BitmapDisplayer to the handler. A result is shown only if the view's tag still equals
 * the request URL, so the tag should hold the URL string before DisplayImage is called.
 */
package com.galvivia.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class ImageIconLoader {

    /**
     * Keyed by URL and wrapped for synchronization because the loader thread writes entries while
     * DisplayImage reads them on the caller's thread; entries leave only through clearCache.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
    private File cacheDir;
    /**
     * A single loader shares one imgDefaultResource and one noCache value, so each DisplayImage
     * call overrides them for every request still queued.
     */
    Context context = null;
    int imgDefaultResource = 0;
    Boolean noCache = false;

    public PhotosQueue photosQueue = new PhotosQueue();

    /**
     * Bound to the Looper of the thread that constructs the loader; handleMessage is empty because
     * the loader thread only posts Runnables to it.
     */
    Handler imgviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * One worker per loader, started by the first queued request; the NEW-state check in
     * queuePhoto keeps start from being called twice, which a Thread does not allow.
     */
    PhotosLoader photoLoaderThread = new PhotosLoader();

    public ImageIconLoader(Context ctx) {
        this.context = ctx;
        // Runs below normal priority so downloads yield to the thread that draws the views.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

        // 判斷是否有SD卡
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    "galvivia_catch");
        } else {
            // Without mounted external storage, files go to the app's own cache directory instead.
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public void DisplayImage(String url, ImageView imageView,
                             ProgressBar proBar, Button imagePlay, int idr,Boolean noCache) {
        imgDefaultResource = idr;
        this.noCache = noCache;

        // 判斷是否存在快取裡
        if (cache.containsKey(url)) {
            // 顯示快取裡的圖片
            imageView.setImageBitmap(cache.get(url));
            // On a memory hit the progress bar hides and the play button shows at once, the same
            // end state BitmapDisplayer sets after a download.
            if (proBar != null) {
                proBar.setVisibility(View.GONE);
            }

            if (imagePlay != null) {
                imagePlay.setVisibility(View.VISIBLE);
            }

        } else {
            // 先清空目前顯示的圖片
            imageView.setImageDrawable(null);

            // 將網址丟進佇列內
            queuePhoto(url, imageView, proBar, imagePlay);

        }
    }

    // 將圖片網址丟進佇列內,並開執行緒
    private void queuePhoto(String url, ImageView imageView, ProgressBar proBar,
                            Button imagePlay) {
        // Pushing onto a Stack makes the newest request load first, e.g. with A, B, C queued, C is
        // loaded before B and then A.
        PhotoToLoad p = new PhotoToLoad(url, imageView, proBar, imagePlay);
        synchronized (photosQueue.photosToLoad) {
            photosQueue.photosToLoad.push(p);
            // notifyAll wakes the loader if it waits on an empty stack; it must run while holding
            // this same lock.
            photosQueue.photosToLoad.notifyAll();
        }

        // 執行緒尚未啟動過時才啟動
        if (photoLoaderThread.getState() == Thread.State.NEW){
            photoLoaderThread.start();
        }
    }



    // 透過網址下載圖片,並依照圖片網址的 HashCode 存到 cache 資料夾內
    private Bitmap getBitmap(String url) {
        // The file name is the URL's hashCode in decimal, so two URLs with the same hash share one
        // cache file.
        String filename = String.valueOf(url.hashCode());
        // 通過建構子,設置檔案目錄及檔名
        File f = new File(cacheDir, filename);

        // With noCache set, the disk copy is skipped and the image is always downloaded again,
        // though the file is still rewritten.
        if (!noCache){
            // 如果有快取,則直接透過快取取得
            Bitmap bitmap = decodeFile(f);
            if (bitmap != null)
                return bitmap;
        }

        // 透過網址下載圖片

        Bitmap bitmap = null;
        // The inner try-with-resources closes both streams before decodeFile reopens f, so the
        // whole download is on disk when it is read.
        try {
            // 透過網址取得輸入資料流
            try (InputStream is = new URL(url).openStream();
                    // 開啟輸出資料流,開啟 f 的寫入功能
                    OutputStream os = new FileOutputStream(f)) {
                // 將 is 的圖片資料直接複製進 f 內
                Utils.CopyStream(is, os);
            }
            // 透過 f 檔案路徑,將圖片直接讀取
            bitmap = decodeFile(f);

            if (bitmap == null)
                f.delete();// 如果圖片有誤就刪除

        } catch (Exception ex) {
            // Any failure here, network or file, yields null, which BitmapDisplayer turns into the
            // default image when one is set.
            ex.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }



    // 解碼圖檔
    private Bitmap decodeFile(File f) {
        Bitmap bitmap = null;
        try {
            // 用來解析圖片的額外資訊
            BitmapFactory.Options o = new BitmapFactory.Options();
            // 只需要解析圖片大小,可以有較佳效能
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(f);
            // 只解析邊界
            BitmapFactory.decodeStream(fis, null, o);
            // This first pass only fills outWidth and outHeight and allocates no pixels.
            fis.close();

            int scale = 1;
            // 設置要解析圖片的最大範圍(最大不能超過此數值)
            final int REQUIRED_SIZE = 400;

            int width_tmp = o.outWidth;
            int height_tmp = o.outHeight;
            // 先設定縮小比例為 1,也就是都不縮小
            // while 每做一次縮小就 2 倍。
            while (true) {
                if (width_tmp <= REQUIRED_SIZE && height_tmp <= REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;// 設定縮放倍率
            // RGB_565 takes 2 bytes per pixel instead of 4 and drops alpha.
            o2.inPreferredConfig = Bitmap.Config.RGB_565;
            fis = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
            System.gc();// 系統回收
        } catch (IOException e) {
            bitmap = null;
        }
        return bitmap;
    }

    // 停止執行緒的方法
    public void stopThread() {
        // Interrupting ends the loader: a blocked wait throws InterruptedException, or the
        // interrupted check at the end of a pass breaks the loop.
        photoLoaderThread.interrupt();
    }

    // 清除快取
    public void clearCache() {
        // Only the memory map is cleared; files in cacheDir remain, and later loads decode them
        // again unless noCache is set.
        cache.clear();
    }

    /**
     * Posted to imgviewHandler so the views are touched on the handler's thread; with a null
     * bitmap the view keeps the cleared image unless a default resource is set.
     */
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        ImageView imageView;
        ProgressBar proBar;
        Button imagePlay;

        public BitmapDisplayer(Bitmap b, ImageView i, ProgressBar pb,
                               Button iPlay) {
            bitmap = b;
            imageView = i;
            proBar = pb;
            imagePlay = iPlay;
        }

        public void run() {
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                // 如果下載圖片失敗的話,設置預設圖片
                if (imgDefaultResource != 0) {
                    imageView.setImageResource(imgDefaultResource);
                    // An empty tag no longer equals any URL, so a later result for the old request
                    // is not drawn over the default image.
                    imageView.setTag("");
                }
            }

            if (proBar != null) {
                proBar.setVisibility(View.GONE);
            }

            if (imagePlay != null) {
                imagePlay.setVisibility(View.VISIBLE);
            }

        }
    }

    // 載入圖片的執行緒
    class PhotosLoader extends Thread {
        public void run() {
            try {

                while (true) {
                    // The size check and the wait share the lock, so a push cannot slip between them.
                    synchronized (photosQueue.photosToLoad) {
                        if (photosQueue.photosToLoad.size() == 0) {
                            photosQueue.photosToLoad.wait();
                        }
                    }

                    // Checked again because a wake-up can come with nothing to pop; such a pass
                    // skips straight to the interrupt check.
                    if (photosQueue.photosToLoad.size() != 0) {
                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            photoToLoad = photosQueue.photosToLoad.pop();
                        }
                        // The download runs outside the lock so DisplayImage can keep pushing
                        // requests while it is slow.
                        Bitmap bmp = getBitmap(photoToLoad.url);
                        // The view may have been given another URL while this one loaded; only a
                        // still-matching view gets the bitmap, and only then is the bitmap cached.
                        if (((String)photoToLoad.imageView.getTag()).equals(photoToLoad.url)){
                            if (bmp != null){
                                cache.put(photoToLoad.url, bmp);
                            }
                            BitmapDisplayer bd = new BitmapDisplayer(bmp,
                                    photoToLoad.imageView, photoToLoad.proBar,
                                    photoToLoad.imagePlay);

                            imgviewHandler.post(bd);
                        }
                    }

                    // Thread.interrupted also clears the flag; it catches an interrupt that
                    // arrived during a download, when no wait was active to throw.
                    if (Thread.interrupted()) {
                        break;
                    }
                }

            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * One pending request: the URL and the views to update once it finishes.
     */
    private class PhotoToLoad {
        public String url;
        public ImageView imageView;
        public Button imagePlay;
        public ProgressBar proBar;

        public PhotoToLoad(String u, ImageView i, ProgressBar pb, Button iPlay) {
            url = u;
            imageView = i;
            imagePlay = iPlay;
            proBar = pb;
        }
    }

    public class PhotosQueue {
        // 使用 Stack 這個集合(先進後出)
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();

        /**
         * Removes every queued request whose view tag matches the given view's tag; j advances
         * only when nothing is removed, because removal shifts the next item into slot j.
         */
        public void Clean(ImageView image) {
            for (int j = 0; j < photosToLoad.size();) {
                if (photosToLoad.get(j).imageView.getTag().toString()
                        .equals(image.getTag().toString())) {
                    photosToLoad.remove(j);
                } else {
                    ++j;
                }
            }
        }
    }
}
