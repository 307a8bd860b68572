/*
 * Turns the server's personal-center reply stream into a PersonalResultData holding item groups
 * and new-tip data. The stream is read into a string and checked through ResponseEnvelope, and the
 * object under key "141" of its data is read by two independent helpers. Each helper returns null
 * on its own parse failure, so a result may carry only items, only tips, or neither.
 */
package com.baidu.searchbox.personalcenter.itemdata;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.StreamParser;
import com.baidu.searchbox.util.Utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *解析个人中心列表项 及 new Tips 数据
 */
public class ItemInfoResultParser implements StreamParser {
    
    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "ItemInfoResultParser";

    /**
     * Called through the StreamParser interface; the input must be an InputStream, or the cast
     * throws.
     */
    @Override
    public Object parse2(Object input) {
        InputStream inputStream = (InputStream) input;
        return parseStream(inputStream);
    }
        
    /**
     * Returns null when the envelope cannot be parsed, its error code is not 0, it has no data, or
     * "141" is missing; otherwise it returns a result even if both parts failed.
     */
    public PersonalResultData parseStream(InputStream inputStream) {
        String content = null;
        if (inputStream != null) {
            content = Utility.streamToString(inputStream);
        }
        
        if (DEBUG) {
            Log.i(TAG, "PersonalResultData json:" + content);
        }
        ResponseEnvelope response = ResponseEnvelope.parse(content);
        if (response == null || response.getErrorCode() != 0) {
            return null;
        }        
        JSONObject dataObject = response.getData();
        if (dataObject == null) {
            return null;
        }
        try {
            JSONObject jsonObject = dataObject.getJSONObject("141");
            PersonalItemData personalItemData = parseItemData(jsonObject);
            PersonalTipsData resultData = parseTips(jsonObject);
            PersonalResultData personalResultData = new PersonalResultData();
            
            personalResultData.setItemData(personalItemData);
            personalResultData.setTips(resultData);
            return personalResultData;
        } catch (JSONException e) {
            return null;
        }
    }
    
    /**
     * Requires both "gv" and "groups"; if either is missing the result is null, and the groups
     * array is stored without further checks.
     */
    private PersonalItemData parseItemData(JSONObject jsonObject) {
        
        PersonalItemData data = null;
        try {
            int groupV = jsonObject.getInt("gv");
            JSONArray groupsArray = jsonObject.getJSONArray("groups");
            data = new PersonalItemData();
            data.setVersionCode(groupV);
            data.setGroups(groupsArray);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i(TAG, "Exception e:" + e);
            }
        }
        
        return data;
        
    }
    
    /**
     * Every key of tips.body becomes one tip whose key is that name, for example a key "msg" with
     * t_t and t_c. start_time and end_time default to 0, but a missing tv, t_t or t_c, or a body
     * entry that is not an object, discards all tips by returning null.
     */
    private PersonalTipsData parseTips(JSONObject jsonObject) {
        PersonalTipsData tips = null;
        try {
            String tv = jsonObject.getString("tv");
            JSONObject tipsObject = jsonObject.getJSONObject("tips");
            JSONObject bodyObject = tipsObject.getJSONObject("body");
            
            tips = new PersonalTipsData();
            
            Iterator<String> jsonKeys = bodyObject.keys();
            List<PersonalTipItem> tipList = new ArrayList<PersonalTipItem>();
            if (jsonKeys != null) {
                while (jsonKeys.hasNext()){
                    String tipKey = jsonKeys.next();
                    JSONObject tipObj = bodyObject.getJSONObject(tipKey);
                    long startTime = tipObj.optLong("start_time");
                    long endTime = tipObj.optLong("end_time");
                    String tipType = tipObj.getString("t_t");
                    String tipContent = tipObj.getString("t_c");
                    
                    PersonalTipItem item = new PersonalTipItem();
                    item.setEndTime(endTime);
                    item.setStartTime(startTime);
                    item.setKey(tipKey);
                    item.setText(tipContent);
                    item.setType(tipType);
                    tipList.add(item);
                }
            }
            tips.setVersion(tv);
            tips.setTipList(tipList);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i(TAG, "Exception e:" + e);
            }
            tips = null;
        }
        return tips;
    }
}
