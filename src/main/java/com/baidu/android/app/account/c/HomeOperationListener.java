/*
 * Takes part in a config exchange for home-screen login operation entries. addPostData reports the
 * stored version under "accbubble_v" inside the shared "version" JSON object. parseResponse turns
 * each XML element into a HomeOperationItem. handleResponse sorts the dataset items into four
 * slots by their type, then passes the builder and the dataset version to
 * HomeOperationManager.saveOperation.
 */
package com.baidu.android.app.account.c;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.account.HomeOperationManager;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationData;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationData.HomeOperationDataBuilder;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationItem;
import com.baidu.android.app.account.model.HomeOperations.HomeOperationItem.HomeOperationItemBuilder;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HomeOperationListener implements NetConfigStore.ConfigPartHandler {

    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    @Override
    public void addPostData(Context context, String name, List<NameValuePair> ep, HashMap<String, JSONObject> jp) throws JSONException {
        // The map must already contain a "version" object; otherwise get returns null and the put
        // throws a NullPointerException.
        JSONObject version = jp.get("version");

        // Reports "0" when no version has been stored.
        String value = PreferenceUtils.getString("home_operation_version", "0");
        version.put("accbubble_v", value);

        if (DEBUG) {
            Log.d("HomeOperationDataListener", "addPostData(" + "accbubble_v" + "=" + value + ")");
        }
    }

    @Override
    public boolean handleResponse(Context context, NetData.NetResponse rp) {
        return handleDataSet(context, rp);
    }

    @Override
    public NetData.ResponseItem parseResponse(Context context, String name, XmlPullParser xp) throws IOException, XmlPullParserException {
        return parseOperation(context, name, xp);
    }

    /**
     * saveOperation runs even when rp or its dataset is null or empty, with an empty builder and
     * a version that may be null. The method returns true in every case.
     */
    private boolean handleDataSet(Context context, NetData.NetResponse rp) {
        String version = null;
        HomeOperationDataBuilder builder = HomeOperationData.newBuilder();
        if (rp != null) {// 执行命令
            NetData.NetPayload ds = rp.getDataSet();
            // The version stays null when the response has no dataset.
            version = (null != ds) ? ds.getVersion() : null;
            if (null == ds || ds.isEmpty()) {
                if (DEBUG) {
                    Log.d("HomeOperationDataListener", "executeCommand(command.getDataSet(): null == ds || ds.isEmpty()");
                }
            } else {// 赋值
                int size = ds.size();
                if (DEBUG) {
                    Log.d("HomeOperationDataListener", "DataSet.size = " + size);
                }
                for (int i = 0; i < size; i++) {
                    // Each element is cast to HomeOperationItem, the type parseOperation builds;
                    // an element of any other type would throw a ClassCastException.
                    HomeOperationItem item = (HomeOperationItem) ds.get(i);
                    if (null != item) {
                        // Matching is exact and case-sensitive. Types other than these four are
                        // skipped, and matching items are passed to their setters in dataset
                        // order.
                        if (TextUtils.equals(item.getType(), "homelogin")) {
                            builder.setHomeLogin(item);
                        } else if (TextUtils.equals(item.getType(), "otherlogin")) {
                            builder.setOtherLogin(item);
                        } else if (TextUtils.equals(item.getType(), "nlogin")) {
                            builder.setNLogin(item);
                        } else if (TextUtils.equals(item.getType(), "glogin")) {
                            builder.setGLogin(item);
                        }
                    }
                }
            }
        } else if (DEBUG) {
            Log.d("HomeOperationDataListener", "executeCommand(command==null)");
        }
        // The builder is passed in unbuilt, together with the possibly null version.
        HomeOperationManager.getInstance().saveOperation(builder,version);
        return true;

    }

    /**
     * Returns null when the element has no or an empty "type" attribute. Otherwise it returns an
     * item in which only the non-empty attributes are set.
     */
    private NetData.ResponseItem parseOperation(Context context, String name, XmlPullParser xp) throws IOException, XmlPullParserException {

        String type = xp.getAttributeValue(null, "type");
        if (DEBUG) {
            Log.d("HomeOperationDataListener", "parserData(type=" + type);
        }
        HomeOperationItemBuilder operation = null;
        if (!TextUtils.isEmpty(type)) {
            operation = HomeOperationItem.newBuilder();
            operation.setType(type);

            String title = xp.getAttributeValue(null, "title");
            if (DEBUG) {
                Log.d("HomeOperationDataListener", "title=" + title);
            }
            if (!TextUtils.isEmpty(title)) {
                operation.setTitle(title);
            }

            String starttime = xp.getAttributeValue(null, "starttime");
            if (DEBUG) {
                Log.d("HomeOperationDataListener", "starttime=" + starttime);
            }
            if (!TextUtils.isEmpty(starttime)) {
                operation.setStartTime(starttime);
            }

            String endtime = xp.getAttributeValue(null, "endtime");
            if (DEBUG) {
                Log.d("HomeOperationDataListener", "endtime=" + endtime);
            }
            if (!TextUtils.isEmpty(endtime)) {
                operation.setEndTime(endtime);
            }
            String is_clear = xp.getAttributeValue(null, "is_clear");
            if (DEBUG) {
                Log.d("HomeOperationDataListener", "is_clear=" + is_clear);
            }
            if (!TextUtils.isEmpty(is_clear)) {
                // Any non-empty value other than "0" counts as true, for example "1" or "yes". A
                // missing attribute leaves the builder's default.
                operation.setClear(!TextUtils.equals(is_clear, "0"));
            }

            // Every attribute is read before this call, because nextText moves the parser past the
            // element's text to its end tag. This step is reached only when a type was found.
            String command = xp.nextText();
            if (DEBUG) {
                Log.d("HomeOperationDataListener", "command=" + command);
            }
            // The command is kept only when Utility.parseCommand accepts it, that is, returns
            // non-null.
            if (!TextUtils.isEmpty(command) && null != Utility.parseCommand(context, command)) {
                operation.setCommand(command);
            }
        }

        return (null != operation) ? operation.build() : null;
    }
}
