/*
 * Handles taps on toolbar menu items. When the activity's mCommonMenuItemClickListener is set, it
 * sees each tap first and consumes it by returning true. Otherwise only item id 4 is handled here,
 * by injecting the page share script, and every other id returns false.
 */
package com.baidu.searchbox.lightbrowser;

import android.view.View;

import com.baidu.browser.menu.BdMenuItem;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;

class MenuItemClickListener implements ToolbarMenuItemClickListener {
    final LightBrowserActivity activity;

    MenuItemClickListener(LightBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View parent, BdMenuItem item) {
        if (activity.mCommonMenuItemClickListener != null) {
            if (activity.mCommonMenuItemClickListener.onItemClick(parent, item)) {
                return true;
            }
        }
        switch (item.getItemId()) {
            case 4: {
                // This is the same script as the bottom-bar share in BottomBarItemListener, except
                // that the fourth callShare argument is false. The page's BoxShareData is used
                // when its options field is an object, with any missing options, successcallback
                // or errorcallback filled by defaults. Otherwise a native share is requested with
                // no data, through Bdbox_android_utils or the BdboxApp: prompt.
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
                        + ".stringify(a.options),a.successcallback,false,false,a.errorcallback)} else {"
                        + "window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils',func:'callShare',args:[JSON.stringify(a.options),"
                        + "a.successcallback,false,false,a.errorcallback]}))}"
                        + "}}}}();" + "BoxApi.shareClick();";
                // Unlike the bottom-bar branches, this one makes no dismissMenu call before the
                // script is loaded.
                activity.loadJavaScript(javascript);
                return true;
            }
        }
        return false;
    }
}
