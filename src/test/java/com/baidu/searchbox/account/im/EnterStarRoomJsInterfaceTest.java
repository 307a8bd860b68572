/*
 * The test signs in, logs into IM with the same account and builds a LightBrowserWebView on a bare
 * activity. It takes the object registered as "Bdbox_android_message" from the WebView's shadow,
 * so enterStarRoom can be called directly as the page would call it. After the looper runs, the
 * last URL loaded must be the callback call, and a group-member query must contain the signed-in
 * uid. tearDown logs out of IM before logging out of the account.
 */
package com.baidu.searchbox.account.im;

import static com.baidu.searchbox.config.WebViews.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.imsdk.group.GroupMember;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * A page in the light browser asks to enter a star's group room through "Bdbox_android_message",
 * signed in to IM: the user joins that group at the IM service and the page's callback hears
 * success.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterStarRoomJsInterfaceTest {

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        // IM is logged out first, the reverse of the order the test signs in.
        ImSdkManager.getInstance(app).logoutImSdk();
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageJoinsTheStarRoomAndHearsSuccess() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The uid is kept so it can be looked for among the group's members.
        String uid = AccountSignInJobTest.signInBySms(app).getSession("BoxAccount_uid");
        ImSdkManager im = ImSdkManager.getInstance(app);
        im.loginToIM();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightBrowserWebView view = new LightBrowserWebView(activity);
        // webView returns the underlying WebView, whose shadow records registered interfaces and
        // loaded URLs.
        WebView web = webView(view);
        EnterStarRoomJsInterface js = (EnterStarRoomJsInterface)
                shadowOf(web).getJavascriptInterface("Bdbox_android_message");
        // The page is loaded before the call, as it would be when a page calls the interface.
        view.loadUrl("https://m.baidu.com/star/room");

        // "1" is the immediate return value. The outcome arrives through the callback named in the
        // second argument once the looper runs.
        assertEquals("1", js.enterStarRoom("{\"gid\":\"9001\"}", "app.onEnter"));
        ShadowLooper.idleMainLooper();

        // Built with JSONObject so the expected text matches its serialization: params holding ret
        // 1.
        String reply = new JSONObject().put("params", new JSONObject().put("ret", 1)).toString();
        // quote turns the reply into one JavaScript string literal, escaping its inner quotes, so
        // the callback receives it as a single argument.
        assertEquals("javascript:app.onEnter(" + JSONObject.quote(reply) + ")", shadowOf(web).getLastLoadedUrl());
        final List<Long> members = new ArrayList<Long>();
        // Each member's bduid is collected and compared with the signed-in uid.
        im.getGroupMembers("9001", null, (code, msg, list) -> {
            for (GroupMember member : list) {
                members.add(member.getBduid());
            }
        });
        assertTrue(members + " " + uid, members.contains(Long.parseLong(uid)));
    }
}
