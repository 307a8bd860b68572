package com.baidu.searchbox.qrcode.config;

/**
 * 表示扫描线条类型。
 *
 */
public enum ScanLineType {
    /** 取决于显示界面。 */
    UNKNOWN,
    /** 无线条。 */
    NONE,
    /** 中心点方格。 */
    CROSS,
    /** 中心点线条。 */
    LINE,
    /** 滑动 中心点线条。 */
    MOVING_LINE,
}
