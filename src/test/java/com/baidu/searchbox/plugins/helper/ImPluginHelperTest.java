package com.baidu.searchbox.plugins.helper;

import static org.junit.Assert.assertEquals;

import com.baidu.searchbox.aps.base.constant.PluginConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Host code opening a chat through the IM plugin: with no plugin installed in this host, the call
 * comes back to the caller as a failed invoke.
 */
@RunWith(RobolectricTestRunner.class)
public class ImPluginHelperTest {

    @Test
    public void chatWithoutTheImPluginReportsFailure() {
        final int[] code = {Integer.MIN_VALUE};
        ImPluginHelper.startChat("42", "Ann", 0, new ImPluginHelper.ChatInvokeCallback() {
            @Override
            public void onResult(int c) {
                code[0] = c;
            }
        });
        assertEquals(PluginConstants.INVOKE_CODE_FAILED, code[0]);
    }
}
