/*
 * Reports whether a URL names a downloadable file: true for any type other than -1, cloud links
 * included.
 */
package com.baidu.searchbox.qrcode.result.webfile;

import android.content.Context;

public final class WebFileChecker {

    private WebFileChecker() {

    }

    public static boolean checkWebFile(Context context, String sourceUrl) {
        UrlType urlType = FileSuffixParser.parserUrl(context, sourceUrl);
        return urlType.getType() != -1 ? true : false;
    }

}
