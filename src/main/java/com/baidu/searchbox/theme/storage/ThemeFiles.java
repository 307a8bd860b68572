/*
 * Builds the theme storage path: a "theme" folder beside the app's files directory, with a
 * trailing separator.
 */
package com.baidu.searchbox.theme.storage;

import com.baidu.searchbox.SearchBoxApp;

import java.io.File;

public class ThemeFiles {

    public static class ThemeDirectory {
        /**
         * 主题路径
         */
        public static String getThemeDirectory() {
            return SearchBoxApp.getAppContext().getFilesDir().getParent() + "/theme" + File.separator;
        }
    }
}
