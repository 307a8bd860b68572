package com.baidu.searchbox.util.task;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The values that one step of a {@link TaskManager} chain hands to the next. Callers name the
 * same list results, params, args, data or items; every accessor reads or writes that one list.
 */
public class TaskResult {

    private final List<Object> mItems = new ArrayList<Object>();

    /** The values as an array, or null when there are none. */
    public Object[] getResults() {
        synchronized (mItems) {
            return mItems.isEmpty() ? null : mItems.toArray();
        }
    }

    /** Replaces the values with the given ones (none for null). */
    public void setResults(Object[] results) {
        synchronized (mItems) {
            mItems.clear();
            if (results != null) {
                mItems.addAll(Arrays.asList(results));
            }
        }
    }

    /** Appends one value. */
    public void addResult(Object result) {
        synchronized (mItems) {
            mItems.add(result);
        }
    }

    /** Removes all values. */
    public void clearResults() {
        synchronized (mItems) {
            mItems.clear();
        }
    }

    /** The values as a list copy, or null when there are none. */
    public List<Object> getItems() {
        synchronized (mItems) {
            return mItems.isEmpty() ? null : new ArrayList<Object>(mItems);
        }
    }

    /** Appends one value. */
    public void addItem(Object item) {
        addResult(item);
    }

    /** Removes all values. */
    public void reset() {
        clearResults();
    }

    /** Same as {@link #getResults()}. */
    public Object[] getResult() {
        return getResults();
    }

    /** Same as {@link #setResults(Object[])}. */
    public void setResult(Object[] results) {
        setResults(results);
    }

    /** Same as {@link #getResults()}. */
    public Object[] getParams() {
        return getResults();
    }

    /** Same as {@link #setResults(Object[])}. */
    public void setParams(Object[] params) {
        setResults(params);
    }

    /** Same as {@link #getResults()}. */
    public Object[] getArgs() {
        return getResults();
    }

    /** Same as {@link #setResults(Object[])}. */
    public void setArgs(Object[] args) {
        setResults(args);
    }

    /** Same as {@link #getResults()}. */
    public Object[] getData() {
        return getResults();
    }

    /** Same as {@link #setResults(Object[])}. */
    public void setData(Object[] data) {
        setResults(data);
    }

    /** Same as {@link #getResults()}. */
    public Object[] getResultData() {
        return getResults();
    }

    /** Same as {@link #setResults(Object[])}. */
    public void setResultData(Object[] data) {
        setResults(data);
    }
}
