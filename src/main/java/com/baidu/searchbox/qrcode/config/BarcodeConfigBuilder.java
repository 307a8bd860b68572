/*
 * Collects scanner options in private fields and copies them into a new BarcodeConfig when build
 * is called. Almost every setter returns the builder so calls chain. Instances come from
 * BarcodeConfig.newBuilder, either with defaults or seeded from an existing config. Each build
 * returns a fresh config, but the tool list, result and Uri are assigned by reference, so configs
 * built from one builder share those objects. build also writes the static log flag, which changes
 * logging for every config, not only the new one.
 */
package com.baidu.searchbox.qrcode.config;

import android.net.Uri;

import com.baidu.searchbox.qrcode.BarcodeType;
import com.google.zxing.searchbox.Result;

import java.util.List;

/**
 * 构造Barcode选项。
 *
 */
public class BarcodeConfigBuilder {

    /**
     * These defaults match the initial values in BarcodeConfig, except for the log flag and
     * category.
     */
    private UIType uiType = UIType.UI_QRCODE;
    private BarcodeType barcodeType = BarcodeType.ALL;
    private List toolConfig;
    /**
     * Defaults to true, unlike BarcodeConfig's static false, so building from a fresh builder
     * turns logging on unless setIsLog(false) is called first.
     */
    private boolean logEnabled = true;
    private boolean resultShare = true;
    private String scanDescription1;
    private String scanDescription2;
    private boolean supportCameraPortrait = true;
    private Result result;
    private boolean helpVisible = true;
    private String titleBarText = null;
    private ScanLineType scanLineType = ScanLineType.UNKNOWN;
    private ActionBarType actionBarType = ActionBarType.ACTION_BAR_BALANCE;
    private String imageKey;
    private String imagePath;
    private String imageUrl;
    private Uri imageUri;
    private String imageReferer;
    private boolean fixedAspectRatio;
    private int aspectRatioX;
    private int aspectRatioY;
    private String goodCaseUrl;
    private String ocrLanguageUrl;
    private String cookie;
    private boolean autoFocus;
    private String imageSearchHost;

    private boolean isTranslationEdit;
    private EditFlag editFlag;

    /**
     * Starts as the empty string, so a fresh build yields "" rather than null; a seeded builder
     * takes whatever the source held, including null.
     */
    private String category = "";

    BarcodeConfigBuilder() {
    }

    /**
     * With a null source every field keeps its default. The category list, category positions and
     * secondEdit are not read.
     */
    BarcodeConfigBuilder(BarcodeConfig barcodeConfig) {
        if (barcodeConfig != null) {
            this.uiType = barcodeConfig.uiType;
            this.barcodeType = barcodeConfig.barcodeType;
            this.toolConfig = barcodeConfig.toolConfig;
            // Reads the static flag, so the seeded value is the current process-wide setting
            // rather than anything recorded with the source config.
            this.logEnabled = BarcodeConfig.logEnabled;
            this.resultShare = barcodeConfig.resultShare;
            this.scanDescription1 = barcodeConfig.scanDescription1;
            this.scanDescription2 = barcodeConfig.scanDescription2;
            this.supportCameraPortrait = barcodeConfig.supportCameraPortrait;
            this.result = barcodeConfig.result;
            this.helpVisible = barcodeConfig.helpVisible;
            this.titleBarText = barcodeConfig.titleBarText;
            this.scanLineType = barcodeConfig.scanLineType;
            this.actionBarType = barcodeConfig.actionBarType;
            this.imageKey = barcodeConfig.imageKey;
            this.imagePath = barcodeConfig.imagePath;
            this.imageUrl = barcodeConfig.imageUrl;
            // References such as the Uri, result and tool list are shared with the source config,
            // not copied.
            this.imageUri = barcodeConfig.imageUri;
            this.imageReferer = barcodeConfig.imageReferer;
            this.fixedAspectRatio = barcodeConfig.fixedAspectRatio;
            this.aspectRatioX = barcodeConfig.aspectRatioX;
            this.aspectRatioY = barcodeConfig.aspectRatioY;
            this.goodCaseUrl = barcodeConfig.goodCaseUrl;
            this.ocrLanguageUrl = barcodeConfig.ocrLanguageUrl;
            this.cookie = barcodeConfig.cookie;
            this.autoFocus = barcodeConfig.autoFocus;
            this.imageSearchHost = barcodeConfig.imageSearchHost;
            this.isTranslationEdit = barcodeConfig.isTranslationEdit;
            this.editFlag = barcodeConfig.editFlag;
            this.category = barcodeConfig.category;
        }
    }

