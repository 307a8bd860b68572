/*
 * Wraps SearchBoxLocationManager to give callers location fixes converted to bd09ll, either once
 * per request or continuously while listening. Every request registers a ProxyListner with the
 * shared manager; the proxy converts each fix and copies it into this class's LocationInfo.
 * One-shot proxies unregister themselves on their first fix or error. The single continuous proxy
 * stays registered until stopListenLocation and passes on a fix only if it is the first, or if
 * moveLongDistance finds it more than 20 from the last one passed on. Plugin calls keep their
 * proxies in a map keyed by the plugin's listener.
 */
package com.baidu.searchbox.lib;

import android.content.Context;
import android.os.Handler;

import com.baidu.loc.str.BDLocManager;
import com.baidu.searchbox.location.SearchBoxLocationManager;
import com.baidu.searchbox.plugins.annotation.PluginAccessable;

import java.util.HashMap;
import java.util.Map;

public class LocationManager {
    public static final String COOR_TYPE_GCJ = "gcj02";
    public static final String COOR_TYPE_BDMKT = "bd09";
    public static final String COOR_TYPE_BD = "bd09ll";

    /**
     * Adapter from the manager's listener to a caller's. At each callback it decides whether it is
     * the continuous proxy by identity with proxyListener, not by a flag.
     */
    private class ProxyListner implements com.baidu.searchbox.location.SearchBoxLocationManager.LocationListener {
        com.baidu.searchbox.lib.LocationManager.LocationListener listener;

        @Override
        public void onReceiveLocation(com.baidu.searchbox.location.SearchBoxLocationManager.LocationInfo location) {
            // Locked on the outer instance, so proxyListener and lastLocation match what start and
            // stop last set. The caller's listener also runs under this lock.
            synchronized (LocationManager.this) {
                // Any proxy other than the current continuous one removes itself, which makes
                // requestLocation and plugin proxies one-shot.
                if (this != proxyListener) {
                    SearchBoxLocationManager.getInstance(mContext).delLocationListener(this);
                }
                // change default coor type from gcj02 to bd
                location = SearchBoxLocationManager.convertLocationInfoCoorType(location, COOR_TYPE_BD);
                // Fields are copied one by one after conversion, so the caller never receives the
                // manager's own LocationInfo type.
                LocationInfo outterInfo = new LocationInfo();
                outterInfo.time = location.time;
                outterInfo.longitude = location.longitude;
                outterInfo.latitude = location.latitude;
                outterInfo.radius = location.radius;
                outterInfo.addressStr= location.addressStr;
                outterInfo.province = location.province;
                outterInfo.city = location.city;
                outterInfo.street = location.street;
                outterInfo.streetNo = location.streetNo;
                outterInfo.district = location.district;
                outterInfo.cityCode = location.cityCode;
                outterInfo.coorType = location.coorType;

                if (this != proxyListener) {
                    listener.onReceiveLocation(outterInfo);
                } else {
                    // Continuous mode drops fixes close to the last delivered one. lastLocation
                    // changes only on delivery, so slow drift is measured from the last delivered
                    // point. Example: two equatorial fixes 0.0002 degrees of longitude apart are
                    // about 22.2 apart and get through.
                    if (lastLocation == null
                            || moveLongDistance(lastLocation, outterInfo)) {
                        lastLocation = outterInfo;
                        listener.onReceiveLocation(outterInfo);
                    }
                }
            }
        }

        @Override
        public void onError(int errCode) {
            // An error unregisters a one-shot proxy before the caller is told; the continuous one
            // keeps listening until stop is called.
            synchronized (LocationManager.this) {
                if (this != proxyListener) {
                    SearchBoxLocationManager.getInstance(mContext).delLocationListener(this);
                }
            }

            // Called outside the lock, unlike the listener call in onReceiveLocation.
            listener.onError(errCode);
        }
    }

    /**
     * Serializable fix; coorType names the coordinate system its numbers are in, such as one of
     * the COOR_TYPE constants.
     */
    public static class LocationInfo implements java.io.Serializable {
        public long time;
        public double longitude;
        public double latitude;
        public double radius;

