package com.baidu.bainuosdk.local.city;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The city list with its letter bar: the list (the left view) fills the space, the letter bar
 * sits on the right, and the touched letter floats in the middle while the bar is touched.
 */
public class BaiNuoLetterView extends FrameLayout {

    /** Told which letter the user picked on the bar. */
    public interface OnLetterChangeListener {
        void onLetterChanged(String letter);
    }

    /** How long the floating letter stays after the finger leaves the bar. */
    private static final long HIDE_DELAY_MS = 500;

    private final LinearLayout mRow;
    private final CitySlideBar mSlideBar;
    TextView floatTextView;
    private OnLetterChangeListener mListener;
    private final BaiNuoLetterHider mHider = new BaiNuoLetterHider(this);

    public BaiNuoLetterView(Context context) {
        super(context);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSlideBar = new CitySlideBar(context);
        mRow.addView(mSlideBar, new LinearLayout.LayoutParams(
                (int) (24 * getResources().getDisplayMetrics().density), LinearLayout.LayoutParams.MATCH_PARENT));

        floatTextView = new TextView(context);
        floatTextView.setTextColor(Color.WHITE);
        floatTextView.setBackgroundColor(Color.DKGRAY);
        floatTextView.setTextSize(32);
        floatTextView.setGravity(Gravity.CENTER);
        floatTextView.setVisibility(View.GONE);
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        addView(floatTextView, new LayoutParams(size, size, Gravity.CENTER));

        mSlideBar.setOnTouchLetterChangeListenner(new CitySlideBar.TouchLetterListener() {
            @Override
            public void onLetterChanged(boolean touching, String letter) {
                removeCallbacks(mHider);
                if (touching) {
                    floatTextView.setText(letter);
                    floatTextView.setVisibility(View.VISIBLE);
                    if (mListener != null) {
                        mListener.onLetterChanged(letter);
                    }
                } else {
                    postDelayed(mHider, HIDE_DELAY_MS);
                }
            }
        });
    }

    /** Puts the list view to the left of the letter bar. */
    public void setLeftView(View leftView) {
        mRow.addView(leftView, 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    public CitySlideBar getSlideBar() {
        return mSlideBar;
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        mListener = listener;
    }
}
