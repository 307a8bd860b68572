/*
 * Blurs a theme bitmap off the UI thread, stores the result in the manager's shared blur cache,
 * reports it to the callback on the UI thread and saves it to disk as a PNG. The whole run holds
 * manager.blurLock, so tasks run one after another and never interleave their writes to blurCache.
 * The success notifier is posted right after the cache is filled. The fail notifier is posted when
 * the bitmap is null or something throws before that point.
 */
package com.baidu.searchbox.theme;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.home.FastBlurUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class BlurCacheTask implements Runnable{
	final Drawable drawable;
	final String fileKey;
	final ThemeDataManager.BlurCallback callback;
	final String dir;
	final ThemeDataManager manager;

	BlurCacheTask(ThemeDataManager manager, Drawable drawable, String key, ThemeDataManager.BlurCallback callback, String dir) {
		this.manager = manager;
		this.drawable = drawable;
		this.fileKey = key;
		this.callback = callback;
		this.dir = dir;
	}

	@Override
	public void run() {
		// Holding the lock across scaling, blurring and the file write stops a second task from
		// replacing cacheKey and blurBitmap while this one is still saving them.
		synchronized (manager.blurLock) {
			boolean notified = false;
			try {
				// A drawable that isn't a BitmapDrawable throws here; the catch below then posts
				// the fail notifier.
				Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
				if (mBitmap != null) {
					int width = mBitmap.getWidth();
					int height = mBitmap.getHeight();
					// Each side shrinks to an eighth and is then rounded down to an even number,
					// so fewer pixels are blurred; a 1080x1920 bitmap becomes 135x240 and then
					// 134x240.
					width /= 8;
					height /= 8;
					width = width - width % 2;
					height = height - height % 2;
					Bitmap sizeBitmap = Utility.getSizedBitmap(mBitmap, width, height);
					if (manager.blurCache != null) {
						manager.blurCache.cacheKey = fileKey;
						manager.blurCache.blurBitmap = FastBlurUtils.blur(SearchBoxApp.getAppContext(), sizeBitmap);
					}
					// This is posted before the disk write, so the callback does not wait for PNG
					// compression. Setting notified keeps the catch block from also posting a
					// failure if saving throws.
					Utility.runOnUiThread(new BlurSuccessNotifier(this));
					notified = true;
					// save blur bitmap to file system.
					if (!TextUtils.isEmpty(fileKey)) {
						// dir is concatenated directly, so it must end with a path separator; the
						// file is named after fileKey plus ".blur".
						File cache = new File(dir + fileKey + ".blur");
						FileOutputStream fout = null;
						try {
							fout = new FileOutputStream(cache);
							// The bitmap is written only if there is a cached bitmap that has not
							// been recycled.
							if(manager.blurCache != null && manager.blurCache.blurBitmap != null && !manager.blurCache.blurBitmap.isRecycled()) {
								manager.blurCache.blurBitmap.compress(Bitmap.CompressFormat.PNG, 100, fout);
							}
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} finally {
							Utility.closeSafely(fout);
						}
					}
				} else {
					Utility.runOnUiThread(new BlurFailNotifier(this));
				}
			} catch (Exception | OutOfMemoryError e) {
				e.printStackTrace();
				if (!notified) {
					Utility.runOnUiThread(new BlurFailNotifier(this));
				}
			}
		}
	}
}
