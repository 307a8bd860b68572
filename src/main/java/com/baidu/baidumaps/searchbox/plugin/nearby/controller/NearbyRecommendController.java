/*
 * Builds the web-page URLs that the nearby recommendation page opens for its component entries,
 * and decorates arbitrary URLs with the same city, location and tracking parameters.
 * getComponentUrl picks a base address for a component and appends the city id, coordinates and
 * the nearby-icons ldata tag. Most cases then pass through getWebUrl and specialUrl, which add
 * app_from=search and either the full phone-info string or the smaller device set from
 * removeChannel. The location helpers read the location API at call time and fall back to city id
 * 1 or an empty parameter when no location is available, so each URL reflects the position at the
 * moment it is built. Callers reach the class through the shared instance from getController, and
 * it keeps no other state.
 */
package com.baidu.baidumaps.searchbox.plugin.nearby.controller;

import android.text.TextUtils;

import com.baidu.baidumaps.searchbox.plugin.ComponentName;
import com.baidu.mapframework.api2.ComAPIManager;
import com.baidu.mapframework.api2.ComSystemApi;
import com.baidu.mapframework.api2.LocData;
import com.baidu.mapframework.location.LocationManager;
import com.baidu.platform.comapi.util.SysOSAPIv2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

public class NearbyRecommendController {

    /**
     * 推荐页要显示的组件的name
     */
    public static final String LIFE = "life";
    public static final String CATER = "cater";
    public static final String AOI = "aoi";
    public static final String HOTEL = "hotel";
    public static final String SCENERY = "scope";
    public static final String CINEMA = "cinema";
    public static final String MOVIE = "movie";

    /**
     * 特置版块的数据类型
     */
    public static enum SpecialType {
        // 专题入口
        SpecialSelected,
        // 新用户活动入口
        NewUser,
        // 推广
        SpecialRecommend;
    }

    /**
     * 推荐页渲染组件时传入标志位
     */
    // 允许返回
    public static final int FLAG_ALLOW_WEBVIEW_BACK = 0x01;
    // 没有底部参照物控件
    public static final int FLAG_NOT_SHOW_BOTTOM_PANEL = 0x02;
    // 没有右上角分享控件
    public static final int FLAG_NOT_SHOW_SHARE_PANEL = 0x04;
    // 拼接设备信息
    public static final int FLAG_ATTACH_SETINFO_FUNC = 0x08;
    // 不拼接设备信息
    public static final int FLAG_NOT_ATTACH_PHONEINFO = 0x10;
    // 来自团购
    public static final int FLAG_IS_FROM_GROUPON = 0x16;

    public static final int FLAG_IS_FROM_PROMOTE = 0x20;

    /*****************************
     * 列表页详情页要用到的key
     *******************************/
    public static final String PLACE_DETAIL = "http://map.baidu.com/mobile/webapp/search/search/qt=inf";
    public static final String GROUP_DETAIL = "http://m.nuomi.com/deal/view?";
    /** 电影详情页 */
    public static final String MOVIE_DETAIL_URL = "http://m.dianying.baidu.com/info/movie/detail?";

    private static final String MEISHI_URL = "http://map.baidu.com/mobile/webapp/place/caterzt/";
    private static final String JIUDIAN_URL = "http://map.baidu.com/mobile/webapp/place/hotelzt/";
    private static final String KTV_URL = "http://m.nuomi.com/341/0-0/0-0-0-0-0";
    private static final String JINGDIAN_URL = "http://map.baidu.com/mobile/webapp/search/search/qt=s";
    private static final String CAR_URL = "http://map.baidu.com/mobile/webapp/zuche/panel/third_party=baidukuang&";
    private static final String TUANGOU_URL = "http://m.nuomi.com/";
    private static final String WAIMAI_URL = "http://waimai.baidu.com/mobile/waimai/";
    private static final String DIANYING_URL = "http://m.dianying.baidu.com/info/movie/hot";
    // 隐藏原标题栏和工具栏
    public static final String HIDE_TITLE_BOTTOM = "hidenav=1&hidefooter=1";
    /**
     * Begins with "&ldata=" so it can be appended straight after other parameters, whereas the
     * three SPECIAL_*_LDATA values below are bare JSON with no key or separator.
     */
    public static final String ICONS_LDATA = "&ldata={\"src_from\":\"nearbypg_icons\"}";
    public static final String SPECIAL_SELECTED_LDATA = "{\"src_from\":\"kuang_nearbypg_special_selected\"}";
    public static final String SPECIAL_NEW_USER_LDATA = "{\"src_from\":\"kuang_nearbypg_special_new_user\"}";
    public static final String SPECIAL_RECOMMEND_LDATA = "{\"src_from\":\"kuang_nearbypg_special_recommend\"}";
    // 景点
    private static final String PLACE_URL_END = "&third_party=kuang_icon";
    // 团购
    private static final String GROUP_CID_ICON = "&cid=baiduboxapp_find";
    // KTV
    private static final String KTV_CID_ICON = "&cid=005715";
    // 美食
    private static final String PLACE_THIRD_PARTY_ICON = "&third_party=kuang_icon";
    // 外卖
    private static final String WAIMAI_UTM_ICON = "&utm_source=baidu&utm_medium=faxian&utm_content=waimaipindao&utm_term=default&utm_campaign=default&cid=Webapp_%E4%BA%A7%E5%93%81%E5%90%88%E4%BD%9C_933449";

