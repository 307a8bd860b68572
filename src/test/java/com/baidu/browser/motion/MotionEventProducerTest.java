/*
 * Builds small view trees in which a Container sits above a page, either directly or through an
 * extra FrameLayout, and drives a MotionEventProducer made for that page. The producer reaches the
 * container's consumer, asks onStartMotion whether it joins, and offers each pre-scroll to
 * onPreMotionMoveEvent. The tests read the consumed array and the return values. The joins flag
 * lets a test switch the consumer's answer off and back on.
 */
package com.baidu.browser.motion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Nested scrolling between a page and the container above it: the container's consumer is
 * offered each scroll step first and may take part of it.
 */
@RunWith(RobolectricTestRunner.class)
public class MotionEventProducerTest {

    /** A container whose consumer takes up to 10 px of each vertical step, when it joins. */
    static class Container extends FrameLayout implements MotionEventConsumerProvider {
        /**
         * Returned by onStartMotion; setting it to false makes the container decline the scroll.
         */
        boolean joins = true;
        final MotionEventConsumer consumer = new MotionEventConsumer(this) {
            @Override
            public boolean onStartMotion(View target, View item, int axes) {
                return joins;
            }

            @Override
            public boolean onPreMotionMoveEvent(View target, int dx, int dy, int[] consumed) {
                // Clamps dy to the range -10 to 10: a step of 25 gives 10, and a step of -3 gives
                // -3. The method returns true only when something was taken.
                consumed[1] = Math.max(-10, Math.min(10, dy));
                return consumed[1] != 0;
            }
        };

        Container() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public MotionEventConsumer getMotionEventConsumer() {
            return consumer;
        }
    }

    @Test
    public void containerTakesItsShareOfTheScroll() {
        Container container = new Container();
        // The extra layer shows that the container is found even when it is not the page's direct
        // parent.
        FrameLayout middle = new FrameLayout(RuntimeEnvironment.getApplication());
        View page = new View(RuntimeEnvironment.getApplication());
        middle.addView(page);
        container.addView(middle);
        MotionEventProducer producer = new MotionEventProducer(page);

        assertTrue(producer.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        int[] consumed = new int[2];
        // Of the 25 px step, the container takes 10; the remaining 15 are left for the page.
        assertTrue(producer.dispatchNestedPreScroll(0, 25, consumed, null));
        assertEquals(10, consumed[1]);

        producer.stopNestedScroll();
        // After stopNestedScroll the step is no longer offered, so the dispatch returns false.
        assertFalse(producer.dispatchNestedPreScroll(0, 25, consumed, null));
    }

    @Test
    public void nothingIsOfferedWhenNoContainerJoinsOrTouchIsOff() {
        Container container = new Container();
        View page = new View(RuntimeEnvironment.getApplication());
        container.addView(page);
        MotionEventProducer producer = new MotionEventProducer(page);

        container.joins = false;
        // When the consumer declines, the start fails, and later pre-scrolls are not dispatched.
        assertFalse(producer.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertFalse(producer.dispatchNestedPreScroll(0, 25, new int[2], null));

        container.joins = true;
        // With touch disabled, the start fails even though the container would join.
        producer.setTouchEnabled(false);
        assertFalse(producer.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
    }
}
