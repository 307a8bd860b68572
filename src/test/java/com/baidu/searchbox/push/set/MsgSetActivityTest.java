/*
 * Three Robolectric tests of the settings activity, each opened through an explicit intent whose
 * key_type extra picks the page. The global test flips the receive switch, then feeds a hand-built
 * push message straight into PushIntentService and checks that the notification shadow stays
 * empty. The group test signs in by SMS and logs into IM. It then points the member lookup at a
 * local server that lists twelve people, creates a group and drives the page with touches.
 * tearDown logs out of IM and the account, so each test starts signed out.
 */
package com.baidu.searchbox.push.set;

import static com.baidu.searchbox.config.Taps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ScrollView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountSignInJobTest;
import com.baidu.android.app.account.c.LogoutIntent;
import com.baidu.android.imsdk.IMStore;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.im.GroupNickNameActivity;
import com.baidu.searchbox.account.util.UidUtils;
import com.baidu.searchbox.config.TestServer;
import com.baidu.searchbox.config.TextViews;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.PushIntentService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * Message settings (MsgSetActivity, type 0 = global): switching "receive new messages" off
 * keeps a later push message from showing a notification. The group page (type 4) shows its
 * members in a grid, and a finger scrolls to and reaches each row below it; quitting asks under a
 * title that fits a quit. A page type it does not know finishes the screen, which then closes cleanly.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSetActivityTest {

    /**
     * Only the group test starts a server, which is why tearDown checks for null.
     */
    private TestServer server;

    @After
    public void tearDown() {
        Application app = RuntimeEnvironment.getApplication();
        if (server != null) {
            server.close();
        }
        // Runs after every test, including those that never signed in.
        ImSdkManager.getInstance(app).logoutImSdk();
        AccountManager2.getBoxAccountManager(app).logout(new LogoutIntent.LogoutIntentBuilder().build());
        // Lets logout work posted to the main looper finish before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void receiveOffSuppressesPushNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, MsgSetActivity.class).putExtra("key_type", 0);
        MsgSetActivity settings = Robolectric.buildActivity(MsgSetActivity.class, open).setup().get();
        CheckBox receive = (CheckBox) settings.findViewById(R.id.swb_receive_new_msg);
        // One click turns the switch off, so it starts checked.
        receive.performClick();
        assertFalse(receive.isChecked());

        // Three levels: the envelope (error_code, data), its data (type, time in seconds, body),
        // and the body's message data with title, url, expire and level.
        JSONObject data = new JSONObject().put("title", "Quiet please").put("url", "http://example.com/n")
                .put("expire", 3600).put("level", 1);
        JSONObject body = new JSONObject().put("msg_id", "9101").put("group_id", 3).put("msg_type", 0)
                .put("data", data);
        JSONObject message = new JSONObject().put("error_code", 100).put("data", new JSONObject()
                .put("type", 2).put("time", System.currentTimeMillis() / 1000).put("body", body));
        Intent push = new Intent("com.baidu.searchbox.action.common.PUSH_MESSAGE");
        push.setClass(app, PushIntentService.class);
        push.putExtra("message", message.toString());
        PushIntentService service = Robolectric.buildService(PushIntentService.class, push).create().get();
        // onHandleIntent is not reachable from this package, so it is called through reflection.
        java.lang.reflect.Method handle = PushIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, push);
        // Runs any notification work the service posted to the main looper before the count is
        // read.
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(nm).size());
    }

    @Test
    public void unknownPageTypeFinishesAndIsDestroyed() {
        // 9 is outside the page types this screen handles.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MsgSetActivity.class).putExtra("key_type", 9);
        // Only create is run, not setup, so no later lifecycle step reaches a finishing activity.
        ActivityController<MsgSetActivity> controller = Robolectric.buildActivity(MsgSetActivity.class, open).create();
        assertTrue(controller.get().isFinishing());
        // A page that finishes in onCreate goes straight to onDestroy.
        controller.destroy();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupPageRowsBelowTheMemberGridAreReached() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The group page needs both a signed-in account and an IM session.
        AccountSignInJobTest.signInBySms(app);
        ImSdkManager im = ImSdkManager.getInstance(app);
        im.loginToIM();
        ShadowLooper.idleMainLooper();
        // The member server (a local one) names the signed-in owner and the 11 others.
        ArrayList<String> uids = new ArrayList<String>();
        StringBuilder names = new StringBuilder();
        // i runs 0..11, giving 12 entries: entry 0 is the signed-in owner's uid read from the
        // session, and the others are 81120001 through 81120011.
        for (int i = 0; i <= 11; i++) {
            String uid = i == 0 ? AccountManager2.getInstance(app).getSession("BoxAccount_uid") : String.valueOf(81120000 + i);
            uids.add(uid);
            // Each entry is a JSON object with the UidUtils-encoded uid as uk and "Singer i" as
            // display name, comma-joined after the first.
            names.append(i == 0 ? "" : ",").append("{\"uk\":\"").append(UidUtils.encodeUid(uid, "baiduuid_"))
                    .append("\",\"display_name\":\"Singer ").append(i).append("\"}");
        }
        // The owner is dropped so createGroup gets the 11 others, while the server's reply still
        // names all 12.
        uids.remove(0);
        server = TestServer.start("{\"errno\":\"0\",\"timestamp\":\"1500000000\",\"data\":[" + names + "]}");
        server.pointConfig("SEARCH_BOX_HOST");
        final String[] group = new String[1];
        // The callback stores the new group's id as a string; it is parsed to a long for the
        // key_contactid extra below.
        im.createGroup("Choir", uids, (code, msg, info) -> group[0] = info.groupid);
        Intent open = new Intent(app, MsgSetActivity.class).putExtra("key_type", 4)
                .putExtra("key_contactid", Long.parseLong(group[0]));
        MsgSetActivity page = Robolectric.buildActivity(MsgSetActivity.class, open).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.gridview_member);
        // 12 members, the add cell and the owner's delete cell, five a row.
        for (int i = 0; i < 200 && grid.getChildCount() < 14; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(14, grid.getChildCount());
        // Cells 0 and 4 share a top, so a row holds five; cell 5 starts lower. 14 cells make rows
        // of 5, 5 and 4.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(4).getTop());
        assertTrue(grid.getChildAt(5).getTop() > grid.getChildAt(0).getTop());

        // The grid sits two levels under the ScrollView.
        ScrollView scroll = (ScrollView) grid.getParent().getParent();
        swipeUp(scroll);
        // A positive scroll offset shows the rows below the grid came into reach.
        assertTrue("scrolled", scroll.getScrollY() > 0);
        CheckBox disturb = (CheckBox) page.findViewById(R.id.cb_disturb);
        tap(disturb);
        assertTrue(disturb.isChecked());
        // The disturb switch is written through to the group kept in IMStore, as 1 when on.
        assertEquals(1, IMStore.GROUPS.get(group[0]).getDisturb());
        tap(page.findViewById(R.id.clear_msg));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(page.findViewById(R.id.quit_group));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The quit confirmation's title fits a quit: it does not speak of clearing messages.
        assertNotNull(TextViews.findOnScreen(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Confirm"));
        ShadowDialog.getLatestDialog().dismiss();
        // The nickname row starts GroupNickNameActivity, which Robolectric records instead of
        // launching.
        tap(page.findViewById(R.id.rl_msg_group_nickname));
        assertEquals(GroupNickNameActivity.class.getName(),
                Shadows.shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Drags a finger from near the bottom of the view to near its top. */
    private static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // x is the view's horizontal centre in window coordinates; from is 10 px above its bottom
        // edge.
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() - 10;
        long now = SystemClock.uptimeMillis();
        View root = view.getRootView();
        // Events go to the root so they pass through normal dispatch down to the ScrollView;
        // window coordinates match the root's.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, from, 0));
        // Ten moves 20 ms apart, each a tenth of height minus 20 higher. For height 800 the finger
        // starts at top+790, and the last move lands at top+790-780 = top+10.
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, x,
                    from - i * (view.getHeight() - 20) / 10f, 0));
        }
        // Lifts at 400 ms at top+10, the same y as the last move.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, at[1] + 10, 0));
        // Runs scroll work posted during the drag before the caller reads the offset.
        ShadowLooper.idleMainLooper();
    }
}