        public String addressStr;
        public String province;
        public String city;
        public String street;
        public String streetNo;
        public String district;
        public String cityCode;
        // coor type
        public String coorType;

        @Override
        public String toString() {
            return "LocationInfo [time=" + time + ", longitude=" + longitude + ", latitude=" + latitude + ", radius=" + radius + ", addressStr=" + addressStr + ", province=" + province + ", city="
                    + city + ", street=" + street + ", streetNo=" + streetNo + ", district=" + district + ", cityCode="
                    + cityCode + ", coorType=" + coorType + "]";
        }
    }

    public interface LocationListener {
        int SERVER_ERROR = 1;
        int REQUEST_FREQUENT = 2;
        int SDK_NOT_INIT = 3;
        int OTHER_ERROR = 4;

        void onReceiveLocation(final LocationInfo location);

        void onError(int errCode);
    }

    /**
     * The continuous proxy. It is non-null only between startListenLocation and
     * stopListenLocation, and it marks which proxy is not one-shot.
     */
    private ProxyListner proxyListener;
    /**
     * Last fix delivered in continuous mode. It is null until the first delivery and is cleared by
     * stop, so a restart delivers its first fix unconditionally.
     */
    private LocationInfo lastLocation;
    Handler handler;
    Runnable locationRunnable;
    boolean isListening;

    Context mContext;

    public LocationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    private static volatile LocationManager sInstance;

