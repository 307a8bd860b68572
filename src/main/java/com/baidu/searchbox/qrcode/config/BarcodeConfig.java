/*
 * Holds the scanner options that BarcodeConfigBuilder produces. Callers read them through getters;
 * a handful of fields (category, category list and positions, edit flag, rotation, image key, URL
 * and Uri, translation and second-edit flags) also have setters. Fields are package-private so the
 * builder in the same package writes them directly. Logging is a static flag shared by every
 * instance and set on each build. Default Java serialization saves the fields, except the
 * transient Uri, which the private writeObject and readObject pair carries as a string.
 */
package com.baidu.searchbox.qrcode.config;

import android.net.Uri;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.google.zxing.searchbox.Result;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代表Barcode解码选项。
 *
 */
public class BarcodeConfig implements Serializable{

    /**
     * Static, so it is not serialized with an instance, and the most recent build call sets it for
     * every config at once.
     */
    static boolean logEnabled = false;

    String category;

    boolean isTranslationEdit;

    /**
     * build overwrites each field from category through editFlag, so these initial values matter
     * only for a config created directly inside this package.
     */
    UIType uiType = UIType.UI_QRCODE;
    BarcodeType barcodeType = BarcodeType.ALL;
    List toolConfig;
    boolean resultShare = true;
    String scanDescription1;
    String scanDescription2;
    boolean supportCameraPortrait = true;
    Result result;
    boolean helpVisible = true;
    String titleBarText = null;
    ScanLineType scanLineType = ScanLineType.UNKNOWN;
    ActionBarType actionBarType = ActionBarType.ACTION_BAR_BALANCE;
    String imageKey;
    String imagePath;
    String imageUrl;
    String imageReferer;
    boolean fixedAspectRatio;
    int aspectRatioX;
    int aspectRatioY;
    String goodCaseUrl;
    String ocrLanguageUrl;
    String cookie;
    boolean autoFocus;
    String imageSearchHost;
    /**
     * android.net.Uri is not Serializable, so the field is transient and travels as its string
     * form through writeObject and readObject.
     */
    transient Uri imageUri;
    int editViewRotate;
    EditFlag editFlag;

    /**
     * The builder never sets these, and they start empty on every new config. Their contents must
     * themselves be serializable for the config to serialize.
     */
    ArrayList categoryList = new ArrayList();
    private Map categoryPosition = new HashMap();

    /**
     * Like the category list and map, this is not carried by the builder, so it changes only
     * through setIsSecondEdit.
     */
    boolean secondEdit = false;

    BarcodeConfig() {
    }

    public static boolean isLog() {
        return logEnabled;
    }

    public static BarcodeConfigBuilder newBuilder() {
        return new BarcodeConfigBuilder();
    }

    /**
     * Seeds a builder with this config's values; a null config gives plain builder defaults. The
     * category list, category positions and secondEdit are not copied, so
     * newBuilder(config).build() starts with an empty list, an empty map and false.
     */
    public static BarcodeConfigBuilder newBuilder(BarcodeConfig barcodeConfig) {
        return new BarcodeConfigBuilder(barcodeConfig);
    }

    public ActionBarType getActionBarType() {
        return actionBarType;
    }

    public int getAspectRatioX() {
        return aspectRatioX;
    }

    public int getAspectRatioY() {
        return aspectRatioY;
    }

    public BarcodeType getBarcodeType() {
        return barcodeType;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this config.
     */
    public ArrayList getCategoryList() {
        return categoryList;
    }

    public String getCookie() {
        return cookie;
    }

    public EditFlag getEditFlag() {
        return editFlag;
    }

    public int getEditViewRotate() {
        return editViewRotate;
    }

    public String getGoodCaseUrl() {
        return goodCaseUrl;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageReferer() {
        return imageReferer;
    }

    public String getImageSearchHost() {
        return imageSearchHost;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean getIsTranslationEdit() {
        return isTranslationEdit;
    }

    public String getOcrLanguageUrl() {
        return ocrLanguageUrl;
    }

    public Result getResult() {
        return result;
    }

    public String getScanDescription1() {
        return scanDescription1;
    }

    public String getScanDescription2() {
        return scanDescription2;
    }

    public ScanLineType getScanLineType() {
        return scanLineType;
    }

    public boolean getSupportCameraPortrait() {
        return supportCameraPortrait;
    }

    public String getTitleBarText() {
        return titleBarText;
    }

    public List getToolConfig() {
        return toolConfig;
    }

    public UIType getUIType() {
        return uiType;
    }

    /**
     * Returns the stored map itself, so the caller's edits change this config.
     */
    public Map getmCategoryPosition() {
        return categoryPosition;
    }

    public boolean isAutoFocus() {
        return autoFocus;
    }

    public boolean isFixedAspectRatio() {
        return fixedAspectRatio;
    }

    public boolean isHelpVisible() {
        return helpVisible;
    }

    public boolean isResultShare() {
        return resultShare;
    }

    public boolean isSecondEdit() {
        return secondEdit;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Stores the given reference as is; passing null makes getCategoryList return null.
     */
    public void setCategoryList(ArrayList categoryList) {
        this.categoryList = categoryList;
    }

    public void setEditFlag(EditFlag editFlag) {
        this.editFlag = editFlag;
    }

    public void setEditViewRotate(int editViewRotate) {
        this.editViewRotate = editViewRotate;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsSecondEdit(boolean secondEdit) {
        this.secondEdit = secondEdit;
    }

    public void setIsTranslationEdit(boolean isTranslationEdit) {
        this.isTranslationEdit = isTranslationEdit;
    }

    public void setmCategoryPosition(Map categoryPosition) {
        this.categoryPosition = categoryPosition;
    }

    /**
     * defaultWriteObject writes the non-transient instance fields first, then the Uri string or
     * null follows; readObject must read in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(imageUri == null ? null : imageUri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // A null string reads back as a null Uri instead of being parsed.
        String uri = (String) in.readObject();
        imageUri = uri == null ? null : Uri.parse(uri);
    }
}
