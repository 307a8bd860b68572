/*
 * Holds statistic event ids; the one here tags errors raised while a JS bundle loads.
 */
package com.facebook.react;

public class RNStatisticConstants
{
    //在加载JS时发生错误
    public static final String UBC_RN_LOAD_BUNDLE_EXCEPTION = "288";
}
