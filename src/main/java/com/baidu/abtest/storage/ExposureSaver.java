/*
 * Contract for per-test exposure: query and record by test id, wipe all records, and toggle a
 * short interval.
 */
package com.baidu.abtest.storage;

public interface ExposureSaver {

    /**
     * 是否已经曝光过了
     *
     * @return 如果曝光了，返回true
     */
    boolean isExposed(int testId);

    /**
     * 记录曝光
     */
    void recordExposure(int testId);

    /**
     * 删除所有曝光记录
     */
    void clear();

    /**
     * 将曝光时间设置为短间隔
     */
    void setShortInterval(boolean b);
}
