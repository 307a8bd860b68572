/*
 * Routes bottom-toolbar item clicks to actions on the owning light-browser activity, keyed by the
 * item's numeric id: finishing the activity, starting MainActivity, opening the menu, or running a
 * share script in the page. Each handled id returns true to mark the click consumed, and any other
 * id returns false.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Intent;
import android.view.View;

import com.baidu.browser.bottombar.CommonToolItem;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.searchbox.MainActivity;

class BottomBarMenuItemListener implements CommonToolItemClickListener {
    /**
     * Activity whose menu, lifecycle and script loading every case drives; set once at
     * construction.
     */
    final LightBrowserBottomNavigatorActivity activity;

    BottomBarMenuItemListener(LightBrowserBottomNavigatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemClick(View view, CommonToolItem toolBarItem) {
        switch (toolBarItem.getItemId()) {
            case 1:
                // Each case that leaves or changes the page dismisses the menu first, while case 6
                // opens it instead.
                activity.dismissMenu();
                activity.finish();
                return true;
            case 2:
                activity.dismissMenu();
                // Started from the clicked view's context with a custom action, which is the only
                // data the launch carries.
                Intent intent = new Intent(view.getContext(), MainActivity.class);
                intent.setAction("com.baidu.searchbox.action.HOME_TAB");
                view.getContext().startActivity(intent);
                return true;
            case 6:
                activity.showMenu();
                return true;
            case 9:
                activity.dismissMenu();
                // Reads window.BoxShareData. If it is absent, or its options is not an object, the
                // script asks native code for a default share. Otherwise it fills any missing
                // options, successcallback or errorcallback with empty defaults and passes them to
                // callShare. Either call goes through the page's Bdbox_android_utils object when
                // it exists, or else through window.prompt with a BdboxApp:-prefixed JSON message.
                String script =
                        "var BoxApi=function(){"
                        + "return{shareClick:function(){"
                        + "var c={options:{},successcallback:\"\",errorcallback:\"\"},"
                        + "a=window.BoxShareData;"
                        + "if(\"undefined\"===typeof a||\"object\"!==typeof a.options) {"
                        + "if(typeof(window.Bdbox_android_utils)!='undefined') { Bdbox_android_utils.callNativeShare(); }"
                        + "else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callNativeShare', args:[]}))}"
                        + "} else {"
                        + "for(var b in c)a.hasOwnProperty(b)||(a[b]=c[b]);"
                        + "if(typeof(window.Bdbox_android_utils)!='undefined'){Bdbox_android_utils.callShare(JSON.stringify(a.options),a.successcallback,false,false,a.errorcallback)}"
                        + " else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils',func:'callShare',args:[JSON.stringify(a.options),a.successcallback,false,false,a.errorcallback]}))}"
                        + "}}}}();BoxApi.shareClick();";
                activity.loadJavaScript(script);
                return true;
            default:
                return false;
        }
    }
}
