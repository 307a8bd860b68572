/*
 * Checks that WXEntryActivity is exported and that, given the extras of a successful sign-in auth
 * response, it starts WXSsoLoginActivity with the code and state and then finishes.
 */
package com.baidu.searchbox.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * WeChat answers a sign-in request by starting WXEntryActivity (from its own app, so the
 * activity must be exported); a granted auth goes on to the WeChat sign-in screen with the code.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void grantedAuthOpensWeChatSignIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName entry = new ComponentName(app, WXEntryActivity.class);
        ActivityInfo info = app.getPackageManager().getActivityInfo(entry, 0);
        assertTrue("WeChat can start it", info.exported);

        Intent fromWeChat = new Intent().setComponent(entry);
        fromWeChat.putExtra("_wxapi_command_type", 1);
        // Error code 0 marks the response as granted. The token and state extras are what must
        // come through to the sign-in screen as result_code and result_state.
        fromWeChat.putExtra("_wxapi_baseresp_errcode", 0);
        fromWeChat.putExtra("_wxapi_sendauth_resp_token", "code-1");
        fromWeChat.putExtra("_wxapi_sendauth_resp_state", "state-1");
        // Only create is run, because the test checks the activity started from onCreate and that
        // the entry activity is already finishing.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).create().get();

        // Started activities queue up on the application, and getNextStartedActivity takes them in
        // order.
        Intent signIn = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(signIn);
        assertEquals("com.baidu.android.app.account.activity.WXSsoLoginActivity",
                signIn.getComponent().getClassName());
        assertTrue(signIn.getBooleanExtra("extra_auth_weixin", false));
        assertEquals("code-1", signIn.getStringExtra("result_code"));
        assertEquals("state-1", signIn.getStringExtra("result_state"));
        assertTrue(activity.isFinishing());
    }
}
