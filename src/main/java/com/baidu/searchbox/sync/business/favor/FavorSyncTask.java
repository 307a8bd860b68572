/*
 * Runs the favorites sync on top of BaseSync. It reads the unsynced local favorites for the uid
 * captured at construction and wraps them in a FavorSyncGroup that carries an action. It parses
 * the push and pull replies into FavorSyncBatch objects and merges them through FavorDao. The sync
 * key is a per-user preference stored under the type. buildKey switches the action to list when no
 * key is stored yet, and createRequest copies the action only at the moment it runs. Local reads,
 * merges and key reads and writes each check that the signed-in account is still the one the task
 * was built for.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorSyncBatch;
import com.baidu.searchbox.sync.business.favor.model.FavorSyncEntry;
import com.baidu.searchbox.sync.business.favor.model.FavorSyncGroup;
import com.baidu.searchbox.sync.business.favor.model.FavorSyncItem;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.core.BaseSync;
import com.baidu.searchbox.sync.core.SyncType;
import com.baidu.searchbox.sync.core.data.ParsedSyncData;
import com.baidu.searchbox.sync.core.data.SyncGroup;
import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.data.TypedSyncData;
import com.baidu.searchbox.sync.core.network.SyncSender;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.util.SyncLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavorSyncTask extends BaseSync {
    /**
     * Fixed at construction; isCurrentUser compares the live account against it.
     */
    private String mUid;
    /**
     * Sent as the pull's type field. It starts as action and becomes list once buildKey finds no
     * stored key, and nothing sets it back.
     */
    private String action;

    public FavorSyncTask(Context context, SyncSender sender, SyncType fetchType, int size, SyncPayload payload) {
        super(context, sender, fetchType, size, payload);
        mUid = AccountUidProvider.getUid(context);
        action = "action";
    }

    @Override
    protected String getType() {
        return "favorite";
    }

    @Override
    protected boolean canSync(SyncType fetchType, String type) {
        return isCurrentUser();
    }

    @Override
    protected List<TypedSyncData> loadLocalItems(String type, String key) {
        List<TypedSyncData> result = new ArrayList<TypedSyncData>();
        if (isCurrentUser()) {
            List<FavorModel> favors = FavorDao.queryNonSyncFavors(mUid);
            if (favors != null) {
                for (FavorModel favor : favors) {
                    // Only the exact operation add becomes ADD; any other value, null included, is
                    // sent as DEL.
                    if ("add".equals(favor.operation)) {
                        result.add(new FavorSyncItem(favor, "ADD"));
                    } else {
                        result.add(new FavorSyncItem(favor, "DEL"));
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected SyncPayload createRequest(String syncKey, SyncType fetchType, String type, List<TypedSyncData> items) {
        SyncPayload baseRequest = super.createRequest(syncKey, fetchType, type, items);
        // Wraps the base request so FavorGetRequester can read the action; the action's value at
        // this moment is the one sent.
        FavorSyncGroup fg = new FavorSyncGroup(baseRequest);
        fg.setAction(action);
        return fg;
    }

    @Override
    protected SyncGroup parseResponse(SyncType fetchType, String data, int code, String responseKey) throws JSONException {
        // A non-200 HTTP status skips parsing and yields a batch built from the status alone; for
        // example, a 500 gives FavorSyncBatch("favorite", 500).
        if (code == 200) {
            JSONObject json = new JSONObject(data);
            // SAVE replies go to the push parser; every other fetch type is parsed as a pull.
            if (fetchType == SyncType.SAVE) {
                return parseSaveResponse(json);
            } else {
                return parseGetResponse(json, responseKey);
            }
        } else {
            return new FavorSyncBatch("favorite", code);
        }
    }

    private FavorSyncBatch parseSaveResponse(JSONObject json) throws JSONException {
        // errno is read as a string and then converted, so a non-numeric value throws
        // NumberFormatException rather than JSONException.
        int errno = Integer.valueOf(json.getString("errno"));
        FavorSyncBatch table;
        if (errno == 0) {
            JSONObject dataJson = json.getJSONObject("data");
            // Push results sit under data.151; a missing key throws JSONException.
            JSONObject subJson = dataJson.getJSONObject("151");
            String tableName = subJson.getString("cate");
            JSONArray feedsJson = subJson.getJSONArray("items");
            List<ParsedSyncData> syncDataList = new ArrayList<ParsedSyncData>();
            if (feedsJson.length() > 0) {
                for (int i = 0; i < feedsJson.length(); i++) {
                    JSONObject feedJson = feedsJson.getJSONObject(i);
                    String dataKey = feedJson.getString("ukey");
                    String places = feedJson.getString("sid");
                    String action = feedJson.getString("cmd");
                    String createTime = feedJson.getString("time");
                    // Push entries carry ukey, sid, cmd and time but no content, unlike the pull
                    // entries below.
                    syncDataList.add(new FavorSyncEntry(dataKey, places, action, createTime));
                }
            }
            table = new FavorSyncBatch(tableName, syncDataList, errno);
        } else {
            table = new FavorSyncBatch("favorite", errno);
        }

        return table;
    }

    private FavorSyncBatch parseGetResponse(JSONObject json, String syncKey) throws JSONException {
        int errno = Integer.valueOf(json.getString("errno"));
        FavorSyncBatch table;
        if (errno == 0) {
            JSONObject dataJson = json.getJSONObject("data");
            // Pull results sit under data.152.
            JSONObject subJson = dataJson.getJSONObject("152");
            String tableName = subJson.getString("cate");
            // A hasmore value of 1 or more means another page follows; a missing value or 0 means
            // done.
            boolean hasMore = subJson.optInt("hasmore", 0) > 0;
            // A missing lastid keeps the incoming cursor: with syncKey "37" and no lastid, the
            // batch carries "37".
            String lastId = subJson.optString("lastid", syncKey);
            JSONArray feedsJson = subJson.getJSONArray("items");
            List<ParsedSyncData> syncDataList = new ArrayList<ParsedSyncData>();
            if (feedsJson.length() > 0) {
                for (int i = 0; i < feedsJson.length(); i++) {
                    JSONObject feedJson = feedsJson.getJSONObject(i);
                    // Read with getString, so a nested JSON object comes back as its JSON text.
                    String content = feedJson.getString("data");
                    String dataKey = feedJson.getString("ukey");
                    String places = feedJson.getString("sid");
                    String action = feedJson.getString("cmd");
                    String createTime = feedJson.getString("time");
                    syncDataList.add(new FavorSyncEntry(content, dataKey, places, action, createTime));
                }
            }
            table = new FavorSyncBatch(lastId, tableName, syncDataList, errno, hasMore);
        } else {
            // A nonzero errno gives a batch built from the errno alone, with no items, cursor or
            // more-pages flag.
            table = new FavorSyncBatch("favorite", errno);
        }

        return table;
    }

    @Override
    protected boolean canMerge(SyncType fetchType, String type, List<ParsedSyncData> syncDataList) {
        if (isCurrentUser()) {
            if (fetchType == SyncType.SAVE) {
                // After a push the echoed items go to updateFavorsForSyncSave; after a pull the
                // server's items go to updateFavorsForSyncGet.
                return saveToDb(syncDataList);
            } else {
                return deleteFromDb(syncDataList);
            }
        } else {
            // For an anonymous or switched account nothing is written and false is returned.
            return false;
        }
    }

    @Override
    protected boolean handleResult(SyncType fetchType, String data, boolean hasMore) {
        // This hook and the next two return false in every case.
        return false;
    }

    @Override
    protected boolean handleException(SyncType fetchType, String resultKey, Exception e) {
        return false;
    }

    @Override
    protected boolean onServerError(SyncType fetchType, String data, int code, String responseKey) {
        return false;
    }

    @Override
    protected int getBatchSize() {
        // Returns 50 regardless of the size passed to the constructor.
        return 50;
    }

    @Override
    protected String buildKey(String type) {
        String key = null;
        try {
            // Reads the stored cursor for this uid under the type, defaulting to "0". If the
            // account has changed, the exception leaves key null and the action untouched.
            key = UserPrefs.getInstance().getString(mUid, type, "0");
        } catch (AccountChangeException e) {
            SyncLog.e("FavorSyncTask", "exception", e);
        }
        // 尚无同步记录时改为全量拉取
        if ("0".equals(key)) {
            action = "list";
        }
        return key;
    }

    @Override
    protected void saveMergedItem(String type, String syncKey) {
        try {
            // Throws AccountChangeException when the account has changed since construction, so a
            // stale task's cursor is logged and dropped rather than written to the new user's
            // preferences.
            UserPrefs.getInstance().putString(mUid, type, syncKey);
        } catch (AccountChangeException e) {
            SyncLog.e("FavorSyncTask", "exception", e);
        }
    }

    private boolean isCurrentUser() {
        String uid = AccountUidProvider.getUid(mContext);
        // Fails for anonymous tasks and after a switch: a task built for uid A fails this check
        // once the account reports B or anony.
        return !TextUtils.equals(mUid, "anony") && TextUtils.equals(mUid, uid);
    }

    private boolean saveToDb(List<ParsedSyncData> syncDataList) {
        return FavorDao.updateFavorsForSyncSave(syncDataList, mUid);
    }

    private boolean deleteFromDb(List<ParsedSyncData> syncDataList) {
        return FavorDao.updateFavorsForSyncGet(syncDataList, mUid);
    }
}
