package com.baidu.searchbox;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's timer: a task is replaced only by one of its own name.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerServiceManagerTest {

    @Test
    public void replacingAnUnknownTaskKeepsAStoredLimitedTask() {
        // The timer keeps the context and tasks of the test that first used it.
        TimerServiceManager.instance = null;
        TimerServiceManager timer = TimerServiceManager.getInstance(RuntimeEnvironment.getApplication());
        Runnable nothing = () -> { };
        TimerServiceManager.Task2 push = timer.new OneTimeDelayTask(3600000L, 60000L, 3, "push", nothing, false);
        assertTrue(timer.addTask(push));

        assertFalse(timer.removeTask(timer.new OneTimeTask(3600000L, "other", nothing, false)));
        assertTrue("the limited task is still stored", timer.taskList.contains(push));
    }
}
