/*
 * Counts a test as exposed if it was recorded within the last exposure interval. The interval is
 * one hour normally and five minutes when the short interval is on. Values are Unix times in
 * seconds, stored as longs under one key per test id.
 */
package com.baidu.abtest.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.abtest.util.DebugLog;

/**
 * Exposure 存储，曝光间隔内最多曝光一次
 */
public class DailyExposureSaver extends AbstractExposureSaver<Long> {

    @Override
    protected Long loadValue(int testId, Long defaultValue) {
        return readExposureTime(testId, defaultValue);
    }

    @Override
    protected boolean isAlreadyExposure(Long value) {
        return isWithinExposureInterval(value);
    }

    @Override
    protected void saveValue(int testId, Long value) {
        writeExposureTime(testId, value);
    }

    @Override
    protected Long getDefaultValue() {
        return getInitialValue();
    }

    @Override
    protected Long getCurrentValue() {
        return getCurrentTime();
    }

    public DailyExposureSaver(Context applicationContext) {
        super(applicationContext);
    }

    protected void writeExposureTime(int testId, Long currentTime) {
        SharedPreferences.Editor editor = prefs.edit();
        String exposureKey = getExposureKey(testId);
        editor.putLong(exposureKey, currentTime);
        editor.apply();
    }

    protected Long readExposureTime(int testId, Long value) {
        String exposureKey = getExposureKey(testId);
        return prefs.getLong(exposureKey, value);
    }

    protected Long getCurrentTime() {
        // Seconds, not milliseconds, so the stored value and the interval below use the same unit.
        return System.currentTimeMillis() / 1000;
    }

    protected Long getInitialValue() {
        // 0 lies far before any current time, so a test that was never recorded is never within
        // the interval.
        return 0L;
    }

    protected boolean isWithinExposureInterval(Long saveExposureValue) {
        long currentTime = System.currentTimeMillis() / 1000;
        long exposureInterval = shortIntervalEnabled ? 5 * 60 : 60 * 60;
        DebugLog.debug("DailyUseExposureSaver", " isAlreadyExposure, currentTime: " + currentTime +
                " saveExposureValue: " + saveExposureValue + " exposureInterval: " + exposureInterval);
        // Example: saved 1000 and now 1200 gives 200, which is under both 300 and 3600, so the
        // test is exposed. Saved 1000 and now 1400 gives 400, which counts only with the one-hour
        // interval.
        return (currentTime - saveExposureValue < exposureInterval);
    }

    private String getExposureKey(int testId) {
        return "exposure_time_" + testId;
    }

}
