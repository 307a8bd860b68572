/*
 * Collects the static helpers that the app and its plugins share. These cover reflection wrappers,
 * activity launching with fallbacks, URL and percent encoding, file, zip and gzip handling,
 * download file naming, per-widget preference storage, routing of barcode and QR scan results, and
 * thin forwarders to newer utility classes. Public members tagged @PluginAccessable repeat their
 * own method name and parameter classes in the annotation, so changing a signature means updating
 * the annotation as well. A few static caches are filled lazily or by setScreenDensity and read by
 * later calls: screen density, version code and name, date formatters and the initial display
 * density. Many helpers use AppRuntime.getAppContext() instead of the Context they receive, and
 * most report failure through a null, false, empty or default return instead of throwing.
 */
package com.baidu.searchbox.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.os.storage.StorageManager;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.common.util.DeviceId;
import com.baidu.android.ext.widget.SingleToast;
import com.baidu.browser.Browser;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.browser.search.LightSearchActivity;
import com.baidu.idl.barcode.Barcode;
import com.baidu.idl.barcode.BarcodeResult;
import com.baidu.megapp.ma.MAActivity;
import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.LightBrowserPluginStackActivity;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.im.GroupInfoManager;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.barcode.entry.ResultActionHandler;
import com.baidu.searchbox.barcode.entry.ResultActions;
import com.baidu.searchbox.barcode.entry.ResultViewHandler;
import com.baidu.searchbox.bookmark.BookmarkHistoryActivity;
import com.baidu.searchbox.bookmark.BookmarkItem;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.browser.WebAddress;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.Md5Utils;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.common.util.StreamUtils;
import com.baidu.searchbox.common.util.StringUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.UrlUtils;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.downloads.DownloadService;
import com.baidu.searchbox.downloads.ext.DownloadFileUtils;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.feedback.onekey.OnekeyUploadActivity;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.http.NetTypeUtils;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.lib.XSearchUtils;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.net.CookieUtils;
import com.baidu.searchbox.net.DelegatingHttpClient;
import com.baidu.searchbox.plugin.api.BarcodePluginManager;
import com.baidu.searchbox.plugins.PluginBarcodeActivity;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.PluginHostExitNotifier;
import com.baidu.searchbox.plugins.utils.PluginInvokeUtils;
import com.baidu.searchbox.qrcode.BarcodeType;
import com.baidu.searchbox.scheme.util.SchemeUris;
import com.baidu.searchbox.schemedispatch.SchemeUtility;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.service.CommonIntentService;
import com.baidu.searchbox.speech.SpeechSdkManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.TargetView;
import com.baidu.searchbox.util.compress.GzipUtils;
import com.baidu.searchbox.video.player.IVideoPlayer;
import com.baidu.searchbox.video.player.PlayerFactory;
import com.baidu.searchbox.video.player.TypedPlayInfo;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.wallet.WalletBrowserActivity;
import com.baidu.searchbox.wallet.WalletManager;
import com.baidu.searchbox.wallet.data.WalletCommandHandler;
import com.baidu.searchbox.wallet.data.WalletQrListGrabber;
import com.baidu.ubc.UbcStatistics;
import com.baidu.wallet.api.BaiduWalletPluginManagerProxy;
import com.baidu.webkit.sdk.BCookieManager;
import com.google.zxing.searchbox.Result;
import com.google.zxing.searchbox.client.result.EmailAddressParsedResult;
import com.google.zxing.searchbox.client.result.ParsedResult;
import com.google.zxing.searchbox.client.result.SMSParsedResult;
import com.google.zxing.searchbox.client.result.TextParsedResult;
import com.google.zxing.searchbox.client.result.URIParsedResult;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final, with a private constructor, so it is never instantiated and only its static members are
 * used.
 */
public final class Utility implements NoProGuard {
    /**
     * Keys and the expected type value that invokeAction reads from its JSON. An object whose
     * "type" equals "1" has its "data" string run as a command; any other type is rejected.
     */
    public static final String ACTION_DATA_COMMAND = "data";
    public static final String ACTION_TYPE_COMMAND = "type";
    public static final String ACTION_TYPE_VALUE = "1";
    /**
     * Fixed stack-frame index read by getCallerMethodName. Which frame it lands on depends on how
     * many frames the runtime puts above the caller, so wrapping that call in another helper
     * shifts the reported method.
     */
    private static final int CALLER_INDEX = 4;
    /**
     * Numeric type code that decodeBarcode passes to Barcode.decodeByte for BarcodeType.BAR_CODE.
     */
    private static final int CONF_BARCODE = 221;
    private static final String DEFAULT_PACKAGE_NAME = "com.baidu.searchbox";
    /**
     * Folders relative to the external storage root. The first backs getPublicExternalDiretory and
     * getPublicExternalPath. The second holds the widget values file that getValueWithWidgetId
     * falls back to.
     */
    private static final String EXTERNAL_STORAGE_DIRECTORY = "/baidu/searchbox";
    private static final String EXTERNAL_STORAGE_WIDGET_DIRECTORY = "/baidu/searchbox/widget";
    /** The size used to read file stream */
    public static final int FILE_STREAM_BUFFER_SIZE = 8192;

    /**
     * Byte thresholds generateFileSizeText uses to pick a unit: 1024, 1024 squared and 1024 cubed.
     * The same numbers appear as float divisors there.
     */
    public static final int GB = 1073741824;
    /**
     * Replacement values written over the first two bytes of GzipUtils output by
     * encryptePostContent, getPrivateGZIP and getPostDataReplaceBy757B. The resulting bytes
     * therefore no longer start with the standard gzip header.
     */
    public final static byte GZIP_HEAD_1 = (byte) 117;
    public final static byte GZIP_HEAD_2 = (byte) 123;
    public static final int KB = 1024;

    public static final int MB = 1048576;
    private static final String NET_TYPE_WIFI = "wifi";
    public final static String PARAM_APPID = "appid";
    public static final String PARAM_BROWSER_TYPE = "browser";
    /** The package name of Search Box Preview */
    public static final String PREVIEW_PACKAGE_NAME = "com.baidu.searchbox.preview";
    /**
     * Return codes of getAppType. Because these constants are private, callers compare against the
     * raw numbers: 0 for a user app, 1 for a system app, 2 for an updated system app.
     */
    private static final int SYSTEM_APP = 1;
    private static final int SYSTEM_UPDATE_APP = 2;
    private static final String TAG = "Utility";
    /**
     * Size in bytes of both the read chunk and the BufferedOutputStream buffer in unzipFile.
     */
    private static final int UNZIP_BUFFER = 2048;
    private static final int USER_APP = 0;
    public final static String VALUE_BROWSER_IN_LIGHT = "light";
    public final static String VALUE_BROWSER_IN_MAIN = "main";
    public static final String WEEKLY_PACKAGE_NAME = "com.baidu.searchbox.weekly";

    public static final String WIDGET_INFO_FILE = "widgetInfo";

    /**
     * Debug switch for this class, following AppRuntime.GLOBAL_DEBUG. Besides logging, it changes
     * behaviour in a few places: the odd-length check in decodeHex, the debug scheme and command
     * handling in handleResultText, and the test location in getCardLocationJson.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    /**
     * Values returned by getScreenDensity and getScreenFloatDensity. They keep the defaults of 240
     * dpi and 1.5 until setScreenDensity stores the real display metrics.
     */
    private static int mDensity = 240;
    private static float mFloatDensity = 1.5f;

    /**
     * Lazily filled caches for getVersionCode and getVersionName. They stay null while the package
     * lookup fails, so each later call tries again.
     */
    private static String sBoxVersionCode = null;
    private static String sBoxVersionName = null;
    /**
     * Shared handler that preHandleResult sends product, ISBN and one-dimensional barcode text
     * results to.
     */
    private static final ResultViewHandler impl = new ResultViewHandler();
    /**
     * Cache for getScreenOriginDensityDip. A value of 0 means not yet found, and a failed lookup
     * leaves it at 0, so the reflection runs again on the next call.
     */
    private static int originDensityDip = 0;

    /*
     * (\+[0-9]+[\- \.]*)?无视开头的国家码；
     * [0-9][0-9\- \.][0-9\- \.]+[0-9]为有效电话号码ABCD，其中AD不能为- 或.,但中间
     * BC可以;
     */
    public final static Pattern PHONE = Pattern
            .compile("(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.][0-9\\- \\.]+[0-9])");

