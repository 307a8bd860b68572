/*
 * Declares no fields or methods; only the type name exists.
 */
package com.baidu.searchbox.qrcode;

public final class Res$attr {
}
