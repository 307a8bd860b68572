/*
 * A lazily created singleton that hands out the ReactPackage supplied by a registered
 * RnPackageFetcher.
 */
package com.baidu.searchbox.rn.ability;

import com.facebook.react.ReactPackage;

public class RnPackageFactory {

    private static RnPackageFactory rnPackageFactory = null;
    private RnPackageFetcher mReactPackageFetcher;

    private RnPackageFactory() {

    }

    public static synchronized RnPackageFactory getInstance() {
        if (rnPackageFactory == null) {
            rnPackageFactory = new RnPackageFactory();
        }
        return rnPackageFactory;
    }

    public interface RnPackageFetcher {
        ReactPackage getReactPackage();
    }

    public void setReactPackageFetcher(RnPackageFetcher reactPackageFetcher) {
        // Once a fetcher is stored, later calls are ignored, so the first non-null fetcher wins.
        if (mReactPackageFetcher == null) {
            mReactPackageFetcher = reactPackageFetcher;
        }
    }

    /**
     * setReactPackageFetcher must have been called first. The fetcher is asked on every call, and
     * its package is not cached here.
     */
    public ReactPackage getReactPackage() {
        return mReactPackageFetcher.getReactPackage();
    }
}
