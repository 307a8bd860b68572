/*
 * Caches the city list and two JSON blobs, keyed "home" and "groupon" in the data_infos table,
 * through the shared DatabaseHelper singleton. City objects become ContentValues whose keys are
 * taken by index from CityTable.getColumns. Rows come back as ContentValues keyed by column name
 * and are turned into City objects by toCity. replaceAll, updateHotCities and both save methods
 * wrap their delete or reset plus inserts or updates in one beginTransaction/endTransaction pair.
 * The clear methods run a single delete without one.
 */
package com.baidu.bainuosdk.local.database;

import android.content.ContentValues;
import android.content.Context;

import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.city.City;

import java.util.ArrayList;
import java.util.List;

public class CityRepository {

	/**
	 * 获取城市缓存
	 */
	public static List<City> getAllCities(Context context) {
		// queryAll returns rows in ascending _id order, so the list keeps insertion order; each
		// row is mapped by toCity.
		List<ContentValues> cv = DatabaseHelper.getInstance(context).queryAll(
				"city", DatabaseContract.CityTable.getColumns(), null, null);
		List<City> results = new ArrayList<City>();
		Logger.info("aa", "getAllCities");
		for (int i = 0; i < cv.size(); i++) {
			results.add(toCity(cv.get(i)));
		}
		return results;
	}

	/**
	 * 把city对象转换成数据表的对象
	 */
	private static ContentValues toContentValues(City city) {
		ContentValues cv = new ContentValues();
		// Indexes follow CityTable.getColumns: 1 city_code, 2 city_id, 3 city_name, 4 short_name,
		// 5 pinyin, 7 ishot; index 6 (city_name_all) is skipped, so inserted rows leave that
		// column null.
		cv.put(DatabaseContract.CityTable.getColumns().get(1), city.cityCode);
		cv.put(DatabaseContract.CityTable.getColumns().get(2), city.cityId);
		cv.put(DatabaseContract.CityTable.getColumns().get(3), city.cityName);
		cv.put(DatabaseContract.CityTable.getColumns().get(4), city.shortName);
		cv.put(DatabaseContract.CityTable.getColumns().get(5), city.pinyin);
		cv.put(DatabaseContract.CityTable.getColumns().get(7), city.hot);
		return cv;
	}
	
	/**
	 * 把city对象转换成数据表的对应热门城市属性的值
	 */
	private static ContentValues toHotContentValues(City city) {
		ContentValues cv = new ContentValues();
		// Only code, id, name and ishot are written, so an update through these values leaves
		// short_name and pinyin as already stored.
		cv.put(DatabaseContract.CityTable.getColumns().get(1), city.cityCode);
		cv.put(DatabaseContract.CityTable.getColumns().get(2), city.cityId);
		cv.put(DatabaseContract.CityTable.getColumns().get(3), city.cityName);
		cv.put(DatabaseContract.CityTable.getColumns().get(7), city.hot);
		return cv;
	}

	/**
	 * 把数据表的city对象转换成City对象
	 */
	private static City toCity(ContentValues cv) {
		City city = new City();
		// A null row, which queryFirst returns when nothing matches or the query fails, still
		// yields a City with default fields rather than null.
		if (cv != null) {
			city.cityCode = cv.getAsString("city_code");
			city.cityName = cv.getAsString("city_name");
			city.shortName = cv.getAsString("short_name");
			city.cityId = cv.getAsString("city_id");
			city.pinyin = cv.getAsString("pinyin");
			// readRow stores every value as a string, so getAsInteger parses the text, for example
			// "1" to 1; a key skipped for being empty gives null.
			city.hot = cv.getAsInteger("ishot");
			Logger.info("aa", "city.cityName=" + city.cityName);
			Logger.info("aa", "city.hot=" + city.hot);
		}
		return city;
	}

	/**
	 * 更新全部city表
	 */
	public static void replaceAll(Context context, List<City> cities) {
		// The delete-all and every insert share one transaction, and endTransaction commits them
		// together, so the table holds exactly the given list afterwards.
		DatabaseHelper.getInstance(context).beginTransaction();
		DatabaseHelper.getInstance(context).delete("city",
				null, null);
		for (City city : cities) {
			ContentValues cv = toContentValues(city);
			DatabaseHelper.getInstance(context).insert(
					"city", cv);
		}
		DatabaseHelper.getInstance(context).endTransaction();
	}
	
