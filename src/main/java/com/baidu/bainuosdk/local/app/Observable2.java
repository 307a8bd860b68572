/*
 * Minimal observer contract: observers receive Event2 objects, and each Event2 carries a
 * creation-order id, a timestamp, a numeric source and a message. Of those fields, only the source
 * has a public getter.
 */
package com.baidu.bainuosdk.local.app;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 模拟观察者模式。
 */
public interface Observable2 extends Serializable,Cloneable {

    public static interface Observer2 {

        public void onEvent(Observable2.Event2 what);
    }

    /**
     * 事件对象。
     */
    public static class Event2 implements Serializable {

        /**
         * Shared by all Event2 instances; getAndIncrement gives each new event a distinct id,
         * starting at 0, in the order events are created.
         */
        private static final AtomicInteger idCounter = new AtomicInteger();

        private final int eventId = idCounter.getAndIncrement();
        private final long timestamp;
        private final int source;
        private final String message;

        protected Event2(long timestamp, int source, String message) {
            this.timestamp = timestamp;
            this.source = source;
            this.message = message;
        }

        public final int getSource() {
            return source;
        }
    }
}
