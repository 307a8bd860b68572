package com.baidu.wallet.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.baidu.searchbox.config.PluginCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Paying from an outside pay link: the order in the link's fragment goes to the wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletSchemePluginActivityTest {

    /**
     * Filled by the recording started in recordPluginCalls; the tests read it only after start(),
     * so it counts calls made during activity creation.
     */
    private List<String> calls;

    @Before
    public void recordPluginCalls() throws Exception {
        calls = PluginCalls.record(true);
    }

    @After
    public void reset() throws Exception {
        PluginCalls.stop();
    }

    @Test
    public void payLinkInvokesWalletPayAndFinishes() {
        String order = "{\"kBWParameters\":{\"kBWPayInfoOrder\":\"order=1&price=100\"}}";
        // NO_WRAP leaves out the trailing newline that default Base64 adds, so the encoded order
        // can sit at the end of the URI.
        String encoded = Base64.encodeToString(order.getBytes(), Base64.NO_WRAP);
        WalletSchemePluginActivity activity = start("bdwallet://pay#www.baifubao.com/pay#" + encoded);

        assertEquals(1, calls.size());
        assertEquals("com.baidu.wallet/dopay", calls.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void linkWithoutOrderInvokesNothing() {
        String encoded = Base64.encodeToString("{\"other\":1}".getBytes(), Base64.NO_WRAP);
        // Two failing shapes: a decodable JSON object without kBWParameters, then a link with no
        // fragment at all. Both must still end the activity.
        assertTrue(start("bdwallet://pay#www.baifubao.com/pay#" + encoded).isFinishing());
        assertTrue(start("bdwallet://pay").isFinishing());
        assertEquals(0, calls.size());
    }

    private WalletSchemePluginActivity start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Only create() runs, so the assertions rely on the activity choosing, calling the plugin
        // and finishing inside onCreate.
        return Robolectric.buildActivity(WalletSchemePluginActivity.class, intent).create().get();
    }
}
