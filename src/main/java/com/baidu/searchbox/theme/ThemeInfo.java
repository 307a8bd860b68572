/*
 * Holds one theme's parts: a time-scheduled background, a logo, a search-box image and a camera
 * button with normal and highlight images. They are built either from the theme's JSON config or
 * from a stored protobuf entity, and are converted back into protobuf builders that embed the
 * image bytes. Every image path is made relative to the theme by resolvePath and read under
 * ThemeDirectory's root. validate checks the parts against the files on disk and, for the
 * background, picks the item whose time range covers now; loadDrawable then shows that item,
 * reusing any image validate(true) already decoded.
 */
package com.baidu.searchbox.theme;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.storage.ThemeFiles.ThemeDirectory;
import com.baidu.searchbox.theme.storage.ThemeUtils;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * this class holds the theme info read from the theme config.
 *
 */
public class ThemeInfo implements Serializable{
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    private String themeKey;            //主题名

    private BgInfo bgInfo;          //主题背景数据
    private LogoInfo logoInfo;      //主题logo数据
    private SboxInfo sboxInfo;
    private CameraInfo cameraInfo;


    /**
     * The JSON keys "bg", "logo", "sbox" and "camera" map to the four parts; a key that is absent
     * leaves that part null.
     */
    public ThemeInfo(String key, JSONObject json) {
        this.themeKey = key;
        if (json != null) {
            if (json.has("bg")) {
                bgInfo = new BgInfo(json.optJSONObject("bg"));
            }
            if (json.has("logo")) {
                logoInfo = new LogoInfo(json.optJSONObject("logo"));
            }
            if (json.has("sbox")) {
                sboxInfo = new SboxInfo(json.optJSONObject("sbox"));
            }
            if (json.has("camera")) {
                cameraInfo = new CameraInfo(json.optJSONObject("camera"));
            }
        }
    }

    /**
     * The background part is built from extra, the logo from background, the search box from
     * preview and the camera from state. The background part is always created, while the others
     * stay null when their field is absent.
     */
    public ThemeInfo (String key, ThemeProto.ThemeEntityProto proto) {
        this.themeKey = key;
        bgInfo = new BgInfo(proto.getExtra());
        if(proto.hasBackground()){
            logoInfo = new LogoInfo(proto.getBackground());
        }
        if(proto.hasPreview()){
            sboxInfo = new SboxInfo(proto.getPreview());
        }
        if(proto.hasState()){
            cameraInfo = new CameraInfo(proto.getState());
        }
    }

    public BgInfo getBgInfo() {
        return bgInfo;
    }
    
    public LogoInfo getLogoInfo(){
        return logoInfo;
    }

    /**
     * Returns null when there is no logo. Null strings become empty, and the image bytes are
     * attached only when reading the file yields at least one byte, so a missing file still gives
     * a builder carrying just the names.
     */
    public ThemeProto.ThemeBackgroundProto.ThemeBackgroundProtoBuilder toLogoProto(){
        ThemeProto.ThemeBackgroundProto.ThemeBackgroundProtoBuilder proto = null;
        LogoInfo logoInfo = getLogoInfo();
        if(logoInfo != null){
            proto = ThemeProto.ThemeBackgroundProto.newBuilder();
            proto.setCommand(ThemeUtils.nullToEmpty(logoInfo.command));
            proto.setFile(ThemeUtils.nullToEmpty(logoInfo.url));
            // The path is built from the file name already stored in the builder.
            String logoPath = ThemeDirectory.getThemeDirectory() + resolvePath(proto.getFile());
            byte[] data = ThemeUtils.getBytes(logoPath);
            if(data != null && data.length > 0){
                proto.setBytes(ByteString.copyFrom(data));
            }
        }
        return proto;
    }

