/*
 * Persists a server-delivered skin for an input-method voice button and its tip bubble, and
 * answers display questions from what was persisted. saveSugInfo writes the skin sign to
 * VoiceSettings, serializes the SugInfo to a JSON file under DOWNLOAD_RES_FOLDER_NAME, resets the
 * tip counters when the tips version changes, records the new versions, and queues a download of
 * each referenced image that is not yet on disk. Readers rebuild the SugInfo from that file, map
 * each image URL to a flattened local file name, and load bitmaps, colors and text from it. Tip
 * display is gated by three stored values: an exit count, a one-shot A flag and a next-show
 * timestamp. clearAllSkin zeroes the sign and version SIDs and deletes the JSON file.
 */
package com.baidu.mms.voicesearch.voice.bean.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.BluetoothConnectionManager;
import com.baidu.mms.voicesearch.voice.bean.ResBean;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.util.DownloadHelper;
import com.baidu.mms.voicesearch.voice.util.FileUtil;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.google.gson.Gson;
import com.baidu.voicesearch.R;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.DisplayUtils;

import java.io.File;

public class InputMethodDialogDao {

    public static final String KEY_INPUT_DAO_BUTTON_SID = "KEY_INPUT_DAO_BUTTON_SID";    //存储输入法按钮类别sid
    public static final String KEY_INPUT_DAO_TIPS_SID = "KEY_INPUT_DAO_TIPS_SID"; //存储气泡类别SID
    public static final String KEY_INPUT_DAO_TIPS_EXIT_COUNT = "KEY_INPUT_DAO_TIPS_EXIT_COUNT";   //记录气泡的exit_count
    /**
     * Holds an int flag copied from the server's isAHitted; isShowTipsWhenInputMethodActive treats
     * 1 as "show on open" and overwrites it with -1 once it has been used.
     */
    public static final String KEY_INPUT_DAO_TIPS_A_EXIT_COUNT = "KEY_INPUT_DAO_TIPS_A_EXIT_COUNT";  //记录A命中的数据
    /**
     * Stored in milliseconds, converted from the hour value delivered with the tips category.
     */
    public static final String KEY_INPUT_DAO_TIPS_MAX_DURATION = "KEY_INPUT_DAO_TIPS_MAX_DURATION";  //记录长时间生效的毫秒数
    /**
     * A value of -1 means no show time is scheduled, which blocks the tip until a new time is
     * saved.
     */
    public static final String KEY_INPUT_DAO_TIPS_NEXT_SHOW_TIME = "KEY_INPUT_DAO_TIPS_NEXT_SHOW_TIME";  //记录下一次显示气泡的时间
    public static final String KEY_INPUT_DAO_TIPS_CONTENT = "KEY_INPUT_DAO_TIPS_CONTENT";   //记录Tips显示的文字
    public static final String KEY_INPUT_DAO_TIPS_VERSION = "KEY_INPUT_DAO_TIPS_VERSION";   //记录Tips气泡当前内容的版本
    public static final String KEY_INPUT_DAO_VERSION_TOUCH_DOWN = "KEY_INPUT_DAO_VERSION_TOUCH_DOWN"; //记录点击下去那一刻的按钮版本信息
    public static final String KEY_INPUT_METHOD_RESOURCE_SIGN = "key_input_method_resource_sign";  //输入法皮肤的sign，针对b-c
    public static final int ENUM_IS_NATIVE = -1;   //显示默认背景
    public static final int ENUM_IS_SERVER_NORMAL = 0;  //显示服务器正常逻辑
    public static final int ENUM_IS_A_HITTED = 1;  //显示A命中逻辑的背景
    /**
     * Relative folder handed to FileUtil. Both the sugInfo JSON file and every downloaded image
     * are resolved under it.
     */
    public static final String DOWNLOAD_RES_FOLDER_NAME = "baidu/searchbox/plugin/voicesearch/mms_voice_sug";
    private static final String TAG = "InputMethodDao";

    /**
     * 存储sugInfo
     *
     * @param context
     * @param sugInfo
     */
    public static synchronized void saveSugInfo(final Context context, final ResBean.SugInfo sugInfo) {
        // Synchronized on the class, which is the same lock checkAndResetExitCountOfCategory
        // takes. Concurrent saves therefore cannot interleave their VoiceSettings writes.
        AppLogger.info(TAG, "saveSugInfo : " + context + ",sugInfo:" + sugInfo);
        if (sugInfo != null) {
            //首先存储皮肤的sign，这个sign对所有场景都生效
            saveInputMethodResourceSign(context, sugInfo.sign);
            AppLogger.info(TAG, "save sug start");
            try {
                Gson gson = new Gson();
                String sugStr = gson.toJson(sugInfo);
                if (!TextUtils.isEmpty(sugStr)) {
                    AppLogger.info(TAG, "save sug : " + sugStr);
                    String saveTxtDir = FileUtil.getDownloadDir(DOWNLOAD_RES_FOLDER_NAME);
                    if (TextUtils.isEmpty(saveTxtDir)) {
                        // An empty download directory returns here. That also skips the counter
                        // reset, the version update and the resource downloads below, so the
                        // stored versions keep their previous values.
                        return;
                    }
                    File folder = new File(saveTxtDir);
                    if (!folder.exists()) {
                        folder.mkdirs();
                    }
                    // May be null when the external download directory is unavailable. The
                    // resulting failure is caught by the surrounding catch.
                    String savePropertiesTxtPath = getSugInfoTxtPath();

                    File sugTxt = FileUtil.saveBytesToFile(sugStr.getBytes(), savePropertiesTxtPath);
                    if (sugTxt != null && sugTxt.exists()) {
                        AppLogger.info(TAG, "save sug success");
                    }

                } else {
                    AppLogger.info(TAG, "is null");
                }
                AppLogger.info(TAG, "save sug finished");
            } catch (Exception e) {
                // A serialization or write failure is only printed. Execution continues to the
                // counter, version and download steps.
                e.printStackTrace();
            }
            // Must run before checkAndResetVersionsOfAll. It compares the incoming tips version
            // against the SID still stored under KEY_INPUT_DAO_TIPS_SID, and the next call
            // overwrites that SID with the new version. Reversed, the two would always match and
            // the counters would never be reset.
            checkAndResetExitCountOfAll(context, sugInfo);
            checkAndResetVersionsOfAll(context, sugInfo);

            try {
                // Downloads are only queued here and finish asynchronously, so the images may not
                // exist yet when this method returns.
                checkAndDownloadAllResources(context, sugInfo);
            } catch (Exception e) {
                AppLogger.error(TAG, "down load all resources error");
            }

        }
    }

