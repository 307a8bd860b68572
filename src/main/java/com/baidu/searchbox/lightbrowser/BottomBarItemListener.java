/*
 * Handles taps on the bottom bar items of the light browser activity. The listener the activity
 * holds in mCommonToolItemClickListener sees each tap first. Only when that listener declines does
 * the switch on the item id act, and each branch it handles first dismisses the activity's menu.
 * Item 9 injects a share script into the page. Items 1 and 2 show a recommendation dialog when
 * RecDialogManager is ready and fall back otherwise. Item 7 fires the page's comments method with
 * an empty string, and item 10 opens native comment input.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.RecDialogManager;

class BottomBarItemListener implements CommonToolItemClickListener {

    final LightBrowserActivity activity;

    BottomBarItemListener(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View parent, CommonToolItem item) {
        // An outside listener that returns true consumes the tap, so none of the cases below run.
        // A null listener, or one that returns false, falls through to the switch.
        if (activity.mCommonToolItemClickListener != null) {
            if (activity.mCommonToolItemClickListener.onItemClick(parent, item)) {
                return true;
            }
        }

        switch (item.getItemId()) {
            case 10:
                activity.dismissMenu();
                int type = activity.getCommentType();
                String contentTitle = activity.getCommentPlaceholder();

                if (LightBrowserActivity.DEBUG) {
                    Log.i("LightBrowserActivity", "TOOL_ITEM_COMMENTINPUT type:" + type);
                }
                // Empty strings fill the first two arguments here, whereas CommentListener
                // forwards the values it is given. The type and placeholder text come from the
                // activity.
                activity.invokeNativeComment("", "", type, contentTitle);
                // The comment input click is not reported as handled
                break;
            case 9:
                activity.dismissMenu();
                // Builds one self-invoking script. If window.BoxShareData is absent or its options
                // field is not an object, it asks the native side for a share with no data.
                // Otherwise it fills in whichever of options, successcallback and errorcallback
                // the page left out, using an empty object or empty strings, and passes them to
                // callShare. Each native call goes through Bdbox_android_utils when the page
                // exposes it, and otherwise through a window.prompt message prefixed with
                // BdboxApp: that carries the object, function and argument list as JSON.
                String javascript = "var BoxApi="
                        + "function(){return{"
                        + "shareClick:function()"
                        + "{"
                        + "var"
                        + " c={options:{},successcallback:\"\",errorcallback:\"\"},"
                        + "a=window.BoxShareData;"
                        + "if(\"undefined\"===typeof a||\"object\""
                        + "!==typeof a.options) "
                        + "{" +
                        // If the BoxShareData is not ready , call the
                        // native share.
                        "if(typeof(window.Bdbox_android_utils)!='undefined') { Bdbox_android_utils.callNativeShare(); }else {"
                        +
                        // Without Bdbox_android_utils, go through the prompt bridge.
                        "window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callNativeShare', args:[]}))}"
                        + "}" +
                        // If the BoxShareData is already existed.
                        " else " + "{" + "for(var b in c)"
                        + "a.hasOwnProperty(b)||("
                        + "a[b]=c[b]);"
                        +
                        // Call the share function
                        "if(typeof(window.Bdbox_android_utils)!='undefined'){Bdbox_android_utils.callShare(JSON"
                        + ".stringify(a.options),a.successcallback,false,true,a.errorcallback)} else {"
                        + "window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils',func:'callShare',args:[JSON.stringify(a.options),"
                        + "a.successcallback,false,true,a.errorcallback]}))}"
                        + "}}}}();" + "BoxApi.shareClick();";
                // The fourth callShare argument is true here. The menu share in
                // MenuItemClickListener builds the same script with false in that slot.
                activity.loadJavaScript(javascript);
                return true;
            case 1:
                activity.dismissMenu();
                // Readiness is checked on each tap. The dialog gets a NavigationRecCallback, which
                // hands the chosen uri to handleNavigationRecResult.
                if (RecDialogManager.getInstance(activity.getApplicationContext()).isReady()) {
                    RecDialogManager.getInstance(activity.getApplicationContext()).showDialog(activity, new NavigationRecCallback(this));
                } else {
                    // Without a ready dialog the tap goes back in the web view instead, and the
                    // manager instance is released.
                    activity.webviewGoBack();
                    RecDialogManager.releaseInstance();
                }
                return true;
            case 2:
                activity.dismissMenu();
                if (RecDialogManager.getInstance(activity.getApplicationContext()).isReady()) {
                    RecDialogManager.getInstance(activity.getApplicationContext()).showDialog(activity, new NavigationRecDialogCallback(this));
                } else {
                    // Fallback: opens MainActivity with the home-tab action, using the tapped
                    // view's context to start it. The home feed view is then scrolled to its feed
                    // if it exists.
                    Intent intent = new Intent(parent.getContext(), MainActivity.class);
                    intent.setAction("com.baidu.searchbox.action.HOME_TAB");
                    parent.getContext().startActivity(intent);

                    // getHomeView may return null, in which case only the activity start happens.
                    // A non-null view must be a HomeFeedView for this cast to succeed.
                    HomeFeedView homeFeedView = (HomeFeedView) MainTabManager.getHomeView();
                    if (homeFeedView != null) {
                        homeFeedView.snapToFeed();
                    }
                    RecDialogManager.releaseInstance();
                }
                return true;
            case 7:
                activity.dismissMenu();
                activity.fireJsCommentsMethod("");
                return true;
            default:
                break;
        }
        // Reached for item 10 and for any id not listed, so the caller treats the tap as not
        // consumed.
        return false;
    }
}
