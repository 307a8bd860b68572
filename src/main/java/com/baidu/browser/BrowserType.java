/*
 * Enumerates seven browser kinds as plain constants with no fields or behaviour.
 */
package com.baidu.browser;

public enum BrowserType {
	MAIN,
    LIGHT,
    SEARCH,
    RABBIT,
    SEARCH_LITE,
    RABBIT_LITE,
	OTHER
}
