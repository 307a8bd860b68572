/*
 * Declares an empty final class; the constants are held in the Res$ classes.
 */
package com.baidu.searchbox.qrcode;

public final class Res {
}
