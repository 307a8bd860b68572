package com.baidu.searchbox.plugin.process;

import static org.junit.Assert.assertEquals;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.searchbox.plugin.api.SharePluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * What a host call's arguments become on their way to a plugin's process and back: a JSON object
 * travels as a serializable wrapper, and a host listener as a binder whose far end calls the
 * listener with the plugin's results.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginUtilityTest {

    @Test
    public void jsonAndListenersCrossTheProcessBoundary() throws Exception {
        JSONObject json = new JSONObject("{\"title\":\"t\",\"n\":3}");
        Parcel parcel = Parcel.obtain();
        parcel.writeSerializable((java.io.Serializable) PluginUtility.serializeObject(json));
        parcel.setDataPosition(0);
        Object back = PluginUtility.deserializeJsonWrapper(parcel.readSerializable());
        parcel.recycle();
        assertEquals(json.toString(), back.toString());

        final List<String> heard = new ArrayList<String>();
        SharePluginManager.PluginShareResultListener host = new SharePluginManager.PluginShareResultListener() {
            @Override
            public void onItemClicked(String description) {
                heard.add("item:" + description);
            }

            @Override
            public void onCancel(String description) {
                heard.add("cancel:" + description);
            }

            @Override
            public void onComplete(String description) {
                heard.add("complete:" + description);
            }

            @Override
            public void onError(String description) {
                heard.add("error:" + description);
            }
        };
        final IBinder local = (IBinder) PluginUtility.serializeObject(host);
        // The plugin's process sees only a remote binder: calls go through parcels.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return local.transact(code, data, reply, flags);
            }
        };
        SharePluginManager.PluginShareResultListener plugin = (SharePluginManager.PluginShareResultListener)
                PluginUtility.deserializeBinder(PluginShareResultListener.Stub.asInterface(remote));
        plugin.onComplete("{\"to\":\"weixin\"}");
        plugin.onCancel("");
        assertEquals("complete:{\"to\":\"weixin\"}", heard.get(0));
        assertEquals("cancel:", heard.get(1));
    }
}
