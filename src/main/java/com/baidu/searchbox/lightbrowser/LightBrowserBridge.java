/*
 * Defines the base bridge through which a light-browser host is extended. Most methods are empty
 * hooks or return fixed defaults (false, null, 3, 6) for subclasses to override. The rest forward
 * to the host activity stored in mContext: each tests mContext against LightBrowserActivity, then
 * LightBrowserBottomNavigatorActivity, and calls the same-named method or field on whichever
 * matches. When mContext is neither type, the call does nothing and returns false, null or an
 * empty string, so the constructor must receive the host activity for forwarding to take effect.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.SearchBoxApp;

import java.util.HashMap;

/**
 * 轻浏览器bridge 桥接类，供嵌入在新框架中使用，该类所有方法，子类根据需求实现。
 * 如子类想实现，多webview功能，由子类实现所有接口，在轻应用webview创建前，设置mContext 
 * 为子类activity,调用接口是，先主动调用子类activity的接口，然后，再判断，子类方法是否有实现，
 * 如子类有实现，则优先最该子类处理，如子类无实现，交由框架层处理。
 */
public abstract class LightBrowserBridge implements NoProGuard {

    protected static final String TAG = "LightBrowserBridge";

    /**
     * Mirrors the application-wide debug switch, so debug-only branches in subclasses follow the
     * global setting.
     */
    protected static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * 上下文
     */

    protected Context mContext;
    /**
     * Kept protected for subclasses; set once by the constructor and never reassigned here.
     */
    protected LightBrowserView mLightBrowserView;

    /**
     * 构造方法
     * 
     * @param context
     * @param browserWidget
     */
    public LightBrowserBridge(Context context, LightBrowserView browserWidget) {
        // Neither argument is null-checked; the runtime type of context alone decides which
        // activity the forwarding methods below reach.
        mContext = context;
        mLightBrowserView = browserWidget;
    }

    /**
     * 该接口供子类使用
     */
    protected HashMap<String, Object> getJavaScriptInterfaces() {
        // Returns null rather than an empty map by default; a subclass overrides it to supply
        // interface objects keyed by name.
        return null;
    }
    /**
     * 回调通知外部 js调用native的信息
     * @param resultObject： js发送的参数
     * @param methodName： JavascriptInterface方法
     */
    protected void addJavaScriptInterfaceCallback(Object resultObject, String methodName){
        
    }

    /**
     * onCreate
     * @param savedInstanceState
     */
    protected void onCreate(Bundle savedInstanceState) {

    }

    /**
     * onStart
     */
    protected void onStart() {

    }

    /**
     * onResume
     */
    protected void onResume() {

    }

    /**
     * onStop
     */
    protected void onStop() {

    }

    /**
     * onPause
     */
    protected void onPause() {

    }

    /**
     * onDestroy
     */
    protected void onDestroy() {

    }

    /**
     * 关闭轻浏览，该接口供子类使用
     */
    public void finish() {


    }

    /**
     * Empty hook for a new intent delivered to the host; the final modifier only lets an
     * overriding implementation capture the intent in inner classes.
     */
    protected void onNewIntent(final Intent intent) {

    }

    /**
     * 初始化完成
     */
    protected void onInitLightBrowser() {

    }