    /**
     * 生成选项对象。
     */
    public BarcodeConfig build() {
        // A new config is made on each call, so the builder can be changed and built again without
        // affecting earlier results.
        BarcodeConfig barcodeConfig = new BarcodeConfig();

        barcodeConfig.uiType = this.uiType;
        barcodeConfig.barcodeType = this.barcodeType;
        // Assigned by reference: later edits to the list passed to setToolConfig show in every
        // config built from it.
        barcodeConfig.toolConfig = this.toolConfig;
        // Static write: building one config with logging off after another with logging on turns
        // logging off for both.
        BarcodeConfig.logEnabled = this.logEnabled;
        barcodeConfig.resultShare = this.resultShare;
        barcodeConfig.scanDescription1 = this.scanDescription1;
        barcodeConfig.scanDescription2 = this.scanDescription2;
        barcodeConfig.supportCameraPortrait = this.supportCameraPortrait;
        barcodeConfig.result = this.result;
        barcodeConfig.helpVisible = this.helpVisible;
        barcodeConfig.titleBarText = this.titleBarText;
        barcodeConfig.scanLineType = this.scanLineType;
        barcodeConfig.actionBarType = this.actionBarType;
        barcodeConfig.imageKey = this.imageKey;
        barcodeConfig.imagePath = this.imagePath;
        barcodeConfig.imageUrl = this.imageUrl;
        barcodeConfig.imageUri = this.imageUri;
        barcodeConfig.imageReferer = this.imageReferer;
        barcodeConfig.fixedAspectRatio = this.fixedAspectRatio;
        barcodeConfig.aspectRatioX = this.aspectRatioX;
        barcodeConfig.aspectRatioY = this.aspectRatioY;
        barcodeConfig.goodCaseUrl = this.goodCaseUrl;
        barcodeConfig.ocrLanguageUrl = this.ocrLanguageUrl;
        barcodeConfig.cookie = this.cookie;
        barcodeConfig.autoFocus = this.autoFocus;
        barcodeConfig.imageSearchHost = this.imageSearchHost;
        barcodeConfig.isTranslationEdit = this.isTranslationEdit;
        barcodeConfig.editFlag = this.editFlag;
        // The category list, category positions and secondEdit are left alone, so the new config
        // keeps an empty list, an empty map and false.
        barcodeConfig.category = this.category;

        return barcodeConfig;
    }

    public String getCategory() {
        return category;
    }

    /**
     * 设置title bar类型。
     */
    public BarcodeConfigBuilder setActionBarType(ActionBarType actionBarType) {
        this.actionBarType = actionBarType;
        return this;
    }

    /**
     * 设置剪切图片的宽高比例。
     */
    public BarcodeConfigBuilder setAspectRatioX(int aspectRatioX) {
        // Stored as given, with no check for zero or negative values.
        this.aspectRatioX = aspectRatioX;
        return this;
    }

