package com.baidu.megapp.install;

import java.io.File;
import java.io.FileFilter;

/**
 * Stand-in for the plugin host's filter of a plugin's own data files: the plugin host names a
 * plugin's databases and preferences with the package name and an underscore in front.
 */
public class PackageFileFilter implements FileFilter {
    private final String prefix;

    public PackageFileFilter(String packageName) {
        this.prefix = packageName + "_";
    }

    @Override
    public boolean accept(File file) {
        return file.getName().startsWith(prefix);
    }
}
