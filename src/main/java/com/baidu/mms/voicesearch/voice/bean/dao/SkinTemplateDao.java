/*
 * Builds a downloaded voice-button skin from a ResBean. Three JSON templates are read from app
 * assets, filled with the bean's texts, colors, GIF settings and image file names, written to temp
 * skin folders, and moved to the live folders once every counted image has downloaded.
 * saveRootTemplateWithResBean starts a run by resetting the static run state; saveNewUIData then
 * walks each screen category through the inner and outer writers and the input dialog writer. Each
 * writer calls checkIsNeedDownloadIfNotExits to queue missing images and raise
 * mToBeDownloadImageCounts. doAfterDownloadAndTemplateCreated runs once after the build and again
 * from every counted download callback, and ends the run on a download error or when completed
 * equals queued. All state lives in static fields shared by these calls, and mHasStartCreating
 * blocks a new run until the current one succeeds or fails.
 */
package com.baidu.mms.voicesearch.voice.bean.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.voice.bean.ResBean;
import com.baidu.mms.voicesearch.voice.requests.ErrorListener;
import com.baidu.mms.voicesearch.voice.requests.RequestError;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.util.DownloadHelper;
import com.baidu.mms.voicesearch.voice.util.FileUtil;
import com.baidu.mms.voicesearch.voice.util.IDownloadComplete;
import com.baidu.mms.voicesearch.voice.util.SkinManager;
import com.baidu.mms.voicesearch.voice.util.UpdateInterfaceUtils;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DisplayUtils;
import com.baidu.voicesearch.middleware.utils.FileUtils;
import com.baidu.voicesearch.middleware.utils.PrefsStore;
import com.baidu.voicesearch.middleware.utils.SkinSettings;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static-only holder with no instance state. Every field below is shared by every caller and by
 * the download callbacks, and a run is marked only by the flags and counters that
 * saveRootTemplateWithResBean resets.
 */
public class SkinTemplateDao {
    /**
     * Preference flag read through isInnerTemplateUpdatedSuccess. A run writes false before it
     * deletes the live templates and before it queues any download. True is written only in the
     * success branch of doAfterDownloadAndTemplateCreated, so a reader never sees true while
     * templates are half built or after a download failure.
     */
    public static final String KEY_INNER_TEMPLATE_UPDATE_SUCCESS = "KEY_INNER_TEMPLATE_UPDATE_SUCCESS";
    /**
     * Preference slot holding the sign of the last skin that finished building.
     * saveRootTemplateWithResBean skips the whole rebuild when the incoming sign equals it. It is
     * written only on success, so after a failed run the old sign stays and the same bean is
     * rebuilt on the next call. clearAllSkin writes 0 here.
     */
    public static final String KEY_SIGN_NEW_UI = "KEY_SIGN_NEW_UI";
    /**
     * Log tag. The request tag passed to the download queue and to cancelAll is the same text
     * written as a separate literal, so renaming this constant does not change which requests are
     * cancelled.
     */
    private static final String TAG = "NewUIDao";
    /**
     * Set true by the error callback of a counted image download and cleared at the start of each
     * run. While it is true, both download helpers queue nothing more, isDownloadFinish reports
     * false, and the next doAfterDownloadAndTemplateCreated call ends the run as failed. It is
     * package-private, so other classes in the package can read or set it.
     */
    static boolean mHasDownloadErrorHappened = false;
    /**
     * Raw start and end times copied from the bean when a run starts. They are parsed and stored
     * only on success, which may be reached later from a download callback after
     * saveRootTemplateWithResBean has returned.
     */
    private static String skinEndTime;
    private static String skinStartTime;
    /**
     * File names the current run refers to: images already on disk in the image or temp folder,
     * images queued for download, and GIF names. The set stops a name from being downloaded twice
     * in one run, and it is the keep-list for clearRedundantImages. It is cleared at the start of
     * each run. The synchronizedSet wrapper synchronizes each single add, contains or clear call;
     * the counters and flags beside it are plain fields.
     */
    private static Set<String> mIsExistImageSet = Collections
            .synchronizedSet(new HashSet());
    /**
     * Number of image downloads queued in this run. Callers raise it each time
     * checkIsNeedDownloadIfNotExits returns true. GIF downloads started through isHasDownloadFile
     * are not counted, so the run never waits for them.
     */
    private static int mToBeDownloadImageCounts = 0;
    /**
     * Number of counted downloads that have completed, raised in the success callback. The run can
     * finish once this equals mToBeDownloadImageCounts, for example 4 queued and 4 completed.
     */
    static int mHasDownloadImageCounts = 0;
    /**
     * False while templates are built and downloads queued; set true only after saveNewUIData
     * returns. Until then doAfterDownloadAndTemplateCreated does nothing. An image that finishes
     * early therefore only raises the completed count and cannot end the run before the queued
     * count is final. The flag also gates clearRedundantImages.
     */
    private static boolean mHasTemplateCreated = false;
    /**
     * True from the start of a run until doAfterDownloadAndTemplateCreated reaches its failure or
     * success branch. While it is true, saveRootTemplateWithResBean returns at once, so a second
     * bean cannot reset the counters under a run that is still waiting for downloads.
     */
    private static boolean mHasStartCreating = false;
    /**
     * Sign of the bean being built, kept here so the success branch can persist it later; -1
     * before any run.
     */
    private static long newSign = -1;

    /**
     * Entry point for a new skin bean. It returns early on missing input, on a run already in
     * progress, or on a sign equal to the stored one. Otherwise it resets all run state, deletes
     * the live skin folders and fills the asset templates through saveNewUIData, which writes temp
     * files and queues image downloads. It then marks the templates as created and tries to finish
     * the run. The run finishes before this method returns when nothing had to be downloaded, or
     * later from the last download callback.
     */
    public static void saveRootTemplateWithResBean(Context context,
                                                   ResBean resBean) {
        // A null voiceButtonNewUI leaves nothing to build. Because of the mHasStartCreating check,
        // a call made while an earlier run still waits on downloads is dropped, not queued; a
        // later bean is seen only on a later call.
        if (context == null || resBean == null
                || resBean.voiceButtonNewUI == null || mHasStartCreating) {
            return;
        }
        long sign = resBean.voiceButtonNewUI.sign;
        // An equal sign means the stored skin is current, so no file is touched and the interface
        // is only refreshed. The stored value defaults to 0, so a bean with sign 0 also takes this
        // branch when no sign has been stored yet.
        if (sign == PrefsStore.getLong(context, KEY_SIGN_NEW_UI, 0)) {// 当sign相同时，不需要更新
            AppLogger.i(TAG, "saveRootTemplateWithResBean---> sign 相同，不进行更新");
            UpdateInterfaceUtils.refreshInterface(context);
            return;
        }
        // Sign and times are only parked in static fields here. Persisting them is left to the
        // success branch, so a failed run never marks this sign as applied.
        newSign = sign;// 先保存sign
        skinStartTime = resBean.voiceButtonNewUI.startTime;
        skinEndTime = resBean.voiceButtonNewUI.endTime;
        // Both update flags are cleared before the old templates are deleted below. They are set
        // again only when the run succeeds.
        SkinSettings.setSkinUpdated(context, false);
        setInnerTemplateUpdateState(context, false);// 在模板创建成功之前，都不走新主题
        // mHasStartCreating is raised before any download is queued. mHasTemplateCreated is
        // lowered so that download callbacks arriving during the build only update counters.
        mHasStartCreating = true;
        mHasTemplateCreated = false;
        // Cancels requests still queued under the tag both download helpers use. This happens
        // before the counters those requests report to are reset below.
        RequestManager.getInstance().getRequestQueue().cancelAll("NewUIDao");
        // 重置各种参数
        mToBeDownloadImageCounts = 0;
        mHasDownloadImageCounts = 0;
        // An existing set is cleared rather than replaced; the null branch only recreates it.
        // Either way the run starts with no known file names, and checkIsNeedDownloadIfNotExits
        // rebuilds the list from disk and from this bean.
        if (mIsExistImageSet != null) {
            mIsExistImageSet.clear();
        } else {
            mIsExistImageSet = Collections.synchronizedSet(new HashSet());
        }
        // Cleared so that a failure from the previous run neither blocks queueing nor makes this
        // run end as failed.
        mHasDownloadErrorHappened = false;
        // The three live skin folders are removed before the new templates are built. New files go
        // to temp folders and reach these places only on success, so until then there are no live
        // templates, which matches the cleared flags above. The downloaded image folder is not
        // deleted here: its files are reused and later pruned by clearRedundantImages.
        File skinFile = new File(SkinManager.getSkinRootPath(context));
        FileUtil.deleteRecursively(skinFile);
        File middleWareFile = new File(SkinManager.getSkinPath(context));
        FileUtil.deleteRecursively(middleWareFile);
        File pngFile = new File(SkinManager.getMiddleWareSkinPath(context));
        FileUtil.deleteRecursively(pngFile);
        // Each template is read from the app's assets under the name SkinManager gives; an empty
        // name yields null. The home page template feeds the inner views, the middleware template
        // the outer button, and the result page template the input dialog.
        String homePageTemplate = getTemplateWithFileName(context,
                SkinManager.getHomePageTemplateName());
        String resultPageTemplate = getTemplateWithFileName(context,
                SkinManager.getResultPageTemplateName());
        String middleWareTemplate = getTemplateWithFileName(context,
                SkinManager.getMiddleWareTemplateName());
        // Builds every category and the input dialog, writing temp files and queueing downloads.
        // By the time this returns, every queued download has raised mToBeDownloadImageCounts.
        saveNewUIData(context, resBean.voiceButtonNewUI, homePageTemplate,
                middleWareTemplate, resultPageTemplate);
        // This must come after saveNewUIData, because only now is the queued count final and safe
        // to compare with the completed count.
        mHasTemplateCreated = true;
        // This call covers what no callback will. With 0 images queued, 0 equals 0 and the run
        // finishes here. With downloads pending it returns, and the last success callback finishes
        // the run. If a download already failed, it ends the run as failed.
        doAfterDownloadAndTemplateCreated(context);
    }

