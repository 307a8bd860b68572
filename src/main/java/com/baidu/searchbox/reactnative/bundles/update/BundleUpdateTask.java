/*
 * Shared logic for the list check and the single-bundle check. It builds the check request URL and
 * turns each server update item into a download, a local metadata refresh or nothing.
 * parseUpdateItem compares the item with the bundle that BundleManager has on record. When a
 * download is needed, it hands the item to a BundleDownloader whose UpdateTaskCallback calls
 * updateLocalBundle on success.
 */
package com.baidu.searchbox.reactnative.bundles.update;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.reactnative.bundles.info.BundleInfo;
import com.baidu.searchbox.reactnative.bundles.info.BundleRecord;
import com.baidu.searchbox.reactnative.bundles.model.BundleManager;
import com.baidu.searchbox.reactnative.bundles.model.RNUtils;
import com.baidu.searchbox.util.UrlProcessor;

import org.json.JSONObject;

/**
 * ListCheck 与 SingleCheck 的通用方法
 */
public class BundleUpdateTask {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    protected void parseUpdateItem(JSONObject json) {

        // Missing keys arrive as empty strings; of these, only an empty package_name stops
        // processing.
        String bundleId = json.optString("package_name");
        
        if(DEBUG) Log.d("UpdateBundleTask", "parse to UpdateTask. BundleId:" + bundleId);
        
        String version = json.optString("version");
        String updateVersion = json.optString("update_v");

        String updateType = json.optString("update_type");
        String forceUpdate = json.optString("force_update");
        // Only the exact string "1" counts as a forced update; "true" or "01" do not.
        Boolean forceUpdateBool = TextUtils.equals(forceUpdate, "1") ? true : false;
        
        String zipMd5 = json.optString("zip_summary");
        String fileMd5 = json.optString("bundle_summary");
        String sign = json.optString("sign");
        
        String downloadUrl = json.optString("download_url");

        String rnMinVer = json.optString("min_rnver");
        String rnMaxVer = json.optString("max_rnver");

        String isDev = json.optString("is_dev");
        
        if (TextUtils.isEmpty(bundleId)) {
            return;
        }
        
        if(TextUtils.isEmpty(rnMinVer)){
            rnMinVer =  "0.0.0.0";
        }
        if(TextUtils.isEmpty(rnMaxVer)){
            rnMaxVer =  "255.255.255.255";
        }
        
        // The fixed RN version of this build; an item is dropped before any local lookup when
        // RNUtils.isBetweenMinAndMax reports false for its range.
        String appVer = "0.35.0.0";
        if(RNUtils.isBetweenMinAndMax(appVer,rnMinVer,rnMaxVer)
                == false){
            return;
        }
        
        BundleRecord bundle = BundleManager.getInstance().getBundleInfo(bundleId);
        // Describes the incoming version; lastVersion and lastUpdateVersion stay empty unless an
        // older installed version is being replaced.
        BundleRecord serverNewBundle = new BundleRecord();
        serverNewBundle.version = version;
        serverNewBundle.lastVersion = "";
        serverNewBundle.updateVersion = updateVersion;
        serverNewBundle.bundleId = bundleId;
        serverNewBundle.lastUpdateVersion = "";
        
        // A new downloader is made for each item, so each download reports to its own callback
        // holding that item's metadata.
        BundleDownloader downloader = new BundleDownloader();
        downloader.setCallback(new UpdateTaskCallback(this,bundleId,version,forceUpdate,updateType,
                rnMinVer,rnMaxVer,isDev));
        
        // With no local record, the download is always attempted, subject only to the downloader's
        // own checks.
        if(bundle == null){// new bundle
            downloader.updateBundle(downloadUrl, serverNewBundle, zipMd5,sign,fileMd5,forceUpdateBool);
        }else{// old bundle
            
            // 1.本地bundle包里的rn版本兼容性checking
            BundleInfo bundleInfo = BundleManager.getInstance()
                    .readPackageInfo(bundleId,bundle.version);
            
            // A local bundle whose package info cannot be read, or whose own RN range excludes
            // appVer, is removed and replaced by the server's version, whatever its version
            // number.
            if(bundleInfo == null 
                    || RNUtils.isBetweenMinAndMax(appVer,bundleInfo.rnMinVer,bundleInfo.rnMaxVer) ==false
                    ){   
            // 删除localbundle 接受服务端下发的bundle
                BundleManager.getInstance().removeBundle(bundle);
                downloader.updateBundle(downloadUrl, serverNewBundle, zipMd5,sign,fileMd5,forceUpdateBool);
                return;
            }
            
            // 2.逐条下载未安装的bundle 
            if (RNUtils.compareVersionLongFormat(version,bundle.version)>0) {
                serverNewBundle.lastVersion = bundle.version;    
                serverNewBundle.lastUpdateVersion = bundle.lastUpdateVersion;
                downloader.updateBundle(downloadUrl, serverNewBundle, zipMd5,sign,fileMd5,forceUpdateBool);
            }
            // 3.版本相同时更新 update_v
            else if (RNUtils.compareVersionLongFormat(version,bundle.version) == 0 
                    && RNUtils.compareVersionLongFormat(updateVersion, bundle.updateVersion)>0) {
                bundle.updateVersion = updateVersion;
                BundleManager.getInstance().saveBundle(bundle);
                
                // 已下载安装的bundle更新bundle_info
                updateLocalBundle(bundleId,version,forceUpdate,updateType,
                        rnMinVer,rnMaxVer,isDev);
            } 
        }
    }
    
    /**
     * Reads the package info stored for this id and version; if there is none, nothing is written,
     * and if there is one, it is rewritten only when at least one of the seven compared fields
     * differs.
     */
    final void updateLocalBundle(final String bundleId,final String version,
            final String forceUpdate,final String updateType,
            final String rnMinVer,final String rnMaxVer,final String isDev){
        BundleInfo bundleInfo = BundleManager.getInstance()
                .readPackageInfo(bundleId,version);
        
        // 已下载安装的bundle更新bundle_info
        if(bundleInfo != null 
                && (TextUtils.equals(bundleInfo.bundleId,bundleId) == false
                || TextUtils.equals(bundleInfo.version,version) == false
                || TextUtils.equals(bundleInfo.forceUpdate,forceUpdate) == false
                || TextUtils.equals(bundleInfo.updateType,updateType) == false
                || TextUtils.equals(bundleInfo.rnMinVer, rnMinVer) == false
                || TextUtils.equals(bundleInfo.rnMaxVer, rnMaxVer) == false
                || TextUtils.equals(bundleInfo.isDev, isDev) == false
                )
                ){
            bundleInfo.bundleId = bundleId;
            bundleInfo.version = version;
            bundleInfo.forceUpdate = forceUpdate;
            bundleInfo.updateType = updateType;
            bundleInfo.rnMinVer = rnMinVer;
            bundleInfo.rnMaxVer = rnMaxVer;
            bundleInfo.isDev = isDev;
            BundleManager.getInstance().writePackageInfo(bundleInfo);
        }
    }
    
    protected static String buildRequestUrl(final String action) {
        String url = SearchBoxConfig.getApsUrl();
        StringBuilder sb = new StringBuilder(url);
        sb.append("&").append("action")
          .append("=").append(action).append("&")
          .append("rn_ver").append("=").append("0.35.0.0")
          .append("&").append("channel_id")
          .append("=").append("11");
        return UrlProcessor.getInstance(SearchBoxApp.getAppContext()).processUrl(sb.toString());
    }
    
}
