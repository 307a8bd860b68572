/*
 * Plain data holder for one bundle's locally recorded id, version and update_v, plus lastVersion
 * and lastUpdateVersion.
 */
package com.baidu.searchbox.reactnative.bundles.info;

public class BundleRecord {
    
    public String bundleId;

    /**
     * update_v
     */
    public String updateVersion;

    public String lastUpdateVersion;

    /**
     * version
     */
    public String version;
    
    /**
     * version before current version
     */
    public String lastVersion;
}
