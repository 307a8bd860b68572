/*
 * Asks the server in one form request about every locally recorded bundle. requestList builds the
 * list URL and a data parameter holding each bundle's id and update_v. The shared
 * ListCheckCallback passes the reply's items to parseUpdateItem.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import android.content.Context;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.http.request.FormRequest;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListCheckTask extends BundleUpdateTask {
    
    /**
     * One callback per task, reused by every requestList call.
     */
    private ResponseCallback checkCallback = new ListCheckCallback(this);
    
    public void requestList() {
        
        Context context = SearchBoxApp.getAppContext();
        String url = buildRequestUrl("list");
        Map<String, String> params = buildListParams();
        
        DefaultHttpManager manager = DefaultHttpManager.getInstance(context);
        FormRequest request = ((FormRequest.Builder)manager.newFormBuilder()
                        .setUrl(url))
                        .setParams(params)
                        .build();
        // Asynchronous; the reply arrives later in ListCheckCallback.
        request.enqueue(checkCallback);
        
    }

    /**
     * Bundles a (update_v 3) and b (update_v 1) give data =
     * {"item":[{"package_name":"a","update_v":"3"},{"package_name":"b","update_v":"1"}]}; with no
     * bundles the array is empty, and on a JSONException the data key is left out.
     */
    public Map<String, String> buildListParams() {
        
        Map<String, String> params = new HashMap<String, String>();

        List<BundleRecord> bundles = BundleManager.getInstance().getAllBundles();
        
        try {
            JSONArray items = new JSONArray();
            for (BundleRecord bundle : bundles) {
                JSONObject item = new JSONObject();
                item.put("package_name",bundle.bundleId);
                item.put("update_v", bundle.updateVersion);
                items.put(item);
            }
            JSONObject json = new JSONObject();
            json.put("item", items);
            params.put("data", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return params;

    }
    
}
