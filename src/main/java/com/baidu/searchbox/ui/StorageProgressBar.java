/*
 * A horizontal progress bar for storage use, with a label and a used/total text drawn over it. The
 * text is drawn twice under clips: in the normal color over the filled part and in the full color
 * over the rest, so the color changes exactly at the progress edge. While usedSize or totalSize is
 * empty, a default info string is shown. refreshStorage starts a StorageStatsTask, guarded by the
 * mRefreshing flag.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;

/**
 * 存储空间占用情况
 */
public class StorageProgressBar extends ProgressBar {
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private int mTextColor;
    private Paint mPaint;
    private int fullColor;
    /**
     * Package-visible strings that are formatted into the info text; empty or null selects the
     * default text.
     */
    String usedSize;
    String totalSize;
    /**
     * Volatile so that a write from another thread is seen by the check in refreshStorage.
     */
    volatile boolean mRefreshing;
    private AsyncTask<Void, Integer, long[]> refreshTask;

    public StorageProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StorageProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setIndeterminate(false);
        mTextColor = getResources().getColor(R.color.storage_capcity_progress_text_color);
        fullColor = getResources().getColor(R.color.storage_capcity_progress_text_color_full);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int progress = getProgress();
        int max = getMax();
        // The float division avoids integer truncation. For example, progress 30 of max 100 on a
        // 400 px bar gives a clip edge of 120 px.
        int currentW = (int) ((progress / (float) max) * getWidth());
        // Each clip sits inside its own save/restore, so the second clip is not intersected with
        // the first.
        canvas.save();
        canvas.clipRect(0, 0, currentW, getHeight());
        drawLabels(canvas, mTextColor);
        canvas.restore();
        canvas.save();
        canvas.clipRect(currentW, 0, getWidth(), getHeight());
        drawLabels(canvas, fullColor);
        canvas.restore();
    }

    private void drawLabels(Canvas canvas, int color) {
        // The Paint is created once and reused; its size and color are reset on every call.
        if (mPaint == null) {
            mPaint = new Paint();
        }

        Resources res = getResources();

        float textSize = res.getDimension(R.dimen.storage_label_text_size);
        mPaint.setTextSize(textSize);
        mPaint.setColor(color);
        int marginLeft = res.getDimensionPixelOffset(R.dimen.storage_label_marginLeft);
        // The baseline sits half the text size below the vertical center. For example, a 40 px
        // height with 20 px text gives y = 30.
        int y = (int) ((textSize + getHeight()) / 2);
        String label = res.getString(R.string.storage_capcity_label);
        canvas.drawText(label, marginLeft, y, mPaint);

        int marginLeftInfo = res.getDimensionPixelOffset(R.dimen.storage_info_marginLeft);
        float textSize2 = res.getDimension(R.dimen.storage_info_text_size);
        // The info text starts after the label's left margin, the label's width and the info
        // margin; the width is measured before the text size changes.
        int x = (int) (marginLeftInfo + (marginLeft + mPaint.measureText(label)));
        mPaint.setTextSize(textSize2);
        mPaint.setColor(color);
        y = (int) ((getHeight() + textSize2) / 2);
        String text;
        if (TextUtils.isEmpty(usedSize) || TextUtils.isEmpty(totalSize)) {
            text = res.getString(R.string.storage_capcity_info_default);
        } else {
            text = res.getString(R.string.storage_capcity_info, usedSize, totalSize);
        }
        canvas.drawText(text, x, y, mPaint);
    }

    public void refreshStorage() {
        // Only one task runs at a time; later calls are ignored while mRefreshing stays true.
        if (!mRefreshing) {
            mRefreshing = true;
            refreshTask = new StorageStatsTask(this).execute((Void[]) null);
        }
    }

}
