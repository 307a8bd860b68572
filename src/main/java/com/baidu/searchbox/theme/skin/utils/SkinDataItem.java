/*
 * Mutable holder for one skin entry, filled by SkinDataParser.parseSkinDataItem from server or
 * cache JSON and accepted only if SkinDataParser.isValidItem passes. toJSONObject writes it back
 * in the shape the cache file uses, and SkinDataParser.convertToThemeItem turns it into a
 * ThemeDataEntity. The two enums let callers track per-item image loading and apply progress.
 */
package com.baidu.searchbox.theme.skin.utils;

import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.SearchBoxApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SkinDataItem {

    /**
     * Progress of applying this skin; a new item starts as NOTAPPLY.
     */
    public enum ApplyStatus {
        NOTAPPLY,
        APPLYING,
        APPLIED
    }

    /**
     * Progress of loading the item's image; a new item starts as NOTLOAD.
     */
    public enum ImageStatus {
        NOTLOAD,
        LOADED,
        LOADFAIL
    }

    private String id;
    private String categoryId;
    private String author;
    private String abc;
    private String time;
    private String thumbnail;
    private String sum;
    private String packet;
    private String layerColor;
    /**
     * Background description; isValidItem rejects an item whose bg is null, while logo, sbox and
     * camera may be absent.
     */
    private JSONObject bg;
    private JSONObject logo;
    private JSONObject sbox;
    private JSONObject camera;
    /**
     * Whether the skin may only be used after logging in; it stays "1" (login required) unless the
     * parsed JSON says otherwise.
     */
    private String needLogin = "1";//是否需要登录才能用

    /**
     * Copied as-is into ThemeDataEntity.realTjFlag and ThemeDataEntity.key by convertToThemeItem.
     */
    public String realTj = "0";
    public String key;

    private ImageStatus imageStatus = ImageStatus.NOTLOAD;

    private ApplyStatus applyStatus = ApplyStatus.NOTAPPLY;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAbc() {
        return abc;
    }

    public void setAbc(String abc) {
        this.abc = abc;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getPacket() {
        return packet;
    }

    public void setPacket(String packet) {
        this.packet = packet;
    }

    public String getLayerColor() {
        return layerColor;
    }

    public void setLayerColor(String layerColor) {
        this.layerColor = layerColor;
    }

    public JSONObject getBg() {
        return bg;
    }

    public void setBg(JSONObject bg) {
        this.bg = bg;
    }

    public JSONObject getLogo() {
        return logo;
    }

    public void setLogo(JSONObject logo) {
        this.logo = logo;
    }

    public JSONObject getSbox() {
        return sbox;
    }

    public void setCamera(JSONObject camera) {
        this.camera = camera;
    }

    public JSONObject getCamera() {
        return camera;
    }

    public void setSbox(JSONObject sbox) {
        this.sbox = sbox;
    }

    public void setImageStatus(ImageStatus imageStatus) {
        this.imageStatus = imageStatus;
    }

    public ApplyStatus getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(ApplyStatus applyStatus) {
        this.applyStatus = applyStatus;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    /**
     * True only for the exact string "1"; "0", "" or null all give false.
     */
    public boolean isNeedLogin() {
        return TextUtils.equals(needLogin, "1");
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Keys match the ones parseSkinDataItem reads, so cached entries can be restored. realTj and
     * key are not written, so an item reloaded from the cache gets empty strings for them. A null
     * field is not stored under its key, following org.json put semantics.
     */
    public JSONObject toJSONObject() {
        JSONObject result = new JSONObject();
        try {
            result.put("id", id);
            result.put("author", author);
            result.put("abc", abc);
            result.put("time", time);
            result.put("thumbnail", thumbnail);
            result.put("category_id", categoryId);
            result.put("sum", sum);
            result.put("packet", packet);
            result.put("needlogin", needLogin);
            result.put("layer_color", layerColor);
            result.put("bg", bg);
            result.put("logo", logo);
            result.put("sbox", sbox);
            result.put("camera", camera);
        } catch (JSONException e) {
            // Logged only in debug builds; the partly filled object is still returned.
            if (SearchBoxApp.GLOBAL_DEBUG) {
                Log.e("SkinDataItem", e.getMessage());
            }
        }
        return result;
    }
}
