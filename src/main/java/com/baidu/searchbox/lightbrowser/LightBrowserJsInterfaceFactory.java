/*
 * Creates JavaScript-interface and bridge objects by reflection from integer type keys. Each
 * method looks the type up in its static map, loads the class by name, and finds a public
 * constructor taking a Context and a view. An unknown type returns null without any reflection,
 * and any reflection failure is printed and also yields null. Both methods are static
 * synchronized, so creations run one at a time on the class lock.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.FeedDetailCommonJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.FeedDetailJavaScriptInterface;
import com.baidu.searchbox.home.feed.widget.weather.WeatherPickerJavaScriptInterface;
import com.baidu.searchbox.privilege.PrivilegeCenterJsInterface;
import com.baidu.searchbox.sociality.bdcomment.BDCommentJavascriptInterface;
import com.baidu.searchbox.sociality.star.webjs.StarJavaInterface;
import com.baidu.searchbox.video.download.VGetDownUrlJSInterface;
import com.baidu.searchbox.video.webjs.CapiVideoJSInterface;
import com.baidu.searchbox.xsearch.UserSubscribeJavaScriptInterface;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class LightBrowserJsInterfaceFactory {

    /**
     * Maps type key to interface class. The static block fills keys 9990 through 9999 with one
     * class each; the map is public and mutable, so more types can be put in at runtime.
     */
    public static HashMap<Integer, Class> jsInterfaceClasses = new HashMap<>();
    /**
     * Maps type key to bridge class. Nothing shown puts into it, so createBridge returns null for
     * every type until an entry is added.
     */
    public static HashMap<Integer, Class> bridgeClasses = new HashMap<>();

    static {
        jsInterfaceClasses.put(9999,FeedDetailCommonJavaScriptInterface.class);
        jsInterfaceClasses.put(9998,FeedDetailJavaScriptInterface.class);
        jsInterfaceClasses.put(9997,NovelJavaScriptInterface.class );
        jsInterfaceClasses.put(9996,WeatherPickerJavaScriptInterface.class);
        jsInterfaceClasses.put(9995,PrivilegeCenterJsInterface.class);
        jsInterfaceClasses.put(9994,CapiVideoJSInterface.class);
        jsInterfaceClasses.put(9993,VGetDownUrlJSInterface.class);
        jsInterfaceClasses.put(9992, StarJavaInterface.class );
        jsInterfaceClasses.put(9991, UserSubscribeJavaScriptInterface.class );
        jsInterfaceClasses.put(9990, BDCommentJavascriptInterface.class );
    }

    public static synchronized BaseJavaScriptInterface createJsInterface(Context context, int type, BdSailorWebView webView) {
        // A key with no entry, such as 9989, returns null before any reflection.
        Class jsClass = jsInterfaceClasses.get(type);
        BaseJavaScriptInterface ret = null;
        if (jsClass == null) {
            return null;
        }

        Class argClass = BdSailorWebView.class;
        // getConstructor matches exact parameter types. A LightBrowserWebView argument takes a
        // public (Context, LightBrowserWebView) constructor, else (Context, BdSailorWebView); any
        // other view, including null, needs (Context, BdSailorWebView).
        if (webView instanceof LightBrowserWebView ) {
            argClass = LightBrowserWebView.class;
        }

        try {
            // ClassNotFoundException here is printed at the bottom, and null is returned.
            Class<?> className = Class.forName(jsClass.getName());
            Class[] params = {
                    Context.class, argClass
            };
            // values pairs with params by position; a null context or view is passed through to
            // the constructor unchanged.
            Object[] values = {
                    context, webView
            };
            try {
                Constructor<?> cons;
                try {
                    // Example: given a LightBrowserWebView and a class that declares only
                    // (Context, BdSailorWebView), this lookup throws NoSuchMethodException and the
                    // fallback below finds the constructor.
                    cons = className.getConstructor(params);
                } catch (NoSuchMethodException e) {
                    // A light-browser view is also a BdSailorWebView, which most interfaces take.
                    cons = className.getConstructor(Context.class, BdSailorWebView.class);
                }
                try {
                    // Exceptions thrown inside the constructor arrive wrapped in
                    // InvocationTargetException. This and the other two failures are printed and
                    // leave ret null.
                    ret = (BaseJavaScriptInterface) cons.newInstance(values);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Uses the same lookup as createJsInterface, but requires an exact public (Context,
     * LightBrowserView) constructor with no fallback.
     */
    public static synchronized LightBrowserBridge createBridge(Context context, int type, LightBrowserView lightBrowserView) {
        LightBrowserBridge ret = null;
        Class bridgeClass = bridgeClasses.get(type);
        if (bridgeClass == null) {
            return null;
        }
        try {
            Class<?> className = Class.forName(bridgeClass.getName());
            Class[] params = {
                    Context.class, LightBrowserView.class
            };
            Object[] values = {
                    context, lightBrowserView
            };
            try {
                Constructor<?> cons = className.getConstructor(params);
                try {
                    ret = (LightBrowserBridge) cons.newInstance(values);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Null when the type is unknown or any reflection step fails.
        return ret;
    }
}
