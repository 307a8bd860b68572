/*
 * Holds one constant, barcode_shutter, whose text equals its name.
 */
package com.baidu.searchbox.qrcode;

/*** 纯资源 */
public final class Res$raw {
    public static final String barcode_shutter = "barcode_shutter";
}
