/*
 * Builds a three-step TaskManager chain. A worker-thread step puts "loaded" into the shared
 * TaskResult, a UI-thread step records that value and returns null, and a third UI step must never
 * run. The test polls until the manager reports finished. It then checks that only the value
 * reached the UI step, that the first step ran off the main thread and that the second ran on it.
 */
package com.baidu.searchbox.util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chained tasks: a worker step hands its result to a UI step; a step that returns null ends
 * the chain.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    @Test
    public void workerResultReachesUiStepAndNullEndsChain() throws Exception {
        final List<Object> seen = new ArrayList<Object>();
        // Entry 0 comes from the worker step and entry 1 from the UI step; each is true if that
        // step ran on the main looper's thread.
        final List<Boolean> onMain = new ArrayList<Boolean>();
        TaskManager manager = new TaskManager("test_chain")
                .addTask(new Task(Task.RunningStatus.WORK_THREAD) {
                    @Override
                    public TaskResult onExecute(TaskResult taskResult) {
                        onMain.add(Looper.myLooper() == Looper.getMainLooper());
                        taskResult.setResults(new Object[]{"loaded"});
                        return taskResult;
                    }
                })
                .then(new Task(Task.RunningStatus.UI_THREAD) {
                    @Override
                    public TaskResult onExecute(TaskResult taskResult) {
                        onMain.add(Looper.myLooper() == Looper.getMainLooper());
                        seen.add(taskResult.getResults()[0]);
                        // Returning null ends the chain at this step.
                        return null;
                    }
                })
                .then(new Task(Task.RunningStatus.UI_THREAD) {
                    @Override
                    public TaskResult onExecute(TaskResult taskResult) {
                        // Any entry added here makes the size check below fail.
                        seen.add("must not run");
                        return taskResult;
                    }
                });
        manager.execute();
        // UI steps are queued on the main looper, which Robolectric drains only when idled, while
        // the worker step runs on another thread; so each round idles the looper and sleeps 10 ms,
        // for up to 100 rounds, until the chain finishes.
        for (int i = 0; i < 100 && !manager.isFinished(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertTrue(manager.isFinished());
        assertEquals(1, seen.size());
        assertEquals("loaded", seen.get(0));
        assertFalse(onMain.get(0));
        assertTrue(onMain.get(1));
    }
}
