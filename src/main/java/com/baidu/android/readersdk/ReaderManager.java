/*
 * Serves as the single entry point through which a host app drives an embedded reader. Its one
 * enum constant holds the host's callbacks, the registered application and library objects, and a
 * few preference flags. Call getInstance first: it captures the contexts that startReader and the
 * auto-switch service intent rely on. Opening a book builds an explicit Intent and passes it to
 * the host's ReaderManagerCallback.onDynamicLoadApk instead of starting an activity here. Most
 * getters and setters forward to mApplication or mLibrary once setApplication and setLibrary have
 * run, and return fixed defaults or do nothing while those are null.
 */
package com.baidu.android.readersdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.android.readersdk.enums.ReaderBaseEnum;
import com.baidu.android.readersdk.interfaces.ReaderBaseApplication;
import com.baidu.android.readersdk.interfaces.ReaderBaseLibrary;
import com.baidu.android.readersdk.view.ReaderMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.geometerplus.fbreader.Paths;
import org.geometerplus.fbreader.bookmark.BookMarkProto;
import org.geometerplus.zlibrary.core.service.ZLModelServiceCallback;
import org.geometerplus.zlibrary.core.service.ZLResourceServiceCallback;
import org.geometerplus.zlibrary.core.service.ZLService;

/**
 * An enum with a single constant gives one shared instance per class loader, with construction
 * handled by the language rather than by locking code.
 */
public enum ReaderManager {
    sInstance;
    //Intent Action:阅读器打开本地图书
    public static final String ACTION_OPEN_BOOK = "com.baidu.searchbox.reader.action.VIEW";
    //Intent Action:阅读器通过Json打开图书
    public static final String ACTION_OPEN_BOOK_WITH_JSON = "com.baidu.searchbox.reader.action.VIEW_WITH_JSON";
    //Intent Action:阅读器设置界面
    public static final String ACTION_MORE_PREFERENCE = "com.baidu.searchbox.reader.action.SHOW_PREFERENCE";
    //Intent参数：BookInfo实例
    public static final String EXTRA_PARAM_BOOK_INFO = "book_info";
    //Intent参数：BookInfo的Json字符串
    public static final String EXTRA_PARAM_BOOK_JSON_INFO = "book_json_info";

    //阅读结果反馈
    //成功
    public static final int RESULT_CODE_SUCCESS = 0;
    //数据相关错误
    public static final int RESULT_CODE_DATA_FAILURE = 1;
    //盗版、限免等错误，需跳转到源URL
    public static final int RESULT_CODE_SOURCE_FAILURE = 2;
    //未登录错误，需跳到登录界面
    public static final int RESULT_CODE_LOGIN_FAILURE = 3;
    //未购买错误，需跳到支付界面
    public static final int RESULT_CODE_PAY_FAILURE = 4;
    //非法阅读
    public static final int RESULT_CODE_INTRODUCE_FAILURE = 5;
    //活动维护
    public static final int RESULT_CODE_DATA_ABANDON = 6;
    //取消预置的活动维护
    public static final int RESULT_CODE_DATA_ABANDON_CANCEL_PRESET = 7;

    /**
     * Theme codes accepted by setReaderTheme; any other value passed there is stored as
     * READER_THEME_AUTO.
     */
    public static final int READER_THEME_DAY = 2;
    public static final int READER_THEME_NIGHT = 1;
    public static final int READER_THEME_AUTO = 0;

    /**
     * Public flip codes; getFlipAnimationType and setFlipAnimationType translate them to and from
     * ReaderBaseEnum.Animation none, shift and curl.
     */
    public static final int READER_FLIP_ANIMATION_TYPE_SIMULATION = 2;
    public static final int READER_FLIP_ANIMATION_TYPE_SHIFT = 1;
    public static final int READER_FLIP_ANIMATION_TYPE_NONE = 0;

    /**
     * Screen mode codes accepted by setReaderScreenMode; any other value falls back to
     * READER_SCREEN_MODE_AUTO.
     */
    public static final int READER_SCREEN_MODE_PORTRAIT = 2;
    public static final int READER_SCREEN_MODE_LANDSCAPE = 1;
    public static final int READER_SCREEN_MODE_AUTO = 0;

