/*
 * Bridges JavaScript to three kinds of storage: a "city" table, a "data_infos" table whose rows
 * are picked by their column_name value, and location and selected-city values kept through
 * AppUtils and LocalPrefs. Most database calls come in pairs: a short form passes version -1 and
 * null lists to a numbered form. The numbered form turns its ReadableArrays into Java lists with
 * ConvertList.invoke and passes them, with the version, to DatabaseHelper.configure before each
 * database call. JSON text from JavaScript becomes ContentValues through jsonObjToContentValues
 * before a write. Rows read back go through contentValuesTojsonObj and are resolved as JSON text,
 * while city lookups resolve a map with the keys citycode, cityid and cityname.
 */
package com.baidu.bainuosdk.rn.module.db;

import android.content.ContentValues;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.database.DatabaseContract;
import com.baidu.bainuosdk.local.database.DatabaseHelper;
import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.MiscUtils;
import com.baidu.bainuosdk.local.LocalPrefs;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableNativeMap;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * db 接口
 */

public class DbModule extends ReactContextBaseJavaModule {

    public DbModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();

    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name, as with any ReactContextBaseJavaModule.
        return "DbModule";
    }

    /**
     * Holds the ReadableArrays passed from JavaScript until invoke copies them into ArrayLists.
     * Every getter returns null until invoke has run, which is why each caller chains invoke()
     * straight after the constructor.
     */
    private class ConvertList {
        private ReadableArray createTableList;
        private ReadableArray tableNameList;
        private ReadableArray columnList;
        private ArrayList<String> createTables;
        private ArrayList<String> tableNames;
        private ArrayList<String> columns;


        /**
         * Leaves columnList null, so invoke falls back to the CityTable columns for the column
         * list.
         */
        public ConvertList(ReadableArray createTableList, ReadableArray tableNameList) {

            this.createTableList = createTableList;
            this.tableNameList = tableNameList;
        }

        /**
         * Used by the city lookups so that JavaScript can choose which columns queryFirst reads.
         */
        public ConvertList(ReadableArray createTableList, ReadableArray tableNameList, ReadableArray columns) {

            this.createTableList = createTableList;
            this.tableNameList = tableNameList;
            this.columnList = columns;
        }

        public ArrayList<String> getCreateTables() {
            return createTables;
        }

        public ArrayList<String> getTableNames() {
            return tableNames;
        }

        public ArrayList<String> getColumns() {
            return columns;
        }

        /**
         * Builds new lists on every call. A null or empty array gives an empty create-table or
         * table-name list rather than null. For example, a createTableList of ["a","b"] gives
         * createTables [a, b].
         */
        public ConvertList invoke() {
            createTables = new ArrayList<>();
            tableNames = new ArrayList<>();
            if (createTableList != null && createTableList.size() > 0) {
                for (int i = 0; i < createTableList.size(); i++) {
                    // Each element is read with getString, so the arrays are expected to hold
                    // strings only.
                    String tableName = createTableList.getString(i);
                    createTables.add(tableName);
                }
            }
            if (tableNameList != null && tableNameList.size() > 0) {
                for (int i = 0; i < tableNameList.size(); i++) {
                    String tableName = tableNameList.getString(i);
                    tableNames.add(tableName);
                }
            }

            // Only the column list has a fallback: when columnList is null or empty, the default
            // columns come from DatabaseContract.CityTable.
            if (columnList != null && columnList.size() > 0) {
                columns = new ArrayList<>();
                for (int i = 0; i < columnList.size(); i++) {
                    String clmn = columnList.getString(i);
                    columns.add(clmn);
                }
            } else {
                columns = DatabaseContract.CityTable.getColumns();
            }
            return this;
        }
    }

    // json转contentValues
    public ContentValues jsonObjToContentValues(String jsonObjStr) {
        ContentValues values = new ContentValues();
        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonObjStr);
        } catch (Exception e) {
            // Bad input gives null, so callers that check for null skip the write.
            return null;
        }
        // Each value is stored as text through getString. For example, {"ishot":1,"city_id":"7"}
        // becomes ishot -> "1" and city_id -> "7". The database therefore receives strings even
        // for numeric JSON values.
        Iterator<String> sIterator = obj.keys();
        if (sIterator == null) {
            values = null;
        } else {
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                String val = null;
                try {
                    val = obj.getString(key);
                    values.put(key, val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;

    }

    // contentValues转json
    public JSONObject contentValuesTojsonObj(ContentValues contentValues) {
        // Never returns null. A null ContentValues, such as a queryFirst result with no data,
        // gives an empty object, which the getters below resolve as "{}".
        JSONObject obj = new JSONObject();
        if (contentValues != null) {
            Iterator<String> iterator = contentValues.keySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    if (object != null) {
                        String key = object.toString();
                        Object obt = contentValues.get(key);
                        try {
                            // A value that JSONObject rejects is skipped, so that key is simply
                            // missing from the result.
                            obj.put(key, obt);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
        return obj;
    }

    // table city
    @ReactMethod
    public void insertOrUpdateAllCities(ReadableArray cities) {
        // Short form: version -1 and null lists, so ConvertList supplies empty lists.
        insertOrUpdateAllCities1(cities, -1, null, null);

    }

    @ReactMethod
    public void insertOrUpdateAllCities1(ReadableArray cities, int version, ReadableArray createTables, ReadableArray tableNames) {

        // Replaces the contents of the city table. It deletes every row, then inserts one row per
        // parsed entry, all between beginTransaction and endTransaction.
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();

        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).beginTransaction();
        // A null whereClause removes all rows, so entries not present in the new cities array are
        // gone afterwards.
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("city", null, null);
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                Logger.debug("debugTest", Integer.toString(i));

                JSONObject object = null;
                try {
                    // Each element must be a string of JSON text. An element that isn't a string,
                    // or doesn't parse, leaves object null and is skipped without stopping the
                    // loop.
                    String showInfo = cities.getString(i);
                    object = new JSONObject(showInfo);
                } catch (Exception e) {
                }
                if (object != null) {
                    // The parsed object is turned back into text so that jsonObjToContentValues
                    // can copy its keys as column values. Each key must therefore match a column
                    // of the city table.
                    ContentValues cv = jsonObjToContentValues(object.toString());
                    if (cv != null) {
                        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).insert("city", cv);
                    }
                }
            }
        }
        // Closes the transaction begun at the top of this method. It is reached only when nothing
        // above throws.
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).endTransaction();

    }

    public void updateHotCities(ReadableArray cities) {
        updateHotCities1(cities, -1, null, null);
    }

    @ReactMethod
    public void updateHotCities1(ReadableArray cities, int version, ReadableArray createTables, ReadableArray tableNames) {

        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();

        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).beginTransaction();
        try {
        StringBuffer sbf = new StringBuffer();
        // Builds "update city set ishot = 0 ", which clears the hot flag on every row before the
        // listed cities are written. A city missing from the new array therefore stops being hot.
        sbf.append("update ").append("city").append(" set ").append("ishot").append(" = 0 ");
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).executeSql(sbf.toString());
        if (cities != null) {
            for (int i = 0; i < cities.size(); i++) {
                Logger.debug("debugTest", Integer.toString(i));

                JSONObject object = null;
                try {
                    String showInfo = cities.getString(i);
                    object = new JSONObject(showInfo);
                } catch (Exception e) {
                }
                if (object != null) {
                    ContentValues cv = jsonObjToContentValues(object.toString());
                    if (cv != null) {
                        // Overwrites the row whose city_code and city_id both match the entry,
                        // using every field in the entry. For example,
                        // {"city_code":"c","city_id":"i","ishot":"1"} sets ishot to "1" on that
                        // row. A missing key becomes "" through optString, so the update then
                        // matches only rows holding empty values.
                        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).update("city",
                                cv,
                                "city_code=? and city_id=? ",
                                new String[]{object.optString("city_code"), object.optString("city_id")}
                        );
                    }
                }
            }
        }
        } finally {
            // Runs in finally, so the transaction is ended even when the update statement or a row
            // update throws.
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).endTransaction();
        }

    }

    /**
     * Not a React method. It forwards defaults to the three-argument overload, which JavaScript
     * can call.
     */
    public void removeAllCity() {
        removeAllCity(-1, null, null);
    }

    @ReactMethod
    public void removeAllCity(int version, ReadableArray createTables, ReadableArray tableNames) {

        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();

        // Deletes every city row in one statement, without a transaction.
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("city", null, null);
    }

    @ReactMethod
    public void setLocationInfo(String info) {
        try {
            JSONObject obj = new JSONObject(info);
            if (obj != null) {
                JSONObject resultObj = obj.optJSONObject("result");
                if (resultObj != null) {
                    String addressStr = resultObj.optString("addressStr");
                    String longitude = resultObj.optString("longitude");
                    String latitude = resultObj.optString("latitude");
                    String city = resultObj.optString("city");
                    JSONObject o = new JSONObject();
                    // The city name is saved without a trailing "市" (see getCityShortName).
                    o.put("cityname", getCityShortName(city));
                    o.put("cityid", "0");
                    o.put("citycode", resultObj.optString("cityCode"));
                    o.put("addressStr", addressStr);
                    o.put("longitude", longitude);
                    o.put("latitude", latitude);

                    Logger.info("DbModel", "setLocationInfo>>>" + o.toString());
                    LocalPrefs.setLocationInfo(o.toString());
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * 获得省略市的城市名称
     */
    private static String getCityShortName(String cityName) {
        // Removes a single trailing "市" character. For example, "X市" becomes "X", while "X" stays
        // as it is. Null or empty input is returned unchanged, because the length check inside is
        // reached only for non-empty text.
        String city = cityName;
        if (!TextUtils.isEmpty(cityName)) {
            // 去掉市
            if ("市".equals(city.subSequence(city.length() - 1, city.length()))) {
                city = city.substring(0, city.length() - 1);
            }
        }
        return city;

    }

    @ReactMethod
    public void getDcpsVersion(Promise promise) {
        // Resolves whatever AppUtils.getDeviceToken returns. Nothing here reads a version number.
        String version = AppUtils.getDeviceToken();
        promise.resolve(version);
    }

    @ReactMethod
    public void getLocationLnglat(Promise promise) {
        // When MiscUtils.isEmpty reports a coordinate as empty, it is replaced by "0", so lng and
        // lat are sent as strings and not as empty values.
        String longitude = AppUtils.getLongitude();
        if (MiscUtils.isEmpty(longitude)) {
            longitude = "0";
        }
        String latitude = AppUtils.getLatitude();
        if (MiscUtils.isEmpty(latitude)) {
            latitude = "0";
        }
        WritableNativeMap map = new WritableNativeMap();
        map.putString("lng", longitude);
        map.putString("lat", latitude);

        Logger.info("DbModel", "getLocationLnglat>>>longitude>>>" + longitude);
        Logger.info("DbModel", "getLocationLnglat>>>latitude>>>" + latitude);

        promise.resolve(map);
    }

    @ReactMethod
    public void getCity(Promise promise) {
        // Starts from a fixed default city and overwrites it with the selected-city JSON from
        // AppUtils. If that JSON is empty or doesn't parse, the defaults are resolved. If it
        // parses but lacks a key, optString puts "" for that key instead of the default.
        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", "131");
        map.putString("cityid", "100010000");
        map.putString("cityname", "北京");
        String cityJson = AppUtils.getSelectedCityJson();
        Logger.info("DbModel", "getCity>>>" + cityJson);
        try {
            if (!TextUtils.isEmpty(cityJson)) {
                JSONObject obj = new JSONObject(cityJson);
                map.putString("citycode", obj.optString("citycode"));
                map.putString("cityid", obj.optString("cityid"));
                map.putString("cityname", obj.optString("cityname"));
            }
        } catch (Exception e) {

        }

        promise.resolve(map);
    }

    @ReactMethod
    public void getGpsCity(Promise promise) {
        // Same shape as getCity, but it reads AppUtils.getLocationJson and its defaults are empty
        // strings, so no location yields three empty fields.
        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", "");
        map.putString("cityid", "");
        map.putString("cityname", "");
        String cityJson = AppUtils.getLocationJson();
        Logger.info("DbModel", "getGpsCity>>>" + cityJson);
        try {
            if (!TextUtils.isEmpty(cityJson)) {
                JSONObject obj = new JSONObject(cityJson);
                map.putString("citycode", obj.optString("citycode"));
                map.putString("cityid", obj.optString("cityid"));
                map.putString("cityname", obj.optString("cityname"));
            }
        } catch (Exception e) {

        }

        promise.resolve(map);
    }
    @ReactMethod
    public void getSelectedCity(Promise promise) {
        // Reads AppUtils.getLocalCityField, a different source from the getSelectedCityJson used
        // by getCity, and falls back to empty strings like getGpsCity.
        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", "");
        map.putString("cityid", "");
        map.putString("cityname", "");
        String cityJson = AppUtils.getLocalCityField();
        Logger.info("DbModel", "getSelectedCity>>>" + cityJson);
        try {
            if (!TextUtils.isEmpty(cityJson)) {
                JSONObject obj = new JSONObject(cityJson);
                map.putString("citycode", obj.optString("citycode"));
                map.putString("cityid", obj.optString("cityid"));
                map.putString("cityname", obj.optString("cityname"));
            }
        } catch (Exception e) {

        }

        promise.resolve(map);
    }

    @ReactMethod
    public void setSelectedCityInfo(String citystr) {
        Logger.info("DbModel", "setSelectedCityInfo>>>" + citystr);
        // Passes the raw string to AppUtils as it is. Its format isn't checked here.
        AppUtils.setSelectedCityInfo(citystr);
    }

    @ReactMethod
    public void getCity1(Promise promise) {
        // Short form: version -1 and null lists, so the default CityTable columns are read.
        getCity2(-1, null, null, null, promise);
    }

    @ReactMethod
    public void getCity2(int version, ReadableArray createTables, ReadableArray tableNames, ReadableArray columnList, Promise promise) {

        // Looks up the city named by AppUtils.getCityName in the city table. Only a null name
        // takes the early path. An empty string still goes to the query.
        String cityName = AppUtils.getCityName();

        // With no current city name, the same fixed defaults as getCity are resolved without
        // touching the database.
        if (cityName == null) {
            Logger.info("aa", "cityName == null");
            WritableNativeMap map = new WritableNativeMap();
            map.putString("citycode", "131");
            map.putString("cityid", "100010000");
            map.putString("cityname", "北京");
            promise.resolve(map);
            return;
        }
        // Uses the three-argument ConvertList so that columnList decides which columns are read,
        // with the CityTable columns as the fallback.
        ConvertList list = new ConvertList(createTables, tableNames, columnList).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ArrayList<String> columns = list.getColumns();
        // Matches city_name exactly, so the stored name must be spelled the same way as the one
        // AppUtils returns, for example with or without "市".
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("city",
                columns, "city_name = ? ",
                new String[]{cityName});

        WritableNativeMap map = new WritableNativeMap();
        // Maps the snake_case columns to the keys JavaScript reads. A column not included in
        // columns makes getAsString give null for that key.
        map.putString("citycode", clmValues.getAsString("city_code"));
        map.putString("cityid", clmValues.getAsString("city_id"));
        map.putString("cityname", clmValues.getAsString("city_name"));

        promise.resolve(map);


    }

    @ReactMethod
    public void getGpsCity1(Promise promise) {
        getGpsCity2(-1, null, null, null, promise);
    }

    @ReactMethod
    public void getGpsCity2(int version, ReadableArray createTables, ReadableArray tableNames, ReadableArray columnList, Promise promise) {

        // Works like getCity2, but takes the name from AppUtils.getLocationCityName and falls back
        // to empty strings instead of a default city.
        String cityName = AppUtils.getLocationCityName();

        if (cityName == null) {
            Logger.info("aa", "GPS cityName == null");
            WritableNativeMap map = new WritableNativeMap();
            map.putString("citycode", "");
            map.putString("cityid", "");
            map.putString("cityname", "");
            promise.resolve(map);
            return;
        }
        ConvertList list = new ConvertList(createTables, tableNames, columnList).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ArrayList<String> columns = list.getColumns();
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("city",
                columns, "city_name = ? ",
                new String[]{cityName});

        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", clmValues.getAsString("city_code"));
        map.putString("cityid", clmValues.getAsString("city_id"));
        map.putString("cityname", clmValues.getAsString("city_name"));

        promise.resolve(map);


    }

    @ReactMethod
    public void getCityByName(String cityName, Promise promise) {
        // Short form that passes version -1 and null lists, so the default city columns are read.
        getCityByName1(cityName, -1, null, null, null, promise);
    }

    @ReactMethod
    public void getCityByName1(String cityName, int version, ReadableArray createTables, ReadableArray tableNames, ReadableArray columnList, Promise promise) {

        // Unlike getCity2, this has no early return: the name from JavaScript goes straight into
        // the city_name match.
        ConvertList list = new ConvertList(createTables, tableNames, columnList).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ArrayList<String> columns = list.getColumns();
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("city",
                columns, "city_name = ? ",
                new String[]{cityName});

        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", clmValues.getAsString("city_code"));
        map.putString("cityid", clmValues.getAsString("city_id"));
        map.putString("cityname", clmValues.getAsString("city_name"));

        promise.resolve(map);


    }

    @ReactMethod
    public void getCityById(String cityId, Promise promise) {
        getCityById1(cityId, -1, null, null, null, promise);
    }

    @ReactMethod
    public void getCityById1(String cityId, int version, ReadableArray createTables, ReadableArray tableNames, ReadableArray columnList, Promise promise) {

        ConvertList list = new ConvertList(createTables, tableNames, columnList).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ArrayList<String> columns = list.getColumns();
        // Same lookup, keyed on city_id instead of the name.
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("city",
                columns, "city_id = ? ",
                new String[]{cityId});

        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", clmValues.getAsString("city_code"));
        map.putString("cityid", clmValues.getAsString("city_id"));
        map.putString("cityname", clmValues.getAsString("city_name"));

        promise.resolve(map);
    }

    @ReactMethod
    public void getCityByCode(String cityCode, Promise promise) {
        getCityByCode1(cityCode, -1, null, null, null, promise);
    }

    @ReactMethod
    public void getCityByCode1(String cityCode, int version, ReadableArray createTables, ReadableArray tableNames, ReadableArray columnList, Promise promise) {

        ConvertList list = new ConvertList(createTables, tableNames, columnList).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ArrayList<String> columns = list.getColumns();
        // Same lookup, keyed on city_code.
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("city",
                columns, "city_code = ? ",
                new String[]{cityCode});

        WritableNativeMap map = new WritableNativeMap();
        map.putString("citycode", clmValues.getAsString("city_code"));
        map.putString("cityid", clmValues.getAsString("city_id"));
        map.putString("cityname", clmValues.getAsString("city_name"));

        promise.resolve(map);
    }

    @ReactMethod
    public void saveCityHope(String cityId) {
        // All state for this flag lives in AppUtils, keyed by the city id given.
        AppUtils.markCityHoped(cityId);
    }

    @ReactMethod
    public void getCityHopeStatus(String cityId, Promise promise) {
        // Resolves whatever AppUtils.getCityHoped returns for this id, without conversion.
        promise.resolve(AppUtils.getCityHoped(cityId));
    }

    // table data_infos
    @ReactMethod
    public void getFilterData(Promise promise) {
        getFilterData1(-1, null, null, promise);
    }

    @ReactMethod
    public void getFilterData1(int version, ReadableArray createTables, ReadableArray tableNames, Promise promise) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Reads the first data_infos row whose column_name is "filter", with the columns from
        // DataInfoTable.getColumns2.
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("data_infos", DatabaseContract.DataInfoTable.getColumns2(), "column_name = ? ", new String[]{"filter"});
        JSONObject object = contentValuesTojsonObj(clmValues);
        if (object != null) {
            // Resolved as JSON text, so JavaScript must parse it. A missing row reaches here as
            // "{}" when queryFirst returns null.
            promise.resolve(object.toString());
        }
    }

    @ReactMethod
    public void updateFilterData(String jsonInfo) {
        updateFilterData1(jsonInfo, -1, null, null);
    }

    @ReactMethod
    public void updateFilterData1(String jsonInfo, int version, ReadableArray createTables, ReadableArray tableNames) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Unparseable JSON gives null, so the stored "filter" row is left as it is.
        ContentValues clmValues = jsonObjToContentValues(jsonInfo);
        if (clmValues != null) {
            // Replaces the filter row: the old row is deleted, then the new one is inserted inside
            // one transaction. The insert takes its column values only from jsonInfo, so
            // getFilterData finds the new row only if jsonInfo itself holds
            // "column_name":"filter".
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).beginTransaction();
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{"filter"});
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).insert("data_infos", clmValues);
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).endTransaction();
        }
    }

    @ReactMethod
    public void deleteHomeData() {
        deleteHomeData1(-1, null, null);
    }

    @ReactMethod
    public void deleteHomeData1(int version, ReadableArray createTables, ReadableArray tableNames) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Deletes the row whose column_name is "home", without a transaction.
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{"home"});
    }

    @ReactMethod
    public void getHomeData(Promise promise) {
        getHomeData1(-1, null, null, promise);
    }

    @ReactMethod
    public void getHomeData1(int version, ReadableArray createTables, ReadableArray tableNames, Promise promise) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Same read as getFilterData1, for the "home" row.
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("data_infos",
                DatabaseContract.DataInfoTable.getColumns2(), "column_name = ? ", new String[]{"home"});
        JSONObject object = contentValuesTojsonObj(clmValues);
        if (object != null) {
            promise.resolve(object.toString());
        }


    }

    @ReactMethod
    public void updateHomeData(String jsonInfo) {
        updateHomeData1(jsonInfo, -1, null, null);
    }

    @ReactMethod
    public void updateHomeData1(String jsonInfo, int version, ReadableArray createTables, ReadableArray tableNames) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ContentValues clmValues = jsonObjToContentValues(jsonInfo);
        if (clmValues != null) {
            // Same replace as updateFilterData1. jsonInfo needs "column_name":"home" for
            // getHomeData1 to find the inserted row.
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).beginTransaction();
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{"home"});
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).insert("data_infos", clmValues);
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).endTransaction();
        }


    }

    @ReactMethod
    public void getGrouponData(Promise promise) {
        getGrouponData1(-1, null, null, promise);
    }

    @ReactMethod
    public void getGrouponData1(int version, ReadableArray createTables, ReadableArray tableNames, Promise promise) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Same read as getFilterData1, for the "groupon" row.
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("data_infos",
                DatabaseContract.DataInfoTable.getColumns2(), "column_name = ? ", new String[]{"groupon"});
        JSONObject object = contentValuesTojsonObj(clmValues);
        if (object != null) {
            promise.resolve(object.toString());
        }


    }

    @ReactMethod
    public void deleteGrouponData() {
        deleteGrouponData1(-1, null, null);
    }

    @ReactMethod
    public void deleteGrouponData1(int version, ReadableArray createTables, ReadableArray tableNames) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Deletes only the groupon row. Other data_infos rows stay.
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{"groupon"});
    }

    @ReactMethod
    public void updateGrouponData(String jsonInfo) {
        updateGrouponData1(jsonInfo, -1, null, null);
    }

    @ReactMethod
    public void updateGrouponData1(String jsonInfo, int version, ReadableArray createTables, ReadableArray tableNames) {

        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ContentValues clmValues = jsonObjToContentValues(jsonInfo);
        if (clmValues != null) {
            // Unlike the filter and home writes, an exception here is caught and logged, so
            // JavaScript gets no sign that the write failed.
            try {
                DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).beginTransaction();
                // As with the other replaces, the new row is found by column_name "groupon" only
                // if jsonInfo carries that key.
                DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{"groupon"});
                DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).insert("data_infos", clmValues);
                DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).endTransaction();
            } catch (Exception e) {
                Logger.logThrowable(e);
            }

        }
    }

    @ReactMethod
    public void updateTableData(String tableName, String data) {
        updateTableData1(tableName, data, -1, null, null);
    }

    /**
     * Generic form of the replaces above. tableName is a column_name value inside data_infos, not
     * a SQL table. For example, updateTableData("filter", data) does the same as
     * updateFilterData(data).
     */
    @ReactMethod
    public void updateTableData1(String tableName, String data, int version, ReadableArray createTables, ReadableArray tableNames) {

        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        ContentValues clmValues = jsonObjToContentValues(data);
        if (clmValues != null) {
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).beginTransaction();
            // The delete matches tableName, but the inserted row takes column_name from data. The
            // two must agree for getTableData1 to find the row later.
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{tableName});
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).insert("data_infos", clmValues);
            DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).endTransaction();
        }
    }

    @ReactMethod
    public void deleteTableData(String tableName) {
        deleteTableData1(tableName, -1, null, null);
    }

    @ReactMethod
    public void deleteTableData1(String tableName, int version, ReadableArray createTables, ReadableArray tableNames) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Deletes only the data_infos row with this column_name, without a transaction.
        DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).delete("data_infos", "column_name = ? ", new String[]{tableName});
    }

    @ReactMethod
    public void getTableData(String tableName, Promise promise) {
        getTableData1(tableName, -1, null, null, promise);
    }

    @ReactMethod
    public void getTableData1(String tableName, int version, ReadableArray createTables, ReadableArray tableNames, Promise promise) {
        ConvertList list = new ConvertList(createTables, tableNames).invoke();
        ArrayList<String> tbList = list.getCreateTables();
        ArrayList<String> tNameList = list.getTableNames();
        // Reads the row keyed by tableName with the DataInfoTable.getColumns2 columns and resolves
        // it as JSON text, "{}" when queryFirst gives null.
        ContentValues clmValues = DatabaseHelper.configure(getReactApplicationContext(), version, tbList, tNameList).queryFirst("data_infos",
                DatabaseContract.DataInfoTable.getColumns2(), "column_name = ? ", new String[]{tableName});
        JSONObject object = contentValuesTojsonObj(clmValues);
        if (object != null) {
            promise.resolve(object.toString());
        }
    }


}
