/*
 * Holds a static warmUp hook whose empty body does nothing when called.
 */
package com.baidu.startup;

import android.content.Context;

public class StartupHelper {

    static public void warmUp(Context context) {

    }
}
