/*
 * Owns the splash ad's on-disk state in the app's files/splash directory: a JSON data file, the
 * final image and a temporary download file. Other classes read and change that state through its
 * static methods, and SplashData converts itself to and from the JSON. scheduleSplashImgDownload
 * starts the chain from SplashScheduleTask to SplashDownloadTask. The shared receiver field holds
 * the connectivity listener that restarts that chain when the network changes.
 */
package com.baidu.searchbox.introduction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.PreferenceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONObject;

/**
 * 开屏广告数据获取类
 */
@SuppressWarnings("javadoc")
public final class SplashScreenDataManager {
	static final boolean DEBUG = SearchBoxApp.DEBUG;

	private SplashScreenDataManager() {
	}
	
	/**
	 * 读取本地保存的广告数据
	 */
	public static SplashData readSplashData(Context mContext){
		File dataFile = getSplashDataFile();
		SplashData data = null;
		// Returns null when the file is missing or its content fails to parse.
		if (dataFile.exists()) {
			String dataString = getFileContent(dataFile);
			// On a read error, getFileContent returns the text read so far, which fromJson rejects
			// unless it is valid JSON.
			if (dataString != null) {
				data = SplashData.fromJson(dataString);
			}
		}
		
		return data;
	}
		
	static void clearSplash(){
		SplashScreenDataManager.getSplashDataFile().delete();
		// Resetting the split time to 0 lets a new ad show without waiting out the old interval.
		PreferenceUtils.setLong("_SPLIT_TIME_KEY_", 0L);
		SplashScreenDataManager.getSplashImageFile().delete();
	}
	
	static void saveSplashData(SplashData data, boolean overwrite) {
		// With overwrite false, only existing data is updated, so background writers cannot
		// recreate data that clearSplash removed.
		if (SplashScreenDataManager.getSplashDataFile().exists() || overwrite) {
			data.writeToFile(SplashScreenDataManager.getSplashDataFile());
		}
	}
		
	/**
	 * One splash ad: startTime and endTime are in seconds, remain is in seconds and splitTime is
	 * in minutes. The field defaults match what parsing leaves when an optional attribute is
	 * absent.
	 */
	static class SplashData {
		public String imgUrl;
		public String sum;
		public int remain;
		public boolean skip;
		public int rate;
		public long startTime;
		public long endTime;
		public String command;
		/**
		 * Decode sample size set after the download; 1 means full size.
		 */
		public int sampleSize = 1;
		public int networkType = 0;
		public int splitTime = 0;
		/**
		 * Number of times shown, counted against rate.
		 */
		public int curRate = 0;
		public int countDownable = 1;
		public int realTj = 1;
		
		public String key;
		
		public boolean isRealTj(){
			return realTj == 1;
		}
		
		public boolean isCountDownable(){
			return countDownable == 1;
		}
		
		/**
		 * A missing required key throws, and the whole result becomes null; optional keys fall
		 * back, for example a missing curRate gives 0.
		 */
		static SplashData fromJson(String dataStr) {
			SplashData data = null;
			try {
				JSONObject jsonData = new JSONObject(dataStr);
				data = new SplashData();
				data.imgUrl = jsonData.getString("imgUrl");
				data.sum = jsonData.getString("sum");
				data.remain = jsonData.getInt("remain");
				data.skip = jsonData.getBoolean("skip");
				data.rate = jsonData.getInt("rate");
				data.startTime = jsonData.getLong("startTime");
				data.endTime = jsonData.getLong("endTime");
				data.command = jsonData.getString("command");
				data.sampleSize = jsonData.optInt("sample", 1);
				data.curRate = jsonData.optInt("curRate", 0);
				data.countDownable = jsonData.optInt("countDownable", 1);
				data.realTj = jsonData.optInt("realtj", 1);
				data.splitTime = jsonData.optInt("splitTime");
				data.networkType = jsonData.optInt("networkType");
				data.key = jsonData.optString("key");
			} catch (Exception e) {
				if (DEBUG)
					e.printStackTrace();
				data = null;
			}
			return data;
		}

