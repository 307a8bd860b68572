/*
 * Connects SoUtils event reporting to UBC statistics through a SoEventAdapter.
 */
package com.baidu.searchbox.statistics;

import com.baidu.android.common.so.SoUtils;

public class SoUtilsInjector {

    public static void inject() {
        SoUtils.init(new SoEventAdapter());
    }
}
