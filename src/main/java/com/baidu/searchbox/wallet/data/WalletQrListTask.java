/*
 * Builds and parses the request that fetches the wallet QR list from the public service, and keeps
 * the list version and a changed flag in default shared preferences. The constructor fixes the
 * action name that buildUrl appends as the type parameter, and getParams sends the caller's
 * version as a JSON string. The task is also its own response parser: parse forwards to
 * parseResponse2, which turns the single data object into a WalletQrList. The static helpers read
 * and write the stored version, which WalletQrListWriteTask updates after a successful save.
 */
package com.baidu.searchbox.wallet.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.plugins.action.ActionBaseTask;
import com.baidu.searchbox.plugins.action.ActionResultParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletQrListTask extends ActionBaseTask<WalletQrList> implements ActionResultParser {

    /**
     * ANDing with true leaves the global debug flag unchanged.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Version given by the caller and sent as the walletqrlist_v value.
     */
    private int version;
    
    public WalletQrListTask(int version) {
        super("publicsrv", "walletqrlist");
        this.version = version;
    }

    @Override
    protected String buildUrl(String ct, String action) {
        // The ct argument is not used; only the action, walletqrlist from the constructor, is
        // appended as the type.
        return SearchBoxConfig.getPublicSrvUrl() + "&type=" + action;
    }

    @Override
    protected List<RequestParam<?>> getParams() {

        List<RequestParam<?>> params = new ArrayList<RequestParam<?>>(1);
        // Example: version 5 gives the parameter value {"walletqrlist_v":"5"}, with the number
        // sent as a string.
        params.add(new RequestParam("version", buildVersionJson()));
        return params;
    }

    @Override
    protected ActionResultParser<WalletQrList> getResponseParser() {
        return this;
    }

    private String buildVersionJson() {
        JSONObject json = new JSONObject();
        try {
            // version: {"walletqrlist_v" : "版本号"}
            json.put("walletqrlist_v", String.valueOf(version));

        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
    
    @Override
    public Object parse(ResponseEnvelope baseData, NetResponse actionData) {
        return parseResponse2(baseData, actionData);
    }

    public WalletQrList parseResponse2(ResponseEnvelope baseData, NetResponse actionData) {
        
        if (baseData == null || actionData == null) {
            return null;
        }

        if (DEBUG) {
            Log.d("WalletQrListTask", "parseData baseData: " + baseData.toString());
            Log.d("WalletQrListTask", "parseData actionData: " + actionData.toString());
        }

        List<JSONObject> datas = actionData.getDataList();
        // Anything other than exactly one data object, including an empty list, gives null, and
        // the handler then saves nothing.
        if (datas == null || datas.size() != 1) {
            return null;
        }

        // 串联型下还是只有一个数据
        final JSONObject jsonObj = datas.get(0);
        if (jsonObj != null) {
            // 获取data数据，包含二维码列表和对应版本号version
            JSONArray items;
            try {
                
                // If items is missing or is not an array, a JSONException is thrown and caught
                // below, and the method returns null.
                items = jsonObj.getJSONArray("items");
                /**
                 * {"version":"20140109","items":[
                    "http://qr1.example/",
                    "http://qr2.example/"
                ]}
                 */
                int version = jsonObj.optInt("version");
                WalletQrList list = new WalletQrList(version);

                ArrayList<String> okList = new ArrayList<String>();
                for (int i = 0, len = items.length(); i < len; i++) {
                    // Each item is cast to String, and a non-string item throws
                    // ClassCastException, which is not one of the caught types.
                    okList.add((String) items.get(i));
                }
                // An empty items array still yields a list, but the handler writes only non-empty
                // lists.
                list.setRegularList(okList);
                
                return list;
            } catch (NumberFormatException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    
    public static int getSavedVersion(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Gives 0 when no version has been saved yet.
        int version = prefs.getInt("sp_key_wallet_qr_list_v", 0);
        return version;
    }
    
    public static void saveVersion(Context context, int version) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("sp_key_wallet_qr_list_v", version);
        // commit writes synchronously, and WalletQrListWriteTask calls this from its background
        // thread.
        editor.commit();
    }
    
    public static boolean isVersionChanged(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Gives false when the flag has never been set.
        boolean change = prefs.getBoolean("sp_key_wallet_qr_list_v_change", false);
        return change;
    }
    
    public static void setVersionChanged(Context context, boolean changed) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("sp_key_wallet_qr_list_v_change", changed);
        editor.commit();
    }
    
}
