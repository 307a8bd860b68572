package com.baidu.searchbox.ui.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter and of which one position is selected; the
 * base of the wheel views.
 *
 * @param <T> the type of the adapter
 */
public abstract class BdAdapterView<T extends Adapter> extends ViewGroup {

    /** Told when the selected position changes. */
    public interface OnItemSelectedListener {
        void onItemSelected(BdAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(BdAdapterView<?> parent);
    }

    private OnItemSelectedListener mOnItemSelectedListener;

    int mSelectedPosition = -1;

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

    /** Makes the position the selected one, without animation. */
    public abstract void setSelection(int position);

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    /** The child view of the selected position, if it is shown. */
    public abstract View getSelectedView();

    /** Tells the listener about the current selection. */
    protected void fireOnSelected() {
        if (mOnItemSelectedListener == null) {
            return;
        }
        T adapter = getAdapter();
        if (mSelectedPosition >= 0 && adapter != null && mSelectedPosition < adapter.getCount()) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition,
                    adapter.getItemId(mSelectedPosition));
        } else {
            mOnItemSelectedListener.onNothingSelected(this);
        }
    }
}
