/*
 * Static event bus over SubscriptionManager: callers register a callback for an event class under
 * a tag, posts reach every matching subscriber, and unregistering a tag tears down all its
 * streams. Immediate registrations build an Rx chain at once and pick the delivery thread by mode:
 * 0 is the main thread, 1 is the io scheduler, and any other value is the emitting thread. Sticky
 * and deferred registrations are queued per tag in pendingEvents and become real subscriptions
 * only when dispatchPending runs. enqueue, dispatchPending and unregisterAll share the class lock,
 * so only one thread at a time fills, drains or drops a tag's queue. A background HandlerThread
 * carries async posts and the messages that enqueue and unregisterAsync send.
 */
package com.baidu.android.app.bus;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 通用总线
 */
public final class RxBus {
    /**
     * Handler on the "RxBus" thread: enqueue sends what 1 and release clears it, unregisterAsync
     * sends what 2 with a tag, and postAsync runs its posts here in the order they arrive.
     */
    private static final Handler busHandler;
    /**
     * Maps a tag to its queue of registrations waiting for dispatchPending; the entry goes away
     * once its queue is drained or the tag is unregistered.
     */
    private static ConcurrentHashMap<Object, ConcurrentLinkedQueue<PendingEvent>> pendingEvents = new ConcurrentHashMap<>();

    static {
        // Started when the class loads; its looper backs busHandler.
        HandlerThread busThread = new HandlerThread("RxBus");
        busThread.start();
        busHandler = new SilentUpgradeManager(busThread.getLooper());
    }

    /**
     * 注册事件，不指定scheduler
     *
     * @param tag      tag
     * @param clz      class
     * @param callback callback
     * @param <T>      type
     */
    public static <T> void subscribe(Object tag, Class<T> clz, Action1<T> callback) {
        // Mode 2 adds no observeOn, so the callback runs on whichever thread emits: the caller of
        // post, or the bus thread for postAsync.
        subscribeWithMode(tag, clz, callback, 2);
    }

    private static <T> void subscribeWithMode(Object tag, Class<T> clz, Action1<T> callback, int mode) {
        // If any argument is null, nothing is registered.
        if (tag != null && clz != null && callback != null) {
            // Only the first registration per tag and class takes effect. For example, after
            // subscribe(tag, String.class, a), a later subscribe(tag, String.class, b) returns
            // here, and b is never called until the tag is unregistered.
            if (SubscriptionManager.getInstance().hasSubscription(tag, clz)) {
                return;
            }
            final SilentErrorAction errorAction = new SilentErrorAction();
            // This is the shared, cached stream for the tag and class. Each branch below builds
            // its own chain and subscribes once, discarding the returned Subscription, so teardown
            // relies on SubscriptionManager.unregister unsubscribing the recorded forwarders.
            Observable<T> subscription = SubscriptionManager.getInstance().getOrCreateSubscription(tag, clz);
            // Mode 0 moves delivery to the Android main thread.
            if (mode == 0) {
                subscription = subscription.observeOn(AndroidSchedulers.mainThread());
                subscription.doOnNext(callback)
                        .doOnError(errorAction)
                        .share()
                        .subscribe();
            } else if (mode == 1) {
                // Mode 1 delivers on the io scheduler's pool.
                subscription = subscription.observeOn(rx.schedulers.Schedulers.io());
                subscription.doOnNext(callback)
                        .doOnError(errorAction)
                        .share()
                        .subscribe();
            } else if (mode == 2) {
                subscription.doOnNext(callback)
                        .doOnError(errorAction)
                        .share()
                        .subscribe();
            } else {
                subscription.doOnNext(callback)
                        .doOnError(errorAction)
                        .share()
                        .subscribe();
            }
        }
    }

    /**
     * 注册一个event
     *
     * @param tag       绑定的tag 一般是栈页面
     * @param clz       注册event的处理类
     * @param scheduler 处理event需要运行的scheduler
     * @param handler   处理event的类
     * @param <T>       T
     */
    public static <T> void subscribeOn(Object tag, Class<T> clz, Scheduler scheduler, Action1 handler) {
        // Same flow as subscribeWithMode, but with a caller-chosen scheduler, an untyped handler
        // and a no-op DropErrorAction. All four arguments must be non-null or nothing happens.
        if (tag != null && clz != null && handler != null && scheduler != null) {
            if (SubscriptionManager.getInstance().hasSubscription(tag, clz)) {
                return;
            }
            final DropErrorAction errorAction = new DropErrorAction();
            Observable<T> subscription = SubscriptionManager.getInstance().getOrCreateSubscription(tag, clz);
            subscription.observeOn(scheduler).doOnNext(handler)
                    .doOnError(errorAction).share().subscribe();
        }

    }

    /**
     * 在onDestroy时调用，用来反注册所有event
     *
     * @param tag tag
     */
    public synchronized static void unregisterAll(Object tag) {
        if (tag != null) {
            // The queue is removed before the manager teardown. Holding the class lock keeps
            // enqueue and dispatchPending from refilling or draining this tag's queue in between.
            if (pendingEvents.size() > 0) {
                ConcurrentLinkedQueue<PendingEvent> remove = pendingEvents.remove(tag);
                if (remove != null) {
                    remove.clear();
                }
            }
            SubscriptionManager.getInstance().unregisterAll(tag);
        }
    }

    /**
     * 释放 所有相关联的刷新相关消息
     *
     * @param tag tag
     */
    public static void release(Object tag) {
        // Pending registrations are made on the calling thread before the tag is posted, so they
        // can already receive it. The tag object itself is the event and reaches subscribers of
        // any class it is an instance of.
        if (pendingEvents.size() > 0) {
            // 清除等待响应的所有消息
            busHandler.removeMessages(1);
            // 处理所有消息
            dispatchPending();
        }

        // 发布一条消息，所有消息执行完毕调用后续的
        SubscriptionManager.getInstance().post(tag);
    }

