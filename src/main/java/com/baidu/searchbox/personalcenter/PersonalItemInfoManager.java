/*
 * Holds the personal-center item groups, built from a versioned JSON document read from a saved
 * disk file or, when that is absent or unusable, from a bundled asset. ensureLoaded runs
 * initPresetData, which parses the document's groups into ItemGroup and ItemInfo lists and posts
 * an ItemPrepareEvent on RxBus. fetchFromNetwork sends the stored group and tip versions to the
 * server and hands the reply to a PersonalInfoResponseHandler built around this instance;
 * saveItemData and saveNewTips take the parsed results. Newer server groups wait in a pending list
 * until commitPendingItemGroups swaps them in, and one ReentrantLock guards both loading and that
 * swap.
 */
package com.baidu.searchbox.personalcenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.app.bus.RxBus;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.personalcenter.event.ItemPrepareEvent;
import com.baidu.searchbox.personalcenter.itemdata.ItemInfoResultParser;
import com.baidu.searchbox.personalcenter.itemdata.PersonalItemData;
import com.baidu.searchbox.personalcenter.itemdata.PersonalTipsData;
import com.baidu.searchbox.personalcenter.newtips.PersonalItemObservable;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心列表项管理类，该类管理“个人中心”列表项数据，包括服务器数据和本地预置数据，
 * 更新新Tips数据后，交给 PersonalItemObservable 处理
 * 
 */
public final class PersonalItemInfoManager {
    
    /**
     * Package-visible so other classes in this package can share the same debug switch.
     */
    static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "PersonalItemInfoManager";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile PersonalItemInfoManager sInstance = null;
    /**
     * Groups currently served to callers; null until the first successful load, which is what
     * hasItemGroups and getAllItems test.
     */
    private List<ItemGroup> itemGroups = null; 
    /**
     * Groups parsed from a newer server reply, held here until commitPendingItemGroups makes them
     * current.
     */
    private List<ItemGroup> pendingItemGroups = null; 
    /**
     * Guards loading in ensureLoaded, the pending assignment in checkLegalItemData and the swap in
     * commitPendingItemGroups.
     */
    ReentrantLock lock = new ReentrantLock();
    
    //个人中心项数据版本
    private static final String PREF_PERSONAL_ITEM_DATA_VERSION = "psersonal_item_data_version";
    //个人中心项 tips 版本
    private static final String PREF_PERSONAL_ITEM_NEW_TIP_VERSION = "psersonal_item_new_tip_version";
    
    private PersonalItemInfoManager() {
        
    }
    
    public static PersonalItemInfoManager getInstance(){
        if (sInstance == null) {
            synchronized (PersonalItemInfoManager.class) {
                if (sInstance == null) {
                    sInstance = new PersonalItemInfoManager();
                }
            }
        }
        return sInstance;
    }
    
    public boolean hasItemGroups(){
        return itemGroups != null;
    }
    
    /**
     * The swap happens only if a newer server result is waiting; clearing the pending list
     * afterwards keeps a second call from doing anything.
     */
    public void commitPendingItemGroups(){
        lock.lock();
        if(pendingItemGroups != null){
            itemGroups = pendingItemGroups;
            pendingItemGroups = null;
        }
        lock.unlock();
    }
    
    /**
     * Loads data first if needed, so the result is null only when no source could be parsed.
     */
    public List<ItemGroup> getItemGroups(Context context, boolean isForceUpdate){
        ensureLoaded(context, isForceUpdate);
        return itemGroups;
    }
    
    /**
     * Flattens every group's items into one new list in group order, skipping null groups and null
     * item lists; returns null before the first load rather than an empty list.
     */
    public List<ItemInfo> getAllItems(){
        if (itemGroups == null)
            return null;
        else {
            List<ItemInfo> result = new ArrayList<ItemInfo>();
            for (ItemGroup group : itemGroups) {
                if (group != null) {
                    List<ItemInfo> items = group.getItemList();
                    if (items != null) {
                        for (ItemInfo item : items)
                            result.add(item);
                    }
                }
            }
            return result;
        }
    }
    
