package com.baidu.searchbox.discovery.picture.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter and whose items can be clicked; the base of
 * the picture album lists.
 *
 * @param <T> the type of the adapter
 */
public abstract class BdAdapterView<T extends Adapter> extends ViewGroup {

    /** Told when an item of the list is clicked. */
    public interface OnItemClickListener {
        void onItemClick(BdAdapterView<?> parent, View view, int position, long id);
    }

    private OnItemClickListener mOnItemClickListener;

    public BdAdapterView(Context context) {
        super(context);
    }

    public BdAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BdAdapterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract T getAdapter();

    public abstract void setAdapter(T adapter);

    /** Scrolls so that the position is shown at the top, without animation. */
    public abstract void setSelection(int position);

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /** Tells the click listener about a click on the item; false when there is none. */
    public boolean performItemClick(View view, int position, long id) {
        if (mOnItemClickListener == null) {
            return false;
        }
        if (view != null) {
            view.sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        mOnItemClickListener.onItemClick(this, view, position, id);
        return true;
    }
}
