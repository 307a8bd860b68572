/*
 * Gates third-party invocations behind a whitelist before the parent's init runs. When the
 * aps_invoke_sec_abi_chk_en preference is off, it behaves like the parent and then finishes. When
 * it is on, skipInit is set, and long-press search goes straight to init. Other intents need a
 * package name, no "intent" extra and a non-empty whitelist, and they pass the check chosen by
 * which of class and method are present. Only a passing intent is marked third_invoke and
 * initialised.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.prefs.CommonPrefs;
import com.baidu.searchbox.plugins.utils.PInvokeWhiteListUtils;

public class PluginInvokeThirdActivity extends PluginInvokeActivity {

    private static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    /**
     * Static and overwritten on every onCreate with the current preference, which defaults to
     * true.
     */
    private static boolean secAbiCheckEnabled = true;
    /**
     * Used here only to test that a whitelist could be loaded; the check calls do not receive it.
     */
    private String thirdWhitelist;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        secAbiCheckEnabled = CommonPrefs.getPreferences().getBoolean("aps_invoke_sec_abi_chk_en", true);
        if (!secAbiCheckEnabled) {
            // With the check disabled, the parent onCreate runs unchanged and control falls
            // through to the finish() at the end.
            super.onCreate(savedInstanceState);
        } else {
            skipInit = true;//super.onCreate方法中跳过init

            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            if (intent == null) {
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "intent is null.");
                }

                // Every exit from this branch resets skipInit to false before leaving, so the flag
                // never stays set after onCreate.
                skipInit = false;

                finish();
                return;
            }

            if (DEBUG) {
                Log.d("PluginInvokeThirdAc", "intent = " + intent.toString());
            }


            // Long-press search skips every whitelist step and returns without calling finish(),
            // unlike the other paths.
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_SEARCH_LONG_PRESS)) {
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "voice speech handle pass. ");
                }

                skipInit = false;
                super.init();

                return;
            }

            String pkgName = intent.getStringExtra("package_name");
            String clazzName = intent.getStringExtra("class");
            String methodName = intent.getStringExtra("method_name");
            String extraIntent = intent.getStringExtra("intent");
            if (TextUtils.isEmpty(pkgName)) {
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "pkg name is null.");
                }

                skipInit = false;

                finish();
                return;
            }
            // Any non-empty "intent" extra is rejected outright.
            if (!TextUtils.isEmpty(extraIntent)) {
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "extra intent is not null.");
                }

                skipInit = false;

                finish();
                return;
            }


            thirdWhitelist = PInvokeWhiteListUtils.getThirdWhitelist(this);
            if (TextUtils.isEmpty(thirdWhitelist)) {
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "parse third whitelist is null.");
                }

                skipInit = false;

                finish();
                return;
            }


            // The check depends on which fields are present: method and class go to
            // checkPkgClassMethod, method alone to checkPkgMethod, class alone to checkPkgClass,
            // and neither to checkPkg.
            boolean checkResult;
            if (!TextUtils.isEmpty(methodName)) {
                if (TextUtils.isEmpty(clazzName)) {
                    checkResult = PInvokeWhiteListUtils.checkPkgMethod(pkgName, methodName);
                    if (DEBUG) {
                        Log.d("PluginInvokeThirdAc", "check pkg and method name is " + checkResult);
                    }
                } else {
                    checkResult = PInvokeWhiteListUtils.checkPkgClassMethod(pkgName, clazzName, methodName);
                    if (DEBUG) {
                        Log.d("PluginInvokeThirdAc", "check pkg、class and method name is " + checkResult);
                    }
                }

            } else {
                if (TextUtils.isEmpty(clazzName)) {
                    checkResult = PInvokeWhiteListUtils.checkPkg(pkgName);
                    if (DEBUG) {
                        Log.d("PluginInvokeThirdAc", "check pkg name is " + checkResult);
                    }
                } else {
                    checkResult = PInvokeWhiteListUtils.checkPkgClass(pkgName, clazzName);
                    if (DEBUG) {
                        Log.d("PluginInvokeThirdAc", "check pkg and class name is " + checkResult);
                    }
                }
            }

            if (checkResult) {//白名单过滤成功
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "white list check is success. ");
                }

                // The marker is put on the activity's own intent before init runs.
                intent.putExtra("third_invoke", true);

                super.init();
            } else {
                // A failed check only logs; init is never called, and the activity still finishes
                // below.
                if (DEBUG) {
                    Log.d("PluginInvokeThirdAc", "white list check is fail. ");
                }
            }

            skipInit = false;
        }

        // Reached on the disabled path and after both whitelist outcomes.
        finish();
    }
}
