/*
 * Loads the native libraries RN needs one at a time, in dependency order, and persists whether the
 * final JNI library loaded so later launches can check it. Asking for reactnativejni recurses to
 * reactnativejnifb, which loads its prerequisites first, and then each level loads the requested
 * library itself.
 */
package com.baidu.searchbox.reactnative;

import android.content.Context;

import com.baidu.android.common.so.SoLoader;
import com.baidu.searchbox.util.PreferenceUtils;
import com.facebook.common.soloader.SoLoaderShim;

import java.util.HashSet;
import java.util.Set;

public class RNSoLoader {

    private static Set<String> supportedSoNames = new HashSet<>();

    static {
        supportedSoNames.add("reactnativejnifb");
        supportedSoNames.add("fb");
        supportedSoNames.add("reactnativejni");
    }

    public static void loadSo(Context context, String soName) {
        // 挨个 load so，方便定位哪个出错；
        if(soName.equals("reactnativejnifb")) {
            SoLoader.load(context, "gnustl_shared", false);

            SoLoader.load(context, "glog");
            SoLoader.load(context, "glog_init");
            SoLoader.load(context, "fb");
            SoLoader.load(context, "folly_json");
            SoLoader.load(context, "icu_common");
            SoLoader.load(context, "jsc");
        } else if (soName.equals("fb")) {
            SoLoader.load(context, "gnustl_shared", false);
        } else if (soName.equals("reactnativejni")) {
            // 先加载依赖的so
            loadSo(context, "reactnativejnifb");
        }

        SoLoader.load(context, soName);

        // Only the top-level reactnativejni load records a status; the nested reactnativejnifb
        // call does not.
        if (soName.equals("reactnativejni")) {
            boolean isLoadSucc = SoLoader.isSoLoadedSucc(soName);
            saveSoLoaderStatus(isLoadSucc);
        }
    }

    public static void saveSoLoaderStatus(boolean isLoadSucc) {
        // commit writes synchronously, so the flag is stored before loadSo returns.
        PreferenceUtils.getSharedPreferences("rn_search_box_sp").edit()
                .putBoolean("rn_so_loader_status_key", isLoadSucc)
                .commit();
    }

    public static boolean getSoLoaderStatus() {
        // Defaults to true when no load has been recorded yet.
        return PreferenceUtils.getSharedPreferences("rn_search_box_sp")
                .getBoolean("rn_so_loader_status_key", true);
    }

    public static boolean isSupportedSo(String soName) {
        // Only the three names added in the static block count.
        return supportedSoNames.contains(soName);
    }

    public static boolean loadReactNativeJni() {
        SoLoaderShim.loadLibrary("reactnativejni");

        return SoLoader.isSoLoadedSucc("reactnativejni");
    }

}