    /**
     * onConfigurationChanged
     */
    protected void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * 当前搜索框事件处理
     * 
     * @param keyCode
     * @param event
     * @return true 上层拦截不处理 false 接着分发事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Default of false means this hook never consumes the key, so dispatch continues to the
        // framework.
        return false;
    }

    /**
     * 当前搜索框事件处理
     * 
     * @param keyCode
     * @param event
     * @return true 上层拦截不处理 false 接着分发事件
     */
    public boolean keyDown(int keyCode, KeyEvent event) {

        // Unlike the onKeyDown hook, this forwards to the host activity's own keyDown and returns
        // its verdict; any other context yields false, meaning the event is not consumed.
        boolean bFlag = false;
        if (mContext instanceof LightBrowserActivity) {
            bFlag =((LightBrowserActivity)mContext).keyDown(keyCode, event);
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            bFlag =((LightBrowserBottomNavigatorActivity)mContext).keyDown(keyCode, event);
        }
        return bFlag;
    }

    /**
     * dispatchTouchEvent
     */
    protected boolean dispatchTouchEvent(MotionEvent ev) {
        // Default false reports the touch as not consumed.
        return false;
    }

    /**
     * onOptionsMenuItemSelected
     */
    protected void onOptionsMenuItemSelected(
            final ContextMenuItem item) {

    }

    /**
     * Save hooks: doSave, isSave and cancelSave do nothing or report false until a subclass
     * overrides them.
     */
    protected void doSave(String url, String title) {

    }

    protected boolean isSave(String url) {

        return false;
    }

    protected void cancelSave(String url) {

    }

    protected int getToolBarStyle() {
        // Default toolbar style value returned when a subclass does not override it.
        return 3;
    }

    protected int getToolBarMenuStyle(){
        // Default toolbar menu style value returned when a subclass does not override it.
        return 6;
    }

    /**
     * Page-started notification hook; empty by default.
     */
    protected void onLightBrowserPageStarted(BdSailorWebView webView, String url) {

    }

    protected void onLightBrowserPageFinished(BdSailorWebView webView, String url) {

    }

    public CommonToolBar getToolBar() {
        // Returns the host activity's toolbar, or null when mContext is neither activity type, so
        // callers must handle null.
        CommonToolBar toolBar = null;
        if (mContext instanceof LightBrowserActivity) {
            toolBar = ((LightBrowserActivity) mContext).getToolBar();
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            toolBar = ((LightBrowserBottomNavigatorActivity) mContext).getToolBar();
        }
        return toolBar;
    }

    /**
     * onCreateOptionsMenu 返回true 需要加载默认的菜单，false不加载
     */
    protected void setCreateOptionsMenu(boolean shouldShow) {
        // Passes the flag straight to the host; with any other context the request is silently
        // dropped.
        if (mContext instanceof LightBrowserActivity) {
            ((LightBrowserActivity) mContext).setCreateOptionsMenu(shouldShow);
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            ((LightBrowserBottomNavigatorActivity) mContext).setCreateOptionsMenu(shouldShow);
        }
    }

    /**
     * 从intent获取url 信息
     * 
     * @param intent
     * @return
     */
    protected String getWebUrlOnly(Intent intent, boolean flag, boolean flag1) {

        // Starts as an empty string so a non-matching context returns "" instead of null; flag and
        // flag1 are passed through unchanged.
        String strUrl = "";
        if (mContext instanceof LightBrowserActivity) {
            strUrl = ((LightBrowserActivity) mContext).getWebUrlOnly(intent, flag, flag1);
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            strUrl = ((LightBrowserBottomNavigatorActivity) mContext).getWebUrlOnly(intent, flag, flag1);
        }

        return strUrl;
    }

    public String getStartBrowserUrlKey() {
        // Both activity types map to the same key string; only an unrecognised context returns the
        // empty string.
        String keyString = "";

        if (mContext instanceof LightBrowserActivity) {
            keyString = "bdsb_light_start_url";
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            keyString = "bdsb_light_start_url";
        }

        return keyString;

    }

    /**
     * 获取url
     * 
     * @return
     */
    protected String getWebUrl() {
        // Empty string is the result when the host is neither activity type.
        String webUrl = "";
        if (mContext instanceof LightBrowserActivity) {
            webUrl = ((LightBrowserActivity) mContext).getWebUrl();
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            webUrl = ((LightBrowserBottomNavigatorActivity) mContext).getWebUrl();
        }
        return webUrl;
    }

    /**
     * 是否需要添加公共参数 ，该方法在加载url前使用，供子类使用
     * 
     * @param needAppendPublicParam
     */
    public void setNeedAppendPublicParam(boolean needAppendPublicParam) {
        // Writes the host's field directly rather than calling a setter, so it only affects URLs
        // the host loads after this call.
        if (mContext instanceof LightBrowserActivity) {
            ((LightBrowserActivity) mContext).mNeedAppendPublicParam = needAppendPublicParam;
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            ((LightBrowserBottomNavigatorActivity) mContext).mNeedAppendPublicParam = needAppendPublicParam;
        }
    }

    /**
     * 处理URL ，该方法在加载url前使用，供子类使用
     * 
     * @param strUrl
     * @return
     */
    protected String processUrl(String strUrl, boolean openSearch) {
        // Returns the host's processed URL; an unrecognised context yields "" rather than the
        // input URL.
        String processString = "";
        if (mContext instanceof LightBrowserActivity) {
            processString = ((LightBrowserActivity) mContext).processUrl(strUrl, openSearch);
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            processString = ((LightBrowserBottomNavigatorActivity) mContext).processUrl(strUrl, openSearch);
        }

        return processString;
    }

    /**
     * 添加javascript接口
     * 
     * @param interfaceObj
     * @param interfaceName
     */
    protected void addJavascriptInterface(Object interfaceObj, String interfaceName) {
        // Registers the interface on the host activity; for any other context nothing is
        // registered and no error is raised.
        if (mContext instanceof LightBrowserActivity) {
            ((LightBrowserActivity) mContext).addJavascriptInterface(interfaceObj, interfaceName);
        } else if (mContext instanceof LightBrowserBottomNavigatorActivity) {
            ((LightBrowserBottomNavigatorActivity) mContext).addJavascriptInterface(interfaceObj, interfaceName);
        }

    }

}