    public static final String STATISTICE_TUIJIAN = "006301";
    public static final String STATISTICE_MEISHI = "006302";
    public static final String STATISTICE_YUELE = "006303";
    public static final String STATISTICE_JIUDIAN = "006304";

    private static final String DIANYING_URL_END = "?wd=%E7%94%B5%E5%BD%B1%E9%99%A2&from=webapp&sfrom=lightapp_map_discover&kehuduan=1";

    private static final String DIANYING_CHANNEL_ICON = "&sub_channel={\"resid\":\"03\",\"sub_channel\":\"lightapp_discover_icon\",\"ldata\":{\"src_from\":\"nearbypg_icons\"}}";


    /**
     * Holds the single shared instance handed out by getController.
     */
    private static NearbyRecommendController mController;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static NearbyRecommendController getController() {
        if (mController == null) {
            mController = new NearbyRecommendController();
        }
        return mController;
    }

    /**
     * Builds the URL for one component by appending query pieces in a fixed order to its base
     * address. Components without a case return the empty string, and a null name throws
     * NullPointerException because switching on an enum dereferences it.
     * UnsupportedEncodingException can only come from the UTF-8 encode calls.
     */
    public String getComponentUrl(ComponentName name) throws UnsupportedEncodingException {
        String weburl = "";
        StringBuilder send= new StringBuilder();
        // 未列出的组件返回 ""
        switch (name) {
            // Place pages take their parameters in a path segment: MEISHI_URL ends in "/", so the
            // result begins "caterzt/c=1&hidenav=1..." with no "?", which is why isPlace is true.
            // nb_x and nb_y come from LocationManager, while locMC comes from the location API.
            case CATER:
                send.append(MEISHI_URL).append(getCityIdParam()).append("&");
                send.append(HIDE_TITLE_BOTTOM).append("&nb_x=");
                send.append(LocationManager.getInstance().getLocationInfo().longitude);
                send.append("&nb_y=");
                send.append(LocationManager.getInstance().getLocationInfo().latitude);
                send.append("&");
                send.append(getLocationParam()).append(ICONS_LDATA).append(PLACE_THIRD_PARTY_ICON);
                weburl = getWebUrl(send.toString(), true, false);
                break;
            case HOTEL:
                send.append(JIUDIAN_URL).append(getCityIdParam()).append("&");
                send.append(HIDE_TITLE_BOTTOM).append("&");
                send.append(getLocationParam()).append(ICONS_LDATA).append(PLACE_THIRD_PARTY_ICON);
                weburl = getWebUrl(send.toString(), true, false);
                break;
            // getPlaceUrl already holds all the search parameters, so getWebUrl only adds app_from
            // and the phone info.
            case SCENERY:
                weburl = getPlaceUrl("景点");
                weburl = getWebUrl(weburl, true, false);
                break;
            // Passing isDealTime as true makes specialUrl append the reduced device set from
            // removeChannel instead of the full phone-info string. A "?" is added here, so
            // specialUrl finds one and adds none.
            case GROUP:
                send.append(TUANGOU_URL).append("?");
                send.append(getLocationParam()).append("&");
                send.append(getCityIdParam()).append(ICONS_LDATA).append(GROUP_CID_ICON);
                weburl = getWebUrl(send.toString(), false, true);
                break;
            case KTV:
                send.append(KTV_URL).append("?");
                send.append(getLocationParam()).append("&");
                send.append(getCityIdParam()).append(ICONS_LDATA).append(KTV_CID_ICON);
                weburl = getWebUrl(send.toString(), false, true);
                break;
            // The car URL is returned exactly as getLocationUrl builds it and never goes through
            // getWebUrl, so it carries no phone-info string.
            case CAR:
                weburl = getLocationUrl(CAR_URL);
                break;
            // The address is URL-encoded only when it is non-empty; an empty or null address
            // leaves "address=" with no value. Coordinates use the "loc=(x,y)" form from
            // getLocationParamForWaimai rather than locMC.
            case TAKEOUT:
                send.append(WAIMAI_URL).append(getCityIdParam());
                send.append("?qt=shoplist&address=");
                send.append(TextUtils.isEmpty(LocationManager.getInstance().getLocationInfo().addressStr) ? "" : URLEncoder.encode(LocationManager.getInstance().getLocationInfo().addressStr, "UTF-8")).append("&lat=");
                send.append(LocationManager.getInstance().getLocationInfo().latitude).append("&lng=");
                send.append(LocationManager.getInstance().getLocationInfo().longitude).append("&");
                send.append(getLocationParamForWaimai());
                send.append(ICONS_LDATA).append(WAIMAI_UTM_ICON);
                weburl = getWebUrl(send.toString(), false, false);
                break;
            // DIANYING_URL_END starts with "?", so the following pieces join with "&" and
            // specialUrl adds no second "?".
            case MOVIE:
                send.append(DIANYING_URL).append(DIANYING_URL_END);
                send.append("&").append(getCityIdParam()).append("&crt=m");
                send.append("&lat=").append(LocationManager.getInstance().getLocationInfo().latitude);
                send.append("&lng=").append(LocationManager.getInstance().getLocationInfo().longitude);
                send.append(ICONS_LDATA).append(DIANYING_CHANNEL_ICON);
                weburl = getWebUrl(send.toString(), false, false);
                break;
        }
        return weburl;
    }

