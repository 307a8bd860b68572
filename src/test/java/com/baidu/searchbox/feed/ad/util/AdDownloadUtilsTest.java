package com.baidu.searchbox.feed.ad.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An ad download without a URL is refused, and never handed to the host's download manager. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadUtilsTest {

    @Test
    public void emptyUrlStopsWithParameterErrorAndStartsNothing() {
        final List<StopStatus> stops = new ArrayList<>();
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onFinished(Uri uri) {
            }

            @Override
            public void onProgress(Uri uri, int progress) {
            }

            @Override
            public void onStateChanged(Uri uri, int state) {
            }

            @Override
            public void onStopped(StopStatus reason) {
                stops.add(reason);
            }
        };
        // No feed context is installed, so any attempt to download would throw.
        assertNull(AdDownloadUtils.startDownload("", listener));
        assertNull(AdDownloadUtils.startDownload("", null));
        assertEquals(1, stops.size());
        assertEquals(StopStatus.PARAMETER_ERROR, stops.get(0));
    }
}
