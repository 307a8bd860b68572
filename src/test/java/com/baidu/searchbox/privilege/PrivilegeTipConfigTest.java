/*
 * Runs the app's config request against a local TestServer and checks what the reply leaves in
 * PrivilegeTipsStore and NetConfigStore, then checks the tip store on its own. All tip times are
 * Unix seconds from System.currentTimeMillis() / 1000, so windows are built as now plus or minus
 * seconds. The config test has to poll, because the store writes happen on the config task's
 * thread.
 */
package com.baidu.searchbox.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.net.NetConfigStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.URLDecoder;

/**
 * The member-center tip: the config request sends the stored "priv" version, and the "priv" item
 * of a reply's "xprompt" part becomes the tip shown inside its time window, with its version.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivilegeTipConfigTest {
    /**
     * Only the config test starts a server; tearDown closes it when one was set.
     */
    private TestServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void privItemFromConfigReplyIsStoredAsTheTip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The reply's window runs from a minute ago to an hour ahead, so the tip is current when
        // it is read.
        long now = System.currentTimeMillis() / 1000;
        server = TestServer.start("<appcommand><do><action>xprompt</action><data_set version=\"4\">"
                + "<item type=\"priv\" version=\"2\"><![CDATA[{\"text\":\"A gift for members\",\"start_time\":"
                + (now - 60) + ",\"end_time\":" + (now + 3600) + "}]]></item></data_set></do></appcommand>");
        server.pointConfig("CONFIG_URL=/config");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is made active before the request is started.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        BaseActivity.grabberServerCommand(false);
        String request = server.takeRequest("priv_v");
        assertNotNull(request);
        // The request arrives URL-encoded, so it is decoded before looking for "priv_v":"0", the
        // version sent while none is stored; the raw request is the failure message.
        assertTrue(request, URLDecoder.decode(request, "UTF-8").contains("\"priv_v\":\"0\""));
        // The tip is stored first, then its version, on the config task's thread.
        for (int i = 0; i < 200 && "0".equals(NetConfigStore.getString(context, "key_priv_v", "0")); i++) {
            // Each round runs pending main-looper work and sleeps 50 ms, so with 200 rounds the
            // wait ends after about ten seconds at most.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The version is written after the tip, so once it reads "2" the text is already there.
        assertEquals("A gift for members", PrivilegeTipsStore.getTipsText(context));
        assertEquals("2", NetConfigStore.getString(context, "key_priv_v", "0"));
    }

    /** A tip is shown only inside its time window: not before it starts, nor after it ends. */
    @Test
    public void tipOutsideItsWindowIsNotShown() {
        Context context = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis() / 1000;
        // Ended an hour ago: nothing is returned.
        PrivilegeTipsStore.saveTips(context, "Old tip", now - 7200, now - 3600);
        assertEquals(null, PrivilegeTipsStore.getTipsText(context));
        // Starts in an hour: also nothing yet.
        PrivilegeTipsStore.saveTips(context, "Later tip", now + 3600, now + 7200);
        assertEquals(null, PrivilegeTipsStore.getTipsText(context));
        // Started a second ago and ends in a minute, so now lies inside.
        PrivilegeTipsStore.saveTips(context, "Open tip", now - 1, now + 60);
        assertEquals("Open tip", PrivilegeTipsStore.getTipsText(context));
    }

    /** A tip saved inside its window tells the tip provider's observers. */
    @Test
    public void savedTipNotifiesTheProvidersObservers() {
        Context context = RuntimeEnvironment.getApplication();
        final int[] told = {0};
        // The observer only counts how many times it is told.
        PrivilegeNewsObservable.getInstance(context).getObservable().addObserver((o, arg) -> told[0]++);
        long now = System.currentTimeMillis() / 1000;
        PrivilegeTipsStore.saveTips(context, "New tip", now - 1, now + 60);
        // Runs any notification posted to the main looper before the count is read.
        ShadowLooper.idleMainLooper();
        // Called before the assertion, so it runs even when the count is wrong.
        PrivilegeNewsObservable.release();
        assertEquals(1, told[0]);
    }
}