	/**
	 * 更新热门城市列表
	 */
	public static void updateHotCities(Context context, List<City> cities) {
		DatabaseHelper.getInstance(context).beginTransaction();
		StringBuffer sql = new StringBuffer();
		// Every row's flag is cleared first, so after the loop only cities in the given list are
		// marked hot.
		sql.append("update ").append("city").append(" set ").append("ishot").append(" = 0 ");
		DatabaseHelper.getInstance(context).executeSql(sql.toString());
		for (City city : cities) {
			ContentValues cv = toHotContentValues(city);
			// A row must match both code and id; a city with no matching row updates nothing and
			// is not added.
			DatabaseHelper.getInstance(context).update(
					"city", cv,
					"city_code=? and city_id=? ", new String[] { city.cityCode, city.cityId });
		}
		DatabaseHelper.getInstance(context).endTransaction();
	}

	/**
	 * 清理city表
	 */
	public static void clearCities(Context context) {
		DatabaseHelper.getInstance(context).delete("city",
				null, null);
	}

	/**
	 * 得到热门城市列表
	 */
	public static List<City> getHotCities(Context context) {
		// ishot is declared TEXT, so the flag is compared as the string "1".
		List<ContentValues> cv = DatabaseHelper.getInstance(context).queryAll(
				"city", DatabaseContract.CityTable.getColumns(),
				"ishot = ? ",
				new String[] { String.valueOf(1) });
		List<City> results = new ArrayList<City>();
		Logger.info("aa", "getHotCity");
		for (int i = 0; i < cv.size(); i++) {
			results.add(toCity(cv.get(i)));
		}
		return results;
	}

	/**
	 * 查找对应名字的城市
	 */
	public static City findCityByName(Context context, String cityName) {
		// The match with the lowest _id is returned; no match gives an empty City via toCity.
		ContentValues cv = DatabaseHelper.getInstance(context).queryFirst(
				"city", DatabaseContract.CityTable.getColumns(),
				"city_name = ? ", new String[] { cityName });
		return toCity(cv);
	}


	/**
	 * 查找对应code的城市
	 */
	public static City findCityByCode(Context context, String cityCode) {
		ContentValues cv = DatabaseHelper.getInstance(context).queryFirst(
				"city", DatabaseContract.CityTable.getColumns(),
				"city_code = ? ", new String[] { cityCode });
		return toCity(cv);
	}
	
	/**
	 * 获取首页缓存数据
	 */
	public static ContentValues getHomeData(Context context) {
		// Returns the "home" row with only its non-empty columns as string values, or null when no
		// such row exists or the query fails.
		ContentValues cv = DatabaseHelper.getInstance(context).queryFirst("data_infos", DatabaseContract.DataInfoTable.getColumns2(), "column_name = ? ", new String[]{"home"});
		return cv;
	}
	
	/**
	 * 保存首页缓存数据
	 */
	public static void saveHomeData(Context context,String jsonString) {
		DatabaseHelper.getInstance(context).beginTransaction();
		// Deleting every "home" row before the insert means each save leaves one row for that key,
		// holding the new JSON.
		DatabaseHelper.getInstance(context).delete("data_infos","column_name = ? ", new String[]{"home"});
		ContentValues valuesData = new ContentValues();
		valuesData.put("column_name", "home");
		valuesData.put("data", jsonString);
		DatabaseHelper.getInstance(context).insert("data_infos", valuesData);
		DatabaseHelper.getInstance(context).endTransaction();
	}

	/**
	 * 获取我的团购缓存数据
	 */
	public static ContentValues getGrouponData(Context context) {
		ContentValues cv = DatabaseHelper.getInstance(context).queryFirst("data_infos", DatabaseContract.DataInfoTable.getColumns2(), "column_name = ? ", new String[]{"groupon"});
		return cv;
	}
	
	/**
	 * 清空我的团购缓存数据
	 */
	public static void clearGrouponData(Context context) {
		// Runs as a single delete with no transaction, removing every "groupon" row.
		DatabaseHelper.getInstance(context).delete("data_infos","column_name = ? ", new String[]{"groupon"});
	}
	
	/**
	 * 保存我的团购缓存数据
	 */
	public static void saveGrouponData(Context context,String jsonString) {
		DatabaseHelper.getInstance(context).beginTransaction();
		// Same delete-then-insert pattern as saveHomeData, so a save replaces all earlier
		// "groupon" rows with one.
		DatabaseHelper.getInstance(context).delete("data_infos","column_name = ? ", new String[]{"groupon"});
		ContentValues valuesData = new ContentValues();
		valuesData.put("column_name", "groupon");
		valuesData.put("data", jsonString);
		DatabaseHelper.getInstance(context).insert("data_infos", valuesData);
		DatabaseHelper.getInstance(context).endTransaction();
	}
}
