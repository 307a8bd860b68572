/*
 * Single access point for the locally stored subscription sites and their class groups, handed out
 * through a lazily created singleton bound to the application context. Site reads and writes go to
 * XSearchSiteControl, and the cursors it returns are read row by row into CuidSiteInfo objects and
 * closed on every path. Class groups go to SiteAggregateControl. syncSettings is the one network
 * path: it packs per-site message switches into a JSON array, posts it, and lets SiteSyncCallback
 * handle the reply.
 */
package com.baidu.searchbox.subscribes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.SiteAggregateControl;
import com.baidu.searchbox.database.XSearchSiteControl;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiteManager {
    /**
     * Package-visible so SiteSyncCallback can gate its logging on the same switch; the & true
     * leaves the app's DEBUG value unchanged.
     */
    static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    private static SiteManager instance;
    private Context mAppContext = SearchBoxApp.getAppContext();
    private Map<String, List<Object>> listCache = new ConcurrentHashMap<String, List<Object>>();
    private Map<String, Object> objectCache = new ConcurrentHashMap<String, Object>();   
    
    /**
     * synchronized so two threads calling first at the same time cannot create two instances.
     */
    public static synchronized SiteManager getInstance() {
        if (instance == null) {
            instance = new SiteManager();
        }
        return instance;
    }
    
    /**
     * Null or empty input returns false without touching the database; otherwise the store's own
     * result is passed back.
     */
    public boolean insertSites(ArrayList<CuidSiteInfo> siteInfos) {
        if (siteInfos == null || siteInfos.size() <= 0) {
            return false;
        }
        return XSearchSiteControl.getInstance(mAppContext).saveSiteInfos(siteInfos);
    }
    
    /**
     * Each app id is checked for existence before deletion, so ids not stored locally are skipped
     * one by one and the rest are still removed.
     */
    public void deleteSites(ArrayList<CuidSiteInfo> siteInfos) {
        if (siteInfos == null || siteInfos.size() == 0) {
            return;
        }
        XSearchSiteControl control = XSearchSiteControl.getInstance(mAppContext);
        Iterator<CuidSiteInfo> iterator = siteInfos.iterator();
        while (iterator.hasNext()) {
            CuidSiteInfo info = iterator.next();
            if (control.isSiteExists(info.getAppId())) {
                control.deleteSiteByAppId(info.getAppId());
            }
        }
    }
    
    public boolean saveSite(CuidSiteInfo siteInfo) {
        return XSearchSiteControl.getInstance(mAppContext).saveSiteInfo(siteInfo);
    }
    
    public boolean isSubscribed(String id) {
        return XSearchSiteControl.getInstance(mAppContext).isSiteExists(id);
    }
    
    /**
     * Returns null when the query yields no cursor or no rows, or fails before the first row is
     * read. A failure later returns the rows read so far.
     */
    public List<CuidSiteInfo> getSites(boolean z) {
        final Cursor query = XSearchSiteControl.getInstance(mAppContext).queryAllSites();
        List<CuidSiteInfo> list = null;
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    list = new ArrayList<CuidSiteInfo>(query.getCount());
                    do {
                        CuidSiteInfo siteInfo = XSearchSiteControl.getInstance(mAppContext).readSiteInfo(query);
                        list.add(siteInfo);
                    } while (query.moveToNext());
                }
            } catch (final Exception ex) {
                if (DEBUG) {
                    Log.e("CuidSiteManager", ex.getMessage());
                }
            } finally {
                // Runs on success and failure alike, so the cursor is never left open.
                Utility.closeSafely(query);
            }
        }
        return list;
    }
    
    public void setAllowPush(String id, int isAllowed) {
        ContentValues values = new ContentValues();
        values.put("allow_push", isAllowed);
        // Only the allow_push column of the row matching id is changed.
        XSearchSiteControl.getInstance(mAppContext).updateSite(id, values);
    }
    
    public CuidSiteInfo getSite(String appId) {
        CuidSiteInfo cuidSiteInfo = null;
        // A null or empty appId returns null without a query; otherwise only the first matching
        // row is read.
        if (!TextUtils.isEmpty(appId)) {
            XSearchSiteControl control = XSearchSiteControl.getInstance(mAppContext);
            final Cursor query = control.querySiteByAppId(appId);
            if (query != null) {
                try {
                    if (query.moveToFirst()) {
                        cuidSiteInfo = control.readSiteInfo(query);
                    }
                } catch (final Exception ex) {
                    if (DEBUG) {
                        Log.e("CuidSiteManager", ex.getMessage());
                    }
                } finally {
                    Utility.closeSafely(query);
                }
            }
        }
        return cuidSiteInfo;
    }
    
    // Posts the message settings of the given sites to the server.
    public synchronized void syncSettings(HashMap<String, Boolean> hashMap) {
        if (hashMap == null || hashMap.isEmpty()) {
            return;
        }
        String url = UrlProcessor.getInstance(mAppContext).processUrl(SearchBoxConfig.getFollowSettingUrl());
        RequestInfo syncCuidCall = new RequestInfo(url, (byte) 2);
        NetClient netClient = new NetClient(mAppContext);
        List<RequestParam<String>> postList = new LinkedList<RequestParam<String>>();
        JSONArray data = new JSONArray();
        Iterator<String> iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            String appId = iterator.next();
            JSONObject jObj = new JSONObject();
            try {
                jObj.put("id", appId);
                jObj.put("msg_setting", hashMap.get(appId) ? 1 : 0);
                data.put(jObj);
                if (DEBUG) {
                    Log.d("CuidSiteManager", "setting data" + jObj.toString());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (data.length() == 0 && DEBUG) {
            Log.d("CuidSiteManager", "nothing change");
        } else {
            postList.add(new RequestParam<String>("data", data.toString()));
            SiteSyncCallback onSyncCall = new SiteSyncCallback(this);
            netClient.executeWithCallback(syncCuidCall, postList, null, new NetCallbackWrapper(syncCuidCall, onSyncCall));
        }
    }    
    
    /**
     * &= does not short-circuit, so every entry is saved even after one fails, and the result is
     * true only if all saves succeed. Null or empty input returns true, and z is passed through
     * unchanged to each save.
     */
    public boolean saveAggregateInfos(List<AggregateInfo> aggregateInfos, boolean z) {
        boolean result = true;
        if (aggregateInfos != null) {
            Iterator<AggregateInfo> iterator = aggregateInfos.iterator();
            while (iterator.hasNext()) {
                AggregateInfo next = iterator.next();
                result &= SiteAggregateControl.getInstance(SearchBoxApp.getAppContext()).saveAggregateInfo(next, z);
            }
        }
        return result;
    }
    
    public List<AggregateInfo> getAggregateInfos() {
        return SiteAggregateControl.getInstance(SearchBoxApp.getAppContext()).queryAllSiteAggregates();
    }
}
