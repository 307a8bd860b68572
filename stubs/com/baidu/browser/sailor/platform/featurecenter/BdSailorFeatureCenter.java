/*
 * Stand-in for the browser kernel's app-facing layer (the "sailor" SDK, com.baidu.browser.sailor),
 * an outside engine that is not rebuilt here.
 */
package com.baidu.browser.sailor.platform.featurecenter;

import java.util.HashMap;
import java.util.Map;

/** The kernel's features by name. */
public class BdSailorFeatureCenter {

    private final Map<String, BdSailorFeature> mFeatures = new HashMap<>();

    public synchronized void addFeature(BdSailorFeature feature) {
        mFeatures.put(feature.getName(), feature);
    }

    /** The feature of that name, or null when none was added. */
    public synchronized BdSailorFeature getFeatureByName(String name) {
        return mFeatures.get(name);
    }
}
