/*
 * Routes in-app links to plugins, the host or a light browser. Most entry points make a host call
 * through PluginInvoker.invokeHost and hand the reply to a small callback that picks the next
 * step, so a route runs as a chain. For example, openHybrid reports a stat and asks for the main
 * plugin's info; PluginInstalledCallback then calls openWithCity (city first, then
 * StartPageCallback and StartPageResultCallback) or falls back to an H5 page. The AppUtils channel
 * fields are written by syncChannelInfo and read by openWithCity.
 */
package com.baidu.bainuosdk.local.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.DisplayConfig;
import com.baidu.bainuosdk.local.app.BaseRequest;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginRouter {

    public static void openInLightBrowser(Context context, String url) {
        // appId stays empty if parsing throws, for example on a null url, but becomes null when
        // the address has no appid parameter.
        String appId = "";
        try {
            Uri uri = Uri.parse(url);
            appId = uri.getQueryParameter("appid");
        } catch (Exception e) {
        }
        Logger.info("aa", "appId=" + appId);
        try {
            // The types line up one-to-one with the argument array below: context, url, false,
            // appId.
            final Class<?>[] paramsTypes = new Class<?>[] { Context.class, String.class, boolean.class, String.class };
            com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "loadUrlWithLightBrowser",
                    paramsTypes, new Object[] { context, url, false, appId }, BaseRequest.ApiConfig.packageName,
                    new NoOpHostCallback());
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    static public void invokeCommand(Context context, String runCmdJson, String packageName) {
        try {
            com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "invokeCommand",
                    new Class<?>[] { Context.class, String.class }, new Object[] { context, runCmdJson }, packageName,
                    new NoOpHostResultCallback());
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Runs a command in the main plugin package with the app package named as the caller; the
     * callback receives the status and the text reply.
     */
    static public void invokeMainPlugin(Context mContext, String command, String param, InvokeCallback callback) {
        PluginInvoker.invokePlugin(mContext, DisplayConfig.pluginPackage, command, DisplayConfig.appPackage, param, callback, null);
    }

    /**
     * When fast is false, the main plugin package goes to openHybrid, the app package to
     * invokeSecondaryPlugin (which checks its version first), and any other package straight to
     * invokeWithUrl. When fast is true, routeSchema skips that version check, so the app package
     * also goes straight to invokeWithUrl.
     */
    public static void invokeSchema(Context context, boolean fast, String schema, String packageName,
            final String filter) {
        Logger.debug("test", "invokePlugin schema: " + schema);
        if (!fast) {
            if (packageName.equals(DisplayConfig.pluginPackage)) {
                openHybrid(context, Uri.parse(schema), filter);
            } else {
                if (packageName.equals(DisplayConfig.appPackage)) {
                    invokeSecondaryPlugin(context, schema, packageName, filter);
                } else {
                    invokeWithUrl(context, packageName, schema, filter);
                }
            }
        } else {
            routeSchema(context, packageName, schema, filter);
        }
    }

    public static void routeSchema(Context context, final String packageName, final String schema, final String filter) {
        if (packageName.equals(DisplayConfig.pluginPackage)) {
            openHybrid(context, Uri.parse(schema), filter);
        } else {
            invokeWithUrl(context, packageName, schema, filter);
        }
    }

    /**
     * A non-zero status from this url_invoke call opens filter, if one is given, through
     * H5FallbackCallback.
     */
    public static void invokeWithUrl(Context context, String packageName, String schema, String filter) {
        com.baidu.searchbox.plugin.api.PluginInvoker.invokePlugin(context, packageName,
                "url_invoke", DisplayConfig.appPackage, schema, null,
                new H5FallbackCallback(filter, context), null,
                0, null);
    }

    /**
     * Only the fast path asks. The reply's versionCode, or -1 when it cannot be read, is saved to
     * LocalPrefs by VersionCodeCallback.
     */
    public static void queryMainPlugin(boolean fast) {
        if (fast) {
            try {
                final Class<?>[] paramsTypes = new Class<?>[] { String.class };
                com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "getInstalledPluginInfo",
                        paramsTypes, new Object[] { DisplayConfig.pluginPackage }, "",
                        new VersionCodeCallback());
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
    }

    /**
     * PluginVersionCheckCallback chooses between invoking, a toast and the fallback; if the host
     * call itself throws, the fallback is opened here instead.
     */
    public static void invokeSecondaryPlugin(Context context, String schema, String packageName, String filter) {
        try {
            final Class<?>[] paramsTypes = new Class<?>[] { String.class };
            com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "getInstalledPluginInfo",
                    paramsTypes, new Object[] { DisplayConfig.appPackage }, "",
                    new PluginVersionCheckCallback(context, packageName, schema, filter));
        } catch (Exception e) {
            Logger.logThrowable(e);
            if (!TextUtils.isEmpty(filter)) {
                openInLightBrowser(context, filter);
            }
        }
    }

    public static void openHybrid(final Context context, final Uri uri, final String filter) {
        try {
            final String compId = uri != null ? uri.getQueryParameter("compid") : null;
            // The stat is sent before the install check, so every attempt is counted. A null uri
            // gets past the compid lookup but throws at this line, and the catch only logs.
            StatReporter.getInstance().report(context, compId, "hybird", uri.toString());
            final Class<?>[] paramsTypes = new Class<?>[] { String.class };
            com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "getInstalledPluginInfo",
                    paramsTypes, new Object[] { DisplayConfig.pluginPackage }, "",
                    new PluginInstalledCallback(context, uri, filter, compId));
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Acts only on a link whose host is native and whose page parameter is personcenter, and
     * launches the mine page; any other link is ignored.
     */
    static void openPersonCenter(Context context, String h5Url) {
        try {
            Uri uri = Uri.parse(h5Url);
            // nativesdk://native?page=personcenter
            if ("native".equals(uri.getHost()) && "personcenter".equals(uri.getQueryParameter("page"))) {
                com.baidu.bainuosdk.local.app.PluginInvoker.invoke(context, "bnsdk://mine", "", "");
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Copies every query parameter into JSON (a repeated key yields its first value) and adds
     * inner_channel as the URL-encoded channel id when one is set. The city is set in the main
     * plugin first, and startPage is issued only from that call's callback, so the page opens
     * after the city call has answered.
     */
    static void openWithCity(final Context context, final Uri uri, final String h5Url) {
        if (uri != null) {
            JSONObject jsonObject = new JSONObject();
            Set<String> parametersKeys = uri.getQueryParameterNames();
            for (String key : parametersKeys) {
                try {
                    jsonObject.put(key, uri.getQueryParameter(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(AppUtils.channelId)) {
                try {
                    jsonObject.put("inner_channel", URLEncoder.encode(AppUtils.channelId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            final String paramJson = jsonObject.toString();
            final String compId = uri.getQueryParameter("compid");
            final String cityCode = AppUtils.getCityCode();

            String jsonString = "{\"cityCode\":\"" + cityCode + "\",\"type\":\"1\"}";
            PluginRouter.invokeMainPlugin(context, "setSelectedCityCode", jsonString,
                    new StartPageCallback(uri, paramJson, cityCode, context, h5Url, compId));

        }
    }

    public static void openH5Url(String h5Url, String scheme, Context context) {
        if (TextUtils.isEmpty(h5Url) || h5Url.startsWith("bainuo://") || h5Url.startsWith("bnsdk://")
                || (!h5Url.startsWith("Http") && !h5Url.startsWith("http"))) {

            h5Url = "http://wap.deals.example";

            if ("movie".equals(scheme)) {
                h5Url = "http://m.movies.example/";
            } else if ("waimai".equals(scheme)) {
                h5Url = "http://delivery.example";
            }
        }
        Logger.debug("aa", "h5Url=" + h5Url);
        openInLightBrowser(context, URLDecoder.decode(h5Url));
    }

    /**
     * A missing srcChannel throws before any assignment, so neither channel value changes; a
     * missing innerChannel (a link opened without a log mark) keeps the old channel id. The
     * forwarding to the app plugin still runs when fast is false.
     */
    public static void syncChannelInfo(Context context, boolean fast, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String srcChannel = jsonObject.getString("srcChannel");
            String innerChannel = jsonObject.optString("innerChannel");
            if (!TextUtils.isEmpty(srcChannel)) {
                AppUtils.entrance = srcChannel;
            }
            if (!TextUtils.isEmpty(innerChannel)) {
                AppUtils.channelId = innerChannel;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The raw json is forwarded even when it failed to parse, and PluginParamCallback sends it
        // on only for an app plugin versionCode of 160 or more.
        if (!fast) {
            try {
                final Class<?>[] paramsTypes = new Class<?>[] { String.class };
                com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "getInstalledPluginInfo",
                        paramsTypes, new Object[] { DisplayConfig.appPackage }, "",
                        new PluginParamCallback(context, json));
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }
    }

    /**
     * VersionNameCallback stores the host's version name in LocalPrefs when it is non-empty.
     */
    static public void queryVersionName(Context context) {
        try {
            final Class<?>[] paramsTypes = new Class<?>[] { Context.class };
            Object[] params = new Object[] { context };
            com.baidu.searchbox.plugin.api.PluginInvoker.invokeHost(6, "getVersionName",
                    paramsTypes, params, BaseRequest.ApiConfig.packageName,
                    new VersionNameCallback());
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

}