    /**
     * Returns null without a search-box part; otherwise it holds the file name and, when the file
     * reads as non-empty, its bytes.
     */
    public ThemeProto.ThemePreviewProto.ThemePreviewProtoBuilder toSboxProto() {
        ThemeProto.ThemePreviewProto.ThemePreviewProtoBuilder proto = null;
        if(sboxInfo != null){
            proto = ThemeProto.ThemePreviewProto.newBuilder();
            proto.setFile(ThemeUtils.nullToEmpty(sboxInfo.url));
            String sboxPath = ThemeDirectory.getThemeDirectory() + resolvePath(sboxInfo.url);
            byte[] data = ThemeUtils.getBytes(sboxPath);
            if(data != null && data.length > 0){
                proto.setBytes(ByteString.copyFrom(data));
            }
        }
        return proto;
    }

    public ThemeProto.ThemeStateProto.ThemeStateProtoBuilder toCameraProto() {
        ThemeProto.ThemeStateProto.ThemeStateProtoBuilder proto = null;
        if(cameraInfo != null){
            proto = ThemeProto.ThemeStateProto.newBuilder();
            proto.setNormalFile(ThemeUtils.nullToEmpty(cameraInfo.normalFile));
            proto.setHighlightFile(ThemeUtils.nullToEmpty(cameraInfo.highlightFile));

            String normalPath = ThemeDirectory.getThemeDirectory() + resolvePath(cameraInfo.normalFile);
            String highlightPath = ThemeDirectory.getThemeDirectory() + resolvePath(cameraInfo.highlightFile);
            byte[] data = ThemeUtils.getBytes(normalPath);
            byte[] hdata = ThemeUtils.getBytes(highlightPath);
            // The two byte arrays are attached together or not at all: if either image is missing
            // or empty, the builder carries only the two file names.
            if(data != null && data.length > 0 && hdata != null && hdata.length > 0){
                proto.setNormalBytes(ByteString.copyFrom(data));
                proto.setHighlightBytes(ByteString.copyFrom(hdata));
            }
        }
        return proto;
    }

    /**
     * Returns null without a background part. Each item becomes an item proto in list order, with
     * null fields sent as empty strings. The command is always set, so an empty item list gives a
     * builder holding only the command.
     */
    public ThemeProto.ThemeExtraProto.ThemeExtraProtoBuilder toBgProto() {
        ThemeProto.ThemeExtraProto.ThemeExtraProtoBuilder proto = null;
        if(bgInfo != null){
            proto = ThemeProto.ThemeExtraProto.newBuilder();
            if(bgInfo.items != null && bgInfo.items.size() > 0){
                for(int i=0; i < bgInfo.items.size(); i++){
                    BgInfo.BgItem bgItem = bgInfo.items.get(i);
                    ThemeProto.ThemeBgItemProto.ThemeBgItemProtoBuilder itemProto = ThemeProto.ThemeBgItemProto.newBuilder();
                    itemProto.setFile(ThemeUtils.nullToEmpty(bgItem.file));
                    itemProto.setStart(ThemeUtils.nullToEmpty(bgItem.start));
                    itemProto.setEnd(ThemeUtils.nullToEmpty(bgItem.end));
                    proto.addItem(itemProto);
                }
            }
            proto.setCommand(ThemeUtils.nullToEmpty(bgInfo.command));
        }
        return proto;
    }

    /**
     * check if the themeInfo is validate.
     * @return true if one of the four elements is validate; a missing logo or bg counts as validate
     */
    public boolean validate(boolean needCheckImage) {
        // All four checks run before the OR, so BgInfo.validate still updates its current item
        // even when the logo already passes. Because of the defaults, a theme with neither logo
        // nor background passes even when the search box and camera are absent too.
        boolean logo = logoInfo != null ? logoInfo.validate(needCheckImage) : true;
        boolean bg = bgInfo != null  ? bgInfo.validate(needCheckImage) : true;
        boolean sbox = sboxInfo != null ? sboxInfo.validate(needCheckImage) : false;
        boolean camera = cameraInfo != null ? cameraInfo.validate(needCheckImage) : false;
        return logo || bg || sbox || camera;
    }

