/*
 * Accepts files whose names start with "skinCenter", except those that also start with the prefix
 * given at construction.
 */
package com.baidu.searchbox.theme.storage;

import java.io.File;
import java.io.FileFilter;

final class SkinFileFilter implements FileFilter {

    final String excludePrefix;

    SkinFileFilter(String exclude) {
        excludePrefix = exclude;
    }

    @Override
    public boolean accept(File pathname) {
        String name = pathname.getName();
        return name.startsWith("skinCenter") && !name.startsWith(excludePrefix);
    }
}
