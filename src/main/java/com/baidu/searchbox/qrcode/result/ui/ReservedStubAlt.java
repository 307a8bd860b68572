/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.searchbox.qrcode.result.ui;

class ReservedStubAlt {}