    /**
     * With key "spring" and path "bg.png" this gives "spring/bg.png" on Android, and a null path
     * gives "spring/null". Existence checks prepend ThemeDirectory.getThemeDirectory(), while the
     * ThemeUtils decode calls take this relative form.
     */
    public String resolvePath(String path){
        return themeKey + File.separator + path;
    }

    @Override
    public String toString() {
        return "mThemeKey:" + themeKey + ", mBgInfo:" + bgInfo;
    }

    /**
     * theme background info class
     */
    public class BgInfo {
        public ArrayList<BgItem> items;  //背景动态信息
        /**
         * The item last chosen by validate or loadDrawable; toString, getRangeKey and isUpdate
         * read it. Nothing here resets it, so it stays set after its time range has passed.
         */
        private BgItem current = null;
        public String command;

        /**
         * Items keep proto order; with zero items the list stays null, which the other methods
         * treat as no schedule.
         */
        public BgInfo(ThemeProto.ThemeExtraProto proto) {
            if(proto != null){
                int count = proto.getItemCount();
                if(count > 0){
                    items = new ArrayList(count);
                    for(int i = 0; i < count; i++){
                        ThemeProto.ThemeBgItemProto itemProto = proto.getItem(i);
                        BgItem item = new BgItem(itemProto);
                        items.add(item);
                    }
                }
                command = proto.getCommand();
            }
        }

        /**
         * Entries of "files" become items in order, and an empty or missing array leaves items
         * null. An entry that is not an object gives an item with all fields null, which is never
         * in range.
         */
        public BgInfo(JSONObject json) {
            if (json != null) {
                if (json.has("command")) {
                    command = json.optString("command");
                }
                if (json.has("files")) {
                    JSONArray array = json.optJSONArray("files");
                    if (array != null && array.length() > 0) {
                        items = new ArrayList<BgItem>();
                        for (int i = 0; i < array.length(); i++){
                            items.add(new BgItem(array.optJSONObject(i)));
                        }
                    }
                }
            }
        }

        /**
         * True when the first in-range item is not the current one, meaning loadDrawable would
         * switch images. False when no item is in range or that item is already current; later
         * items that also match are ignored.
         */
        public boolean isUpdate(){
            if(items != null) {
                for (int i = 0; i < items.size(); i++) {
                    BgItem item = items.get(i);
                    if (item.isInRange()) {
                        return item != current;
                    }
                }
            }
            return false;
        }

        /**
         * @return the current bg item's description, or an empty string if there is none.
         */
        public String toString(){
            return current != null ?current.toString() : "";
        }

        /**
         * get the time range key of the current bg item.
         * @return "start_end", or an empty string if there is no current item.
         */
        public String getRangeKey(){
            // With start "100" and end "200" this returns "100_200".
            return current != null ? current.start + "_" +current.end : "";
        }

        /**
         * Only the first in-range item is considered, and it is decoded when it differs from
         * current or has no drawable yet. If decoding fails, current stays as before and its old drawable is returned.
         * Returns null until some item has loaded.
         */
        public Drawable loadDrawable(){
            // When no item is in range the loop changes nothing, and the previously current
            // drawable is returned.
            if(items != null) {
                for (int i = 0; i < items.size(); i++) {
                    BgItem item = items.get(i);
                    if (item.isInRange()) {
                        // If validate(true) already made this item current, its decoded drawable
                        // is reused here without decoding again. After validate(false) that
                        // drawable is still null, so it is decoded here.
                        if (item != current || item.drawable == null) {
                            Drawable bg = ThemeUtils.getDrawable(resolvePath(item.file));
                            if (bg != null) {
                                current = item;
                                current.drawable = bg;
                            }
                        }
                        break;
                    }
                }
            }
            return current != null ? current.drawable : null;
        }