    /**
     * 存储皮肤的sign
     * @param context
     * @param inputMethodResourceSign
     */
    public static void saveInputMethodResourceSign(Context context, long inputMethodResourceSign) {
        saveIntoSharedPreferenceWithKeyValue(context, KEY_INPUT_METHOD_RESOURCE_SIGN, inputMethodResourceSign);
    }

    /**
     * 获取皮肤的sign
     * @param context
     * 针对b-c，所有场景生效
     */
    public static long getInputMethodResourceSign(Context context) {
        // A null context reads as 0, the same value clearAllSkin writes.
        long result = 0;
        if (context != null) {
            result = VoiceSettings.getInstance(context).getLong(KEY_INPUT_METHOD_RESOURCE_SIGN, 0L);
        }
        return result;
    }


    /**
     * 获取sugInfo的文本存储位置
     *
     * @return
     */
    public static String getSugInfoTxtPath() {
        String savePropertiesTxtPath = null;
        String saveTxtDir = FileUtil.getExternalDownloadDir(DOWNLOAD_RES_FOLDER_NAME);
        if (TextUtils.isEmpty(saveTxtDir)) {
            return null;
        }
        // No separator is inserted, so the file sits directly at the directory string plus
        // "sugInfo".
        savePropertiesTxtPath = saveTxtDir + "sugInfo";
        AppLogger.info(TAG, "sugInfoTextPath:" + savePropertiesTxtPath);
        return savePropertiesTxtPath;
    }

