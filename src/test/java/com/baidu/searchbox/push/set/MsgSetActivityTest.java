package com.baidu.searchbox.push.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.baidu.searchbox.R;
import com.baidu.searchbox.push.PushIntentService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Message settings (MsgSetActivity, type 0 = global): switching "receive new messages" off
 * keeps a later push message from showing a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSetActivityTest {

    @Test
    public void receiveOffSuppressesPushNotifications() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, MsgSetActivity.class).putExtra("key_type", 0);
        MsgSetActivity settings = Robolectric.buildActivity(MsgSetActivity.class, open).setup().get();
        CheckBox receive = (CheckBox) settings.findViewById(R.id.swb_receive_new_msg);
        receive.performClick();
        assertFalse(receive.isChecked());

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
        java.lang.reflect.Method handle = PushIntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, push);
        ShadowLooper.idleMainLooper();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(nm).size());
    }
}
