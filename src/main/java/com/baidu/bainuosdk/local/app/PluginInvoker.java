/*
 * Routes a scheme or web URL to one destination: a plugin launch, the light browser, a hybrid
 * component page, a native screen, or a command. invoke first syncs channel info, then parses the
 * URL and picks a branch by its host. When needlogin=1 and the user is logged out, routing waits
 * for login through a callback holding the same arguments. settingInvoke maps a settings key to a
 * URL and then calls invoke. Any exception during routing is logged and swallowed, so a bad URL
 * opens nothing.
 */
package com.baidu.bainuosdk.local.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.CityActivity;
import com.baidu.bainuosdk.local.DisplayConfig;
import com.baidu.bainuosdk.local.KeepAttr;
import com.baidu.bainuosdk.local.LocalPrefs;
import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.stats.StatReporter;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.PluginRouter;
import com.baidu.bainuosdk.personal.NuomiPersonalActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件的调用
 *
 */
public class PluginInvoker implements KeepAttr {

    public static void invoke(Context context, String url, String h5Url,
                              String logMark) {
        Logger.info("aa", "pluginvoker invoke: " + url + " log: " + logMark);

        // The application context is used whenever it exists; the caller's context is only a
        // fallback.
        if (NuomiApplication.getContext() != null) {
            context = NuomiApplication.getContext();
        }
        // Channel info is a JSON string with a fixed srcChannel and logMark as innerChannel; it is
        // synced before routing, whichever branch runs. For example, logMark "banner" gives
        // innerChannel "banner".
        JSONObject params = new JSONObject();
        try {
            params.put("srcChannel", "kuang_home_enter");
            params.put("innerChannel", logMark);
            PluginRouter.syncChannelInfo(context, false, params.toString());
        } catch (JSONException e) {
            Logger.logThrowable(e);
        }

        try {
            Uri u = Uri.parse(url);
            String package_name = DisplayConfig.appPackage;
            String authority = u.getHost();

            // needlogin defaults to "", so routing is deferred only for an explicit "1" while no
            // user is logged in.
            String needlogin = "";
            if (!TextUtils.isEmpty(u.getQueryParameter("needlogin"))) {
                needlogin = u.getQueryParameter("needlogin");
            }
            if (!TextUtils.isEmpty(needlogin) && needlogin.equals("1")
                    && !AppUtils.isLogin()) {
                handleNeedLogin(context, url, h5Url, logMark);
            } else if (TextUtils.equals("apsplugin", authority)) {
                // apsplugin: the plugin URL and the package name both come from query parameters,
                // replacing DisplayConfig.appPackage, and a non-empty h5url query parameter
                // overrides the h5Url argument.
                String pluginUrl = u.getQueryParameter("pluginurl");
                package_name = u.getQueryParameter("packagename");

                if (!TextUtils.isEmpty(u.getQueryParameter("h5url"))) {
                    h5Url = u.getQueryParameter("h5url");
                }
                Logger.info("aa", "pluginUrl=" + pluginUrl);

                PluginRouter.invokeSchema(context, false, pluginUrl,
                        package_name, h5Url);
            } else if ("o2o".equals(authority)) {
                // o2o: a non-empty url query parameter replaces h5Url, and the visit is reported
                // as an o2o browser open before the page is opened.
                String o2oUrl = u.getQueryParameter("url");
                if (!TextUtils.isEmpty(o2oUrl)) {
                    h5Url = o2oUrl;
                }
                Logger.info("aa", "url=" + h5Url);
                StatReporter.getInstance().report(context, "kuang_browser", "o2o", h5Url);
                PluginRouter.openInLightBrowser(context, h5Url);
            } else if ("command".equals(authority)) {
                // The json query parameter is passed on as a raw string, without parsing.
                String commandJson = u.getQueryParameter("json");
                Logger.info("test", "pluginvoker invoke, commandJson=" + commandJson);
                PluginRouter.invokeCommand(context, commandJson, "");
            } else {
                // Works out h5Url for the remaining URLs: an http URL is itself the page, while
                // the web and component schemes use their url query parameter only when the caller
                // gave no h5Url.
                if (url.startsWith("http")) {
                    h5Url = url;
                } else if (url.startsWith("bnsdk://web") || url.startsWith("bainuo://web")) {
                    if (TextUtils.isEmpty(h5Url)) {
                        h5Url = u.getQueryParameter("url");
                    }
                } else if (url.startsWith("bnsdk://component") || url.startsWith("bainuo://component")) {
                    if (TextUtils.isEmpty(h5Url)) {
                        h5Url = u.getQueryParameter("url");
                    }
                }
                // Replaces the placeholder with the current city id; for example, with city id
                // 100, "city={{nuomicity}}" becomes "city=100".
                if (!TextUtils.isEmpty(h5Url) && h5Url.contains("{{nuomicity}}")) {
                    h5Url = h5Url.replace("{{nuomicity}}", AppUtils.getCityId());
                }

                // The order of checks decides the target. Component-type hosts open as hybrid
                // pages, http URLs without paramJSONStr open in the light browser, and mine and
                // nativeCity open native screens. Everything else, including http URLs that
                // contain paramJSONStr, goes to invokeSchema with the original URL.
                if (TextUtils.equals("component", authority)
                    || TextUtils.equals("compsearch", authority)
                    || TextUtils.equals("t10comp", authority)
                    || TextUtils.equals("storecard", authority)) {
                    PluginRouter.openHybrid(context, u, h5Url);
                } else if ((url.startsWith("http") || url.startsWith("https"))
                        && !url.contains("paramJSONStr")) {
                    StatReporter.getInstance().report(context, "kuang_browser", "http", h5Url);
                    PluginRouter.openInLightBrowser(context, h5Url);
                } else if ("mine".equals(authority)) {
                    gotoPersonalActivity();
                } else if ("nativeCity".equals(authority)) {
                    String from = u.getQueryParameter("from");
                    // from defaults to "native" when the query parameter is missing or empty.
                    from = TextUtils.isEmpty(from) ? "native" : from;
                    gotoNativeCityActivity(from);
                } else {
                    PluginRouter.invokeSchema(context, false, url, package_name,
                            h5Url);
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    public static void settingInvoke(Context context, String url, String h5Url,
                              String logMark) {
        // An empty key skips invoke entirely. Only "nativePersonCentor" maps to a target: the
        // saved personal schema, with a default native h5Url if the caller gave none. Any other
        // key is replaced by "", which matches none of invoke's hosts or prefixes and so reaches
        // the final invokeSchema branch.
        if (!TextUtils.isEmpty(url)) {
            if ("nativePersonCentor".equals(url)) {
                url = LocalPrefs.getPersonalSchema();
                if (TextUtils.isEmpty(h5Url)) {
                    h5Url = "nativesdk://native?page=personcenter";
                }
            } else {
                url = "";
            }

            invoke(context, url, h5Url, logMark);
        }
    }

    private static void gotoPersonalActivity() {
        // Started from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added:
        // Android requires it when starting an activity from outside an Activity.
        Intent intent = new Intent(NuomiApplication.getContext(), NuomiPersonalActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NuomiApplication.getContext().startActivity(intent);
    }

    private static void gotoNativeCityActivity(String from) {
        Intent intent = new Intent(NuomiApplication.getContext(), CityActivity.class);
        // Same pattern as gotoPersonalActivity, with the caller's source passed as the "from"
        // extra.
        intent.putExtra("from", from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NuomiApplication.getContext().startActivity(intent);
    }

    private static void handleNeedLogin(Context context, String url, String h5Url,
            String logMark){
        // Nothing is routed now; the callback keeps all four arguments for later.
        AppUtils.registerLoginListener(null, new PluginLaunchCallback(
                context, url, h5Url, logMark));
    }
}