		/**
		 * Returns false on any failure; key names must match fromJson, for example sampleSize is
		 * stored as "sample".
		 */
		public boolean writeToFile(File f) {
			FileWriter writer = null;
			try {
				JSONObject jsonData = new JSONObject();
				jsonData.put("imgUrl", imgUrl);
				jsonData.put("sum", sum);
				jsonData.put("remain", remain);
				jsonData.put("skip", skip);
				jsonData.put("rate", rate);
				jsonData.put("startTime", startTime);
				jsonData.put("endTime", endTime);
				jsonData.put("command", command);
				jsonData.put("sample", sampleSize);
				jsonData.put("curRate", curRate);
				
				jsonData.put("networkType", networkType);
				jsonData.put("realtj", realTj);
				jsonData.put("splitTime", splitTime);
				jsonData.put("countDownable", countDownable);
				
				jsonData.put("key", key);

				// FileWriter replaces the file's previous content.
				writer = new FileWriter(f);
				writer.write(jsonData.toString());
				return true;
			} catch (Exception e) {
				if (DEBUG)
					e.printStackTrace();
				return false;
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (Exception e) {
						if (DEBUG)
							e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		public String toString(){
			StringBuilder builder = new StringBuilder();
			builder.append("imgUrl:").append(imgUrl)
				.append(", sum:").append(sum)
				.append(", remain:").append(remain)
				.append(", skipable:").append(skip)
				.append(", rate, ").append(rate)
				.append(", starttime:").append(startTime)
				.append(", endtime:").append(endTime)
				.append(", command:").append(command)
				.append(", sampleSize:").append(sampleSize)
				.append(", curRate:").append(curRate)
				.append(", countDownable:").append(countDownable)
				.append(", realTj:").append(realTj)
				.append(", splitTime:").append(splitTime)
				.append(", networkType:").append(networkType)
				.append(", unqKey:").append(key)
				;
			
			return builder.toString();
		}
	}

	/**
	 * Joins lines without separators, which leaves the single-line JSON that writeToFile produces
	 * unchanged.
	 */
	private static String getFileContent(File f) {
		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			reader = new BufferedReader(new FileReader(f));
			String tmpLine = null;
			while ((tmpLine = reader.readLine()) != null) {
				builder.append(tmpLine);
			}
			return builder.toString();
		} catch (Exception e) {
			if (DEBUG)
				e.printStackTrace();
			return builder.toString();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
					if (DEBUG)
						e.printStackTrace();
				}
			}
		}
	}
	
	public static File getSplashDir() {
		File dir = new File(SearchBoxApp.getAppContext().getFilesDir(), "splash");
		// Creating the directory on each call ensures it exists before any file in it is opened.
		dir.mkdirs();
		return dir;
	}
	
	public static File getTempImageFile() {
		return new File(SplashScreenDataManager.getSplashDir(), "splash.img.tmp");
	}

	public static File getSplashDataFile() {
		return new File(SplashScreenDataManager.getSplashDir(), "splash.dat");
	}

	public static File getSplashImageFile() {
		return new File(SplashScreenDataManager.getSplashDir(), "splash.img");
	}

	/**
	 * 调度广告图片下载任务
	 */
	static void scheduleSplashImgDownload() {
		File destScreenFile = SplashScreenDataManager.getSplashImageFile();
		// 如果图片存在，止
		if (!destScreenFile.exists()) {
			TaskScheduler.schedule(new SplashScheduleTask(destScreenFile),
					"ScheduleDownloadSplashImgThread");
		}
	}
	
	/**
	 * 执行广告图片下载
	 */
	static void downloadSplashImage(SplashData splashData, File destScreenFile) {
		TaskScheduler.execute(new SplashDownloadTask(destScreenFile, splashData),
				"SplashDownloadThread");
	}
	
	/**
	 * 监听网络变化的接收器。
	 * 用于在由于联网模式的设置（如WIFI下下载），当前无法执行图片下载时，
	 * 暂存接收器，直到网络变化回来。然后执行下载任务。
	 *
	 */
	static class SplashConnectivityReceiver extends BroadcastReceiver{

		/**
		 * Any connectivity change reruns the whole check, which downloads only if the image is
		 * still missing and the network now matches.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			final String TAG = "SplashScreenDataManager";
			String action = intent.getAction();
			if (DEBUG) {
				Log.d(TAG, "EventReceiver.onReceive " + "action = " + action);
			}
			if (!TextUtils.isEmpty(action)
					&& action
							.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
				SplashScreenDataManager.scheduleSplashImgDownload();
			}
		}
	}
	
	/**
	 * Shared receiver instance; once it is non-null, SplashScheduleTask registers no other
	 * receiver.
	 */
	static SplashConnectivityReceiver receiver;


}