    /**
     * 根据keyword获取完整地图url
     * 
     * @throws UnsupportedEncodingException
     */
    private String getPlaceUrl(String keyword) throws UnsupportedEncodingException {
        StringBuilder url = new StringBuilder();
        url.append(JINGDIAN_URL);
        url.append("&wd=");
        url.append(URLEncoder.encode(keyword, "UTF-8"));
        url.append("&c=");
        // An empty or null cityCode yields "c=" with no value, unlike getCityIdParam, which falls
        // back to 1. The keyword itself is UTF-8 URL-encoded before this point.
        url.append(TextUtils.isEmpty(LocationManager.getInstance().getLocationInfo().cityCode) ? "" : LocationManager.getInstance().getLocationInfo().cityCode);
        url.append("&");
        url.append(HIDE_TITLE_BOTTOM);
        url.append("&center_rank=1");
        url.append("&nb_x=");
        url.append(LocationManager.getInstance().getLocationInfo().longitude);
        url.append("&nb_y=");
        url.append(LocationManager.getInstance().getLocationInfo().latitude);
        url.append(PLACE_URL_END);
        url.append("&");
        url.append(getLocationParam());
        url.append(ICONS_LDATA);
        return url.toString();
    }

    /**
     * CAR_URL already ends in "&", so the parameters start directly with "c=". The OS name and
     * version are appended back to back with no separator, and the ldata JSON is URL-encoded here,
     * whereas ICONS_LDATA is appended raw elsewhere.
     */
    private String getLocationUrl(String url) throws UnsupportedEncodingException {

        StringBuilder urlSb = new StringBuilder(url);

        int cityId = 1; // 定位不可用时默认为 1
        ComSystemApi systemAPI = ComAPIManager.getComAPIManager().getSystemAPI();
        if (ComAPIManager.getComAPIManager().getLocationApi().isLocationAvailable()) {
            cityId = ComAPIManager.getComAPIManager().getLocationApi().getLocationCityId();
        }
        urlSb.append("c=").append(cityId).append("&app_from=search").append("&os=").append(systemAPI.getOsName())
                .append(systemAPI.getOsVersion()).append("&sv=").append(systemAPI.getComPlatformVersion())
                .append("&resid=03").append("&ldata=").append(URLEncoder.encode("{\"src_from\":\"nearbypg_icons\"}", "UTF-8"));

        LocData location = null;
        if (ComAPIManager.getComAPIManager().getLocationApi().isLocationAvailable()) {
            location = ComAPIManager.getComAPIManager().getLocationApi().getCurrentLocation();
        }
        // CAR_URL has no "?", so "?locMC=" opens a query after the path-style parameters. For
        // example, 116.4 and 39.9 yield "...%7D?locMC=116.400000%7C39.900000". Without a location,
        // nothing is appended.
        if (location != null) {
            urlSb.append("?locMC=");
            urlSb.append(String.format(Locale.US, "%f", location.longitude));
            urlSb.append(URLEncoder.encode("|", "UTF-8"));
            urlSb.append(String.format(Locale.US, "%f", location.latitude));
        }
        return urlSb.toString();
    }

    /**
     * Returns "c=" plus the located city id, or "c=1" when location is unavailable. The result has
     * no leading "&", so callers insert the separators themselves.
     */
    private String getCityIdParam() {
        int cityId = 1; // 定位不可用时默认为 1
        if (ComAPIManager.getComAPIManager().getLocationApi().isLocationAvailable()) {
            cityId = ComAPIManager.getComAPIManager().getLocationApi().getLocationCityId();
        }
        return "c=" + String.valueOf(cityId);
    }

