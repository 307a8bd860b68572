package com.baidu.mms.voicesearch.invoke.remotecontrol;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A media key delivered to the receiver becomes a player command broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

    /**
     * VoiceSearchManager starts the shared work thread, which hands its handler over through the
     * main looper. Robolectric drops main-looper messages between tests, so the hand-over is let
     * through here rather than lost for the next test.
     */
    @After
    public void letWorkThreadFinishStarting() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        TaskDispatcher.getInstance().sendOnWorkThread(new BaseTask() {
            @Override
            public boolean doTask() {
                done.countDown();
                return true;
            }
        });
        for (int i = 0; i < 100 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void nextKeyIsBroadcastAsPlayNext() {
        Application app = RuntimeEnvironment.getApplication();
        VoiceSearchManager.setContext(app);
        Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON);
        key.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));

        new MediaButtonReceiver().onReceive(app, key);

        List<String> orders = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.baidu.changting.MEDIABUTTON".equals(sent.getAction())) {
                orders.add(sent.getStringExtra("PLAYER_ORDER"));
            }
        }
        List<String> expected = new ArrayList<>();
        expected.add("PLAY_NEXT");
        assertEquals(expected, orders);
    }
}