    /**
     * The unlocked check skips the lock on the common already-loaded path; the check is repeated
     * under the lock so two threads racing here parse the data once unless isForceUpdate is set.
     */
    public void ensureLoaded(Context context, boolean isForceUpdate) {
        if (itemGroups == null || isForceUpdate) {
            lock.lock();
            if (itemGroups == null || isForceUpdate) {
                initPresetData();
            }
            lock.unlock();
        }
    }
    
    /**
     * Returns null, discarding everything, if any group has an empty title or an item list that is
     * null or empty. A JSONException, such as a missing "title" or "body" key, stops parsing and
     * returns the groups built so far.
     */
    private List<ItemGroup> parseGroups(JSONArray jsonGroupsArray) {
        if (jsonGroupsArray == null) {
            return null;
        } else {
            List<ItemGroup> groups = new ArrayList<ItemGroup>(jsonGroupsArray.length());
            Context ctx = AppRuntime.getAppContext();
            try {
                int groupLen = jsonGroupsArray.length();
                for (int i = 0; i < groupLen; i++) {
                    JSONObject jsonGroup = (JSONObject) jsonGroupsArray.get(i);
                    String titleText = jsonGroup.getString("title");
                    if (TextUtils.isEmpty(titleText)) {
                        return null;
                    }
                    ItemGroup itemGroup = new ItemGroup();
                    itemGroup.setTitle(titleText);
                    JSONArray itemArray = jsonGroup.getJSONArray("body");
                    if (itemArray == null) {
                        return null;
                    }
                    List<ItemInfo> itemInfoList = parseItems(itemArray);
                    if (itemInfoList == null || itemInfoList.isEmpty()) {
                        return null;
                    }
                    itemGroup.setItemList(itemInfoList);
                    // Each group's category is its index in the JSON array, so the first group
                    // gets 0.
                    itemGroup.setCategory(i);
                    groups.add(itemGroup);
                }
            } catch (JSONException e) {
                Log.i(TAG, "e:" + e);
            }
            return groups;
        }
    }

    /**
     * Returns null for the whole list as soon as a kept item has an empty cmd, t_1, id or icon. A
     * missing required key throws instead, which is caught and yields the items parsed before it.
     */
    private List<ItemInfo> parseItems(JSONArray itemArray) {
        if (itemArray == null) {
            return null;
        } else {
            List<ItemInfo> itemInfoList = new ArrayList<ItemInfo>(itemArray.length());
            try {
                int itemLen = itemArray.length();
                for (int j = 0; j < itemLen; j++) {
                    JSONObject jsonItem = (JSONObject) itemArray.get(j);
                    // Items default to shown; one with oem_show other than 1 is kept only when
                    // hasZVoice is true, which is queried again for every item.
                    int oemShow = jsonItem.optInt("oem_show", 1);
                    boolean hasZVoice = AutoRefreshDbHelper.getInstance(AppRuntime.getAppContext()).hasZVoice();
                    if (hasZVoice || oemShow == 1) {
                        String iconCmd = jsonItem.getString("cmd");
                        String titleText = jsonItem.getString("t_1");
                        String tag = jsonItem.getString("id");
                        String iconUrl = jsonItem.getString("icon");
                        // t_show defaults to 1, so the new-tip mark is visible unless the server
                        // sends another value; clean defaults to 0 as the priority.
                        int visible = jsonItem.optInt("t_show", 1);
                        String ubc = jsonItem.optString("event");
                        int priority = jsonItem.optInt("clean");
                        if (TextUtils.isEmpty(iconCmd) || TextUtils.isEmpty(titleText) || TextUtils.isEmpty(tag)
                                || TextUtils.isEmpty(iconUrl)) {
                            return null;
                        }
                        
                        ItemInfo item = new ItemInfo();
                        item.setCommand(iconCmd);
                        item.setTitleText(titleText);
                        item.setTag(tag);
                        item.setIconUrl(iconUrl);
                        item.setNewTipVisible(visible == 1);
                        item.setUbcEvent(ubc);
                        item.setPriority(priority);
                        itemInfoList.add(item);
                    }
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.i(TAG, "e:" + e);
                }
            }
            return itemInfoList;
        }
    }
    
