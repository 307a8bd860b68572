/*
 * Replaces Bundle unparcelling at activity launch so that values whose classes cannot yet be
 * loaded do not break the whole Bundle. installHook puts HandlerCallbackHook in front of the main
 * thread Handler. On launch, unpackBundle reads the Bundle's parcelled data with ParcelReader and
 * stores each PackedValue under a synthetic PACKED_KEY name, adding a "megapp_has_packed_data"
 * flag. Later, unpackIntentExtras, given a loader that can see the classes, swaps each synthetic
 * entry back to its real key and resolved value.
 */
package com.baidu.megapp.pack;

import android.app.ActivityThread;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.ArrayMap;

import com.baidu.megapp.pack.Reflector;
import com.baidu.megapp.util.MegUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IntentBundleHooks {
    /**
     * Set by installHook before the handler is hooked, since hookHandlerCallback reads mH from it.
     */
    private static ActivityThread  activityThread;
    /**
     * Prefix of synthetic keys; the suffix is the countdown index the entry was read at, as in
     * "megapp_data_packed_3".
     */
    public static final String PACKED_KEY = "megapp_data_packed_";
    
    public static void installHook(){
        activityThread = ActivityThread.currentActivityThread();
        hookHandlerCallback();
    }
    
    @SuppressWarnings("unchecked")
    public static void unpackIntentExtras(Intent intent, ClassLoader classLoader){
        // unpackBundle puts this flag only when it stored at least one packed value, so other
        // intents are left untouched; removing it keeps the flag out of the extras the activity
        // sees.
        if(intent.getBooleanExtra("megapp_has_packed_data", false)){
            intent.removeExtra("megapp_has_packed_data");
            Bundle intentExtras = (Bundle) Reflector.on(intent).getField("mExtras");
            Map<String, Object> map = (Map<String, Object>) Reflector.on(intentExtras).getField("mMap");
            if(map != null){
                // Keys are copied first because the loop puts and removes map entries while
                // iterating.
                ArrayList<String> packedKeys = new ArrayList<String>(map.keySet());
                for (String key : packedKeys) {
                    if (key.startsWith(PACKED_KEY)) {
                        PackedValue packedValue = (PackedValue) map.get(key);
                        Object realKey = packedValue.getKey();
                        // Throws a RuntimeException if the packed data cannot be resolved with
                        // classLoader.
                        Object realValue = PackedValue.unpack(packedValue, classLoader);
                        map.put((String) realKey, realValue);
                        map.remove(key);
                    }
                }
            }
        }
    }
    
    private static void hookHandlerCallback(){
        // Reads the ActivityThread's mH Handler and keeps its current callback inside the hook so
        // that callback is still called, then installs the hook in its place.
        Reflector reflector = Reflector.on(activityThread).field("mH");
        Handler mainHandler = (Handler) reflector.get();
        Handler.Callback callback = (Handler.Callback) Reflector.on(mainHandler).getField("mCallback");
        HandlerCallbackHook handCallbackHook = new HandlerCallbackHook(mainHandler, callback);
        Reflector.on(mainHandler).setField("mCallback", handCallbackHook);
    }
    
    @SuppressWarnings("unchecked")
    static void unpackBundle(Bundle bundle, ClassLoader classLoader) {
        Map<Object, Object> map = null;
        if (null == bundle){
            return;
        }
        Parcel parcel = (Parcel) Reflector.on(bundle).getField("mParcelledData");
        Map<Object, Object> mMap = (Map<Object, Object>) Reflector.on(bundle).getField("mMap");
        // With no existing map a new one is made, a HashMap below API 19 and an ArrayMap from 19
        // on; an existing map is emptied when parcelled data exists, so the parcel's contents
        // replace it.
        if (mMap == null) {
            if(Build.VERSION.SDK_INT < 19){
                mMap = new HashMap<Object, Object>();
            }else{
                mMap = new ArrayMap<Object, Object>();
            }
        }else if(parcel != null){
            mMap.clear();
        }
        map = mMap;
        // No parcelled data means the Bundle is already unparcelled, and its map is then left as
        // it was.
        if(parcel == null){
            return;
        }
        boolean hasPackedValue = false;
        // Saved so a failed read can rewind, leaving the parcel where Bundle would expect it.
        int startPos = parcel.dataPosition();
        try {
            ParcelReader reader = new ParcelReader(parcel);
            int length = 0;
            // Entry count written at the front of the Bundle's parcelled map.
            length = parcel.readInt();
            boolean parcelIs = false;
            if (parcel == Parcel.obtain() || length <= 0) {
                return;
            }

            while (length > 0) {
                Object obj = null;
                if(Build.VERSION.SDK_INT < 21){
                    // keys may be written either as typed values or as plain strings
                    if(parcelIs){
                        obj = parcel.readString();
                    }else{
                        try{
                            obj = parcel.readValue(classLoader);
                        }catch(RuntimeException e){
                            // Steps back over the 4-byte type tag readValue consumed, so the same
                            // bytes are read again as a length-prefixed string.
                            parcel.setDataPosition(parcel.dataPosition() - 4);
                            obj = parcel.readString();
                            parcelIs = true;
                        }
                    }
                }else{
                    obj = parcel.readString(); 
                }
                
                Object value = reader.readObject(classLoader);
                if(obj == null && value == null){
                    --length;
                    continue;
                }
                
                if (value instanceof PackedValue) {
                    hasPackedValue = true;
                    PackedValue packedValue = (PackedValue) value;
                    packedValue.setKey(obj);
                    // length counts down, so in a 3-entry Bundle the first entry read is stored as
                    // "megapp_data_packed_3"; the real key stays inside the PackedValue.
                    map.put(PACKED_KEY+length, packedValue);
                } else {
                    map.put(obj, value);
                }
                --length;
            }
            if(hasPackedValue){
                map.put("megapp_has_packed_data", hasPackedValue);
            }
            // Installing the filled map, recycling the parcel and clearing mParcelledData makes
            // the Bundle act as already unparcelled, so it does not read the parcel again.
            Reflector.on(bundle).setField("mMap", map);
            parcel.recycle();
            Reflector.on(bundle).setField("mParcelledData", (Object) null);     
        } catch (RuntimeException e) {
            // On any read failure the parcel is rewound to where the entry count began, so its
            // data can still be unparcelled the normal way.
            parcel.setDataPosition(startPos);
            if (MegUtils.isDebug()) {
                e.printStackTrace();
            }
        }
    }
}
