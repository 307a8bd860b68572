/*
 * Shows a countdown to the end of whichever time period covers the current moment, or shows a VIP
 * label instead. Callers pass setTime periods that buildPeriods makes from start and end times
 * given in seconds. start and stop, which the overridden setVisibility also calls, show or hide
 * the view and post or cancel a ticker runnable due one second later. updateCountdown finds the
 * current period through findActivePeriod, which caches the last match, then writes the label and
 * the hour, minute and second fields, or hides the view when no period applies.
 */
package com.baidu.bainuosdk.local.home.top10;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.res.ResourceIds;
import com.baidu.res.ResourceIds.LayoutIds;
import com.baidu.res.ResourceIds.ViewIds;

public class CountdownView extends LinearLayout {
	private LinearLayout countdownLayout;
	private TextView vipView;
    private TextView labelView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; start posts no ticker while
     * it is false.
     */
    private boolean attached;
    private ActivePeriod[] periods;
    /**
     * Cache of the last matching period; setTime clears it, and findActivePeriod clears it
     * whenever the time falls outside it.
     */
    private ActivePeriod currentPeriod;

    final Runnable ticker = new CountdownRunnable(this);

    public CountdownView(Context context) {
        super(context);
        initViews(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // In layout preview only a placeholder text is added and the timer and VIP views stay
        // null, so the update and VIP methods are for runtime use only.
        if (this.isInEditMode()) {
            TextView placeholder = new TextView(context);
            this.addView(placeholder);
            placeholder.setText(ResourceIds.StringIds.home_top10_to_begin);
            labelView = null;
            hourView = null;
            minuteView = null;
            secondView = null;
        } else {
            // Any children declared in XML are dropped before the countdown layout is inflated
            // into this view.
            removeAllViews();
            inflate(context, LayoutIds.home_view_top10_countdown, this);
            countdownLayout = (LinearLayout)findViewById(ViewIds.home_top10_countdown_layout);
            vipView = (TextView) findViewById(ViewIds.home_top10_vip);
            labelView = (TextView) findViewById(ViewIds.home_top10_timer_label);
            hourView = (TextView) findViewById(ViewIds.home_top10_timer_hour);
            minuteView = (TextView) findViewById(ViewIds.home_top10_timer_minute);
            secondView = (TextView) findViewById(ViewIds.home_top10_timer_second);
        }
    }

    public void setVipMode(boolean vipMode) {
    	if (vipMode) {//VIP模式
    		countdownLayout.setVisibility(GONE);
    		vipView.setVisibility(VISIBLE);
    		// setCompoundDrawablesWithIntrinsicBounds sizes the logo from its own dimensions,
    		// while setVipModeNoLogo only clears the drawables.
    		Drawable vip_logo = this.getResources().getDrawable(ResourceIds.DrawableIds2.vip_logo);
    		vipView.setCompoundDrawablesWithIntrinsicBounds(vip_logo, null, null, null);
    	} else {//非VIP模式
    		countdownLayout.setVisibility(VISIBLE);
    		vipView.setVisibility(GONE);
    	}
    }
    public void setVipModeNoLogo(boolean vipMode) {
    	if (vipMode) {//VIP模式
    		countdownLayout.setVisibility(GONE);
    		vipView.setVisibility(VISIBLE);
    		vipView.setCompoundDrawables(null, null, null, null);
    	} else {//非VIP模式
    		countdownLayout.setVisibility(VISIBLE);
    		vipView.setVisibility(GONE);
    	}
    }

    // Visibility is driven by start()/stop(), which also run or cancel the ticker
    @Override
    public void setVisibility(int visibility) {
        // Any value other than VISIBLE, including INVISIBLE, goes to stop and ends as GONE;
        // VISIBLE takes effect only if start finds a period.
        if (visibility == View.VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The flag is set before start because start checks it.
        attached = true;
        start();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        // Cancels the pending ticker so nothing runs against a detached view.
        stop();
        super.onDetachedFromWindow();
    }

    final void updateCountdown() {
        long now = getCurrentTime();

        ActivePeriod period = findActivePeriod(now);
        if (period == null) {
            stop();
            return;
        }

        // Seconds left in the period; for example, 3725 gives hour 1, minute 2 and second 5, shown
        // as 01, 02 and 05.
        long remainingTime = (period.endMillis - now) / 1000;
        long hour = remainingTime / 3600;
        // A wait of 100 hours or more is not displayed; the view is hidden instead.
        if (hour > 99) {
            stop();
            return;
        }
        labelView.setText(period.label);

        int minute = (int) (remainingTime % 3600 / 60);
        int second = (int) (remainingTime % 60);

        if ((hour >= 0) && (hour <= 99)) {
            // %1$02d pads the number to two digits with a leading zero.
            hourView.setText(String.format("%1$02d", hour));
        } else {
            hourView.setText("99");
        }

        minuteView.setText(String.format("%1$02d", minute));
        secondView.setText(String.format("%1$02d", second));
    }

    public void setTime(final ActivePeriod[] periods) {
        // Clearing the cached period forces the next lookup to scan the new array.
        this.periods = periods;
        currentPeriod = null;
    }

    public void start() {
        // Removing the ticker first keeps repeated start calls from queuing several tickers.
        removeCallbacks(ticker);
        // When detached, or when no period covers now, no ticker is posted and the visibility is
        // left as it was.
        if (attached && findActivePeriod(getCurrentTime()) != null) {
            postDelayed(ticker, 1000);
            // super is called because this class's own setVisibility would call start again.
            super.setVisibility(View.VISIBLE);
        }
    }

    public void stop() {
        // super is used here because the overridden setVisibility would call stop again.
        super.setVisibility(View.GONE);
        removeCallbacks(ticker);
    }

    private static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private ActivePeriod findActivePeriod(long time) {
        if ((periods == null) || (periods.length == 0)) {
            return null;
        } else if ((currentPeriod != null) && (time >= currentPeriod.startMillis)
                && (time < currentPeriod.endMillis)) {
            return currentPeriod;
        } else {
            // A linear scan takes the first non-null period with start <= time < end. The end is
            // exclusive, so at an exact boundary the following period is chosen.
            currentPeriod = null;
            for (int idx = 0; idx < periods.length; ++idx) {
                if (periods[idx] == null) continue;
                long startMillis = periods[idx].startMillis;
                long endMillis = periods[idx].endMillis;
                if ((time >= startMillis) && (time < endMillis)) {
                    currentPeriod = periods[idx];
                    break;
                }
            }
            return currentPeriod;
        }
    }

    // Each active slot yields a "to begin" period up to its start and a "to end" period up to its end
    public static ActivePeriod[] buildPeriods(Top10Info.Top10Active[] activePeriods) {
        // An empty array makes findActivePeriod return null, which hides the countdown.
        if ((activePeriods == null) || (activePeriods.length == 0)) {
            return (new ActivePeriod[0]);
        }
        String startedText = AppUtils.getString(ResourceIds.StringIds.home_top10_to_begin);
        String expiredText = AppUtils.getString(ResourceIds.StringIds.home_top10_to_end);
        ActivePeriod[] periods = new ActivePeriod[activePeriods.length * 2];
        // The first waiting period starts at 0 ms, so it covers all time before the first slot.
        long previousEndMillis = 0;
        for (int idx = 0; idx < activePeriods.length; ++idx) {
            // A null slot leaves its two array cells null and does not move previousEndMillis, so
            // the next waiting period starts at the end of the last non-null slot.
            if (activePeriods[idx] == null) continue;
            // Seconds are scaled to milliseconds; for example, slots 100–200 and 300–400 give
            // [0,100000), [100000,200000), [200000,300000) and [300000,400000).
            long startMillis = activePeriods[idx].starttime * 1000L;
            long endMillis = activePeriods[idx].endtime * 1000L;
            periods[idx * 2] = new ActivePeriod(startedText, previousEndMillis, startMillis);
            periods[(idx * 2 + 1)] = new ActivePeriod(expiredText, startMillis, endMillis);
            previousEndMillis = endMillis;
        }

        return periods;
    }

    /**
     * A half-open span [startMillis, endMillis) and the label shown while it is current.
     */
    public static class ActivePeriod {
        final String label;
        final long startMillis;
        final long endMillis;

        public ActivePeriod(String label, long startMillis, long endMillis) {
            this.label = label;
            this.startMillis = startMillis;
            this.endMillis = endMillis;
        }
    }
}
