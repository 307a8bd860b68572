/*
 * Receives the result of the city list request that the fragment's initData starts and passes it
 * to the fragment's presenter through handleCityData, so the presenter is fed on success and on
 * failure alike.
 */
package com.baidu.bainuosdk.local.city;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.util.ToastHelper;
import com.baidu.res.ResourceIds.StringIds;
import com.baidu.http.ApiException;

class CityDataCallback extends CityListRequest.CityListParser {
    final CitySelectFragment fragment;

    CityDataCallback(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object obj) {
        CityBaseBean result = (CityBaseBean) obj;
        fragment.cityModel.handleCityData(result);

    }

    @Override
    public void onFailure(ApiException e, Object obj) {
        // Only error code -1 shows the no-network toast; any other failure stays silent.
        if (e != null && e.getCode() == -1) {
            ToastHelper.getInstance().showResToast(NuomiApplication.getContext(),
                    StringIds.error_new_no_network);
        }
        // A failure still reaches the presenter, with null in place of a result.
        fragment.cityModel.handleCityData(null);
    }
}
