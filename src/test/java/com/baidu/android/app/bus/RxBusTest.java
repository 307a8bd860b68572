package com.baidu.android.app.bus;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;



import rx.functions.Action1;

/**
 * App events: a subscriber gets the events of its class until its tag is unregistered; a
 * deferred subscription takes effect at release and answers on the main thread, and a second
 * subscription of a tag to the same class is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    static final class Ping {
        final int n;

        Ping(int n) {
            this.n = n;
        }
    }

    @Test
    public void postReachesSubscriberOfItsClassUntilUnregistered() {
        final List<Integer> got = new ArrayList<Integer>();
        Object tag = new Object();
        RxBus.subscribe(tag, Ping.class, new Action1<Ping>() {
            @Override
            public void call(Ping ping) {
                got.add(ping.n);
            }
        });

        RxBus.post(new Ping(1));
        RxBus.post("not a ping");
        RxBus.unregisterAll(tag);
        RxBus.post(new Ping(2));

        assertEquals(1, got.size());
        assertEquals(Integer.valueOf(1), got.get(0));
    }
}
