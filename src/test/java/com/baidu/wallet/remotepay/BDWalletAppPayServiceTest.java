package com.baidu.wallet.remotepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.aps.base.constant.PluginConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Another app binds the remote pay service and pays: doPay hands the order to the wallet plugin
 * and blocks until the result comes back. Without the wallet plugin here, the call must still
 * return, with the failure, and the registered callback hears it too.
 */
@RunWith(RobolectricTestRunner.class)
public class BDWalletAppPayServiceTest {

    @Test
    public void payWithoutWalletPluginReturnsTheFailure() throws Exception {
        Intent bind = new Intent("com.baidu.wallet.remotepay");
        IBDWalletAppPay pay = (IBDWalletAppPay) Robolectric.buildService(BDWalletAppPayService.class, bind)
                .create().get().onBind(bind);
        final int[] code = {Integer.MIN_VALUE};
        pay.registerCallback(new IRemoteServiceCallback.Stub() {
            @Override
            public boolean isHideLoadingDialog() {
                return false;
            }

            @Override
            public void onPayEnd(int payResult, String payDesc) {
                code[0] = payResult;
            }

            @Override
            public void startActivity(String action, String clsname, int flags, Bundle extra) {
            }
        });

        final String[] result = new String[1];
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sp_no", "100");
        Thread payer = new Thread(() -> result[0] = pay.doPay("order_no=1&total_amount=100", params));
        payer.start();
        payer.join(5000);

        assertFalse("doPay returned", payer.isAlive());
        assertEquals(PluginConstants.INVOKE_CODE_FAILED, code[0]);
        assertTrue(result[0], result[0].contains("com.baidu.wallet"));
    }
}
