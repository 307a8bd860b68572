package com.baidu.searchbox.util.task;

/**
 * One step of a {@link TaskManager} chain. The manager runs {@link #onExecute} on the thread
 * that the step's {@link RunningStatus} names and hands the returned result to the next step.
 */
public abstract class Task {

    /** The thread a step runs on. */
    public enum RunningStatus {
        /** The main (UI) thread. */
        UI_THREAD,
        /** The manager's worker thread. */
        WORK_THREAD
    }

    private final RunningStatus mRunningStatus;

    /** Creates a step that runs on the worker thread. */
    public Task() {
        this(RunningStatus.WORK_THREAD);
    }

    /** Creates a step that runs on the given thread. */
    public Task(RunningStatus runningStatus) {
        mRunningStatus = runningStatus == null ? RunningStatus.WORK_THREAD : runningStatus;
    }

    /** The thread this step runs on. */
    public RunningStatus getRunningStatus() {
        return mRunningStatus;
    }

    /**
     * Does the step's work.
     *
     * @param taskResult what the previous step returned (an empty result for the first step)
     * @return what the next step gets; null ends the chain
     */
    public abstract TaskResult onExecute(TaskResult taskResult);
}
