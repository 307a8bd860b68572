/*
 * Holds a single dialog style name whose text equals its field.
 */
package com.baidu.searchbox.qrcode;

/*** style */
public final class Res$style {
    public static final String NoTitleDialog = "NoTitleDialog";
}