    /**
     * Base data version. It is the default for the stored version preference, and a cached
     * document must carry a g_t greater than this to be used.
     */
    private static final int VERSION = 10;
    /**
     * With the stored version at its default of 10, the disk file is skipped and the asset is
     * read; with a stored version of, say, 12, the disk file is read, but it is still replaced by
     * the asset unless isCacheLegal accepts it.
     */
    private void initPresetData() {
        if (DEBUG) {
            Log.i(TAG, "initPresetData");
        }
        String json = null;
        int version = QuickConfig.getInstance().getInt(PREF_PERSONAL_ITEM_DATA_VERSION, VERSION);
        // A stored version other than the default means a newer data set has been recorded, so the
        // saved file is tried first.
        boolean diskHasData = (version != VERSION);
        if (diskHasData) {
            if (DEBUG) {
                Log.i(TAG, "disk has data");
            }
            json = readItemFromDisk();
        }
        if(!isCacheLegal(json)) {
            if (DEBUG) {
                Log.i(TAG, "read assets");
            }
            InputStream is = null;
            try {
                is = AppRuntime.getAppContext().getAssets().open(PRESET_PROVINCE_CITY_DATA_FILE_NAME);
                // When falling back to the asset, a stored version above the base is reset to it,
                // so the next request in addVersionParams reports the asset's version instead of a
                // version whose file could not be used.
                if(QuickConfig.getInstance().getInt(PREF_PERSONAL_ITEM_DATA_VERSION, VERSION)>VERSION){
                    QuickConfig.getInstance().putInt(PREF_PERSONAL_ITEM_DATA_VERSION, VERSION);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening the asset failed, is stays null and is passed on as is; an empty result
            // leads only to the debug log below.
            json = Utility.streamToString(is);
        }
        
        try {
            if (TextUtils.isEmpty(json)) {
                if (DEBUG) {
                    Log.i(TAG, "read file of PRESET_PROVINCE_CITY_DATA_FILE_NAME is empty");
                }
            } else {
                JSONObject jsonObject = new JSONObject(json);
                
                JSONArray groupsArray = jsonObject.getJSONArray("groups");
                // itemGroups may be set to null here if parseGroups rejects the data, yet the
                // readiness event is still posted.
                itemGroups = parseGroups(groupsArray);
                RxBus.release(new ItemPrepareEvent());
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "initPresetData exception:" + e.getMessage());
            }
        }
        
    }
    
    /**
     * Accepts content only if it parses, has an integer g_t greater than VERSION, and its groups
     * pass parseGroups with at least one group; for example g_t 10 is rejected and g_t 11 with
     * valid groups is accepted. Any exception counts as not legal.
     */
    private boolean isCacheLegal(String content) {
        try {
           if(TextUtils.isEmpty(content)) {
               if (DEBUG) {
                   Log.i(TAG, "checkItemCacheIsLegal is empty");
               }
               return false;
           }
           JSONObject jsonObject = new JSONObject(content);
           int fileVersion = jsonObject.getInt("g_t");
           if (DEBUG) {
               Log.i(TAG, "checkItemCacheIsLegal fileVersion:" + fileVersion);
           }
           if (fileVersion > VERSION) {
               List<ItemGroup> localData = parseGroups(jsonObject.getJSONArray("groups"));
               return (localData != null && !localData.isEmpty());
           }
        }
        catch (Exception e) {
            if (DEBUG) {
                Log.e(TAG, "initPresetData exception:" + e.getMessage());
            }
        }
        return false;
      
    }
    
    //发起请求
    public void fetchFromNetwork(boolean isUidUpdated) {
        String url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(SearchBoxConfig.getPersonalUrl());
        Context ctx = AppRuntime.getAppContext();
        RequestInfo netRequest = new RequestInfo(url, (byte) 2);
        NetClient client = new NetClient(ctx, true);
        client.setCacheEnabled(true);
        
        List<RequestParam<?>> params = new ArrayList<>();
        addVersionParams(params);

        PersonalInfoResponseHandler responseHandler = new PersonalInfoResponseHandler(this);
        NetCallbackWrapper wrapper = new NetCallbackWrapper<>(netRequest, responseHandler);
        ItemInfoResultParser itemInfoResultParser = new ItemInfoResultParser();
        
        if (isUidUpdated) {
            client.enqueue(netRequest, params, itemInfoResultParser, wrapper);
        } else {
            client.execute(netRequest, params, itemInfoResultParser, wrapper);
        }
        
    }

    //添加版本请求参数
    private void addVersionParams(List<RequestParam<?>> params) {
        JSONObject data = null;
        try {
            data = new JSONObject();
            int groupVersion = QuickConfig.getInstance().getInt(PREF_PERSONAL_ITEM_DATA_VERSION, VERSION);
            String tipVersion = QuickConfig.getInstance().getString(PREF_PERSONAL_ITEM_NEW_TIP_VERSION, null);
            data.put("groups", String.valueOf(groupVersion));
            data.put("tips", tipVersion);
            RequestParam<String> requestParam = new RequestParam<String>("data", data.toString());
            params.add(requestParam);
        } catch (JSONException e) {
            if (DEBUG) {
                Log.i(TAG, "exception:" + e);
            }
        }
    }
    
    //保存 tip 数据
    void saveNewTips(PersonalTipsData resultData) {
        if (resultData != null) {
            QuickConfig.getInstance().putString(PREF_PERSONAL_ITEM_NEW_TIP_VERSION, resultData.getVersion());
            PersonalItemObservable.getInstance().setItemNewTips(resultData.getTipList());
        }
    }
    
    //保存列表项数据
    void saveItemData(PersonalItemData resultData) {
        if (resultData != null) {
            if (checkLegalItemData(resultData)) {
                saveItemToDisk(resultData.toJsonString(), resultData.getVersionCode());
            }
        }
    }

    /**
     * Returns null if the file is missing or cannot be read; initPresetData then falls back to the
     * asset.
     */
    private String readItemFromDisk() {
        String content = null;
        if (DEBUG) {
            Log.i(TAG, "readItemFromDisk");
        }
        FileInputStream fileInputStream = null;
        try {
            File file = new File(AppRuntime.getAppContext().getFilesDir(), FILE_NAME);
            fileInputStream = new FileInputStream(file);
            content = Utility.streamToString(fileInputStream);
            
        } catch (Exception e) {
            if (DEBUG) {
                Log.i(TAG, "saveItemToDisk Exception:" + e);
            }
        } finally {
            if (fileInputStream != null) {
                Utility.closeSafely(fileInputStream);
            }
            
        }
        return content;
    }
    
    private static final String FILE_NAME = "personal_item_data.txt";
    
    /**
     * The write runs as a scheduled task, so the returned true means only that it was scheduled,
     * not that the file was saved.
     */
    private boolean saveItemToDisk(String content, int version) {
        if (DEBUG) {
            Log.i(TAG, "saveItemToDisk version:" + version);
        }
        TaskScheduler.executeTask(new SaveItemToDiskTask(this, content, version), "save_personal_item_data");
        return true;
    }
    
    /**
     * Accepts a reply only if its groups parse to a non-empty list and its version is strictly
     * above the stored one; for example stored 10 and server 12 passes, while 12 and 12 does not.
     * On success the parsed groups become pending, so this check has that side effect.
     */
    private boolean checkLegalItemData(PersonalItemData resultData) {
        boolean result = false;
        if (resultData != null) {
            JSONArray groups = resultData.getGroups();
            int version = resultData.getVersionCode();
            int cacheVersion = QuickConfig.getInstance().getInt(PREF_PERSONAL_ITEM_DATA_VERSION, VERSION);
            List<ItemGroup> localData = parseGroups(groups);
            if (localData != null && !localData.isEmpty()) {
                if (cacheVersion < version) {
                    result = true;
                    lock.lock();
                    pendingItemGroups = localData;
                    lock.unlock();
                }
            }
        }
        if (DEBUG) {
            Log.i(TAG, "checkLegalItemData result:" + result);
        }
        return result;
    }
    
    /**
     * @param tag 列表项唯一标识
     */
    public boolean isItemEnabled(String tag) {
        final List<ItemInfo> allItems = this.getAllItems();
        if(allItems != null){
            for(ItemInfo item : allItems){
                if(TextUtils.equals(item.getTag(), tag) 
                        && item.isNewTipVisible()){
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Only drops the shared reference; objects still held elsewhere keep their state, and the next
     * getInstance builds a new, unloaded manager.
     */
    public synchronized static void release(){
        if(sInstance != null){
            sInstance = null;
        }
    }
    
    //预置的个人中心项数据
    private static final String PRESET_PROVINCE_CITY_DATA_FILE_NAME = "preset/account/personal_center.json";
    
}
