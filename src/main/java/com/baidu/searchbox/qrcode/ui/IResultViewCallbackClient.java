package com.baidu.searchbox.qrcode.ui;

import android.view.View;

import com.baidu.searchbox.qrcode.result.webfile.UrlType;
import com.google.zxing.searchbox.client.result.AddressBookParsedResult;

/**
 * What the result screen's buttons ask the host to do with a scan result. The boolean methods
 * return true when the host handled the click.
 */
public interface IResultViewCallbackClient {

    boolean onResultBackClick(View v);

    boolean onResultAddContactClick(View v, AddressBookParsedResult contact);

    void onResultBrowseClick(View v, String url);

    boolean onResultCopyTextClick(View v, String text);

    void onResultDownloadClick(View v, UrlType fileType);

    void onResultEmailClick(View v, String email, String subject, String emailContent);

    void onResultPlayClick(View v, UrlType fileType);

    void onResultSearchClick(View v, String searchFrom);

    void onResultShareClick(View v, String content);
}