    public static ResBean.SugInfo getSugInfoFromDb() {
        ResBean.SugInfo result = null;
        try {
            // Any read or parse failure, including an unavailable path, is caught below and yields
            // null.
            String sugInfoJson = FileUtil.readFileContents(getSugInfoTxtPath());
            AppLogger.info(TAG, "getSugInfoFromDb -- > sugInfoJson:" + sugInfoJson);

            if (!TextUtils.isEmpty(sugInfoJson)) {
                Gson gson = new Gson();
                result = gson.fromJson(sugInfoJson, ResBean.SugInfo.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 去检查是否要重置exit_count全部的信息
     *
     * @param context
     * @param sugInfo
     */
    private static void checkAndResetExitCountOfAll(final Context context, final ResBean.SugInfo sugInfo) {
        if (sugInfo != null && context != null) {
            // Only the tips category has an exit-count key, so the button category is never reset
            // here.
            checkAndResetExitCountOfCategory(context, KEY_INPUT_DAO_TIPS_EXIT_COUNT, sugInfo.tipsCategory);
        }

    }

    /**
     * 去检查是否重置所有的version和exitcount的值
     *
     * @param context
     * @param sugInfo
     */
    private static void checkAndResetVersionsOfAll(final Context context, final ResBean.SugInfo sugInfo) {
        if (sugInfo != null && context != null) {
            ResBean.InputMethodCategoryButton buttonCategory = sugInfo.buttonCategory;
            if (buttonCategory != null) {
                // Stores the button version as its SID unconditionally. Unlike the tips SID,
                // nothing in this class compares it against an old value.
                VoiceSettings.getInstance(context).setLong(KEY_INPUT_DAO_BUTTON_SID, buttonCategory.version);
            }
            ResBean.InputMethodCategoryTips inputMethodCategoryTips = sugInfo.tipsCategory;
            if (inputMethodCategoryTips != null) {
                VoiceSettings.getInstance(context).setLong(KEY_INPUT_DAO_TIPS_SID, inputMethodCategoryTips.version);
            }
        }

    }

    /**
     * 去检查所有待下载的资源，如果文件存在，不做下载，否则下载
     *
     * @param context
     * @param sugInfo
     */
    private static void checkAndDownloadAllResources(final Context context, final ResBean.SugInfo sugInfo) {
        AppLogger.info(TAG, "checkAndDownloadAllResources:" + context + ",sugInfo:" + sugInfo);
        if (context != null && sugInfo != null) {
            //下载按钮类别的资源
            ResBean.InputMethodCategoryButton inputMethodCategoryButton = sugInfo.buttonCategory;
            if (inputMethodCategoryButton != null) {
                AppLogger.info(TAG, "InputMethodDao,checkAndDownloadAllResources download inputMethodCategoryButton resource");
                ResBean.InputMethodButtonSelector buttonSelector = inputMethodCategoryButton.mButtonSelector;
                // Missing selectors become empty strings, which the download check ignores, so no
                // request is made for them.
                String buttonImgNormal = buttonSelector == null ? "" : buttonSelector.buttonImgNormal;
                String buttonImgPressed = buttonSelector == null ? "" : buttonSelector.buttonImgPressed;
                checkIsNeedDownloadWhenNotExits(context, buttonImgNormal);
                checkIsNeedDownloadWhenNotExits(context, buttonImgPressed);
                checkAndDownloadVoiceIconWithCategory(context, inputMethodCategoryButton);

                if (buttonSelector != null) {
                    // The four selector states are checked for both voice and bluetooth icons. The
                    // normal state is covered by checkAndDownloadVoiceIconWithCategory above.
                    checkAndDownloadVoiceIconWithState(context, buttonSelector.highlightedState);
                    checkAndDownloadVoiceIconWithState(context, buttonSelector.disableState);
                    checkAndDownloadVoiceIconWithState(context, buttonSelector.recognizingState);
                    checkAndDownloadVoiceIconWithState(context, buttonSelector.releaseToCancelState);
                }

            }

            //下载气泡类别的资源
            ResBean.InputMethodCategoryTips inputMethodCategoryTips = sugInfo.tipsCategory;
            AppLogger.info(TAG, "InputMethodDao,checkAndDownloadAllResources download inputMethodCategoryTips resource:" + inputMethodCategoryTips);
            // Called even when tipsCategory is null. The callee returns without doing anything in
            // that case.
            checkAndDownloadTipsCategory(context, inputMethodCategoryTips);


        }
    }

    /**
     * 去检查去下载气泡类别中的资源
     *
     * @param context
     * @param inputMethodCategoryTips
     */
    private static void checkAndDownloadTipsCategory(final Context context, final ResBean.InputMethodCategoryTips inputMethodCategoryTips) {
        if (context != null && inputMethodCategoryTips != null) {
            String bgImg = inputMethodCategoryTips.backgroundImg;
            if (!TextUtils.isEmpty(bgImg)) {
                try {
                    checkIsNeedDownloadWhenNotExits(context, bgImg);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure on the background image returns early, so the tail image is not
                    // attempted in this pass.
                    return;
                }
            }

            String backgroundTailImg = inputMethodCategoryTips.backgroundTailImg;
            if (!TextUtils.isEmpty(backgroundTailImg)) {
                try {
                    checkIsNeedDownloadWhenNotExits(context, backgroundTailImg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 检查某个状态下的声音图标和蓝牙图标是否存在，不存在则下载
     *
     * @param <T>
     * @param context
     * @param t
     */
    private static <T extends ResBean.InputMethodTextStateBase> void checkAndDownloadVoiceIconWithState(
        final Context context, T t) {
        if (context != null && t != null) {
            String voiceIcon = t.voiceIcon;
            if (!TextUtils.isEmpty(voiceIcon)) {
                // Each icon is checked and queued independently. A missing voice icon does not
                // stop the bluetooth icon.
                checkIsNeedDownloadWhenNotExits(context, voiceIcon);
            }
            String bluetoothIcon = t.bluetoothIcon;
            if (!TextUtils.isEmpty(bluetoothIcon)) {
                checkIsNeedDownloadWhenNotExits(context, bluetoothIcon);
            }
        }
    }

    /**
     * 检查一个级别下的一般状态下的声音图标是否存在，不存在则下载
     *
     * @param context
     * @param t
     */
    private static <T extends ResBean.InputMethodCategoryBase> void checkAndDownloadVoiceIconWithCategory(
        final Context context, T t) {
        if (context != null && t != null) {
            ResBean.InputMethodTextStateNormal normalStateText = t.normalStateText;
            String normalStateTextVoiceIcon = normalStateText == null ? "" : normalStateText.voiceIcon;
            checkIsNeedDownloadWhenNotExits(context, normalStateTextVoiceIcon);
            // Both normal-state icons are requested. isVoiceIconHadDownLoaded later checks only
            // the voice icon.
            checkIsNeedDownloadWhenNotExits(context, normalStateText == null ? "" : normalStateText.bluetoothIcon);
        }
    }

    /**
     * 若被检测文件存在，不需要下载，否则需要下载
     *
     * @param context
     * @param voiceIcon
     */
    private static void checkIsNeedDownloadWhenNotExits(final Context context, final String voiceIcon) {
        checkIsNeedDownloadWhenNotExits(context, voiceIcon, false);
    }

    private static boolean checkIsNeedDownloadWhenNotExits(final Context context, final String voiceIcon,
        final boolean isNeedToSaveToSkinPath) {
        boolean isNeedDownLoad = false;
        AppLogger.info(TAG, "checkIsNeedDownloadWhenNotExits:" + context + ",url:" + voiceIcon);
        // Empty URLs and a null context skip everything and report false.
        if (context != null && !TextUtils.isEmpty(voiceIcon)) {
            final String fileName = getDownloadFileNameWithUrl(voiceIcon);
            String filePath = getDownloadFilePathWithUrl(voiceIcon);
            AppLogger.info(TAG, "InputMethodDao, download fileName;" + fileName + "filePath:" + filePath);

            // A URL whose derived name or path is empty is neither checked nor downloaded.
            if (!TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(filePath)) {
                File isExitFile = new File(filePath);
                if (isExitFile.exists()) {
                    //文件存在，不需要下载
                    AppLogger.info(TAG, "InputMethodDao,isExitFile:" + isExitFile.getAbsolutePath());

                } else {
                    //文件不存在，需要下载
                    AppLogger.info(TAG, "start download : " + fileName + ",url:" + voiceIcon + ",filepath:" + filePath);
                    // Passes the same directory and file name that getDownloadFilePathWithUrl used
                    // for the existence check. A later existence check therefore looks at the
                    // target of this request.
                    DownloadHelper.download(voiceIcon, FileUtil.getDownloadDir(DOWNLOAD_RES_FOLDER_NAME), fileName,
                        new Response.Listener<String>() {
                        // The callbacks only log. Success or failure is not recorded, so a failed
                        // image is simply requested again on the next save.
                        @Override
                        public void onResponse(String response) {
                            AppLogger.info(TAG, "InputMethodDao onResponse  :" + response);

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AppLogger.info(TAG, "InputMethodDao" + voiceIcon + ": onErrorResponse  :" + error.getMessage());
                            AppLogger.error(TAG, "error = " + error.toString());
                        }
                    }, RequestManager.getInstance().getRequestQueue());
                    // True means a request was queued, not that the file arrived.
                    isNeedDownLoad = true;
                }
            }
        }
        return isNeedDownLoad;
    }

    /**
     * 获取下载文件名
     *
     * @param url
     * @return
     */
    private static String getDownloadFileNameWithUrl(String url) {
        // Returns null for an empty URL, or when FileUtil yields no base name.
        String result = null;
        if (!TextUtils.isEmpty(url)) {
            final String suffix = FileUtil.getFileName(url);
            String lastPartReally = suffix;
            String lastPartFake = FileUtil.getBaseName(url);
            AppLogger.info(TAG, "lastPartReally:" + lastPartReally + " , lastPartFake:" + lastPartFake);

            if (!TextUtils.isEmpty(lastPartFake)) {
                String fileName = url;
                if (!TextUtils.isEmpty(lastPartReally)) {
                    // String.replace removes every occurrence of the last part, not only the
                    // trailing one.
                    fileName = url.replace(lastPartReally, "");
                }
                if (TextUtils.isEmpty(fileName)) {
                    // Reached when the URL consists only of its last part. The name is then just
                    // the base name.
                    result = lastPartFake;
                } else {
                    fileName = fileName.replaceAll("http://", "");
                    fileName = fileName.replaceAll("/", "");
                    fileName = fileName.replaceAll(":", "");
                    fileName = fileName + lastPartFake;
                    result = fileName;
                }
            }
        }
        return result;

    }

    /**
     * 获取下载文件路径
     *
     * @param url
     * @return
     */
    public static String getDownloadFilePathWithUrl(String url) {
        String fileName = getDownloadFileNameWithUrl(url);
        String voiceIconLocalPath = null;
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        // Uses getDownloadDir, the same directory the download is sent to, rather than the
        // external directory used for the sugInfo file.
        voiceIconLocalPath = FileUtil.getDownloadDir(DOWNLOAD_RES_FOLDER_NAME) + fileName;
        return voiceIconLocalPath;
    }

    /**
     * 去判断是否需要重置单独级别的exit_count的值
     *
     * @param <T>
     * @param t
     */
    private static synchronized <T extends ResBean.InputMethodCategoryBase> void checkAndResetExitCountOfCategory(
        Context context, String keyOfExitCount, T t) {
        if (context != null && !TextUtils.isEmpty(keyOfExitCount) && t != null) {
            long oldVersionWithKeyOfExitCount = getOldVersionWithKeyOfExitCount(context, keyOfExitCount);
            // A stored SID of 0 counts as updated even when the incoming version is also 0. This
            // makes the first save after install or after clearAllSkin always reset the counters.
            boolean isVersionUpdated = oldVersionWithKeyOfExitCount == 0 ||
                oldVersionWithKeyOfExitCount != t.version;
            // Only tips categories carry an exit count, A flag, duration and content, so other
            // category types are ignored even when their version changed.
            if (isVersionUpdated && t instanceof ResBean.InputMethodCategoryTips) {
                ResBean.InputMethodCategoryTips tips = (ResBean.InputMethodCategoryTips) t;
                try {
                    AppLogger.info(TAG, "checkAndResetExitCountOfCategory-->tips exitCount :" + tips.exitCount);
                    saveExitCountWithExitCountKey(context, keyOfExitCount, tips.exitCount);
                    saveExitCountWithExitCountKey(context, KEY_INPUT_DAO_TIPS_A_EXIT_COUNT, tips.isAHitted);
                    AppLogger.info(TAG, "checkAndResetExitCountOfCategory-->tips is_a_hitted :" + tips.isAHitted);
                    // Hours to milliseconds. For example, 1.5 gives 1.5 × 3,600,000 = 5,400,000
                    // ms.
                    long longTimeMaxDuration = (long) (tips.delayMaxDuration * (60 * 60 * 1000.0f));
                    AppLogger.info(TAG, "checkAndResetExitCountOfCategory-->tips delayMaxDuration :" + tips.delayMaxDuration + ",longTimeMaxDuration:" + longTimeMaxDuration);
                    saveIntoSharedPreferenceWithKeyValue(context, KEY_INPUT_DAO_TIPS_MAX_DURATION, longTimeMaxDuration);
                    // Passing true sets the next show time to now, so a new tips version becomes
                    // eligible immediately instead of waiting out the duration.
                    saveNextShowTipsTime(context, true);
                    String content = tips.content;
                    AppLogger.info(TAG, "checkAndResetExitCountOfCategory-->tips content :" + tips.content);
                    // A null content is not written because saveIntoSharedPreferenceWithKeyValue
                    // skips null values, so the previous content text remains stored.
                    saveIntoSharedPreferenceWithKeyValue(context, KEY_INPUT_DAO_TIPS_CONTENT, content);
                    AppLogger.info(TAG, "checkAndResetExitCountOfCategory-->tips version :" + tips.version);
                    saveIntoSharedPreferenceWithKeyValue(context, KEY_INPUT_DAO_TIPS_VERSION, tips.version);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.error(TAG, "InputMethodDao,error when checkAndResetExitCountOfOne");
                }

            }
        }
    }


    /**
     * 根据掉用exit_count存储的key去获取旧版本
     *
     * @param context
     * @param keyOfExitCount
     * @return
     */
    public static long getOldVersionWithKeyOfExitCount(Context context, String keyOfExitCount) {
        long oldVersion = 0;
        if (context != null && !TextUtils.isEmpty(keyOfExitCount)) {
            String keyOfOldSid = null;
            // Only the tips exit-count key maps to an SID key. Any other key yields an old version
            // of 0.
            if (KEY_INPUT_DAO_TIPS_EXIT_COUNT.equals(keyOfExitCount)) {
                keyOfOldSid = KEY_INPUT_DAO_TIPS_SID;
            }
            if (TextUtils.isEmpty(keyOfOldSid)) {
                oldVersion = 0;
            } else {
                AppLogger.info(TAG, "InputMethodDao ,getOldVersionWithKeyOfExitCount-->keyOfOldSid:" + keyOfOldSid);
                oldVersion = getVersionSavedWithKeyOfSids(context, keyOfOldSid);
            }
        }
        return oldVersion;
    }

    /**
     * 根据sid用于存储的key去获取旧版本
     *
     * @param context
     * @param keyOfVersionSid
     * @return
     */
    public static long getVersionSavedWithKeyOfSids(Context context, String keyOfVersionSid) {
        long oldVersionWithKeyOfExitCount = 0;
        if (context != null && !TextUtils.isEmpty(keyOfVersionSid)) {
            oldVersionWithKeyOfExitCount =
                VoiceSettings.getInstance(context).getLong(keyOfVersionSid, 0L);
        }
        return oldVersionWithKeyOfExitCount;
    }

    /**
     * 去检查下发按钮皮肤是否开启
     *
     * @param context
     * @param sugInfo
     */
    public static boolean isButtonSelectorOpen(Context context, final ResBean.SugInfo sugInfo) {
        boolean result = false;
        if (context != null && sugInfo != null && sugInfo.buttonCategory != null &&
            sugInfo.buttonCategory.mButtonSelector != null) {
            // Only the exact value 1 enables the selector. Any other value, or a missing category
            // or selector, reports false.
            result = sugInfo.buttonCategory.mButtonSelector.isExit == 1 ? true : false;
        }
        return result;
    }


    /**
     * 去检查是否要展示tips的皮肤界面
     *
     * @param context
     * @return
     */
    public static int getShowWhichCaseOfTipsCategory(Context context) {
        return getShowWhichCaseOfOne(context, KEY_INPUT_DAO_TIPS_EXIT_COUNT);
    }

    /**
     * 去取到当前应该显示哪一类皮肤
     *
     * @param context
     * @param keyOfExitCount
     * @return
     */
    private static int getShowWhichCaseOfOne(Context context, String keyOfExitCount) {
        int currentExitCount = -1;
        AppLogger.info(TAG, "getShowWhichCaseOfOne --->context:" + context + ",keyOfExitCount:" + keyOfExitCount);

        if (context != null && !TextUtils.isEmpty(keyOfExitCount)) {
            // Returns the stored exit count for the key, or -1 when it is unset, when the key is
            // empty or when the context is null.
            currentExitCount = VoiceSettings.getInstance(context).getInt(keyOfExitCount, -1);
            AppLogger.info(TAG, "getShowWhichCaseOfOne --->currentExitCount:" + currentExitCount);
        }

        return currentExitCount;
    }

    /**
     * 获取到某个地址的本地地址存储的Bitmap
     * @param context
     * @param url
     * @return
     */
    public static Bitmap getBitmapWithCertainUrl(Context context, String url) {
        Bitmap result = null;
        if (context != null && !TextUtils.isEmpty(url)) {
            try {
                String savedPath = getDownloadFilePathWithUrl(url);
                if (!TextUtils.isEmpty(savedPath)) {
                    result = FileUtil.loadBitmap(savedPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 根据sid的存储key去获取exit的存储key
     * sid和exit比较，决策要不要去更新
     *
     * @param sidKey
     * @return
     */
    public static String getExitCountKeyWithSidKey(String sidKey) {
        String exitCountKey = null;
        if (!TextUtils.isEmpty(sidKey)) {
            // The tips SID key is the only mapping. Any other SID key gives null, which makes the
            // save helpers below do nothing.
            if (KEY_INPUT_DAO_TIPS_SID.equals(sidKey)) {
                exitCountKey = KEY_INPUT_DAO_TIPS_EXIT_COUNT;
            }
        }
        return exitCountKey;
    }

    /**
     * 根据版本不同去存储exit_count值
     *
     * @param context
     * @param keyOfSid
     */
    public static void saveExitCountWithSidKey(Context context, String keyOfSid, int exitCount) {
        if (context != null && !TextUtils.isEmpty(keyOfSid)) {
            String exitCountKey = getExitCountKeyWithSidKey(keyOfSid);
            saveExitCountWithExitCountKey(context, exitCountKey, exitCount);

        }
    }

    /**
     * 将对应的exit_count减一（大于0时）
     */
    public static void saveExitCountWithSidKeyAndStep(Context context, String keyOfSid, int step) {
        if (context != null && !TextUtils.isEmpty(keyOfSid)) {
            String exitCountKey = getExitCountKeyWithSidKey(keyOfSid);
            int oldExitCount = getShowWhichCaseOfOne(context, exitCountKey);
            // Decrements by exactly one and only from a positive count, so the count stops at 0
            // and an unset -1 stays -1. The step argument does not affect the amount.
            if (oldExitCount > 0) {
                oldExitCount--;
                saveExitCountWithExitCountKey(context, exitCountKey, oldExitCount);
            }

        }
    }

    /**
     * 存储exit的值
     *
     * @param context
     * @param exitCountKey
     */
    public static void saveExitCountWithExitCountKey(Context context, String exitCountKey, int exitCount) {
        if (context != null && !TextUtils.isEmpty(exitCountKey)) {
            VoiceSettings.getInstance(context).setInt(exitCountKey, exitCount);
        }
    }

    /**
     * 把相应的值存入sharedPreference
     *
     * @param context
     * @param key
     * @param value
     */
    public static void saveIntoSharedPreferenceWithKeyValue(Context context, String key, Object value) {
        // Dispatches on the boxed runtime type. Null values and types other than Integer, String,
        // Long, Boolean or Float are silently dropped.
        if (context != null && !TextUtils.isEmpty(key) && value != null) {
            if (value instanceof Integer) {
                VoiceSettings.getInstance(context).setInt(key, ((Integer) value).intValue());
            } else if (value instanceof String) {
                VoiceSettings.getInstance(context).setString(key, (String) value);
            } else if (value instanceof Long) {
                VoiceSettings.getInstance(context).setLong(key, ((Long) value).longValue());
            } else if (value instanceof Boolean) {
                VoiceSettings.getInstance(context).setBoolean(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                VoiceSettings.getInstance(context).setFloat(key, ((Float) value).floatValue());
            }
        }
    }

    /**
     * 获取输入法按钮相应的值
     *
     * @param context
     * @param t
     * @param <T>
     * @return
     */
    public static <T extends ResBean.InputMethodCategoryBase> int getOneCategoryColor(Context context, T t, boolean isPressed) {
        AppLogger.info(TAG, "getOneCategoryColor:" + context + ",t:" + t);
        int result = 0;
        if (context != null) {
            // The default depends on the pressed state. A server color, when present, replaces it
            // for both states.
            result = getAllDefaultColorWithIsPressed(context, isPressed);
            if (t != null) {
                String normalColor = null;
                ResBean.InputMethodTextStateNormal normalStateText = t.normalStateText;
                normalColor = normalStateText == null ? null : normalStateText.color;
                if (!TextUtils.isEmpty(normalColor)) {
                    try {
                        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". An
                        // unparseable value throws, and the catch keeps the pressed-dependent
                        // default.
                        result = Color.parseColor(normalColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AppLogger.error(TAG, "InputMethodDaogetButtonCategoryColor error,return default color");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据是否被选中返回默认颜色
     *
     * @param context
     * @param isPressed
     * @return
     */
    private static int getAllDefaultColorWithIsPressed(Context context, boolean isPressed) {
        if (context == null) {
            return 0;
        }
        return context.getResources()
            .getColor(isPressed ? R.color.mms_voice_input_method_button_default_color_pressed :
                R.color.mms_voice_input_method_button_default_color);
    }


    /**
     * 获取声音图标的Bitmap（蓝牙连接时取蓝牙图标）
     *
     * @param context
     * @param <T>
     * @return
     */
    public static <T extends ResBean.InputMethodCategoryBase> Bitmap getVoiceIconBitmapWithCategory(Context context, T t) {
        Bitmap voiceBitmap = null;
        AppLogger.info(TAG, "getOneCategoryColor:" + context + ",t:" + t);
        if (context != null) {
            if (t != null) {
                String normalPngUri = null;
                ResBean.InputMethodTextStateNormal normalStateText = t.normalStateText;
                // When bluetooth is connected only the bluetooth icon is used. If that icon is
                // missing or not yet downloaded, the result is null with no fallback to the voice
                // icon.
                if (BluetoothConnectionManager.getInstance().isConnected()) {
                    normalPngUri = normalStateText == null ? null : normalStateText.bluetoothIcon;
                } else {
                    normalPngUri = normalStateText == null ? null : normalStateText.voiceIcon;
                }
                if (!TextUtils.isEmpty(normalPngUri)) {
                    // Reads only the local copy. An image whose download has not completed yields
                    // null.
                    Bitmap pngBitmap = getBitmapWithCertainUrl(context, normalPngUri);
                    if (pngBitmap != null) {
                        voiceBitmap = pngBitmap;
                    }
                }
            }
        }
        return voiceBitmap;

    }


    /**
     * 获取输入法按钮相应的文字
     *
     * @param context
     * @param t
     * @param <T>
     * @return
     */
    public static <T extends ResBean.InputMethodCategoryBase> String getOneCategoryText(Context context, T t) {
        String result = null;
        if (context != null) {
            if (t != null) {
                ResBean.InputMethodTextStateNormal normalStateText = t.normalStateText;
                String normalColor = null;
                // Returns the normal-state content, which may be null. Despite the variable name,
                // this is text, not a color.
                normalColor = normalStateText == null ? null : normalStateText.content;
                return normalColor;
            }
        }
        return result;
    }


    /**
     * 根据版本不同去存储按钮UI重要的东西
     *
     * @param context
     * @param keyOfSid
     */
    public static void saveTouchDownVersion(Context context, String keyOfSid) {
        if (context != null && !TextUtils.isEmpty(keyOfSid)) {
            // Snapshots the currently stored SID under a separate key. Later code can then read
            // the version that was in effect at touch-down even if a new save changes the SID
            // meanwhile.
            long sidSavedWithKeyOfSids = getVersionSavedWithKeyOfSids(context, keyOfSid);
            AppLogger.info(TAG, "InputMethodDao,saveTouchDownVersion :" + sidSavedWithKeyOfSids);
            VoiceSettings.getInstance(context).setLong(KEY_INPUT_DAO_VERSION_TOUCH_DOWN, sidSavedWithKeyOfSids);

        }
    }

    /**
     * 清除touchDown存储的内容
     *
     * @param context
     */
    public static void clearTouchDownVersion(Context context) {
        if (context != null) {
            // Resets to 0, the same value getTouchDownVersion returns when nothing was saved.
            VoiceSettings.getInstance(context).setLong(KEY_INPUT_DAO_VERSION_TOUCH_DOWN, 0L);
        }
    }

    /**
     * 拿到用户点击下去那一刻存储的版本
     *
     * @param context
     * @return
     */
    public static long getTouchDownVersion(Context context) {
        long result = 0L;
        if (context != null) {
            result = VoiceSettings.getInstance(context).getLong(KEY_INPUT_DAO_VERSION_TOUCH_DOWN, 0L);
            AppLogger.info(TAG, "InputMethodDao,getTouchDownVersion :" + result);
        }
        return result;

    }

    /**
     * 存储下次显示气泡的时间
     *
     * @param context
     */
    public static void saveNextShowTipsTime(Context context, boolean isMaxDuration) {
        long nextShowTime = -1;
        if (context != null) {
            if (isMaxDuration) {
                // Passing true schedules the tip for now. Passing false schedules it for now plus
                // the stored duration.
                nextShowTime = System.currentTimeMillis();
            } else {
                long maxDuration = VoiceSettings.getInstance(context).getLong(KEY_INPUT_DAO_TIPS_MAX_DURATION, -1L);
                AppLogger.info(TAG, "saveNextShowTipsTime-->maxDuration = " + maxDuration + " ms");
                // With no stored duration the value written is -1, which makes
                // isCurrentTimeCanShowTips report false until a later call stores a real time.
                if (maxDuration == -1) {
                    AppLogger.info(TAG, "saveNextShowTipsTime-->no active time");

                } else {
                    // For example, a stored duration of 5,400,000 ms saved at time T schedules the
                    // next tip for T + 5,400,000.
                    nextShowTime = System.currentTimeMillis() + maxDuration;
                }
            }

            AppLogger.info(TAG, "saveNextShowTipsTime-->tips savedTime :" + nextShowTime);
            saveIntoSharedPreferenceWithKeyValue(context, KEY_INPUT_DAO_TIPS_NEXT_SHOW_TIME, nextShowTime);
        }
    }

    /**
     * 获取下次显示气泡的时间
     *
     * @param context
     * @return
     */
    private static long getNextShowTipsTime(Context context) {
        long result = -1;
        if (context != null) {
            result = VoiceSettings.getInstance(context).getLong(KEY_INPUT_DAO_TIPS_NEXT_SHOW_TIME, -1L);
        }
        return result;
    }

    /**
     * 判断当前时间是否可以显示气泡(key_input_dao_tips_next_show_time)
     *
     * @param context
     * @return
     */
    private static final boolean isCurrentTimeCanShowTips(Context context) {
        boolean isShowTime = false;

        if (context != null) {
            long nextShowTime = getNextShowTipsTime(context);
            // -1, meaning unset or no duration, never allows a tip. Any other value allows one
            // once the clock reaches it.
            if (nextShowTime != -1) {
                AppLogger.info(TAG, "isCurrentTimeCanShowTips-->nextShowTime:" + nextShowTime);
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis >= nextShowTime) {
                    isShowTime = true;
                }
            }
        }

        return isShowTime;
    }

    /**
     * 判断一打开输入法能否显示气泡
     *
     * @param context
     * @return
     */
    public static boolean isShowTipsWhenInputMethodActive(Context context) {
        boolean result = false;
        if (context != null) {
            int aFlag = VoiceSettings.getInstance(context).getInt(KEY_INPUT_DAO_TIPS_A_EXIT_COUNT, -1);
            boolean isShowTime = isCurrentTimeCanShowTips(context);

            AppLogger.info(TAG, "isShowTipsWhenInputMethodActive-->" + aFlag + ",isShowTime:" + isShowTime);
            // Both conditions are required. Writing -1 consumes the flag, so this returns true at
            // most once per stored flag, but it leaves the next-show time untouched.
            if (aFlag == 1 && isShowTime) {
                //命中了A并且到了显示时间，一打开输入法就显示气泡，并且把该标记重置为-1
                result = true;
                saveExitCountWithExitCountKey(context, KEY_INPUT_DAO_TIPS_A_EXIT_COUNT, -1);
            }
        }
        return result;
    }

    /**
     * 判断延迟结果是否可以显示气泡
     *
     * @param context
     * @return
     */
    public static boolean isShowTipsWhenDelayHappens(Context context) {
        boolean result = false;
        if (context != null) {
            boolean isShowTime = isCurrentTimeCanShowTips(context);
            AppLogger.info(TAG, "isShowTipsWhenDelayHappens-->isShowTime:" + isShowTime);
            if (isShowTime) {
                int showWhichCase = getShowWhichCaseOfTipsCategory(context);
                AppLogger.info(TAG, "isShowTipsWhenDelayHappens-->currentExitCount:" + showWhichCase);
                // Requires a positive exit count. Unlike the A flag, nothing is consumed here; the
                // count only drops through saveExitCountWithSidKeyAndStep.
                if (showWhichCase > 0) {
                    result = true;
                }

            }
        }

        return result;
    }

    /**
     * 获取tips显示的文字
     *
     * @param context
     * @return
     */
    public static String getTipsStringContent(Context context) {
        String tipsStringContent = null;
        if (context != null) {
            tipsStringContent = VoiceSettings.getInstance(context).getString(KEY_INPUT_DAO_TIPS_CONTENT);
        }
        return tipsStringContent;
    }

    /**
     * 获取气泡的版本号
     *
     * @param context
     * @return
     */
    public static Long getTipsVersion(Context context) {
        Long version = null;
        if (context != null) {
            // Null is returned only for a null context. Otherwise an unset version reads as 0.
            version = VoiceSettings.getInstance(context).getLong(KEY_INPUT_DAO_TIPS_VERSION, 0L);
        }
        return version;
    }

    /**
     * 检查按钮的资源是否存在，只有存在的时候才可以进行皮肤设置，否则什么都不需要处理
     *
     * @param context
     * @param sugInfo
     */
    public static boolean isAllResourceHadDownLoaded(Context context, ResBean.SugInfo sugInfo) {
        boolean result = false;
        if (context != null && sugInfo != null) {
            //检查按钮类别的资源
            ResBean.InputMethodCategoryButton inputMethodCategoryButton = sugInfo.buttonCategory;
            if (inputMethodCategoryButton != null) {
                ResBean.InputMethodButtonSelector buttonSelector = inputMethodCategoryButton.mButtonSelector;
                if (buttonSelector != null) {
                    String buttonImgNormal = buttonSelector.buttonImgNormal;
                    boolean isButtonNormalBgExist = isFileExitWithUrl(context, buttonImgNormal);
                    AppLogger.info(TAG, "isAllResourceHadDownLoaded-->isButtonNormalBgExist:" + isButtonNormalBgExist);
                    // An empty URL counts as satisfied. Only a non-empty URL whose local file is
                    // missing fails the check.
                    if (!TextUtils.isEmpty(buttonImgNormal) && !isButtonNormalBgExist) {
                        return result;
                    }
                    String buttonImgPressed = buttonSelector.buttonImgPressed;
                    boolean isButtonPressedBgExist = isFileExitWithUrl(context, buttonImgPressed);
                    AppLogger.info(TAG, "isAllResourceHadDownLoaded-->isButtonPressedBgExist:" + isButtonPressedBgExist);
                    if (!TextUtils.isEmpty(buttonImgPressed) && !isButtonPressedBgExist) {
                        return result;
                    }
                }

                // Only the normal-state voice icon is verified. Bluetooth and per-state icons are
                // not checked before the skin is applied.
                if (!isVoiceIconHadDownLoaded(context, inputMethodCategoryButton)) {
                    return result;
                }

            }

            ResBean.InputMethodCategoryTips inputMethodCategoryTips = sugInfo.tipsCategory;
            // A null tips category makes isTipsResourceHasDownloaded return false, so the overall
            // result is false even when every button resource is present.
            if (isTipsResourceHasDownloaded(context, inputMethodCategoryTips)) {
                result = true;
            }

        }

        return result;
    }

    /**
     * 去判断气泡类别的资源是否已经存在
     *
     * @param context
     * @param tips
     * @return
     */
    private static boolean isTipsResourceHasDownloaded(Context context, ResBean.InputMethodCategoryTips tips) {
        boolean result = false;
        // With a non-null tips category, empty image URLs count as present. A null category or
        // context returns false.
        if (context != null && tips != null) {
            String backgroundImg = tips.backgroundImg;
            if (!TextUtils.isEmpty(backgroundImg)) {
                boolean isFileExitWithUrl = isFileExitWithUrl(context, backgroundImg);
                if (!isFileExitWithUrl) {
                    return result;
                }
            }

            String backgroundTailImg = tips.backgroundTailImg;
            if (!TextUtils.isEmpty(backgroundTailImg)) {
                boolean isFileExitWithUrl = isFileExitWithUrl(context, backgroundTailImg);
                if (!isFileExitWithUrl) {
                    return result;
                }
            }

            return true;
        }

        return result;
    }

    /**
     * 仅仅检测按钮类别某种状态下的声音图标是否存在本地
     *
     * @param context
     * @param inputMethodTextStateHighlight
     * @param <T>
     * @return
     */
    private static <T extends ResBean.InputMethodTextStateBase> boolean isVoiceIconResourceHasDownloadWithState(
        Context context, T inputMethodTextStateHighlight) {
        boolean result = true;

        if (context != null && inputMethodTextStateHighlight != null) {
            String voiceIcon = inputMethodTextStateHighlight.voiceIcon;
            if (!TextUtils.isEmpty(voiceIcon)) {
                boolean isFileExitWithUrl = isFileExitWithUrl(context,
                    voiceIcon);
                if (isFileExitWithUrl) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * 判断正常状态下的声音图标是否已经下载
     *
     * @param context
     * @param inputMethodCategoryButton
     * @param <T>
     * @return
     */
    private static <T extends ResBean.InputMethodCategoryBase> boolean isVoiceIconHadDownLoaded(Context context, T
        inputMethodCategoryButton) {
        boolean result = true;
        if (context != null && inputMethodCategoryButton != null) {
            ResBean.InputMethodTextStateNormal normalStateText = inputMethodCategoryButton
                .normalStateText;
            // A missing normal state or an empty voice icon counts as downloaded.
            if (normalStateText != null &&
                !TextUtils.isEmpty(normalStateText.voiceIcon)) {
                String voiceIcon = normalStateText.voiceIcon;
                boolean isFileExitWithUrl = isFileExitWithUrl(context, voiceIcon);
                if (!TextUtils.isEmpty(voiceIcon) && !isFileExitWithUrl) {
                    return false;
                }
            }
        }
        return result;
    }

    /**
     * 返回该路径的url文件是否存在本地
     *
     * @param context
     * @param voiceIcon
     * @return
     */
    private static boolean isFileExitWithUrl(final Context context, final String voiceIcon) {
        boolean isFileExitWithUrl = false;
        if (context != null && !TextUtils.isEmpty(voiceIcon)) {
            try {
                // A URL that yields no local path returns null here. The File constructor then
                // throws NullPointerException, which the catch turns into false.
                String filePathWithUrl = getDownloadFilePathWithUrl(voiceIcon);
                File file = new File(filePathWithUrl);
                if (file.exists()) {
                    isFileExitWithUrl = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isFileExitWithUrl;
    }


    /**
     * Returns true, meaning expired, for a null SugInfo or when the current time falls outside the
     * window from startTime inclusive to endTime exclusive. For example, with start 1000 and end
     * 2000, a time of 1500 is valid and a time of 2000 is expired.
     */
    public static boolean checkIsSkinExpire(ResBean.SugInfo sugInfo) {

        if (sugInfo != null) {

            final long endTimeMillis = DisplayUtils.parseTimestamp(sugInfo.endTime);
            // A non-positive end time from parseTimestamp is treated as no expiry, whatever
            // startTime holds.
            if (endTimeMillis <= 0) {
                //表示有效期结束时间没设置过，（没有有效期限制）
                return false;
            }
            final long startTimeMillis = DisplayUtils.parseTimestamp(sugInfo.startTime);

            final long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis >= startTimeMillis && currentTimeMillis < endTimeMillis) {
                return false;
            }

        }

        return true;
    }

    /**
     * 清除输入法的皮肤
     */
    public static void clearAllSkin(Context context) {
        AppLogger.verbose(TAG, "clearAllSkin");
        if (context != null) {
            // Zeroing the tips SID means the next saveSugInfo sees an old version of 0 and resets
            // the tip counters. Stored exit counts, content, timing and downloaded images are left
            // in place.
            saveInputMethodResourceSign(context, 0l);
            VoiceSettings.getInstance(context).setLong(KEY_INPUT_DAO_BUTTON_SID, 0l);
            VoiceSettings.getInstance(context).setLong(KEY_INPUT_DAO_TIPS_SID, 0l);

            try {
                // A null path makes the File constructor throw. The catch below absorbs it,
                // leaving the sign and SIDs already zeroed.
                String sugInfoTxtPath = getSugInfoTxtPath();
                File sugInfoFile = new File(sugInfoTxtPath);
                if (sugInfoFile != null && sugInfoFile.exists()) {
                    sugInfoFile.delete();
                    AppLogger.info(TAG, "delete sugInfo");
                } else {
                    AppLogger.info(TAG, "sugInfo not exists");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
