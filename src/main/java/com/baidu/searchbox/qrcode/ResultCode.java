/*
 * Result codes with fixed integer values. convert scans values() for a match, so convert(2) gives
 * FAIL_DATABASE, while an unknown value such as 5 falls back to OK rather than to a failure code.
 */
package com.baidu.searchbox.qrcode;

/**
 * 结果码返回值。
 */
public enum ResultCode {
    /** 正常。 */
    OK(0),
    /** 解码失败。 */
    FAIL_DECODE(1),
    /** 数据库读写失败。 */
    FAIL_DATABASE(2);
    
    private int value;

    ResultCode(int value) {
        this.value = value;
    }

    public static ResultCode convert(int value) {
        for (ResultCode item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        
        return ResultCode.OK;
    }
    
    /**
     * 实例的Enum值。
     */
    public int getValue() {
        return value;
    }
}