    /**
     * Produces "locMC=x%7Cy", with both coordinates formatted by %f to six decimals under
     * Locale.US so the decimal mark is always "."; longitude 116.4 and latitude 39.9 give
     * "locMC=116.400000%7C39.900000". It returns "" when location is unavailable or the current
     * location is null, and callers still place their separators around it.
     */
    private String getLocationParam() throws UnsupportedEncodingException {
        StringBuilder urlSb = new StringBuilder();
        LocData location = null;
        if (ComAPIManager.getComAPIManager().getLocationApi().isLocationAvailable()) {
            location = ComAPIManager.getComAPIManager().getLocationApi().getCurrentLocation();
        }
        if (location != null) {
            urlSb.append("locMC=");
            urlSb.append(String.format(Locale.US, "%f", location.longitude));
            urlSb.append(URLEncoder.encode("|", "UTF-8"));
            urlSb.append(String.format(Locale.US, "%f", location.latitude));
        }
        return urlSb.toString();
    }

    /**
     * Carries the same coordinates as getLocationParam, but in the form "loc=(x,y)" with the
     * parentheses and comma encoded. For example, 116.4 and 39.9 give
     * "loc=%28116.400000%2C39.900000%29". It returns "" when there is no location.
     */
    private String getLocationParamForWaimai() throws UnsupportedEncodingException {
        StringBuilder urlSb = new StringBuilder();
        LocData location = null;
        if (ComAPIManager.getComAPIManager().getLocationApi().isLocationAvailable()) {
            location = ComAPIManager.getComAPIManager().getLocationApi().getCurrentLocation();
        }
        if (location != null) {
            urlSb.append("loc=");
            urlSb.append(URLEncoder.encode("(", "UTF-8"));
            urlSb.append(String.format(Locale.US, "%f", location.longitude));
            urlSb.append(URLEncoder.encode(",", "UTF-8"));
            urlSb.append(String.format(Locale.US, "%f", location.latitude));
            urlSb.append(URLEncoder.encode(")", "UTF-8"));
        }
        return urlSb.toString();
    }

    /* add ldata={"src_from":"nearbypg_icons"} */
    public String buildUrlParams(String url) throws UnsupportedEncodingException {
        if (url == null) {
            return "";
        }

        // 没有？就加上？，否则加&
        if (!url.contains("?")) {
            url += "?";
        } else {
            url += "&";
        }

        StringBuilder urlSb = new StringBuilder(url);

        urlSb.append(getCityIdParam()).append("&").append(getLocationParam()).append(ICONS_LDATA)
                .append("&app_from=search").append(SysOSAPIv2.getInstance().getPhoneInfoUrl());
        return urlSb.toString();
    }

    /**
     * 根据首页传过来的参数拼出需要加载的地图url
     */
    private String getWebUrl(String url, boolean isPlace, boolean isDealTime) {
        return specialUrl(url, isPlace, isDealTime);
    }

    private String specialUrl(String url, boolean isPlace, boolean isDealTime) {
        String newUrl = url;
        // 没有？就加上？
        if (!isPlace && newUrl != null && !newUrl.contains("?")) {
            newUrl += "?";
        }
        // app_from=search is always appended with a leading "&", whichever branch ran above.
        newUrl += "&app_from=search";

        // 团购类只拼接部分设备参数
        if (isDealTime) {
            // GROUP and KTV are the only cases in getComponentUrl that pass isDealTime as true.
            newUrl += removeChannel();
        } else {
            newUrl += SysOSAPIv2.getInstance().getPhoneInfoUrl();
        }
        return newUrl;
    }

    /**
     * Builds a device parameter string in which every pair starts with "&", all read from
     * SysOSAPIv2: phone type, OS version, version name, net type, cuid, the density value for both
     * dpi_x and dpi_y, and resid. A "cpu=" key with no value sits between sv and net.
     */
    private String removeChannel() {
        String mbType = "&mb=" + SysOSAPIv2.getInstance().getPhoneType();
        String os = "&os=" + SysOSAPIv2.getInstance().getOSVersion();
        String sv = "&sv=" + SysOSAPIv2.getInstance().getVersionName();
        String netType = "&net=" + SysOSAPIv2.getInstance().getNetType();
        String cuid = "&cuid=" + SysOSAPIv2.getInstance().getCuid();
        String dpiX = "&dpi_x=" + SysOSAPIv2.getInstance().getDensityDpi();
        String dpiY = "&dpi_y=" + SysOSAPIv2.getInstance().getDensityDpi();
        String resId = "&resid=" + SysOSAPIv2.getInstance().getResID();

        StringBuilder urlSb = new StringBuilder();
        urlSb.append(mbType).append(os).append(sv).append("&cpu=").append(netType).append(cuid).append(dpiX)
                .append(dpiY).append(resId);

        return urlSb.toString();
    }

}
