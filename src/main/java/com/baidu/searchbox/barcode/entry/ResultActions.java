/*
 * Actions a barcode result screen can ask for: opening links or searches, sharing, downloading,
 * playing video, handling special schemes and recording statistics. ResultActionHandler implements
 * them, sending most calls to the host app through PluginInvoker.
 */
package com.baidu.searchbox.barcode.entry;

import android.content.Context;
import android.view.View;

import java.util.Collection;

public interface ResultActions {
    void addStatistic(Context context, int resultType, Collection<String> contents);

    void browseLinkInSearchBox(String url);

    boolean handleResultText(Context context, String content);

    boolean handleSpecialScheme(Context context, String url);

    boolean isCallFromSearchBox();

    void launchSearch(String query);

    void onResultDownloadClick(View view, int resultType, String downloadUrl, String fileSize, String fileName);

    void onResultPlayClick(View playButton, String videoUri, String videoType);

    void openDreamQrLightApp();

    boolean sendEmail(String to, String subject, String body);

    boolean shareContent(String contents);
}
