/*
 * Application-level singleton of the SDK, holding a static context, one-time startup work and the
 * city-list refresh. Callers construct it with a context, which is only stored statically, and
 * then call onCreate. onCreate runs initApplication, whose synchronized check builds one instance
 * through the int constructor. That constructor fills DisplayConfig from the screen metrics,
 * queries the main plugin, refreshes the city list and requests config info. updateCityList skips
 * the request when CityPrefs already holds today's day-of-year number, and CityListUpdater writes
 * a fetched list into CityRepository and CityPrefs.
 */
package com.baidu.bainuosdk.local;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.abtest.AbTestManager;
import com.baidu.bainuosdk.local.city.City;
import com.baidu.bainuosdk.local.city.CityBaseBean;
import com.baidu.bainuosdk.local.city.CityBean;
import com.baidu.bainuosdk.local.city.CityListRequest;
import com.baidu.bainuosdk.local.city.CityPrefs;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.home.ConfigInfoRequest;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.bainuosdk.local.util.PluginRouter;
import com.baidu.bainuosdk.local.util.ScreenUtil;
import com.baidu.bainuosdk.rn.BainuosdkReactPackage;
import com.baidu.bainuosdk.rn.IInvokeRN;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.rn.ability.RnPackageFactory;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.shell.MainReactPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class NuomiApplication implements KeepAttr, IInvokeRN {
    /**
     * The field is static, so whichever constructor call last passed a context wins; getContext
     * and AppUtils.getContext both read it.
     */
    public static Context mApplicationContext;

    public static ReactInstanceManager mReactInstanceManager;

    public static boolean isShowedDialog = false;

    public boolean isSwitchCityDialogShowed = false;

    public static String versionName;

    /**
     * Set once by initApplication; it stays null if the constructor throws, which lets a later
     * call retry.
     */
    public static NuomiApplication mInstance;

    private AbTestManager mExperimentManager;

    private CityListRequest accessor;

    public static boolean isNuomiTestProject = false;

    /**
     * Only stores the context; no initialization runs until onCreate.
     */
    public NuomiApplication(Context context) {
        mApplicationContext = context;
    }

    public NuomiApplication() {
    }

    public void onCreate() {
        try {
            // Initialization failures are logged and swallowed, so the caller's own onCreate
            // continues.
            initApplication(2);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

    }

    /**
     * mApplicationContext must already be set, since LocalPrefs.init receives it and later steps
     * read getContext().
     */
    public NuomiApplication(int i) {

        LocalPrefs.init(mApplicationContext);

        boolean[] supportAbi = new boolean[4];
        Arrays.fill(supportAbi, false);
        // DisplayConfig keeps its defaults (density 1, sizes 0) until these assignments run.
        DisplayMetrics ds = ScreenUtil.getDisplayMetrics();
        DisplayConfig.screenWidth = ds.widthPixels;
        DisplayConfig.screenHeight = ds.heightPixels;
        DisplayConfig.density = ds.density;
        DisplayConfig.densityDpi = ds.densityDpi;
        DisplayConfig.scaledDensity = ds.scaledDensity;

        PluginRouter.queryMainPlugin(false);

        updateCityList();

        getConfigInfo(null);

    }

    public static void getConfigInfo(ConfigInfoRequest.ConfigInfoParser listener) {
        ConfigInfoRequest mRequest = new ConfigInfoRequest(AppUtils.getAppContext());
        // A null listener is replaced by a default ConfigInfoParser.
        mRequest.get(listener != null ? listener : new ConfigInfoRequest.ConfigInfoParser());
    }

    public void updateCityList() {
        //返回日历类型的实例化实例。
        // 使用默认时区和区域设置获得日历。
        Calendar now = Calendar.getInstance();
        //返回表示当前时间的一个Date对象。
        now.setTime(new Date());
        //DAY_OF_YEAR 当天是一年里的第几天
        int curDay = now.get(Calendar.DAY_OF_YEAR);

        // The stored day-of-year of the last refresh; a value equal to today means no request is
        // made. Example: on 1 February curDay is 32, and a stored 32 returns immediately.
        int cityListRefreshTime = CityPrefs.getInstance(getContext()).getCityListRefreshTime();

        Logger.info("aa", "curDay=" + curDay);
        Logger.info("aa", "oldDay=" + cityListRefreshTime);

        if (cityListRefreshTime == curDay) {
            return;
        }

        // A pending earlier request is cancelled before a new one starts.
        if (accessor != null) {
            accessor.cancelRequests(AppUtils.getContext(), true);
        }
        accessor = new CityHelperNoCache(this, getContext());
        accessor.addCommonParams();
        // The callback receives this instance and curDay.
        accessor.get(new CityLocateCallback(this, curDay));

    }

    /**
     * synchronized makes concurrent first calls create a single instance. appMode is passed to the
     * int constructor, and later calls return the existing instance whatever appMode they pass.
     */
    public static synchronized NuomiApplication initApplication(int appMode) {
        if (mInstance == null) {
            mInstance = new NuomiApplication(appMode);
        }
        return mInstance;
    }

    public static Context getContext() {
        return mApplicationContext;
    }

    private void initReactManager() {
        try {
            // Builds with the bundled asset, three packages and a RESUMED initial state; a failure
            // is logged by its message only and leaves mReactInstanceManager as it was.
            mReactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(AppContextHolder.getApplication())
                    .setBundleAssetName("BaiNuoSdkRn.android-1.0.1.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new BainuosdkReactPackage())
                    .addPackage(new MainReactPackage())
                    .addPackage(RnPackageFactory.getInstance().getReactPackage())
                    .setUseDeveloperSupport(true)
                    .setInitialLifecycleState(LifecycleState.RESUMED)
                    .build();
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }


    @Override
    public void sendEvent(ReactContext reactContext, String eventName,
                          WritableMap params) {
        // Without a ReactContext the event is dropped silently.
        if (reactContext != null) {
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }

    /**
     * 更新城市列表
     */
    class CityListUpdater implements Runnable {

        /**
         * Snapshot of the fetched city list that run() applies.
         */
        private CityBaseBean cityListBean;

        public CityListUpdater(CityBaseBean newValue) {
            cityListBean = newValue;
        }

        @Override
        public void run() {
            // Nothing is written when the static context is missing.
            if (getContext() != null) {
                try {
                    if (cityListBean != null && cityListBean.data != null) {

                        // A non-empty city_list replaces the stored cities: the store is cleared,
                        // then refilled. Entries whose city_code is empty or the text "null" in
                        // any letter case are skipped, so for codes "131", "NULL" and "" only
                        // "131" is kept. An empty or missing list leaves the stored cities
                        // untouched.
                        if (cityListBean.data.city_list != null && cityListBean.data.city_list.length > 0) {
                            CityRepository.clearCities(getContext());
                            // 返回的JSON城市数据转城列表
                            ArrayList<City> listForOwn = new ArrayList<City>();
                            for (CityBean cityBean : cityListBean.data.city_list) {
                                if (!TextUtils.isEmpty(cityBean.city_code)
                                        && !cityBean.city_code.equalsIgnoreCase("null")) {
                                    City city = City.convertCityBeanToCity(cityBean);
                                    listForOwn.add(city);
                                }
                            }
                            // 普通城市列表
                            CityRepository.replaceAll(getContext(), listForOwn);
                        }

                        if (cityListBean.data.hot_city_list != null && cityListBean.data.hot_city_list.length > 0) {

                            CityBean[] hotCityBeans = cityListBean.data.hot_city_list;

                            // 热门城市列表
                            ArrayList<City> hotCities = new ArrayList<City>();
                            // Hot cities are built field by field with hot set to 1 and
                            // nuomi_city_id as cityId, using the same code filter, and then passed
                            // to updateHotCities.
                            for (CityBean cityBean : hotCityBeans) {
                                if (!TextUtils.isEmpty(cityBean.city_code)
                                        && !cityBean.city_code.equalsIgnoreCase("null")) {
                                    City city = new City();
                                    city.cityName = cityBean.city_name;
                                    city.cityId = cityBean.nuomi_city_id;
                                    city.cityCode = cityBean.city_code;
                                    city.hot = 1;
                                    hotCities.add(city);
                                }
                            }
                            CityRepository.updateHotCities(getContext(), hotCities);
                        }
                    }
                    // The version md5 is saved whenever data exists, even if both lists were
                    // empty. An exception while writing the lists skips this step, because control
                    // jumps to the catch.
                    if (cityListBean != null && cityListBean.data != null) {
                        CityPrefs.getInstance(getContext())
                                .saveVersionMd5(cityListBean.data.version_md5);
                    }
                } catch (Exception e) {
                    Logger.logThrowable(e);
                }
            }
        }
    }
}
