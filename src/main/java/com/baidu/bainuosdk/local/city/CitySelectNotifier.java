/*
 * Process-wide singleton that passes a chosen City to each registered CitySelectListener;
 * CityPrefs.saveSelectedCity calls notifyCitySelected after it stores the selection.
 */
package com.baidu.bainuosdk.local.city;

import java.util.HashSet;

/**
 *城市选择通知
 */
public class CitySelectNotifier {

    public interface CitySelectListener {
        /**
         * 城市选择通知
         * @param city
         */
        public void onCitySelected(City city);
    }

    /**
     * A HashSet, so the call order is not defined and each listener instance is held once.
     */
    private HashSet<CitySelectListener> listeners;

    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile CitySelectNotifier instance;
    private static Object lock = new Object();

    private CitySelectNotifier() {
        listeners = new HashSet<CitySelectNotifier.CitySelectListener>();
    }

    public static CitySelectNotifier getInstance() {
        if (null == instance) {
            synchronized (lock) {
                if (null == instance) {
                    instance = new CitySelectNotifier();
                }
            }
        }
        return instance;
    }

    void notifyCitySelected(City city) {
        for (CitySelectListener listener: listeners) {
            if (null != listener) {
                listener.onCitySelected(city);
            }
        }
    }
}
