/*
 * A ViewPager that turns pages on a timer and scales page animation time. startAutoScroll posts a
 * delayed message; ScrollHandler then scrolls one page with the auto duration factor, restores the
 * swipe factor and posts the next tick, until stopAutoScroll removes it. The private scroller is
 * replaced by reflection so its duration can be scaled. dispatchTouchEvent pauses the timer on
 * touch and decides when parent views may take the gesture.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.ListView;

import com.baidu.bainuosdk.local.util.Logger;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

public class AutoScrollViewPager extends ViewPager {

	private static final int SCROLL_WHAT = 0;
	/**
	 * Milliseconds between page turns, not counting the scroll animation itself.
	 */
	private long interval = 1500;
	private int direction = 1; 
	private boolean cycle = true;
	private boolean stopOnTouch = true;
	/**
	 * 0 leaves the edges alone; 2 lets the parent take drags past the first or last page; 1 jumps
	 * to the opposite end instead.
	 */
	private int slideBorderMode = 0;
	private boolean borderAnimation = true;
	private boolean scanScroll = false;
	private Handler handler;// 自动轮播相关
	private DurationScaleScroller scroller = null;// 自动轮播相关
	private boolean autoScrolling = false;
	private boolean pausedByTouch = false;
	private int touchDownX;
	private int touchDownY;
    private float currentX = 0;
    private float downX = 0;
	private ListView nestedParent;// 嵌套在ListView
	private double autoDurationFactor = 1.0;
	private double swipeDurationFactor = 1.0;

	private static class ScrollHandler extends Handler {

		/**
		 * The weak reference keeps pending delayed messages from holding the view; once the view
		 * is collected, the tick is dropped and the chain ends.
		 */
		private final WeakReference<AutoScrollViewPager> pagerRef;

		ScrollHandler(AutoScrollViewPager pager) {
			pagerRef = new WeakReference<AutoScrollViewPager>(pager);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SCROLL_WHAT:
					AutoScrollViewPager pager = pagerRef.get();
					if (pager != null) {
						// The auto factor applies only to this programmatic turn; the swipe factor
						// is put back so user drags keep their own speed.
						pager.scroller.setDurationScale(pager.autoDurationFactor);
						pager.scrollToNextPage();
						pager.scroller.setDurationScale(pager.swipeDurationFactor);

						// The next tick waits the interval plus the scroller's duration: 1500 ms
						// and a 250 ms scroll give 1750 ms.
						pager.scheduleNext(pager.interval
								+ pager.scroller.getDuration());
					}
					break;
				default:
					break;
			}
		}
	}

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public void setNestedpParent(ListView nestedpParent) {
		this.nestedParent = nestedpParent;
	}

	private void init() {
		handler = new ScrollHandler(this);
		initScroller();
	}

	/**
	 * 启动自动轮播
	 */
	public void startAutoScroll() {
		autoScrolling = true;
		// The delay is interval + duration / auto factor * swipe factor: interval 1500, duration
		// 500, auto 2 and swipe 1 give 1500 + 250 = 1750 ms.
		scheduleNext((long) (interval + scroller.getDuration()
				/ autoDurationFactor * swipeDurationFactor));
	}

	/**
	 * 停止自动轮播
	 */
	public void stopAutoScroll() {
		autoScrolling = false;
		handler.removeMessages(SCROLL_WHAT);
	}


	public void setSwipeScrollDurationFactor(double scrollFactor) {
		swipeDurationFactor = scrollFactor;
	}


	public void setAutoScrollDurationFactor(double scrollFactor) {
		autoDurationFactor = scrollFactor;
	}

	private void scheduleNext(long delay) {
		// Removing first keeps at most one tick pending, so repeated starts do not speed up the
		// cycle.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delay);
	}

	private void initScroller() {
		try {

			// Reads ViewPager's private mScroller and static sInterpolator; the new scroller
			// reuses that interpolator, so only the duration changes. On failure the exception is
			// logged and scroller stays null.
			Field scrollerField =
					ViewPager.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Field interpolatorField =
					ViewPager.class.getDeclaredField("sInterpolator");
			interpolatorField.setAccessible(true);

			scroller = new DurationScaleScroller(getContext(),
					(Interpolator) interpolatorField.get(null));
			scrollerField.set(this, scroller);
		} catch (Exception e) {
			Logger.logThrowable(e);
		}
	}

	// Receives event at View level.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = MotionEventCompat.getActionMasked(ev);
		//Reset the scroll interval upon receipt of down event if necessary
        if (stopOnTouch) {
            // A down while auto-scrolling pauses the timer; a later up restarts it.
            if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
                pausedByTouch = true;
                stopAutoScroll();
            } else if (ev.getAction() == MotionEvent.ACTION_UP && pausedByTouch) {
                startAutoScroll();
            }
        }
        if(slideBorderMode == 2 || slideBorderMode == 1) {
            currentX = ev.getX();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = currentX;
            }
            int currentItem = getCurrentItem();
            PagerAdapter adapter = getAdapter();
            int pageCount = adapter == null ? 0 : adapter.getCount();

            // True at the first page when the finger is not left of its down point, or at the last
            // page when it is not right of it.
            if ((currentItem == 0 && downX <= currentX) || (currentItem == pageCount - 1 && downX >= currentX)) {

                if (slideBorderMode == 2) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    if (pageCount > 1) {
                        // Mirrors the index, so with 5 pages item 0 goes to 4 and item 4 goes to
                        // 0.
                        setCurrentItem(pageCount - currentItem - 1, borderAnimation);
                    }
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return super.dispatchTouchEvent(ev);
            }
        }

		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			this.getParent().requestDisallowInterceptTouchEvent(true);
			touchDownX = (int)ev.getX();
			touchDownY = (int)ev.getY();
		}else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			int currentMoveX = (int)ev.getX();
			int currentMoveY = (int)ev.getY();
			// A mostly vertical move, such as 10 px across and 30 px down, is handed to the nested
			// ListView and not passed to the pager.
			if(Math.abs(currentMoveX - touchDownX) < Math.abs(currentMoveY - touchDownY)) {
				if (nestedParent != null)
					nestedParent.requestDisallowInterceptTouchEvent(false);
				return false;
			}else {
				this.getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
        return super.dispatchTouchEvent(ev);
	}


	public long getInterval() {
		return interval;
	}


	public void setInterval(long interval) {
		this.interval = interval;
	}


	public int getDirection() {
		// Any value other than 0 reads back as 1.
		return (direction == 0) ? 0 : 1;
	}


	public void setDirection(int direction) {
		this.direction = direction;
	}


	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}


	public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
		this.stopOnTouch = stopScrollWhenTouch;
	}


	public int getSlideBorderMode() {
		return slideBorderMode;
	}


	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}


	public void setBorderAnimation(boolean animation) {
		this.borderAnimation = animation;
	}


	public void scrollToNextPage() {
		int currentItem = getCurrentItem();
		PagerAdapter adapter = getAdapter();
		int pageCount = adapter == null ? 0 : adapter.getCount();
		if (pageCount <= 1) {
			return;
		}
		// Direction 0 steps back and any other value steps forward. Past either end, cycle wraps
		// with borderAnimation, so 4 pages at item 3 go to 0; without cycle the page stays.
		int nextItem = (direction == 0) ? --currentItem : ++currentItem;
		if (nextItem < 0) {
			if (cycle) {
				setCurrentItem(pageCount - 1, borderAnimation);
			}
		} else if (nextItem == pageCount) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
			setCurrentItem(nextItem, true);
		}
	}

	/**
	 * [Sets whether scrollTo calls are passed on to the view]
	 */
	public void setScanScroll(boolean enable) {
		this.scanScroll = enable;
	}

	/**
	 * [Scrolls only when scan scroll is enabled.]
	 *
	 * @see android.view.View#scrollTo(int, int)
	 */
	@Override
	public void scrollTo(int x, int y) {
		if (scanScroll)
			super.scrollTo(x, y);
	}
}
