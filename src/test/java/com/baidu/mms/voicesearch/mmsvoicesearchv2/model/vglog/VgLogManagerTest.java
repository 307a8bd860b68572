package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.voice.util.VoiceUrls;
import com.baidu.searchbox.config.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.HashMap;

/**
 * Session logs are kept as they happen and sent to the stats server when the voice panel closes
 * (SmallUpScreenFragment.onDestroy schedules the upload).
 */
@RunWith(RobolectricTestRunner.class)
public class VgLogManagerTest {

    private final String savedUrl = VoiceUrls.LOG_URL;
    private TestServer server;

    @After
    public void tearDown() {
        VoiceUrls.LOG_URL = savedUrl;
        server.close();
    }

    @Test
    public void sessionLogReachesStatsServer() throws Exception {
        server = TestServer.start("");
        VoiceUrls.LOG_URL = server.url() + "/x.gif";
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The voice panel sets the module's context when it opens.
        VoiceSearchManager.setContext(RuntimeEnvironment.getApplication());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "half");
        params.put("btn", "home");
        VgLogManager.getInstance().addLog("0008", "success", params);
        String request = null;
        // Uploads are at least 3 s apart, and another voice screen may have just sent one.
        for (int i = 0; i < 3 && request == null; i++) {
            Thread.sleep(200);
            VgLogManager.getInstance().scheduleUpload();
            request = server.takeRequest();
        }
        assertTrue(String.valueOf(request), request != null && request.startsWith("POST /x.gif")
                && request.contains("FC0008") && request.contains("success"));
    }
}
