package com.baidu.searchbox.aps.center.callback;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import java.util.List;
import java.util.Set;

/**
 * Stand-in for the plugin centre's UI callback: the host app extends it to give the plugin centre
 * the commands of a plugin, its own extra list items, page hooks, animations and the filter list.
 * The defaults here add nothing.
 */
public abstract class UICallback {

    /** A command that a plugin's detail page shows, and what a click on it does. */
    public static class CommonCmd {
        public final String appName;
        public String name;
        public OnClickListener listener;

        public CommonCmd(String appName) {
            this.appName = appName;
        }

        /** The package of the plugin that the command opens. */
        public String getPackageName() {
            return appName;
        }

        public interface OnClickListener {
            void onClick();
        }
    }

    /** An extra row of the plugin centre list, with what entering and installing do. */
    public static class ListItem {
        public final String id;
        public String name;
        public Drawable icon;
        public OnClickListener enterListener;
        public OnClickListener installListener;
        public OnClickListener openListener;

        public ListItem(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public interface OnClickListener {
            void onClick();
        }
    }

    /** Which plugin centre page a hook is for: its type (1 centre, 2 detail) and package. */
    public static class PageType {
        private final int type;
        private final String packageName;

        public PageType(int type, String packageName) {
            this.type = type;
            this.packageName = packageName;
        }

        public int getType() {
            return type;
        }

        public String getPackageName() {
            return packageName;
        }
    }

    public List<CommonCmd> parseCmdList(Context context, String appName, String current) {
        return null;
    }

    public CommonCmd parseDefaultCmd(Context context, String appName, String current) {
        return null;
    }

    public List<ListItem> getExtraInstalledListItems(Context context) {
        return null;
    }

    public List<ListItem> getExtraUninstalledListItems(Context context) {
        return null;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState, PageType type) {
    }

    public void onActivityStarted(Activity activity, PageType type) {
    }

    public void onActivityResumed(Activity activity, PageType type) {
    }

    public void onActivityPaused(Activity activity, PageType type) {
    }

    public void onActivityStopped(Activity activity, PageType type) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState, PageType type) {
    }

    public void onActivityDestroyed(Activity activity, PageType type) {
    }

    public int getStartEnterAnim(Activity activity) {
        return 0;
    }

    public int getStartExitAnim(Activity activity) {
        return 0;
    }

    public int getEndEnterAnim(Activity activity) {
        return 0;
    }

    public int getEndExitAnim(Activity activity) {
        return 0;
    }

    public Set<String> getFilterList() {
        return null;
    }
}