    /**
     * 回到主线程
     *
     * @param tag      tag
     * @param clz      class
     * @param callback callback
     * @param <T>      clz
     */
    public static <T> void subscribeMain(Object tag, Class<T> clz, Action1<T> callback) {
        // Mode 0: registers now, with the callback on the main thread.
        subscribeWithMode(tag, clz, callback, 0);
    }

    /**
     * Runs under the same lock as dispatchPending, so an event added to a tag's queue is never
     * left in a queue that the dispatch has just drained and dropped.
     */
    private static synchronized <T> void enqueue(Object tag, Class<T> clz, Action1<T> callback, int mode) {
        // Null arguments are ignored, and busHandler is not notified.
        if (tag != null && clz != null && callback != null) {
            ConcurrentLinkedQueue<PendingEvent> events = pendingEvents.get(tag);
            if (events == null) {
                events = new ConcurrentLinkedQueue<>();
                // putIfAbsent keeps one queue per tag even when another writer wins the race.
                ConcurrentLinkedQueue<PendingEvent> targetEvents = pendingEvents.putIfAbsent(tag, events);

                if (targetEvents != null) {
                    events = targetEvents;
                }
            }

            PendingEvent event = new PendingEvent(clz, callback, mode);
            // PendingEvent.equals compares only eventType, so a second sticky or deferred
            // registration of the same class under the same tag is dropped, and the first callback
            // and mode are kept.
            if (!events.contains(event)) {
                events.add(event);
            }

            // 通知调度
            busHandler.sendEmptyMessage(1);
        }
    }

    /**
     * 延迟注册，回调在主线程
     *
     * @param tag      tag
     * @param clz      class
     * @param callback callback
     * @param <T>      clz
     */
    public static <T> void subscribeSticky(Object tag, Class<T> clz, Action1<T> callback) {
        // Queued with mode 0; it becomes a main-thread subscription when dispatchPending runs.
        enqueue(tag, clz, callback, 0);
    }

    /**
     * Like subscribeSticky, but queued with mode 2, so once dispatched the callback runs on the
     * emitting thread.
     */
    public static <T> void subscribeDeferred(Object tag, Class<T> clz, Action1<T> callback) {
        enqueue(tag, clz, callback, 2);
    }

    /**
     * Registers immediately with mode 1, delivering on the io scheduler.
     */
    public static <T> void subscribeIo(Object tag, Class<T> clz, Action1<T> callback) {
        subscribeWithMode(tag, clz, callback, 1);
    }

    /**
     * Publishes an event to every subscriber of its class, on the calling thread (each
     * subscriber may then move to its own scheduler).
     */
    public static void post(Object event) {
        SubscriptionManager.getInstance().post(event);
    }

    /**
     * Same as {@link #post(Object)}, from the bus thread, so that the caller doesn't wait for
     * the subscribers.
     */
    public static void postAsync(final Object event) {
        // A null event is ignored; other events are posted from the bus thread in the order
        // postAsync was called.
        if (event != null) {
            busHandler.post(new Runnable() {
                @Override
                public void run() {
                    SubscriptionManager.getInstance().post(event);
                }
            });
        }
    }

    /** Same as {@link #unregisterAll(Object)}. */
    public static void unregister(Object tag) {
        unregisterAll(tag);
    }

    /** Same as {@link #unregisterAll(Object)}. */
    public static void unsubscribe(Object tag) {
        unregisterAll(tag);
    }

    /**
     * 异步反注册
     *
     * @param tag tag
     */
    public static void unregisterAsync(Object tag) {
        // Sends what 2 with the tag as obj to busHandler, even for a null tag; nothing is removed
        // on the calling thread.
        busHandler.sendMessage(busHandler.obtainMessage(2, tag));
    }

    /**
     * One queued registration; its mode has the same meaning as in subscribeWithMode.
     */
    private static class PendingEvent {
        final Class eventType;
        final Action1 action;
        final int mode;

        PendingEvent(Class eventType, Action1 action, int mode) {
            this.eventType = eventType;
            this.action = action;
            this.mode = mode;
        }

        /**
         * Equality rests only on eventType, and the duplicate check in enqueue depends on this.
         */
        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            PendingEvent pending = (PendingEvent) o;
            return this.eventType.equals(pending.eventType);
        }
    }

    /**
     * Turns every queued registration into a live subscription through subscribeWithMode, tag by
     * tag, then drops the drained queue; release calls it on its own thread. A registration whose
     * tag and class are already subscribed is skipped by subscribeWithMode but still removed from
     * the queue.
     */
    static synchronized void dispatchPending() {
        if (pendingEvents.size() > 0) {
            for (Map.Entry<Object, ConcurrentLinkedQueue<PendingEvent>> entry : pendingEvents.entrySet()) {
                // A failure for one tag is swallowed so the remaining tags are still dispatched;
                // that tag's queue keeps its unprocessed entries.
                try {
                    ConcurrentLinkedQueue<PendingEvent> value = entry.getValue();
                    while (value != null && !value.isEmpty()) {
                        PendingEvent peek = value.peek();
                        if (peek != null) {
                            subscribeWithMode(entry.getKey(), peek.eventType, peek.action, peek.mode);
                            value.remove(peek);
                        }
                    }

                    // The two-argument remove drops the entry only while it still maps to this
                    // same queue.
                    pendingEvents.remove(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    // 忽略单个tag的分发异常
                }
            }
        }
    }
}