    /**
     * 设置剪切图片的宽高比例。
     */
    public BarcodeConfigBuilder setAspectRatioY(int aspectRatioY) {
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    /**
     * 自动对焦。
     */
    public BarcodeConfigBuilder setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    /**
     * 可选解码条码类型。
     */
    public BarcodeConfigBuilder setBarcodeType(BarcodeType barcodeType) {
        this.barcodeType = barcodeType;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a call chain and must be a
     * separate statement.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 拍照上传图片时使用cookie。
     */
    public BarcodeConfigBuilder setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    /**
     * 标题提示1文字。
     */
    public BarcodeConfigBuilder setDescription1(String scanDescription1) {
        this.scanDescription1 = scanDescription1;
        return this;
    }

    /**
     * 标题提示2文字。
     */
    public BarcodeConfigBuilder setDescription2(String scanDescription2) {
        this.scanDescription2 = scanDescription2;
        return this;
    }

    /**
     * Left null unless set here or copied from a seeded config.
     */
    public BarcodeConfigBuilder setEditFlag(EditFlag editFlag) {
        this.editFlag = editFlag;
        return this;
    }

    /**
     * 是否固定比例切图。
     */
    public BarcodeConfigBuilder setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        return this;
    }

    /**
     * 设置理想拍照 URL。
     */
    public BarcodeConfigBuilder setGoodCaseUrl(String goodCaseUrl) {
        this.goodCaseUrl = goodCaseUrl;
        return this;
    }

    /**
     * 是否显示更多提示框。
     */
    public BarcodeConfigBuilder setHelpVisible(boolean helpVisible) {
        this.helpVisible = helpVisible;
        return this;
    }

    /**
     * Fills the imagePath field that BarcodeConfig exposes through getImagePath.
     */
    public BarcodeConfigBuilder setImageFilepath(String imagePath) {
        this.imagePath = imagePath;
        return this;
    }

    /**
     * 设置如果需要上传图片，服务器回调的key值。
     */
    public BarcodeConfigBuilder setImageKey(String imageKey) {
        this.imageKey = imageKey;
        return this;
    }

    /**
     * 设置如果需要上传图片，服务器回调的referer值。
     */
    public BarcodeConfigBuilder setImageReferer(String imageReferer) {
        this.imageReferer = imageReferer;
        return this;
    }

    public BarcodeConfigBuilder setImageSearchHost(String imageSearchHost) {
        this.imageSearchHost = imageSearchHost;
        return this;
    }

    /**
     * On the built config this value is transient and is serialized as its string form.
     */
    public BarcodeConfigBuilder setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    /**
     * 设置如果需要上传图片，服务器回调的url值。
     */
    public BarcodeConfigBuilder setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    /**
     * 是否打开log。
     */
    public BarcodeConfigBuilder setIsLog(boolean logEnabled) {
        // Has no effect until build, which copies it into the static flag shared by every config.
        this.logEnabled = logEnabled;
        return this;
    }

    public BarcodeConfigBuilder setIsTranslationEdit(boolean isTranslationEdit) {
        this.isTranslationEdit = isTranslationEdit;
        return this;
    }

    /**
     * Stored by reference and handed unchanged to each config this builder builds.
     */
    public BarcodeConfigBuilder setResult(Result result) {
        this.result = result;
        return this;
    }

    /**
     * 是否可以分享结果。
     */
    public BarcodeConfigBuilder setResultShare(boolean resultShare) {
        this.resultShare = resultShare;
        return this;
    }

    /**
     * 设置扫描线条类型。
     */
    public BarcodeConfigBuilder setScanLineType(ScanLineType scanLineType) {
        this.scanLineType = scanLineType;
        return this;
    }

    /**
     * 设置是否支持竖屏摄像头。
     */
    public BarcodeConfigBuilder setSupportCameraPortrait(boolean supportCameraPortrait) {
        this.supportCameraPortrait = supportCameraPortrait;
        return this;
    }

    /**
     * 设置标题栏文字。
     */
    public BarcodeConfigBuilder setTitleBarText(String titleBarText) {
        this.titleBarText = titleBarText;
        return this;
    }

    /**
     * 可选Tools Button。
     */
    public BarcodeConfigBuilder setToolConfig(List toolConfig) {
        // The list reference is kept, not copied, so edits made to it after this call still reach
        // later builds.
        this.toolConfig = toolConfig;
        return this;
    }

    /**
     * 设置UI类型。
     */
    public BarcodeConfigBuilder setUIType(UIType uiType) {
        this.uiType = uiType;
        return this;
    }

}
