/*
 * Groups service startup into init and three phase methods that each take a Context. All four
 * bodies are empty, so calling them in any order changes nothing.
 */
package com.baidu.searchbox.startup;

import android.content.Context;

public class ServiceInitializer {

    public static void init(Context context) {
    }

    public static void initPhaseOne(Context context) {
    }

    public static void initPhaseTwo(Context context) {
    }

    public static void initPhaseThree(Context context) {
    }
}
