/*
 * Collects the host's Boolean answer for handleSpecialScheme into the list that method reads after
 * invokeHost returns.
 */
package com.baidu.searchbox.barcode.entry;

import com.baidu.searchbox.plugin.api.HostInvokeCallback;

import java.util.List;

class SchemeResultCallback implements HostInvokeCallback {
    final ResultActionHandler owner;
    final List results;

    SchemeResultCallback(ResultActionHandler resultActionHandler, List booleanResults) {
        this.owner = resultActionHandler;
        this.results = booleanResults;
    }

    @Override // com.baidu.searchbox.plugin.api.HostInvokeCallback
    public void onResult(int resultCode, Object param) {
        // Non-zero codes and non-Boolean values add nothing, so the caller falls back to false.
        if (resultCode == 0 && (param instanceof Boolean)) {
            this.results.add((Boolean) param);
        }
    }
}
