/*
 * Defines the four verdicts a page-signature analysis can yield: hijack, not sure, normal,
 * unknown.
 */
package com.baidu.browser.hijack;

import com.baidu.searchbox.SearchBoxApp;

public class AntiPageSignAnalyst {

    private static final boolean DEBUG = true & SearchBoxApp.GLOBAL_DEBUG;

    public enum AnalysisResult {
        HIJACK,
        NOTSURE,
        NORMAL,
        UNKNOW;
    }

}
