/*
 * Singleton that fans one serialized publish subject out into per-tag, per-class streams and
 * remembers what each tag subscribed so it can be torn down. getOrCreateSubscription builds and
 * caches a shared stream filtered to the class. When something subscribes to that stream,
 * TagOperator wraps the subscriber in a ForwardingSubscriber and records it in tagSubscribers.
 * unregister removes the cached streams and unsubscribes the recorded wrappers, whose attached
 * TagSubscription then unsubscribes the real subscriber and calls unregister again for its class.
 * post pushes any object into the subject, where it reaches every stream whose class it matches.
 */
package com.baidu.android.app.bus;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subjects.SerializedSubject;

/**
 * 订阅管理
 */
public class SubscriptionManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile SubscriptionManager instance;
    /**
     * Maps tag to event class to the cached shared stream; an entry here is what hasSubscription
     * reports.
     */
    private ConcurrentHashMap<Object, ConcurrentHashMap<Class, Observable>> subscriptions = new ConcurrentHashMap<>();
    /**
     * Maps tag to event class to the ForwardingSubscribers created by TagOperator, kept so
     * unregister can unsubscribe them.
     */
    private ConcurrentHashMap<Object, ConcurrentHashMap<Class, List<Subscriber>>> tagSubscribers = new ConcurrentHashMap<>();
    /**
     * SerializedSubject lets post be called from several threads at once. The PublishSubject
     * inside delivers only to streams subscribed when the event is posted, so earlier events are
     * not replayed.
     */
    private final SerializedSubject<Object, Object> subject = new SerializedSubject<>(rx.subjects.PublishSubject.create());

    private SubscriptionManager() {
    }

    public static SubscriptionManager getInstance() {
        if (instance == null) {
            synchronized (SubscriptionManager.class) {
                if (instance == null) {
                    instance = new SubscriptionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored; any other object goes to every stream whose class it is an instance of.
     */
    public void post(Object tag) {
        if (tag != null) {
            subject.onNext(tag);
        }
    }

    /**
     * Returns null when tag or clz is null. If two threads ask for the same tag and class, both
     * get the Observable that won putIfAbsent, and the loser's freshly built stream is discarded
     * before anything subscribes to it.
     */
    public <T> Observable<T> getOrCreateSubscription(Object tag, Class<T> clz) {
        Observable<T> result = null;
        if (tag != null && clz != null) {
            ConcurrentHashMap<Class, Observable> subscriptionCache = subscriptions.get(tag);
            if (subscriptionCache == null) {
                subscriptionCache = new ConcurrentHashMap<>();
                ConcurrentHashMap<Class, Observable> exist = subscriptions.putIfAbsent(tag, subscriptionCache);

                if (exist != null) {
                    subscriptionCache = exist;
                }
            }

            result = subscriptionCache.get(clz);
            if (result == null) {
                Observable<T> newSubscription = createSubscription(tag, clz);
                Observable subscription = subscriptionCache.putIfAbsent(clz, newSubscription);
                if (subscription == null) {
                    result = newSubscription;
                } else {
                    result = subscription;
                }
            }
        }
        return result;
    }

    /**
     * A null class makes unregister clear every class of the tag.
     */
    public <T> void unregisterAll(Object tag) {
        unregister(tag, null);
    }

    public <T> void unregister(Object tag, Class<T> clz) {
        if (tag != null) {
            // Cached streams are removed first, so hasSubscription turns false before the
            // subscribers are unsubscribed.
            removeSubscription(tag, clz);
            removeSubscribers(tag, clz);
        }
    }

    private <T> Observable<T> createSubscription(Object tag, Class<T> clz) {
        // ofType also passes instances of subclasses. The lift records the upstream subscriber
        // under the tag, onBackpressureBuffer queues events a slow subscriber hasn't taken yet,
        // and share lets every chain built on this stream use one upstream connection.
        return subject.ofType(clz).lift(new TagOperator(tag, clz))
                .onBackpressureBuffer()
                .doOnNext(new TagCleanupAction(this, tag))
                .share()
                ;
    }

    private <T> void removeSubscription(Object tag, Class<T> clz) {
        ConcurrentHashMap<Class, Observable> subscriptionCache = subscriptions.get(tag);
        if (subscriptionCache != null) {
            if (clz == null) {
                subscriptionCache.clear();
            } else {
                subscriptionCache.remove(clz);
            }

            // An emptied class map is removed so the tag leaves subscriptions entirely.
            if (subscriptionCache.isEmpty()) {
                subscriptions.remove(tag);
            }
        }

    }

    private <T> void removeSubscribers(Object tag, Class<T> clz) {
        ConcurrentHashMap<Class, List<Subscriber>> subscriberCache = tagSubscribers.get(tag);
        if (subscriberCache != null) {
            if (clz == null) {
                // The tag's map is removed before any unsubscribe. Each unsubscribe re-enters
                // unregister through TagSubscription, and that call must then find nothing left to
                // iterate.
                subscriberCache = tagSubscribers.remove(tag);
                if (subscriberCache != null) {
                    Collection<List<Subscriber>> values = subscriberCache.values();
                    if (values != null && !values.isEmpty()) {
                        for (List<Subscriber> value : values) {
                            if (value != null && !value.isEmpty()) {
                                for (Subscriber child : value) {
                                    if (child != null && !child.isUnsubscribed()) {
                                        child.unsubscribe();
                                    }
                                }
                                value.clear();
                            }
                        }
                        values.clear();
                    }
                }
            } else {
                // Same ordering for one class: the list leaves the map before its subscribers are
                // unsubscribed, and the copy-on-write list is iterated over a snapshot.
                List<Subscriber> list = subscriberCache.remove(clz);
                if (list != null) {
                    for (Subscriber child : list) {
                        if (child != null && !child.isUnsubscribed()) {
                            child.unsubscribe();
                        }
                    }
                    list.clear();
                }
            }
        }
    }

    /**
     * True once a stream is cached for the tag and class, whether or not anything is still
     * subscribed to it; null arguments give false.
     */
    public <T> boolean hasSubscription(Object tag, Class<T> clz) {
        if (tag == null) {
            return false;
        }
        if (clz == null) {
            return false;
        }
        ConcurrentHashMap<Class, Observable> subscriptionCache = subscriptions.get(tag);
        if (subscriptionCache == null) {
            return false;
        }
        Observable subscription = subscriptionCache.get(clz);
        return subscription != null;
    }

    /**
     * Rx operator that registers each subscriber it is applied to under its tag and event class;
     * call only casts and delegates to lift.
     */
    class TagOperator<T> implements Observable.Operator {
        final Object tag;
        final Class<T> eventType;

        TagOperator(Object tag, Class<T> eventType) {
            this.tag = tag;
            this.eventType = eventType;
        }

        @Override
        public Object call(Object subscriber) {
            return lift((Subscriber) subscriber);
        }

        /**
         * Creates the per-tag map and per-class list with putIfAbsent, so concurrent lifts share
         * one list. The returned ForwardingSubscriber is what the upstream actually emits to.
         */
        public Subscriber<? super T> lift(Subscriber<? super T> subscriber) {
            ConcurrentHashMap<Class, List<Subscriber>> subscribeMap = SubscriptionManager.this.tagSubscribers.get(tag);
            if (subscribeMap == null) {
                subscribeMap = new ConcurrentHashMap<>();
                ConcurrentHashMap<Class, List<Subscriber>> exist = tagSubscribers.putIfAbsent(tag, subscribeMap);
                if (exist != null) {
                    subscribeMap = exist;
                }
            }

            List<Subscriber> subscribers = subscribeMap.get(eventType);
            if (subscribers == null) {
                subscribers = new CopyOnWriteArrayList<>();
                List<Subscriber> existSubscriber = subscribeMap.putIfAbsent(eventType, subscribers);
                if (existSubscriber != null) {
                    subscribers = existSubscriber;
                }
            }

            Subscriber forwarder = new ForwardingSubscriber(this, subscriber);
            // Unsubscribing the forwarder now also runs TagSubscription.unsubscribe, which ends
            // the downstream and unregisters this tag and class.
            forwarder.add(new TagSubscription(tag, eventType, subscriber));
            subscribers.add(forwarder);
            return forwarder;
        }

    }

    /**
     * Subscription attached to a ForwardingSubscriber that links its teardown back to the
     * manager's maps.
     */
    private class TagSubscription implements Subscription {

        private boolean unsubscribed;
        private Object mTag;
        private Class mType;
        private Subscription source;

        public TagSubscription(Object tag, Class type, Subscription source) {
            mTag = tag;
            mType = type;
            this.source = source;
        }

        @Override
        public void unsubscribe() {
            if (!source.isUnsubscribed()) {
                source.unsubscribe();
            }
            // So unsubscribing a forwarder directly drops this class for the whole tag. When
            // unregister started the teardown, the entries are already gone and this call does
            // nothing more.
            SubscriptionManager.this.unregister(mTag, mType);
            unsubscribed = true;
        }

        @Override
        public boolean isUnsubscribed() {
            // The flag is set only after unregister has returned.
            return unsubscribed;
        }
    }
}
