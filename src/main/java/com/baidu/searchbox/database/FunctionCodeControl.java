/*
 * Keeps a process-wide map of named function codes, first seeded with two regex defaults and then
 * overlaid with entries saved in the private file function_code_json. getInstance builds the
 * single instance and runs that load order, so file entries with the same names replace the
 * defaults. saveCodesToFile takes entries from a network response, applies each usable one to the
 * map and rewrites the file, so the next process start reloads them. Values typed base64 are
 * decoded before they are stored. The two regex entries, when they come from the file or the
 * network, are also mirrored into the FunctionCode_Pref preferences, which the static getters read
 * without needing the singleton.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.util.ByteCodec;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FunctionCodeControl {

    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    private static volatile FunctionCodeControl instance = null;
    /**
     * Becomes true only once the first getInstance call has finished building the instance.
     */
    private static boolean initialized = false;

    /**
     * Holds the application context, so the singleton does not keep the caller's context alive.
     */
    private Context mContext;
    /**
     * Maps code names to their stored values, already base64-decoded where the entry was typed
     * that way.
     */
    private HashMap<String, String> codes = new HashMap<String, String>();

    private FunctionCodeControl(Context context) {
        mContext = context.getApplicationContext();
        init();
    }

    private void init() {
        initDefaultCodes();
        boolean b = loadCodesFromFile();
        if (DEBUG) {
            Log.i("FunctionCodeControl", "update fuction code from file:" + b);
        }
    }

    /**
     * The first call does file reading and JSON parsing on the calling thread while it holds the
     * class lock.
     */
    public static synchronized FunctionCodeControl getInstance(Context context) {
        if (instance == null) {
            instance = new FunctionCodeControl(context);
            initialized = true;
        }
        return instance;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Reads the persisted match pattern, or the same default that initDefaultCodes uses when none
     * was persisted; that default captures the whole input as group 1.
     */
    public static String getMatchRegex(Context context) {
        SharedPreferences pref = context.getSharedPreferences("FunctionCode_Pref", 0);
        String codeMatchUrl = pref.getString("uamatchreg", "(^.*$)");
        return codeMatchUrl;
    }

    /**
     * Reads the persisted replacement, or the default, which is group 1 followed by one space.
     */
    public static String getReplaceRegex(Context context) {
        SharedPreferences pref = context.getSharedPreferences("FunctionCode_Pref", 0);
        String uaReplaceReg = pref.getString("uareplacereg", "$1 ");
        return uaReplaceReg;
    }

    /**
     * newItems must not be null, because the for-each loop dereferences it. The map is updated
     * entry by entry before the file is written, so in-memory codes change even when this returns
     * false.
     */
    public boolean saveCodesToFile(ArrayList<NetData.ResponseItem> newItems) {
        JSONObject data = new JSONObject();
        JSONArray datas = new JSONArray();
        try {
            data.put("datas", datas);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for(NetData.ResponseItem item : newItems) {
            // 注意:ResponnseItem为空，也不加入datas
            if(item!= null && (item instanceof FunctionCodeEntry)) {
                FunctionCodeEntry curItem = (FunctionCodeEntry)item;
                String name = curItem.getName();
                String code = curItem.getCode();
                String type = curItem.getType();
                // Entries missing a name or a code are neither written nor applied. The type is
                // left out when empty and comes back as an empty string through optString on load.
                if (name != null && code != null) {
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("name", name);
                        jo.put("code", code);
                        if (!TextUtils.isEmpty(type)) {
                            jo.put("type", type);
                        }
                        datas.put(jo);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The file keeps the raw code and its type, so a base64 value is decoded again
                    // each time it is loaded.
                    putCode(name, code, type, true);
                }
            }
        }

        // MODE_PRIVATE replaces the whole file, so only the entries in this call survive a
        // restart. Codes saved earlier but missing here stay in memory until the process ends.
        FileOutputStream outputStream = null;
        try {
            try {
                outputStream = mContext.openFileOutput("function_code_json", Context.MODE_PRIVATE);
                outputStream.write(data.toString().getBytes());
                outputStream.flush();
                // The true result is returned only after the stream is closed in the finally
                // block.
                return true;
            } catch (java.io.FileNotFoundException e) {
                if (DEBUG) {
                    Log.e("FunctionCodeControl", "function_code_json not found", e);
                }
            } catch (IOException e) {
                if (DEBUG) {
                    Log.e("FunctionCodeControl", "IOException", e);
                }
            }
            return false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.d("FunctionCodeControl", "file close err");
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the file exists, is non-empty and every entry parses. A missing file,
     * for example on first start, yields false and leaves the defaults in place.
     */
    private boolean loadCodesFromFile() {
        boolean flag = false;
        FileInputStream inputStream = null;
        try {
            inputStream = mContext.openFileInput("function_code_json");
            String json = com.baidu.searchbox.common.util.StreamUtils.getStringFromInput(inputStream);
            if (!TextUtils.isEmpty(json)) {
                JSONObject data = new JSONObject(json);
                // A document without a datas array throws JSONException here, so the result is
                // false and nothing is applied.
                JSONArray array = data.getJSONArray("datas");
                int size = array.length();
                for (int i = 0; i < size; i++) {
                    JSONObject object = array.getJSONObject(i);
                    if (object != null) {
                        // getString throws when name or code is missing, which stops the loop.
                        // Entries before the bad one remain applied, but the result is false.
                        putCode(object.getString("name"), object.getString("code"), object.optString("type"), true);
                    }
                }
                // True even when the array is empty and no code changed.
                flag = true;
            }
        } catch (java.io.FileNotFoundException e) {
            flag = false;
            if (DEBUG) {
                Log.d("FunctionCodeControl", "FileNotFoundException：function_code_json");
            }
        } catch (JSONException e) {
            flag = false;
            if (DEBUG) {
                Log.e("FunctionCodeControl", "JSONException", e);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    if (DEBUG) {
                        Log.e("FunctionCodeControl", "IOException", e);
                    }
                }
            }
        }
        return flag;
    }

    /**
     * When a FlowSpeedLogger instance exists, the default setup is bracketed by logger points 12
     * and 13.
     */
    private void initDefaultCodes() {
        if (mContext != null) {
            FlowSpeedLogger logger = null;
            if (FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder.getInstance(mContext.getApplicationContext());
                if (logger != null) {
                    logger.addPoint(12);
                }
            }
            // isRx is false, so the defaults stay in memory only and are not written to
            // preferences. The static getters fall back to the same literals anyway.
            putCode("uamatchreg", "(^.*$)", "reg", false);
            putCode("uareplacereg", "$1 ", "reg", false);
            if (logger != null) {
                logger.addPoint(13);
            }
        }
    }

    /**
     * Only values typed exactly base64 are decoded. If ByteCodec.decode throws
     * IllegalArgumentException or returns null, the raw value is stored unchanged.
     */
    private void putCode(String key, String value, String type, boolean isRx) {
        if (TextUtils.equals(type, "base64")) {
            byte[] bytes = null;
            try {
                bytes = ByteCodec.decode(value, 0);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            if (bytes != null) {
                // Decoded bytes are turned into text with the platform default charset.
                value = new String(bytes);
            }
        }
        codes.put(key, value);
        // Only the two regex keys, and only when isRx is set, reach SharedPreferences. Every other
        // key lives in the map alone.
        if (isRx && (TextUtils.equals("uamatchreg", key) || TextUtils.equals("uareplacereg", key))) {
            SharedPreferences pref = mContext.getSharedPreferences("FunctionCode_Pref", 0);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(key, value);
            // commit writes synchronously, so the preference is on disk before this method
            // returns.
            editor.commit();
            if (DEBUG){
                Log.d("FunctionCodeControl", "save default fuction code: " + key + "|" + type + "|" + value);
            }
        }
        if (DEBUG) {
            Log.d("FunctionCodeControl", "set fuction code: " + key + "|" + type + "|" + value);
        }
    }

    /**
     * Returns null for a name that was never set. The value is the decoded form when the entry was
     * typed base64.
     */
    public String getCode2(String key) {
        return codes.get(key);
    }

    /**
     * Response item holding one name, code and optional type. saveCodesToFile ignores an entry
     * whose name or code is null, and a type of base64 causes its code to be decoded.
     */
    public static class FunctionCodeEntry implements NetData.ResponseItem {
        private String name;
        private String code;
        private String mType;

        public FunctionCodeEntry() {
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            mType = type;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