        /**
         * check if the info is valid
         * @return true if succeed.
         */
        public boolean validate(boolean needCheckImage) {
            // valid stays 0 when no item is in range, becomes 1 when the first in-range item
            // passes and -1 when it fails. Only -1 makes the result false, so an empty schedule,
            // or one whose ranges all lie elsewhere, still validates.
            int valid = 0;
            if(items != null && items.size() > 0){
                for(int i=0; i < items.size(); i++){
                    BgItem item = items.get(i);
                    if(item.isInRange()){
                        boolean isValid = item.validate(needCheckImage);
                        valid = isValid ? 1 : -1;
                        if(isValid){
                            // Only a passing item becomes current, so a failed check leaves the
                            // previous choice in place for loadDrawable.
                            current = item;
                        }
                        break;
                    }
                }
            }
            boolean finalValid = valid >= 0;
            if (DEBUG) {
                Log.v("ThemeInnerInfo", "ThemeInnerInfo validate: "+finalValid);
            }
            return finalValid;
        }

        class BgItem{
            public String file;
            public String start;
            public String end;
            /**
             * The decoded image. validate(true) or BgInfo.loadDrawable fills it, and loadDrawable
             * reuses it while the item stays current.
             */
            public Drawable drawable;

            /**
             * Scratch values rewritten by each isInRange call and compared against
             * ThemeUtils.getCurrentTimeSeconds().
             */
            public long startTime = 0L;
            public long endTime = 0L;
            public long now =0L;

            public BgItem(ThemeProto.ThemeBgItemProto proto){
                if(proto != null) {
                    this.file = proto.getFile();
                    this.start = proto.getStart();
                    this.end = proto.getEnd();
                }
            }

            public BgItem(JSONObject json){
                if(json != null){
                    if(json.has("file")){
                        file = json.optString("file");
                    }
                    if(json.has("start")){
                        start = json.optString("start");
                    }
                    if(json.has("end")){
                        end = json.optString("end");
                    }
                }
            }

            public boolean isInRange(){
                boolean result = false;
                // An item with both bounds empty is never in range. Parsing stops at the first
                // bound that fails, including a null one when only the other is set, so that field
                // and any after it keep the previous call's values, 0 at first.
                if(!TextUtils.isEmpty(start) || !TextUtils.isEmpty(end)) {
                    try {
                        startTime = Long.valueOf(start);
                        endTime = Long.valueOf(end);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // A reversed range never matches, and both ends are exclusive: with start 100
                    // and end 200, now 150 matches but now 100 or 200 does not.
                    if (startTime <= endTime) {
                        now = ThemeUtils.getCurrentTimeSeconds();
                        if (startTime < now && now < endTime) {
                            result = true;
                        }
                    }
                }
                return result;
            }

            /**
             * check if the item is valid
             * @return true if succeed.
             */
            public boolean validate(boolean needCheckImage) {
                // The name must be non-empty, and the file must exist under the theme directory.
                boolean result = !TextUtils.isEmpty(file);

                // check the file is exists.
                if(result) {
                    result
                        = result && new File(ThemeDirectory.getThemeDirectory() + resolvePath(file)).exists();
                }

                // The decode runs even when the name or existence check already failed. A
                // successful decode is kept in drawable for loadDrawable. A failed one is reported
                // through StatisticsHelper with the relative path and this item's description.
                if(needCheckImage) {
                    long count = System.currentTimeMillis();
                    // This local holds only the relative path and hides BgInfo.current inside this
                    // block.
                    String current = resolvePath(file);
                    Drawable checkDrawable = ThemeUtils.getDrawable(current);
                    if(checkDrawable != null) {
                        drawable = checkDrawable;
                        if (DEBUG) {
                            Log.v("ThemeInnerInfo", "ThemeInnerInfo isValid decode currentBgItem:" + BgItem.this);
                        }
                    } else {
                        ArrayList<String> logs = new ArrayList<>();
                        logs.add(current);
                        logs.add(BgItem.this.toString());
                        StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010165", logs);
                    }
                    if (DEBUG) {
                        Log.v("ThemeInnerInfo", "ThemeInnerInfo bgDrawable decode cost time:" + (System.currentTimeMillis() - count));
                    }
                    // With image checking on, the item passes only if its file exists and also
                    // decodes.
                    result = result && checkDrawable != null;
                }
                if (DEBUG) {
                    Log.v("ThemeInnerInfo", "ThemeInnerInfo validate:"+result);
                }
                return result;
            }

            /**
             * @return the item's file and time range.
             */
            public String toString(){
                StringBuilder bgItem = new StringBuilder();
                return bgItem.append("file:").append(file).append(", ").append("start:").append(start).append(", ").append("end:").append(end).toString();
            }
        }
    }

