/*
 * Base for the introduction builders: a caller sets the context, inflater and positional params
 * through chained setters, then createView builds the screen and release tears it down. Each
 * setter returns this, cast to whatever builder type the call site infers, so the chain keeps that
 * type; a mismatched target type fails with ClassCastException at the assignment.
 */
package com.baidu.searchbox.introduction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class IntroductionBuilder {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ViewGroup container;
    protected ArrayList params;

    public boolean isReady() {
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T extends IntroductionBuilder> T setContext(Context context) {
        mContext = context;
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends IntroductionBuilder> T setInflater(LayoutInflater mInflater) {
        this.mInflater = mInflater;
        return (T)this;
    }

    @SuppressWarnings("unchecked")
    public <T extends IntroductionBuilder> T setParams(ArrayList<Object> params) {
        this.params = params;
        return (T)this;
    }

    abstract View createView();

    public abstract void release();
}