    /**
     * Copies the record guide tips into the home page template's title view under
     * SmallUpScreenSkin, SmallUpScreenRootView and SmallUpScreenView. A missing level ends the
     * method with no changes. Nothing is written to disk here; the caller owns the JSON object.
     */
    private static void saveUpScreenTextData(final Context context,
                                             final ResBean.RecordGuide recordGuide, JSONObject homePageJSON, JSONObject resultJSONObject) {
        if (context == null || recordGuide == null || homePageJSON == null) {
            return;
        }
        JSONObject genheralJSONObject = homePageJSON
                .optJSONObject("SmallUpScreenSkin");
        if (genheralJSONObject == null) {
            return;
        }
        JSONObject rootRoot = genheralJSONObject
                .optJSONObject("SmallUpScreenRootView");
        if (rootRoot == null) {
            return;
        }
        JSONObject upscreenView = rootRoot
                .optJSONObject("SmallUpScreenView");
        if (upscreenView == null) {
            return;
        }
        // 小图TitleView
        JSONObject titleView = upscreenView
                .optJSONObject("TitleTextView");
        // Each title text is put only when non-empty, so an empty tip keeps the template's
        // default. A JSONException on one put is printed and the next put still runs.
        if (titleView != null) {
            if (!TextUtils.isEmpty(recordGuide.tipsTitle)) {
                try {
                    titleView
                            .put("setTitleTextListening",
                                    recordGuide.tipsTitle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(recordGuide.tipsTitleCanton)) {
                try {
                    titleView
                            .put("setTitleTextListeningCantonese",
                                    recordGuide.tipsTitleCanton);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // 半屏语音文字
        JSONObject halfScreenCancelVoiceView = rootRoot
                .optJSONObject("HalfScreenCancelVoiceView");
        // This view is looked up directly on the root view object, one level above the title view.
        if (halfScreenCancelVoiceView != null) {
            try {
                halfScreenCancelVoiceView
                        .put("setHalfScreenCancelVoiceViewText",
                                recordGuide.tipsTitle);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null context or an empty name. Otherwise it returns the asset text read
     * by FileUtils.
     */
    private static String getTemplateWithFileName(final Context context,
                                                  String fileName) {
        if (context == null || TextUtils.isEmpty(fileName)) {
            return null;
        }
        // 读取文件内容
        return FileUtils.readAssetText(context, fileName);
    }

    /**
     * Fills the result page template's InputDialogSkin section from the input dialog category.
     * That covers error toast texts, top and bottom GIFs with their exit counts, the dialog's
     * texts and colors, and its mic view. Nothing is written when the bean, the template or the
     * InputDialogSkin section is missing. Once that section exists, the whole template is saved to
     * the skin temp folder, even if the root view or inner sections were absent.
     */
    private static void saveInputDialogCategory(Context context,
                                                ResBean.InputDialogCategory inputDialogCategory, JSONObject fileJSONObject) {
        if (context == null || inputDialogCategory == null
                || fileJSONObject == null) {
            return;
        }
        ResBean.InputDialogInnerViewUI inputDialogInnerViewUI = inputDialogCategory.innerViewUI;
        ResBean.VoiceButtonUIOuter outerBean = inputDialogCategory.outerButton;
        JSONObject inputDialogSkinJSONObject = fileJSONObject
                .optJSONObject("InputDialogSkin");
        if (inputDialogSkinJSONObject == null) {
            return;
        }
        JSONObject rootRoot = inputDialogSkinJSONObject
                .optJSONObject("InputDialogRootView");
        if (rootRoot != null) {// 处理识别toastview
            JSONObject errorToastView = rootRoot
                    .optJSONObject("ErrorToast");
            // Each entry of the error map is copied into ErrorToast under its own key, overwriting
            // any template value of that name; empty keys are skipped. A JSONException stops the
            // copy at that entry.
            if (errorToastView != null && inputDialogInnerViewUI != null
                    && inputDialogInnerViewUI.error != null) {
                try {
                    for (Object item : inputDialogInnerViewUI.error.keySet()) {
                        String errorkey = item.toString();
                        String errorValue = inputDialogInnerViewUI.error
                                .get(errorkey);
                        if (!TextUtils.isEmpty(errorkey)) {
                            errorToastView.put(errorkey, errorValue);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject gifJSONObject = rootRoot
                    .optJSONObject("GifView");
            // Both GIFs are written whenever the outer button data exists; exit counts are stored
            // only for a new version, as below.
            if (gifJSONObject != null && outerBean != null) {
                JSONObject topJSONObject = gifJSONObject
                        .optJSONObject("TopGif");
                saveGifView(context, topJSONObject, outerBean.backgroundAnimation);
                JSONObject buttomJSONObject = gifJSONObject
                        .optJSONObject("BottomGif");
                saveGifView(context, buttomJSONObject,
                        outerBean.backgroundBottomAnimation);
                // Exit counts are stored only when the bean carries a version that differs from
                // the one last stored. Example: stored "3" and incoming "4" writes both counts and
                // stores "4". A second run with "4" keeps the counts from the first run. An empty
                // incoming version writes nothing.
                String lastVersion = PrefsStore.getString(context, SkinManager.getVersionKey("InputDialogSkin"), "");
                String version = inputDialogCategory.version;
                if (!TextUtils.isEmpty(version)
                        && (TextUtils.isEmpty(lastVersion) || !lastVersion.equals(version))) {// 版本不同，需要存新值
                    setGifExitCount(context, "InputDialogSkin", "TopGif",
                            outerBean.backgroundAnimation);
                    setGifExitCount(context, "InputDialogSkin", "BottomGif",
                            outerBean.backgroundBottomAnimation);
                    PrefsStore.putString(context,
                            SkinManager.getVersionKey("InputDialogSkin"), version);
                }
            }
            JSONObject inputDialogViewJSONObject = rootRoot
                    .optJSONObject("InputDialogView");
            if (inputDialogViewJSONObject != null) {
                // Every text and color below is written only when non-empty, so fields the bean
                // omits keep the template's default. All of them share one try block, so a
                // JSONException on any put skips the rest, including the mic view.
                if (inputDialogInnerViewUI != null) {
                    try {
                        String beforeInitContent = inputDialogInnerViewUI.beforeInitTitleContent;
                        if (!TextUtils.isEmpty(beforeInitContent)) {
                            inputDialogViewJSONObject.put(
                                    "getBeforeInitTitleContent",
                                    beforeInitContent);
                        }
                        String beforeInitSubtitleTextContent = inputDialogInnerViewUI.beforeInitSubtitleContent;
                        if (!TextUtils.isEmpty(beforeInitSubtitleTextContent)) {
                            inputDialogViewJSONObject
                                    .put("getBeforeInitSubtitleContent",
                                            beforeInitSubtitleTextContent);
                        }
                        String afterInitContent = inputDialogInnerViewUI.afterInitTitleTextContent;
                        if (!TextUtils.isEmpty(afterInitContent)) {
                            inputDialogViewJSONObject.put(
                                    "getAfterInitTitleContent",
                                    afterInitContent);
                        }
                        String afterInitContentCantonese = inputDialogInnerViewUI.afterInitTitleTextContentCanton;
                        if (!TextUtils.isEmpty(afterInitContentCantonese)) {
                            inputDialogViewJSONObject
                                    .put("getAfterInitTitleContentCanton",
                                            afterInitContentCantonese);
                        }
                        String afterInitTextSubtitleTextContent = inputDialogInnerViewUI.afterInitSubtitleTextContent;
                        if (!TextUtils.isEmpty(afterInitTextSubtitleTextContent)) {
                            inputDialogViewJSONObject
                                    .put("getAfterInitSubtitleContent",
                                            afterInitTextSubtitleTextContent);
                        }
                        String listeningSubtitleContent = inputDialogInnerViewUI.listeningSubtitleText;
                        if (!TextUtils.isEmpty(listeningSubtitleContent)) {
                            inputDialogViewJSONObject
                                    .put("setListeningSubtitleContent",
                                            listeningSubtitleContent);
                        }
                        String recognizingSubtitleContent = inputDialogInnerViewUI.recognizingSubtitleText;
                        if (!TextUtils.isEmpty(recognizingSubtitleContent)) {
                            inputDialogViewJSONObject
                                    .put("setRecognizingSubtitleContent",
                                            recognizingSubtitleContent);
                        }
                        String releaseToCancelContent = inputDialogInnerViewUI.releaseToCancelContent;
                        if (!TextUtils.isEmpty(releaseToCancelContent)) {
                            inputDialogViewJSONObject
                                    .put("setCancelTextContent",
                                            releaseToCancelContent);
                        }
                        String beforeInitTitleContentColor = inputDialogInnerViewUI.beforeInitTitleContentColor;
                        if (!TextUtils.isEmpty(beforeInitTitleContentColor)) {
                            inputDialogViewJSONObject
                                    .put("getBeforeInitTitleContentColor",
                                            beforeInitTitleContentColor);
                        }
                        String beforeInitSubtitleContentColor = inputDialogInnerViewUI.beforeInitSubtitleContentColor;
                        if (!TextUtils.isEmpty(beforeInitSubtitleContentColor)) {
                            inputDialogViewJSONObject.put(
                                    "getBeforeInitSubtitleContentColor",
                                    beforeInitSubtitleContentColor);
                        }
                        String afterInitContentColor = inputDialogInnerViewUI.afterInitTitleTextContentColor;
                        if (!TextUtils.isEmpty(afterInitContentColor)) {
                            inputDialogViewJSONObject.put(
                                    "getAfterInitTitleContentColor",
                                    afterInitContentColor);
                        }
                        String afterInitSubTitleContentColor = inputDialogInnerViewUI.afterInitSubtitleTextContentColor;
                        if (!TextUtils.isEmpty(afterInitSubTitleContentColor)) {
                            inputDialogViewJSONObject
                                    .put("getAfterInitSubtitleContentColor",
                                            afterInitSubTitleContentColor);
                        }
                        String listeningSubtitleContentColor = inputDialogInnerViewUI.listeningSubtitleTextColor;
                        if (!TextUtils.isEmpty(listeningSubtitleContentColor)) {
                            inputDialogViewJSONObject
                                    .put("setListeningSubtitleContentColor",
                                            listeningSubtitleContentColor);
                        }
                        String recognizingSubtitleContentColor = inputDialogInnerViewUI.recognizingSubtitleTextColor;
                        if (!TextUtils.isEmpty(recognizingSubtitleContentColor)) {
                            inputDialogViewJSONObject
                                    .put("setRecognizingSubtitleContentColor",
                                            recognizingSubtitleContentColor);
                        }
                        String releaseToCancelContentColor = inputDialogInnerViewUI.releaseToCancelContentColor;
                        if (!TextUtils.isEmpty(releaseToCancelContentColor)) {
                            inputDialogViewJSONObject
                                    .put("setCancelTextColor",
                                            releaseToCancelContentColor);
                        }
                        String certainResultColor = inputDialogInnerViewUI.certainResultColor;
                        if (!TextUtils.isEmpty(certainResultColor)) {
                            inputDialogViewJSONObject
                                    .put("setCertainResultTextColor",
                                            certainResultColor);
                        }
                        String uncertainResultColor = inputDialogInnerViewUI.unCertainResultColor;
                        if (!TextUtils.isEmpty(uncertainResultColor)) {
                            inputDialogViewJSONObject
                                    .put("setUnCertainResultTextColor",
                                            uncertainResultColor);
                        }
                        String shortPressSubtitleContent = inputDialogInnerViewUI.shortPressSubtitleContent;
                        if (!TextUtils.isEmpty(shortPressSubtitleContent)) {
                            inputDialogViewJSONObject
                                    .put("getShortPressSubTitleContent",
                                            shortPressSubtitleContent);
                        }
                        String getShortPressSubTitleContentColor = inputDialogInnerViewUI.shortPressSubtitleContentColor;
                        if (!TextUtils.isEmpty(getShortPressSubTitleContentColor)) {
                            inputDialogViewJSONObject
                                    .put("getShortPressSubTitleContentColor",
                                            getShortPressSubTitleContentColor);
                        }
                        // The mic view sits inside InputDialogView, so it is filled only when that
                        // view and the inner UI both exist.
                        JSONObject micJSONObject = inputDialogViewJSONObject
                                .optJSONObject("InputDialogMicView");
                        saveInputDialogMicView(context, micJSONObject,
                                inputDialogInnerViewUI);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Saved in the same temp folder as the inner category templates, under the name
        // SkinManager joins from the skin type and "defaultSkin". It moves to the live folder with
        // them on success.
        String inputDialogTemplateDir = SkinManager.getSkinTempPath(context);
        saveTemplate(context, inputDialogTemplateDir,
                "InputDialogSkin", fileJSONObject);
    }

    /**
     * Drives one build. The seven screen categories go through saveOneCategoryWithData in a fixed
     * order, then the input dialog is filled from the result page template. A category whose bean
     * part is null is skipped without affecting the others.
     */
    private static void saveNewUIData(Context context, ResBean.VoiceButtonNewUI resBean,
                                      String homePageTemplate, String middleWareTemplate,
                                      String resultPageTemplate) {
        if (context == null || resBean == null) {
            return;
        }
        // Each call parses its own copy of the home page and middleware templates, so edits made
        // for one category never reach the next one.
        saveOneCategoryWithData(context, "HomePageScreenSkin",
                resBean.homeCategory, homePageTemplate, middleWareTemplate);
        saveOneCategoryWithData(context, "FeedScreenSkin",
                resBean.feedCategory, homePageTemplate, middleWareTemplate);
        saveOneCategoryWithData(context, "ResultPageScreenSkin",
                resBean.resultCategory, homePageTemplate, middleWareTemplate);
        saveOneCategoryWithData(context, "LandingPageScreenSkin",
                resBean.landingCategory, homePageTemplate, middleWareTemplate);
        saveOneCategoryWithData(context, "WeakScreenSkin",
                resBean.weakCategory, homePageTemplate, middleWareTemplate);
        saveOneCategoryWithData(context, "SoundChannelInnerSiteScreenSkin",
                resBean.soundChannelInnerCategory, homePageTemplate, middleWareTemplate);
        saveOneCategoryWithData(context, "SoundChannelOuterSiteScreenSkin",
                resBean.soundChannelOuterCategory, homePageTemplate, middleWareTemplate);
        JSONObject resultJSONObject;
        try {
            // Parsed after the categories are done, so an unparsable result page template skips
            // only the input dialog. The category files and the downloads queued above stay in
            // effect.
            resultJSONObject = new JSONObject(resultPageTemplate);
        } catch (JSONException e1) {
            e1.printStackTrace();
            return;
        }
        saveInputDialogCategory(context, resBean.inputDialogCategory, resultJSONObject);
    }

    /**
     * Builds the inner and outer template files of one category. Nothing is written when the
     * category is null or either template string is empty.
     */
    private static void saveOneCategoryWithData(Context context, String category,
                                                ResBean.VoiceButtonUICategory essayCategory, String homePageTemplate,
                                                String middleWareTemplate) {
        if (context == null
                || essayCategory == null
                || TextUtils.isEmpty(homePageTemplate)
                || TextUtils.isEmpty(middleWareTemplate)) {
            return;
        }
        // The stored version is read before saveNewUIOuter runs, because that method overwrites it
        // with the new version once it has stored GIF exit counts.
        String saveVersionKey = SkinManager.getVersionKey(category);
        String lastVersion = PrefsStore.getString(context, saveVersionKey, "");
        String version = essayCategory.version;

        JSONObject inner;
        JSONObject outer;
        try {
            // Fresh parse per category. If either template fails to parse, the whole category is
            // skipped, including the half that parsed.
            inner = new JSONObject(homePageTemplate);
            outer = new JSONObject(middleWareTemplate);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The inner writer edits the home page copy and saves it to the skin temp folder. The
        // outer writer edits the middleware copy and saves it to the middleware temp folder.
        saveNewUIInner(context, category, inner, essayCategory.innerViewUI,
                essayCategory.innerButton);
        saveNewUIOuter(context, category, outer, essayCategory.outerButton,
                lastVersion, version);
    }

    /**
     * Fills one category's copy of the home page template with the inner view texts, colors and
     * images, then saves it to the skin temp folder as innerKey joined with "defaultSkin". Each
     * image goes through the same steps: derive a file name from the url, queue the download if
     * the file is absent, and put only the file name into the template. Nothing is written for a
     * null argument or an empty key.
     */
    private static void saveNewUIInner(Context context, String innerKey,
                                       JSONObject rootJSONObject, ResBean.InnerViewUI innerViewUI,
                                       ResBean.VoiceButtonUIInner innerInelement) {
        if (context == null || TextUtils.isEmpty(innerKey)
                || rootJSONObject == null || innerInelement == null
                || innerViewUI == null) {
            return;
        }
        JSONObject genheralJSONObject = rootJSONObject
                .optJSONObject("SmallUpScreenSkin");
        if (genheralJSONObject == null) {
            return;
        }
        JSONObject rootJSONObject2 = genheralJSONObject
                .optJSONObject("SmallUpScreenRootView");
        // When the root view is missing, no edits are made, but the copy is still saved below and
        // the category keeps the template's defaults.
        if (rootJSONObject2 != null) {
            try {
                // Each animation color has its own try block, so a failure on one does not skip
                // the other.
                String animationStartColor = innerViewUI.animationStartColor;
                if (!TextUtils.isEmpty(animationStartColor)) {
                    rootJSONObject2.put("getAnimationStartColor",
                            animationStartColor);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                String animationEndColor = innerViewUI.animationEndColor;
                if (!TextUtils.isEmpty(animationEndColor)) {
                    rootJSONObject2.put("getAnimationEndColor",
                            animationEndColor);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            JSONObject upscreenView = rootJSONObject2
                    .optJSONObject("SmallUpScreenView");
            if (upscreenView != null) {
                /* 小图部分背景图 */
                try {
                    // The file name comes from the bare url, but the download uses the url with
                    // the screen-size query added, so the saved name does not depend on screen
                    // size. The w and h pair in that url has the form dealDownloadImage reads
                    // back.
                    String background = innerViewUI.backgroundImg;
                    String fileName = getDownloadFileNameWithUrl(background);
                    if (!TextUtils.isEmpty(background) && !TextUtils.isEmpty(fileName)) {
                        // True only when a new download was queued. An existing file, or a name
                        // already queued this run, returns false and is not counted, yet its name
                        // still goes into the template.
                        if (checkIsNeedDownloadIfNotExits(context, getImageUrlWithScreenWidthAndHeight(context, background), fileName)) {
                            mIsExistImageSet.add(fileName);
                            mToBeDownloadImageCounts++;
                        }
                        upscreenView.put("getSmallUpScreenBackgroundDrawable",
                                fileName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 设置小图录音结果的文字颜色
                JSONObject resultView = upscreenView
                        .optJSONObject("RecognitionResultDisplayView");
                // Result text colors are written only when non-empty; one try block covers both.
                if (resultView != null) {
                    try {
                        String certainResultColor = innerViewUI.certainResultColor;
                        if (!TextUtils.isEmpty(certainResultColor)) {
                            resultView.put(
                                    "setCertainTextColor",
                                    certainResultColor);
                        }
                        String unCertainResultColor = innerViewUI.unCertainResultColor;
                        if (!TextUtils.isEmpty(unCertainResultColor)) {
                            resultView.put(
                                    "setUnCertainTextColor",
                                    unCertainResultColor);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 小图TitleView
                JSONObject titleView = upscreenView
                        .optJSONObject("TitleTextView");
                // saveTitleView returns without change when the title view is absent.
                saveTitleView(titleView, innerViewUI);
                // 半屏语音文字
                JSONObject halfScreenCancelVoiceView = upscreenView
                        .optJSONObject("HalfScreenCancelVoiceView");
                // The cancel text and its color share one try block; each is written only when
                // non-empty.
                if (halfScreenCancelVoiceView != null) {
                    try {
                        String releaseToCancelContent = innerViewUI.releaseToCancelContent;
                        if (!TextUtils.isEmpty(releaseToCancelContent)) {
                            halfScreenCancelVoiceView
                                    .put("setHalfScreenCancelVoiceViewText",
                                            releaseToCancelContent);
                        }
                        String releaseToCancelContentColor = innerViewUI.releaseToCancelContentColor;
                        if (!TextUtils.isEmpty(releaseToCancelContentColor)) {
                            halfScreenCancelVoiceView
                                    .put("setHalfScreenCancelVoiceViewTextColor",
                                            releaseToCancelContentColor);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 设置引导词的文字颜色
                JSONObject guideView = upscreenView
                        .optJSONObject("GuideWordsView");
                // Only the guide words color is set here; the guide texts themselves go to the
                // title view.
                if (guideView != null) {
                    try {
                        String speechGuideContentColor = innerViewUI.speechGuideContentColor;
                        if (!TextUtils.isEmpty(speechGuideContentColor)) {
                            guideView
                                    .put("setTipsTextColor",
                                            speechGuideContentColor);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The error display view may be null here; saveErrorDisplayView ignores a null
                // view.
                JSONObject errorDisplayView = upscreenView
                        .optJSONObject("ErrorDisplayView");
                // 处理错误展示部分
                saveErrorDisplayView(context, errorDisplayView, innerViewUI);
            }

            JSONObject micJSONObject = rootJSONObject2
                    .optJSONObject("UpScreenMicView");
            // Mic view states are handled one block each: normal, pressed, recognizing,
            // release-to-cancel with disabled nested inside it, and short press. A null state is
            // skipped. A JSONException in one state skips only the rest of that state.
            if (micJSONObject != null) {
                if (innerInelement.normalState != null) {
                    try {
                        // 设置按住说话的文字
                        String normalContentNormal = getInnerTextAfterCheckEntryType(
                                innerKey, innerInelement.normalState);
                        // The text has passed the 30-character check; a longer text came back
                        // null, so the template's text stays.
                        if (!TextUtils.isEmpty(normalContentNormal)) {
                            micJSONObject.put(
                                    "setMicrophoneNormalText",
                                    normalContentNormal);
                        }
                        String normalTextColor = innerInelement.normalState.color;
                        if (!TextUtils.isEmpty(normalTextColor)) {
                            micJSONObject
                                    .put("setMicrophoneTextNormalColor",
                                            normalTextColor);
                        }
                        // 处理按住说话的图片部分
                        String micIconNormal = innerInelement.normalState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(micIconNormal);
                        if (!TextUtils.isEmpty(micIconNormal)
                                && !TextUtils.isEmpty(fileName)) {
                            // If the normal and pressed states use the same icon url, they yield
                            // the same file name. The first call queues it and counts 1. The
                            // second finds the name in the set and returns false, so the count
                            // stays 1 and both template keys name the same file.
                            if (checkIsNeedDownloadIfNotExits(context, micIconNormal, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setMicrophoneIconNormalDrawable",
                                    fileName);
                        }

                        String blueToothIconNormal = innerInelement.normalState.bluetooth_icon_img;
                        String fileName2 = getDownloadFileNameWithUrl(blueToothIconNormal);
                        if (!TextUtils.isEmpty(blueToothIconNormal) && !TextUtils.isEmpty(fileName2)) {
                            if (checkIsNeedDownloadIfNotExits(context, blueToothIconNormal, fileName2)) {
                                mIsExistImageSet.add(fileName2);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setBlueToothIconNormalDrawable",
                                    fileName2);
                        }
                        // 处理按住说话的背景部分
                        String micBackgroundNormal = innerInelement.normalState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(micBackgroundNormal);
                        if (!TextUtils.isEmpty(micBackgroundNormal) && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, micBackgroundNormal, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgourndNormalDrawable",
                                            fileName3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (innerInelement.pressedState != null) {
                    try {
                        // 设置按住说话的文字
                        String normalContentNormal = getInnerTextAfterCheckEntryType(
                                innerKey, innerInelement.pressedState);
                        if (!TextUtils.isEmpty(normalContentNormal)) {
                            micJSONObject.put(
                                    "setMicrophonePressedText",
                                    normalContentNormal);
                        }
                        String normalTextColor = innerInelement.pressedState.color;
                        if (!TextUtils.isEmpty(normalTextColor)) {
                            micJSONObject
                                    .put("setMicrophoneTextPressedColor",
                                            normalTextColor);
                        }
                        // 处理按住说话的图片部分
                        String micIconNormal = innerInelement.pressedState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(micIconNormal);
                        if (!TextUtils.isEmpty(micIconNormal)
                                && !TextUtils.isEmpty(fileName)) {
                            if (checkIsNeedDownloadIfNotExits(context, micIconNormal, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setMicrophoneIconPressedDrawable",
                                    fileName);
                        }

                        String blueToothIconNormal = innerInelement.pressedState.bluetooth_icon_img;
                        String fileName2 = getDownloadFileNameWithUrl(blueToothIconNormal);
                        if (!TextUtils.isEmpty(blueToothIconNormal) && !TextUtils.isEmpty(fileName2)) {
                            if (checkIsNeedDownloadIfNotExits(context, blueToothIconNormal, fileName2)) {
                                mIsExistImageSet.add(fileName2);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setBlueToothIconPressedDrawable",
                                    fileName2);
                        }

                        // 处理按住说话的背景部分
                        String micBackgroundNormal = innerInelement.pressedState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(micBackgroundNormal);
                        if (!TextUtils.isEmpty(micBackgroundNormal) && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, micBackgroundNormal, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgourndPressedDrawable",
                                            fileName3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (innerInelement.recognizingState != null) {
                    try {
                        // 设置按住说话的文字
                        String normalContentNormal = getInnerTextAfterCheckEntryType(
                                innerKey, innerInelement.recognizingState);
                        if (!TextUtils.isEmpty(normalContentNormal)) {
                            micJSONObject.put(
                                    "setMicrophoneRecognitionText",
                                    normalContentNormal);
                        }
                        String normalTextColor = innerInelement.recognizingState.color;
                        if (!TextUtils.isEmpty(normalTextColor)) {
                            micJSONObject.put(
                                    "setMicrophoneTextRecognitionColor",
                                    normalTextColor);
                        }
                        // 处理按住说话的图片部分
                        String micIconNormal = innerInelement.recognizingState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(micIconNormal);
                        if (!TextUtils.isEmpty(micIconNormal)
                                && !TextUtils.isEmpty(fileName)) {
                            if (checkIsNeedDownloadIfNotExits(context, micIconNormal, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setMicrophoneIconRecognitionDrawable",
                                    fileName);
                        }

                        String blueToothIconNormal = innerInelement.recognizingState.bluetooth_icon_img;
                        String fileName2 = getDownloadFileNameWithUrl(blueToothIconNormal);
                        if (!TextUtils.isEmpty(blueToothIconNormal) && !TextUtils.isEmpty(fileName2)) {
                            if (checkIsNeedDownloadIfNotExits(context, blueToothIconNormal, fileName2)) {
                                mIsExistImageSet.add(fileName2);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setBlueToothIconRecognitionDrawable",
                                    fileName2);
                        }

                        // 处理按住说话的背景部分
                        String micBackgroundNormal = innerInelement.recognizingState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(micBackgroundNormal);
                        if (!TextUtils.isEmpty(micBackgroundNormal) && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, micBackgroundNormal, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgroundRecognitionDrawable",
                                            fileName3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (innerInelement.releaseToCancelState != null) {
                    try {
                        // 设置松开取消的文字
                        String cancelContentNormal = getInnerTextAfterCheckEntryType(
                                innerKey, innerInelement.releaseToCancelState);
                        if (!TextUtils.isEmpty(cancelContentNormal)) {
                            micJSONObject.put(
                                    "setMicrophoneShowCancelText",
                                    cancelContentNormal);
                        }
                        String releaseToCancelNormalColor = innerInelement.releaseToCancelState.color;
                        if (!TextUtils.isEmpty(releaseToCancelNormalColor)) {
                            micJSONObject.put(
                                    "setMicrophoneTextShowCancelColor",
                                    releaseToCancelNormalColor);
                        }
                        // 处理松开取消的图片部分
                        String cancelIconNormal = innerInelement.releaseToCancelState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(cancelIconNormal);
                        if (!TextUtils.isEmpty(cancelIconNormal)
                                && !TextUtils.isEmpty(fileName)) {
                            if (checkIsNeedDownloadIfNotExits(context, cancelIconNormal, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setMicrophoneIconShowCancelDrawable",
                                    fileName);
                        }

                        // The Bluetooth icon goes through the same image steps via
                        // setBlueToothIconDrawable.
                        setBlueToothIconDrawable(context,
                                innerInelement.releaseToCancelState.bluetooth_icon_img,
                                micJSONObject, "setBlueToothIconShowCancelDrawable");

                        // 处理松开取消的背景部分
                        String cancelBackgroundNormal = innerInelement.releaseToCancelState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(cancelBackgroundNormal);
                        if (!TextUtils.isEmpty(cancelBackgroundNormal)
                                && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, cancelBackgroundNormal, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgroundShowCancelDrawable",
                                            fileName3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Disabled state images are read only inside the release-to-cancel block. A
                    // bean with a disabled state but no release-to-cancel state gets no disabled
                    // images.
                    if (innerInelement.disabledState != null) {
                        try {
                            String disableIcon = innerInelement.disabledState.icon_img;
                            String disableIconFileName = getDownloadFileNameWithUrl(disableIcon);
                            if (!TextUtils.isEmpty(disableIcon)
                                    && !TextUtils.isEmpty(disableIconFileName)) {
                                if (checkIsNeedDownloadIfNotExits(context, disableIcon, disableIconFileName)) {
                                    mIsExistImageSet.add(disableIconFileName);
                                    mToBeDownloadImageCounts++;
                                }
                                micJSONObject.put(
                                        "setMicrophoneIconDisableDrawable",
                                        disableIconFileName);
                            }
                            String disableBackgroundImg = innerInelement.disabledState.background_img;
                            String disableBgFileName = getDownloadFileNameWithUrl(disableBackgroundImg);
                            if (!TextUtils.isEmpty(disableBackgroundImg)
                                    && !TextUtils.isEmpty(disableBgFileName)) {
                                if (checkIsNeedDownloadIfNotExits(context, disableBackgroundImg, disableBgFileName)) {
                                    mIsExistImageSet.add(disableBgFileName);
                                    mToBeDownloadImageCounts++;
                                }
                                micJSONObject.put(
                                        "setMicViewBackgourndDisableDrawable",
                                        disableBgFileName);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (innerInelement.shortPressedState != null) {
                    try {
                        // 设置按住说话的文字
                        String normalContentNormal = getInnerTextAfterCheckEntryType(
                                innerKey, innerInelement.shortPressedState);
                        if (!TextUtils.isEmpty(normalContentNormal)) {
                            micJSONObject.put(
                                    "setMicrophoneTouchListeningText",
                                    normalContentNormal);
                        }
                        String normalTextColor = innerInelement.shortPressedState.color;
                        if (!TextUtils.isEmpty(normalTextColor)) {
                            micJSONObject
                                    .put("setMicrophoneTextTouchListeningColor",
                                            normalTextColor);
                        }
                        // 处理按住说话的图片部分
                        String micIconNormal = innerInelement.shortPressedState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(micIconNormal);
                        if (!TextUtils.isEmpty(micIconNormal)
                                && !TextUtils.isEmpty(fileName)) {
                            if (checkIsNeedDownloadIfNotExits(context, micIconNormal, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject.put(
                                    "setMicrophoneIconTouchListeningDrawable",
                                    fileName);
                        }

                        setBlueToothIconDrawable(context,
                                innerInelement.shortPressedState.bluetooth_icon_img,
                                micJSONObject, "setBlueToothIconTouchListeningDrawable");

                        // 处理按住说话的背景部分
                        String micBackgroundNormal = innerInelement.shortPressedState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(micBackgroundNormal);
                        if (!TextUtils.isEmpty(micBackgroundNormal) && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, micBackgroundNormal, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgroundTouchListeningDrawable",
                                            fileName3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The copy is saved even when some puts above failed, so it holds whatever state it
        // reached. An empty temp path means nothing is saved for this category.
        String dirPath = SkinManager.getSkinTempPath(context);
        if (!TextUtils.isEmpty(dirPath)) {
            File file = new File(dirPath);
            file.mkdirs();
            // 获得文件路径
            String finalPath = dirPath + File.separator
                    + SkinManager.joinSkinName(innerKey, "defaultSkin");
            // The bytes use the platform default charset. The save result is checked only for
            // logging, so a failed save does not stop the run.
            byte[] b = rootJSONObject.toString().getBytes();
            File tempFile = com.baidu.mms.voicesearch.voice.util.FileUtil
                    .saveBytesToFile(b, finalPath);
            if (tempFile != null && tempFile.exists()) {
                AppLogger.i(TAG, "saveOneCategoryWithData--->save inner "
                        + innerKey + " success");
            } else {
                AppLogger.i(TAG, "saveOneCategoryWithData--->save inner "
                        + innerKey + " failed");
            }
        }
    }

    /**
     * Shared image steps used by the release-to-cancel and short press states. It derives the file
     * name, queues and counts the download when needed, and puts the name under the given key. An
     * empty url or name puts nothing; a JSONException is printed.
     */
    private static void setBlueToothIconDrawable(Context context, String iconUrl,
                                                 JSONObject micJSONObject, String key) {
        String fileName = getDownloadFileNameWithUrl(iconUrl);
        if (!TextUtils.isEmpty(iconUrl) && !TextUtils.isEmpty(fileName)) {
            if (checkIsNeedDownloadIfNotExits(context, iconUrl, fileName)) {
                mIsExistImageSet.add(fileName);
                mToBeDownloadImageCounts++;
            }
            try {
                micJSONObject.put(key, fileName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills one category's copy of the middleware template's MiddlewareSkin section: background
     * GIFs and their exit counts, the toast view, and the mic view's normal and pressed states.
     * lastVersion and currentVersion decide whether GIF exit counts and the category version are
     * stored.
     */
    private static void saveNewUIOuter(Context context, String outerKey,
                                       JSONObject rootJSONObject, ResBean.VoiceButtonUIOuter uiOuterItem,
                                       String lastVersion, String currentVersion) {
        if (context == null || TextUtils.isEmpty(outerKey)
                || uiOuterItem == null || rootJSONObject == null) {
            return;
        }
        JSONObject middlewareSkinJSONObject = rootJSONObject
                .optJSONObject("MiddlewareSkin");
        if (middlewareSkinJSONObject != null) {
            // 处理语音背景gif
            JSONObject gifJSONObject = middlewareSkinJSONObject
                    .optJSONObject("GifView");
            if (gifJSONObject != null) {
                JSONObject topJSONObject = gifJSONObject
                        .optJSONObject("TopGif");
                // Each GIF gets play count, delay and file name whenever the GIF view exists. The
                // GIF files are fetched through isHasDownloadFile and are not counted.
                saveGifView(context, topJSONObject,
                        uiOuterItem.backgroundAnimation);
                JSONObject buttomJSONObject = gifJSONObject
                        .optJSONObject("BottomGif");
                saveGifView(context, buttomJSONObject,
                        uiOuterItem.backgroundBottomAnimation);
                // The stored version and exit counts change only for a non-empty version that
                // differs from lastVersion. Example: an empty lastVersion with currentVersion "1"
                // stores both; "1" again stores nothing.
                if (!TextUtils.isEmpty(currentVersion)
                        && (TextUtils.isEmpty(lastVersion) || !lastVersion
                        .equals(currentVersion))) {// 版本不同，需要存新值
                    setGifExitCount(context, outerKey, "TopGif",
                            uiOuterItem.backgroundAnimation);
                    setGifExitCount(context, outerKey, "BottomGif",
                            uiOuterItem.backgroundBottomAnimation);
                    String toastKey = SkinManager.getVersionKey(outerKey);
                    PrefsStore.putString(context,
                            toastKey, currentVersion);
                }

            }
            JSONObject toastJSONObject = middlewareSkinJSONObject
                    .optJSONObject("ToastView");
            // Toast text, color and images are written only when the bean has toast data. Empty
            // fields keep the template defaults, and one try block covers all of them.
            if (toastJSONObject != null && uiOuterItem.toastViewUIItem != null) {
                try {
                    String contentText = uiOuterItem.toastViewUIItem.content;
                    if (!TextUtils.isEmpty(contentText)) {
                        toastJSONObject
                                .put("setToastContent",
                                        contentText);
                    }
                    String contentColor = uiOuterItem.toastViewUIItem.contentColor;
                    if (!TextUtils.isEmpty(contentColor)) {
                        toastJSONObject.put(
                                "setTextColor",
                                contentColor);
                    }
                    String background = uiOuterItem.toastViewUIItem.backgroundImg;
                    String fileName = getDownloadFileNameWithUrl(background);
                    if (!TextUtils.isEmpty(background)
                            && !TextUtils.isEmpty(fileName)) {
                        if (checkIsNeedDownloadIfNotExits(context, background, fileName)) {
                            mIsExistImageSet.add(fileName);
                            mToBeDownloadImageCounts++;
                        }
                        toastJSONObject
                                .put("setToastBackgroundDrawable",
                                        fileName);
                    }
                    String bottomBackground = uiOuterItem.toastViewUIItem.bottomImg;
                    String bottomFileName = getDownloadFileNameWithUrl(bottomBackground);
                    if (!TextUtils.isEmpty(bottomBackground)
                            && !TextUtils.isEmpty(bottomFileName)) {
                        if (checkIsNeedDownloadIfNotExits(context, bottomBackground, bottomFileName)) {
                            mIsExistImageSet.add(bottomFileName);
                            mToBeDownloadImageCounts++;
                        }
                        toastJSONObject.put(
                                "setToastBottomDrawable",
                                bottomFileName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 按住说话的部分
            JSONObject micJSONObject = middlewareSkinJSONObject
                    .optJSONObject("VoiceSearchMicView");
            // On the outer mic view, only the normal state sets text and color; the pressed state
            // sets images only.
            if (micJSONObject != null) {
                if (uiOuterItem.normalState != null) {
                    try {
                        // 设置按住说话的文字
                        String normalContentNormal = getOuterTextAfterCheckEntryTpye(
                                outerKey, uiOuterItem);
                        // The normal text comes back null for the weak screen and landing page
                        // categories and for text over 30 characters, which keeps the template's
                        // text.
                        if (!TextUtils.isEmpty(normalContentNormal)) {
                            micJSONObject.put(
                                    "setMicrophoneNormalText",
                                    normalContentNormal);
                        }
                        String normalTextColor = uiOuterItem.normalState.color;
                        if (!TextUtils.isEmpty(normalTextColor)) {
                            micJSONObject.put(
                                    "setMicrophoneTextColor",
                                    normalTextColor);
                        }
                        // 处理按住说话的图片部分
                        String micIconNormal = uiOuterItem.normalState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(micIconNormal);
                        if (!TextUtils.isEmpty(micIconNormal)
                                && !TextUtils.isEmpty(fileName)) {
                            if (checkIsNeedDownloadIfNotExits(context, micIconNormal, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicrophoneIconNormalDrawable",
                                            fileName);
                        }

                        String blueToothIconNormal = uiOuterItem.normalState.bluetooth_icon_img;
                        String fileName2 = getDownloadFileNameWithUrl(blueToothIconNormal);
                        if (!TextUtils.isEmpty(blueToothIconNormal) && !TextUtils.isEmpty(fileName2)) {
                            if (checkIsNeedDownloadIfNotExits(context, blueToothIconNormal, fileName2)) {
                                mIsExistImageSet.add(fileName2);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setBlueToothIconNormalDrawable",
                                            fileName2);
                        }

                        // 处理按住说话的背景部分
                        String micBackgroundNormal = uiOuterItem.normalState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(micBackgroundNormal);
                        if (!TextUtils.isEmpty(micBackgroundNormal)
                                && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, micBackgroundNormal, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgroundNormalDrawable",
                                            fileName3);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (uiOuterItem.pressedState != null) {
                    try {
                        // 处理按住说话的图片部分
                        String micIconPressed = uiOuterItem.pressedState.icon_img;
                        String fileName = getDownloadFileNameWithUrl(micIconPressed);
                        if (!TextUtils.isEmpty(micIconPressed)
                                && !TextUtils.isEmpty(fileName)) {
                            if (checkIsNeedDownloadIfNotExits(context, micIconPressed, fileName)) {
                                mIsExistImageSet.add(fileName);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicrophoneIconPressedDrawable",
                                            fileName);
                        }

                        String blueToothIconPressed = uiOuterItem.pressedState.bluetooth_icon_img;
                        String fileName2 = getDownloadFileNameWithUrl(blueToothIconPressed);
                        if (!TextUtils.isEmpty(blueToothIconPressed) && !TextUtils.isEmpty(fileName2)) {
                            if (checkIsNeedDownloadIfNotExits(context, blueToothIconPressed, fileName2)) {
                                mIsExistImageSet.add(fileName2);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setBlueToothIconPressedDrawable",
                                            fileName2);
                        }

                        // 处理按住说话的背景部分
                        String micBackgroundPressed = uiOuterItem.pressedState.background_img;
                        String fileName3 = getDownloadFileNameWithUrl(micBackgroundPressed);
                        if (!TextUtils.isEmpty(micBackgroundPressed)
                                && !TextUtils.isEmpty(fileName3)) {
                            if (checkIsNeedDownloadIfNotExits(context, micBackgroundPressed, fileName3)) {
                                mIsExistImageSet.add(fileName3);
                                mToBeDownloadImageCounts++;
                            }
                            micJSONObject
                                    .put("setMicViewBackgroundPressedDrawable",
                                            fileName3);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The middleware copy is saved only inside the mic view branch. A template without
                // MiddlewareSkin or VoiceSearchMicView gives no outer file for this category, even
                // if GIFs or the toast were filled above.
                String dirPath = SkinManager.getMiddleWareTempPath(context);
                if (!TextUtils.isEmpty(dirPath)) {
                    File file = new File(dirPath);
                    file.mkdirs();
                    // 获得文件路径
                    String finalPath = dirPath
                            + File.separator
                            + SkinManager.joinSkinName(outerKey,
                            "defaultSkin");
                    byte[] b = rootJSONObject.toString().getBytes();
                    File tempFile = com.baidu.mms.voicesearch.voice.util.FileUtil
                            .saveBytesToFile(b, finalPath);
                    if (tempFile != null && tempFile.exists()) {
                        AppLogger.i(TAG, "saveOneCategoryWithData--->save outer "
                                + outerKey + " success-->"
                                + rootJSONObject.toString());
                    } else {
                        AppLogger.i(TAG, "saveOneCategoryWithData--->save outer "
                                + outerKey + " failed");
                    }
                }
            }
        }
    }

    /*
     * 文字超过30个字，或处于弱屏、落地页时返回null，使用模板中的默认值
     */
    private static String getOuterTextAfterCheckEntryTpye(String key,
                                                          ResBean.VoiceButtonUIOuter outerItem) {
        // Only normalState's content is read. Example: a 12-character text for HomePageScreenSkin
        // is returned. The same text for WeakScreenSkin gives null, and so does a 31-character
        // text for any key. A null item, null state or empty content also gives null.
        if (outerItem != null && outerItem.normalState != null
                && !TextUtils.isEmpty(outerItem.normalState.content)) {
            String normalContentNormal = outerItem.normalState.content;
            if ((TextUtils.isEmpty(normalContentNormal)
                    || normalContentNormal.length() <= 30)
                    && !"WeakScreenSkin".equals(key)
                    && !"LandingPageScreenSkin".equals(key)) {
                return normalContentNormal;
            }
        }
        return null;
    }

    /*
     * 文字超过30个字时返回null，使用模板中的默认值
     */
    private static String getInnerTextAfterCheckEntryType(String key,
                                                          ResBean.VoiceButtonUIItem inner) {
        // There is no category exclusion here. Empty or null content is returned as is, and
        // callers skip it with their own emptiness check. Example: 30 characters pass and 31 give
        // null.
        if (inner != null) {
            String normalContent = inner.content;
            if (TextUtils.isEmpty(normalContent) || normalContent.length() <= 30) {
                return normalContent;
            }
        }
        return null;
    }

    /**
     * Reads the flag written by setInnerTemplateUpdateState; false for a null context or when
     * nothing was written yet.
     */
    public static boolean isInnerTemplateUpdatedSuccess(Context context) {
        if (context != null) {
            return PrefsStore.getBoolean(context,
                    KEY_INNER_TEMPLATE_UPDATE_SUCCESS,
                    false);
        }
        return false;
    }

    /**
     * Written false at the start of a run and on failure, and true only on success; a null context
     * writes nothing.
     */
    public static void setInnerTemplateUpdateState(Context context, boolean state) {
        if (context != null) {
            PrefsStore.putBoolean(context,
                    KEY_INNER_TEMPLATE_UPDATE_SUCCESS, state);
        }
    }

    /**
     * Decides whether an image must be fetched and starts the download if so. It returns true only
     * when it queued one, and the caller then raises mToBeDownloadImageCounts. Whenever the file
     * is found on disk or gets queued, its name enters mIsExistImageSet. The callbacks feed the
     * counters and call doAfterDownloadAndTemplateCreated, which is how a run finishes after the
     * build has returned.
     */
    private static boolean checkIsNeedDownloadIfNotExits(final Context context, final String url,
                                                         final String fileName) {
        AppLogger.i(TAG, "checkIsNeedDownloadIfNotExits:" + context + ",url:"
                + url);
        // Once any counted download has failed, nothing more is queued: the run will end as
        // failed, so further images would not be used.
        if (mHasDownloadErrorHappened) { // 发生异常时不在执行
            AppLogger.i(TAG, "checkIsNeedDownloadIfNotExits: mHasDownloadErrorHappened = "
                    + mHasDownloadErrorHappened);
            return false;
        }
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (mIsExistImageSet == null) {
            mIsExistImageSet = Collections.synchronizedSet(new HashSet());
        }
        // Two places are checked. One is the live image folder, where downloads are written. The
        // other is the temp image folder, whose files move into the live folder on success.
        final String filePath = SkinManager.getImagePath(context);
        String tempPath = SkinManager.getImageTempPath(context);
        AppLogger.i(TAG, "NewUIDao, download fileName;" + fileName + "，filePath:"
                + filePath);
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(tempPath)) {
            return false;
        }

        // A file already present is recorded so clearRedundantImages spares it, but it is neither
        // downloaded again nor counted.
        File isExitFile = new File(filePath, fileName);
        if (isExitFile.exists()) {// 缓存保存了此文件
            AppLogger.i(TAG, "NewUIDao,isExitFile:" + isExitFile.getAbsolutePath());
            mIsExistImageSet.add(fileName);
            return false;
        }

        File tempFile = new File(tempPath, fileName);
        if (tempFile.exists()) {
            AppLogger.i(TAG, "NewUIDao,isExitFile:" + tempFile.getAbsolutePath());
            mIsExistImageSet.add(fileName);
            return false;
        }
        // The set keeps one name from being queued twice in a run. Reaching the else branch means
        // the name was already recorded earlier in this run, for example by an earlier queued
        // download.
        if (mIsExistImageSet != null && !mIsExistImageSet.contains(fileName)) {// 避免重复下载同一文件
            mIsExistImageSet.add(fileName);
            AppLogger.i(TAG, "start download : " + fileName + ",url:"
                    + url + ",filepath:" + filePath);
            // The image is written straight into the live image folder under the derived file
            // name. The request carries the shared tag, so a later run's cancelAll can drop it.
            DownloadHelper.downloadWithTag(url, filePath, fileName,
                    new IDownloadComplete() {

                        @Override
                        public void complete(String downloadPath,
                                             String downloadName) {
                            AppLogger.i(TAG, "download " + url
                                    + " success,path:" + filePath + ",fileName:"
                                    + fileName);
                            // Each success raises the completed count and tries to finish. Only
                            // the call that makes the counts equal, after templates are created,
                            // completes the run.
                            mHasDownloadImageCounts++;
                            doAfterDownloadAndTemplateCreated(context);
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(RequestError result) {
                            // The flag is set before the finish attempt, so that attempt takes the
                            // failure branch if templates are already created. If they are not
                            // yet, the attempt at the end of saveRootTemplateWithResBean takes it.
                            mHasDownloadErrorHappened = true;
                            doAfterDownloadAndTemplateCreated(context);
                            AppLogger.i(TAG, "download " + url
                                    + " failed,onErrorResponse:" + result);
                        }

                    }, RequestManager.getInstance().getRequestQueue(), "NewUIDao");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Makes the same disk and set checks as checkIsNeedDownloadIfNotExits and is used for GIFs.
     * Returns true when it queued a download.
     */
    private static boolean isHasDownloadFile(final Context context, final String url, final String fileName) {
        AppLogger.i(TAG, "checkIsNeedDownloadIfNotExits:" + context + ",url:"
                + url);
        if (mHasDownloadErrorHappened) { // 发生异常时不在执行
            AppLogger.i(TAG, "checkIsNeedDownloadIfNotExits: mHasDownloadErrorHappened = "
                    + mHasDownloadErrorHappened);
            return false;
        }
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (mIsExistImageSet == null) {
            mIsExistImageSet = Collections.synchronizedSet(new HashSet());
        }
        String filePath = SkinManager.getImagePath(context);
        String tempPath = SkinManager.getImageTempPath(context);
        AppLogger.i(TAG, "NewUIDao, download fileName;" + fileName + "，filePath:"
                + filePath);
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(filePath)
                || TextUtils.isEmpty(tempPath)) {
            return false;
        }

        File isExitFile = new File(filePath, fileName);
        if (isExitFile.exists()) {// 缓存保存了此文件
            AppLogger.i(TAG, "NewUIDao,isExitFile:" + isExitFile.getAbsolutePath());
            mIsExistImageSet.add(fileName);
            return false;
        }

        File tempFile = new File(tempPath, fileName);
        if (tempFile.exists()) {
            AppLogger.i(TAG, "NewUIDao,isExitFile:" + tempFile.getAbsolutePath());
            mIsExistImageSet.add(fileName);
            return false;
        }
        if (mIsExistImageSet != null && !mIsExistImageSet.contains(fileName)) {// 避免重复下载同一文件
            mIsExistImageSet.add(fileName);
            AppLogger.i(TAG, "start download : " + fileName + ",url:"
                    + url + ",filepath:" + filePath);
            // These callbacks only log. They touch neither the counters nor the error flag nor the
            // finish check, so a run can finish while a GIF is still downloading or after one has
            // failed.
            DownloadHelper.downloadWithTag(url, filePath, fileName,
                    new IDownloadComplete() {

                        @Override
                        public void complete(String downloadPath,
                                             String downloadName) {
                            AppLogger.i(TAG, "download " + url
                                    + " success,path:" + downloadPath + ",fileName:"
                                    + downloadName);
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(RequestError result) {
                            AppLogger.i(TAG, "download " + url
                                    + " failed,onErrorResponse:" + result);
                        }

                    }, RequestManager.getInstance().getRequestQueue(), "NewUIDao");
            return true;
        } else {
            return false;
        }
    }

    private static String getDownloadFileNameWithUrl(String url) {
        if (!TextUtils.isEmpty(url)) {// 确定文件下载的文件名
            String appendContent = FileUtil.getAppendContent(url);
            String fileName = FileUtil.getFileName(url);
            if (!TextUtils.isEmpty(fileName)) {
                if (!TextUtils.isEmpty(appendContent)) {
                    url = url.replace(appendContent, "");
                }
                if (!TextUtils.isEmpty(url)) {
                    url = url.replaceAll("http://", "");
                    url = url.replaceAll("/", "");
                    url = url.replaceAll(":", "");
                    fileName = url + fileName;
                }
                return fileName;
            }
        }
        return null;
    }

    /**
     * Finishes the current run when possible. It is called once after the templates are built and
     * again from every counted download callback. While mHasTemplateCreated is false it does
     * nothing. On a recorded download error, it clears both update flags, reports failure,
     * releases mHasStartCreating and leaves the temp files unmoved. With downloads pending it
     * returns. Otherwise it moves images and templates to the live folders, then persists the sign
     * and times, sets the flags and notifies.
     */
    static void doAfterDownloadAndTemplateCreated(final Context context) {
        if (mHasTemplateCreated) { // 当前生成模板已结束
            // The failure branch can run more than once per run, for example when another callback
            // arrives later; each time it only rewrites the same flags.
            if (mHasDownloadErrorHappened) { // 若需要下载的图片没有成功，直接结束此回合
                UpdateInterfaceUtils.setUpdateFailed(context);
                SkinSettings.setSkinUpdated(context, false);
                setInnerTemplateUpdateState(context, false);// 在模板创建成功之前，都不走新主题
                AppLogger.i(TAG,
                        "doAfterDownloadAndTemplateCreated,下载时发生过异常,mHasDownloadErrorHappened = "
                                + mHasDownloadErrorHappened);
                mHasStartCreating = false;
                return;
            }
            // Example: 5 queued, 3 completed and no error logs and returns. The fifth completion
            // makes 5 equal 5, and the code below runs.
            if (!isDownloadFinish()) {
                AppLogger.i(TAG,
                        "doAfterDownloadAndTemplateCreated,下载尚未结束，需要下载："
                                + mToBeDownloadImageCounts + ", 已经下载："
                                + mHasDownloadImageCounts);
                return;
            }
            // Images move first, then the inner templates, then the middleware templates, so the
            // image files a template names are in the live folder before that template appears.
            String fromImagePath = SkinManager.getImageTempPath(context);
            String toImagePath = SkinManager.getImagePath(context);
            FileUtil.moveFiles(fromImagePath, toImagePath);
            AppLogger.i(TAG,
                    "doAfterDownloadAndTemplateCreated,移动图片完成。tempPath = "
                            + fromImagePath + " , targetPath = " + toImagePath);
            // 所有文件移动
            String fromSkinPath = SkinManager.getSkinTempPath(context);
            String fromSkinPathTemp = SkinManager.getSkinPath(context);
            FileUtil.moveFiles(fromSkinPath, fromSkinPathTemp);
            AppLogger.i(TAG,
                    "doAfterDownloadAndTemplateCreated,移动生成的模板。skinPath = "
                            + fromSkinPathTemp + " , skinTempPath = " + fromSkinPath);

            String fromMiddleWarePath = SkinManager.getMiddleWareTempPath(context);
            String fromPathTemp = SkinManager.getMiddleWareSkinPath(context);
            FileUtil.moveFiles(fromMiddleWarePath, fromPathTemp);
            AppLogger
                    .i(TAG,
                            "doAfterDownloadAndTemplateCreated,移动生成的中间件的模板。middleWareSkinPath = "
                                    + fromPathTemp + " , middleWareTempPath = "
                                    + fromMiddleWarePath);
            // 对应移动sign
            long sign = newSign;
            AppLogger.i(TAG,
                    "doAfterDownloadAndTemplateCreated---> sign:" + sign);
            // The sign is persisted only now, so a failed run leaves the old sign and the next
            // call with the same bean rebuilds instead of skipping.
            PrefsStore.putLong(context, KEY_SIGN_NEW_UI, sign);
            // An empty time string stores 0; otherwise the result of DisplayUtils.parseTimestamp
            // is stored. Each time goes to both SkinSettings and SkinManager.
            long startTime = 0;
            if (!TextUtils.isEmpty(skinStartTime)) {
                AppLogger.i(TAG,
                        "doAfterDownloadAndTemplateCreated---> skinStartTime:"
                                + skinStartTime);
                startTime = DisplayUtils.parseTimestamp(skinStartTime);
            }
            SkinSettings.setSkinStartTime(context, startTime);
            SkinManager.setSkinStartTime(context, startTime);
            long endTime = 0;
            if (!TextUtils.isEmpty(skinEndTime)) {
                AppLogger.i(TAG,
                        "doAfterDownloadAndTemplateCreated---> skinEndTime:"
                                + skinEndTime);
                endTime = DisplayUtils.parseTimestamp(skinEndTime);
            }
            SkinSettings.setSkinEndTime(context, endTime);
            SkinManager.setSkinEndTime(context, endTime);
            // These are set only after every move, so success is never reported before the live
            // folders hold the new files. Releasing mHasStartCreating lets the next run begin.
            SkinSettings.setSkinUpdated(context, true);
            setInnerTemplateUpdateState(context, true);// 在模板创建成功之后，使用新主题
            mHasStartCreating = false;
            UpdateInterfaceUtils.setUpdateSucceeded(context);// 在获取资源成功后保存字段
            UpdateInterfaceUtils.refreshInterface(context);
            // Success ends by refreshing the interface and dispatching the change message.
            notifySkinChanged();
        }
    }

    /**
     * Example: no error with 2 queued and 2 completed gives true. 0 queued and 0 completed also
     * gives true, which is how a run with nothing to download finishes at once.
     */
    private static boolean isDownloadFinish() {
        return !mHasDownloadErrorHappened
                && mHasDownloadImageCounts == mToBeDownloadImageCounts;
    }

    /**
     * Writes a JSON object to toPath under saveType joined with "defaultSkin", creating the folder
     * first. Missing arguments write nothing, and a failed save is only logged.
     */
    private static void saveTemplate(Context context, String toPath,
                                     String saveType, JSONObject jsonObject) {
        if (TextUtils.isEmpty(saveType) || jsonObject == null
                || TextUtils.isEmpty(toPath)) {
            return;
        }
        File file = new File(toPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 获得文件路径
        String finalPath = toPath + File.separator
                + SkinManager.joinSkinName(saveType, "defaultSkin");
        byte[] b = jsonObject.toString().getBytes();
        File tempFile = com.baidu.mms.voicesearch.voice.util.FileUtil
                .saveBytesToFile(b, finalPath);
        if (tempFile != null && tempFile.exists()) {
            AppLogger.i(TAG, "saveOneCategoryWithData--->save inner "
                    + saveType + " success -->" + jsonObject.toString());
        } else {
            AppLogger.i(TAG, "saveOneCategoryWithData--->save inner "
                    + saveType + " failed");
        }
    }

    /**
     * Deletes every file in the live image folder whose name the current run has not recorded,
     * removing images no template refers to anymore. It acts only once templates have been created
     * in this process. The result depends on the current set: an empty set deletes every file in
     * the folder.
     */
    public static void clearRedundantImages(Context context) {
        if (!mHasTemplateCreated || mIsExistImageSet == null || context == null) {
            return;
        }
        String filePath = SkinManager.getImagePath(context);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File directory = new File(filePath);
        if (!directory.exists() || !directory.isDirectory()) {
            return;
        }
        File[] fileArr = directory.listFiles();
        // Bare names are compared, which matches how the set is filled.
        for (File file : fileArr) {
            if (!mIsExistImageSet.contains(file.getName())) {
                AppLogger.i(TAG,
                        "clearRedundantImages--->image deleted! file:"
                                + file.getName());
                file.delete();
            } else {
                AppLogger.i(TAG,
                        "clearRedundantImages--->image not delete! file:"
                                + file.getName());
            }
        }
    }

    /**
     * Appends the screen width and 0.37 of the screen height, truncated, as w and h query
     * parameters. Example: 1080 by 1920 gives 0.37 × 1920 = 710.4, so the url ends in
     * ?w=1080&h=710.
     */
    private static String getImageUrlWithScreenWidthAndHeight(Context context, String url) {
        int width = DisplayUtils.getScreenWidth(context);
        float dpHeight = 0.37f * DisplayUtils.getScreenHeight(context);
        int height = (int)dpHeight;
        url = url + "?w=" + width + "&h=" + height;
        return url;
    }

    /**
     * Rescales an image file in place to the size encoded in its url and returns whether the save
     * succeeded. Returns false for an empty url or path, when the url has no readable w and h
     * pair, or when the bitmap cannot be loaded. The bitmap is recycled after saving.
     */
    static boolean dealDownloadImage(String url, String filePath) {
        boolean result = false;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            return result;
        }
        int[] widthAndHeight;
        try {
            // getParamsInUrl returns null for bad numbers; any other exception is also treated as
            // having no size.
            widthAndHeight = getParamsInUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        if (widthAndHeight == null || widthAndHeight == null || widthAndHeight.length != 2) {
            return result;
        }
        // loadScaledBitmap receives width then height, in the order getParamsInUrl returns them.
        Bitmap bitmap = FileUtil.loadScaledBitmap(filePath, widthAndHeight[0], widthAndHeight[1]);
        if (bitmap != null) {
            result = FileUtil.saveBitmap(filePath, bitmap);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return result;
    }

    /**
     * Reads the last w and h pair from a url. Example: for x.png?w=1080&h=710, "?w=" is at index
     * 5, so the tail is "?w=1080&h=710". Its "&h=" is at index 7, giving width "1080" from index 3
     * to 7 and height "710" from index 10, so the result is {1080, 710}. A url starting with "?w="
     * gives null, because the index must be above 0.
     */
    private static int[] getParamsInUrl(String url) {
        int[] paramsInteger = null;
        if (!TextUtils.isEmpty(url)) {
            int firstIndexOfQuestion = url.lastIndexOf("?w=");
            if (firstIndexOfQuestion > 0) {
                String paramsString = url.substring(firstIndexOfQuestion, url.length());
                if (!TextUtils.isEmpty(paramsString)) {
                    int secondIndexOfQuestion = paramsString.lastIndexOf("&h=");
                    // These checks keep both substring calls in range: "&h=" must follow the
                    // leading "?w=", and its three characters must fit in the tail. A tail
                    // "?w=1080&h=" gives an empty height, which fails to parse, so the result is
                    // null.
                    if (paramsString.length() > 3 && secondIndexOfQuestion > 0 && (secondIndexOfQuestion + 3) <= paramsString.length()) {
                        String width = paramsString.substring(3, secondIndexOfQuestion);
                        String height = paramsString.substring(secondIndexOfQuestion + 3, paramsString.length());
                        try {
                            int widthInteger = Integer.parseInt(width);
                            int heightInteger = Integer.parseInt(height);
                            paramsInteger = new int[]{widthInteger, heightInteger};
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }
        }
        return paramsInteger;
    }

    /**
     * Fills the home page template's error display view. It writes short-speech texts and colors,
     * settings and retry button texts, colors and background images, countdown texts and title
     * colors. The error map is written last. One try block covers every put.
     */
    private static void saveErrorDisplayView(final Context context, JSONObject errorDisplayView, ResBean.InnerViewUI innerViewUI) {
        if (context == null || errorDisplayView == null || innerViewUI == null) {
            return;
        }
        if (errorDisplayView != null) {
            try {
                String speakToShortContent = innerViewUI.speakToShortContent;
                if (!TextUtils.isEmpty(speakToShortContent)) {
                    errorDisplayView.put("getSpeakToShortTitleContent", speakToShortContent);
                }
                String speakToShortSubtitleContent = innerViewUI.speakToShortSubtitleContent;
                if (!TextUtils.isEmpty(speakToShortSubtitleContent)) {
                    errorDisplayView.put("getSpeakToShortSubtitleContent", speakToShortSubtitleContent);
                }
                String speakToShortContentColor = innerViewUI.speakToShortContentColor;
                if (!TextUtils.isEmpty(speakToShortContentColor)) {
                    errorDisplayView.put("getSpeakToShortTitleContentColor", speakToShortContentColor);
                }
                String speakToShortSubtitleContentColor = innerViewUI.speakToShortSubtitleContentColor;
                if (!TextUtils.isEmpty(speakToShortSubtitleContentColor)) {
                    errorDisplayView.put("getSpeakToShortSubtitleContentColor", speakToShortSubtitleContentColor);
                }
                String btnContentColor = innerViewUI.btnContentColor;
                if (!TextUtils.isEmpty(btnContentColor)) {
                    errorDisplayView.put("setSettingBtnTextColor", btnContentColor);
                }
                String btnPressedContentColor = innerViewUI.btnPressedContentColor;
                if (!TextUtils.isEmpty(btnPressedContentColor)) {
                    errorDisplayView.put("setSettingBtnPressedTextColor", btnPressedContentColor);
                }
                // Button backgrounds go through the usual image steps, and only new downloads are
                // counted.
                String btnBackgroundDrawable = innerViewUI.btnBackgroundDrawable;
                String btnBackgroundFile = getDownloadFileNameWithUrl(btnBackgroundDrawable);
                if (!TextUtils.isEmpty(btnBackgroundDrawable) && !TextUtils.isEmpty(btnBackgroundFile)) {
                    if (checkIsNeedDownloadIfNotExits(context, btnBackgroundDrawable, btnBackgroundFile)) {
                        mIsExistImageSet.add(btnBackgroundFile);
                        mToBeDownloadImageCounts++;
                    }
                    errorDisplayView.put("setSettingBtnBackgroundDrawable", btnBackgroundFile);
                }
                String btnPressedBackgroundDrawable = innerViewUI.btnPressedBackgroundDrawable;
                String btnPressedBackgroundFile = getDownloadFileNameWithUrl(btnPressedBackgroundDrawable);
                if (!TextUtils.isEmpty(btnPressedBackgroundDrawable) && !TextUtils.isEmpty(btnPressedBackgroundFile)) {
                    if (checkIsNeedDownloadIfNotExits(context, btnPressedBackgroundDrawable, btnPressedBackgroundFile)) {
                        mIsExistImageSet.add(btnPressedBackgroundFile);
                        mToBeDownloadImageCounts++;
                    }
                    errorDisplayView.put("setSettingBtnPressedBackgroundDrawable", btnPressedBackgroundFile);
                }
                String errorDisplayHelpContent = innerViewUI.errorDisplayHelpContent;
                if (!TextUtils.isEmpty(errorDisplayHelpContent)) {
                    errorDisplayView.put("setHelpButtonContent", errorDisplayHelpContent);
                }
                String micBtnContent = innerViewUI.micBtnContent;
                if (!TextUtils.isEmpty(micBtnContent)) {
                    errorDisplayView.put("setSettingButtonContent", micBtnContent);
                }
                String retryBtnContent = innerViewUI.retryBtnContent;
                if (!TextUtils.isEmpty(retryBtnContent)) {
                    errorDisplayView.put("setRetryButtonContent", retryBtnContent);
                }
                String helpCountDownContent = innerViewUI.helpCountDownContent;
                if (!TextUtils.isEmpty(helpCountDownContent)) {
                    errorDisplayView.put("getHelpCountDownContent", helpCountDownContent);
                }
                String helpOnlyCountDownContent = innerViewUI.helpOnlyCountDownContent;
                if (!TextUtils.isEmpty(helpOnlyCountDownContent)) {
                    errorDisplayView.put("getHelpOnlyCountDownContent", helpOnlyCountDownContent);
                }
                String countDownContentColor = innerViewUI.countDownContentColor;
                if (!TextUtils.isEmpty(countDownContentColor)) {
                    errorDisplayView.put("setCountDownContentColor", countDownContentColor);
                }
                String retryCountDownContent = innerViewUI.retryCountDownContent;
                if (!TextUtils.isEmpty(retryCountDownContent)) {
                    errorDisplayView.put("getRetryCountDownContent", retryCountDownContent);
                }
                String titleColor = innerViewUI.titleColor;
                if (!TextUtils.isEmpty(titleColor)) {
                    errorDisplayView.put("setTitleTextColor", titleColor);
                }

                String subtitleColor = innerViewUI.subtitleColor;
                if (!TextUtils.isEmpty(subtitleColor)) {
                    errorDisplayView.put("setSubTitleTextColor", subtitleColor);
                }

                // The map entries are written last, so any key they share with a value set above
                // replaces that value; empty keys are skipped.
                if (innerViewUI.error != null) {
                    for (Object item : innerViewUI.error.keySet()) {
                        String errorkey = item.toString();
                        String errorValue = innerViewUI.error.get(errorkey);
                        if (!TextUtils.isEmpty(errorkey)) {
                            errorDisplayView.put(errorkey, errorValue);
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the waiting, listening, Cantonese listening and guide texts and their colors into the
     * title view, each only when non-empty. One try block covers all of them, so a failure skips
     * the remaining puts.
     */
    private static void saveTitleView(JSONObject titleView, ResBean.InnerViewUI innerViewUI) {
        if (titleView == null || innerViewUI == null || titleView == null) {
            return;
        }
        try {
            String beforeInitContent = innerViewUI.beforeInitContent;
            if (!TextUtils.isEmpty(beforeInitContent)) {
                titleView.put(
                        "setTitleTextToWaiting",
                        beforeInitContent);
            }
            String afterInitTextContent = innerViewUI.afterInitTextContent;
            if (!TextUtils.isEmpty(afterInitTextContent)) {
                titleView.put("setTitleTextListening",
                        afterInitTextContent);
            }
            String afterInitTextContentCantonese = innerViewUI.afterInitTextContentCanton;
            if (!TextUtils.isEmpty(afterInitTextContentCantonese)) {
                titleView
                        .put("setTitleTextListeningCantonese",
                                afterInitTextContentCantonese);
            }
            String beforeInitContentColor = innerViewUI.beforeInitContentColor;
            if (!TextUtils.isEmpty(beforeInitContentColor)) {
                titleView.put("setTitleTextToWaitingColor",
                        beforeInitContentColor);
            }
            String afterInitTextColor = innerViewUI.afterInitTextColor;
            if (!TextUtils.isEmpty(afterInitTextColor)) {
                titleView.put("setTitleTextListeningColor",
                        afterInitTextColor);
            }
            String afterInitTextContentCantonaneColor = innerViewUI.afterInitTextContentCantonColor;
            if (!TextUtils.isEmpty(afterInitTextContentCantonaneColor)) {
                titleView
                        .put("setTitleTextListeningCantoneseColor",
                                afterInitTextContentCantonaneColor);
            }
            String speechGuideTitle = innerViewUI.speechGuideTitle;
            if (!TextUtils.isEmpty(speechGuideTitle)) {
                titleView
                        .put("setTitleTextGuideWords",
                                speechGuideTitle);
            }
            String speechGuideTitleColor = innerViewUI.speechGuideTitleColor;
            if (!TextUtils.isEmpty(speechGuideTitleColor)) {
                titleView.put(
                        "setTitleTextGuideWordsColor",
                        speechGuideTitleColor);
            }
            String speechErrorGuide = innerViewUI.speechErrorGuide;
            if (!TextUtils.isEmpty(speechErrorGuide)) {
                titleView
                        .put("setTitleTextGuideErrorWords",
                                speechErrorGuide);
            }
            String speechErrorGuideColor = innerViewUI.speechErrorGuideColor;
            if (!TextUtils.isEmpty(speechErrorGuideColor)) {
                titleView.put(
                        "setTitleTextGuideErrorWordsColor",
                        speechErrorGuideColor);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the input dialog mic view with texts and colors for the I-know, settings and cancel
     * buttons, their normal and pressed background images, and the title and subtitle. These
     * images count toward the run like all others. A null argument writes nothing.
     */
    private static void saveInputDialogMicView(final Context context, JSONObject micViewJSONObject, ResBean.InputDialogInnerViewUI innerViewUI) {
        if (context == null || micViewJSONObject == null || innerViewUI == null) {
            return;
        }
        if (micViewJSONObject != null) {
            try {
                String errorMicBtnIKnowContent = innerViewUI.errorMicBtnIKnowContent;
                if (!TextUtils.isEmpty(errorMicBtnIKnowContent)) {
                    micViewJSONObject.put("setIKnowBtnTextContent", errorMicBtnIKnowContent);
                }
                String errorMicBtnIKnowContentNormalColor = innerViewUI.errorMicBtnIKnowContentNormalColor;
                if (!TextUtils.isEmpty(errorMicBtnIKnowContentNormalColor)) {
                    micViewJSONObject.put("setIKnowButtonTextColor", errorMicBtnIKnowContentNormalColor);
                }
                String errorMicBtnIKnowContentPressedColor = innerViewUI.errorMicBtnIKnowContentPressedColor;
                if (!TextUtils.isEmpty(errorMicBtnIKnowContentPressedColor)) {
                    micViewJSONObject.put("setIKnowButtonPressedTextColor", errorMicBtnIKnowContentPressedColor);
                }
                // Each background goes through file name, queue check and count before its name is
                // put; an empty url keeps the template's image.
                String errorMicBtnIKnowContentBackgroundImg = innerViewUI.errorMicBtnIKnowContentBackgroundImg;
                String iKnowBackground = getDownloadFileNameWithUrl(errorMicBtnIKnowContentBackgroundImg);
                if (!TextUtils.isEmpty(errorMicBtnIKnowContentBackgroundImg) && !TextUtils.isEmpty(iKnowBackground)) {
                    if (checkIsNeedDownloadIfNotExits(context, errorMicBtnIKnowContentBackgroundImg, iKnowBackground)) {
                        mIsExistImageSet.add(iKnowBackground);
                        mToBeDownloadImageCounts++;
                    }
                    micViewJSONObject.put("setIKnowButtonDrawable", iKnowBackground);
                }
                String errorMicBtnIKnowContentBackgroundPressedImg = innerViewUI.errorMicBtnIKnowContentBackgroundPressedImg;
                String iKnowPressedBackground = getDownloadFileNameWithUrl(errorMicBtnIKnowContentBackgroundPressedImg);
                if (!TextUtils.isEmpty(errorMicBtnIKnowContentBackgroundPressedImg) && !TextUtils.isEmpty(iKnowPressedBackground)) {
                    if (checkIsNeedDownloadIfNotExits(context, errorMicBtnIKnowContentBackgroundPressedImg, iKnowPressedBackground)) {
                        mIsExistImageSet.add(iKnowPressedBackground);
                        mToBeDownloadImageCounts++;
                    }
                    micViewJSONObject.put("setIKnowButtonPressedDrawable", iKnowPressedBackground);
                }
                String errorMicBtnSettingContent = innerViewUI.errorMicBtnSettingContent;
                if (!TextUtils.isEmpty(errorMicBtnSettingContent)) {
                    micViewJSONObject.put("setSettingBtnTextContent", errorMicBtnSettingContent);
                }
                String errorMicBtnSettingContentNormalColor = innerViewUI.errorMicBtnSettingContentNormalColor;
                if (!TextUtils.isEmpty(errorMicBtnSettingContentNormalColor)) {
                    micViewJSONObject.put("setSettingButtonTextColor", errorMicBtnSettingContentNormalColor);
                }
                String errorMicBtnSettingContentPressedColor = innerViewUI.errorMicBtnSettingContentPressedColor;
                if (!TextUtils.isEmpty(errorMicBtnSettingContentPressedColor)) {
                    micViewJSONObject.put("setSettingButtonPressedTextColor", errorMicBtnSettingContentPressedColor);
                }
                String errorMicBtnSettingContentBackgroundImg = innerViewUI.errorMicBtnSettingContentBackgroundImg;
                String settingBackground = getDownloadFileNameWithUrl(errorMicBtnSettingContentBackgroundImg);
                if (!TextUtils.isEmpty(errorMicBtnSettingContentBackgroundImg) && !TextUtils.isEmpty(settingBackground)) {
                    if (checkIsNeedDownloadIfNotExits(context, errorMicBtnSettingContentBackgroundImg, settingBackground)) {
                        mIsExistImageSet.add(settingBackground);
                        mToBeDownloadImageCounts++;
                    }
                    micViewJSONObject.put("setSettingButtonDrawable", settingBackground);
                }
                String errorMicBtnSettingContentBackgroundPressedImg = innerViewUI.errorMicBtnSettingContentBackgroundPressedImg;
                String settingPressedBackground = getDownloadFileNameWithUrl(errorMicBtnSettingContentBackgroundPressedImg);
                if (!TextUtils.isEmpty(errorMicBtnSettingContentBackgroundPressedImg) && !TextUtils.isEmpty(settingPressedBackground)) {
                    if (checkIsNeedDownloadIfNotExits(context, errorMicBtnSettingContentBackgroundPressedImg, settingPressedBackground)) {
                        mIsExistImageSet.add(settingPressedBackground);
                        mToBeDownloadImageCounts++;
                    }
                    micViewJSONObject.put("setSettingButtonPressedDrawable", settingPressedBackground);
                }
                String errorMicBtnCancelContent = innerViewUI.errorMicBtnCancelContent;
                if (!TextUtils.isEmpty(errorMicBtnCancelContent)) {
                    micViewJSONObject.put("setCancelBtnTextContent", errorMicBtnCancelContent);
                }
                String errorMicBtnCancelContentNormalColor = innerViewUI.errorMicBtnCancelContentNormalColor;
                if (!TextUtils.isEmpty(errorMicBtnCancelContentNormalColor)) {
                    micViewJSONObject.put("setCancelButtonTextColor", errorMicBtnCancelContentNormalColor);
                }
                String errorMicBtnCancelContentPressedColor = innerViewUI.errorMicBtnCancelContentPressedColor;
                if (!TextUtils.isEmpty(errorMicBtnCancelContentPressedColor)) {
                    micViewJSONObject.put("setCancelButtonPressedTextColor", errorMicBtnCancelContentPressedColor);
                }
                String errorMicBtnCancelContentBackgroundImg = innerViewUI.errorMicBtnCancelContentBackgroundImg;
                String cancelBackground = getDownloadFileNameWithUrl(errorMicBtnCancelContentBackgroundImg);
                if (!TextUtils.isEmpty(errorMicBtnCancelContentBackgroundImg) && !TextUtils.isEmpty(cancelBackground)) {
                    if (checkIsNeedDownloadIfNotExits(context, errorMicBtnCancelContentBackgroundImg, cancelBackground)) {
                        mIsExistImageSet.add(cancelBackground);
                        mToBeDownloadImageCounts++;
                    }
                    micViewJSONObject.put("setCancelButtonDrawable", cancelBackground);
                }
                String errorMicBtnCancelContentBackgroundPressedImg = innerViewUI.errorMicBtnCancelContentBackgroundPressedImg;
                String cancelPressedBackground = getDownloadFileNameWithUrl(errorMicBtnCancelContentBackgroundPressedImg);
                if (!TextUtils.isEmpty(errorMicBtnCancelContentBackgroundPressedImg) && !TextUtils.isEmpty(cancelPressedBackground)) {
                    if (checkIsNeedDownloadIfNotExits(context, errorMicBtnCancelContentBackgroundPressedImg, cancelPressedBackground)) {
                        mIsExistImageSet.add(cancelPressedBackground);
                        mToBeDownloadImageCounts++;
                    }
                    micViewJSONObject.put("setCancelButtonPressedDrawable", cancelPressedBackground);
                }
                String errorMicTitleContent = innerViewUI.errorMicTitleContent;
                if (!TextUtils.isEmpty(errorMicTitleContent)) {
                    micViewJSONObject.put("setTitleTextContent", errorMicTitleContent);
                }
                String errorMicTitleContentColor = innerViewUI.errorMicTitleContentColor;
                if (!TextUtils.isEmpty(errorMicTitleContentColor)) {
                    micViewJSONObject.put("setTitleTextColor", errorMicTitleContentColor);
                }
                String errorMicSubTitleContent = innerViewUI.errorMicSubTitleContent;
                if (!TextUtils.isEmpty(errorMicSubTitleContent)) {
                    micViewJSONObject.put("setSubTitleTextContent", errorMicSubTitleContent);
                }
                String errorMicSubTitleContentColor = innerViewUI.errorMicSubTitleContentColor;
                if (!TextUtils.isEmpty(errorMicSubTitleContentColor)) {
                    micViewJSONObject.put("setSubTitleTextColor", errorMicSubTitleContentColor);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes one GIF's play count and delay as strings, and its file name, into the template,
     * whether or not the GIF is already on disk. The download goes through isHasDownloadFile, so
     * it is not counted and a failure does not fail the run.
     */
    private static void saveGifView(final Context context, JSONObject topJSONObject, ResBean.BackgroundAnimation backgroundAnimation) {
        if (topJSONObject == null || backgroundAnimation == null) {
            return;
        }
        try {
            topJSONObject.put("setPlayCount",
                    String.valueOf(backgroundAnimation.playCount));
            topJSONObject.put("setPlayDelay",
                    String.valueOf(backgroundAnimation.playDelay));
            String background = backgroundAnimation.gifUrl;
            String backgroundFileName = getDownloadFileNameWithUrl(background);
            if (!TextUtils.isEmpty(background)
                    && !TextUtils.isEmpty(backgroundFileName)) {
                // When a download was queued, the name is recorded here so clearRedundantImages
                // keeps it. A name found on disk was already recorded inside isHasDownloadFile.
                if (isHasDownloadFile(context, background, backgroundFileName)) {
                    mIsExistImageSet.add(backgroundFileName);
                }
            }
            topJSONObject.put("setGifFile",
                    backgroundFileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the bean's exit count for the given key and position through SkinSettings; a null
     * animation stores nothing. Both callers reach this only after a version change.
     */
    private static void setGifExitCount(final Context context, String key, String position, ResBean.BackgroundAnimation backgroundAnimation) {
        if (backgroundAnimation == null) {
            return;
        }
        int exitCount = backgroundAnimation.exitCount;
        SkinSettings.setGifExitCount(context, key, position, exitCount);
    }

    /**
     * Removes the skin folders and the downloaded images, and resets the stored sign and the skin
     * start and end times to 0. In-memory run state such as flags, counters and the name set is
     * left as it was.
     */
    public static void clearAllSkin(Context context) {
        AppLogger.v(TAG, "clearAllSkin");
        if (context == null) {
            return;
        }
        File skinFile = new File(SkinManager.getSkinRootPath(context));
        FileUtil.deleteRecursively(skinFile);
        File middleWareFile = new File(SkinManager.getSkinPath(context));
        FileUtil.deleteRecursively(middleWareFile);
        File pngFile = new File(SkinManager.getMiddleWareSkinPath(context));
        FileUtil.deleteRecursively(pngFile);
        File downloadeFile = new File(SkinManager.getImagePath(context));
        FileUtil.deleteRecursively(downloadeFile);// 删除之前动态下载的图片文件
        PrefsStore.putInt(context, KEY_SIGN_NEW_UI, 0);
        SkinSettings.setSkinStartTime(context, 0L);
        SkinManager.setSkinStartTime(context, 0L);
        SkinSettings.setSkinEndTime(context, 0L);
        SkinManager.setSkinEndTime(context, 0L);
    }


    /**
     * Takes a pooled Message, sets what to 1543 and hands it to MessageDispatcher, with no
     * arguments or object attached.
     */
    private static void notifySkinChanged() {
        Message message = Message.obtain();
        message.what = 1543;
        MessageDispatcher.getInstance().sendMessage(message);
    }

}
