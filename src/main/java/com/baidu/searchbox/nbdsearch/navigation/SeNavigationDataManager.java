/*
 * Keeps the navigation entry list as a serialized NaviDataProvider in the app-private file
 * "se_navigation_data.pb". saveCommands turns fetched name/command pairs into NaviItems and
 * overwrites the file; loadNavigationData reads it back and, when the file is missing, unreadable
 * or has no items, first writes ten built-in entries and then reads again. A static initializer
 * runs checkUpgrade once per class load, before any save or load, and removes the file when the
 * recorded layout number is below the constant in checkUpgrade. Every read, write and delete uses
 * the same file name.
 */
package com.baidu.searchbox.nbdsearch.navigation;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.util.Utility;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * 导航数据管理
 */
public final class SeNavigationDataManager {

	private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

	/**
	 * Each command's mName becomes the item title and its mCommand becomes the command, keeping
	 * list order; an empty list still writes a provider with no items, which loadNavigationData
	 * later treats like a missing file.
	 */
	public static boolean saveCommands(Context c, List<SeNavigationDataListener.NavigationCommand> commands) {

		List<NaviDataContract.NaviItem> itemList = new ArrayList<NaviDataContract.NaviItem>(commands.size());
		for (SeNavigationDataListener.NavigationCommand item : commands) {
			NaviDataContract.NaviItem dataItem = NaviDataContract.NaviItem.newBuilder().setTitle(item.mName)
					.setCommand(item.mCommand).build();
			itemList.add(dataItem);
		}
		NaviDataContract.NaviDataProvider dataProvider = NaviDataContract.NaviDataProvider.newBuilder()
				.addAllItems(itemList).build();
		// Returns whatever Utility.cache reports for the write.
		return writeCacheFile(c, dataProvider.toByteArray());
	}

