/*
 * Holds one theme record and moves it between network data, a protobuf file and decoded drawables.
 * A record is built in one of two ways. Network parsing uses the source constructor plus setters,
 * and save() then writes the fields to the .pb file that ThemeUtils resolves for the
 * source_version key. loadFrom() reads that file back through the private constructor, which
 * parses the proto and copies its fields. Image getters decode bytes from the loaded proto on
 * demand, and a per-instance lock serializes the file read and write.
 */
package com.baidu.searchbox.theme;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.net.NetData;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.storage.ThemeUtils;
import com.baidu.searchbox.ui.DrawableUtils;
import com.baidu.searchbox.util.FileUtils;
import com.baidu.searchbox.util.Utility;
import com.google.protobuf.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeDataEntity implements NetData.ResponseItem, Serializable {
    private static final boolean DEBUG = (SearchBoxApp.DEBUG & true);
    /**
     * End of the display period in epoch seconds, since it is compared with
     * currentTimeMillis()/1000; 0 means no bound in isInValidPeriod and never expired in
     * isExpired.
     */
    private long endTime;
    /**
     * Parsed theme detail, set by readEntity or setJsonDetail; while null, validate fails and the
     * picture, update and URL accessors return their empty defaults.
     */
    private ThemeInfo detail;
    /**
     * Cached preview decoded from the proto; stays null until a decode succeeds at 200px width or
     * more.
     */
    private Drawable preview;
    /**
     * Checksum from the server; it is also part of the zip path that deleteZip looks up.
     */
    private String checksum;
    private Drawable background;
    private String classicFlag;
    /**
     * Guards loadProto and writeEntity so a read and a write on the same instance cannot overlap.
     */
    private final Object lock;
    /**
     * Bare file name, not a path, because it is opened with openFileInput/openFileOutput; set only
     * by parseFileName or save, and deleteLocal refuses to run while it is empty.
     */
    private String mFileName;
    private String mTitle;
    private String mVersion;
    private String packetName;
    private long mStartTime;
    /**
     * Defaults to operate; a file-based record takes the file-name prefix before the first
     * underscore, and the value is the first half of every theme key.
     */
    private String source;
    /**
     * Proto read from disk; null for records built from the network, so their image getters return
     * null.
     */
    private ThemeProto.ThemeEntityProto entity;
    /**
     * "1" marks a forced update and "0" an optional one; any other value, including the default
     * "", is neither.
     */
    private String forceFlag;
    public String key;
    public String realTjFlag;

    /**
     * Starts as "1", but readEntity and parseResponse overwrite it, and a null or other value
     * makes this false.
     */
    public boolean isRealTj() {
        return TextUtils.equals(this.realTjFlag, "1");
    }

    /**
     * Used only by loadFrom; in debug builds a null file throws at once, while otherwise
     * parseFileName skips null and mFileName stays null.
     */
    private ThemeDataEntity(File pbFile) {
        this.forceFlag = "";
        this.mFileName = null;
        this.detail = null;
        this.lock = new Object();
        this.entity = null;
        this.source = "operate";
        this.background = null;
        this.preview = null;
        this.realTjFlag = "1";
        if (DEBUG && pbFile == null) {
            throw new RuntimeException("the pb file isn't exits.");
        }
        // Must run before loadProto, which opens mFileName, and before readEntity, whose theme key
        // depends on the source taken from the name.
        parseFileName(pbFile);
        this.entity = loadProto();
        // If the proto could not be read, every field keeps its default and detail stays null, so
        // validate returns false for this record.
        if (this.entity != null) {
            readEntity();
        }
    }

    /**
     * Starts a record with no proto and no file name; the caller fills it through setters before
     * save or apply.
     */
    public ThemeDataEntity(String source) {
        this.forceFlag = "";
        this.mFileName = null;
        this.detail = null;
        this.lock = new Object();
        this.entity = null;
        this.source = "operate";
        this.background = null;
        this.preview = null;
        this.realTjFlag = "1";
        this.source = source;
    }

    /**
     * Returns null when the file is missing, unreadable or too large to parse (OutOfMemoryError is
     * caught); every null result is reported as a statistics event.
     */
    private ThemeProto.ThemeEntityProto loadProto() {
        long start = System.currentTimeMillis();
        ThemeProto.ThemeEntityProto themeEntityProto = null;
        Context context = SearchBoxApp.getAppContext();
        synchronized (this.lock) {
            FileInputStream in = null;
            try {
                in = context.openFileInput(this.mFileName);
                themeEntityProto = ThemeProto.ThemeEntityProto.parseFrom(in);
            } catch (FileNotFoundException e) {
                if (DEBUG) {
                    Log.w("ThemeDataEntity", "Failed to load " + this.mFileName + " because of FileNotFoundException");
                }
            } catch (IOException e2) {
                if (DEBUG) {
                    Log.w("ThemeDataEntity", "Failed to load pb because of IOException.");
                }
            } catch (OutOfMemoryError e3) {
                if (DEBUG) {
                    Log.w("ThemeDataEntity", "Failed to load pb because of OutOfMemory.");
                }
            } finally {
                Utility.closeSafely(in);
            }
        }
        if (themeEntityProto == null) {
            StatisticsHelper.onEvent(SearchBoxApp.getAppContext(), "010167");
        }
        long end = System.currentTimeMillis();
        if (DEBUG) {
            Log.d("ThemeDataEntity", "ThemeDataEntity load ThemeDataEntity cost " + (end - start) + " ms.");
        }
        return themeEntityProto;
    }

    /**
     * For example operate_12.pb gives source operate. A name with no underscore makes substring(0,
     * -1) throw, and a leading underscore gives an empty prefix; in both cases the default source
     * is kept.
     */
    private void parseFileName(File file) {
        if (file != null) {
            this.mFileName = file.getName();
            String tempSource = null;
            try {
                tempSource = this.mFileName.substring(0, this.mFileName.indexOf("_"));
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (DEBUG) {
                    Log.e("ThemeDataEntity", "get source from filename fial name:" + this.mFileName);
                }
            }
            if (!TextUtils.isEmpty(tempSource)) {
                this.source = tempSource;
            }
        }
    }

    /**
     * Copies proto fields into the instance. If the start time parses but the end time does not,
     * the start is kept and endTime stays 0, which makes the period unbounded.
     */
    private void readEntity() {
        this.forceFlag = this.entity.getForceFlag();
        try {
            this.mStartTime = Long.parseLong(this.entity.getStartTime());
            this.endTime = Long.parseLong(this.entity.getEndTime());
        } catch (NumberFormatException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        this.mTitle = this.entity.getTitle();
        this.checksum = this.entity.getChecksum();
        this.packetName = this.entity.getPacketName();
        this.mVersion = this.entity.getVersion();
        this.realTjFlag = this.entity.getRealTjFlag();
        this.key = this.entity.getKey();
        this.classicFlag = this.entity.getClassicFlag();
        // Built last because getThemeKey needs both source and mVersion already set.
        this.detail = new ThemeInfo(getThemeKey(), this.entity);
    }

    public boolean isForceUpdate() {
        return TextUtils.equals(this.forceFlag, "1");
    }

    public boolean isOptionalUpdate() {
        return TextUtils.equals(this.forceFlag, "0");
    }

    /**
     * Preset records, for example version preset_1, pass validate without any field checks.
     */
    public boolean isPreset() {
        return !TextUtils.isEmpty(this.mVersion) && this.mVersion.startsWith("preset");
    }

    public boolean isAutoSkin() {
        return TextUtils.equals(this.source, "autoSkin");
    }

    public boolean isSkinCenter() {
        return TextUtils.equals(this.source, "skinCenter");
    }

    public String getSource() {
        return this.source;
    }

    /**
     * For example source operate and version 12 give operate_12; a null version is concatenated as
     * the text null.
     */
    public String getThemeKey() {
        return buildKey(this.source, this.mVersion);
    }

    /**
     * Returns the server-provided key field, which is separate from the source_version theme key.
     */
    public String getKey() {
        return this.key;
    }

    public static String buildKey(String source, String version) {
        return source + "_" + version;
    }

    /**
     * Splits at the first underscore, so operate_12 gives 12 and a_b_c gives b_c; an empty key,
     * one with no underscore, or one ending in the underscore gives "".
     */
    public static String extractSuffix(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        int idx = key.indexOf("_");
        if (idx == -1 || idx == key.length() - 1) {
            return "";
        }
        return key.substring(idx + 1);
    }

    /**
     * Creates the parent directory if needed, then records only the file name because writeEntity
     * opens it by name; returns the write result.
     */
    public boolean save() {
        File file = ThemeUtils.getAppFile(getThemeKey(), ".pb");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        this.mFileName = file.getName();
        if (DEBUG) {
            Log.i("ThemeDataEntity", "ThemeDataEntity store filepath:" + file.getName());
        }
        return writeEntity(buildEntityBuilder());
    }

    /**
     * Times are written as decimal strings so that readEntity can parse them back with
     * Long.parseLong. Each detail sub-builder fills the background, extra, preview or state slot
     * in that order, and a slot is left out when its builder is null.
     */
    private ThemeProto.ThemeEntityProto.ThemeEntityProtoBuilder buildEntityBuilder() {
        ThemeProto.ThemeEntityProto.ThemeEntityProtoBuilder builder = ThemeProto.ThemeEntityProto.newBuilder();
        builder.setStartTime(String.valueOf(this.mStartTime));
        builder.setEndTime(String.valueOf(this.endTime));
        builder.setTitle(ThemeUtils.nullToEmpty(this.mTitle));
        builder.setForceFlag(ThemeUtils.nullToEmpty(this.forceFlag));
        builder.setChecksum(ThemeUtils.nullToEmpty(this.checksum));
        builder.setPacketName(ThemeUtils.nullToEmpty(this.packetName));
        builder.setVersion(ThemeUtils.nullToEmpty(this.mVersion));
        builder.setRealTjFlag(ThemeUtils.nullToEmpty(this.realTjFlag));
        builder.setKey(ThemeUtils.nullToEmpty(this.key));
        builder.setClassicFlag(ThemeUtils.nullToEmpty(this.classicFlag));
        if (this.detail != null) {
            ThemeProto.ThemeBackgroundProto.ThemeBackgroundProtoBuilder logoBuilder = this.detail.toLogoProto();
            if (logoBuilder != null) {
                builder.setBackground(logoBuilder);
            }
            ThemeProto.ThemeExtraProto.ThemeExtraProtoBuilder bgBuilder = this.detail.toBgProto();
            if (bgBuilder != null) {
                builder.setExtra(bgBuilder);
            }
            ThemeProto.ThemePreviewProto.ThemePreviewProtoBuilder previewBuilder = this.detail.toSboxProto();
            if (previewBuilder != null) {
                builder.setPreview(previewBuilder);
            }
            ThemeProto.ThemeStateProto.ThemeStateProtoBuilder stateBuilder = this.detail.toCameraProto();
            if (stateBuilder != null) {
                builder.setState(stateBuilder);
            }
        }
        return builder;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so any existing file of that name is overwritten; it returns
     * false on open or write failure and always closes the stream.
     */
    private boolean writeEntity(ThemeProto.ThemeEntityProto.ThemeEntityProtoBuilder builder) {
        synchronized (this.lock) {
            FileOutputStream out = null;
            try {
                long start = System.currentTimeMillis();
                out = SearchBoxApp.getAppContext().openFileOutput(this.mFileName, 0);
                builder.build().writeTo(out);
                Log.i("ThemeDataEntity", "ThemeDataEntity write " + this.mFileName + " cost time:" + (System.currentTimeMillis() - start) + "ms.");
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e2) {
                e2.printStackTrace();
                return false;
            } finally {
                Utility.closeSafely(out);
            }
        }
    }

    /**
     * Non-preset records need a packet name, a version, a checksum and a detail that validates
     * with the same includePreview flag. On failure the detail's text, or "" when it is null, is
     * sent with a statistics event.
     */
    public boolean validate(boolean includePreview) {
        boolean valid = isPreset();
        if (valid) {
            return true;
        }
        boolean isGood = (TextUtils.isEmpty(this.packetName) || TextUtils.isEmpty(this.mVersion) || TextUtils.isEmpty(this.checksum) || this.detail == null || !this.detail.validate(includePreview)) ? false : true;
        if (!isGood) {
            ArrayList<String> values = new ArrayList();
            values.add(this.detail != null ? this.detail.toString() : "");
            StatisticsHelper.onEventWithValues(SearchBoxApp.getAppContext(), "010164", values);
        }
        return isGood;
    }

    /**
     * Bounds are exclusive and in seconds: with start 100 and end 200, a time of 150 is valid and
     * 200 is not. If either bound is 0, the period counts as valid.
     */
    public boolean isInValidPeriod() {
        long curTime = System.currentTimeMillis() / 1000;
        boolean isValidPeriod = true;
        if (!(this.mStartTime == 0 || this.endTime == 0)) {
            isValidPeriod = curTime < this.endTime && curTime > this.mStartTime;
        }
        return isValidPeriod;
    }

    /**
     * Only flagged records ("1" or "0") can expire: with endTime 200, a time of 201 is expired,
     * and endTime 0 never expires.
     */
    public boolean isExpired() {
        return (isForceUpdate() || isOptionalUpdate()) && this.endTime > 0 && System.currentTimeMillis() / 1000 > this.endTime;
    }

    /**
     * Delegates to the detail's background info; false when there is no detail or no background
     * info.
     */
    public boolean isUpdate() {
        boolean ret = false;
        if (this.detail != null) {
            ThemeInfo.BgInfo bgInfo = this.detail.getBgInfo();
            if (bgInfo != null) {
                ret = bgInfo.isUpdate();
            }
        }
        return ret;
    }

    /**
     * Returns null when no .pb file exists for the key, for example operate_12, so callers must
     * handle a missing theme.
     */
    public static ThemeDataEntity loadFrom(String key) {
        File file = ThemeUtils.getAppFile(key, ".pb");
        if (file == null || !file.exists()) {
            return null;
        }
        return new ThemeDataEntity(file);
    }

    /**
     * The detail is keyed by getThemeKey(), so source and version must be set first. An empty
     * string is ignored, and malformed JSON keeps the previous detail.
     */
    public void setJsonDetail(String resp) {
        if (!TextUtils.isEmpty(resp)) {
            try {
                JSONObject jsonObject = new JSONObject(resp);
                if (DEBUG) {
                    Log.v("ThemeDataEntity", "ThemeDataEntity themeKey:" + getThemeKey() + " jsonObject：" + resp);
                }
                this.detail = new ThemeInfo(getThemeKey(), jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes once and caches the result; a failed decode is not cached, so the next call tries
     * again.
     */
    public Drawable getBackground() {
        if (this.background == null && this.entity != null) {
            ThemeProto.ThemeBackgroundProto backgroundProto = this.entity.getBackground();
            if (backgroundProto != null) {
                ByteString data = backgroundProto.getImage();
                if (data != null) {
                    Drawable drawable = DrawableUtils.decodeDrawableDefault(SearchBoxApp.getAppContext(), data.toByteArray());
                    if (drawable != null) {
                        this.background = drawable;
                    }
                }
            }
        }
        return this.background;
    }

    public Drawable getPreview() {
        if (this.preview == null && this.entity != null) {
            ThemeProto.ThemePreviewProto themeEntityProto = this.entity.getPreview();
            if (themeEntityProto != null) {
                ByteString data = themeEntityProto.getImage();
                if (data != null) {
                    byte[] byteArray = data.toByteArray();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Bounds-only decoding fills outWidth without allocating a bitmap; an
                    // undecodable image sets outWidth to -1, which also takes the null path below.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
                    // Previews narrower than 200px are not used
                    if (options.outWidth < 200) {
                        return null;
                    }
                    Drawable drawable = DrawableUtils.decodeDrawableDefault(SearchBoxApp.getAppContext(), data.toByteArray());
                    if (drawable != null) {
                        this.preview = drawable;
                    }
                }
            }
        }
        return this.preview;
    }

    /**
     * Not cached, so both images are decoded on every call; null unless both the normal and the
     * pressed image decode.
     */
    public Drawable getStateDrawable() {
        StateListDrawable stateDrawable = null;
        if (this.entity != null) {
            ThemeProto.ThemeStateProto stateProto = this.entity.getState();
            if (stateProto != null) {
                Drawable normalDrawable = null;
                Drawable pressDrawable = null;
                ByteString data = stateProto.getNormalImage();
                ByteString data2 = stateProto.getPressedImage();
                if (data != null) {
                    normalDrawable = DrawableUtils.decodeDrawableDefault(SearchBoxApp.getAppContext(), data.toByteArray());
                }
                if (data2 != null) {
                    pressDrawable = DrawableUtils.decodeDrawableDefault(SearchBoxApp.getAppContext(), data2.toByteArray());
                }
                if (!(normalDrawable == null || pressDrawable == null)) {
                    stateDrawable = ThemeUtils.createStateDrawable(normalDrawable, pressDrawable);
                }
            }
        }
        return stateDrawable;
    }

    public Drawable getPicDrawable() {
        if (this.detail != null) {
            ThemeInfo.BgInfo bgInfo = this.detail.getBgInfo();
            if (bgInfo != null) {
                return bgInfo.loadDrawable();
            }
        }
        return null;
    }

    /**
     * Returns the background info's range key, or "" when there is no detail or no background
     * info.
     */
    public String getDownloadUrl() {
        if (this.detail != null) {
            ThemeInfo.BgInfo bgInfo = this.detail.getBgInfo();
            if (bgInfo != null) {
                return bgInfo.getRangeKey();
            }
        }
        return "";
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setForceFlag(String forceFlag) {
        this.forceFlag = forceFlag;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public String getPacketName() {
        return this.packetName;
    }

    public void setPacketName(String packetName) {
        this.packetName = packetName;
    }

    public String getVersion() {
        return this.mVersion;
    }

    /**
     * Numeric value of the version; a null or non-numeric version such as preset_1 throws
     * NumberFormatException, which is caught, and gives 0.
     */
    public long getVersionCode() {
        long code = 0;
        try {
            code = Long.valueOf(this.mVersion).longValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return code;
    }

    public void setVersion(String version) {
        this.mVersion = version;
    }

    public void setClassicFlag(String classicFlag) {
        this.classicFlag = classicFlag;
    }

    public boolean isClassic() {
        return TextUtils.equals(this.classicFlag, "1");
    }

    public ThemeProto.ThemeEntityProto getEntity() {
        return this.entity;
    }

    /**
     * Same field checks as validate, but without the preset shortcut, the detail check or the
     * statistics event.
     */
    public boolean isComplete() {
        return (TextUtils.isEmpty(getVersion()) || TextUtils.isEmpty(getPacketName()) || TextUtils.isEmpty(getChecksum())) ? false : true;
    }

    /**
     * Returns false for a record that was never loaded or saved. Skin-center records keep their
     * zip. The .pb path is rebuilt from the theme key, and a file that is already gone counts as
     * success.
     */
    public boolean deleteLocal() {
        boolean result = false;
        if (TextUtils.isEmpty(this.mFileName)) {
            return false;
        }
        if (!isSkinCenter()) {
            deleteZip();
        }
        File pb = ThemeUtils.getAppFile(getThemeKey(), ".pb");
        if (pb.exists()) {
            result = pb.delete();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Removes the zip found by theme key and checksum, and a directory named after the theme key
     * beside it.
     */
    private void deleteZip() {
        long start = System.currentTimeMillis();
        File zipFile = ThemeUtils.getThemeZipFile(getThemeKey(), getChecksum(), ".zip");
        File themeDownloadDir = new File(zipFile.getParent() + File.separator + getThemeKey());
        if (zipFile.exists()) {
            zipFile.delete();
        }
        if (themeDownloadDir.exists()) {
            FileUtils.deleteFile(themeDownloadDir);
        }
        if (DEBUG) {
            Log.d("ThemeDataEntity", "delete zip cost time: " + (System.currentTimeMillis() - start) + " ms");
        }
    }

    /**
     * Compares the file's MD5 with the server checksum; on a mismatch the file is deleted before
     * returning false.
     */
    public static boolean verifyChecksum(File zipFile, String checksumServer) {
        String md5 = Utility.toMd5(zipFile, false);
        if (TextUtils.equals(md5, checksumServer)) {
            return true;
        }
        zipFile.delete();
        if (DEBUG) {
            Log.e("ThemeDataEntity", "check sum fail.sumLocal :" + md5 + "..sumServer:" + checksumServer);
        }
        return false;
    }
}
