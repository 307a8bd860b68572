package com.baidu.bainuosdk.local;

import com.baidu.bainuosdk.local.city.CityBaseBean;
import com.baidu.bainuosdk.local.city.CityListRequest;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.http.ApiException;

/**
 * Either outcome starts a CityListUpdater on a new thread. Success passes the parsed CityBaseBean,
 * failure passes null, so CityListUpdater must accept null.
 */
class CityLocateCallback extends CityListRequest.CityListParser {
    final NuomiApplication application;
    final int cityId;

    CityLocateCallback(NuomiApplication application, int cityId) {
        this.application = application;
        this.cityId = cityId;
    }

    @Override
    public void onSuccess(Object baseBean) {
        CityPrefs cSharedPref = CityPrefs.getInstance(NuomiApplication.getContext());
        // 更新时间
        cSharedPref.saveCityListRefreshTime(cityId);
        CityBaseBean cityBaseBean = (CityBaseBean) baseBean;
        new Thread(application.new CityListUpdater(cityBaseBean)).start();
    }

    @Override
    public void onFailure(ApiException e, Object bean) {
        new Thread(application.new CityListUpdater(null)).start();
    }
}
