package com.baidu.searchbox.reactnative.reactpackage;

import com.baidu.searchbox.rn.ability.RnPackageFactory;
import com.facebook.react.ReactPackage;

/**
 * Hands the host's own modules and views (SearchBoxReactPackage) to React instances that plug-ins
 * build through RnPackageFactory. Each call gives a new package, so each instance gets its own
 * modules.
 */
public class SearchBoxReactPackageFetcher implements RnPackageFactory.RnPackageFetcher {

    @Override
    public ReactPackage getReactPackage() {
        return new SearchBoxReactPackage();
    }
}
