/*
 * Labels where a scan result came from, with an int value that travels in Message.arg1.
 */
package com.baidu.searchbox.qrcode.decode;

public enum DecodeSource {

    UNKNOWN(-1), CAMERA_PREVIEW(0), BITMAP_CHOOSE(1), MANUAL_INPUT(2), HISTORY_RECORD(3);

    private DecodeSource(int value) {
        this.value = value;
    }

    /**
     * Linear search over values(); an int with no match, such as 7, gives UNKNOWN rather than an
     * exception.
     */
    public static DecodeSource convert(int val) {
        DecodeSource decodeSource = UNKNOWN;
        for (DecodeSource type : DecodeSource.values()) {
            if (type.getValue() == val) {
                decodeSource = type;
                break;
            }
        }
        return decodeSource;
    }

    public int getValue() {
        return value;
    }

    private int value;
}
