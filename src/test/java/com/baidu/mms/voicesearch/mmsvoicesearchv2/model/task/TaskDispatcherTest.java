/*
 * Exercises TaskDispatcher through its singleton. One test posts two delayed tasks and cancels one
 * before the paused main looper is advanced; the other sends a task to the work thread and
 * alternates main-looper idles with short latch waits until it runs. Parameters given to the
 * BaseTask constructor are read back inside doTask through getParameters.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Voice tasks run on the main thread or on the work thread, with their parameters; a canceled
 * task never runs.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    @Test
    public void postedTaskRunsWithItsParametersUnlessCanceled() {
        final AtomicInteger runs = new AtomicInteger();
        HashMap<String, Object> params = new HashMap<>();
        params.put("jsonStr", "{}");
        BaseTask task = new BaseTask(params) {
            @Override
            public boolean doTask() {
                // The count rises only if getParameters inside doTask returns the map that was
                // passed to the constructor.
                if ("{}".equals(getParameters().get("jsonStr"))) {
                    runs.incrementAndGet();
                }
                return true;
            }
        };
        BaseTask canceled = new BaseTask() {
            @Override
            public boolean doTask() {
                // Adding 100 makes a run of the canceled task show up as 101 instead of being
                // indistinguishable from the single expected run.
                runs.addAndGet(100);
                return true;
            }
        };
        TaskDispatcher.getInstance().postDelayed(task, 10);
        TaskDispatcher.getInstance().postDelayed(canceled, 10);
        // The cancel happens before any looper time passes; idleFor then advances the clock 20 ms,
        // past both 10 ms delays, so only the first task can run.
        TaskDispatcher.getInstance().cancelTask(canceled);
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        assertEquals(1, runs.get());
    }

    @Test
    public void workThreadRunsTasksOffTheMainThread() throws Exception {
        final CountDownLatch done = new CountDownLatch(1);
        // A one-element array lets the anonymous task hand the thread back, because captured
        // locals must be effectively final.
        final Thread[] ranOn = new Thread[1];
        TaskDispatcher.getInstance().sendOnWorkThread(new BaseTask() {
            @Override
            public boolean doTask() {
                ranOn[0] = Thread.currentThread();
                done.countDown();
                return true;
            }
        });
        // The work thread's handler is handed over on the main thread, which then flushes the
        // parked task.
        for (int i = 0; i < 50 && done.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(20, TimeUnit.MILLISECONDS);
        }
        // This final one-second wait covers the case where the loop used up its 50 passes of about
        // 20 ms each.
        assertTrue(done.await(1, TimeUnit.SECONDS));
        assertTrue(ranOn[0] != Looper.getMainLooper().getThread());
    }
}
