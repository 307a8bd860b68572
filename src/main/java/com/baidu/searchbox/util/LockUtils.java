package com.baidu.searchbox.util;

import java.util.concurrent.locks.Lock;

/**
 * Runs a piece of work while holding a lock.
 */
public final class LockUtils {

    /** The work: produces a value while the lock is held. */
    public interface ValueProvider {
        /** Does the work; returns its result. */
        Object getValue();
    }

    private LockUtils() {
    }

    /** Takes the lock, does the work, releases the lock; returns the work's result. */
    public static Object doWorkInLock(Lock lock, ValueProvider work) {
        lock.lock();
        try {
            return work.getValue();
        } finally {
            lock.unlock();
        }
    }
}
