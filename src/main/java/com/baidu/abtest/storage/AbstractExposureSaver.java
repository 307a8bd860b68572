/*
 * Keeps per-test exposure records in the private "exposure" SharedPreferences file and in an
 * in-memory SparseArray cache keyed by test id. Subclasses choose the stored value type T, how it
 * is read and written, what value stands for now, the default, and the rule that decides whether a
 * value counts as exposed. recordExposure writes storage first, then the cache. isExposed asks the
 * cache and falls back to storage, which also holds records from earlier runs.
 */
package com.baidu.abtest.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

/**
 * T是存储的value
 */
public abstract class AbstractExposureSaver<T> implements ExposureSaver {

    protected final SharedPreferences prefs;
    /**
     * Guards only the cache, since SparseArray is not thread safe; preference reads and writes are
     * not guarded.
     */
    private final Byte[] lock = new Byte[1];
    private SparseArray<T> cache;
    protected volatile boolean shortIntervalEnabled = false;

    /**
     * 加载曝光状态信息
     * @param testId 用例id
     * @param defaultValue 默认值
     * @return 存储的值
     */
    protected abstract T loadValue(int testId, T defaultValue);

    /**
     * 是否已经曝光过了
     *
     * @param value 值
     * @return 如果曝光了，返回true
     */
    protected abstract boolean isAlreadyExposure(T value);

    /**
     * 记录曝光状态信息
     * @param testId 用例id
     * @param value 值
     */
    protected abstract void saveValue(int testId, T value);

    protected abstract T getDefaultValue();

    protected abstract T getCurrentValue();

    public AbstractExposureSaver(Context applicationContext) {
        prefs = applicationContext.getSharedPreferences("exposure", Context.MODE_PRIVATE);
        cache = new SparseArray<>(10);
        shortIntervalEnabled = false;
    }

    public void recordExposure(int testId) {
        T currentValue = getCurrentValue();
        saveValue(testId, currentValue);
        synchronized (lock) {
            cache.put(testId, currentValue);
        }
    }

    public boolean isExposed(int testId) {
        T defaultValue = getDefaultValue();
        T value;
        synchronized (lock) {
            value = cache.get(testId, defaultValue);
        }
        // A cache miss yields the default value. A cached value that no longer counts as exposed
        // still gets a storage check.
        if (isAlreadyExposure(value)) {
            return true;
        }

        value = loadValue(testId, defaultValue);
        if (isAlreadyExposure(value)) {
            return true;
        }

        return false;
    }

    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.apply();

        synchronized (lock) {
            cache.clear();
        }
    }

    @Override
    public void setShortInterval(boolean b) {
        this.shortIntervalEnabled = b;
    }

}
