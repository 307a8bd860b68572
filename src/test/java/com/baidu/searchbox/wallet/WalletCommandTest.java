package com.baidu.searchbox.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.searchbox.CommandHandleActivity;
import com.baidu.searchbox.config.PluginCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Opening a wallet service from a command (WALLET_VIEW with a service id, as a shortcut or
 * barcode sends it): the wallet plugin is asked for that service and the command screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletCommandTest {

    @After
    public void reset() throws Exception {
        PluginCalls.stop();
    }

    @Test
    public void walletViewCommandOpensTheWalletService() throws Exception {
        List<String> calls = PluginCalls.record(true);
        Intent command = new Intent("com.baidu.searchbox.wallet.action.WALLET_VIEW");
        command.setClass(RuntimeEnvironment.getApplication(), CommandHandleActivity.class);
        command.putExtra("invoke_type", "service");
        command.putExtra("service_id", 512L);
        command.putExtra("service_extra", "{\"from\":\"barcode\"}");

        Activity activity = Robolectric.buildActivity(CommandHandleActivity.class, command).create().get();

        assertEquals(1, calls.size());
        assertEquals("com.baidu.wallet/accessWalletService", calls.get(0));
        assertTrue(activity.isFinishing());
    }
}
