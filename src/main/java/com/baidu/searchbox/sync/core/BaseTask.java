package com.baidu.searchbox.sync.core;

/**
 * A task that runs on a dispatcher thread under its own name, such as "Sync favorite", so that
 * thread dumps and logs show which sync is working; the thread's old name comes back afterwards.
 */
public abstract class BaseTask implements Runnable {

    protected final String name;

    protected BaseTask(String format, Object... args) {
        this.name = String.format(format, args);
    }

    @Override
    public final void run() {
        Thread thread = Thread.currentThread();
        String oldName = thread.getName();
        thread.setName(name);
        try {
            execute();
        } finally {
            thread.setName(oldName);
        }
    }

    /** The task's work. */
    protected abstract void execute();
}
