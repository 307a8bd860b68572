/*
 * requestLocation replays a fix younger than five minutes or falls through to
 * requestLocationNoCache, which picks a provider and asks for one update on the main looper. onFix
 * turns the platform Location into a wgs84 LocationInfo and hands it to a TaskScheduler worker,
 * which adds the geocoded address, converts it to gcj02, stores it in mLocationInfo and posts
 * deliver to the main thread. Failures go the same way through notifyError. The static converters
 * use gcj02 as the common step between any two coordinate types.
 */
package com.baidu.searchbox.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's one source of the device position. A request asks the platform's location service
 * for a fix; each fix is kept (in gcj02 coordinates, as the app's pages expect) and handed to
 * every registered listener on the main thread.
 */
public final class SearchBoxLocationManager {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "SearchBoxLocation";

    public static final String COOR_TYPE_GCJ = "gcj02";
    public static final String COOR_TYPE_BD = "bd09ll";
    public static final String COOR_TYPE_BDMKT = "bd09";
    public static final String COOR_TYPE_WGS = "wgs84";

    /** A kept fix younger than this answers requestLocation without asking the device again. */
    private static final long CACHE_MILLIS = 5 * 60 * 1000;

    /**
     * Volatile so the double-checked getInstance sees a fully built instance from any thread.
     */
    private static volatile SearchBoxLocationManager sInstance;

    private final Context mContext;
    /**
     * Every callback to listeners is posted here, whichever thread produced the fix or the error.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so deliver and notifyError iterate a snapshot and a listener may add or
     * remove itself during its callback.
     */
    private final CopyOnWriteArrayList<LocationListener> mListeners = new CopyOnWriteArrayList<LocationListener>();
    /**
     * Maps each SearchBoxLocationListener to the one adapter wrapped around it, so
     * delLocationListener can remove that same adapter object; guarded by synchronizing on the
     * map.
     */
    private final java.util.Map<SearchBoxLocationListener, LocationListener> mAdapters =
            new java.util.HashMap<SearchBoxLocationListener, LocationListener>();
    /**
     * Written on the worker in onFix and read from any thread; it is gcj02 whenever it is set.
     */
    private volatile LocationInfo mLocationInfo;
    /**
     * Set when a request goes out and cleared on a fix, a disabled provider or a missing
     * permission.
     */
    private volatile boolean mLocating;

    /**
     * A position and what is known of its address. Coordinates are in coorType.
     */
    public static class LocationInfo {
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
        /**
         * Decides how convertLocationInfoCoorType reads the coordinates; null is treated as gcj02.
         */
        public String coorType;
        public String country;
        public String countryCode;

        public LocationInfo() {
        }

        /** A copy with the same address and time. */
        public LocationInfo(LocationInfo other) {
            time = other.time;
            longitude = other.longitude;
            latitude = other.latitude;
            radius = other.radius;
            addressStr = other.addressStr;
            province = other.province;
            city = other.city;
            street = other.street;
            streetNo = other.streetNo;
            district = other.district;
            cityCode = other.cityCode;
            coorType = other.coorType;
            country = other.country;
            countryCode = other.countryCode;
        }

        /** The fields as a JSON object, for pages and scripts. */
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("time", time);
                json.put("longitude", longitude);
                json.put("latitude", latitude);
                json.put("radius", radius);
                json.put("addressStr", addressStr);
                json.put("province", province);
                json.put("city", city);
                json.put("street", street);
                json.put("streetNo", streetNo);
                json.put("district", district);
                json.put("cityCode", cityCode);
                json.put("coorType", coorType);
            } catch (JSONException e) {
                // the fields put so far stay
            }
            return json;
        }

        @Override
        public String toString() {
            return "LocationInfo " + toJson();
        }
    }

    /**
     * Told of each fix, or of why none came.
     */
    public interface LocationListener {
        int SERVER_ERROR = 1;
        int REQUEST_FREQUENT = 2;
        int SDK_NOT_INIT = 3;
        int OTHER_ERROR = 4;

        void onReceiveLocation(LocationInfo location);

        void onError(int errCode);
    }

    private SearchBoxLocationManager(Context context) {
        // Keeps the application context when there is one, so the process-wide instance does not
        // hold on to the caller's activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SearchBoxLocationManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SearchBoxLocationManager.class) {
                if (sInstance == null) {
                    sInstance = new SearchBoxLocationManager(context);
                }
            }
        }
        return sInstance;
    }

    public void addLocationListener(LocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void delLocationListener(LocationListener listener) {
        mListeners.remove(listener);
    }

    /** Registers a listener that gets each fix as SearchBoxLocationData (invalid on error). */
    public void addLocationListener(final SearchBoxLocationListener listener) {
        if (listener == null) {
            return;
        }
        // The adapter turns every error code into invalid data, so these listeners cannot tell one
        // error from another.
        LocationListener adapter = new LocationListener() {
            @Override
            public void onReceiveLocation(LocationInfo location) {
                listener.onLocationUpdate(new SearchBoxLocationData(location));
            }

            @Override
            public void onError(int errCode) {
                listener.onLocationUpdate(new SearchBoxLocationData(null));
            }
        };
        synchronized (mAdapters) {
            // The fresh adapter is dropped for a listener already registered, keeping one adapter
            // per listener.
            if (mAdapters.containsKey(listener)) {
                return;
            }
            mAdapters.put(listener, adapter);
        }
        addLocationListener(adapter);
    }

    public void delLocationListener(SearchBoxLocationListener listener) {
        LocationListener adapter;
        synchronized (mAdapters) {
            adapter = mAdapters.remove(listener);
        }
        if (adapter != null) {
            delLocationListener(adapter);
        }
    }

    /** The last fix, or null before the first one. */
    public LocationInfo getLocationInfo() {
        return mLocationInfo;
    }

    /**
     * The last fix in the given coordinates; with allowOld, however old it is, otherwise only
     * when younger than the cache time. Null when there is none.
     */
    public LocationInfo getLocationInfo(boolean allowOld, String coorType) {
        LocationInfo info = mLocationInfo;
        // Age is measured from the fix's own time: a fix taken 300000 ms (five minutes) ago or
        // earlier counts as stale, the same cut requestLocation uses.
        if (info == null || (!allowOld && System.currentTimeMillis() - info.time >= CACHE_MILLIS)) {
            return null;
        }
        return convertLocationInfoCoorType(info, coorType);
    }

    /** True while a request waits for its fix. */
    public boolean isLocating() {
        return mLocating;
    }

    /** Hands out the kept fix when it is recent enough, otherwise asks the device. */
    public void requestLocation() {
        final LocationInfo cached = mLocationInfo;
        // Fresh for ages 0 to 299999 ms; at 300000 ms or more a new request goes out.
        if (cached != null && System.currentTimeMillis() - cached.time < CACHE_MILLIS) {
            // Posted rather than delivered inline, so a cached fix reaches listeners on the main
            // thread and after this call returns, as a new one would.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(cached);
                }
            });
            return;
        }
        requestLocationNoCache();
    }

    /** Asks the device for a new fix. */
    @SuppressLint("MissingPermission")
    public void requestLocationNoCache() {
        final android.location.LocationManager lm = (android.location.LocationManager)
                mContext.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (lm != null) {
            // The network provider is preferred; GPS is used only when the network provider is
            // off.
            if (lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
                provider = android.location.LocationManager.NETWORK_PROVIDER;
            } else if (lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
                provider = android.location.LocationManager.GPS_PROVIDER;
            }
        }
        // No location service or no enabled provider: listeners get SDK_NOT_INIT and no request is
        // made.
        if (provider == null) {
            notifyError(LocationListener.SDK_NOT_INIT);
            return;
        }
        mLocating = true;
        try {
            // One update only, with callbacks on the main looper, so onFix and onProviderDisabled
            // run on the main thread.
            lm.requestSingleUpdate(provider, new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    onFix(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                    // A provider turned off while waiting ends the request as OTHER_ERROR.
                    mLocating = false;
                    notifyError(LocationListener.OTHER_ERROR);
                }
            }, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Thrown when the location permission is missing; the request ends as OTHER_ERROR.
            mLocating = false;
            if (DEBUG) {
                Log.w(TAG, "no location permission", e);
            }
            notifyError(LocationListener.OTHER_ERROR);
        }
    }

    /** Keeps the fix (as gcj02) with its address when the platform can tell it. */
    void onFix(Location location) {
        mLocating = false;
        final LocationInfo info = new LocationInfo();
        // A Location without a time gets the current time, so the five-minute age check still has
        // a starting point.
        info.time = location.getTime() > 0 ? location.getTime() : System.currentTimeMillis();
        info.longitude = location.getLongitude();
        info.latitude = location.getLatitude();
        info.radius = location.getAccuracy();
        info.coorType = COOR_TYPE_WGS;
        // Geocoding can block, so it and the conversion run on a worker; the fix is stored there
        // and only the delivery goes back to the main thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                fillAddress(info);
                final LocationInfo gcj = convertLocationInfoCoorType(info, COOR_TYPE_GCJ);
                // Stored before delivery is posted, so a listener calling getLocationInfo sees the
                // fix it was just handed.
                mLocationInfo = gcj;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(gcj);
                    }
                });
            }
        }, TAG);
    }

    private void fillAddress(LocationInfo info) {
        if (!Geocoder.isPresent()) {
            return;
        }
        try {
            // Asks for at most one address; only the first result is used.
            List<Address> list = new Geocoder(mContext, Locale.getDefault())
                    .getFromLocation(info.latitude, info.longitude, 1);
            if (list != null && !list.isEmpty()) {
                Address a = list.get(0);
                info.province = a.getAdminArea();
                info.city = a.getLocality();
                info.district = a.getSubLocality();
                info.street = a.getThoroughfare();
                info.streetNo = a.getSubThoroughfare();
                // getMaxAddressLineIndex is -1 when the address has no lines, so addressStr stays
                // null then.
                info.addressStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "geocoder", e);
            }
        }
    }

    private void deliver(LocationInfo info) {
        for (LocationListener listener : mListeners) {
            // Each listener gets its own copy, so one listener's changes reach neither the others
            // nor mLocationInfo.
            listener.onReceiveLocation(new LocationInfo(info));
        }
    }

    private void notifyError(final int errCode) {
        // Posted so errors, like fixes, arrive on the main thread, even when raised on the
        // caller's thread.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (LocationListener listener : mListeners) {
                    listener.onError(errCode);
                }
            }
        });
    }

    /**
     * A copy of the fix in another coordinate system: "gcj02" (the national grid), "bd09ll" (its
     * offset form) or "bd09" (bd09ll in spherical Mercator meters). Unknown types give an
     * unchanged copy; null gives null.
     */
    public static LocationInfo convertLocationInfoCoorType(LocationInfo info, String coorType) {
        if (info == null) {
            return null;
        }
        LocationInfo out = new LocationInfo(info);
        if (coorType == null || coorType.equals(info.coorType)) {
            return out;
        }
        double[] gcj = toGcj(info.longitude, info.latitude, info.coorType);
        // A source in bd09 or another unknown type cannot be read back, so the copy keeps its
        // original type.
        if (gcj == null) {
            return out;
        }
        double[] result;
        // wgs84 to bd09ll, for example, runs wgsToGcj and then gcjToBd; asking for wgs84 from
        // gcj02 falls to the last branch and gets the unchanged copy.
        if (COOR_TYPE_GCJ.equals(coorType)) {
            result = gcj;
        } else if (COOR_TYPE_BD.equals(coorType)) {
            result = gcjToBd(gcj[0], gcj[1]);
        } else if (COOR_TYPE_BDMKT.equals(coorType)) {
            // bd09 is reached only through bd09ll, which toMercator turns into meters.
            double[] bd = gcjToBd(gcj[0], gcj[1]);
            result = toMercator(bd[0], bd[1]);
        } else {
            return out;
        }
        out.longitude = result[0];
        out.latitude = result[1];
        out.coorType = coorType;
        return out;
    }

    /** The point in gcj02; null for a type that cannot be read back. */
    private static double[] toGcj(double lng, double lat, String from) {
        if (from == null || COOR_TYPE_GCJ.equals(from)) {
            return new double[] {lng, lat};
        }
        if (COOR_TYPE_WGS.equals(from)) {
            return wgsToGcj(lng, lat);
        }
        if (COOR_TYPE_BD.equals(from)) {
            return bdToGcj(lng, lat);
        }
        return null;
    }

    private static final double X_PI = Math.PI * 3000.0 / 180.0;
    private static final double AXIS = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    /**
     * Shifts the point in polar form, stretching the radius and turning the angle slightly, then
     * adds a fixed offset to both axes.
     */
    private static double[] gcjToBd(double lng, double lat) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[] {z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006};
    }

    /**
     * Reverses gcjToBd's steps in the opposite order; the perturbations are computed from the
     * shifted point rather than the original one, so a round trip comes back close to, not exactly
     * at, the start.
     */
    private static double[] bdToGcj(double lng, double lat) {
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[] {z * Math.cos(theta), z * Math.sin(theta)};
    }

    /** The national grid offset, applied inside China's bounds only. */
    private static double[] wgsToGcj(double lng, double lat) {
        // Outside this box the point is returned unchanged, so a fix at longitude 2.35 keeps its
        // wgs84 values although convertLocationInfoCoorType still labels the copy gcj02.
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[] {lng, lat};
        }
        double dLat = offsetLat(lng - 105.0, lat - 35.0);
        double dLng = offsetLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // The offsets are turned into degrees using the radius of curvature along the meridian
        // (this line) and along the parallel (the next), both built from AXIS and EE at this
        // latitude.
        dLat = (dLat * 180.0) / ((AXIS * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (AXIS / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[] {lng + dLng, lat + dLat};
    }

    private static double offsetLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double offsetLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        return ret;
    }

    /** Spherical Mercator meters of a longitude/latitude point. */
    private static double[] toMercator(double lng, double lat) {
        // Longitude scales linearly: 180 degrees gives 20037508.34.
        double x = lng * 20037508.34 / 180.0;
        // Latitude 0 gives tan(pi/4) = 1 and log 1 = 0, so the equator maps to y 0; the value
        // comes out in degrees first and is then scaled like x.
        double y = Math.log(Math.tan((90.0 + lat) * Math.PI / 360.0)) / (Math.PI / 180.0);
        return new double[] {x, y * 20037508.34 / 180.0};
    }
}
