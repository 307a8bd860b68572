/*
 * Receives the outcome of SkinDataManager.requestUpdate and records it in the manager's
 * updateStatus. Network failures and missing responses reset the status to IDLE. A parsed result
 * is compared with the stored data version: a newer one is stored and written through saveToCache,
 * otherwise the status becomes NOT_MODIFIED.
 */
package com.baidu.searchbox.theme.skin.utils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback;
import com.baidu.searchbox.theme.storage.ThemePreferences;

import java.util.List;

class SkinDataResponseHandler extends ResponseCallback.ResponseHandler2<SkinDataParser.SkinFullData> {

    /**
     * The manager whose cache and status this handler updates.
     */
    final SkinDataManager manager;

    SkinDataResponseHandler(SkinDataManager manager){
        this.manager = manager;
    }

    @Override
    public void handleResponse(int statusCode, List<RequestParam<String>> params, SkinDataParser.SkinFullData data) {
        applyResponse(statusCode, params, data);
    }

    @Override
    public void handleNetException(int statusCode) {
        // No data arrived, so nothing changes and the status returns to IDLE.
        manager.updateStatus = SkinDataManager.STATUS_IDLE;
    }

    @Override
    public void handleNoResponse(int statusCode, List<RequestParam<String>> params) {
        manager.updateStatus = SkinDataManager.STATUS_IDLE;
    }

    public void applyResponse(int statusCode, List<RequestParam<String>> params, SkinDataParser.SkinFullData data) {
        if (data == null) {
            // no data changed, nothing to update
            manager.updateStatus = SkinDataManager.STATUS_NOT_MODIFIED;
        } else {
            // 只有当 oldversion < newversion 时，才保存新的皮肤数据
            synchronized (SkinDataManager.class) {
                String localVersion = ThemePreferences.getString("pref_skin_center_data_version","0");
                // Versions are compared as longs. With local "5", server "7" saves the new data
                // and sets UPDATED, while server "5" or "3" sets NOT_MODIFIED.
                boolean needReload = (Long.parseLong(localVersion) < Long.parseLong(data.getVersion()) ? true : false);
                if (needReload) {
                    // The version is stored before the cache is rewritten, and both happen under
                    // the class lock buildVersionParams also uses.
                    ThemePreferences.setString("pref_skin_center_data_version", data.getVersion());
                    manager.saveToCache(data.getItems(),data.getCategories());
                    manager.updateStatus = SkinDataManager.STATUS_UPDATED;
                } else {
                    manager.updateStatus = SkinDataManager.STATUS_NOT_MODIFIED;
                }
                if (SkinDataManager.DEBUG) {
                    Log.d("SkinDataManager", "SkinFullData: version="
                            + data.getVersion() + " data=" + data.getItems());
                }

            }
        }
    }

}
