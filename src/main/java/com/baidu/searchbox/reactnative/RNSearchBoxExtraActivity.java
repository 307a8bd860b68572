/*
 * Container activity with all of RNSearchBoxMainActivity's behaviour; launch retargets the
 * caller's intent to this class and starts it with Utility.startActivitySafely.
 */
package com.baidu.searchbox.reactnative;

import android.content.Context;
import android.content.Intent;

import com.baidu.searchbox.util.Utility;

/**
 * 支持同时打开多个RN组件的辅助Activity
 *
 */

public class RNSearchBoxExtraActivity extends RNSearchBoxMainActivity {


    public static void launch(Context context, Intent intent) {
        intent.setClass(context, RNSearchBoxExtraActivity.class);
        Utility.startActivitySafely(context, intent);
    }
}
