/*
 * Checks one bundle with the server. requestSingleCheck sends the bundle's recorded id and
 * update_v under the api action. SingleCheckCallback hands the returned item to the inherited
 * parseUpdateItem.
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对单个 bundle 进行校验
 */
public class SingleCheckTask extends BundleUpdateTask {
    
    /**
     * One callback per task, reused by every requestSingleCheck call.
     */
    private ResponseCallback checkCallback = new SingleCheckCallback(this);
    
    public void requestSingleCheck(final String bundleId) {
        
        Context context = SearchBoxApp.getAppContext();
        String url = buildRequestUrl("api");
        // When the bundle has no local record, the data parameter is missing, yet the request is
        // still sent.
        Map<String, String> params = buildSingleParams(bundleId);
        DefaultHttpManager manager = DefaultHttpManager.getInstance(context);
        FormRequest request = ((FormRequest.Builder)manager.newFormBuilder()
                         .setUrl(url))
                         .setParams(params)
                         .build();
        
        request.enqueue(checkCallback);
    }

    /**
     * Bundle "home" with update_v 4 gives data = {"package_name":"home","update_v":"4"}; unlike
     * the list version, a JSONException still sends whatever was put before it.
     */
    public Map<String, String> buildSingleParams(final String bundleId) {
        
        Map<String, String> params = new HashMap<String, String>();
        
        BundleRecord bundle = BundleManager.getInstance().getBundleInfo(bundleId);
        if (bundle != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("package_name",bundle.bundleId);
                json.put("update_v", bundle.updateVersion);
                
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("data", json.toString());
        }
        
        return params;
    }
}
