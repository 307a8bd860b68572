/*
 * Asks the public service for the plugin list and parses the reply into a PluginListData. The
 * request carries two JSON params: the list version the caller already has, and a data object.
 * That object holds the channel, an optional force flag and one entry per plugin set through
 * setPluginList (package, size and, when its installed APK exists, its MD5). It also holds the
 * host version code and a device env block of CPU and storage figures. The task acts as its own
 * result parser, so parse runs parseData on the action data picked out by the base class, and
 * parseData builds one PluginInfo per item through parsePlugin.
 */
package com.baidu.searchbox.plugins.action;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.ma.Util;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.net.ResponseEnvelope;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.plugins.kernels.info.PluginInfo;
import com.baidu.searchbox.util.ProcCpuInfo;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the plugin list and parses the reply itself. Because ActionResultParser is implemented raw,
 * parse returns Object and delegates to parseData.
 */
public class PluginListActionTask extends ActionBaseTask<PluginListData> implements ActionResultParser {
    private static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private ProcCpuInfo deviceInfo;
    private boolean forceUpdate = false;
    /**
     * Set through setPluginList; it is read only when getParams runs, so it must be set before
     * execute or executeSync.
     */
    private List<PluginInfo> mPluginList;
    /**
     * The list version the caller already has, sent as pluginlist_v.
     */
    private int version;

    @Override
    public Object parse(ResponseEnvelope baseData, NetResponse actionData) {
        return parseData(baseData, actionData);
    }

    public PluginListActionTask(int version, boolean forceUpdate) {
        super("publicsrv", "pluginlist");
        this.version = version;
        this.forceUpdate = forceUpdate;
    }

    @Override
    protected String buildUrl(String action, String type) {
        // The action is not used; for type "pluginlist" the URL is the public service URL followed
        // by "&type=pluginlist". This runs from the base constructor, before version and
        // forceUpdate are set, and reads neither.
        return SearchBoxConfig.getPublicSrvUrl() + "&type=" + type;
    }

    @Override
    protected List<RequestParam<?>> getParams() {
        // Two params: "version" with e.g. {"pluginlist_v":"3"} for version 3, and "data" with the
        // object from buildDataParams.
        List<RequestParam<?>> params = new ArrayList(1);
        params.add(new RequestParam("version", buildVersionParams()));
        params.add(new RequestParam("data", buildDataParams()));
        return params;
    }

    @Override
    protected ActionResultParser<PluginListData> getResponseParser() {
        return this;
    }

