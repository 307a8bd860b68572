/*
 * Base for objects with an integer status that notify observers held through weak references, so
 * registering does not keep an observer alive. addListener and notifyListeners both build a fresh
 * list of still-live observers. notifyListeners copies that list under the instance lock and calls
 * the observers outside it, so an observer can add listeners during a callback without disturbing
 * the loop. The listener list is transient and recreated on first use when it is null.
 */
package com.baidu.bainuosdk.local.app;

import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class StatusNotifier implements Observable2 {

    /**
     * Read and written only through the synchronized getter and setter; closed has no setter here.
     */
    protected int status = 0;
    protected boolean closed;

    /**
     * 监听器列表。采用弱引用方式，以防内存泄漏
     */
    private transient List<WeakReference<Observable2.Observer2>> weakListeners = new ArrayList<WeakReference<Observable2.Observer2>>();

    protected transient Bundle extras = null;

    protected StatusNotifier() {
    }

    public void addListener(Observable2.Observer2 listener) {
        // Duplicates are checked against live observers with equals, so the same observer is
        // stored once; references whose observer has been collected stay in the list and are
        // skipped when it is read.
        if (listener != null && !getLiveListeners().contains(listener)) {
            getListenerRefs().add(new WeakReference<Observable2.Observer2>(listener));
        }
    }

    public final synchronized int getStatus() {
        return status;
    }

    public final synchronized void setStatus(int status) {
        this.status = status;
    }

    public final boolean isClosed() {
        return this.closed;
    }

    /**
     * 通知所有监听者状态变更。
     *
     * @param what 变更内容
     */
    public void notifyListeners(Observable2.Event2 what) {
        Observable2.Observer2[] listeners;
        synchronized (this) {
            // Notification covers only a snapshot of the observers alive at this moment; one added
            // during delivery is not called for this event.
            listeners = getLiveListeners().toArray(new Observable2.Observer2[0]);
        }
        if (listeners != null) {
            for (Observable2.Observer2 itr : listeners) {
                itr.onEvent(what);
            }
        }
    }

    private List<Observable2.Observer2> getLiveListeners() {
        // After deserialization the transient field is null, because field initializers do not run
        // then, so the list is recreated here.
        if (weakListeners == null) {
            weakListeners = new ArrayList<WeakReference<Observable2.Observer2>>();
        }

        List<Observable2.Observer2> lives = new ArrayList<Observable2.Observer2>();
        for (WeakReference<Observable2.Observer2> ref : weakListeners) {
            Observable2.Observer2 listener = ref.get();
            if (listener != null) {
                lives.add(listener);
            }
        }
        return lives;
    }

    private List<WeakReference<Observable2.Observer2>> getListenerRefs() {
        if (weakListeners == null) {
            weakListeners = new ArrayList<WeakReference<Observable2.Observer2>>();
        }
        return weakListeners;
    }

}
