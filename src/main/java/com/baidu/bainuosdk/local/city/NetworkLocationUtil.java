/*
 * Static helpers that check connectivity and GPS state and show a dialog that sends the user to
 * location settings. The dialog's texts come from string resources. Its confirm button is wired to
 * LocationSettingsClickListener, and the cancel button gets no handler.
 */
package com.baidu.bainuosdk.local.city;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.util.DialogUtil;
import com.baidu.resource.ResourceIds;

/** 网络与定位帮助类*/
public class NetworkLocationUtil {
    
    /**
     * Returns false for a null context, a missing connectivity service, no active network, or an
     * active network that is not connected.
     */
    public static boolean isNetworkConnected(Context context)
    {
        if (context == null)
        {
            return false;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null)
        {
            return false;
        }

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
        {
            return false;
        }

        if (networkInfo.isConnected())
        {
            return true;
        }

        return false;
    }
    
    /**
     * Checks only the GPS provider; network-based location is not considered. A null context or a
     * missing location service throws.
     */
    public static boolean isGpsEnabled(Context context){
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;
    }

    public static void showLocationDialog(Activity activity){
        if (activity == null) {
            return;
        }
        // Any exception while building or showing the dialog is swallowed, so the dialog can fail
        // to appear without any sign.
        try{
            DialogUtil.showDialog(activity,
                    AppUtils.getString(ResourceIds.StringIds.city_get_location),
                    AppUtils.getString(ResourceIds.StringIds.open_location),
                    AppUtils.getString(ResourceIds.StringIds.city_open_confirm),
                    new LocationSettingsClickListener(activity),
                    AppUtils.getString(ResourceIds.StringIds.city_open_cancel),
                    null);
        }catch (Exception e){
        }
    }
}
