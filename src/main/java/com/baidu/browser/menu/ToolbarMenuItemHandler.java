/*
 * Dispatches toolbar menu taps by item id to actions on the current page, app settings and the
 * WebKit kernel plugin, logging most taps as statistics events. Each action reads page state
 * through webController and either acts at once or fills the shared Intent, which onItemClick
 * starts afterwards with slide transitions. Toggle actions append their outcome to a params list
 * that becomes the event payload. The debug page save runs in the background through SavePageTask,
 * which reports back through showToast and findUsableStorage.
 */
package com.baidu.browser.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.baidu.browser.Browser;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.HistoryPrivacySettingsActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxSettingsActivity;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.downloads.ui.DownloadActivity;
import com.baidu.searchbox.feedback.FeedbackMessageManager;
import com.baidu.searchbox.feedback.FeedbackPlugin;
import com.baidu.searchbox.plugins.PluginActivity;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.BitmapCompressor;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.sync.business.favor.FavorUIOperator;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.util.StorageUtils;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ToolbarMenuItemHandler extends BaseMenuHandler {

    /**
     * Read once at class load. It gates id 18 both in the switch and again inside
     * saveWebPageForDebug.
     */
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    @Override
    public void setController(BrowserMenuCallback controller) {
        // Null is ignored, so webController keeps its previous value, starting with the base
        // class's empty callback.
        if (controller != null) {
            this.webController = controller;
        }
    }

    @Override
    public boolean onItemClick(View menuView, BdMenuItem item) {
        Context context = menuView.getContext();
        // Shared with the handlers below. Only the handlers that open a screen set its component.
        Intent intent = new Intent();
        // Filled in order by the toggle handlers; cases 5, 11 and 14 send it as the event list.
        List<String> params = new ArrayList<String>();

        // Ids 15 and 17, and any id not listed, fall to default and do nothing. Cases 6, 7 and 13
        // log no event, and case 16 logs only inside processExit.
        switch (item.getItemId()) {
            case 1:
                addToFavorites(context);
                // Each event is logged after its action runs and is tagged with the controller's
                // type.
                StatisticsHelper.onEvent(context, "010323", this.webController.getType());
                break;

            case 2:
                openWithBrowser(context);
                StatisticsHelper.onEvent(context, "010326", this.webController.getType());
                break;

            case 3:
                processDownload(context, intent);
                StatisticsHelper.onEvent(context, "010327", this.webController.getType());
                break;

            case 4:
                shareCurrentPage(context);
                StatisticsHelper.onEvent(context, "010329", this.webController.getType());
                break;

            case 5:
                // The toggle must run before the log call, because it is what fills params.
                toggleNightModeOrKernel(context, intent, params);
                StatisticsHelper.logEventWithList(context, "010335", params);
                break;

            case 6:
                reservedActionA(context);
                break;

            case 7:
                switchToMultiWindow(context);
                break;

            case 8:
                processSettings(context, intent);
                StatisticsHelper.onEvent(context, "010328", this.webController.getType());
                break;

            case 9:
                processFeedback(context);
                StatisticsHelper.onEvent(context, "010373", this.webController.getType());
                break;

            case 10:
                copyLink();
                StatisticsHelper.onEvent(context, "010332", this.webController.getType());
                break;

            case 11:
                processPictureMode(context, intent, params);
                StatisticsHelper.logEventWithList(context, "010374", params);
                break;

            case 12:
                processPrivateMode(context, intent);
                StatisticsHelper.onEvent(context, "010375", this.webController.getType());
                break;

            case 13:
                reservedActionB(context);
                break;

            case 14:
                toggleFullScreen(context, params);
                StatisticsHelper.logEventWithList(context, "010334", params);
                break;

            case 16:
                processExit(context);
                break;
            // Id 18 acts only in debug builds; release builds ignore it.
            case 18:
                if (DEBUG) {
                    saveWebPageForDebug(context);
                }
                break;
            default:
                break;
        }

        // Download (3), settings (8), private mode (12) and a kernel install from 5 or 11 set a
        // component. Every other path leaves it null and starts nothing.
        if (intent.getComponent() != null) {
            context.startActivity(intent);
            BaseActivity.setNextPendingTransition(
                    R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left,
                    R.anim.slide_in_from_left,
                    R.anim.slide_out_to_right);
        }
        // Returns false on every path, even after an item was handled.
        return false;
    }

    /**
     * 添加收藏
     *
     * @param context context
     */
    public void addToFavorites(Context context) {
        // Source tag passed to saveToFavorites for a favorite added from the menu.
        String from = "browser";
        saveToFavorites(context, from);
    }

    /**
     * 将当前页面保存到收藏
     */
    public void saveToFavorites(Context context, final String from) {
        String url = this.webController.getUrl();
        // Falls back to the URL when the title is null or empty, so the favorite still has a
        // label.
        String title = TextUtils.isEmpty(this.webController.getTitle()) ? url : this.webController.getTitle();
        FavorModel favorModel = FavorModel.createFromUrl(title, url, null, null);
        // The favorite is stored under the current account uid from AccountUidProvider.
        FavorUIOperator.addFavor(context, favorModel, AccountUidProvider.getUid(context));
    }

    /**
     * 使用浏览器打开
     */
    public void openWithBrowser(Context context) {
        // Passes the controller's current URL and raw title, without the URL fallback that
        // saveToFavorites uses.
        Browser.openBookmarkHistory(context, this.webController.getUrl(), this.webController.getTitle());
    }

    /**
     * Only points the intent at DownloadActivity; onItemClick starts it because the component is
     * now set.
     */
    public void processDownload(Context context, Intent intent) {
        Class mCls = DownloadActivity.class;
        intent.setClass(context, mCls);
    }

    /**
     * Only points the intent at the settings screen; the launch happens in onItemClick.
     */
    public void processSettings(Context context, Intent intent) {
        intent.setClass(context, SearchBoxSettingsActivity.class);
    }

    /**
     * 分享
     */
    public void shareCurrentPage(Context context) {
        // The script defines BoxApi.shareClick and runs it. Without window.BoxShareData or an
        // options object it requests the native share. Otherwise it fills any missing options,
        // successcallback and errorcallback with defaults and calls callShare. Each request goes
        // to the Bdbox_android_utils object if the page has one, else through window.prompt as a
        // "BdboxApp:" JSON message.
        String js = "var BoxApi=function(){return{shareClick:function(){var c={options:{},successcallback:\"\",errorcallback:\"\"},a=window.BoxShareData;if(\"undefined\"===typeof a||\"object\"!==typeof a.options) {if(typeof(window.Bdbox_android_utils)!='undefined') { Bdbox_android_utils.callNativeShare(); }else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callNativeShare', args:[]}))}} else {for(var b in c)a.hasOwnProperty(b)||(a[b]=c[b]);if(typeof(window.Bdbox_android_utils)!='undefined'){Bdbox_android_utils.callShare(JSON.stringify(a.options),a.successcallback,false,false,a.errorcallback)} else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils',func:'callShare',args:[JSON.stringify(a.options),a.successcallback,false,false,a.errorcallback]}))}}}}}();BoxApi.shareClick();";

        this.webController.loadJavaScript(js);
    }

    public void toggleFullScreen(Context context, List<String> params) {
        boolean isLightApps = this.webController.isInLightAppWindow();
        String fromLightapp = isLightApps ? "1" : "0";

        // The preference is read before the switch, so it records the mode being left.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        boolean isFullscreen = sharedPreferences.getBoolean("fullscreen mode", false);
        // The first entry is the target mode: "1" when currently windowed, "0" when leaving
        // fullscreen. Example: windowed on a normal page gives ["1", "0", type].
        if (isFullscreen) {
            params.add("0");
        } else {
            params.add("1");
        }
        params.add(fromLightapp);
        params.add(this.webController.getType());
        // The controller performs the animated switch itself; this method only reads the
        // preference and never writes it.
        this.webController.fullScreenSwitchWithAnim(true);
        this.webController.dismissNightModePopupTips();
    }

    public void toggleNightModeOrKernel(Context context, Intent intent, List<String> params) {
        // When the app uses the system WebKit, nothing changes and params stays empty, so item 5
        // logs an empty list.
        if (!QuickConfig.getInstance().getBoolean("USE_SYS_WEBKIT", false)) {
            if (WebkitKernelPlugin.getInstance(context).isAvailable()) {
                // Reads the plugin flag, writes its inverse, then tells the controller, so the
                // setting and the page stay in step.
                boolean isInNightModel = WebkitKernelPlugin.isNightMode(context);
                WebkitKernelPlugin.setNightMode(context, !isInNightModel);

                this.webController.nightModeSwitch(!isInNightModel);
                // "2" records turning night mode off; "1" records turning it on.
                if (isInNightModel) {
                    params.add("2");
                    Toast.makeText(context, R.string.browser_menu_toast_night_mode_closed, Toast.LENGTH_SHORT).show();
                } else {
                    params.add("1");
                    Toast.makeText(context, R.string.browser_menu_toast_night_mode_open, Toast.LENGTH_SHORT).show();
                }
            } else {
                // Without the kernel plugin, this logs "1" and routes the intent to PluginActivity
                // with the kernel id, which onItemClick then starts.
                params.add("1");
                intent.setClass(context, PluginActivity.class);
                intent.putExtra(
                        "plugin_kernel_name", WebkitKernelPlugin.getInstance(context).getId());
            }
            // The type is appended on both plugin paths, so the list always has two entries here.
            params.add(this.webController.getType());
        }
    }

    /**
     * 复制链接
     */
    public void copyLink() {

        // Same shape as the share script. The prompt fallback names the same method as the
        // injected call in each branch.
        String js = "var BoxApi=function(){return{copyLink:function(){var c={options:{},successcallback:\"\",errorcallback:\"\"},a=window.BoxShareData;if(\"undefined\"===typeof a||\"object\"!==typeof a.options){if(typeof(window.Bdbox_android_utils)!='undefined'){Bdbox_android_utils.callNativeCopyLink();} else { window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callNativeCopyLink', args:[]}))} }else{for(var b in c) a.hasOwnProperty(b)||(a[b]=c[b]);if(typeof(window.Bdbox_android_utils)!='undefined'){ Bdbox_android_utils.callCopyLink(JSON.stringify(a.options),a.successcallback,a.errorcallback)}else{window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callCopyLink', args:[JSON.stringify(a.options),a.successcallback,a.errorcallback]}))}}}}}();BoxApi.copyLink();";

        // Without BoxShareData options the script asks for callNativeCopyLink; otherwise
        // callCopyLink gets the options JSON and both callbacks.
        this.webController.loadJavaScript(js);
    }

    /**
     * 设置退出处理
     */
    public void processExit(Context context) {
        // When the download manager returns true, exit stops here: no finish, no state release and
        // no exit event.
        if (SearchBoxDownloadManager.getInstance(context).exitAppWithDownloadTask(context)) {
            return;
        }
        // The finish is posted to the main handler to run later rather than inline. The context
        // must be an Activity for FinishActivityTask.
        AppRuntime.getMainHandler().post(new FinishActivityTask(this, context));
        SearchBoxStateInfo.release();
        StatisticsHelper.onEvent(context, "010333", this.webController.getType());
        // Application shutdown is requested last, after state release and the exit event.
        Utility.closeApplication(context);
    }

    public void processPictureMode(Context context, Intent intent, List<String> params) {
        // Stays -1 when the plugin is absent; the intent then goes to the plugin install screen
        // instead.
        int nowNoImageModel = -1;
        if (WebkitKernelPlugin.getInstance(context).isAvailable()) {
            boolean isInImageModel = WebkitKernelPlugin.isNoImageMode(context);
            WebkitKernelPlugin.setNoImageMode(context, !isInImageModel);

            // 1 when the flag was set before the toggle, 0 when it was clear. Example: a flag of
            // true gives params ["1", type] and the "closed" toast.
            nowNoImageModel = isInImageModel ? 1 : 0;
            if (isInImageModel) {
                Toast.makeText(context, R.string.browser_menu_toast_no_picture_closed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.browser_menu_toast_no_picture_open, Toast.LENGTH_SHORT).show();
            }
        } else {
            intent.setClass(context, PluginActivity.class);
            intent.putExtra(
                    "plugin_kernel_name", WebkitKernelPlugin.getInstance(context).getId());
        }
        String value = String.valueOf(nowNoImageModel);
        params.add(value);
        params.add(this.webController.getType());
    }

    public void processPrivateMode(Context context, Intent intent) {
        intent.setClass(context, HistoryPrivacySettingsActivity.class);
    }

    public void processFeedback(Context context) {
        // The new-message mark is cleared before the feedback page opens.
        FeedbackMessageManager.getInstance(AppRuntime.getAppContext()).clearNewMessage();

        String content = null;
        String url = "";
        // Defaults to the top BaseActivity, but a plain Activity passed as context takes priority.
        Activity curActivity = BaseActivity.getTopActivity();
        if ((context != null) && ((context instanceof Activity)) && (!(context instanceof BaseActivity))) {
            curActivity = (Activity) context;
        }
        if (curActivity != null) {
            Window window = curActivity.getWindow();
            if (window != null) {
                View content_view = window.findViewById(android.R.id.content);
                // The URL and snapshot are taken only when the content view exists; otherwise url
                // stays empty and content stays null.
                if (content_view != null) {
                    url = this.webController.getUrl();
                    Bitmap bitmap = Utility.captureViewSnapshot(content_view);
                    if (bitmap != null) {
                        // Passes 128 * 1024 = 131072 as the size argument to the compressor.
                        content = BitmapCompressor.compress(bitmap, 128 * 1024L);
                    }
                }
            }
        }

        // Opens feedback even when no snapshot was taken, passing null content and an empty URL.
        FeedbackPlugin.openFeedbackWithUrl("0", content, url);
    }

    public void switchToMultiWindow(Context context) {
        this.webController.switchToMultiWindow();
    }

    public void reservedActionA(Context context) {

    }

    public void reservedActionB(Context context) {

    }

    /**
     * DEBUG is checked again, so a call from elsewhere also does nothing in release. The save runs
     * on a TaskScheduler thread.
     */
    private void saveWebPageForDebug(Context context) {
        if (DEBUG) {
            SavePageTask task = new SavePageTask(this, context);
            TaskScheduler.execute(task, "ProcessSaveWeb");
        }
    }

    /**
     * Posts to the UI thread, so SavePageTask can call this from its background thread.
     */
    final void showToast(Context context, String message) {
        Utility.runOnUiThread(new ShowToastTask(this, context, message));
    }

    // first volume that is not read-only
    final StorageUtils.MountInfo findUsableStorage() {
        List<StorageUtils.MountInfo> volumes = StorageUtils.getExternalVolumes();
        // A null or empty volume list, or a list of only read-only volumes, yields null, which
        // SavePageTask reports as no storage.
        if ((volumes != null) && (volumes.size() > 0)) {
            for (StorageUtils.MountInfo info : volumes) {
                if (!info.readOnly) {
                    return info;
                }
            }
        }
        return null;
    }
}