    /** A shared instance, for callers (such as plugins) that keep none of their own. */
    public static LocationManager getInstance(Context context) {
        // Double-checked locking on the volatile field. Only the first call's context is used;
        // later calls get the same instance whatever context they pass.
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * One-shot request that bypasses the manager's cache; the fresh proxy unregisters on the first
     * fix or error.
     */
    public void requestLocation(LocationListener listener) {
        ProxyListner proxy = new ProxyListner();
        proxy.listener = listener;

        SearchBoxLocationManager.getInstance(mContext).addLocationListener(proxy);
        SearchBoxLocationManager.getInstance(mContext).requestLocationNoCache();
    }

    /**
     * Flat-earth estimate of the distance between two fixes, in the units of EARTH_RADIUS_MI, with
     * the longitude gap scaled by the cosine of a's latitude. Returns true when it exceeds 20.
     */
    public boolean moveLongDistance(LocationInfo a, LocationInfo b) {
        // degrees to radians
        double aX = a.longitude * 0.01745329252;
        double aY = a.latitude * 0.01745329252;
        double bX = b.longitude * 0.01745329252;
        double bY = b.latitude * 0.01745329252;

        final double PI = 3.14159265359d;
        final double TWO_PI = 6.28318530712d;
        final double EARTH_RADIUS_MI = 6370693.5;
        double diffX = aX - bX;

        // Longitude gaps across the 180 degree line are folded the short way round: 179 and -179
        // give 358 degrees, which becomes 2.
        if (diffX > PI) {
            diffX = TWO_PI - diffX;
        } else if (diffX < -PI) {
            diffX = TWO_PI + diffX;
        }

        diffX *= Math.cos(aY) * EARTH_RADIUS_MI;
        double diffY = (aY - bY) * EARTH_RADIUS_MI;

        double diff = Math.sqrt(diffX * diffX + diffY * diffY);
        if (diff > 20) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false without change while a continuous listener is set, so only one runs at a time.
     * The no-argument Handler binds to the calling thread's Looper, so the caller needs one. The
     * refresh task is posted once here.
     */
    public synchronized boolean startListenLocation(LocationListener listener) {
        if (proxyListener != null) {
            return false;
        }

        proxyListener = new ProxyListner();
        proxyListener.listener = listener;
        SearchBoxLocationManager.getInstance(mContext).addLocationListener(proxyListener);
        isListening = true;
        handler = new Handler();
        locationRunnable = new LocationRefreshTask(this);
        handler.post(locationRunnable);

        return true;
    }

    /**
     * Undoes each step of startListenLocation, including removing the pending refresh task.
     * Returns false if nothing was listening.
     */
    public synchronized boolean stopListenLocation() {
        if (proxyListener != null) {
            SearchBoxLocationManager.getInstance(mContext).delLocationListener(proxyListener);
            proxyListener = null;
            handler.removeCallbacks(locationRunnable);
            isListening = false;
            handler = null;
            locationRunnable = null;
            lastLocation = null;
            return true;
        }

        return false;
    }

    /** The proxies of the listeners that plugins added through host manager 3. */
    private final Map<LocationListener, ProxyListner> pluginListeners = new HashMap<LocationListener, ProxyListner>();

    /**
     * For plugins (host manager 3): the kept fix in coorType, however old with allowOld, else only
     * a recent one. Null when there is none.
     */
    @PluginAccessable(methodName = "getLocationInfo", paramClasses = {boolean.class, String.class})
    public LocationInfo getLocationInfo(boolean allowOld, String coorType) {
        // Unlike the no-argument getLocationInfo, this returns null rather than an empty
        // LocationInfo when the manager has no fix.
        SearchBoxLocationManager.LocationInfo info =
                SearchBoxLocationManager.getInstance(mContext).getLocationInfo(allowOld, coorType);
        return info == null ? null : copyOf(info);
    }

    /**
     * For plugins: asks for a fix, which may be a recent kept one when allowCache is set. It
     * reaches the listeners that the plugin added, in bd09ll like every listener of this class.
     */
    @PluginAccessable(methodName = "requestLocation", paramClasses = {boolean.class, String.class})
    public void requestLocation(boolean allowCache, String coorType) {
        if (allowCache) {
            SearchBoxLocationManager.getInstance(mContext).requestLocation();
        } else {
            SearchBoxLocationManager.getInstance(mContext).requestLocationNoCache();
        }
    }

    /** For plugins: the listener hears the next fix or error, as with requestLocation(listener). */
    @PluginAccessable(methodName = "addLocationListener", paramClasses = {LocationListener.class})
    public synchronized void addLocationListener(LocationListener listener) {
        ProxyListner proxy = new ProxyListner();
        proxy.listener = listener;
        // Removing any earlier entry first keeps one proxy per listener, so adding the same
        // listener twice never registers two proxies. The call re-enters this instance's monitor.
        delLocationListener(listener);
        pluginListeners.put(listener, proxy);
        SearchBoxLocationManager.getInstance(mContext).addLocationListener(proxy);
    }

    /** For plugins: drops a listener added by addLocationListener; others are ignored. */
    @PluginAccessable(methodName = "delLocationListener", paramClasses = {LocationListener.class})
    public synchronized void delLocationListener(LocationListener listener) {
        // Only listeners present in the map are unregistered; any other listener is ignored.
        ProxyListner proxy = pluginListeners.remove(listener);
        if (proxy != null) {
            SearchBoxLocationManager.getInstance(mContext).delLocationListener(proxy);
        }
    }

    public String getLocationBasis() {
        // A new BDLocManager is built on every call.
        BDLocManager manager = new BDLocManager(mContext);
        return manager.getLocString();
    }

    public LocationInfo getLocationInfo() {
        // Never null: copyOf turns a missing fix into a LocationInfo with default field values.
        return copyOf(SearchBoxLocationManager.getInstance(mContext).getLocationInfo());
    }

    /** This class's LocationInfo with the fields of the manager's one; empty for null. */
    private static LocationInfo copyOf(SearchBoxLocationManager.LocationInfo locationInfo) {
        LocationInfo li = new LocationInfo();
        if (locationInfo != null) {
            li.time = locationInfo.time;
            li.longitude = locationInfo.longitude;
            li.latitude = locationInfo.latitude;
            li.radius = locationInfo.radius;
            li.addressStr = locationInfo.addressStr;
            li.province = locationInfo.province;
            li.city = locationInfo.city;
            li.street = locationInfo.street;
            li.streetNo = locationInfo.streetNo;
            li.district = locationInfo.district;
            li.cityCode = locationInfo.cityCode;
            li.coorType = locationInfo.coorType;
        }
        return li;
    }
}