    /**
     * theme logo info class
     */
    public class LogoInfo {
        public String url;  //logo地址
        public String command;

        public LogoInfo(ThemeProto.ThemeBackgroundProto proto) {
            if(proto != null){
                this.url = proto.getFile();
                this.command = proto.getCommand();
            }
        }

        /**
         * Absent keys leave url or command null, and validate then fails on the missing file name.
         */
        public LogoInfo(JSONObject json) {
            if (json != null) {
                if (json.has("file")) {
                    url = json.optString("file");
                }
                if(json.has("command")){
                    command = json.optString("command");
                }
            }
        }

        /**
         * check if the info is valid
         * @return true if succeed.
         */
        public boolean validate(boolean needCheckImage) {
            // Passes when url is set, the file exists under the theme directory and, if
            // needCheckImage is set, ThemeUtils.isValidImage accepts the relative path. Unlike the
            // background, nothing decoded is kept.
            boolean result = !TextUtils.isEmpty(url);

            // check the file is exists.
            if(result) {
                result = result && new File(ThemeDirectory.getThemeDirectory() + resolvePath(url)).exists();
            }

            if(needCheckImage){
                // check the local resource is a valid image.
                result = result && ThemeUtils.isValidImage(resolvePath(url));
            }

            return result;
        }
    }

    /**
     * theme sbox info class
     */
    public class SboxInfo {
        public String url;
        public SboxInfo(ThemeProto.ThemePreviewProto proto) {
            if(proto != null){
                url = proto.getFile();
            }
        }
        public SboxInfo(JSONObject json) {
            if(json == null) return;
            if (json.has("file")) {
                url = json.optString("file");
            }
        }

        /**
         * check if the info is valid
         * @return true if succeed.
         */
        public boolean validate(boolean needCheckImage) {
            // Runs the same three checks as the logo, on url.
            boolean result = !TextUtils.isEmpty(url);

            // check the file is exists.
            if(result) {
                result = result && new File(ThemeDirectory.getThemeDirectory() + resolvePath(url)).exists();
            }

            if(needCheckImage){
                // check the local resource is a valid image.
                result = result && ThemeUtils.isValidImage(resolvePath(url));
            }

            return result;
        }
    }

    /**
     * the camera button info
     */
    public class CameraInfo {
        public String normalFile; //no hot
        public String highlightFile; //hot
        public CameraInfo(ThemeProto.ThemeStateProto proto) {
            if(proto != null){
                normalFile = proto.getNormalFile();
                highlightFile = proto.getHighlightFile();
            }
        }
        /**
         * The JSON keys "n_file" and "h_file" hold the normal and highlight images.
         */
        public CameraInfo(JSONObject json) {
            if(json == null) return;
            if (json.has("n_file")) {
                normalFile = json.optString("n_file");
            }
            if (json.has("h_file")) {
                highlightFile = json.optString("h_file");
            }
        }

        /**
         * check if the info is valid
         * @return true if succeed.
         */
        public boolean validate(boolean needCheckImage) {
            // Both images are required: one missing name, missing file or rejected image fails the
            // whole camera part.
            boolean result = !TextUtils.isEmpty(normalFile) && !TextUtils.isEmpty(highlightFile);

            if(result) {
                // check the file is exists.
                result = result && new File(ThemeDirectory.getThemeDirectory() + resolvePath(normalFile)).exists();
                result = result && new File(ThemeDirectory.getThemeDirectory() + resolvePath(highlightFile)).exists();
            }

            if(needCheckImage){
                // check the local resources are valid images.
                result = result && ThemeUtils.isValidImage(resolvePath(normalFile)) && ThemeUtils.isValidImage(resolvePath(highlightFile));
            }
            return result;
        }
    }

}
