/*
 * Room dialog callback for LiveActivity. Back finishes the room through the presenter unless the
 * activity is already finishing. Touch dispatch watches for horizontal swipes that slide the
 * controls in or out and passes every other event to the presenter. downX and downY are recorded
 * on ACTION_DOWN and read on ACTION_UP, so both must go through this callback for a swipe to be
 * measured.
 */
package com.baidu.searchbox.liveshow.view;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.baidu.searchbox.SearchBoxApp;

class DialogCallback implements BaseRoomDialog.RoomCallback {
    final LiveActivity activity;

    final View rootView;
    private int mTouchSlop;

    private float downX;
    private float downY;

    DialogCallback(LiveActivity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        // The system touch slop is already scaled for screen density; it feeds the swipe threshold
        // below.
        this.mTouchSlop = ViewConfiguration.get(
                this.activity.getApplicationContext()).getScaledTouchSlop();
    }

    @Override
    public void onBack() {
        if (!activity.isFinishing()) {
            activity.presenter.finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (SearchBoxApp.GLOBAL_DEBUG) {
            Log.d("LiveActivity", "DialogCallback dispatchTouchEvent(MotionEvent)");
            Log.d("LiveActivity", ev.toString());
        }

        // While the error tips are visible or the finish view is shown, swipe detection is skipped
        // and every event goes straight to the presenter.
        if ((activity.errorTipsView != null && activity.errorTipsView.getVisibility() == View.VISIBLE)
                || activity.presenter.isFinishViewShown()) {
            return activity.presenter.dispatchTouchEvent(ev);
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_UP: {
                    // Swipes count only while presenter status is 0; any other status falls
                    // through to the presenter.
                    if (activity.presenter.getStatus() != 0) {
                        break;
                    }
                    float upX = ev.getX();
                    float upY = ev.getY();
                    float moveDistanceX = Math.abs(upX - downX);
                    float moveDistanceY = Math.abs(upY - downY);
                    // The threshold is three times the slop, capped at 100px; a slop of 24 gives
                    // 72, and a slop of 40 gives 100.
                    int minSlop = Math.min(100, mTouchSlop * 3);
                    int bottomLimit = rootView.getHeight();
                    // With the controls visible, a gesture whose start or end y is below
                    // rootView's height is not treated as a swipe.
                    boolean callSuper = activity.isControlsVisible()
                            && (upY < bottomLimit || downY < bottomLimit);
                    // The movement must be mostly horizontal and longer than the threshold; a move
                    // of 120 horizontal and 30 vertical with a threshold of 72 qualifies.
                    if (moveDistanceX > moveDistanceY && moveDistanceX > minSlop && !callSuper) {
                        // A rightward swipe with the controls visible slides them out by the
                        // dialog width over 200 ms. A leftward swipe with them hidden slides them
                        // in from that width, and the boolean tells animateViews which direction
                        // was taken.
                        if (upX - downX > 0) {
                            if (activity.isControlsVisible()) {
                                //由菜单到直播（往右滑）
                                TranslateAnimation animation =
                                        new TranslateAnimation(Animation.ABSOLUTE, 0,
                                                Animation.ABSOLUTE, activity.dialogView.getWidth(),
                                                Animation.ABSOLUTE, 0.0f,
                                                Animation.ABSOLUTE, 0.0f);
                                animation.setDuration(200L);
                                activity.animateViews(animation, false);
                            }
                        } else if (!activity.isControlsVisible()) {
                            //由直播到菜单，左
                            TranslateAnimation animation =
                                    new TranslateAnimation(Animation.ABSOLUTE, activity.dialogView.getWidth(),
                                            Animation.ABSOLUTE, 0,
                                            Animation.ABSOLUTE, 0.0f,
                                            Animation.ABSOLUTE, 0.0f);
                            animation.setDuration(200L);
                            activity.animateViews(animation, true);
                        }
                        // A qualifying swipe is consumed even when neither branch animates, for
                        // example a right swipe while the controls are hidden.
                        return true;
                    }
                    break;
                }
                default:
                    break;
            }

            return activity.presenter.dispatchTouchEvent(ev);
        }
    }
}