    private String buildVersionParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("pluginlist_v", String.valueOf(this.version));
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    private String buildDataParams() {
        JSONObject json = new JSONObject();
        try {
            json.put("channel", "1");
            // The force key is added only when forceUpdate is true; otherwise it is absent rather
            // than "0".
            if (this.forceUpdate) {
                json.put("force", "1");
            }
            // With no list set, the items key is left out entirely; an empty list sends an empty
            // array.
            if (this.mPluginList != null) {
                JSONArray array = new JSONArray();
                for (PluginInfo info : this.mPluginList) {
                    if (info != null) {
                        JSONObject obj = new JSONObject();
                        obj.put("pkg", info.getPackageName());
                        // update_v carries the plugin's file size, the same field parsePlugin
                        // fills from the reply's update_v.
                        obj.put("update_v", String.valueOf(info.getFileSize()));
                        String path = Util.getInstalledApkPath(SearchBoxApp.getAppContext(), info.getId());
                        File apk = new File(path);
                        // The MD5 is hashed from the installed APK file while run builds the
                        // params, and it is sent only when the file exists.
                        if (apk.exists()) {
                            String md5 = Md5Utils.toMd5(apk, false);
                            if (DEBUG) {
                                Log.v("PluginListActionTask", "PluginListActionTask plugin:" + info.getId() + " md5:" + md5);
                            }
                            obj.put("md5", md5);
                        }
                        array.put(obj);
                    }
                }
                json.put("items", array);
            }
            String vc = Utility.getVersionCode(SearchBoxApp.getAppContext());
            if (!TextUtils.isEmpty(vc)) {
                json.put("host_versioncode", vc);
            }
            JSONObject env = new JSONObject();
            env.put("cpu_model", getCpuModel());
            env.put("cpu_feature", getCpuFeature());
            env.put("free_space", getFreeSpace());
            env.put("whole_space", getWholeSpace());
            json.put("env", env);
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    private String getCpuModel() {
        return getDeviceInfo().processors;
    }

    private String getCpuFeature() {
        return getDeviceInfo().features;
    }

    private ProcCpuInfo getDeviceInfo() {
        // ProcCpuInfo is fetched once and reused for both CPU fields.
        if (this.deviceInfo == null) {
            this.deviceInfo = ProcCpuInfo.getInstance();
        }
        return this.deviceInfo;
    }

    // Sizes are reported in megabytes
    private String getFreeSpace() {
        // 1048576 is 1024*1024, so bytes become whole megabytes rounded down, e.g. 3221225472
        // bytes gives "3072"; a negative result is sent as Integer.MAX_VALUE.
        long free = StorageUtils.getDataAvailableBytes() / 1048576L;
        return free < 0 ? String.valueOf(Integer.MAX_VALUE) : String.valueOf(free);
    }

    private String getWholeSpace() {
        long whole = StorageUtils.getDataTotalBytes() / 1048576L;
        // Uses the same conversion and negative fallback as getFreeSpace, applied to total data
        // storage.
        return whole < 0 ? String.valueOf(Integer.MAX_VALUE) : String.valueOf(whole);
    }

    public void setPluginList(List<PluginInfo> list) {
        this.mPluginList = list;
    }

    /**
     * Returns null when either argument is null, when the action data does not hold exactly one
     * object, when that object is null, or when the version or items array cannot be read. A
     * version that is not a base-10 integer, such as "3a", throws NumberFormatException and also
     * gives null.
     */
    public PluginListData parseData(ResponseEnvelope baseData, NetResponse actionData) {
        if (baseData == null || actionData == null) {
            return null;
        }
        if (DEBUG) {
            Log.d("PluginListActionTask", "parseData baseData: " + baseData.toString());
            Log.d("PluginListActionTask", "parseData actionData: " + actionData.toString());
        }
        PluginListData data = null;
        List<JSONObject> objects = actionData.getDataList();
        if (objects != null && objects.size() == 1) {
            JSONObject obj = (JSONObject) objects.get(0);
            if (obj != null) {
                try {
                    int ver = Integer.valueOf(obj.getString("version")).intValue();
                    JSONArray jsonArray = obj.getJSONArray("items");
                    data = new PluginListData(ver);
                    List<PluginInfo> pluginList = new ArrayList();
                    // Items that parsePlugin rejects are skipped, so the result can hold fewer
                    // plugins than the array; an empty items array gives data with an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // The list built so far is passed in so duplicates can be detected; for
                        // items with packages a, b, a the result is a, b.
                        PluginInfo info = parsePlugin(pluginList, jsonObject);
                        if (info != null) {
                            pluginList.add(info);
                        } else if (DEBUG) {
                            Log.e("PluginListActionTask", "PluginListActionTask parseData jsonObject:" + jsonObject + " exception.");
                        }
                    }
                    data.setPluginList(pluginList);
                } catch (JSONException | NumberFormatException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                    return null;
                }
            }
        }
        return data;
    }

    /**
     * Reads each field with a default when its key is missing, so only a missing "pkg" key throws
     * JSONException, which leaves info null and returns null. The JSON key, not the local variable
     * name, shows what each value is: for example the "version" key fills strInstallTime and then
     * setInstallTime.
     */
    private PluginInfo parsePlugin(List<PluginInfo> list, JSONObject obj) {
        PluginInfo info = null;
        try {
            String name;
            String pkg = obj.getString("pkg");
            String strName = obj.optString("name", "");
            String strDesc = obj.optString("description", "");
            String strInstalled = obj.optString("accessable", "1");
            String strIconUrl = obj.optString("icon_normal", "");
            String strDownloadUrl = obj.optString("download_url", "");
            String strRemovable = obj.optString("removable", "1");
            String strInstallTime = obj.optString("version", "0");
            String strExpireTime = obj.optString("min_v", "0");
            String strSignature = obj.optString("signature", "");
            JSONObject joDisplayname = obj.optJSONObject("behavior");
            if (joDisplayname != null) {
                name = joDisplayname.toString();
            } else {
                name = "";
            }
            String strVisible = obj.optString("visible", "1");
            String strCmdList = obj.optString("cmd_list", "");
            String strFileMd5 = obj.optString("disable", "");
            String strFileSize = obj.optString("update_v", "0");
            String strInstallTip = obj.optString("install_tip", "");
            String sourceurl = obj.optString("md5", "");
            String strCategory = obj.optString("invoke_methods", "");
            String strPath = obj.optString("dependence", "");
            String hidden = obj.optString("is_new", "0");
            String maxcache = obj.optString("max_cache", String.valueOf(10));
            String patchUrl = obj.optString("patch_url", "");
            String patchMd5 = obj.optString("patch_md5", "");
            String apksize = obj.optString("apk_size", "");
            String whitelist = obj.optString("card_whitelist", "");
            String isEnabled = obj.optString("realtime_upload", "1");
            String strAppid = obj.optString("zhida_ids", "");
            String strForce = obj.optString("force", "0");
            // An empty pkg, version or update_v value rejects the item before any PluginInfo is
            // built.
            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(strInstallTime) || TextUtils.isEmpty(strFileSize)) {
                return null;
            }
            info = new PluginInfo(getContext(), pkg, strName, strDesc);
            // visible and realtime_upload default to true and only the exact string "0" turns them
            // off, while accessable, removable, is_new and force are true only for the exact
            // string "1".
            info.setInstalled("1".equals(strInstalled));
            info.setIconUrl(strIconUrl);
            info.setDownloadUrl(strDownloadUrl);
            info.setRemovable("1".equals(strRemovable));
            // Long.valueOf throws NumberFormatException for a non-numeric or empty value, e.g.
            // "min_v":"", and the whole item is then rejected.
            info.setInstallTime(Long.valueOf(strInstallTime));
            info.setExpireTime(Long.valueOf(strExpireTime));
            info.setSignature(strSignature);
            info.setDisplayName(name);
            info.setVisible(!"0".equals(strVisible));
            info.setFileSize(Long.valueOf(strFileSize));
            info.setInstallTip(strInstallTip);
            info.setFileMd5(strFileMd5);
            info.hidden = "1".equals(hidden);
            info.setLocalPath(strCmdList);
            info.setSourceUrl(sourceurl);
            info.setCategory(strCategory);
            info.setPluginPath(strPath);
            // max_cache defaults to "10"; a non-integer value rejects the item.
            info.maxCache = Integer.valueOf(maxcache);
            info.patchUrl = patchUrl;
            info.patchMd5 = patchMd5;
            info.setAuthor(apksize);
            info.setDescription(whitelist);
            info.setEnabled(!"0".equals(isEnabled));
            info.setChannel(strAppid);
            info.force = "1".equals(strForce);
            // A package already in the list is rejected as a duplicate
            for (PluginInfo pi : list) {
                if (pi != null && TextUtils.equals(pkg, pi.getPackageName())) {
                    return null;
                }
            }
        } catch (JSONException e3) {
            if (DEBUG) {
                e3.printStackTrace();
            }
        } catch (NumberFormatException e4) {
            if (DEBUG) {
                e4.printStackTrace();
            }
            return null;
        }
        return info;
    }
}
