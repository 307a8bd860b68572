/*
 * Downloads the splash image into a temp file, checks its MD5 against the expected sum, reads its
 * dimensions to pick a decode sample size, and then moves it into the final image path. Holding
 * the SplashScreenDataManager class lock stops two runs of this task from using the one temp file
 * at the same time. Each failure adds a statistics event carrying the data's text and leaves no
 * image behind.
 */
package com.baidu.searchbox.introduction;

import android.graphics.BitmapFactory;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.SplashScreenDataManager.SplashData;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.statistics2.StatisticsHelper;

import java.io.File;
import java.util.ArrayList;

final class SplashDownloadTask implements Runnable {
	final File imageFile;
	final SplashData data;
	
	SplashDownloadTask(File _f, SplashData _d){
		this.imageFile = _f;
		this.data = _d;
	}
	
	@Override
	public void run() {
		synchronized (SplashScreenDataManager.class) {
			// An image that is already in place means there is nothing to do.
			if (!imageFile.exists()) {
				File tempImage = SplashScreenDataManager.getTempImageFile();
				// Removes anything left over from an earlier run before downloading.
				tempImage.delete();
				try {
					long downloadlen = FileUtils.downloadToFile(tempImage,
							data.imgUrl);
					if (downloadlen <= 0) {
						ArrayList<String> contentArray = new ArrayList<String>();
						contentArray.add(data.toString());
						StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
								"010240", contentArray);
						return;
					}
					String tmpFileSum = FileHashUtil
							.computeFileMd5(tempImage);
					if (tmpFileSum != null
							&& tmpFileSum.equals(data.sum)) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// Decodes only the bounds, so no pixel memory is allocated for the check.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(tempImage.getAbsolutePath(),
								options);
						int sampleSize = 1;
						// Zero or negative dimensions mean the file could not be decoded as an
						// image.
						if (options.outWidth > 0 && options.outHeight > 0) {
							sampleSize = Utility.calculateInSampleSize(
									options.outWidth, options.outHeight,
									Utility.getDisplayWidth(SearchBoxApp.getAppContext()),
									Utility.getDisplayHeight(SearchBoxApp.getAppContext()));
							// Stored so the builder later decodes with the same sampling.
							data.sampleSize = sampleSize;
						} else {
							ArrayList<String> contentArray = new ArrayList<String>();
							contentArray.add(data.toString());
							StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
									"010242", contentArray);
							return;
						}

						// Saves without overwrite, so data that was cleared in the meantime is not
						// brought back.
						SplashScreenDataManager.saveSplashData(data, false);
						// After a successful rename, the delete in finally finds no temp file.
						tempImage.renameTo(SplashScreenDataManager.getSplashImageFile());
					} else {
						ArrayList<String> contentArray = new ArrayList<String>();
						contentArray.add(data.toString());
						StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
								"010241", contentArray);
					}
				} finally {
					tempImage.delete();
				}
			}
		}
	}
}
