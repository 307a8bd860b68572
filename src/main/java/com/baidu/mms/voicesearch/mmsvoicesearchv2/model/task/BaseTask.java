package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task;

import java.util.HashMap;

/**
 * A unit of work that TaskDispatcher runs on the main thread or on the work thread. It may carry
 * a parameter map, and once canceled it is skipped. Subclasses override doTask().
 */
public class BaseTask implements Cancelable {

    private final HashMap<String, Object> parameters;
    private volatile boolean canceled;

    public BaseTask() {
        this(null);
    }

    @SuppressWarnings("unchecked")
    public BaseTask(HashMap parameters) {
        this.parameters = parameters;
    }

    /** The parameters given at construction, or null. */
    public HashMap<String, Object> getParameters() {
        return parameters;
    }

    /**
     * Does the work; this base has none to do.
     *
     * @return true when the work was done
     */
    public boolean doTask() {
        return true;
    }

    @Override
    public void cancel() {
        canceled = true;
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }
}