    // 阅读器底部菜单：离线按钮
    public static final int FOOTER_MENU_OFFLINE = 0;
    // 阅读器底部菜单：修改URL
    public static final int FOOTER_MENU_CHANGE_URL = 1;

    public static final int TTS_STATUS_IDEL = 1;
    public static final int TTS_STATUS_PAUSE = 2;
    public static final int TTS_STATUS_SPEAK = 3;
    public static final int TTS_STATUS_ERROR = 4;

    /**
     * Together with SDK_ACTIVITYNAME this forms the explicit ComponentName that every startReader
     * overload writes into its Intent.
     */
    public static final String SDK_PACKAGENAME = "com.baidu.searchbox.reader";
    private static final String SDK_ACTIVITYNAME = "org.geometerplus.android.fbreader.FBReader";

    private static final String TAG = "ReaderManager";
    /**
     * Assigned only on the first getInstance call and never replaced; it holds the application
     * context, so it is not tied to any single activity's lifetime.
     */
    private static Context mContext; //application context
    /**
     * Overwritten on every getInstance call, so startReader launches through whatever context was
     * passed most recently.
     */
    private static Context mCurrentContext; // current context
    private static final boolean DEBUG = false;
    /**
     * Owned by the host; when null, startReader builds an Intent but never dispatches it.
     */
    private ReaderManagerCallback mReaderManagerCallback;
    private DataServiceCallback mDataServiceCallback;
    /**
     * Both service wrappers are created lazily from mDataServiceCallback by their getters and are
     * reset only by clearCallbacks.
     */
    private ZLResourceServiceCallback mResourceServiceCallback;
    private ZLModelServiceCallback mModelServiceCallback;
    /**
     * Registered from outside through setApplication and setLibrary; most settings methods below
     * are no-ops while these are null.
     */
    private ReaderBaseApplication mApplication;
    private ReaderBaseLibrary mLibrary;

    // “保存下载的目录”选项，默认保存目录数据
    private boolean mSaveDirectoryData = true;

    private int mReaderTheme = READER_THEME_AUTO;

    private int mReaderScreenMode = READER_SCREEN_MODE_AUTO;

    private boolean mClearCachedOrganizedDataFlag = false; // 外部调用清除正文缓存数据功能

    private boolean mShowSendReportWithFailedPageFlag = false; // 显示“反馈”‘报告错误’菜单

    /**
     * startReader sets opening to true and closing to false, but only when a ReaderManagerCallback
     * is present; other code changes them through the public setters.
     */
    private boolean isOpeningBook = false;
    private boolean isClosingBook = false;

    /**
     * Pass a non-null context: getApplicationContext is called on it the first time, and it
     * becomes the current context on every call.
     */
    public static ReaderManager getInstance(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        mCurrentContext = context;
        return sInstance;
    }

    /**
     * 初始化,当数据存储位置改变时需要重新初始化.<br></br>
     * 详见{@link Paths}
     * @param bookDirPath 本地图书的存储路径
     */
    public void init(String bookDirPath) {
        // Only stores the directory through Paths; calling init again after the storage location
        // changes replaces the value.
        Paths.setBooksDirectory(bookDirPath);
    }

    /**
     * 开始阅读本地TXT小说
     * @param bookInfo 包括本地TXT小说的关键信息,详见BookInfo定义
     */
    public void startReader(final BookInfo bookInfo) {
        // A null BookInfo is ignored silently and no flags change.
        if (bookInfo == null) {
            return;
        }
        Intent intent = new Intent();
        // The target is set explicitly, so the Intent reaches the reader activity by package and
        // class name rather than by action resolution.
        intent.setComponent(new ComponentName(SDK_PACKAGENAME, SDK_ACTIVITYNAME));
        intent.setAction(ACTION_OPEN_BOOK);
        intent.putExtra(EXTRA_PARAM_BOOK_INFO, bookInfo);
        // The opening and closing flags change only when a host callback will actually receive the
        // Intent, so a call made before setReaderManagerCallback changes no state.
        if (mReaderManagerCallback != null) {
            setOpeningBook(true);
            setClosingBook(false);
            mReaderManagerCallback.onDynamicLoadApk(mCurrentContext, intent);
        }
    }

