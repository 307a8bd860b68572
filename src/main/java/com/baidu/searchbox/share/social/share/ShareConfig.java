/*
 * Holds the sharing channel settings as a process-wide singleton: a supported and an excluded
 * MediaType list plus a list of package-name strings, filled from the JSON config when the
 * instance is first created. getInstance builds the instance and then calls loadConfig once, and
 * parseConfig is the BaseConfig hook that turns the JSON arrays into those lists. release empties
 * the three lists and the inherited config maps and drops the instance, so the next getInstance
 * starts over and loads the config again.
 */
package com.baidu.searchbox.share.social.share;

import android.content.Context;

import com.baidu.searchbox.share.social.core.BaseConfig;
import com.baidu.searchbox.share.social.core.MediaType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 渠道分享配置
 */
public class ShareConfig extends BaseConfig {

    private static ShareConfig instance;

    private ShareConfig(Context context) {
        super(context);
    }

    /**
     * Not synchronized, so creation and loadConfig run on whichever thread first finds instance
     * null. loadConfig is called only after the constructor returns, so the list field
     * initializers below have already run when parseConfig fills them.
     */
    public static ShareConfig getInstance(Context context) {
        if (instance == null) {
            instance = new ShareConfig(context);
            instance.loadConfig();
        }
        return instance;
    }

    private List<MediaType> supportedMedias = new ArrayList<MediaType>();

    private List<MediaType> excludedMedias=new ArrayList<MediaType>();

    private List<String> noSupportedPackages = new ArrayList<String>();

    private boolean debug = false;

    public boolean isDebug() {
        return debug;
    }

    /**
     * 设置支持的渠道list
     *
     * @param mediaTypes
     */
    public void setSupportedMedias(List<MediaType> mediaTypes) {
        // Stores the caller's list itself, not a copy, so removeSupportedMedia and release later
        // change that same list.
        supportedMedias = mediaTypes;
    }

    public List<MediaType> getSupportedMedias() {
        return supportedMedias;
    }

    /**
     * 获取排除的渠道list
     *
     * @return 排除的渠道list
     */
    public List<MediaType> getExcludedMedias() {
        return excludedMedias;
    }

    /**
     * Returns true only when the media was present and has been removed; a null list or an absent
     * media leaves everything unchanged and returns false.
     */
    public boolean removeSupportedMedia(MediaType mediaType) {
        if (supportedMedias != null && supportedMedias.contains(mediaType)) {
            supportedMedias.remove(mediaType);
            return true;
        }
        return false;
    }

    public List<String> getNoSupportedPackages() {
        return noSupportedPackages;
    }

    /**
     * Overrides the BaseConfig hook that names the config resource to read, given as a relative
     * path.
     */
    @Override
    protected String getConfigPath() {
        return "social/share/config.json";
    }

    @Override
    protected void parseConfig(JSONObject config) {
        JSONArray mediaArray = null;
        mediaArray = config.optJSONArray("supported_medias");
        // The three keys are handled the same way. A non-empty array replaces the list with a
        // fresh one, while a missing or empty array keeps the current list, which starts out
        // empty. Entries whose conversion throws are skipped, so a three-entry array whose middle
        // entry fails gives a two-item list.
        if (mediaArray != null) {
            int len = mediaArray.length();
            if (len > 0) {
                supportedMedias = new ArrayList<MediaType>();
            }
            for (int i = 0; i < len; i++) {
                try {
                    MediaType mediaType = MediaType.fromString(mediaArray.optString(i));
                    supportedMedias.add(mediaType);
                } catch (Exception ignored) {
                }
            }
        }
        mediaArray = config.optJSONArray("excluded_medias");
        if (mediaArray != null) {
            int len = mediaArray.length();
            if (len > 0) {
                excludedMedias = new ArrayList<MediaType>();
            }
            for (int i = 0; i < len; i++) {
                try {
                    MediaType mediaType = MediaType.fromString(mediaArray.optString(i));
                    excludedMedias.add(mediaType);
                } catch (Exception ignored) {
                }
            }
        }

        mediaArray = config.optJSONArray("no_supported_packages_in_others");
        if (mediaArray != null) {
            int len = mediaArray.length();
            if (len > 0) {
                noSupportedPackages = new ArrayList<String>();
            }
            for (int i = 0; i < len; i++) {
                try {
                    noSupportedPackages.add(mediaArray.optString(i));
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Also clears the inherited mConfigItems and mConfigValues and drops the stored Context
     * reference before forgetting the instance.
     */
    public static void release() {
        if (instance != null) {
            instance.excludedMedias.clear();
            instance.mConfigItems.clear();

            instance.noSupportedPackages.clear();
            instance.mConfigValues.clear();
            instance.supportedMedias.clear();

            instance.mContext = null;
            instance=null;
        }
    }
}
