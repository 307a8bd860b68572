/*
 * City list request that keeps the application that created it and reports through needsBduss that
 * it does not need bduss.
 */
package com.baidu.bainuosdk.local;

import android.content.Context;

import com.baidu.bainuosdk.local.city.CityListRequest;

class CityHelperNoCache extends CityListRequest {
    final NuomiApplication application;

    CityHelperNoCache(NuomiApplication application, Context context) {
        super(context);
        this.application = application;
    }

    @Override
    public boolean needsBduss() {
        return false;
    }
}
