/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk.internal.original;

import android.content.Context;
import android.webkit.DateSorter;

import com.baidu.webkit.sdk.internal.IDateSorterBridge;

/** The platform DateSorter. */
public class DateSorterOrig implements IDateSorterBridge {
    private final DateSorter mSorter;

    public DateSorterOrig(Context context) {
        mSorter = new DateSorter(context);
    }

    @Override
    public int getIndex(long time) {
        return mSorter.getIndex(time);
    }

    @Override
    public String getLabel(int index) {
        return mSorter.getLabel(index);
    }

    @Override
    public long getBoundary(int index) {
        return mSorter.getBoundary(index);
    }
}