	public static NaviDataContract.NaviDataProvider loadNavigationData(Context c) {
		// start and end only feed the debug timing log.
		long start = System.currentTimeMillis();
		NaviDataContract.NaviDataProvider data = readCacheFile(c);
		// A null result covers a missing or unparsable file, and zero items covers an empty saved
		// list; both cases fall back to the defaults.
		if (data == null || data.getItemCount() == 0) {
			// A failed default write is only printed, so the second read below may still return
			// null or an empty provider, which callers must handle.
			try {
				writeDefaultData(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
			data = readCacheFile(c);
		}
		long end = System.currentTimeMillis();
		if (DEBUG) {
			Log.i("SeNavigationDataManager", "Load data from cache file, time = " + (end - start) + " ms");
		}
		return data;
	}

	private static boolean writeCacheFile(Context c, byte[] data) {
		// This name must match the one that readCacheFile opens and clearOldCache deletes.
		return Utility.cache(c, "se_navigation_data.pb", data, 0);
	}

	/**
	 * Returns null instead of throwing: a missing file and any parse or I/O failure are only
	 * logged, and only in debug builds.
	 */
	private static NaviDataContract.NaviDataProvider readCacheFile(Context c) {
		NaviDataContract.NaviDataProvider dataProvider = null;
		FileInputStream is = null;
		try {
			is = c.openFileInput("se_navigation_data.pb");
			dataProvider = NaviDataContract.NaviDataProvider.parseFrom(is);
		} catch (FileNotFoundException e) {
			if (DEBUG) {
				Log.d("SeNavigationDataManager", "Can not find navigation cache data file, message = " + e.getMessage());
			}
		} catch (Exception e) {
			if (DEBUG) {
				Log.d("SeNavigationDataManager", "Load navigation cache data exception, message = " + e.getMessage());
			}
		} finally {
			// Runs on every path, so the stream opened above is closed even when parsing fails.
			Utility.closeSafely(is);
		}
		return dataProvider;
	}

	/**
	 * Builds ten fixed entries, each a title plus a JSON command string, and writes them as the
	 * cache; the write result is ignored.
	 */
	private static void writeDefaultData(Context c) {
		NaviDataContract.NaviItem webItem = NaviDataContract.NaviItem.newBuilder().setTitle("网页")
				.setCommand("{\"mode\":\"2\",\"url\":\"http://m.baidu.com/s?tn=zbios&word=\",\"parakey\":{\"word\":\"\"}}")
				.build();
		NaviDataContract.NaviItem mapItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("地图")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://map.baidu.com/mobile/?third_party=baidukuangbox#s=s&wd=\",\"parakey\":{\"wd\":\"\"},\"nw\":true}")
				.build();
		NaviDataContract.NaviItem tiebaItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("贴吧")
				.setCommand(
						"{\"mode\":\"4\",\"commands\":[{\"mode\":\"5\",\"intent\":\"intent:#Intent;action=com.baidu.searchbox.plugin.action.INVOKE;S.package_name=com.baidu.tieba;S.method_name=url_invoke;S.params=http://tieba.baidu.com/f?pd=37100&kw=;S.from=searchbox:navigationbar;S.loading=1;S.use_new_window=0;end\",\"min_v\":\"16786176\",\"parakey\":{\"wd\":\"\"}},{\"mode\":\"2\",\"url\":\"http://tieba.baidu.com/f?pd=37100&kw=\",\"parakey\":{\"wd\":\"\"},\"nw\":true}],\"min_v\":\"16786176\"}")
				.build();
		NaviDataContract.NaviItem appItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("应用")
				.setCommand(
						"{\"mode\":\"4\",\"commands\":[{\"mode\":\"5\",\"intent\":\"#Intent;action=com.baidu.searchbox.plugin.action.INVOKE;S.package_name=com.baidu.appsearch;S.use_new_window=1;S.intent=intent:#Intent;action=com.baidu.appsearch.extinvoker.LAUNCH;S.id=com.baidu.searchbox;S.backop=0;S.func=9;S.query=;end;i.key_download_from=-1;end\",\"min_v\":\"16786176\",\"parakey\":{\"kw\":\"\"}},{\"mode\":\"2\",\"url\":\"http://tieba.baidu.com/f?pd=37100&kw=\",\"parakey\":{\"kw\":\"\"},\"nw\":true}],\"min_v\":\"16786176\"}")
				.build();
		NaviDataContract.NaviItem newsItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("新闻")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://m.baidu.com/news?ssid=0&from=0&bd_page_type=1&pu=sz@1320_480,osname@android&ext=nt&fr=zhangbai#_http://m.baidu.com/news?rn=10&tn=bdwns&from=iphone&cl=2&ct=1&ie=utf-8&word=\",\"parakey\":{\"word\":\"\"},\"nw\":true}")
				.build();
		NaviDataContract.NaviItem zhidaoItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("知道")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://wapiknow.baidu.com/index?set_st=3&st=3&ext=bdmobile&pu=sz@1320_480,osname@android&word=\",\"parakey\":{\"word\":\"\"},\"nw\":true}")
				.build();
		NaviDataContract.NaviItem baikeItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("百科")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://wapbaike.baidu.com/search?pu=osname@android&ext=bdmobile&word=\",\"parakey\":{\"word\":\"\"},\"nw\":true}")
				.build();
		NaviDataContract.NaviItem imageItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("图片")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://image.baidu.com/i?tn=wiseala&iswiseala=1&ie=utf8&wiseps=1&word=\",\"parakey\":{\"word\":\"\"},\"nw\":true}")
				.build();
		NaviDataContract.NaviItem videoItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("视频")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://m.baidu.com/video?tt=16&app=iosbaidusearch&ct=301989888&pu=sz@1320_480,osname@android&ie=utf-8&word=\",\"parakey\":{\"word\":\"\"},\"nw\":true}")
				.build();
		NaviDataContract.NaviItem musicItem = NaviDataContract.NaviItem
				.newBuilder()
				.setTitle("音乐")
				.setCommand(
						"{\"mode\":\"2\",\"url\":\"http://music.baidu.com/search?fr=baiduboxapp&ie=utf-8&key=\",\"parakey\":{\"key\":\"\"},\"nw\":true}")
				.build();
		// The addItem order sets the order in which the entries are stored and read back.
		NaviDataContract.NaviDataProvider dataProvider = NaviDataContract.NaviDataProvider.newBuilder().addItem(webItem)
				.addItem(mapItem).addItem(tiebaItem).addItem(appItem).addItem(newsItem).addItem(zhidaoItem)
				.addItem(baikeItem).addItem(imageItem).addItem(videoItem).addItem(musicItem).build();
		writeCacheFile(c, dataProvider.toByteArray());
	}

	/**
	 * 缓存版本低于当前版本时删除缓存文件，并记录新版本
	 */
	private static void checkUpgrade(Context appContext) {
		// The layout number last recorded, or 0 on first run.
		long oldVersion = NetConfigStore.getLong(appContext, "se_hometab_n", 0L);
		// Raising this constant makes the next class load delete the cache file once.
		long newVersion = 1L;
		if (DEBUG) {
			Log.d("SeNavigationDataManager", "NavigationDataManager#checkUpgrade, old version = " + oldVersion + ",  new version = " + newVersion);
		}
		// Example: a first run reads 0, and 1 > 0, so the file is deleted and 1 is stored; later
		// runs read 1, and 1 > 1 is false, so nothing happens.
		if (newVersion > oldVersion) {
			boolean succeed = clearOldCache(appContext, oldVersion, newVersion);
			// The new number is stored even when deletion reports failure, so the deletion is not
			// retried on later loads.
			NetConfigStore.putLong(SearchBoxApp.getAppContext(), "se_hometab_n", newVersion);
			if (DEBUG) {
				Log.d("SeNavigationDataManager", "NavigationDataManager#onUpgrade, succeed = " + succeed);
			}
		}
	}

	private static boolean clearOldCache(Context context, long oldVersion, long newVersion) {
		// Removes the single cache file and returns what Utility.deleteCache reports.
		return Utility.deleteCache(context, "se_navigation_data.pb");
	}

	static {
		// Runs once when the class is first used, so the upgrade check comes before any save or
		// load through this class.
		checkUpgrade(SearchBoxApp.getAppContext());
	}
}