    /**
     * Formatters created on first use by createFileName and formatDateTime. SimpleDateFormat is
     * not thread-safe, which is why both methods are synchronized on the class.
     */
    private static SimpleDateFormat sDateFormat = null;
    private static SimpleDateFormat mDateFormat = null;
    /**
     * Matches an attachment Content-Disposition value. Group 1 is an optional opening quote, and
     * the backreference \1 requires the same quote after the name. Group 2 is the filename, and
     * the value must end right after it; case is ignored. attachment; filename="a.txt" gives
     * a.txt, while inline; filename=a.txt does not match.
     */
    private final static Pattern CONTENT_DISPOSITION_PATTERN = Pattern.compile(
            "attachment;\\s*filename\\s*=\\s*(\"?)([^\"]*)\\1\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Private so the utility class cannot be instantiated.
     */
    private Utility() {
    }

    /**
     * Stores the current display's densityDpi and density in the static fields read by the two
     * getters below. The Context must be an Activity because it is cast to reach the window
     * manager; any other Context throws ClassCastException.
     */
    public static void setScreenDensity(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.densityDpi;
        mFloatDensity = metrics.density;
    }

    /**
     * Returns the cached dpi, which is the last value stored by setScreenDensity or the default
     * 240.
     */
    @PluginAccessable(methodName = "getScreenDensity", paramClasses = {})
    public static int getScreenDensity() {
        return mDensity;
    }

    /**
     * Returns the cached density scale, which is the last value stored by setScreenDensity or the
     * default 1.5.
     */
    @PluginAccessable(methodName = "getScreenFloatDensity", paramClasses = {})
    public static float getScreenFloatDensity() {
        return mFloatDensity;
    }
    
    /**
     * Classifies a package as an updated system app (2), a system app (1) or a user app (0). The
     * context argument is not used; the lookup goes through the application context's
     * PackageManager. A package that cannot be found is treated as a user app rather than reported
     * as an error.
     */
    @PluginAccessable(methodName = "getAppType", paramClasses = { Context.class, String.class })
    public static int getAppType(Context context, String packageName) {
        int appType = SYSTEM_APP;
        final PackageManager pm = AppRuntime.getAppContext().getPackageManager();
        ApplicationInfo appInfo;
        try {
            appInfo = pm.getApplicationInfo(packageName, 0);
            // Tested before FLAG_SYSTEM because an updated system app carries both flags and would
            // otherwise be reported as a plain system app.
            if ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) ==
                    ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) {
                appType = SYSTEM_UPDATE_APP;
            } else if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                appType = USER_APP;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appType = USER_APP;
        }
        return appType;
    }


    /**
     * Gzips the platform-default-charset bytes of content and overwrites the first two bytes with
     * GZIP_HEAD_1 and GZIP_HEAD_2. The bytes are then turned into a string with ByteCodec using
     * flags 0. A null content throws NullPointerException.
     */
    @PluginAccessable(methodName = "encryptePostContent", paramClasses = { String.class })
    public static String encryptePostContent(String content) {
        byte[] result = GzipUtils.compress(content.getBytes());
        result[0] = GZIP_HEAD_1;
        result[1] = GZIP_HEAD_2;
        return ByteCodec.encodeToString(result, 0);
    }

    /**
     * Calls a public method, declared or inherited, that getMethod finds with exactly these
     * parameter types. Any failure is caught and reported as false, including a null instance, a
     * missing method, wrong arguments or an exception thrown by the target. The target's own
     * return value is dropped; use invokeHideMethodForObject to keep it.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @PluginAccessable(methodName = "invokeHideMethod", paramClasses = { Object.class, String.class,
            Class[].class, Object[].class })
    public static boolean invokeHideMethod(Object instance, String methodName, Class<?>[] parms,
            Object[] objs) {
        boolean bSucc = false;
        try {
            // A Class argument is searched directly, which suits static methods because invoke
            // then ignores the receiver. Any other object is searched through its runtime class.
            Class clazz = instance instanceof Class ? (Class)instance : instance.getClass();
            Method method = clazz.getMethod(methodName, parms);
            if (method != null) {
                method.invoke(instance, objs);
                bSucc = true;
                if (AppRuntime.DEBUG) {
                    Log.d(TAG, "Method \"" + methodName + "\" invoked success!");
                }
            }
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                Log.d(TAG, "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
            }
        }
        return bSucc;
    }

    /**
     * Same lookup as invokeHideMethod, but returns what the target returned. Null therefore means
     * failure, a null result or a void method, and callers cannot tell these apart.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @PluginAccessable(methodName = "invokeHideMethodForObject", paramClasses = { Object.class, String.class,
            Class[].class, Object[].class })
    public static Object invokeHideMethodForObject(Object instance, String methodName, Class<?>[] parms,
            Object[] objs) {
        Object result = null;
        try {
            Class clazz = instance instanceof Class ? (Class)instance : instance.getClass();
            Method method = clazz.getMethod(methodName, parms);
            if (method != null) {
                result = method.invoke(instance, objs);
                if (AppRuntime.DEBUG) {
                    Log.d(TAG, "Method \"" + methodName + "\" invoked success!");
                }
            }
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                Log.d(TAG, "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * Uses getDeclaredMethod, so only methods declared on that exact class are found, not
     * inherited ones, including private ones. Returns true once the call completes; any failure
     * gives false.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @PluginAccessable(methodName = "invokeDeclaredMethod", paramClasses = { Object.class, String.class,
            Class[].class, Object[].class })
    public static boolean invokeDeclaredMethod(Object instance, String methodName, Class<?>[] parms,
            Object[] objs) {
        boolean bSucc = false;
        try {
            Class clazz = instance instanceof Class ? (Class)instance : instance.getClass();
            Method method = clazz.getDeclaredMethod(methodName, parms);
            if (method != null) {
                // Required for non-public methods; without it invoke throws
                // IllegalAccessException, which the catch below would turn into false.
                method.setAccessible(true);
                method.invoke(instance, objs);
                bSucc = true;
                if (AppRuntime.DEBUG) {
                    Log.d(TAG, "Method \"" + methodName + "\" invoked success!");
                }
                bSucc = true;
            }
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                Log.d(TAG, "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
            }
        }
        return bSucc;
    }

    /**
     * Declared-method variant that returns the target's result, or null on any failure, with the
     * same inheritance limit as invokeDeclaredMethod.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @PluginAccessable(methodName = "invokeDeclaredMethodForObject", paramClasses = { Object.class, String.class,
            Class[].class, Object[].class })
    public static Object invokeDeclaredMethodForObject(Object instance, String methodName, Class<?>[] parms,
            Object[] objs) {
        Object result = null;
        try {
            Class clazz = instance instanceof Class ? (Class)instance : instance.getClass();
            Method method = clazz.getDeclaredMethod(methodName, parms);
            if (method != null) {
                method.setAccessible(true);
                result = method.invoke(instance, objs);
                if (AppRuntime.DEBUG) {
                    Log.d(TAG, "Method \"" + methodName + "\" invoked success!");
                }
            }
        } catch (Exception e) {
            if (AppRuntime.DEBUG) {
                Log.d(TAG, "Method \"" + methodName + "\" invoked failed: " + e.getMessage());
            }
        }
        return result;
    }

    /**
     * True whenever the running package name differs from DEFAULT_PACKAGE_NAME. This includes the
     * weekly and preview package names tested by isWeekly and isPreview.
     */
    public static boolean isModifyPkg() {
        return !TextUtils.equals(AppRuntime.getPkgName(), DEFAULT_PACKAGE_NAME);
    }

    /**
     * Unlike the invokeHide variants, exceptions reach the caller. A Class passed as instance is
     * not special-cased: the lookup runs on java.lang.Class itself. A null instance returns null
     * without any lookup.
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    @PluginAccessable(methodName = "invokePublicMethod", paramClasses = { Object.class, String.class,
            Class[].class, Object[].class })
    public static Object invokePublicMethod(Object instance, String methodName, Class<?>[] parms,
            Object[] objs) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Object result = null;
        if (instance != null) {
            Class clazz = instance.getClass();
            Method method = clazz.getMethod(methodName, parms);
            result = method.invoke(instance, objs);
        }
        return result;
    }

    /**
     * Calls the hidden getPath on one storage volume object, such as an element of the array from
     * getVolumeList. An empty string stands for any reflection failure or a null path.
     */
    @PluginAccessable(methodName = "getVolumePath", paramClasses = { Object.class })
    public static String getVolumePath(Object storageVolume) {
        Object ret = Utility.invokeHideMethodForObject(
                storageVolume, "getPath", null, null);
        return ret != null ? (String)ret : "";
    }

    /**
     * Get the volume list
     */
    @PluginAccessable(methodName = "getVolumeList", paramClasses = { Context.class })
    public static Object[] getVolumeList(Context context) {
        // Calls the hidden StorageManager.getVolumeList through reflection. Returns null when the
        // method is absent or fails. The context argument is not used.
        StorageManager mgr = (StorageManager) AppRuntime.getAppContext().getSystemService(Context.STORAGE_SERVICE);
        Object ret = Utility.invokeHideMethodForObject(mgr, "getVolumeList", null, null);
        return ret != null ? (Object[])ret : null;
    }

    /**
     * Get the volume state
     */
    @PluginAccessable(methodName = "getVolumeState", paramClasses = { Context.class, String.class })
    public static String getVolumeState(Context context, String path) {
        // Calls the hidden StorageManager.getVolumeState for a mount path. Returns an empty string
        // when the reflection call fails.
        StorageManager mgr = (StorageManager) AppRuntime.getAppContext().getSystemService(Context.STORAGE_SERVICE);
        Object ret = Utility.invokeHideMethodForObject(mgr, "getVolumeState", new Class[] { String.class }, new Object[] { path });
        return ret != null ? (String)ret : "";
    }

    /**
     *
     * @param context Global information about an application environment.
     * @title Hide the software keybord.
     * @return Specifies whether or not this method was able to successfully hide.
     */
    @PluginAccessable(methodName = "hideInputMethod", paramClasses = { Context.class, View.class })
    public static boolean hideInputMethod(Context context, View view) {
        // Without a view there is no window token, so nothing can be hidden.
        if (view == null) {
            return false;
        }
        // The input method service comes from the application context, not from the context
        // argument, so any Context works here.
        Context appContext = AppRuntime.getAppContext();
        InputMethodManager imm = (InputMethodManager) appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null ? imm.hideSoftInputFromWindow(view.getWindowToken(), 0) : false;
    }

    /**
     *
     * @param context Global information about an application environment.
     * @title Show the software keyboard for the given view.
     * @return Specifies whether or not this method was able to successfully show.
     */
    @PluginAccessable(methodName = "showInputMethod", paramClasses = { Context.class, View.class })
    public static boolean showInputMethod(Context context, View view) {
        if (view == null) {
            return false;
        }
        Context appContext = AppRuntime.getAppContext();
        InputMethodManager imm = (InputMethodManager) appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null ? imm.showSoftInput(view, 0) : false;
    }

    /**
     *
     * @param context Global information about an application environment.
     * @param view the view that receives the keyboard input
     * @param resultReceiver result receiver
     * @title Show the software keyboard for the given view.
     * @return Specifies whether or not this method was able to successfully show.
     */
    @PluginAccessable(methodName = "showInputMethod", paramClasses = { Context.class, View.class,
            ResultReceiver.class })
    public static boolean showInputMethod(Context context, View view, ResultReceiver resultReceiver) {
        if (view == null) {
            return false;
        }
        Context appContext = AppRuntime.getAppContext();
        InputMethodManager imm = (InputMethodManager) appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null ? imm.showSoftInput(view, 0, resultReceiver) : false;
    }

    /**
     *
     * @param context Global information about an application environment.
     * @param resourceId the resource id.
     * @title Builds an android.resource URI for the given resource id.
     * @return the resource URI, or null if the resource is not found.
     */
    @PluginAccessable(methodName = "getResourceUri", paramClasses = { Context.class, int.class })
    public static Uri getResourceUri(Context context, int resourceId) {
        // Resolves the id against the caller's own package. A missing resource is reported as null
        // instead of propagating Resources.NotFoundException.
        try {
            Resources res = context.getResources();
            return getResourceUri(res, context.getPackageName(), resourceId);
        } catch (Resources.NotFoundException e) {
            if (DEBUG)
                Log.e(TAG, "Resource not found: " + resourceId + " in " + context.getPackageName());
            return null;
        }
    }

    /**
     * Builds the URI from another application's resources, with appInfo.packageName as the
     * authority. A package that cannot be loaded and an unknown id both give null.
     */
    @PluginAccessable(methodName = "getResourceUri", paramClasses = { Context.class, ApplicationInfo.class,
            int.class })
    public static Uri getResourceUri(Context context, ApplicationInfo appInfo, int resourceId) {
        Uri result = null;
        try {
            PackageManager pm = context.getPackageManager();
            Resources res = pm.getResourcesForApplication(appInfo);
            result = getResourceUri(res, appInfo.packageName, resourceId);
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG)
                Log.e(TAG, "Resources not found for " + appInfo.packageName);
        } catch (Resources.NotFoundException e) {
            if (DEBUG)
                Log.e(TAG, "Resource not found: " + resourceId + " in " + appInfo.packageName);
        }
        return result;
    }

    /**
     * Turns a numeric id into its package, type and entry names for makeResourceUri. It throws
     * Resources.NotFoundException for an unknown id, which both public overloads catch.
     */
    private static Uri getResourceUri(Resources res, String packageName, int resourceId) {
        String resourcePackageName = res.getResourcePackageName(resourceId);
        String resourceTypeName = res.getResourceTypeName(resourceId);
        String resourceEntryName = res.getResourceEntryName(resourceId);
        return makeResourceUri(packageName, resourcePackageName, resourceTypeName,
                resourceEntryName);
    }

    /**
     * Produces a URI with scheme android.resource, packageName as authority, then the type and
     * entry as path segments. When the resource belongs to a different package than the authority,
     * the last segment becomes package:entry. For example, a framework drawable gives the segments
     * drawable/android:icon.
     */
    private static Uri makeResourceUri(String packageName, String resourcePackageName,
            String resourceTypeName, String resourceEntryName) {
        Uri.Builder path = new Uri.Builder();
        path.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE);
        path.encodedAuthority(packageName);
        path.appendEncodedPath(resourceTypeName);
        if (!packageName.equals(resourcePackageName)) {
            path.appendEncodedPath(resourcePackageName + ":" + resourceEntryName);
        } else {
            path.appendEncodedPath(resourceEntryName);
        }
        return path.build();
    }

    /**
     * Wraps DelegatingHttpClient with a 30 second connection timeout and a 50 second socket read
     * timeout, both in milliseconds.
     */
    public static DelegatingHttpClient createHttpClient(Context context) {
        DelegatingHttpClient client = new DelegatingHttpClient(context);
        final HttpParams params = client.getParams();
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 50000);
        return client;
    }

    /**
    *
    * @param url
    *            encode the portion of the url after '?'
    * @return encoded url
    */
   @PluginAccessable(methodName = "encodeUrl", paramClasses = { String.class })
   public static String encodeUrl(String url) {
       // Rewrites only the part after the first '?'; a URL without '?' comes back unchanged. For
       // a?q=x y&b=%41 the result is a?q=x%20y&b=%41, because the pair holding '%' is left alone.
       final int separatorPosition = url.indexOf("?");
       if (separatorPosition != -1 && separatorPosition + 1 <= url.length()) {
           String paramsAfterEncoded = url.substring(separatorPosition + 1);
           String result = url.substring(0, separatorPosition + 1) + urlEncode(paramsAfterEncoded);
           return result;
       } else {
           return url;
       }
   }

   /**
    * Encodes each &-separated pair's value with Uri.encode. A pair is kept as it is when it has no
    * '=', starts with '=', or contains '%' anywhere, so already-encoded values are not encoded a
    * second time. Empty or null input gives an empty string, and the joined result is trimmed.
    */
   private static String urlEncode(String param) {
       if (TextUtils.isEmpty(param)) {
           return "";
       }

       // Initial capacity of twice the input length, which leaves room for values that grow when
       // percent-encoded.
       final StringBuffer buf = new StringBuffer(param.length() * 2);

       String[] pars = param.split("&");
       int count = pars.length;
       for (int i = 0; i < count; i++) {
           String onePar = pars[i];
           String value = "";
           int separatorPosition = onePar.indexOf("=");
           // A value greater than 0 also rejects a pair that begins with '=', since such a pair
           // has no key to keep.
           if (separatorPosition > 0) {
               if (onePar.indexOf("%") < 0) {
                   // encode
                   value = onePar.substring(separatorPosition + 1, onePar.length());
                   buf.append(onePar.substring(0, separatorPosition));
                   buf.append('=');
                   buf.append(Uri.encode(value));
               } else {
                   buf.append(onePar);
               }
           } else {
               buf.append(onePar);
           }

           // Rejoins with '&' between pairs but not after the last one. String.split drops
           // trailing empty strings, so a trailing '&' in the input does not come back.
           if (i < count - 1) {
               // separator - '&'
               buf.append('&');
           }
       }

       return buf.toString().trim();
   }

    /**
     * Deprecated forwarder; the hash is computed by Md5Utils with the same arguments.
     */
    @PluginAccessable(methodName = "toMd5", paramClasses = { byte[].class, boolean.class })
    @Deprecated
    public static String toMd5(byte[] plain_text, boolean toUpper) {
        return Md5Utils.toMd5(plain_text, toUpper);
    }

    @PluginAccessable(methodName = "toMd5", paramClasses = { File.class, boolean.class })
    @Deprecated
    public static String toMd5(File plain_text_file, boolean toUpper) {
        return Md5Utils.toMd5(plain_text_file, toUpper);
    }

    /**
     * Hex-encodes each byte as two digits, in upper case when toUpper is set, and appends preStr
     * after every byte including the last. {0x0A, 0xFF} with preStr "" and toUpper true gives
     * 0AFF.
     */
    private static String toHexString(byte[] thumb, String preStr, boolean toUpper) {
        final StringBuilder buf = new StringBuilder();
        for (int i = 0; i < thumb.length; i++) {
            // Masking with 0xFF keeps negative bytes from sign-extending into eight hex digits.
            String hexStr = Integer.toHexString(thumb[i] & 0xFF);
            if (toUpper) {
                hexStr = hexStr.toUpperCase();
            }
            if (hexStr.length() == 1) {
                buf.append("0");
            }
            buf.append(hexStr).append(preStr);
        }
        return buf.toString();
    }

    /**
     * Get the software uuid derived from the device id, with a '10' prefix.
     *
     * @param context application context.
     * @return the software uuid.
     */
    @PluginAccessable(methodName = "getSoftwareUUID", paramClasses = { Context.class })
    public static String getSoftwareUUID(Context context) {
        // Builds the result from "10", the first half of the device id, four characters picked
        // from the id, and the second half, then upper-cases it. The third character read as a hex
        // digit sets pos; picks start at pos + 1 and step by 8, wrapping modulo the id length. For
        // the 8-character id abcdef12, pos is 12 and every pick lands on index 5, giving
        // 10ABCDFFFFEF12. The context argument is not used.
        String deviceid = DeviceId.getDeviceID(AppRuntime.getAppContext());
        StringBuffer uuid = new StringBuffer();
        uuid.append("10");
        uuid.append(deviceid.substring(0, deviceid.length()/2));
        // An id shorter than three characters throws StringIndexOutOfBoundsException here. A
        // non-hex third character throws NumberFormatException.
        int pos = Integer.parseInt(Character.toString(deviceid.charAt(2)), 16);
        for (int i = 0; i < 4; i++) {
            uuid.append(deviceid.charAt(((i * 8) + pos + 1) % deviceid.length()));
        }
        uuid.append(deviceid.substring(deviceid.length()/2));
        return uuid.toString().toUpperCase();
    }

    /**
     * Activity overload: always asks for a new task, shows the toast on failure and discards the
     * boolean result.
     */
    @PluginAccessable(methodName = "startActivitySafely", paramClasses = { Activity.class, Intent.class })
    public static void startActivitySafely(Activity activity, Intent intent) {
        startActivitySafely(activity, intent, true);
    }

    /**
     * Forwards with the failure toast enabled.
     */
    @PluginAccessable(methodName = "startActivitySafely", paramClasses = { Context.class, Intent.class, boolean.class })
    public static boolean startActivitySafely(Context context, Intent intent, boolean newTask) {
        return startActivitySafely(context, intent, newTask, true);
    }

    /**
     * Core launcher that the other startActivitySafely overloads reach. ActivityNotFoundException
     * and SecurityException are both caught, can show the same not-found toast, and both return
     * false. Other runtime exceptions from startActivity are not caught.
     */
    public static boolean startActivitySafely(Context context, Intent intent, boolean newTask, boolean toast) {
        // A context that is not an Activity always gets FLAG_ACTIVITY_NEW_TASK, whatever newTask
        // says, because starting an activity from outside an activity needs a task to put it in.
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            if (toast) {
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
            return false;
        } catch (SecurityException e) {
            if (toast) {
                Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            }
            if (AppRuntime.DEBUG) {
                Log.e(TAG, "Launcher does not have the permission to launch " + intent +
                        ". Make sure to create a MAIN intent-filter for the corresponding activity " +
                        "or use the exported attribute for this activity.", e);
            }
        }
        return false;
    }

    /**
     * Two-argument form: no new-task flag unless the context is not an Activity, and a toast on
     * failure.
     */
    @PluginAccessable(methodName = "startActivitySafely", paramClasses = { Context.class, Intent.class })
    public static boolean startActivitySafely(Context context, Intent intent) {
        return startActivitySafely(context, intent, false);
    }

    /**
     * Explicit package and class form; it starts in a new task by default.
     */
    @PluginAccessable(methodName = "startActivitySafely", paramClasses = { Context.class, String.class,
            String.class })
    public static boolean startActivitySafely(Context context, String packageName, String activityName) {
        return startActivitySafely(context, packageName, activityName, true);
    }

    /**
     * Empty package or activity names return false without any launch attempt or toast.
     */
    public static boolean startActivitySafely(Context context, String packageName, String activityName, boolean newTask) {
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            ComponentName component = new ComponentName(packageName, activityName);
            return startActivitySafely(context, component, newTask);
        } else {
            return false;
        }
    }

    /**
     * Explicit component form that defaults to starting in a new task.
     */
    @PluginAccessable(methodName = "startActivitySafely", paramClasses = { Context.class, ComponentName.class })
    public static boolean startActivitySafely(Context context, ComponentName component) {
        return startActivitySafely(context, component, true);
    }

    /**
     * Wraps the component in an explicit Intent and launches it through the four-argument Intent
     * overload. A null component gives false without a toast.
     */
    public static boolean startActivitySafely(Context context, ComponentName component, boolean newTask) {
        boolean result = false;
        if (component != null) {
            Intent intent = new Intent();
            intent.setComponent(component);
            result = startActivitySafely(context, intent, true, newTask);
        }
        return result;
    }

    /**
     * 启动一个类似com.baidu.base.Search*Activity的不确定Activity，改Activity不在本应用内，
     * 而且版本不确定，无法直接通过类名启动，该函数可避免无法启动时的异常 这里启动未安装的Activity时默认用户app和系统app,
     * 例如xxx.system.apk 和xx.user.apk
     */
    @PluginAccessable(methodName = "startUncertainActivitySafely", paramClasses = { Context.class, String[].class,
            String[].class, String.class, String.class, String.class, String.class })
    public static ComponentName startUncertainActivitySafely(Context context,
            String[] candidatePackageNames, String[] candidateActivityNames, String suffixPackage,
            String suffixActivity, String savedPackageName, String savedActivityName) {

        // Pairs candidate package and activity names by index and hands them to the ComponentName
        // overload. When either array is null nothing is tried, no toast appears and null is
        // returned.
        ComponentName component = null;
        if (candidatePackageNames != null && candidateActivityNames != null) {
            // Pairing stops at the shorter array, so package names {a, b} with activity names {A}
            // yield the single candidate a/A.
            int len = candidatePackageNames.length < candidateActivityNames.length ? candidatePackageNames.length
                    : candidateActivityNames.length;
            ComponentName[] candidateCSs = new ComponentName[len];
            for (int i = 0; i < len; i++) {
                candidateCSs[i] = new ComponentName(candidatePackageNames[i],
                        candidateActivityNames[i]);
            }
            component = startUncertainActivitySafely(context, candidateCSs, suffixPackage,
                    suffixActivity, savedPackageName, savedActivityName);
        }

        return component;
    }

    /**
     * Tries three sources in order and returns the first component that starts. First come the
     * names stored in default SharedPreferences under savedPackageName and savedActivityName, then
     * each candidate in array order. Last comes every installed system or updated-system package
     * whose name ends with suffixPackage, using the class name package + suffixActivity. A success
     * from the candidates or the scan is written back under the two keys so the next call tries it
     * first. When everything fails, a toast is shown and null is returned.
     */
    @PluginAccessable(methodName = "startUncertainActivitySafely", paramClasses = { Context.class, ComponentName[].class,
            String.class, String.class, String.class, String.class })
    public static ComponentName startUncertainActivitySafely(Context context,
            ComponentName[] candidateCSs, String suffixPackage, String suffixActivity,
            String savedPackageName, String savedActivityName) {
        ComponentName result = null;

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);

        String packageName = pref.getString(savedPackageName, null);
        String activityName = pref.getString(savedActivityName, null);
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            // A remembered component that still starts is returned at once, without rewriting the
            // preferences.
            boolean bSuccess = startActivitySafely(context, packageName, activityName, false);
            if (bSuccess) {
                return new ComponentName(packageName, activityName);
            }
        }

        if (candidateCSs != null) {
            int len = candidateCSs.length;
            for (int i = 0; i < len; i++) {
                ComponentName componentName = candidateCSs[i];
                if (DEBUG && componentName != null) {
                    Log.d(TAG, "startUncertainActivitySafely: className=" + componentName.getClassName());
                    Log.d(TAG, "startUncertainActivitySafely: packageName=" + componentName.getPackageName());
                }
                // Null entries make startActivitySafely return false, so they are skipped rather
                // than failing the loop.
                if (startActivitySafely(context, componentName, false)) {
                    result = componentName;
                    break;
                }
            }
        }

        if(result == null){
            if(DEBUG){
                Log.d(TAG, "startUncertainActivitySafely: result == null");
            }
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            for (PackageInfo packageInfo : packages) {
                 boolean appSystem = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);//系统更新app
                 appSystem = appSystem || ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);//系统预装app
                 // Non-system packages never qualify, even when their name has the suffix. For
                 // example, suffix .sx with activity suffix .Main tries the component
                 // p.sx/p.sx.Main for an installed system package p.sx.
                 if(appSystem && packageInfo.packageName.endsWith(suffixPackage)){
                     ComponentName componentName = new ComponentName(packageInfo.packageName, packageInfo.packageName + suffixActivity);
                     if (DEBUG) {
                         Log.d(TAG, "startUncertainActivitySafely: className=" + componentName.getClassName());
                         Log.d(TAG, "startUncertainActivitySafely: packageName=" + componentName.getPackageName());
                     }
                     if (startActivitySafely(context, componentName, false)) {
                         result = componentName;
                         break;
                     }
                 }
            }
        }

        if (result != null) {
            // commit writes synchronously, so the remembered component is stored before the method
            // returns.
            SharedPreferences.Editor edit = pref.edit();
            edit.putString(savedPackageName, result.getPackageName());
            edit.putString(savedActivityName, result.getClassName());
            edit.commit();
        } else {
            Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }

        return result;
    }

    /**
     * Get string from an InputStream.
     *
     * @param is a not null InputStream.
     * @return String or null
     * @deprecated use {@link StreamUtils#getStringFromInput(InputStream)} instead.
     */
    @Deprecated
    @PluginAccessable(methodName = "getStringFromInput", paramClasses = { InputStream.class })
    public static String getStringFromInput(InputStream is) {
        return StreamUtils.getStringFromInput(is);
    }

    @Deprecated
    @PluginAccessable(methodName = "getByteFromInputStream", paramClasses = { InputStream.class })
    public static byte[] getByteFromInputStream(InputStream is) {
        return StreamUtils.getByteFromInputStream(is);
    }

    /**
     * Stores a value in default SharedPreferences under key + appWidgetId; key CLOCK with widget 7
     * is stored as CLOCK7. Boolean, Float, Integer, Long, String and null are accepted. Any other
     * type throws UnsupportedOperationException before anything is committed or sent. After the
     * commit, CommonIntentService is started with the external-save action, the value and the
     * combined key.
     */
    public static void saveValueWithWidgetId(Context ctx, int appWidgetId, String key,
            Serializable value) {
        SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(ctx).edit();

        // The widget id is appended here, so the combined key is also what the service receives in
        // widget_info_key.
        key = key + appWidgetId;
        if (value == null) {
            // putString with a null value removes the entry from SharedPreferences, so a null
            // value clears the key.
            ed.putString(key, null);
        } else if (value instanceof Boolean) {
            ed.putBoolean(key, (Boolean)value);
        } else if (value instanceof Float) {
            ed.putFloat(key, (Float)value);
        } else if (value instanceof Integer) {
            ed.putInt(key, (Integer)value);
        } else if (value instanceof Long) {
            ed.putLong(key, (Long)value);
        } else if (value instanceof String) {
            ed.putString(key, (String)value);
        } else {
            throw new UnsupportedOperationException();
        }

        ed.commit();
        // save external
        final Intent intent = new Intent("com.baidu.searchbox.action.common.SAVE_WIDGETINFO_EXTERNAL");
        intent.setClassName(ctx.getPackageName(), CommonIntentService.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("widget_info_external", value);
        bundle.putString("widget_info_key", key);
        intent.putExtras(bundle);
        ctx.startService(intent);
    }

    /**
     * Reads what saveValueWithWidgetId stored, choosing the typed getter from the class of
     * _default. _default must be null, Boolean, Float, Integer, Long or String; anything else
     * throws UnsupportedOperationException. If the lookup hands back the default object itself and
     * external storage is mounted, the serialized map in the widget info file is consulted. A null
     * from either source leaves _default as the result.
     */
    public static Object getValueWithWidgetId(Context ctx, int appWidgetId, String key,
            Serializable _default) {
        Object result = _default;
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);

        // Same key combination as the save side: key + appWidgetId.
        key = key + appWidgetId;
        Object value;
        if (_default == null) {
            value = pref.getString(key, null);
        } else if (_default instanceof Boolean) {
            value = pref.getBoolean(key, (Boolean)_default);
        } else if (_default instanceof Float) {
            value = pref.getFloat(key, (Float)_default);
        } else if (_default instanceof Integer) {
            value = pref.getInt(key, (Integer)_default);
        } else if (_default instanceof Long) {
            value = pref.getLong(key, (Long)_default);
        } else if (_default instanceof String) {
            value = pref.getString(key, (String)_default);
        } else {
            throw new UnsupportedOperationException();
        }
        // Fall back to the copy saved on external storage.
        if (value == _default) {
            String storageState = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(storageState)
                    || Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
                // getExternalFilesDir also creates the widget folder. Null means the folder could
                // not be prepared, so the preference result is returned as it stands.
                File dataFile = getExternalFilesDir(ctx, WIDGET_INFO_FILE);
                if (dataFile == null) {
                    return value;
                }
                if (dataFile.canRead()) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(dataFile);
                        // WidgetInfoInputStream limits which classes the stream may load. A file
                        // holding anything else throws, and the catch leaves value at the default.
                        ObjectInputStream ois = new WidgetInfoInputStream(fis);
                        HashMap<String, Object> infos = (HashMap<String, Object>)ois.readObject();
                        // A map without this key sets value to null, which the final check turns
                        // back into _default.
                        value = infos.get(key);
                        fis.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        closeSafely(fis);
                    }
                }
            }
        }
        if (value != null)
            result = value;
        return result;
    }

    /**
     * Reads the widget values file on shared storage, which other apps can write: it loads only
     * the classes of the map that {@link #saveValueWithWidgetId} values are kept in.
     */
    public static class WidgetInfoInputStream extends ObjectInputStream {
        /**
         * The only class names that may be resolved: the HashMap itself, the boxed types
         * saveValueWithWidgetId accepts, and Number. Number is needed because reading a boxed
         * Integer, Long or Float also resolves its superclass descriptor. String values are read
         * without going through resolveClass, so they need no entry.
         */
        private static final List<String> CLASSES = Arrays.asList(HashMap.class.getName(),
                Number.class.getName(), Boolean.class.getName(), Float.class.getName(),
                Integer.class.getName(), Long.class.getName());

        public WidgetInfoInputStream(InputStream in) throws IOException {
            super(in);
        }

        /**
         * Checks each class descriptor before it is loaded. The first class outside CLASSES ends
         * the read with InvalidClassException.
         */
        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            if (!CLASSES.contains(desc.getName())) {
                throw new InvalidClassException(desc.getName(), "not a widget value");
            }
            return super.resolveClass(desc);
        }
    }

    /**
     * Looks only at the first category of the intent and needs a valid widget id. The clock
     * category is replaced by the value stored under KEY_CLOCK_CATEGORY for that widget, which may
     * be null; any other category name is returned as it is. A null context or intent, no
     * categories, or an invalid id all give null.
     */
    public static String getCategoryOfWidget(Context context, Intent intent){
        if(context == null || intent == null) return null;
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        Set<String> categories = intent.getCategories();
        if (categories != null && categories.size() > 0) {
            String category = categories.iterator().next();
            if (!TextUtils.isEmpty(category) && appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                String key = null;
                if (category.equals("com.baidu.searchbox.category.CLOCK")) {
                    key = "KEY_CLOCK_CATEGORY";
                }
                if (!TextUtils.isEmpty(key)) {
                    return (String) getValueWithWidgetId(context, appWidgetId, key, null);
                }
                return category;
            }
        }
        return null;
    }

    /**
     * Returns a file named name in the widget folder under the external storage root, creating the
     * folder first. The context is not used. Null comes back only when ensureDirectoryExist
     * reports failure.
     */
    @PluginAccessable(methodName = "getExternalFilesDir", paramClasses = { Context.class, String.class })
    public static File getExternalFilesDir(Context context, String name) {
        File directory = new File(Environment.getExternalStorageDirectory(),
            EXTERNAL_STORAGE_WIDGET_DIRECTORY);
        if (ensureDirectoryExist(directory)) {
            return new File(directory, name);
        }
        return null;
    }

    /**
     * Same as getExternalFilesDir, but in EXTERNAL_STORAGE_DIRECTORY, the parent of the widget
     * folder.
     */
    @PluginAccessable(methodName = "getPublicExternalDiretory", paramClasses = { String.class })
    public static File getPublicExternalDiretory(String name) {
        File directory = new File(Environment.getExternalStorageDirectory(),
                EXTERNAL_STORAGE_DIRECTORY);
        if (ensureDirectoryExist(directory)) {
            return new File(directory, name);
        }
        return null;
    }

    /**
     * Builds the path as a string without touching the file system, so the folder is not created.
     * A null name yields the folder path with a trailing separator.
     */
    @PluginAccessable(methodName = "getPublicExternalPath", paramClasses = { String.class })
    public static String getPublicExternalPath(String name) {
        String _name = (name == null) ? "" : name;
        return Environment.getExternalStorageDirectory() + File.separator + EXTERNAL_STORAGE_DIRECTORY + File.separator + _name;
    }

    /**
     * Creates the folders with mkdirs when they do not exist. False comes only from a null dir or
     * a SecurityException raised by the check or the creation.
     */
    @PluginAccessable(methodName = "ensureDirectoryExist", paramClasses = { File.class })
    public static boolean ensureDirectoryExist(File dir) {
        if (dir != null) {
            try {
                if (!dir.exists()){
                    dir.mkdirs();
                }
                return true;
            } catch (SecurityException se) {
                // just fail
            }
        }
        return false;
    }

    /**
     * @param num
     *            int
     * @return InetAddress
     */
    @PluginAccessable(methodName = "intToInetAddress", paramClasses = { int.class })
    public static InetAddress intToInetAddress(int num) {
        // Packs the int lowest byte first. For num 0x04030201 the array is {1, 2, 3, 4}, read as
        // the dotted address 1.2.3.4.
        byte[] addr = new byte[4];
        addr[0] = (byte)(num & 0xff);
        addr[1] = (byte)((num >> 8) & 0xff);
        addr[2] = (byte)((num >> 16) & 0xff);
        addr[3] = (byte)((num >> 24) & 0xff);

        try {
            return InetAddress.getByAddress(addr);
        } catch (UnknownHostException uhe) {
            // getByAddress throws only for an array of illegal length, and this array always has
            // four bytes, so the branch cannot be reached.
            throw new AssertionError();
        }
    }

    /**
     * Swallows and prints any exception from close, so cleanup in a finally block cannot replace
     * an exception already being thrown. A null argument is ignored.
     */
    @PluginAccessable(methodName = "closeSafely", paramClasses = { Closeable.class })
    public static void closeSafely(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cursor variant: skips null and already-closed cursors and prints any failure from close.
     */
    @PluginAccessable(methodName = "closeSafely", paramClasses = { Cursor.class })
    public static void closeSafely(Cursor cursor) {
            try {
                if (cursor != null && !cursor.isClosed())
                    cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @PluginAccessable(methodName = "addSchemeIfNeed", paramClasses = { String.class })
    public static String addSchemeIfNeed(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!(url.startsWith("http://") ||
                url.startsWith("https://") ||
                url.startsWith("rtsp://"))) {
            return "http://" + url;
        }
        return url;

    }

    /**
     * Formats a byte count in the largest unit it reaches, with at most two decimals and no
     * trailing zeros: 500 gives 500B, 1536 gives 1.5KB, 1048576 gives 1MB. DecimalFormat uses the
     * default locale, so the decimal separator can be a comma.
     */
    @PluginAccessable(methodName = "generateFileSizeText", paramClasses = { long.class })
    public static String generateFileSizeText(long size) {
        String displaySize;
        if (size < KB) {
            displaySize = size + "B";
        } else {
            float result;
            String sizeUnit;
            if (size < MB) {
                result = size / 1024.f;
                sizeUnit = "KB";
            } else if (size < GB) {
                result = size / 1048576.f;
                sizeUnit = "MB";
            } else {
                result = size / 1073741824.f;
                sizeUnit = "GB";
            }
            DecimalFormat decimalFormat = new DecimalFormat("####.##");
            String resultString = decimalFormat.format(result) + sizeUnit;
            displaySize = resultString;
        }

        return displaySize;
    }

    @PluginAccessable(methodName = "isUrl", paramClasses = { String.class })
    public static boolean isUrl(String url) {
        // Tries CommentCallback.WEB_URL and then COARSE_WEB_URL; each must match the whole string.
        // A null url throws NullPointerException.
        Matcher mWebPath = CommentCallback.WEB_URL.matcher(url);
        if (mWebPath.matches()) {
            return true;
        } else {
            Matcher webPathPrecise = CommentCallback.COARSE_WEB_URL.matcher(url);
            if (webPathPrecise.matches()) {
                return true;
            }
        }
        return false;
    }


    /**
     * True for non-empty text that has no scheme according to UrlUtils.hasScheme and does not
     * start with search:.
     */
    public static boolean isForeignUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        boolean hasScheme = UrlUtils.hasScheme(url);
        return !hasScheme && !url.startsWith("search:");
    }

    /**
     * Appends the URL-encoded target to the configured redirect prefix, then runs the whole URL
     * through UrlProcessor. isRedirectUrl and getRemoveRedirectUrl recognise such URLs by the same
     * prefix.
     */
    public static String getRedirectUrl(String url) {
        url = SearchBoxConfig.getTcboxHfUrl()+ Uri.encode(url);
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        return url;
    }

    public static boolean isRedirectUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SearchBoxConfig.getTcboxHfUrl())) {
            return false;
        }
        return true;
    }

    /**
     * URLs without the redirect prefix come back unchanged. Otherwise the src parameter is
     * extracted and percent-decoded.
     */
    public static String getRemoveRedirectUrl(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SearchBoxConfig.getTcboxHfUrl())) {
            return url;
        }
        url = getUrlField(url, "src");
        return Uri.decode(url);
    }

    /**
     * Whole-string match against CommentCallback.COARSE_GRAINED_URL; a null url throws
     * NullPointerException.
     */
    @PluginAccessable(methodName = "isCoarseGrainedUrl", paramClasses = { String.class })
    public static boolean isCoarseGrainedUrl(String url) {
        Matcher mWebPath = CommentCallback.COARSE_GRAINED_URL.matcher(url);
        if (mWebPath.matches()) {
            return true;
        }
        return false;
    }

    @PluginAccessable(methodName = "fixUrl", paramClasses = { String.class })
    public static String fixUrl(String url) {
        if (url == null) {
            return "";
        } else {
            int index = url.indexOf(':');
            String addressUrl = url;
            boolean isLowerCase = true;
            // The loop stops at the first non-letter, so a scheme such as a1b: is not rewritten.
            // With no ':', index is -1 and the loop does not run.
            for(int i = 0;i < index ;i ++){ //判断是否以字母开头
                final char charItem = addressUrl.charAt(i);
                if(!Character.isLetter(charItem)){
                    break;
                }
                isLowerCase &= Character.isLowerCase(charItem);
                // The rewrite happens only at the last scheme character, once every character has
                // passed the letter check.
                if(i == index - 1 && !isLowerCase){ //如果scheme中含有大写字母
                    String scheme = addressUrl.substring(0,index);
                    scheme = scheme.toLowerCase();
                    addressUrl = scheme + addressUrl.substring(index);
                }

            }
            // Enters only for the three known schemes written with a colon but without the full
            // double slash.
            if (!(addressUrl.startsWith("http://")
                    || addressUrl.startsWith("https://")
                    || addressUrl.startsWith("rtsp://"))
                    && (addressUrl.startsWith("http:")
                    || addressUrl.startsWith("https:")
                    || addressUrl.startsWith("rtsp:"))) {
                // With no slash after the colon both slashes are inserted. With one slash, the
                // first '/' in the string is the one right after the colon, so doubling it gives
                // two.
                if (!addressUrl.startsWith("http:/")
                        && !addressUrl.startsWith("https:/")
                        && !addressUrl.startsWith("rtsp:/")) {
                    return addressUrl.replaceFirst(":", "://");
                }
                addressUrl = addressUrl.replaceFirst("/", "//");
            }
            return addressUrl;
        }
    }

    /**
     * Reads the _ID of the first row behind a contact URI, then walks that contact's phone rows
     * until one passes checkPhoneNumber. If none pass, the number from the last row is still
     * returned. A null uri, empty results or any exception give null. Both queries use the
     * application context, not the given one, and both cursors are closed in finally.
     */
    @PluginAccessable(methodName = "getPhoneNumber", paramClasses = { Context.class, Uri.class })
    public static String getPhoneNumber(Context context, Uri uri) {
        Context ctx = AppRuntime.getAppContext();
        final String[] projection = { Phone.NUMBER   };
        Cursor phone = null;
        Cursor phones = null;
        String number = null;

        try {
            if (uri != null) {
                phone = ctx.getContentResolver().query(uri, null, null, null, null);

                if (phone == null || phone.getCount() <= 0) {
                    return null;
                }

                phone.moveToFirst();

                int idIdx = phone.getColumnIndex(ContactsContract.Contacts._ID);
                int id = phone.getInt(idIdx);

                // The selection is Phone.CONTACT_ID = id, built from the integer read from the
                // first query.
                phones = ctx.getContentResolver().query(Phone.CONTENT_URI, projection,
                        Phone.CONTACT_ID + "=" + id, null, null);

                if (phones == null || phones.getCount() <= 0) {
                    return null;
                }

                phones.moveToFirst();
                int index = 0;

                // The do-while always reads the first row. Column 0 is Phone.NUMBER, the only
                // projected column.
                do {
                    number = phones.getString(index);
                } while (!checkPhoneNumber(number) && phones.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (phone != null) {
                phone.close();
            }
            if (phones != null)
                phones.close();

        }
        return number;
    }

    /**
     * Trims, then requires the whole string to match PHONE. That means an optional +country
     * prefix, an optional parenthesised area code, then at least four characters that start and
     * end with a digit, with digits, '-', ' ' or '.' in between. 12.34 matches; 12 and 123- do
     * not.
     */
    @PluginAccessable(methodName = "checkPhoneNumber", paramClasses = { String.class })
    public static boolean checkPhoneNumber(String phoneNumber) {
        /*
         * 0086 / 010-82988864 /010-82988864-1234 /86-1514455-15 /5566558 /+ 986
         * / +86(010)82988864
         */
        if (!TextUtils.isEmpty(phoneNumber)) {
            String trimedNumber = phoneNumber.trim();
            int length = trimedNumber.length();
            // Catches strings made only of spaces, which pass the isEmpty test above but trim to
            // nothing.
            if (length == 0) {
                return false;
            }

            final Matcher m = PHONE.matcher(trimedNumber);
            final boolean isMatched = m.matches();
            return isMatched;
        } else {
            return false;
        }
    }

    /**
     * Translate bitmap to byte array
     *
     * @return PNG bytes of the bitmap, or an empty byte array if there is no bitmap.
     * */
    @PluginAccessable(methodName = "getBitmapData", paramClasses = { Bitmap.class })
    public static byte[] getBitmapData(final Bitmap bitmap) {
        // A null bitmap yields an empty array rather than null.
        if (bitmap == null) {
            return new byte[0];
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // The PNG encoder is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        } finally {
            closeSafely(baos);
        }
    }

    @Deprecated
    @PluginAccessable(methodName = "isNetworkConnected", paramClasses = { Context.class })
    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    @Deprecated
    @PluginAccessable(methodName = "isWifiNetworkConnected", paramClasses = { Context.class })
    public static boolean isWifiNetworkConnected(Context context) {
        return NetworkUtils.isWifiNetworkConnected(context);
    }

    @Deprecated
    @PluginAccessable(methodName = "isMobileNetworkConnected", paramClasses = { Context.class })
    public static boolean isMobileNetworkConnected(Context context) {
        return NetworkUtils.isMobileNetworkConnected(context);
    }

    /**
     * Builds a new NetTypeUtils on each call; the context argument is replaced by the application
     * context.
     */
    public static boolean isWapNetWorkConnected(Context context) {
        NetTypeUtils netTypeUtils = new NetTypeUtils(AppRuntime.getAppContext());
        return  netTypeUtils.isWapNetwork();
    }

    @Deprecated
    @PluginAccessable(methodName = "getActiveNetworkInfo", paramClasses = { Context.class })
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        return NetworkUtils.getActiveNetworkInfo(context);
    }
       /**
     * @param text 设置文本编辑框中的内容
     */
    @PluginAccessable(methodName = "setText", paramClasses = { EditText.class, String.class })
    public static void setText(EditText edit, String text) {
        // Replaces the whole content of the existing Editable in place rather than calling
        // setText, so the same Editable object stays attached to the view.
        if (edit != null && edit.getEditableText() != null) {
            edit.getEditableText().replace(
                    0, edit.getText().length(), text);
        }
    }

    /**
     * @param url
     * @param key
     * @return value of url field
     * @deprecated use {@link UrlUtils#getUrlField(String, String)} instead
     *
     */
    @PluginAccessable(methodName = "getUrlField", paramClasses = { String.class, String.class })
    @Deprecated
    public static String getUrlField(String url, String key) {
        return UrlUtils.getUrlField(url, key);
    }

    /**
     * @deprecated use {@link UrlUtils#getUrlField(String, String, String, String)}
     *             instead
     */
    @PluginAccessable(methodName = "getUrlField", paramClasses = { String.class, String.class, String.class, String.class })
    @Deprecated
    public static String getUrlField(String value, String field, String SEPARATOR_1,
            String SEPARATOR_2) {
        return UrlUtils.getUrlField(value, field, SEPARATOR_1,
                SEPARATOR_2);
    }

    /**
     * Splits the cookie string on ';', trims each pair and returns the value of the first pair
     * whose name equals name exactly. A pair that does not split into exactly two parts on '=' is
     * skipped, such as a=b=c or a name with no value. A null manager, an empty cookie string or no
     * match give null.
     */
    public static String getCookieValue(BCookieManager cookieManager, String url, String name) {
        if (cookieManager == null) {
            return null;
        }

        String cookie = cookieManager.getCookie(url);
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }

        final String[] pairs = cookie.split(";");
        String[] keyVal;
        String value;
        for (String pair : pairs) {
            keyVal = pair.trim().split("=");
            if (keyVal.length == 2 && TextUtils.equals(name, keyVal[0])) {
                value = keyVal[1];
                return value;
            }
        }
        return null;
    }

    /**
    *
    * @param key
    * @param value
    * @param path
    * @param expires
    *            ms unit
    * @return cookie
    * @deprecated use {@link UrlUtils#getCookieStr} instead
    *
    */
    @Deprecated
    public static String getCookieStr(String key, String value, String path, long expires) {
        return UrlUtils.getCookieStr(key, value, path, expires);
        }

    /**
     * @param data byte[]
     * @param file File
     * @return boolean
     * @deprecated use {@link StreamUtils#bytesToFile} instead
     */
    @PluginAccessable(methodName = "bytesToFile", paramClasses = { byte[].class, File.class })
    @Deprecated
    public static boolean bytesToFile(byte[] data, File file) {
        return StreamUtils.bytesToFile(data, file);
    }

    @PluginAccessable(methodName = "streamToBytes", paramClasses = { InputStream.class })
    @Deprecated
    public static byte[] streamToBytes(InputStream is) {
       return StreamUtils.streamToBytes(is);
    }

    @PluginAccessable(methodName = "streamToString", paramClasses = { InputStream.class })
    @Deprecated
    public static String streamToString(InputStream is) {
        return StreamUtils.streamToString(is);
    }

    @PluginAccessable(methodName = "streamToString", paramClasses = { InputStream.class, String.class })
    @Deprecated
    public static String streamToString(InputStream is, String encoding) {
        return StreamUtils.streamToString(is, encoding);
    }

    /**
     * @param in InputStream
     * @param file File
     * @return boolean
     * @deprecated use {@link StreamUtils#streamToFile} instead
     */
    @PluginAccessable(methodName = "streamToFile", paramClasses = { InputStream.class, File.class })
    @Deprecated
    public static boolean streamToFile(final InputStream in, final File file) {
        return StreamUtils.streamToFile(in, file);
    }

    /**
     * @param assetManager AssetManager
     * @param assetSource String
     * @param dstPath String
     * @return boolean
     * @deprecated use {@link FileUtils#extractFileFromAsset} instead
     */
    @PluginAccessable(methodName = "extractFileFromAsset", paramClasses = { AssetManager.class, String.class,
            String.class })
    @Deprecated
    public static boolean extractFileFromAsset(AssetManager assetManager, String assetSource,
            String dstPath) {
        return FileUtils.extractFileFromAsset(assetManager, assetSource, dstPath);
    }

    /**
     * @param extention String
     * @return new Name String
     */
    @PluginAccessable(methodName = "createFileName", paramClasses = { String.class })
    public static synchronized String createFileName(String extention) {
        // Names a file from the current local time to the millisecond plus the extension,
        // following the pattern yyyy_MM_dd-HH_mm_ss-SSS.jpg for extention jpg. Two calls in the
        // same millisecond produce the same name.
        if (sDateFormat == null)
            sDateFormat = new SimpleDateFormat("yyyy_MM_dd-HH_mm_ss-SSS");
        Date date = new Date();
        String dateString = sDateFormat.format(date);
        return String.format("%s.%s", dateString, extention);
    }

    /**
     * @param s String
     * @param decodeSlash boolean
     * @param charset String
     * @return String
     */
    @PluginAccessable(methodName = "decode", paramClasses = { String.class, boolean.class, String.class })
    public static String decode(String s, boolean decodeSlash, String charset) {

        // Percent-decodes s. When decodeSlash is true '+' becomes a space; otherwise '+' is kept.
        // Input with nothing to decode is returned as the same object. Each run of consecutive %XX
        // escapes is gathered into bytes and converted with charset in one step, so a character
        // spread over several bytes comes back whole. A malformed escape or unknown charset is
        // caught, and the text decoded up to that point is returned. a%20b+c with decodeSlash true
        // gives a b c.
        if (s.indexOf('%') == -1 && (!decodeSlash || s.indexOf('+') == -1))
            return s;

        StringBuilder output = new StringBuilder(s.length());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            for (int i = 0; i < s.length();) {
                char c = s.charAt(i);
                switch (c) {
                    case '+':
                        if (decodeSlash) {
                            output.append(' ');
                        } else {
                            output.append('+');
                        }
                        i++;
                        break;
                    case '%':
                        do {
                            // Two characters must follow the '%'. A trailing a% or a%4 throws, and
                            // the catch below keeps the output built so far.
                            if (i + 2 >= s.length()) {
                                throw new IllegalArgumentException("Incomplete % sequence at: " + i);
                            }
                            int d1 = hexToInt(s.charAt(i + 1));
                            int d2 = hexToInt(s.charAt(i + 2));
                            if (d1 == -1 || d2 == -1) {
                                throw new IllegalArgumentException("Invalid % sequence " +
                                        s.substring(i, i + 3) + " at " + i);
                            }
                            baos.write((byte)((d1 << 4) + d2));
                            i += 3;
                        } while (i < s.length() && s.charAt(i) == '%');
                        output.append(new String(baos.toByteArray(), charset));
                        // Cleared so the next run of escapes starts with an empty byte buffer.
                        baos.reset();
                        break;
                    default:
                        output.append(c);
                        i++;
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeSafely(baos);
        }
        return output.toString();
    }

    /**
     * Value 0 to 15 of one hex digit in either case, or -1 for any other character, which decode
     * treats as an invalid escape.
     */
    private static int hexToInt(char c) {
        return ('0' <= c && c <= '9') ? c - '0' :
                ('a' <= c && c <= 'f') ? c - 'a' + 10 :
                        ('A' <= c && c <= 'F') ? c - 'A' + 10 : -1;
    }

    /**
     * @param data char[]
     * @return byte[]
     */
    public static byte[] decodeHex(char[] data) {

        // Turns pairs of hex characters into bytes, high digit first: 0aFF gives {0x0A, (byte)
        // 0xFF}. An illegal digit makes toDigit throw, and the catch turns that into a null
        // result.
        int len = data.length;
        byte[] out = null;

        // An odd length throws only in debug builds. Otherwise the loop reads one past the array
        // on the last pair, and that exception is caught below, giving null.
        if ((len & 0x01) != 0 && DEBUG) {
            throw new RuntimeException("Odd number of characters.");
        } else {
            out = new byte[len >> 1];
            try {
                // two characters form the hex value.
                for (int i = 0, j = 0; j < len; i++) {
                    int f = toDigit(data[j], j) << 4;
                    j++;
                    f = f | toDigit(data[j], j);
                    j++;
                    out[i] = (byte)(f & 0xFF);

                }
            } catch (RuntimeException e) {
                // just ignore this exception
                if (DEBUG) {
                    e.printStackTrace();
                }
                return null;
            }
        }
        return out;
    }

    /**
     * @param buffer bytes[]
     * @return String
     */
    public static String bytesToHexString(byte[] buffer) {
        // Two lower-case hex digits per byte: {0x0A, 0xFF} gives 0aff. A null or empty array gives
        // null rather than an empty string.
        StringBuilder builder = new StringBuilder("");
        String hex = null;
        if (buffer != null && buffer.length > 0) {
            for (int i = 0; i < buffer.length; i++) {
                String temp = Integer.toHexString(0xFF & buffer[i]);
                if (temp.length() < 2) {
                    builder.append(0);
                }
                builder.append(temp);
            }
            hex = builder.toString();
        }
        return hex;
    }

    /**
     * @param ch char
     * @param index int
     * @return int
     */
    private static int toDigit(char ch, int index) {
        // throw RuntimeExeption, if it can't handle the input character
        int digit = Character.digit(ch, 16);
        // Character.digit accepts either case and returns -1 for a non-hex character. That becomes
        // a RuntimeException, which decodeHex catches and turns into null.
        if (digit == -1) {
            throw new RuntimeException("Illegal hexadecimal character " + ch + " at index "
                    + index);
        }
        return digit;
    }


    @Deprecated
    public static String getSign(Context context, String packageName) {
        return StringUtils.getSign(context, packageName);
    }


    @Deprecated
    public static String getSignByPermission(Context context, String pemission) {
        return StringUtils.getSignByPermission(context, pemission);
    }

    /**
     * Wraps the entity content in GZIPInputStream only when the Content-Encoding header contains
     * gzip. Otherwise, including when the header is absent, null is returned rather than the raw
     * stream. An IOException from reading the content or the gzip header is rethrown unchecked
     * through sneakyThrow.
     */
    @PluginAccessable(methodName = "getGzipInputStream", paramClasses = { HttpEntity.class })
    public static InputStream getGzipInputStream(HttpEntity entity) {
        InputStream istream = null;
        try {
            Header header = entity.getContentEncoding();
            if (header != null && header.getValue().toLowerCase().indexOf("gzip") != -1) {
                istream = new GZIPInputStream(entity.getContent());
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return istream;
    }

    /**
     * Returns the raw content, or a GZIPInputStream over it when Content-Encoding contains gzip in
     * any letter case; a null entity gives null. Constructing GZIPInputStream reads the gzip
     * header at once, so a body that is not gzip fails here and the IOException is rethrown
     * unchecked.
     */
    @PluginAccessable(methodName = "getSuitableInputStream", paramClasses = { HttpEntity.class })
    public static InputStream getSuitableInputStream(HttpEntity entity) {
        if (entity  == null) {
            return null;
        }

        InputStream is = null;
        try {
            is = entity.getContent();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }

        if (is != null) {
            Header header = entity.getContentEncoding();
            if (header != null) {
                String encode = header.getValue();
                if (!TextUtils.isEmpty(encode)) {
                    if (encode.toLowerCase().indexOf("gzip") > -1) {
                        try {
                            is = new GZIPInputStream(is);
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                    }
                }
            }
        }

        return is;
    }

    @PluginAccessable(methodName = "parseIconData", paramClasses = { String.class })
    public static String parseIconData(String iconData) {
        // Removes the first match of the data-URI prefix, treated as a regular expression, and
        // trims the rest: data:image/png;base64,AAAA gives AAAA. Input without the prefix is only
        // trimmed, and null throws NullPointerException.
        String prefix = "data:image/.+;base64,";
        String startFlag = iconData.replaceFirst(prefix, "");
        return startFlag.trim();
    }

    /**
     * Starts a location request if none is running, then blocks the calling thread, polling every
     * 200 ms, until locating ends or the wait budget is used up. A timeout of zero or less, or one
     * above 32000 ms, becomes 32000. Then 200 ms is subtracted, so 5000 gives a 4800 ms budget and
     * 0 gives 31800 ms. Interrupts are printed and polling goes on.
     */
    @PluginAccessable(methodName = "waitLocationIfNeedInPush", paramClasses = { Context.class, long.class })
    public static void waitLocationIfNeedInPush(Context context, long timeout) {
        long waitTime = timeout;
        if (waitTime <= 0 || waitTime > 32*1000) {
            waitTime = 32*1000;
        }
        waitTime = waitTime - 200;

        SearchBoxLocationManager locationManager = SearchBoxLocationManager.getInstance(AppRuntime.getAppContext());
        if (!locationManager.isLocating()) {
            locationManager.requestLocation();
        }

        long startTime = System.currentTimeMillis();
        while (locationManager.isLocating()
                && (System.currentTimeMillis() - startTime) <= waitTime) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Form-encodes with UTF-8, so a space becomes '+' rather than %20. A null string throws
     * NullPointerException.
     */
    @PluginAccessable(methodName = "encodeStr", paramClasses = { String.class })
    public static String encodeStr(String str) {
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * An empty tag throws. Otherwise the name is normalised by TaskScheduler and the thread is
     * created but not started.
     */
    @Deprecated
    public static Thread newThread(final Runnable runnable, String tag) {
        if (TextUtils.isEmpty(tag)) {
            throw new RuntimeException("thread name should not be empty");
        }
        tag = getStandardThreadName(tag);
        return new Thread(runnable, tag);
    }

    @Deprecated
    public static String getStandardThreadName(String tag) {
       return TaskScheduler.getStandardThreadName(tag);
    }


    /**
     * Writes the platform-default-charset bytes of text; a null text throws NullPointerException.
     */
    @SuppressWarnings("resource")
    @PluginAccessable(methodName = "cache", paramClasses = { Context.class, String.class, String.class,
            int.class })
    public static boolean cache(Context ctx, String filename, String text, int mode) {
        return cache(ctx, filename, text.getBytes(), mode);
    }

    /**
     * Writes data to a private app file through openFileOutput. mode is a Context file mode such
     * as MODE_PRIVATE or MODE_APPEND. A null array writes an empty file, or appends nothing.
     * Returns false on any IOException, and the stream is closed in every case.
     */
    @PluginAccessable(methodName = "cache", paramClasses = { Context.class, String.class, byte[].class,
            int.class })
    public static boolean cache(Context ctx, String filename, byte [] data, int mode) {
        if (data == null) {
            data = new byte[0];
        }
        FileOutputStream fos = null;
        boolean ret = false;
        try {
            // openFileOutput places the file in the app's files directory, the same one
            // readCacheData, deleteCache and isCacheFileExist use.
            fos = ctx.openFileOutput(filename, mode);
            fos.write(data);
            fos.flush();
            ret = true;
        } catch (final FileNotFoundException e) {
            ret = false;
            e.printStackTrace();
        } catch (IOException e) {
            ret = false;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * False when the file did not exist, could not be deleted, or deletion threw.
     */
    @PluginAccessable(methodName = "deleteCache", paramClasses = { Context.class, String.class })
    public static boolean deleteCache(Context ctx, String filename) {
        boolean ret = false;
        try {
            ret = ctx.deleteFile(filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Reads a private app file line by line with the default charset and joins the lines without
     * separators, so a file holding a, newline, b comes back as ab. Any error, including a missing
     * file, gives an empty string, because cacheData is only set after the whole file has been
     * read.
     */
    @PluginAccessable(methodName = "readCacheData", paramClasses = { Context.class, String.class })
    public static String readCacheData(Context ctx, String filename) {
        StringBuilder sb = new StringBuilder();
        String cacheData = "";
        FileInputStream inputStream = null;
        try {
            inputStream = ctx.openFileInput(filename);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            cacheData = sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cacheData;
    }

    /**
     * Checks the same files directory openFileOutput writes to, so it agrees with cache and
     * readCacheData. A null context or empty name gives false.
     */
    @PluginAccessable(methodName = "isCacheFileExist", paramClasses = { Context.class, String.class })
    public static boolean isCacheFileExist(Context ctx, String filename) {
        boolean exist = false;
        if(ctx != null && !TextUtils.isEmpty(filename)) {
            final File dataFile = new File(ctx.getFilesDir(), filename);
            try {
                exist = dataFile.exists();
            } catch (SecurityException se) {
                // just not exist
            }
        }
        return exist;
    }

    /**
     * The clipboard helper gets the application context, while the confirmation toast uses the
     * given context.
     */
    @PluginAccessable(methodName = "copyToClipboard", paramClasses = { String.class, Context.class })
    public static void copyToClipboard(final String text, final Context context) {
        final ClipboardHelper clipboardHelper = ClipboardHelper.getInstance(context.getApplicationContext());
        clipboardHelper.setText(text);

        Toast.makeText(context, R.string.text_selection_ok_tip, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens BookmarkHistoryActivity with a BookmarkItem under website_info; an empty title is
     * replaced by the URL.
     */
    @PluginAccessable(methodName = "addBookmark", paramClasses = { Context.class, String.class, String.class })
    public static void addBookmark(Context context, final String title, final String url) {
        final Intent intent = new Intent();
        intent.setClass(context, BookmarkHistoryActivity.class);
        BookmarkItem item = new BookmarkItem();
        item.title = TextUtils.isEmpty(title) ? url : title;
        item.setUrl(url);
        intent.putExtra("website_info", item);
        startActivitySafely(context, intent);
    }

    /**
    *
    * @param ctx
    * @param url
    * @param fromHome
    *            true for click from home page shortcut
    * @param isNewWindow
    *            true for new window
    */
    @PluginAccessable(methodName = "loadUrl", paramClasses = { Context.class, String.class, boolean.class,
            boolean.class })
   public static void loadUrl(Context ctx, String url, boolean fromHome, boolean isNewWindow) {
       // Packs the URL and the two flags into a Bundle under fixed keys and opens the browser
       // through BrowserLauncher.openBrowser.
       Bundle bundle = new Bundle();
       bundle.putBoolean("EXTRA_URL_FROM_HOME", fromHome);
       bundle.putString("key_url", url);
       bundle.putBoolean("EXTRA_URL_NEW_WINDOW", isNewWindow);
       BrowserLauncher.openBrowser(ctx, bundle);
   }

    /**
     * Like loadUrl, but marks the target view as SEARCH by its enum name, has no new-window flag,
     * and opens through openBrowserFromSearch.
     */
    public static void loadSearchUrl(Context ctx, String url, boolean fromHome) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_URL_FROM_HOME", fromHome);
        bundle.putString("key_url", url);
        bundle.putString("target_view", TargetView.SEARCH.name());
        BrowserLauncher.openBrowserFromSearch(ctx, bundle);
    }

    /**
    *
    * @param ctx
    * @param url
    * @param fromHome
    *            true for click from home page shortcut
    * @param launcherFrom where launch from
    */
    @PluginAccessable(methodName = "loadUrlWithLightBrowser", paramClasses = { Context.class, String.class,
            boolean.class, String.class })
    public static void loadUrlWithLightBrowser(Context ctx, String url, boolean fromHome,
            String launcherFrom) {
        // Starts LightBrowserActivity with the application context, so the ctx argument is ignored
        // and this matches the overload without a context.
        LightBrowserActivity.startLightBrowserActivity(AppRuntime.getAppContext(),
                url, launcherFrom, fromHome);
    }

    @PluginAccessable(methodName = "loadUrlWithLightBrowser", paramClasses = { String.class, boolean.class, String.class })
    public static void loadUrlWithLightBrowser(String url, boolean fromHome,
            String launcherFrom) {
        LightBrowserActivity.startLightBrowserActivity(AppRuntime.getAppContext(),
                url, launcherFrom, fromHome);
    }

    @PluginAccessable(methodName = "loadUrlWithPluginStackLightBrowser", paramClasses = { String.class, boolean.class, String.class })
    public static void loadUrlWithPluginStackLightBrowser(String url, boolean fromHome,
            String launcherFrom) {
        // Same launch as loadUrlWithLightBrowser, but into LightBrowserPluginStackActivity.
        LightBrowserPluginStackActivity
                .startLightBrowserPluginStackActivity(AppRuntime.getAppContext(),
                        url, launcherFrom, fromHome);
    }

    @PluginAccessable(methodName = "loadDataWithBaseUrl", paramClasses = { Context.class, String.class, String.class,
            boolean.class, boolean.class, String.class })
    public static void loadDataWithBaseUrl(final Context ctx, final String url,
            final String content, final boolean fromHome, final boolean isNewWindow,
            final String urlListKey) {
        // Sends the local page content inside the Bundle under EXTRA_URL_LOCAL_DATA_CONTENT, with
        // EXTRA_URL_LOCAL_DATA set to true and urlListKey under EXTRA_URL_LOCAL_DATA_URL.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_URL_FROM_HOME", fromHome);
        bundle.putString("key_url", url);
        bundle.putString("EXTRA_URL_LOCAL_DATA_CONTENT", content);
        bundle.putBoolean("EXTRA_URL_NEW_WINDOW", isNewWindow);
        bundle.putBoolean("EXTRA_URL_LOCAL_DATA", true);
        bundle.putString("EXTRA_URL_LOCAL_DATA_URL", urlListKey);
        BrowserLauncher.openBrowser(ctx, bundle);
    }

    /**
     * Maps the BarcodeType to the number Barcode.decodeByte expects: BAR_CODE to CONF_BARCODE,
     * QR_CODE to 2, anything else to 223. A null type makes the switch throw inside the try, and,
     * like any decoding failure, gives null.
     */
    @PluginAccessable(methodName = "decodeBarcode", paramClasses = { byte[].class, int.class, int.class,
            BarcodeType.class })
    public static BarcodeResult decodeBarcode(byte[] data, int widht, int height, BarcodeType type) {
        BarcodeResult barcodeResult = null;
        try {
            int barcodeType;
            switch (type) {
                case BAR_CODE:
                    barcodeType = CONF_BARCODE;
                    break;
                case QR_CODE:
                    barcodeType = 2;
                    break;
                default:
                    barcodeType = 223;
                    break;
            }

            barcodeResult = Barcode.decodeByte(data, widht, height, barcodeType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barcodeResult;
    }

    /**
     * Tries preHandleResult first, then ResultActions.handleResultText on the raw text. Only when
     * both decline does it open CodeScannerActivity, passing the raw code bytes, encoding and code
     * type in a barcode_result bundle plus a from extra. The activity is started with the given
     * context directly.
     */
    @PluginAccessable(methodName = "handleBarcodeResult", paramClasses = { Context.class, BarcodeResult.class })
    public static void handleBarcodeResult(Context context, BarcodeResult barcodeResult) {
        Result result = new Result(barcodeResult);
        ResultActions resultActions = new ResultActionHandler(context);
        if (result != null) {
            boolean preHandle = preHandleResult(context, resultActions, result);
            if (!preHandle && (resultActions == null
                    || !resultActions.handleResultText(context, result.getText()))) {
                Intent intent = new Intent(context, CodeScannerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putByteArray("code", barcodeResult.code);
                bundle.putString("encoding", barcodeResult.encoding);
                bundle.putInt("codeType", barcodeResult.codeType);
                intent.putExtra("barcode_result", bundle);
                // 标记是godeye调用的
                intent.putExtra("from", "godeye");
                context.startActivity(intent);
            }
        }

    }

    /**
     * Routes by parsed type. Email, SMS and URI results pass their mailto, sms or URI string to
     * handleSpecialScheme. Product and ISBN results, and text results from one-dimensional
     * barcodes, go to the shared ResultViewHandler and always count as handled. Other text, and
     * any other type, pass their text or display result to handleSpecialScheme. A null
     * resultActions returns false at once.
     */
    public static boolean preHandleResult(final Context context, ResultActions resultActions,
            Result result) {
        boolean isHandled = false;
        if (resultActions == null)
            return isHandled;
        ParsedResult parsedResult = result.getParsedResult();
        switch (parsedResult.getType()) {
            case EMAIL_ADDRESS:
                EmailAddressParsedResult sms = (EmailAddressParsedResult) parsedResult;
                isHandled = resultActions.handleSpecialScheme(context, sms.getMailtoURI());
                break;
            case SMS:
                SMSParsedResult smsParsedResult = (SMSParsedResult) parsedResult;
                isHandled = resultActions.handleSpecialScheme(context, smsParsedResult.getSMSURI());
                break;
            case URI:
                URIParsedResult uriParsedResult = (URIParsedResult) parsedResult;
                isHandled = resultActions.handleSpecialScheme(context, uriParsedResult.getURI());
                break;
            case TEXT:

                // A text result read from a one-dimensional barcode is shown as a product scan
                // rather than treated as a link or command.
                if (BarcodeType.BAR_CODE == result.getBarcodeType()) {
                    impl.scanBarcode(context, result.getParsedResult().getDisplayResult(), result
                            .getBarcodeFormat().getValue());
                    isHandled = true;
                } else {
                    TextParsedResult textParsedResult = (TextParsedResult) parsedResult;
                    isHandled = resultActions.handleSpecialScheme(context,
                            textParsedResult.getText());
                }
                break;
            case PRODUCT:
            case ISBN:
                impl.scanBarcode(context, result.getParsedResult().getDisplayResult(), result
                        .getBarcodeFormat().getValue());
                isHandled = true;
                break;
            default:
                isHandled = resultActions
                        .handleSpecialScheme(context, parsedResult.getDisplayResult());
                break;
        }

        return isHandled;
    }

    /**
     * Unlike the six-argument form, the page content is not put in the Bundle. It is stored in the
     * static Browser.localDataMap keyed by url, which also travels as key_url, and a later call
     * with the same url replaces it. Voice suggestions and the corpus number go as extras, and the
     * launch uses openBrowserFromSearch.
     */
    @PluginAccessable(methodName = "loadDataWithBaseUrl", paramClasses = {
            Context.class, String.class, String.class, boolean.class,
            boolean.class, String.class, String[].class, String.class
    })
    public static void loadDataWithBaseUrl(final Context ctx, final String url,
                                           final String content, final boolean fromHome, final boolean isNewWindow,
                                           final String urlListKey, String[] voiceSuggestions, String mCorpusNo) {
        if(DEBUG) {
            Log.d(TAG, "loadDataWithBaseUrl url = " + url);
            Log.d(TAG, "loadDataWithBaseUrl content = " + content);
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_URL_FROM_HOME", fromHome);
        bundle.putString("key_url", url);
        Browser.localDataMap.put(url, content);
        bundle.putBoolean("EXTRA_URL_NEW_WINDOW", isNewWindow);
        bundle.putBoolean("EXTRA_URL_LOCAL_DATA", true);
        bundle.putString("EXTRA_URL_LOCAL_DATA_URL", urlListKey);
        bundle.putStringArray("key_voice_suggestions", voiceSuggestions);
        bundle.putString("extra_corpus_no", mCorpusNo);
        BrowserLauncher.openBrowserFromSearch(ctx, bundle);
    }

    /**
     * Extracts every entry of the zip into targetpath. Each entry's canonical path must be the
     * target directory or lie beneath it; otherwise an IOException stops the extraction, so an
     * entry named ../x aborts the whole call. Directory entries create folders; file entries are
     * created with their parents and overwritten with the entry bytes. Returns true only after
     * every entry is processed, and entries written before a failure stay on disk. A null filename
     * returns false.
     */
    @PluginAccessable(methodName = "unzipFile", paramClasses = { String.class, String.class })
    public static boolean unzipFile(String filename, String targetpath) {
        long startTs = System.currentTimeMillis();
        boolean success = false;
        if (filename != null) {
            if (targetpath == null) {
                // A null target means extracting next to the zip file itself.
                targetpath = new File(filename).getParent();
            }
            InputStream zipin = null;
            OutputStream out = null;
            try {
                ZipFile zipFile = new ZipFile(filename);
                // Canonical paths resolve '..' segments and symbolic links, so the prefix test
                // below compares real locations.
                String basePath = new File(targetpath + "/").getCanonicalPath();
                // The trailing separator stops a sibling folder such as /data/outX from passing a
                // startsWith test against /data/out.
                String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
                Enumeration entryEnumeration = zipFile.entries();
                while (entryEnumeration.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry)entryEnumeration.nextElement();
                    File file = new File(targetpath + "/" + zipEntry.getName());
                    String filePath = file.getCanonicalPath();
                    if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
                        throw new IOException("Zip entry outside target directory: " + zipEntry.getName());
                    }
                    // Directory entries only create folders; file entries also get any missing
                    // parent folders through createNewFileSafely.
                    if (zipEntry.isDirectory()) {
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        if (!file.exists()) {
                            createNewFileSafely(file);
                        }
                        zipin = new BufferedInputStream(zipFile.getInputStream(zipEntry));
                        // FileOutputStream truncates an existing file, so every extraction
                        // overwrites earlier contents.
                        out = new BufferedOutputStream(new FileOutputStream(file), UNZIP_BUFFER);
                        byte[] buffer = new byte[UNZIP_BUFFER];
                        int count;
                        while ((count = zipin.read(buffer, 0, UNZIP_BUFFER)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.flush();
                    }
                }
                success = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeSafely(out);
                closeSafely(zipin);
                long ts = System.currentTimeMillis();
                if (DEBUG) {
                    Log.i(TAG, "unZip:" + filename + "cost:" + (ts - startTs) + "ms");
                }
            }
        }
        return success;
    }

    /**
     * Creates any missing parent folders and then an empty file. Returns false for a null file, a
     * file that already exists, or a createNewFile failure.
     */
    private static boolean createNewFileSafely(File file) {
        boolean result = false;
        if (file != null) {
            if (!file.exists()) {
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try {
                    result = file.createNewFile();
                } catch (IOException e) {
                    // just false;
                }
            }
        }
        return result;
    }

    @Deprecated
    @PluginAccessable(methodName = "deleteFile", paramClasses = { File.class })
    public static void deleteFile(File file) {
        FileUtils.deleteFile(file);
    }

    /**
     * Appends value to the configured plugin statistics host and sends that URL through
     * PluginInvokeUtils; an empty value sends nothing.
     */
    @PluginAccessable(methodName = "addTCStatisticInPlugin", paramClasses = { String.class })
    public static void addTCStatisticInPlugin(String value){
        if (DEBUG) {
            Log.d(TAG, "addTCStatisticInPlugin: " + value);
        }
        if (!TextUtils.isEmpty(value)) {
            String url = SearchBoxConfig.getTcInPluginHost() + value;
            PluginInvokeUtils.sendStatisticUrl(AppRuntime.getAppContext(), url);
        }
    }


    /**
     * <p>
     * Title: getTargetView
     * </p>
     * <p>
     * Description: 根据Intent判断应该在哪个界面展示
     * </p>
     *
     * @param intent Intent数据
     * @return TargetView
     */
    public static TargetView getTargetView(final Intent intent) {
        if (intent == null) {
            return TargetView.NONE;
        }
        // Intents relaunched from the recent-apps list return NONE, whatever their action.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            return TargetView.NONE;
        }
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return TargetView.NONE;
        } else if ("com.baidu.searchbox.action.HOME".equals(action)) {
            // A card_id implies the home tab. This writes extra_target_tab into the caller's
            // intent, which the next check then reads, so the intent is changed as a side effect.
            String cardId = intent.getStringExtra("card_id");
            if (!TextUtils.isEmpty(cardId)) {
                intent.putExtra("extra_target_tab", "HomeTab");
            }
            String targetTab = intent.getStringExtra("extra_target_tab");
            if (!TextUtils.isEmpty(targetTab)) {
                return TargetView.TAB;
            }
            return TargetView.HOME;
        } else if (Intent.ACTION_MAIN.equals(action)) {
            return TargetView.HOME;
        } else if (TextUtils.equals(action, "com.baidu.searchbox.action.FROM_WIDGET_PROVIDER")) { //搜索Frame Search icon
            return TargetView.SEARCHFRAME;
        } else if (Intent.ACTION_SEARCH.equals(action)
                || Intent.ACTION_WEB_SEARCH.equals(action)
                || "com.baidu.searchbox.action.SEARCH".equals(action)
                || "com.baidu.searchbox.action.LIGHT_SEARCH".equals(action)
                || "com.baidu.searchbox.action.VOICE_SEARCH_RESULTS".equals(action)) {
            // The system search actions and the app's own search, light search and voice result
            // actions all go to the browser view.
            return TargetView.BROWSER;
        } else if ("com.baidu.searchbox.action.VIEW".equals(action)
                || "com.baidu.searchbox.action.BROWSER".equals(action)
                || Intent.ACTION_VIEW.equals(action)) {
            // The URL comes from key_url first, then from the intent's data URI. An explicit
            // target_view extra is consulted only when one of them is present.
            String url = intent.getStringExtra("key_url");
            if (TextUtils.isEmpty(url)) {
                url = intent.getDataString();
            }
            if (!TextUtils.isEmpty(url)) {
                String targetView = intent.getStringExtra("target_view");
                if (!TextUtils.isEmpty(targetView)) {
                    try {
                        // Names a TargetView constant case-insensitively after trimming, so "
                        // search " gives SEARCH. An unknown name falls through to the default
                        // below.
                        return TargetView.valueOf(targetView.trim().toUpperCase());
                    } catch (IllegalArgumentException e) { /* ignore */ }
                }
            }
            // In debug builds, developer switches can send every view intent without a usable
            // target_view to the search view.
            if (DEBUG && (DebugFeaturesLayout.isLightSearchBrowserEnabled()
                    || DebugFeaturesLayout.isSearchBrowserEnabled())) {
                return TargetView.SEARCH;
            }
            return TargetView.BROWSER;
        } else if ("com.baidu.searchbox.ACTION_LEAVE_AND_NOTICE".equals(action)) {
            return TargetView.PLUGIN;
        } else {
            return TargetView.NONE;
        }
    }

    private static boolean isSearchBoxTcUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String protocol = null, host = null, path = null, query = null;
        int port = -1;
        try {
            URL destUrl = new URL(url);
            protocol = destUrl.getProtocol();
            host = destUrl.getHost();
            port = destUrl.getPort();
            path = destUrl.getPath();
            query = destUrl.getQuery();
        } catch (MalformedURLException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }

        String searchBoxHost = SearchBoxConfig.getSearchBoxHost();
        int position = searchBoxHost.lastIndexOf("/");
        String searchBoxHostName = searchBoxHost.substring(position + 1);

        if (TextUtils.isEmpty(searchBoxHostName)) {
            searchBoxHostName = "";
        }

        boolean isHappenTcEvent = false;
        if(("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol))
                && (searchBoxHostName.equalsIgnoreCase(host) || ShareUtils.isQASearchBoxHost(host, port))
                &&  path != null && query != null) {
            if (!TextUtils.isEmpty(path) && path.equalsIgnoreCase("/searchbox")) {
                if (!TextUtils.isEmpty(query)) {
                    String[] items = query.split("&");
                    Map<String , String> kv = new HashMap<>();
                    for (String item : items) {
                        // Pairs that do not split into exactly two parts are ignored, so a
                        // parameter with an empty value, or with '=' inside its value, is missing
                        // from kv.
                        String[] strings = item.split("=");
                        if(strings.length == 2) {
                            kv.put(strings[0], strings[1]);
                        }
                    }

                    String action = kv.get("action");
                    if(TextUtils.isEmpty(action) || !action.equalsIgnoreCase("tc")) {
                        return false;
                    }

                    String type = kv.get("type");
                    if(TextUtils.isEmpty(type) || !type.equalsIgnoreCase("rct")) {
                        return false;
                    }

                    String src = kv.get("src");
                    if(!TextUtils.isEmpty(src)) {
                        try {
                            // src is decoded once with UTF-8 before the prefix test and the
                            // ShareUtils check.
                            String encodeSrc = URLDecoder.decode(src, "UTF-8");
                            if(encodeSrc.startsWith("search://")){
                                return true;
                            }
                            if (ShareUtils.checkSearchResultUrl(encodeSrc)) {
                                return true;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return isHappenTcEvent;
    }

    /**
     *
     * @param context
     * @param dpValue
     * @return int
     * @deprecated use {@link ScreenUtils #dip2px}instead
     */
    @PluginAccessable(methodName = "dip2px", paramClasses = { Context.class, float.class })
    @Deprecated
    public static int dip2px(Context context, float dpValue) {
        return ScreenUtils.dip2px(context, dpValue);
    }

    /**
     *
     * @param context
     * @param pxValue
     * @return int
     * @deprecated use {@link ScreenUtils #px2dip} instead
     */
    @PluginAccessable(methodName = "px2dip", paramClasses = { Context.class, float.class })
    @Deprecated
    public static int px2dip(Context context, float pxValue) {
        return ScreenUtils.px2dip(context, pxValue);
    }

    /**
     *
     * @return boolean
     * @deprecated use {@link UpdateStatistics#isExternalStorageWriteable} instead
     */
    @PluginAccessable(methodName = "isExternalStorageWriteable", paramClasses = {  })
    @Deprecated
    public static boolean isExternalStorageWriteable() {
        return UpdateStatistics.isExternalStorageWriteable();
    }

    /**
     *  <p>Title: isComponentEnable</p>
     *  <p>Description: 判断组件是否可用</p>
     * @param context
     * @param className
     * @return
     */
    @PluginAccessable(methodName = "isComponentEnable", paramClasses = { Context.class, String.class })
    public static boolean isComponentEnable(Context context, String className){
        // The component is built in the caller's own package. The default state counts as enabled,
        // so only a disabled state of any kind returns false.
        PackageManager pm = context.getPackageManager();
        ComponentName comp = new ComponentName(context.getPackageName(), className);
        int state = pm.getComponentEnabledSetting(comp);
        return PackageManager.COMPONENT_ENABLED_STATE_ENABLED == state
                || PackageManager.COMPONENT_ENABLED_STATE_DEFAULT == state;

    }

    @Deprecated
    @PluginAccessable(methodName = "addParam", paramClasses = { String.class, String.class, String.class })
    public static String addParam(String headUrl, String ampm, String value) {
        return UrlUtils.addParam(headUrl,
                ampm, value);
    }

    @Deprecated
    @PluginAccessable(methodName = "addParam", paramClasses = { String.class, Map.class })
    public static String addParam(String headUrl, Map<String, String> params) {
        return UrlUtils.addParam(headUrl, params);
    }

    @Deprecated
    @PluginAccessable(methodName = "deleteParam", paramClasses = { String.class, Set.class })
    public static String deleteParam(String headUrl, final Set<String> params) {
        return UrlUtils.deleteParam(headUrl, params);
    }

    @Deprecated
    @PluginAccessable(methodName = "delAllParamsFromUrl", paramClasses = { String.class })
    public static String delAllParamsFromUrl(String url) {
        return UrlUtils.delAllParamsFromUrl(url);
    }

    /**
     * @param mode : 3-digit octal number, represents the file privilege
     * */
    @PluginAccessable(methodName = "chmod", paramClasses = { String.class, String.class })
    public static void chmod(String path, String mode) {
        // Starts the external chmod command with mode and path as separate arguments and returns
        // without waiting. The change may not have happened when this returns, and its exit status
        // is not seen; only a failure to start the process is printed.
        try {
            String[] command = { "chmod", mode, path };
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the file with the platform-default-charset bytes of data. Does nothing when
     * either argument is null; errors are only printed.
     */
    @PluginAccessable(methodName = "saveDataToFile", paramClasses = { String.class, String.class })
    public static void saveDataToFile(String filePath, String data) {
        if (filePath == null || data == null) {
            return;
        }

        File file;
        FileOutputStream fileOutputStream = null;
        try {
            file = new File(filePath);
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data.getBytes());
            fileOutputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @PluginAccessable(methodName = "isPartofBaidu", paramClasses = { String.class })
    public static boolean isPartofBaidu(String url) {
        // True when the host parsed by WebAddress ends with the domain suffix written in the code,
        // so any subdomain matches. An empty URL gives false.
        return !TextUtils.isEmpty(url)
                && new WebAddress(url).mHost
                .endsWith(".baidu.com");
    }

    /**
     * Builds JSON by hand. connect 0 gives {"connected":"0"} whatever subType is. Otherwise a null
     * subType gives null, and subType wifi with connect 1 gives
     * {"connected":"1","network":"wifi"}. subType is inserted unescaped, so it must not contain
     * quotes or backslashes.
     */
    @PluginAccessable(methodName = "joinNetworkJson", paramClasses = { int.class, String.class })
    public static String joinNetworkJson(int connect, String subType) {
        if (connect == 0) {
            return String.format("{\"connected\":\"%d\"",
                    connect) + "}";
        } else if (subType == null) {
            return null;
        }
        return String.format("{\"connected\":\"%d\"", connect) +
                String.format(",\"network\":\"%s\"}", subType);
    }

    @PluginAccessable(methodName = "showToast", paramClasses = { Context.class, String.class })
    public static void showToast(Context context, String text) {
        // Ignores a null context or text instead of throwing.
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showSingleToast(Context context, String text) {
        if (context != null && text != null) {
            SingleToast.show(context, text);
        }
    }

    @PluginAccessable(methodName = "getDeviceModelName", paramClasses = {})
    public static String getDeviceModelName() {
        String modelName = "";
        modelName = Build.MODEL;
        return modelName;
    }

    @PluginAccessable(methodName = "getSysVersion", paramClasses = {})
    public static String getSysVersion() {
        String sysVersion = "";
        sysVersion = Build.VERSION.RELEASE;
        return sysVersion;
    }

    /**
     * Caches the package versionCode as a string in sBoxVersionCode. The context argument is
     * overwritten with the application context. A failed lookup returns null and is tried again on
     * the next call.
     */
    @PluginAccessable(methodName = "getVersionCode", paramClasses = { Context.class })
    public static String getVersionCode(Context context) {
        context = AppRuntime.getAppContext();
        if (TextUtils.isEmpty(sBoxVersionCode)) {
            try {
                sBoxVersionCode = "" +
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (final PackageManager.NameNotFoundException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return sBoxVersionCode;
    }

    /**
     * Caches versionName the same way as getVersionCode, with the context argument likewise
     * replaced by the application context.
     */
    @PluginAccessable(methodName = "getVersionName", paramClasses = { Context.class })
    public static String getVersionName(Context context) {
        context = AppRuntime.getAppContext();
        if (TextUtils.isEmpty(sBoxVersionName)) {
            try {
                sBoxVersionName = "" +
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (final PackageManager.NameNotFoundException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        if (DEBUG)
            Log.d(TAG, "getVersionName:" + sBoxVersionName);
        return sBoxVersionName;
    }

    /**
     * Formats epoch milliseconds as MM-dd HH:mm in the default time zone. 0 is treated as no time
     * and gives an empty string.
     */
    @PluginAccessable(methodName = "formatDateTime", paramClasses = { long.class })
    public static synchronized String formatDateTime(long time) {
        String dateText = "";
        if (0 == time) // If time is empty. Return.
            return dateText;
        if (mDateFormat == null)
            mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        Date date = new Date(time);
        dateText = mDateFormat.format(date);

        return dateText;
    }
    @Deprecated
    @PluginAccessable(methodName = "getDisplayWidth", paramClasses = { Context.class })
    public static int getDisplayWidth(Context context) {
        return ScreenUtils.getDisplayWidth(context);
    }
    @Deprecated
    @PluginAccessable(methodName = "getDisplayHeight", paramClasses = { Context.class })
    public static int getDisplayHeight(Context context) {
        return ScreenUtils.getDisplayHeight(context);
    }
    @Deprecated
    @PluginAccessable(methodName = "getDensity", paramClasses = { Context.class })
    public static float getDensity(Context context) {
        return ScreenUtils.getDensity(context);
    }
    @Deprecated
    @PluginAccessable(methodName = "getDensityDpi", paramClasses = { Context.class })
    public static int getDensityDpi(Context context) {
        return ScreenUtils.getDensityDpi(context);
    }

    /**
     * for crop
     *
     * @param bitmap
     * @param targetWidth
     *            target width of bitmap, must be > 0
     * @param targetHeight
     *            target height of bitmap, must be > 0
     * @return the scaled bitmap, or the original one if scaling is not possible
     */
    @PluginAccessable(methodName = "getSizedBitmap", paramClasses = { Bitmap.class, int.class, int.class })
    public static Bitmap getSizedBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        // Scales to exactly targetWidth by targetHeight with filtering, ignoring the aspect ratio.
        // A null bitmap, a non-positive size, or an OutOfMemoryError or other exception while
        // scaling returns the original bitmap. The source bitmap is never recycled here.
        if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // ignore
            } catch (Exception e) {
                e.printStackTrace();
                // ignore
            }
        }

        return bitmap;
    }

    @PluginAccessable(methodName = "getSizedBitmap", paramClasses = { Bitmap.class, int.class, int.class,
            boolean.class })
    public static Bitmap getSizedBitmap(Bitmap bitmap, int targetWidth, int targetHeight,
            boolean keepRatio) {
        if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
            try {
                float width = bitmap.getWidth();
                float height = bitmap.getHeight();
                // The smaller of the two ratios keeps the whole image inside the target box:
                // 400x200 into 100x100 uses 0.25 and gives 100x50. Without keepRatio the result is
                // exactly the target size.
                float ratio = Math.min(targetWidth / width, targetHeight / height);
                bitmap = Bitmap.createScaledBitmap(bitmap, (int)(keepRatio ? width * ratio : targetWidth),
                        (int)(keepRatio ? height * ratio : targetHeight), true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // ignore
            } catch (Exception e) {
                e.printStackTrace();
                // ignore
            }
        }

        return bitmap;
    }

    /**
     * A video/ MIME type plays inline unless the disposition begins with attachment, compared
     * case-insensitively over its first 10 characters. The url argument plays no part in the
     * decision.
     */
    @PluginAccessable(methodName = "isPlayVideoDirectly", paramClasses = { String.class, String.class,
            String.class })
    public static boolean isPlayVideoDirectly(String url, String contentDisposition, String mimeType) {
        return mimeType != null
                && mimeType.startsWith("video/")
                && (contentDisposition == null || !contentDisposition.regionMatches(true, 0, "attachment", 0, 10));
    }

    @PluginAccessable(methodName = "playVideoDirectly", paramClasses = { Context.class, String.class, String.class,
            String.class, String.class })
    public static boolean playVideoDirectly(Context context, String url, String dispositon,
            String contentType, String title) {
        return playVideoDirectly(context, url, dispositon, contentType, title, null, false);
    }

    @PluginAccessable(methodName = "playVideoDirectly", paramClasses = { Context.class, String.class, String.class,
            String.class, String.class, String.class, boolean.class })
    public static boolean playVideoDirectly(Context context, String url, String dispositon,
            String contentType, String title, String webpageUrl, boolean isVshellRequest) {
        String srcUrl = url;
        String desUrl = url;
        String siteUrl = webpageUrl;
        Intent it = new Intent();
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.src_url_name", srcUrl);
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.dest_url_name", desUrl);
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.video_type", 101);
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_title", title);
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_url", siteUrl);
        if (!(context instanceof MainActivity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Playback starts here through the default player, with the URL and title wrapped in a
        // TypedPlayInfo tagged VideoUrl.
        new PlayerFactory(context).createPlayer(IVideoPlayer.PlayerType.PLAYER_TYPE_DEFAULT,
                new TypedPlayInfo(null, null, url, title, null, null, null, 0,
                        "VideoUrl")).play();

        // The result comes from VideoPlayUtil.isPluginInstalled, not from the play call above.
        return VideoPlayUtil.isPluginInstalled(context);
    }

    @PluginAccessable(methodName = "playLocalVideoDirectly", paramClasses = { Context.class, String.class, String.class,
            String.class, String.class, String.class, boolean.class })
    public static boolean playLocalVideoDirectly(Context context, String url, String dispositon,
            String contentType, String title, String webpageUrl, boolean isVshellRequest) {
        Intent it = new Intent();
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.video_type", 101);
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.webpage_title", title);
        it.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.local_ur", url);
        if (!(context instanceof MainActivity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Local-file variant: the same player path, with the source tag Local.
        new PlayerFactory(context).createPlayer(IVideoPlayer.PlayerType.PLAYER_TYPE_DEFAULT,
                new TypedPlayInfo(null, null, url, title, null, null, null, 0, "Local"))
                .play();

        return VideoPlayUtil.isPluginInstalled(context);
    }

    /**
     * Requires external storage mounted read-write and at least size bytes free, as judged by
     * StorageUtils.isEnoughSpace.
     */
    @PluginAccessable(methodName = "isSdcardAvailable", paramClasses = { long.class })
    public static boolean isSdcardAvailable(long size) {
        return Environment.getExternalStorageDirectory() != null
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && isEnoughSpace(Environment.getExternalStorageDirectory(), size);
    }

    /**
     * Same free-space test on the internal data partition, which has no mount state to check.
     */
    @PluginAccessable(methodName = "isDataAvailable", paramClasses = { long.class })
    public static boolean isDataAvailable(long size) {
        return Environment.getDataDirectory() != null
                && isEnoughSpace(Environment.getDataDirectory(), size);
    }


    @Deprecated
    @PluginAccessable(methodName = "isEnoughSpace", paramClasses = { File.class, long.class })
    public static boolean isEnoughSpace(File pathFile, long size) {
        return StorageUtils.isEnoughSpace(pathFile, size);
    }

    /**
     * Parse the Content-Disposition HTTP Header. The format of the header is
     * defined here: http://www.w3.org/Protocols/rfc2616/rfc2616-sec19.html This
     * header provides a filename for content that is going to be downloaded to
     * the file system. We only support the attachment type.
     */
    static String parseContentDisposition(String contentDisposition) {
        // find() lets the attachment part start anywhere in the header, while the trailing $ makes
        // it run to the end. A null header throws NullPointerException, which is not caught here,
        // so guessFileName checks for null first.
        try {
            Matcher m = CONTENT_DISPOSITION_PATTERN.matcher(contentDisposition);
            if (m.find()) {
                return m.group(2);
            }
        } catch (IllegalStateException ex) {
            // This function is defined as returning null when it can't parse
            // the header
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes the URL, drops the query, and returns the last path segment: /dl/a%20b.pdf?x=1 gives
     * a b.pdf. A URL ending in '/', one with no '/', or null input gives null.
     */
    @PluginAccessable(methodName = "getFileNameFromUrl", paramClasses = { String.class })
    public static String getFileNameFromUrl(String url) {
        // Decode the path.
        url = Uri.decode(url);
        if (url != null) {
            // Strip the query string.
            int queryIndex = url.indexOf('?');
            if (queryIndex > 0) {
                url = url.substring(0, queryIndex);
            }

            // Get the last path segment.
            if (!url.endsWith("/")) {
                int index = url.lastIndexOf('/') + 1;
                if (index > 0) {
                    return url.substring(index);
                }
            }
        }

        return null;
    }

    /**
     * Guesses canonical filename that a download would have, using the URL and
     * contentDisposition. File extension, if not defined, is added based on the
     * mimetype
     *
     * @param contentDisposition Content-Disposition HTTP header or null
     * @param contentType Content-Type HTTP header or null
     * @return suggested file name
     */
    @PluginAccessable(methodName = "guessFileName", paramClasses = { String.class, String.class,
            String.class })
    public static String guessFileName(String url, String contentDisposition, String contentType) {
        // Picks a base name from the attachment filename in contentDisposition, else from the
        // URL's last path segment, else downloadfile. A name without a dot gets an extension from
        // the MIME type, then .html or .txt for text types, then the URL's extension, then .bin. A
        // dotted name may have its extension replaced when contentType disagrees. The base is cut
        // to 50 characters before the extension is added. An URL ending /files/report?x=1 with
        // text/plain gives report.txt.
        String filename = null;
        String extension = null;

        // If we couldn't do anything with the hint, move toward the content
        // type
        if (filename == null && contentDisposition != null) {
            filename = parseContentDisposition(contentDisposition);
            if (filename != null) {
                // Keeps only what follows the last '/', so a header name such as dir/a.txt becomes
                // a.txt.
                int index = filename.lastIndexOf('/') + 1;
                if (index > 0) {
                    filename = filename.substring(index);
                }
            }
        }

        // If all the other http-related approaches failed, use the plain uri
        if (TextUtils.isEmpty(filename)) {
            String decodedUrl = getFileNameFromUrl(url);
            if (decodedUrl != null) {
                filename = decodedUrl;
            }
        }

        // Finally, if couldn't get filename from URI, get a generic filename
        if (TextUtils.isEmpty(filename)) {
            filename = "downloadfile";
        }

        // Split filename between base and extension
        // Add an extension if filename does not have one
        int dotIndex = filename.lastIndexOf('.');
        // No dot in the chosen name, so an extension has to be derived from the content type or
        // the URL.
        if (dotIndex < 0) {
            if (contentType != null) {
                extension = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(contentType);
                if (extension != null) {
                    extension = "." + extension;
                }
            }
            if (extension == null) {
                if (contentType != null && contentType.toLowerCase().startsWith("text/")) {
                    if (contentType.equalsIgnoreCase("text/html")) {
                        extension = ".html";
                    } else {
                        extension = ".txt";
                    }
                } else {
                    // Falls back to the extension of the URL's last segment. When that segment has
                    // no dot either, or the extension is empty, .bin is used.
                    String decodedUrl = getFileNameFromUrl(url);
                    if (!TextUtils.isEmpty(decodedUrl)) {
                        int idx = decodedUrl.lastIndexOf('.');
                        if (idx != -1) {
                            extension = decodedUrl.substring(idx + 1);
                        }
                    }
                    if (!TextUtils.isEmpty(extension)) {
                        extension = "." + extension;
                    } else {
                        extension = ".bin";
                    }
                }
            }
        } else {
            // Checks the name's own extension against contentType with two mappings,
            // DownloadFileUtils and MimeTypeMap, lower-cased, with empty meaning unknown. If both
            // map extName to the same type, or both do not know it, the content type's extension
            // is used only when both mappings agree on it. If only DownloadFileUtils does not know
            // extName, MimeTypeMap's extension for contentType is used, or none. If only
            // MimeTypeMap does not know it, the DownloadFileUtils extension is used when present.
            if (contentType != null) {
                String extName = filename.substring(filename.lastIndexOf('.') + 1);
                String contentTypekExt = DownloadFileUtils.guessExtensionFromMimeType(contentType);
                String typeExt = MimeTypeMap.getSingleton()
                        .getExtensionFromMimeType(contentType);

                extName = TextUtils.isEmpty(extName) ? "" : extName.toLowerCase();
                contentTypekExt = TextUtils.isEmpty(contentTypekExt) ? "" : contentTypekExt.toLowerCase();
                typeExt = TextUtils.isEmpty(typeExt) ? "" : typeExt.toLowerCase();

                String extNameType = DownloadFileUtils.guessMimeTypeFromExtension(extName);
                String typeExtType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName);

                extNameType = TextUtils.isEmpty(extNameType) ? "" : extNameType.toLowerCase();
                typeExtType = TextUtils.isEmpty(typeExtType) ? "" : typeExtType.toLowerCase();

                if (TextUtils.equals(extNameType, typeExtType)) {
                    if(!TextUtils.isEmpty(contentTypekExt) && TextUtils.equals(contentTypekExt, typeExt)){
                        extension = "." + contentTypekExt;
                    }
                }else if (TextUtils.isEmpty(extNameType)) {
                    extension = TextUtils.isEmpty(typeExt) ? null :  "." + typeExt ;
                }else if (TextUtils.isEmpty(typeExtType) && !TextUtils.isEmpty(contentTypekExt)) {
                    extension = "." + contentTypekExt;
                }
            }
            if (extension == null) {
                // No replacement was chosen, so the name keeps its own extension, dot included.
                extension = filename.substring(dotIndex);
            }
            // Everything from the last dot is dropped from the base. A name starting with '.'
            // leaves an empty base, so without a replacement .bashrc stays .bashrc.
            filename = filename.substring(0, dotIndex);
        }
        // 限制文件名长度不超过50个字符
        if ((filename != null) && (filename.length() > 50)) {
            filename = filename.substring(0, 50);
        }
        return filename + extension;
    }

    /**
     * Upper-cases tn, shifts letters by 12 and digits by 5 with wrap-around, leaves other
     * characters alone, and reverses the order. ab1 becomes 6NM, and null or empty input gives an
     * empty string.
     */
    @PluginAccessable(methodName = "getEncodedChannel", paramClasses = { String.class })
    public static String getEncodedChannel(String tn) {
        if (tn == null || tn.length() == 0)
            return "";
       int code = 0;
       char[] cs = tn.toUpperCase(Locale.US).toCharArray();
       StringBuilder sb = new StringBuilder();
       for (char c : cs) {
           code = c;
           // Letters A to Z, codes 65 to 90, move 12 places, wrapping from Z back to A, so Z
           // becomes L.
           if (code > 64 && code < 91) {
               code += 12;
               if (code >= 91) {
                   code = code - 91 + 65;
               }
           }
           // Digits 0 to 9, codes 48 to 57, move 5 places with wrap-around, so 9 becomes 4.
           // Letters shifted above stay above 64, so this step never touches them.
           if (code > 47 && code < 58) {
               code += 5;
               if (code >= 58) {
                   code = code - 58 + 48;
               }
           }
           // Inserting every character at the front reverses the output order.
           sb.insert(0, (char)code);
       }
       return sb.toString();
    }

    /**
     * @param mContext
     * @param mHomeApp
     * @return
     * @deprecated use {@link StringUtils#getPackageInfo(Context, String)}
     */
    @Deprecated
    @PluginAccessable(methodName = "getPacakgeInfo", paramClasses = { Context.class, String.class })
    public static PackageInfo getPacakgeInfo(Context mContext, String mHomeApp) {
        return StringUtils.getPackageInfo(mContext, mHomeApp);
    }

    /**
     * Copies the array into file, replacing any earlier contents. Null data returns false without
     * touching the file. Both streams are closed in finally.
     */
    @PluginAccessable(methodName = "saveStringToCacheFile", paramClasses = { byte[].class, File.class })
    public static boolean saveStringToCacheFile(byte[] by, File file) {
        boolean succeed = false;
        if (by != null) {
            ByteArrayInputStream bis = null;
            FileOutputStream fos = null;
            try {
                bis = new ByteArrayInputStream(by);
                fos = new FileOutputStream(file);
                FileUtils.copyStream(bis, fos);
                succeed = true;
            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            } finally {
                closeSafely(bis);
                closeSafely(fos);
            }
        }
        return succeed;
    }


    /**
     * True when at least one activity matches with MATCH_DEFAULT_ONLY, meaning one that accepts
     * implicit starts through the default category. A null intent gives false.
     */
    @PluginAccessable(methodName = "isIntentAvailable", paramClasses = { Context.class, Intent.class })
    public static boolean isIntentAvailable(Context context, Intent intent) {
        boolean resolved = false;
        if (intent != null) {
            PackageManager pm = context.getPackageManager();
            if (pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                resolved = true;
            }
        }
        return resolved;
    }


    /**
     * whether invoke the command of json object
     * @param context
     * @return
     */
    @PluginAccessable(methodName = "isCommandAvaliable", paramClasses = { Context.class ,String.class })
    public static boolean isCommandAvaliable(Context context,String data){
        // Text that is not a JSON object gives false; otherwise CommandParser decides.
        boolean res = false;
        JSONObject json = null;
        try {
            json = new JSONObject(data);
        } catch (JSONException e) {
            return res;
        }
        res = CommandParser.isCommandAvailable(context, json);
        return res;
    }

    /**
     * Parse the command string to Intent, and the Intent can be used to start
     * some Activity or Service
     *
     * @param context
     * @param commandString the command string
     * @return Intent
     */
    @PluginAccessable(methodName = "parseCommand", paramClasses = { Context.class, String.class })
    public static Intent parseCommand(Context context, String commandString) {
        return parseCommand(context, commandString, 1);
    }

    @PluginAccessable(methodName = "parseCommand", paramClasses = { Context.class, String.class,
            int.class })
    public static Intent parseCommand(Context context, String commandString, int action) {
        return CommandParser.parseCommand(context, commandString, action);
    }

    /**
     *
     * @param context
     * @param jsonData
     * @param action
     * @return
     */
    @PluginAccessable(methodName = "parseCommand", paramClasses = { Context.class, JSONObject.class, int.class })
    public static Intent parseCommand(Context context, JSONObject jsonData, int action) {
        return CommandParser.parseCommand(context, jsonData, action);
    }

    /**
     *
     * @param context
     * @param jsonData
     * @return
     */
    @PluginAccessable(methodName = "parseCommand", paramClasses = { Context.class, JSONObject.class })
    public static Intent parseCommand(Context context, JSONObject jsonData) {
        return parseCommand(context, jsonData, 1);
    }

    /**
     *
     * @param context
     * @param commandString
     */
    @PluginAccessable(methodName = "invokeCommand", paramClasses = { Context.class, String.class })
    public static boolean invokeCommand(Context context, String commandString) {
        return CommandParser.invokeCommand(context, commandString);
    }

    /**
     * The overloads without a context use AppContextHolder's application context.
     */
    @PluginAccessable(methodName = "invokeCommand", paramClasses = { String.class })
    public static boolean invokeCommand(String commandString) {
        return CommandParser.invokeCommand(AppContextHolder.getAppContext(), commandString);
    }

    /**
     *
     * @param context
     * @param jsonData
     */
    @PluginAccessable(methodName = "invokeCommand", paramClasses = { Context.class, JSONObject.class })
    public static boolean invokeCommand(Context context, JSONObject jsonData) {
        return CommandParser.invokeJsonCommand(context, jsonData, null);
    }

    @PluginAccessable(methodName = "invokeCommand", paramClasses = { JSONObject.class })
    public static boolean invokeCommand(JSONObject jsonData) {
        return CommandParser.invokeJsonCommand(AppContextHolder.getAppContext(), jsonData, null);
    }

    /**
     * Scheme URIs are dispatched through SchemeInvoker with the source tag inside.
     */
    @PluginAccessable(methodName = "invokeUriCommand", paramClasses = { Context.class, Uri.class })
    public static boolean invokeUriCommand(Context context, Uri originUri) {
        return SchemeInvoker.invokeScheme(context, originUri, "inside");
    }

    @PluginAccessable(methodName = "invokeUriCommand", paramClasses = { Uri.class })
    public static boolean invokeUriCommand(Uri originUri) {
        return SchemeInvoker.invokeScheme(AppContextHolder.getAppContext(), originUri, "inside");
    }

    /**
     *
     * @param target 包名
     * @param action 行为
     * @param type 类型，eg: image/*
     * @param data 数据
     * @param zid zid
     * @param needCallback 是否需要回调
     * @param id 对应zid的id
     * @param extra 额外参数
     * @return
     */
    @PluginAccessable(methodName = "createCommand",
            paramClasses = { String.class, Intent.class, String.class, String.class, String.class, boolean.class, String.class, String.class })
    public static String createCommand(String target, Intent intent, String type, String data,
            String zid, boolean needCallback, String id, String extra) {
        return CommandParser.createCommand(target, intent, type, data, zid, needCallback, id, extra);
    }

    /**
     *
     * @param content
     * @return
     */
    @PluginAccessable(methodName = "getPrivateGZIP", paramClasses = { String.class })
    public static byte[] getPrivateGZIP(String content) {
        // Same header rewrite as encryptePostContent, but returns the raw bytes instead of a
        // string. Null or empty content gives null.
        byte[] result = null;
        if (content != null && content.length() != 0) {
            result = GzipUtils.compress(content.getBytes());
            result[0] = GZIP_HEAD_1;
            result[1] = GZIP_HEAD_2;
        }
        return result;
    }

    /**
     * Wraps the rewritten gzip bytes in an application/octet-stream entity for a POST body. Empty
     * data, or a null result from GzipUtils.compress, gives null.
     */
    @PluginAccessable(methodName = "getPostDataReplaceBy757B", paramClasses = { String.class })
    public static HttpEntity getPostDataReplaceBy757B(String data) {
        ByteArrayEntity postData = null;
        if (!TextUtils.isEmpty(data)) {
            byte[] byteData = GzipUtils.compress(data.getBytes());
            if (byteData != null) {
                byteData[0] = GZIP_HEAD_1;
                byteData[1] = GZIP_HEAD_2;
                postData = new ByteArrayEntity(byteData);
                postData.setContentType("application/octet-stream");
            }
        }
        return postData;
    }

    /**
     *
     * @param context
     * @param millis
     */
    @PluginAccessable(methodName = "acquireWakeLock", paramClasses = { Context.class, long.class })
    public static void acquireWakeLock(Context context, long millis) {
        // Creates a full wake lock that turns the screen on when acquired and keeps it on briefly
        // after release. It is acquired only when the screen is off. The timed acquire releases it
        // after millis, and no reference to it is kept.
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "");
        boolean isScreenOn = pm.isScreenOn();
        if (!isScreenOn) {
            wl.acquire(millis);
        }
    }

    /**
     * True for non-empty text made only of characters that TextUtils trims, those with codes up to
     * the space character. Empty or null text gives false.
     */
    @PluginAccessable(methodName = "isAllSpace", paramClasses = { String.class })
    public static boolean isAllSpace(String str) {
        return !TextUtils.isEmpty(str) && TextUtils.getTrimmedLength(str) == 0;
    }

    /**
     *
     * @param textView
     * @return
     */
    @PluginAccessable(methodName = "getShadowColor", paramClasses = { TextView.class })
    @SuppressLint("NewApi")
    public static int getShadowColor(TextView textView){
        // Uses the public getter on platforms where APIUtils.hasJellyBean holds. Otherwise it
        // reads the private shadowColor field of the TextPaint, and an unreadable field gives 0.
        int shadowColor = 0;
        if (APIUtils.hasJellyBean()) {
            shadowColor = textView.getShadowColor();
        } else {
            TextPaint textPaint = textView.getPaint();
            Object objColor = getField(Paint.class, textPaint, "shadowColor");
            shadowColor = objColor == null ? 0 : (Integer) objColor;
        }

        return shadowColor;
    }

    /**
     *
     * @param textView
     * @return
     */
    @PluginAccessable(methodName = "getShadowDx", paramClasses = { TextView.class })
    @SuppressLint("NewApi")
    public static float getShadowDx(TextView textView){
        float shadowdx = 0;
        if (APIUtils.hasJellyBean()) {
            shadowdx = textView.getShadowDx();
        } else {
            // Older platforms have no getter, so the private TextView field mShadowDx is read by
            // reflection; a missing field gives 0.
            Object objDx = getField(TextView.class, textView, "mShadowDx");
            shadowdx = objDx == null ? 0 : (Float) objDx;
        }

        return shadowdx;
    }

    /**
     *
     * @param textView
     * @return
     */
    @PluginAccessable(methodName = "getShadowDy", paramClasses = { TextView.class })
    @SuppressLint("NewApi")
    public static float getShadowDy(TextView textView){
        float shadowdy = 0;
        if (APIUtils.hasJellyBean()) {
            shadowdy = textView.getShadowDy();
        } else {
            // Same reflection fallback, using mShadowDy.
            Object objDy = getField(TextView.class, textView, "mShadowDy");
            shadowdy = objDy == null ? 0 : (Float) objDy;
        }

        return shadowdy;
    }

    /**
     *
     * @param textView
     * @return
     */
    @PluginAccessable(methodName = "getShadowRadius", paramClasses = { TextView.class })
    @SuppressLint("NewApi")
    public static float getShadowRadius(TextView textView){
        float shadowRadius = 0;
        if (APIUtils.hasJellyBean()) {
            shadowRadius = textView.getShadowRadius();
        } else {
            // Same reflection fallback, using mShadowRadius.
            Object objRadius = getField(TextView.class, textView, "mShadowRadius");
            shadowRadius = objRadius == null ? 0 : (Float) objRadius;
        }

        return shadowRadius;
    }

    /**
     *获取TextView的行间距倍数
     * @param textView
     */
    @PluginAccessable(methodName = "getTextViewSpacingMult", paramClasses = { TextView.class })
    @SuppressLint("NewApi")
    public static float getTextViewSpacingMult(TextView textView){
        float mult = 0;
        if (APIUtils.hasJellyBean()) {
            mult = textView.getLineSpacingMultiplier();
        } else {
            Object objMult = getField(TextView.class, textView, "mSpacingMult");
            // Converts through String so that any boxed number read from mSpacingMult becomes a
            // float; a missing field gives 0.
            mult = objMult == null ? 0 : Float.valueOf(String.valueOf(objMult)).floatValue();
        }

        return mult;
    }

    /**
     * Reads a declared, possibly private, field of cls from obj. Any reflection failure gives
     * null, which every caller above maps to 0.
     */
    private static Object getField(Class<?> cls, Object obj,String fieldName){
        Object result = null;
        try {
            Field field = cls.getDeclaredField(fieldName);
            if(!field.isAccessible()){
                field.setAccessible(true);
            }
            result = field.get(obj);
        } catch (Exception e) {
           if(DEBUG){
               e.printStackTrace();
           }
        }
        return result;
    }

    /**
     * 获取状态栏高度
     * @deprecated use {@link ScreenUtils#getStatusBarHeight} instead
     *
     */
    @PluginAccessable(methodName = "getStatusBarHeight", paramClasses = { Context.class })
    @Deprecated
    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight();
    }

    /**
     * 将字符串转换为long,如果异常返回0;
     * @param str
     * @return
     */
    @PluginAccessable(methodName = "parseLong", paramClasses = { String.class })
    public static long parseLong(String str) {
        // Null, empty or non-numeric text gives 0, so a stored 0 cannot be told apart from a
        // failure.
        long value = 0;
        try {
            value = Long.parseLong(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 立刻切到主线程执行runnable
     *
     * @param runnable
     */
    @PluginAccessable(methodName = "runOnUiThread", paramClasses = { Runnable.class })
    public static void runOnUiThread(final Runnable runnable) {
        // Runs synchronously when already on the main thread, so the runnable has finished before
        // this returns. Otherwise it is queued on the main handler.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            AppRuntime.getMainHandler().post(runnable);
        }
    }

    /**
     * 延迟切换在主线程执行runnable
     *
     * @param runnable
     * @param delay
     */
    @PluginAccessable(methodName = "runOnUiThread", paramClasses = { Runnable.class, long.class })
    public static void runOnUiThread(final Runnable runnable, long delay) {
        // A positive delay always posts, even from the main thread. Zero or a negative delay
        // behaves like the immediate variant.
        if (delay > 0) {
            AppRuntime.getMainHandler().postDelayed(runnable, delay);
        } else {
            runOnUiThread(runnable);
        }
    }

    /**
     * 收起通知栏
     *
     * @param context
     */
    @PluginAccessable(methodName = "collapseStatusBar", paramClasses = { Context.class })
    public static void collapseStatusBar(Context context) {
        // Looks up the status bar service by its raw name. It calls collapse when
        // APIUtils.hasJellyBeanMR1 is false and collapsePanels otherwise. Any failure is ignored,
        // including a missing service, method or permission.
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusBarManager = statusBarService.getClass();
            Method collapse = null;
            if (!APIUtils.hasJellyBeanMR1()) {
                collapse = statusBarManager.getMethod("collapse");
            } else {
                collapse = statusBarManager.getMethod("collapsePanels");
            }
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * [接电话]时不处理浏览器的点击事件</br>
     * <使用方法>:通过 {@link TelephonyManager#getCallState()}的</br>
     * CALL_STATE_RINGING = 1 : {响铃，一般为来电响铃}</br>
     * CALL_STATE_OFFHOOK = 2 : {接通后的状态}</br>
     * CALL_STATE_IDLE = 0 : {初始状态}</br>
     * 来判别
     * @param context
     * @return
     */
    @PluginAccessable(methodName = "isInCall", paramClasses = { Context.class })
    public static boolean isInCall(Context context) {
        // Both ringing and off-hook count as in a call; only the idle state gives false. A missing
        // telephony service also gives false.
        TelephonyManager tm = (TelephonyManager) AppRuntime.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return false;
        }
        int nCallState = tm.getCallState();
        if (DEBUG) {
            Log.d(TAG, "call state = " + nCallState);
        }
        return nCallState != TelephonyManager.CALL_STATE_IDLE;
    }

    @PluginAccessable(methodName = "isPre3GNetwork", paramClasses = { Context.class })
    public static boolean isPre3GNetwork(Context context) {
        // Wi-Fi never counts. On other networks, EDGE, GPRS, CDMA, iDEN and 1xRTT subtypes are
        // treated as pre-3G, and every other subtype, including unknown, is not.
        NetTypeUtils netTypeUtils = new NetTypeUtils(AppRuntime.getAppContext());
        String netType = netTypeUtils.getNetType();
        boolean isPre3GType = false;
        if (!NET_TYPE_WIFI.equalsIgnoreCase(netType)) {
            int subType = netTypeUtils.getSubType();
            switch (subType) {
                case (TelephonyManager.NETWORK_TYPE_EDGE):
                case (TelephonyManager.NETWORK_TYPE_GPRS):
                case (TelephonyManager.NETWORK_TYPE_CDMA):
                case (TelephonyManager.NETWORK_TYPE_IDEN):
                case (TelephonyManager.NETWORK_TYPE_1xRTT):
                    isPre3GType = true;
                    break;
            }
            if (DEBUG) {
                String subTypeName = netTypeUtils.getSubTypeName();
                Log.d(TAG, "subtype name:" + subTypeName + "  is 2G:" + isPre3GType);
            }
        }
        return isPre3GType;
    }

    @PluginAccessable(methodName = "getStatusHeight", paramClasses = { Activity.class })
    public static int getStatusHeight(Activity activity) {
        // Uses the top of the visible window frame. When that is 0, it falls back to the
        // framework's status_bar_height dimension found through reflection on
        // com.android.internal.R. Each reflection failure is printed and leaves 0.
        int statusHeight = 0;
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        if (visibleFrame.top == 0) {
            try {
                Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
                // The fields of the internal R$dimen class are static, so this instance only
                // serves as the argument to get.
                Object dimen = dimenClass.newInstance();
                int resId = Integer.parseInt(dimenClass.getField("status_bar_height")
                            .get(dimen).toString());
                statusHeight = activity.getResources().getDimensionPixelSize(resId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            statusHeight = visibleFrame.top;
        }
        return statusHeight;
    }

    /**
     * 将double转换成String,防止出现科学记数法，可以使用这个方法。
     *
     * @param value
     * @return
     */
    @PluginAccessable(methodName = "double2String", paramClasses = { double.class })
    public static String double2String(double value) {
        // Goes through Double.toString so the BigDecimal keeps the short decimal form of the
        // double rather than its exact binary value: 1.0E-5 becomes 0.000010. Very large values
        // can still print in E notation, for example 1.0E+10.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        return bd.toString();
    }

    /**
     * Adds a key-only UE statistic.
     *
     * @param key
     */
    @PluginAccessable(methodName = "addOnlyKeyUEStatisticCache", paramClasses = { String.class })
    public static void addOnlyKeyUEStatisticCache(String key) {
        StatisticsHelper.addOnlyKeyStatistic(AppRuntime.getAppContext(), key);
    }

    /**
     * Adds a UE statistic with a single value.
     *
     * @param key
     * @param value
     */
    @PluginAccessable(methodName = "addOnlyValueUEStatisticCache", paramClasses = { String.class, String.class })
    public static void addOnlyValueUEStatisticCache(String key, String value) {
        StatisticsHelper.addOnlyValueStatistic(AppRuntime.getAppContext(), key, value);
    }

    /**
     * Adds a UE statistic with a list of values.
     *
     * @param key
     * @param value
     */
	@PluginAccessable(methodName = "addValueListUEStatisticCache", paramClasses = { String.class, List.class })
	public static void addValueListUEStatisticCache(String key, List<String> value) {
		if (DEBUG) {
			Log.d(TAG, "addValueListUEStatisticCache(String, List<String>)");
			Log.d(TAG, "key:" + key);
			if (value != null) {
				for (String item : value) {
					Log.d(TAG, "value:" + item);
				}
			}
		}
		StatisticsHelper.addValueListStatistic(AppRuntime.getAppContext(), key, value);
	}

    /**
     * Adds a UE statistic keyed by pcode + code.
     *
     * @param pcode
     * @param code
     * @param params
     */
	@PluginAccessable(methodName = "addThirdPartyUserActionWithPCode", paramClasses = { String.class, String.class,
			List.class })
	public static void addThirdPartyUserActionWithPCode(String pcode, String code, List<String> params) {
		// Drops the event when either part is empty. Otherwise the key is pcode followed by code,
		// so pcode 01 and code 23 give 0123.
		if (TextUtils.isEmpty(pcode) || TextUtils.isEmpty(code))
			return;
		addValueListUEStatisticCache(pcode + code, params);
	}

    @PluginAccessable(methodName = "writeStatisticDataBeforeAppInBackground", paramClasses = {  })
    public static void writeStatisticDataBeforeAppInBackground() {
        StatisticsHelper.getInstance(AppRuntime.getAppContext()).writeStatisticDataBeforeAppInBackground();
    }

    /**
     * Defaults to keeping the file suffix.
     */
    @PluginAccessable(methodName = "getHashedString", paramClasses = { String.class })
    public static String getHashedString(String path) {
        return getHashedString(path, true);
    }

    /**
     * Hashes the UTF-8 bytes of path with MD5 and writes them as hex. When hasSuffix is set and
     * getSuffix finds one, a dot and the suffix are appended. A null path, or one ending in '/',
     * gives null.
     */
    @PluginAccessable(methodName = "getHashedString", paramClasses = { String.class, boolean.class })
    public static String getHashedString(String path, boolean hasSuffix) {
        String newPath = null;

        if (path != null && !path.endsWith("/")) {
            String suffix = null;
            if (hasSuffix) {
                suffix = getSuffix(path);
            }

            StringBuilder builder = null;
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                byte[] bytes = digest.digest(path.getBytes("UTF-8"));

                builder = new StringBuilder();
                for (int i = 0; i < bytes.length; i++) {
                    int offset = bytes[i];
                    builder.append(Integer.toHexString(0xFF & offset));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (builder != null && suffix != null) {
                newPath = builder.toString() + "." + suffix;
            } else if (builder != null) {
                newPath = builder.toString();
            }
        }

        return newPath;
    }

    /**
     * Text after the last '.', but only when that dot comes after the last '/'. /a/b.png gives
     * png, /a.b/c gives null, and b. gives an empty string.
     */
    private static String getSuffix(String path) {
        String suffix = null;
        int rightPosition = path.lastIndexOf(".");
        int leftPosition = path.lastIndexOf("/");
        if (rightPosition >= leftPosition && rightPosition != -1) {
            suffix = path.substring(rightPosition + 1);
        }
        return suffix;
    }

    /**
     * Deletes any existing target, copies the stream in 4096-byte chunks, then flushes, syncs the
     * file descriptor to storage and closes. Returns true when no IOException escaped; a failed
     * sync is printed but still counts as success. The input stream is left open for the caller.
     */
    @PluginAccessable(methodName = "copyToFile", paramClasses = { InputStream.class, File.class })
    public static boolean copyToFile(InputStream inputStream, File targetFile) {
        boolean result = false;

        try {
            if (targetFile.exists()) {
                targetFile.delete();
            }

            FileOutputStream out = new FileOutputStream(targetFile);

            try {
                byte[] buffer = new byte[4096];

                while (true) {
                    int count = inputStream.read(buffer);

                    if (count < 0) {
                        break;
                    }

                    out.write(buffer, 0, count);
                }
            } finally {
                // The finally block makes sure the output is flushed, synced and closed even when
                // a read or write fails.
                out.flush();

                try {
                    out.getFD().sync();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                out.close();
            }

            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Formats one stack frame as class.method line. Returns an empty string when the stack holds
     * no more than CALLER_INDEX frames.
     */
    public static String getCallerMethodName() {
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String callerName = "";
        if (elements != null && elements.length > CALLER_INDEX) {
            callerName = elements[CALLER_INDEX].getClassName() + "."
                    + elements[CALLER_INDEX].getMethodName() + " "
                    + elements[CALLER_INDEX].getLineNumber();
        }
        return callerName;
    }

    /**
     * 通过PackageName获取PluginInfo
     *
     * @param packageName
     * @return String json
     */
    @PluginAccessable(methodName = "getInstalledPluginInfo", paramClasses = { String.class })
    public static String getInstalledPluginInfo(String packageName) {
        // String form of getInstalledPluginInfoJSONObject, which always returns an object, so this
        // returns text, {} for an empty name.
        JSONObject jsonObject = getInstalledPluginInfoJSONObject(packageName);
        String jsonStr = jsonObject != null ? jsonObject.toString() : null;
        return jsonStr;
    }

    /**
     * Reports packageName and versionCode from PluginInstallManager. For a non-negative version it
     * adds isEnable true, plus versionName when the MAPackageManager entry has the same version
     * code. isEnable is left out, not set to false, for a negative version. An empty name gives
     * {}. A result might read {"packageName":"p","versionCode":3,"isEnable":true}.
     */
    public static JSONObject getInstalledPluginInfoJSONObject(String packageName) {
        JSONObject jsonObject = new JSONObject();

        if (!TextUtils.isEmpty (packageName)) {
            long version = PluginInstallManager.getInstance (AppRuntime.getAppContext()).getInstalledVersion(packageName);
            boolean isInstallBroken = PluginCache.getInstance(packageName).isInstallBroken(AppRuntime.getAppContext());
            // A broken install is reported as version -1, which also suppresses isEnable and
            // versionName.
            if (isInstallBroken) {
                version = -1L;
            }

            String versionName = null;
            boolean isEnable = false;
            if (version >= 0) {
                isEnable = true;

                MAPackageInfo packageInfo = MAPackageManager.getInstance (AppRuntime.getAppContext()).getPackageInfo(packageName);
                if (packageInfo != null && version == packageInfo.versionCode) {
                    versionName = packageInfo.versionName;
                }
            }

            try {
                jsonObject.put("packageName", packageName);
                jsonObject.put("versionCode", version);
                if (!TextUtils.isEmpty(versionName)) {
                    jsonObject.put("versionName", versionName);
                }
                if (isEnable) {
                    jsonObject.put("isEnable", isEnable);
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        return jsonObject;
    }

    @Deprecated
    @PluginAccessable(methodName = "getPluginpPackageInfo", paramClasses = { String.class })
    public static JSONObject getPluginpPackageInfo(String pluginName) {
        return getInstalledPluginInfoJSONObject(pluginName);
    }

    /**
     * Compares the first four bytes, as upper-case hex, with the ZIP local file header signature
     * 504B0304. A missing file gives false, and a null file throws NullPointerException.
     */
    public static boolean isZipFile(File file) {
        boolean result = false;
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                byte[] data = new byte[4];
                inputStream = new FileInputStream(file);
                // A single read may return fewer than four bytes; unread slots stay 0, so a
                // shorter file cannot match.
                inputStream.read(data);
                String header = toHexString(data, "", true);
                if ("504B0304".equalsIgnoreCase(header)) {
                    result = true;
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                closeSafely(inputStream);
            }
        }
        return result;
    }

    /**
     * 通过判断前4byte判断文件是否是gzip文件
     * @param path
     * @return boolean
     */
    public static boolean isGzipFile(String path) {
        // Same check as isZipFile, against 1F8B0800: the two gzip magic bytes followed by
        // compression method 8 and a flags byte of 0.
        boolean result = false;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                byte[] data = new byte[4];
                inputStream = new FileInputStream(file);
                inputStream.read(data);
                String header = toHexString(data, "", true);
                if ("1F8B0800".equalsIgnoreCase(header)) {
                    result = true;
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                closeSafely(inputStream);
            }
        }
        return result;
    }

    /**
     * Decompresses source into target, overwriting it. Returns false for a null source or any
     * error, leaving whatever part of target was written.
     */
    public static boolean unGzipFile(File source, File target) {
        boolean result = false;
        if (source != null) {
            FileInputStream inputStream = null;
            GZIPInputStream gzipInputStream = null;
            FileOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(source);
                gzipInputStream = new GZIPInputStream(inputStream);
                outputStream = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int length = -1;
                while ((length = gzipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
                result = true;
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                closeSafely(inputStream);
                closeSafely(outputStream);
                closeSafely(gzipInputStream);
            }
        }
        return result;
    }


    /**
     * Loads the image with BitmapHelper.loadBitmap only when a network is connected, and returns
     * it re-encoded as PNG bytes. An empty URL, no network, no bitmap or any exception gives null.
     */
    public static byte[] fetchIcon(String url) {
        byte[] data = null;
        if (!TextUtils.isEmpty(url)) {
            Bitmap bitmap = null;
            ByteArrayOutputStream baos = null;

            try {
                Context context = AppRuntime.getAppContext();
                boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);

                if (isNetworkConnected) {
                    long startTime = 0;
                    long endTime = 0;
                    if (DEBUG) {
                        startTime = System.currentTimeMillis();
                    }

                    bitmap = BitmapHelper.loadBitmap(context, 1, url);
                    if (null != bitmap) {
                        baos = new ByteArrayOutputStream();
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            data = baos.toByteArray();
                        } finally {
                            closeSafely(baos);
                        }
                    }

                    if (DEBUG) {
                        endTime = System.currentTimeMillis();
                    }

                    if (DEBUG) {
                        long totalTime = endTime - startTime;
                        Log.i(TAG, "load image from network, " + "url = " + url + "   time = " + totalTime
                                + " ms");
                    }
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.i(TAG, "load image from network, exception = " + e.getMessage());
                }
            }
        }

        return data;
    }

    /**
     * 设置插件Hook Host退出流程 通知插件主进程退出
     *
     * @param callerId
     */
    @PluginAccessable(methodName = "needInvokeOnHostExit", paramClasses = { String.class })
    public static void needInvokeOnHostExit(String callerId) {
        PluginHostExitNotifier.getInstance(AppRuntime.getAppContext()).registerCaller(callerId);
    }

    @PluginAccessable(methodName = "getTn", paramClasses = {  })
    public static String getTn() {
        return "baidu_official";
    }

    @PluginAccessable(methodName = "invokeXSearchContainer", paramClasses = { Context.class, String.class, String.class,
            Bundle.class })
    public static void invokeXSearchContainer(Context context, String caid, String path, Bundle bundle) {
        invokeXSearchContainer(context, null, caid, path, bundle);
    }

    @PluginAccessable(methodName = "invokeXSearchContainer", paramClasses = { Context.class, String.class, String.class,
            String.class, Bundle.class })
    public static void invokeXSearchContainer(Context context, String sceneId, String caid, String data, Bundle bundle) {
        // caid is not passed on: only sceneId, data and bundle reach XSearchUtils, so the
        // four-argument overload ends up with a null scene id.
        XSearchUtils.invokeXSearchContainer(context, sceneId, data, bundle);
    }

    @PluginAccessable(methodName = "startPlayVideo", paramClasses = { Context.class, String.class, String.class })
    public static void startPlayVideo(Context context, String videoUrl, String referUrl) {
        // Uses videoUrl as both source and destination, or referUrl when videoUrl is null, and
        // hands the intent to VideoPlayUtil.playFromIntent with the argument 1.
        Intent intent = new Intent();
        intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.src_url_name", (videoUrl != null) ? videoUrl : referUrl);
        intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.dest_url_name", (videoUrl != null) ? videoUrl : referUrl);
        intent.putExtra("com.baidu.searchbox.video.VideoPlayerActivity.video_type", 101);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        VideoPlayUtil.playFromIntent(context, intent, 1);

    }

    @PluginAccessable(methodName = "processUrl", paramClasses = { Context.class, String.class })
    public static String processUrl(Context context, String url) {
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processUrl(url);
        return url;
    }

    @PluginAccessable(methodName = "processWebSearchUrl", paramClasses = { String.class, boolean.class })
    public static String processWebSearchUrl(String url, boolean fromPCSearch) {
        url = UrlProcessor.getInstance(AppRuntime.getAppContext()).processWebSearchUrl(url, fromPCSearch);
        return url;
    }

    /**
     * Gives BaseWebView.handleSpecialScheme the first chance. If it declines, or reports that the
     * activity could not start, the text goes through the scan-result chain in handleResultText.
     */
    @PluginAccessable(methodName = "handleSpecialScheme", paramClasses = { Context.class, String.class })
    public static boolean handleSpecialScheme(Context context, String text) {
        boolean isHandled = false;
        try {
            isHandled = BaseWebView.handleSpecialScheme(context, text);
            if (isHandled) {
                return true;
            }
        } catch (BaseWebView.ActivityNotStartedException e) {
            e.printStackTrace();
        }
        return handleResultText(context, text);
    }

    /**
     * Offers scanned text to handlers in a fixed order and stops at the first that accepts it. The
     * order is QR login, account QR codes, the wallet path for a from extra of 9, wallet QR
     * results, group QR codes, then two SchemeUtility scheme checks. After those come manual
     * appeal, any URL opened in MainActivity, the fixed bug-report text, and in debug builds
     * scheme URIs and JSON commands. The context must be an Activity or an MAActivity with an
     * attached activity.
     */
    private static boolean handleResultText(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return false;
        }
        Activity activity = null;
        if (context instanceof MAActivity) {
            activity = ((MAActivity) context).getActivity();
        } else if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            return false;
        }
        if (activity == null) {
            return false;
        }
        Intent myIntent = activity.getIntent();
        if(DEBUG) {
            Log.d(TAG, activity + ".getIntent() = " + myIntent.toUri(0));
        }
        String from = myIntent.getStringExtra("from");
        boolean handled = false;

        if (PassSapiHelper.handleQrLoginScheme(text, activity, from)) { // 扫码登录二维码
            activityFinish(context);
            return true;
        } else {
            handled = AccountUserInfoManager.handleQrcodeUrl(text, activity);
            if (handled) { //自定义账户二维码
                activityFinish(context);
                return handled;
            }
        }
        handled = false;
        // When the launching intent's from extra is 9, any URL is opened in the wallet browser
        // through the whitelist URL with url and ua parameters, and the activity is not finished.
        if ("9".equals(from) && isUrl(text)) {
            handled = true;
        }
        if (handled && activity != null) {
            String url = Utility.addParam(com.baidu.searchbox.config.SearchBoxConfig.getWalletWhiteListUrl(),
                    "url", URLEncoder.encode(text));
            String walletUa = BaiduWalletPluginManagerProxy.getInstance().getWalletUA(AppRuntime.getAppContext(),
                    WalletManager.getInstance(context).getWalletVersionCode());
            url = Utility.addParam(url, "ua", walletUa);
            WalletBrowserActivity.start(AppRuntime.getAppContext(), url, "3345414", false);
            return handled;
        }

        handled = WalletManager.getInstance(activity.getApplicationContext())
                .handleQrResult(activity.getApplicationContext(), text);
        if (handled) { // 如果是钱包的二维码
            if (activity != null) {
                activityFinish(context);
            }
            // command 加入钱包二维码通计
            WalletCommandHandler.recordQrResult(activity.getApplicationContext(), 128L, text);
            // 重新下拉钱包二维码列表
            WalletQrListGrabber grabber = new WalletQrListGrabber(activity);
            grabber.fetchQrList();
            return handled;
        }
        handled = GroupInfoManager.handleGroupQrUrl(text, activity);
        if(handled) { //群二维接口
            if (activity != null) {
                activityFinish(context);
            }
            return handled;
        }
        if (SchemeUtility.handleUrlForScheme(activity, text, "qr_code_scan")) {
            if (activity != null) {
                activityFinish(context);
            }
            return true;
        }
        if (SchemeUtility.handleUrlForBainuoScheme(activity, text)) {
            if (activity != null) {
                activityFinish(context);
            }
            return true;
        }
        if (PassSapiHelper.handleArtificialAppeal(text, activity)) {//人工申述
            activityFinish(context);
            return true;
        } else {
            // Remaining URLs open in MainActivity with the VIEW action, after addSchemeIfNeed. A
            // debug switch can send them to LightSearchActivity instead.
            handled = isUrl(text);
            if (handled && activity != null) {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.setAction("com.baidu.searchbox.action.VIEW");
                intent.setData(Uri.parse(addSchemeIfNeed(text)));
                if(DEBUG && DebugFeaturesLayout.isLightSearchBrowserEnabled()) {
                    intent.setClass(activity, LightSearchActivity.class);
                }
                activity.startActivity(intent);
                return handled;
            }
        }
        if (TextUtils.equals(text,"bdbox://bug")){
            activity.startActivity(new Intent(activity, OnekeyUploadActivity.class));
            activityFinish(context);
            return true;
        }
        // Only debug builds accept raw scheme URIs and command JSON from a scan.
        if (DEBUG) {
            handled = SchemeUris.isSchemeUriString(text);
            if (handled) {
                // share consistent scheme handler code
                SchemeInvoker.invokeScheme(context, Uri.parse(text), "inside");
                return handled;
            } else if (isCommandAvaliable(context, text)) {
                invokeCommand(activity, text);
                return true;
            }
        }

        return false;
    }

    /**
     * MainActivity and contexts that are not activities are never finished. An MAActivity is
     * finished through its own finish method first.
     */
    private static void activityFinish(Context context) {
        if (context == null)
            return;
        if (context instanceof MAActivity) {
            ((MAActivity) context).finish();
        } else if (context instanceof MainActivity || !(context instanceof Activity))
            return;
        ((Activity) context).finish();
    }

    /**
     * Acts only when AutoRefreshDbHelper allows it. It then stops the download service, cancels
     * all of this app's notifications, finishes the activity stack and kills the current process.
     * Nothing after killProcess runs.
     */
    public static void closeApplication(Context context) {
        if (AutoRefreshDbHelper.getInstance(context).canCloseApplication()) {
            // stop the download service
            context.stopService(new Intent(context, DownloadService.class));
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancelAll();
            // finish all activities in stack
            BaseActivity.clearTask();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
    /**
     * Easy way to invoke Hybird handle
     * @param context
     * @param text
     */
    @PluginAccessable(methodName = "handleLightAppResultText", paramClasses = {  Context.class,String.class,boolean.class})
    public static void handleLightAppResultText(Context context,String text,boolean useHybirdKernel) {
        WebappContainerManager.getInstance().handleResult(6,text,useHybirdKernel);
    }

    /**
     * Copies each named top-level key of a JSON object into a string map and sends it through
     * StatisticsManager. Nested values become their JSON text, and empty values become "". Returns
     * true only when at least one entry was sent; invalid JSON gives false.
     */
    @PluginAccessable(methodName = "sendGMVLog", paramClasses = { String.class })
    public static boolean sendGMVLog(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            JSONArray names = jsonObject.names();
            Map<String, String> map = new HashMap<String, String>();
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                if (!TextUtils.isEmpty(key)) {
                    String value = jsonObject.getString(key);
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    map.put(key, value);
                }
            }
            if (map.size() > 0) {
                StatisticsManager.getInstance().sendLog(map);
                return true;
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Null when no account is logged in; otherwise the uid stored in the account session.
     */
    public static String getAccountUid(Context context) {
        BoxAccountManager manager = AccountManager2.getBoxAccountManager(context);

        String uid = null;
        if (manager.isLogin()) {
            uid = manager.getSession("BoxAccount_uid");
            if (DEBUG) {
                Log.i(TAG, "getAccountUid login uid:" + uid);
            }
        }
        return uid;
    }

    /**
     * 不要频繁调用此方法
     * @return 手机的IMEI信息（如果没有获取到返回NULL）
     */
    @PluginAccessable(methodName = "getIMEI", paramClasses = {  })
    public static String getIMEI() {
        // Any exception, such as a SecurityException when the phone permission is missing, gives
        // null.
        Context context = AppRuntime.getAppContext();
        String imeiStr = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imeiStr = telephonyManager.getDeviceId();
        } catch (Exception e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        return imeiStr;
    }

    /**
     * Copies each top-level key with its value as text, with nested objects and arrays as their
     * JSON strings. Invalid JSON gives null rather than an empty map.
     */
    public static HashMap<String, String> jsonStrToHashMap(String jsonStr) {
        HashMap<String, String> jsonMap = null;
        try {
            JSONObject jsonobject = new JSONObject(jsonStr);
            jsonMap = new HashMap<String, String>();
            Iterator<String> iterator = jsonobject.keys();
            String key;
            String value;
            while (iterator.hasNext()) {
                key = String.valueOf(iterator.next());
                value = jsonobject.get(key).toString();
                jsonMap.put(key, value);
            }
        } catch (JSONException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
            jsonMap = null;
        }
        return jsonMap;
    }


    /**
     * Checks whether the running package, as named by AppRuntime.getPkgName, holds permName.
     */
    public static boolean checkPermission(String permName) {
        PackageManager pm = AppRuntime.getAppContext().getPackageManager();
        boolean granted = pm.checkPermission(permName, AppRuntime.getPkgName()) == PackageManager.PERMISSION_GRANTED;
        return granted;
    }

    /**
     * Resolves hostName through InetAddress, which can block on a DNS lookup. Empty input or an
     * unknown host gives null.
     */
    public static String getDnsIp(String hostName) {
        String inetAddress = null;
        if (!TextUtils.isEmpty(hostName)) {
            try {
                // 可能返回ip,也可能返回：hostname/ip
                inetAddress = InetAddress.getByName(hostName).getHostAddress();
                if (DEBUG) {
                    Log.d(TAG, "dns ip = " + inetAddress);
                }
            } catch (UnknownHostException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return inetAddress;
    }

    /**
     * 通过TextView获取，该view的宽度，测量（会引起阻塞）
     *
     * @param tv
     * @return int
     * @deprecated use {@link ScreenUtils#getTextViewWidth} instead
     */
    @Deprecated
    public static int getTextViewWidth(TextView tv) {
        return ScreenUtils.getTextViewWidth(tv);
    }

    /**
     * 通过TextView获取，该view的高度，测量（会引起阻塞）
     *
     * @param tv
     * @return int
     * @deprecated use {@link ScreenUtils#getTextViewHeight} instead
     */
    @Deprecated
    public static int getTextViewHeight(TextView tv) {
        return ScreenUtils.getTextViewHeight(tv);
    }

    /**
     * 获得合适的缩放比例
     *
     * @param width
     * @param height
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        // Raw height and width of image
        int inSampleSize = 1;
        // Example: 4000x3000 with a 500x500 request has halves of 2000 and 1500. The sample
        // doubles to 2 and then 4, and stops because 2000/4 is not above 500, giving 4 and a
        // 1000x750 decode. An image already within the request keeps 1.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * 返回合适的压缩后的bitmap
     *
     * @param bitmapData
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static Bitmap decodeSimpleSizeBitmap(byte[] bitmapData,
                                                int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels. A null array
        // throws NullPointerException here.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes for real at the chosen sample size. Data that cannot be decoded
        // gives null.
        return BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
    }

     /**
      * 获得字符串的标准长度
      *
      * @param str
      *            字符串
      * @param wordsLength
      *            标准长度
      * @return 获得字符串的标准长度
      */
     public static int getCharPosWithWordsLength(String str, int wordsLength) {
         // Weighs ASCII characters with codes 1 to 126 as half and all others as one, and returns
         // how many leading characters fit within wordsLength. For two ASCII letters followed by
         // two non-ASCII characters and wordsLength 2, the running widths are 0.5, 1, 2 and then
         // 3, which exceeds 2, so 3 is returned. When wordsLength is at least the character count
         // the whole length is returned; empty text or 0 gives 0.
         int pos = 0;

         if (TextUtils.isEmpty(str)) {
             return pos;
         }

         if (wordsLength == 0) {
             return pos;
         }

         if (wordsLength >= str.length()) {
             pos = str.length();
             return pos;
         }

         // Calculate char adds.
         float charAdd= 0;
         int index = 0;
         char[] charStr = str.toCharArray();
         for (int i = 0; i < charStr.length; i++) {
             char thisWord = charStr[i];
             if ((thisWord > 0) && (thisWord < 127)) {
                 charAdd += 0.5;
             } else {
                 charAdd++;
             }

             if (charAdd > wordsLength) {
                 break;
             }
             index++;
         }

         pos = index;
         return pos;
     }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. A null view, a zero size, an
     * OutOfMemoryError or any other failure gives null. The caller owns the returned bitmap.
     */
    public static Bitmap captureViewSnapshot(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }

        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            int savedId = canvas.save();
            view.draw(canvas);
            canvas.restoreToCount(savedId);
            return bitmap;
        } catch (OutOfMemoryError ex) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    @PluginAccessable(methodName = "setCookieManualNoBdussOperate", paramClasses = { String.class, String.class, boolean.class,
            String.class })
    public static void setCookieManualNoBdussOperate(String key, String value, boolean isSecure,
            String urlHost) {
        CookieUtils.setCookieManualNoBdussOperate(key, value, isSecure, urlHost);
    }

    /**
     * Starts a simple search with the given value from the app_touch_box source, then logs event
     * 19 through UbcStatistics with the package name. Both arguments must be non-empty, or nothing
     * happens.
     */
    @PluginAccessable(methodName = "launchSimpleSearch", paramClasses = { String.class, String.class })
    public static void launchSimpleSearch(String autoExeValue,String packageName) {
        if (TextUtils.isEmpty(autoExeValue) || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Launch a simple search activity.
        SearchManager.startSimpleSearch(AppRuntime.getAppContext(), autoExeValue, "app_touch_box");

        // for ubc : 19
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("packageName", packageName);
        } catch (JSONException e) {
            if (DEBUG)  e.printStackTrace();
        }
        UbcStatistics.onEvent("19", jsonObject.toString());
    }


    /**
     * Accepts only the two QR and barcode type strings. Anything else reports failure to the
     * listener at once and starts nothing. The listener is registered with BarcodePluginManager
     * before PluginBarcodeActivity is started.
     */
    @PluginAccessable(methodName = "startQRCodeInPlugin", paramClasses = { String.class,
            BarcodePluginManager.ResultListener.class })
    public static void startQRCodeInPlugin(String qrType, BarcodePluginManager.ResultListener listener) {
        if (!"lightapp.device.QR_TYPE.QRCODE".equals(qrType) && !"lightapp.device.QR_TYPE.BARCODE".equals(qrType)) {
            if (null != listener) {
                listener.onResult(false, "Error qrcode type: " + qrType);
            }
            return;
        }
        if (null != listener) {
            BarcodePluginManager.getInstance().addListener(listener);
        }
        Intent intent = new Intent(AppRuntime.getAppContext(), PluginBarcodeActivity.class);
        intent.putExtra("qr_type", qrType);
        startActivitySafely(AppRuntime.getAppContext(), intent);
    }

    /**
     * PackageInfo of the running app with the given PackageManager flags, or null when the lookup
     * fails.
     */
    @PluginAccessable(methodName = "getHostPackageInfo", paramClasses = { int.class })
    public static PackageInfo getHostPackageInfo(int flags) {
        PackageManager pm = AppRuntime.getAppContext().getPackageManager();
        if (pm != null) {
            try {
                return pm.getPackageInfo(AppRuntime.getAppContext().getPackageName(), flags);
            } catch (PackageManager.NameNotFoundException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 搜索反馈插件入口
     *
     * @param source
     */
    @PluginAccessable(methodName = "startFeedback", paramClasses = { String.class })
    public static void startFeedback(String source) {
        FeedbackPlugin.openFeedback(source, null);
    }

    /**
     * 获取同方向渐变颜色值
     *
     * @param start
     *            开始值
     * @param end
     *            结束值
     * @param i
     *            当前值
     * @param total
     *            总值v
     * @return int
     */
    public static int getLinearGradientResult(int start, int end, int i, int total) {
        // Linear step between start and end: start 0, end 100, total 10 and i 3 give 30. total
        // must not be 0, or the division throws ArithmeticException.
        int gradient = (end - start) / total * i + start;
        return gradient;
    }

    /**
     * Builds a one-pair JSON object. A null value leaves the object empty, since JSONObject.put
     * with null removes the key.
     */
    public static String generateJsonString(String key, Object value) {
        JSONObject json = new JSONObject();
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }
    /**
     * 是否周更版本
     */
    public static boolean isWeekly() {
        // Build flavours are recognised only by the running package name.
        return TextUtils.equals(AppRuntime.getPkgName(), WEEKLY_PACKAGE_NAME);
    }

    /**
     * 是否日更版本
     */
    public static boolean isDaily() {
        // Always false: no daily package name is checked.
        return false;
    }

    /**
     * 是否 Preview 版本
     */
    public static boolean isPreview() {
        return TextUtils.equals(AppRuntime.getPkgName(), PREVIEW_PACKAGE_NAME);
    }

    /**
     *
     * 是否含有特殊large版本，包括周更，日更和预览
     *
     */
    public static boolean isSpecialVersion() {
        return isWeekly() || isDaily() || isPreview();
    }

    //显示版本名
    public static String readFourDotVersionName() {
        // Reads the versionName entry from the manifest meta-data, not PackageInfo.versionName. An
        // absent entry gives null; a missing meta-data bundle or a failed lookup gives an empty
        // string.
        String versionName = "";
        Context context = AppRuntime.getAppContext();
        ApplicationInfo ai = null;
        try {
            ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null) {
                Bundle bundle = ai.metaData;
                if (bundle != null) {
                    String val= bundle.getString("versionName");
                    versionName = val;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    //branchName
    public static String readBranchName(){
        String branchName = "unknown";
        return branchName;
    }

    //versionName
    public static String readVersionName(){
        // Uncached, unlike getVersionName; a failed lookup gives an empty string.
        String versionName = "";
        Context context = AppRuntime.getAppContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //versionCode
    public static String readVersionCode(){
        String versionCode = "";
        Context context = AppRuntime.getAppContext();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            int code = packageInfo.versionCode;
            versionCode = code + "";
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * toggle true requests SHOW_FORCED and false passes 0. HIDE_NOT_ALWAYS lets the toggle hide
     * the keyboard unless it was forced open.
     */
    public static void forceToggleSoftInput(Context context,boolean toggle){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            inputMethodManager.toggleSoftInput(toggle ? InputMethodManager.SHOW_FORCED : 0,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void forceHiddenSoftInput(Context context,IBinder iBinder){
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputMethodManager != null){
            try{
                inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
            }
            catch(Exception e){
                if(DEBUG){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * js 调用 java
     *
     * @param uniqueAction
     * @param jsoncallback
     * @param sailorWebView
     */
    public static void loadJavaScript(String uniqueAction, String jsoncallback,
                                      BdSailorWebView sailorWebView) {
        // Does nothing for a null or destroyed view or an empty action. A bare function name
        // becomes a call with jsoncallback as a single JSON-quoted string argument: cb with the
        // text {"a":1} becomes javascript:cb("{\"a\":1}"). Text that already starts with
        // javascript: is sent as it is.
        if(sailorWebView == null || TextUtils.isEmpty(uniqueAction) || sailorWebView.isDestroyed()){
            return;
        }
        if(!uniqueAction.startsWith("javascript:")) {
            uniqueAction = "javascript:" + uniqueAction + "(" + JSONObject.quote(jsoncallback) + ")";
        }
        if(com.baidu.searchbox.home.feed.DebugFlags.DEBUG)android.util.Log.d("Utility", "call javasript:" +uniqueAction);
        // Uses loadUrl when BdZeusUtil reports its webkit loaded, or below API 19. Otherwise it
        // calls evaluateJavascript on the underlying system WebView, a method available from API
        // 19.
        if(BdZeusUtil.isWebkitLoaded() || Build.VERSION.SDK_INT<19) {
            sailorWebView.loadUrl(uniqueAction);
        } else {
            WebView webView = (WebView) sailorWebView.getCurrentWebView().getWebView();
            if(webView != null){
                webView.evaluateJavascript(uniqueAction, null);
            }
        }
    }


    /**
     * 统一的 端上 action 处理
     *
     * @param context
     * @param actionData 数据
     * @return
     */
    public static boolean invokeAction(Context context, String actionData) {
        // action type:1 - invoke command
        //{"type":"1","data":"command://search?query=a\u4f60\u597d"}
        boolean invokeSuccess = false;
        // Runs an action object: type 1 invokes its data as a command when CommandParser accepts
        // it, and any other type shows the not-found toast. An object without a type does nothing.
        // Unparseable input is recorded as statistic 018503 with the raw text. Returns true only
        // when the command ran successfully.
        if (!TextUtils.isEmpty(actionData)) {
            try {
                JSONObject json = new JSONObject(actionData);
                if (json != null && json.has(ACTION_TYPE_COMMAND)) {
                    String actionType = json.optString(ACTION_TYPE_COMMAND);
                    if (TextUtils.equals(actionType, ACTION_TYPE_VALUE)) {
                        String commandStr = json.optString(ACTION_DATA_COMMAND);
                        if (!TextUtils.isEmpty(commandStr)
                                && isCommandAvaliable(context, commandStr)) {
                            invokeSuccess = invokeCommand(context, commandStr);
                        }
                    } else {
                        if (AppRuntime.DEBUG) {
                            Log.i(TAG, "action type not equal to 1");
                        }
                        Toast.makeText(AppRuntime.getAppContext(), R.string.activity_not_found,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (JSONException e) {
                StatisticsHelper.addOnlyValueStatistic(AppRuntime.getAppContext(), "018503", actionData);
                e.printStackTrace();
            }
        }
        return invokeSuccess;
    }
    /**
     * check app in foreground
     * @return
     */
    @PluginAccessable(methodName = "isAppInForeground", paramClasses = {})
    public static boolean isAppInForeground() {
        boolean isAppInForeground = BaseActivity.isAppInForeground();
        if (DEBUG) {
            Log.e(TAG, "Searchbox foreground status = " + isAppInForeground);
        }
        return isAppInForeground;
    }

    /**
     * 将gps定位信息封装为json
     *
     * @param loc
     * @return
     */
    public static JSONObject getCardLocationJson(
            SearchBoxLocationManager.LocationInfo loc, boolean isPushCardNeedDebugInfo) {
        // for test   运行时设置location
        if (AppRuntime.GLOBAL_DEBUG && isPushCardNeedDebugInfo) {
            // In global debug builds with the flag set, the caller's location object is
            // overwritten in place with fixed test values before being serialised.
            loc.addressStr = "韩国济州特别自治道济州";
            loc.province = "济州特别自治道";
            loc.city = "济州";
            loc.cityCode = "110145";
            loc.coorType = "bd09";
            loc.country = "韩国";
            loc.countryCode = "110000";
            loc.longitude =  14080805.095242;
            loc.latitude = 3936696.438818;
            loc.radius = 341;
        }

        // Copies the location fields into short JSON keys such as addr, city and prov. If any put
        // fails, the partly filled object is replaced by an empty one.
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("addr", loc.addressStr);
            json.put("city", loc.city);
            json.put("city_code", loc.cityCode);
            json.put("coun", loc.country);
            json.put("coun_code", loc.countryCode);
            json.put("dist", loc.district);
            json.put("prov", loc.province);
            json.put("str", loc.street);
            json.put("str_num", loc.streetNo);
            json.put("longitude", loc.longitude);
            json.put("latitude", loc.latitude);
            json.put("radius", loc.radius);
            json.put("coor_type", loc.coorType);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        return json;
    }

    /**
     * Wraps the speech listener in ThirdPartSearchCallback and starts a third-party-entry voice
     * search with appkey.
     */
    @PluginAccessable(methodName = "startVoice", paramClasses = { Context.class, String.class,
            SpeechSdkManager.SpeechResultListener.class })
    public static void startVoice(Context context, String appkey, final SpeechSdkManager.SpeechResultListener callback) {
        VoiceSearchManager.getInstance().startThirdEntryVoiceSearch(context,
                appkey, new ThirdPartSearchCallback(callback));
    }

    /**
     * 针对于Nougat做的FileUriExposedException的兼容
     * @param context
     * @param file
     * @param intent
     */
    @PluginAccessable(methodName = "processFileUriIntent", paramClasses = { Context.class, File.class, Intent.class })
    public static void processFileUriIntent(Context context, File file, Intent intent) {
        // On platforms where APIUtils.hasNougat holds, the intent's data is replaced by a
        // FileProvider content URI under the authority package name + .fileprovider, keeping the
        // intent's type. Every activity that resolves the intent is then granted read permission
        // on it. On older platforms the intent is left untouched.
        if (APIUtils.hasNougat()) {
            Uri fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.setDataAndType(fileUri, intent.getType());
            // Queried after setDataAndType, so matching uses the new content URI and type.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (resInfoList != null) {
                for (ResolveInfo resolveInfo : resInfoList) {
                    // Entries without activity info or a package name cannot be granted and are
                    // skipped.
                    if (resolveInfo.activityInfo == null || resolveInfo.activityInfo.packageName == null) {
                        continue;
                    }
                    context.grantUriPermission(resolveInfo.activityInfo.packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
        }
    }

    /**
     * 针对于Nougat做的FileUriExposedException的兼容
     * @param file
     * @param intent
     */
    @PluginAccessable(methodName = "processFileUriIntent", paramClasses = { File.class, Intent.class })
    public static void processFileUriIntent(File file, Intent intent) {
        processFileUriIntent(AppContextHolder.getAppContext(), file, intent);
    }

    /**
     * 判断是否是夜间模式
     */
    @PluginAccessable(methodName = "isNightMode", paramClasses = {   })
    public static boolean isNightMode() {
        return WebkitKernelPlugin.isNightMode(AppRuntime.getAppContext());
    }

    /**
     * 判断是否显示图片
     */
    @PluginAccessable(methodName = "isPictureMode", paramClasses = {   })
    public static boolean isPictureMode() {
        // False whenever the webkit kernel plugin is unavailable; otherwise the inverse of its
        // no-image setting.
        if(WebkitKernelPlugin.getInstance(AppRuntime.getAppContext()).isAvailable()) {
            return !WebkitKernelPlugin.isNoImageMode(AppRuntime.getAppContext());
        }
        return false;
    }

    /**
     *  当前界面分辨率是否放大
     */
    public static boolean isDensityTooLarge(Activity context){
        // On hasNougat platforms, outside multi-window mode, compares the current density with the
        // initial one. An initial 480 dpi means a scale of 3.0, so a current density of 3.5
        // returns true. An unknown initial density gives false.
        boolean returnValue = false;

        if (APIUtils.hasNougat()) {
            int screenOriginDensityDip = getScreenOriginDensityDip();
            // isInMultiWindowMode exists from the same API level that the hasNougat check guards.
            if (screenOriginDensityDip > 0 && !context.isInMultiWindowMode()) {
                DisplayMetrics dm = new DisplayMetrics();
                context.getWindowManager().getDefaultDisplay().getMetrics(dm);


                if (dm.density > screenOriginDensityDip / 160.0f) {
                    returnValue = true;
                }
            }
        }

        return returnValue;
    }

    /**
     *  获取初始启动对应的 dpi
     */
    public static int getScreenOriginDensityDip(){
        // Reads IWindowManager.getInitialDisplayDensity for display 0 through
        // WindowManagerGlobal's hidden static accessor, and caches a positive result. A failure
        // returns 0 and is tried again on the next call.
        int dpi = 0;
        if (originDensityDip > 0) {
            return originDensityDip;
        }

        try {

            Object wmService = new Object();
            Method getWM = Class.forName("android.view.WindowManagerGlobal").getMethod("getWindowManagerService");
            // getWindowManagerService is static, so the placeholder Object passed as receiver is
            // ignored and replaced by the real service.
            wmService = getWM.invoke(wmService);
            Method getIDD = Class.forName("android.view.IWindowManager").getMethod("getInitialDisplayDensity", int.class);
            dpi = (int)getIDD.invoke(wmService,0);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        originDensityDip = dpi;
        return dpi;
    }

    /**
     * 获取当前屏幕方向
     * @return
     */
    @PluginAccessable(methodName = "getHostOrientation", paramClasses = { })
    public static int getHostOrientation() {
        return AppContextHolder.getAppContext().getResources().getConfiguration().orientation;
    }

    /**
     * Folder for a plugin package inside the app-private megapp directory. getDir creates that
     * directory, but not the package folder within it.
     */
    public static File getPluginHome(String packageName) {
        Context context = AppContextHolder.getAppContext();
        return new File(context.getDir("megapp", Context.MODE_PRIVATE), packageName);
    }

    /**
     * Post an ubc statistics event.
     * @param eventId
     * @param param
     */
    @PluginAccessable(methodName = "onEvent", paramClasses = { String.class, String.class })
    public static void onEvent(String eventId, String param) {
        // Posts the event to UbcStatistics unchanged.
        UbcStatistics.onEvent(eventId, param);
    }

    @PluginAccessable(methodName = "onEvent", paramClasses = { String.class, Map.class })
    public static void onEvent(String eventId, Map<String, String> params) {
        UbcStatistics.onEvent(eventId, params);
    }

    /**
     * Rethrows a checked exception without declaring it, so callers receive the original exception.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is inferred as RuntimeException at each call site, so the unchecked cast lets the
        // original checked exception be thrown unchanged. The RuntimeException return type only
        // lets callers write throw sneakyThrow(e), so the compiler sees that branch end.
        throw (T) throwable;
    }
}
