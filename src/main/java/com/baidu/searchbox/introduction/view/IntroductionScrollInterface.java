/*
 * Groups the listener interfaces for scrolling introduction pages. These cover per-frame offset,
 * slide in and out, and scroll start and end. They share a LEFT/RIGHT direction enum.
 */
package com.baidu.searchbox.introduction.view;

public final class  IntroductionScrollInterface {
    public interface ScrollOffsetListener {
        /**
         * IntroductionPage only acts on a percentage strictly between -1 and 1.
         */
        public void onScroll(float percentage, Direction direction);
    }

    public interface ScrollDirectionListener {
        public void onSlideIn(Direction direction);
        public void onSlideOut(Direction direction);
    }

    public interface ScrollStateListener{
        public void onScrollStart(Direction direction);
        public void onScrollEnd(Direction direction);
    }

    /**
     * Defines the direction in order for the listener to respond accordingly.
     */
    public static enum Direction {
        LEFT,
        RIGHT
    }
}
