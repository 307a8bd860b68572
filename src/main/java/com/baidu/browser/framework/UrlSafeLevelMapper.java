/*
 * Merges a status JSON into the parsed check result: the parsed status overwrites the result's
 * riskType and the same object is returned. A null check result maps to null, which
 * UrlSafeCheckAction then ignores.
 */
package com.baidu.browser.framework;

import com.baidu.searchbox.safeurl.CheckUrlResult;
import com.baidu.searchbox.safeurl.InvokeCallbackParser;

import rx.functions.Func1;

class UrlSafeLevelMapper implements Func1 {

    private final UrlSafeCheckFunc outerFunc;
    private final CheckUrlResult safeInfo;

    UrlSafeLevelMapper(UrlSafeCheckFunc outerFunc, CheckUrlResult safeInfo) {
        this.outerFunc = outerFunc;
        this.safeInfo = safeInfo;
    }

    @Override
    public Object call(Object o__) {
        return computeSafeLevel((String) o__);
    }

    public CheckUrlResult computeSafeLevel(String rawJson) {
        if (safeInfo == null)
            return null;

        int weishiStatus = InvokeCallbackParser.parseWeishiState(0, rawJson);
        // Changes the shared object, so each new emission overwrites the riskType left by the one
        // before.
        safeInfo.riskType = weishiStatus;

        return safeInfo;
    }
}