    /**
     * 开始阅读本地TXT小说
     * @param intent 包括本地TXT小说的关键信息,详见BookInfo定义,用法见startReader(bookInfo)
     */
    public void startReader(final Intent intent) {
        if (intent == null) {
            return;
        }
        // The caller's Intent is modified in place: its component is overwritten, while its action
        // and extras are kept as supplied.
        intent.setComponent(new ComponentName(SDK_PACKAGENAME, SDK_ACTIVITYNAME));
        if (mReaderManagerCallback != null) {
            setOpeningBook(true);
            setClosingBook(false);
            mReaderManagerCallback.onDynamicLoadApk(mCurrentContext, intent);
        }
    }

    /**
     * 开始阅读本地TXT小说
     * @param bookInfoJson 包括本地TXT小说的关键信息,是BookInfo的JsonString
     */
    public void startReader(final String bookInfoJson) {
        // TextUtils.isEmpty treats both null and empty text as nothing to open.
        if (TextUtils.isEmpty(bookInfoJson)) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SDK_PACKAGENAME, SDK_ACTIVITYNAME));
        // The JSON action lets the receiving activity tell this string extra apart from the
        // BookInfo extra used by the other overload.
        intent.setAction(ACTION_OPEN_BOOK_WITH_JSON);
        intent.putExtra(EXTRA_PARAM_BOOK_JSON_INFO, bookInfoJson);
        if (mReaderManagerCallback != null) {
            setOpeningBook(true);
            setClosingBook(false);
            mReaderManagerCallback.onDynamicLoadApk(mCurrentContext, intent);
        }
    }

    @Deprecated
    public void postToCleanAllCache(String bookID, int type) {
    }

    @Deprecated
    public void postToPretreatPlainLocalBook(BookInfo bookInfo, boolean update) {
    }

    /**
     * 获取当前页面所在的章节段(或者章节)号,可以联合Catalog相关的ID一起使用.
     * <b>段号从0开始</b>
     * @return
     *      <li>-1 代表阅读器未启动</li>
     *      <li>>=0 代表当前页所在的段号(章节号)</li>
     */
    public int getCurrentChapterIndex() {
        // Reads the reader's static instance rather than mApplication, so this works whether or
        // not setApplication has been called; it returns -1 when no instance exists.
        ReaderBaseApplication application = ReaderBaseApplication.Instance();
        return application != null ? application.getCurrentChapterIndex() : -1;
    }

    /**
     * 在FBReader启动前仅展示了目录的一部分;FBReader启动后可以请求补齐其它目录并在此函数调用后展示.
     * @param bookInfo 需与调用startReader时使用的BookInfo完全一致
     * @param catalog 剩余的目录
     */
    public void appendRemainCatalog(BookInfo bookInfo, Catalog catalog) {
        // Goes through ReaderBaseApplication.Instance() like the neighbouring query methods, and
        // silently drops the catalog when the reader is not running.
        ReaderBaseApplication application = ReaderBaseApplication.Instance();
        if (application != null) {
            application.appendRemainCatalog(bookInfo, catalog);
        }
    }

    /**
     * 重新加载对应index的章节内容
     * @param index 要加载的章节index
     */
    public void reloadBookChapterData(int index) {
        ReaderBaseApplication reader = ReaderBaseApplication.Instance();
        if (reader != null) {
            reader.reloadBookChapterData(index);
        }
    }

    /**
     * 判断此时是否显示了阅读器的Menu菜单
     * @return true--已显示;false--已隐藏
     */
    public boolean isMenuShow() {
        // Reports false when no reader instance exists, the same as a hidden menu.
        ReaderBaseApplication reader = ReaderBaseApplication.Instance();
        return  reader != null ? reader.isMenuShow() : false;
    }

    /**
     * 获取资源服务Callback
     * @return
     */
    public ZLResourceServiceCallback getResourceServiceCallback() {
        //只有设置了数据回调，才创建资源服务Callback
        if (mDataServiceCallback != null && mResourceServiceCallback == null) {
            mResourceServiceCallback = new ZLResourceServiceCallback(mDataServiceCallback);
        }

        return mResourceServiceCallback;
    }

    /**
     * 获取网络服务Callback
     * @return
     */
    public ZLModelServiceCallback getModelServiceCallback() {
        //只有设置了数据回调，才创建网络服务Callback
        if (mDataServiceCallback != null && mModelServiceCallback == null) {
            // Built from the same data callback as the resource wrapper; it is null until a data
            // callback is set and this getter has run once.
            mModelServiceCallback = new ZLModelServiceCallback(mDataServiceCallback);
        }

        return mModelServiceCallback;
    }

    /**
     * 设置数据加载回调，一些View界面展现也通过此回调接口
     * @param callback
     */
    public void setReaderManagerCallback(ReaderManagerCallback callback) {
        mReaderManagerCallback = callback;
    }

    /**
     * 设置data加载回调，一些网络请求和网络数据分析
     * @param callback
     */
    public void setDataServiceCallback(DataServiceCallback callback) {
        mDataServiceCallback = callback;
    }

    /**
     * 获取ReaderManagerCallback回调句柄
     * @return
     */
    public ReaderManagerCallback getReaderManagerCallback() {
        return mReaderManagerCallback;
    }

    /**
     * 获取DataServiceCallback回调句柄
     * @return
     */
    public DataServiceCallback getDataServiceCallback() {
        return mDataServiceCallback;
    }

    /**
     * This method stops all services and clears all data of the library.
     */
    public void finishAndClearAll() {
        // Services are stopped before their data is cleared; nothing happens when ZLService has no
        // instance.
        ZLService service = ZLService.getInstance();
        if (service != null) {
            service.stop();
            service.clear();
        }
    }

    /**
     * 主动调用通知Model Call 加载数据结束
     * @param requestId the id of request that is associated with this connection
     * @param statusCode status of the request
     * @param data loaded data
     */
    public void notifyLoadDataFinished(long requestId, int statusCode, Object... data) {
        // Results reach the model wrapper only if getModelServiceCallback has already created it;
        // otherwise the notification is dropped.
        if (mModelServiceCallback != null){
            mModelServiceCallback.notifyLoadDataFinished(requestId, statusCode, data);
        }
    }

    /**
     * 主动调用通知Resource Call 加载资源结束
     * @param requestId the id of request that is associated with this connection
     * @param statusCode status of the request
     * @param data loaded data
     */
    public void notifyLoadSourcesFinished(long requestId, int statusCode, Object... data) {
        // The resource variant needs getResourceServiceCallback to have run first, in the same
        // way.
        if (mResourceServiceCallback != null) {
            mResourceServiceCallback.notifyLoadDataFinished(requestId, statusCode, data);
        }
    }

    /**
     * clear all callbacks, so that activity can release properly
     */
    public void clearCallbacks() {
        // Dropping the wrappers as well as the host callbacks means neither keeps a reference to
        // the old data callback through this singleton.
        setReaderManagerCallback(null);
        setDataServiceCallback(null);
        mModelServiceCallback = null;
        mResourceServiceCallback = null;
    }

    /**
     * 外部退出阅读器
     */
    public void exitReader() {
        // Closes the reader through the registered library object; does nothing if setLibrary was
        // never called.
        if (mLibrary != null) {
            mLibrary.finishActivity();
        }
    }

    /**
     * 获取当前阅读主题：日间、夜间或自动
     * @return
     */
    public int getReaderTheme() {
        return mReaderTheme;
    }

    /**
     * 设置阅读主题，非日间/夜间时设为自动
     * @param theme
     */
    public void setReaderTheme(int theme) {
        // Values are clamped to the known set, for example setReaderTheme(5) stores
        // READER_THEME_AUTO, which is 0.
        switch (theme) {
        case READER_THEME_DAY:
        case READER_THEME_NIGHT:
            mReaderTheme = theme;
            break;
        default:
            mReaderTheme = READER_THEME_AUTO;
            break;
        }
    }

    /**
     * 判断阅读主题：夜间模式
     */
    public boolean isNightMode() {
        // Asks the running reader rather than mReaderTheme, so the answer can differ from
        // getReaderTheme, for example when the theme is set to auto.
        ReaderBaseApplication reader = ReaderBaseApplication.Instance();
        return reader != null ? reader.isNightMode() : false;
    }

    /**
     * 获取当前Reader的横竖屏模式:横屏/竖屏/自动
     * @return
     */
    public int getReaderScreenMode() {
        return mReaderScreenMode;
    }

    /**
     * 设置当前Reader的横竖屏模式
     * @param mode
     */
    public void setReaderScreenMode(int mode) {
        // As with the theme, an unknown mode such as 9 is stored as READER_SCREEN_MODE_AUTO.
        switch (mode) {
        case READER_SCREEN_MODE_LANDSCAPE:
        case READER_SCREEN_MODE_PORTRAIT:
            mReaderScreenMode = mode;
            break;
        default:
            mReaderScreenMode = READER_SCREEN_MODE_AUTO;
            break;
        }
    }

    /**
     * 显示切换源界面
     */
    public void showChangeSourceView() {
        if (mLibrary != null) {
            mLibrary.showChangeSrcView();
        }
    }

    /**
     * 是否开启音量键翻页
     *
     * @return true代表开启
     */
    public boolean isFlipByVolumeKeyEnabled() {
        // Reports true only when an application is registered and both volume keys report a bound
        // action; one bound key alone gives false.
        return mApplication != null &&
                mApplication.hasActionForKey(KeyEvent.KEYCODE_VOLUME_UP, false) &&
                mApplication.hasActionForKey(KeyEvent.KEYCODE_VOLUME_DOWN, false);
    }

    /**
     * 设置是否开启音量键翻页
     * @param enabled true代表设置开启，否则关闭
     */
    public void setFlipByVolumeKeyEnabled(final boolean enabled) {
        // Volume down pages forward and volume up pages backward; disabling rebinds both keys to
        // the action name none instead of removing the bindings.
        if (mApplication != null) {
            if (enabled) {
                mApplication.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false,
                        "volumeKeyScrollForward");
                mApplication.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false,
                        "volumeKeyScrollBackward");
            } else {
                mApplication.bindKey(KeyEvent.KEYCODE_VOLUME_DOWN, false,
                        "none");
                mApplication.bindKey(KeyEvent.KEYCODE_VOLUME_UP, false,
                        "none");
            }
        }
    }

    /**
     * 是否开启左手模式
     *
     * @return
     */
    public boolean isLeftHandModeEnabled() {
        return mApplication != null ? mApplication.isLeftHandMode() : false;
    }

    /**
     * 设置是否开启左手模式
     *
     * @param enable 开启该模式为true， 否则false
     */
    public void setLeftHandModeEnabled(final boolean enable) {
        if (mApplication != null) {
            mApplication.setLeftHandMode(enable);
        }
    }

    /**
     * 获取屏幕亮度:范围0-100
     *
     * @return
     */
    public int getScreenBrightnessValue() {
        // The value is clamped to 0 to 100, for example 130 becomes 100 and -5 becomes 0; with no
        // library registered the result is 0.
        int value = 0;
        if (mLibrary != null) {
            value = mLibrary.getBrightnessLevel();
            if (value > 100) {
                value = 100;
            } else if (value <= 0) {
                value = 0;
            }
        }
        return value;
    }

    /**
     * 获取翻页动画的模式
     *
     * @return
     */
    public int getFlipAnimationType() {
        // Defaults to the simulation code when no application is registered; the switch maps the
        // curl animation back to that same code.
        int type = READER_FLIP_ANIMATION_TYPE_SIMULATION;
        if (mApplication != null) {
            ReaderBaseEnum.Animation animation = mApplication.getPageTurningAnimation();
            switch (animation) {
            case none:
                type = READER_FLIP_ANIMATION_TYPE_NONE;
                break;
            case shift:
                type = READER_FLIP_ANIMATION_TYPE_SHIFT;
                break;
            case curl:
                type = READER_FLIP_ANIMATION_TYPE_SIMULATION;
                break;
            }
        }
        return type;
    }

    /**
     * 设置翻页动画的模式
     *
     * @param type
     */
    public void setFlipAnimationType(final int type) {
        // Codes outside the three READER_FLIP_ANIMATION_TYPE values leave the current animation
        // unchanged.
        if (mApplication != null) {
            switch (type) {
            case READER_FLIP_ANIMATION_TYPE_NONE:
                mApplication.setPageTurningAnimation(ReaderBaseEnum.Animation.none);
                break;
            case READER_FLIP_ANIMATION_TYPE_SHIFT:
                mApplication.setPageTurningAnimation(ReaderBaseEnum.Animation.shift);
                break;
            case READER_FLIP_ANIMATION_TYPE_SIMULATION:
                mApplication.setPageTurningAnimation(ReaderBaseEnum.Animation.curl);
                break;
            }
        }
    }

    /**
     * 获取锁屏屏幕保护时间
     *
     * @return
     */
    public int getScreenOffTimeValue() {
        // When no application is registered, the Time value of ScreenProtectTime.Minute2 is
        // reported as the default.
        return mApplication != null ? mApplication.getScreenOffTimeValue() : ReaderBaseEnum.ScreenProtectTime.Minute2.Time;
    }

    /**
     * 设置锁屏屏幕保护时间，无匹配值时使用Minute2
     *
     * @param time
     */
    public void setScreenOffTimeValue(final int time) {
        if (mApplication != null) {
            // Scans the enum for a constant whose Time equals the argument; the first match wins,
            // and if none matches, Minute2 is used, so any int yields a valid setting.
            ReaderBaseEnum.ScreenProtectTime protectTime = null;
            ReaderBaseEnum.ScreenProtectTime[] protectTimes = ReaderBaseEnum.ScreenProtectTime.values();
            for (ReaderBaseEnum.ScreenProtectTime pt : protectTimes) {
                if (time == pt.Time) {
                    protectTime = pt;
                    break;
                }
            }
            if (protectTime == null) {
                protectTime = ReaderBaseEnum.ScreenProtectTime.Minute2;
            }
            mApplication.setScreenOffTimeValue(protectTime);
        }
    }

    /**
     * 获取每隔多长时间提醒用户适当休息，单位毫秒
     *
     * @return
     */
    public long getRestTimeValue() {
        // Returns 3600000 milliseconds, one hour, as the default reminder interval while no
        // application is registered.
        return mApplication != null ? mApplication.getRestTime() : 3600000;
    }

    /**
     * 设置每隔多长时间提醒用户适当休息，单位毫秒
     *
     * @param time
     */
    public void setRestTimeValue(final long time) {
        if (mApplication != null) {
            mApplication.setRestTime(time);
        }
    }

    /**
     * 获取预获取章节的数目
     *
     * @return
     */
    public int getPrefetchNumber() {
        // Falls back to six chapters when no application is registered.
        return mApplication != null ? mApplication.getPrefetchNumber() : 6;
    }

    /**
     * 设置预获取章节的数目
     *
     * @param number 大于等于1
     */
    public void setPrefetchNumber(final int number) {
        // Numbers below 1 are ignored, so setPrefetchNumber(0) keeps the previous count.
        if (number >= 1 && mApplication != null) {
            mApplication.setPrefetchNumber(number);
        }
    }

    /**
     * Sends the enabled state to ReaderService through an explicit Intent built on the application
     * context; mContext must already be set by getInstance.
     */
    private void setupAutoSwitch(final boolean enable) {
        Intent intent = new Intent(mContext, ReaderService.class);
        intent.setAction("com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH");
        intent.putExtra("enable", enable);
        mContext.startService(intent);
    }

    /**
     * 是否开启夜间模式自动切换
     *
     * @return
     */
    public boolean isAutoSwitchModeEnabled() {
        return mApplication != null ? mApplication.isAutoSwitchModeEnabled() : false;
    }

    /**
     * 设置是否开启夜间模式自动切换
     *
     * @param enable
     */
    public void setAutoSwitchModeEnabled(boolean enable) {
        // The preference is saved first, then the service is told about it; with no application
        // registered, neither step runs.
        if (mApplication != null) {
            mApplication.setAutoSwitchModeEnabled(enable);
            setupAutoSwitch(enable);
        }
    }

    /**
     * 获取夜间模式开始的时间
     *
     * @return
     */
    public long getAutoSwitchNightTime() {
        // Returns a fixed default while no application is registered.
        return mApplication != null ? mApplication.getAutoSwitchNightTime() : 84600000;
    }

    /**
     * 获取夜间模式结束的时间
     *
     * @return
     */
    public long getAutoSwitchDayTime() {
        return mApplication != null ? mApplication.getAutoSwitchDayTime() : 21600000;
    }

    /**
     * 设置夜间模式开始的时间
     *
     * @param time
     */
    public void setAutoSwitchNightTime(long time) {
        if (mApplication != null) {
            mApplication.setAutoSwitchNightTime(time);
            // After storing the new time, the current enabled state is sent to ReaderService
            // again, so the service is started even when the switch is off.
            setupAutoSwitch(mApplication.isAutoSwitchModeEnabled());
        }
    }

    /**
     * 设置夜间模式结束的时间
     *
     * @param time
     */
    public void setAutoSwitchDayTime(long time) {
        if (mApplication != null) {
            mApplication.setAutoSwitchDayTime(time);
            // Re-sends the enabled state to the service in the same way as setAutoSwitchNightTime.
            setupAutoSwitch(mApplication.isAutoSwitchModeEnabled());
        }
    }

    public void updateReaderMenu(ReaderMenu readerMenu){
        // Forwards the menu to mLibrary; the menu is ignored when no library is registered.
        if (mLibrary != null) {
            mLibrary.updateReaderMenu(readerMenu);
        }
    }

    /**
     * 启用离线按钮
     */
    public void enableOfflineBtn() {
        // Uses the library's static instance rather than mLibrary, so it works even if setLibrary
        // was never called.
        ReaderBaseLibrary reader = ReaderBaseLibrary.Instance();
        if (reader != null) {
            reader.enableOfflineBtn();
        }
    }

    /**
     * 清除正文缓存文件（正文数据）
     * @param isClear -true 需要清除正文缓存文件，否则不需要
     */
    public void setClearCachedOrganizedData(boolean isClear) {
        // The flag is only stored here; setting it removes no files, and other code reads it
        // through isClearCachedOrganizedData.
        mClearCachedOrganizedDataFlag = isClear;
    }

    public boolean isClearCachedOrganizedData() {
        return mClearCachedOrganizedDataFlag;
    }

    /**
     * 显示“反馈”‘报告错误’菜单项
     * @param show - true 显示“反馈”‘报告错误’菜单项，否则不显示
     */
    public void setShowSendReportWithFailedPage(boolean show) {
        // Only records the choice; needShowSendReportWidthFailedPage exposes it to the menu code.
        mShowSendReportWithFailedPageFlag = show;
    }

    public boolean needShowSendReportWidthFailedPage() {
        return mShowSendReportWithFailedPageFlag;
    }

    /**
     * 设置是否保存下载的目录数据
     * @param isSave true 保存目录数据，否则不保存
     */
    public void setSaveNovelDirectoryData(boolean isSave) {
        // Defaults to true until a caller switches it off; needSaveNovelDirectoryData returns it.
        mSaveDirectoryData = isSave;
    }

    public boolean needSaveNovelDirectoryData() {
        return mSaveDirectoryData;
    }

    /**
     * 添加书签
     */
    public void addBookMark() {
        // Acts on the book open in the registered application; does nothing when none is
        // registered.
        if (mApplication != null) {
            mApplication.addBookMark();
        }
    }

    /**
     * 删除书签
     */
    public void delBookMark() {
        if (mApplication != null) {
            mApplication.delBookMark();
        }
    }

    /**
     * 获取当前书的书签信息
     * @return
     */
    public BookMarkProto.BookMarkList getBookMarksForCurrentBook() {
        // Returns null both when no application is registered and when the application itself
        // returns null.
        return mApplication != null ? mApplication.getBookMarks() : null;
    }

    /**
     * Reads the bookmark file for any book straight from the cache directory on the calling
     * thread, without needing a running reader; a missing or unparsable file gives null.
     */
    public BookMarkList getBookMarksSync(BookInfo bookInfo) {
        BookMarkList bookmarklist = null;
        FileInputStream fis = null;
        try {
            BookMarkProto.BookMarkList list = null;
            int bookInfoType = bookInfo.getType();
            // 书签文件名中的类型：0 映射为 1，1 和 2 映射为 0
            switch (bookInfoType) {
            case 0:
                bookInfoType = 1;
                break;
            case 1:
            case 2:
                bookInfoType = 0;
                break;
            }
            // For example, a book with id abc and type 0 is read from the cache directory file
            // abc_1.bookmark; types other than 0, 1 and 2 keep their own number in the name.
            String filePath = Paths.cacheDirectory() + File.separator
                    + bookInfo.getId() + "_" + bookInfoType + ".bookmark";
            File file = new File(filePath);
            fis = new FileInputStream(file);
            // The protobuf message is parsed from the whole stream and then wrapped in the SDK's
            // BookMarkList type for callers.
            list = BookMarkProto.BookMarkList.parseFrom(fis);

            if (list != null) {
                bookmarklist = new BookMarkList(list);
            }
        } catch (FileNotFoundException e) {
            bookmarklist = null;
        } catch (IOException e) {
            bookmarklist = null;
        } finally {
            // The stream is closed on every path, and a failure while closing is ignored so it
            // cannot replace the result.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // Nothing
                }
                fis = null;
            }
        }

        return bookmarklist;
    }

    public void setLibrary(ReaderBaseLibrary library) {
        mLibrary = library;
    }

    public void setApplication(ReaderBaseApplication application) {
        mApplication = application;
    }

    public ReaderBaseApplication getApplication() {
        return mApplication;
    }

    public ReaderBaseLibrary getLibrary() {
        return mLibrary;
    }

    /**
     * Public so that code outside startReader can clear the opening flag once a book has finished
     * opening.
     */
    public void setOpeningBook(boolean opening) {
        isOpeningBook = opening;
    }

    public boolean isOpeningBook() {
        return isOpeningBook;
    }

    public void setClosingBook(boolean closing) {
        isClosingBook = closing;
    }

    public boolean isClosingBook() {
        return isClosingBook;
    }

    /**
     * Passes the voice playback result for a request, together with its chapter and utterance
     * position, to the registered application.
     */
    public void notifyVoicePlayStatus(final long requestId, final int statusCode,
                                      int chapterIndexWithinCatalog, int utteranceIndexWithinChapter) {
        if (mApplication != null) {
            mApplication.notifyVoicePlayStatus(requestId, statusCode,
                    chapterIndexWithinCatalog, utteranceIndexWithinChapter);
        }
    }

    /**
     * Pause, resume and cancel are forwarded unchanged and do nothing while no application is
     * registered.
     */
    public void pausePlayTxt() {
    	if (mApplication != null) {
    		mApplication.pausePlayTxt();
    	}
    }
    
    public void resumePlayTxt() {
    	if (mApplication != null) {
    		mApplication.resumePlayTxt();
    	}
    }
    
    public void cancelPlayTxt() {
    	if (mApplication != null) {
    		mApplication.cancelPlayTxt();
    	}
    }

    /**
     * Returns false when no application is registered, which callers cannot tell apart from voice
     * being unavailable.
     */
    public boolean isVoiceAvailable() {
        return mApplication != null ? mApplication.isVoiceAvailable() : false;
    }
}
