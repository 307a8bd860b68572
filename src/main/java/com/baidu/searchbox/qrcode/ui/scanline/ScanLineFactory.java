/*
 * Maps a ScanLineType to a new instance of the matching scan-line class.
 */
package com.baidu.searchbox.qrcode.ui.scanline;

import android.content.Context;

import com.baidu.searchbox.qrcode.config.ScanLineType;

/**
 * 扫描线工厂，用于扫描线的动态加载
 * 
 * 
 */
public final class ScanLineFactory {

    private ScanLineFactory() {}
    
    public static ScanLine newScanLine(Context context, ScanLineType type) {
        switch (type) {
        case LINE: {
            return new Line(context);
        }
        case CROSS: {
            return new Cross(context);
        }
        case MOVING_LINE: {
            return new MovingLine(context);
        }
        }
        // Reached for any type not matched above, giving null; a null type instead throws
        // NullPointerException at the switch.
        return null;
    }
}
