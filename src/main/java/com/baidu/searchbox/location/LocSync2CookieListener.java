/*
 * Saves locations reported by SearchBoxLocationManager into CacheUtils as a GeoLocation, but only
 * for bd09 coordinates while privacy is enabled; errors are ignored.
 */
package com.baidu.searchbox.location;

import android.content.Context;

import com.baidu.searchbox.privacy.PrivacyManager;
import com.baidu.searchbox.util.CacheUtils;

import java.math.BigDecimal;

/**
 * 把位置信息同步到cookie中
 *
 */
public class LocSync2CookieListener implements SearchBoxLocationManager.LocationListener  {
    private Context mContext;

    public LocSync2CookieListener(Context ctx) {
        mContext = ctx;
    }

    @Override
    public void onReceiveLocation(SearchBoxLocationManager.LocationInfo locationInfo) {
        // 仅在坐标类型为bd09且隐私设置允许时保存到cookie
        if("bd09".equals(locationInfo.coorType) &&
                PrivacyManager.getInstance(mContext).isPrivacyEnabled()) {
            CacheUtils.GeoLocation geoLocation = getGeoLocation(mContext, locationInfo);
            CacheUtils.saveGeoLocation(mContext, geoLocation, true);
        }
    }

    /**
     * Errors leave the cached location as it was.
     */
    @Override
    public void onError(int errcode){
    }

    /**
     * Copies address, city, district, street and city code, and joins the rounded longitude,
     * latitude and radius with underscores: 116.404, 39.915 and 40.0 give "116_40_40".
     */
    public static CacheUtils.GeoLocation getGeoLocation(Context ctx, SearchBoxLocationManager.LocationInfo info) {
        CacheUtils.GeoLocation geoLocation = new CacheUtils.GeoLocation();
        geoLocation.address = info.addressStr;

        // 地理位置字符串，格式是 lon_lat_radius，各值四舍五入取整
        geoLocation.locationString = doubleToString(info.longitude) + "_"
                + doubleToString(info.latitude) + "_"
                + doubleToString(info.radius);
        geoLocation.city = info.city;
        geoLocation.district = info.district;
        geoLocation.street = info.street;
        geoLocation.cityCode = info.cityCode;
        return geoLocation;
    }

    /**
     * BigDecimal holds the double's exact value, and setScale(0, HALF_UP) rounds halves away from
     * zero: 2.5 gives "3", -2.5 gives "-3" and 2.49 gives "2".
     */
    public static String doubleToString(final double a) {
        BigDecimal bd = new BigDecimal(a);
        return bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
    }
}
