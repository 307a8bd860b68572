/*
 * Keeps the text of a selection and six coordinates for it, and after inflation wires the copy and
 * search buttons to hand that text to a listener. The buttons read the listener and the selection
 * only when tapped, so both can be set or replaced after inflation, and the last value set is the
 * one used. No method here reads the coordinates: each setter stores its value as given, and each
 * getter returns it.
 */
package com.baidu.browser.explore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.searchbox.R;

/**
 * The copy / search bar shown over a web view's text selection (layout browser_copy_search_view).
 * It keeps the selected text and the selection's corners that the web view measured, and where
 * the web view placed it; its buttons hand the selection to the listener.
 */
public class BdExplorePopView extends LinearLayout {

    /** Gets the selection when a button is pressed. */
    public interface EventListener {
        void doSelectionSearch(String selection);

        void doSelectionCopy(String selection);
    }

    /**
     * Optional; while it is null, a tap on either button does nothing.
     */
    private EventListener mListener;
    /**
     * Handed to the listener unchanged, so a tap before setSelection passes null.
     */
    private String mSelection;
    /**
     * Plain stored values: no setter checks, clamps or orders them against each other.
     */
    private int mPopX;
    private int mPopY;
    private int mPopLeftX;
    private int mPopRightX;
    private int mPopTopY;
    private int mPopBottomY;

    public BdExplorePopView(Context context) {
        super(context);
    }

    public BdExplorePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each button is wired only if the inflated layout has its id; a layout without one of
        // them leaves that action without a handler and raises no error.
        View copy = findViewById(R.id.btn_wv_copy);
        if (copy != null) {
            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.doSelectionCopy(mSelection);
                    }
                }
            });
        }
        View search = findViewById(R.id.btn_wv_search);
        if (search != null) {
            search.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.doSelectionSearch(mSelection);
                    }
                }
            });
        }
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    public String getSelection() {
        return mSelection;
    }

    public void setSelection(String selection) {
        mSelection = selection;
    }

    public int getPopX() {
        return mPopX;
    }

    public void setPopX(int x) {
        mPopX = x;
    }

    public int getPopY() {
        return mPopY;
    }

    public void setPopY(int y) {
        mPopY = y;
    }

    public int getPopLeftX() {
        return mPopLeftX;
    }

    public void setPopLeftX(int x) {
        mPopLeftX = x;
    }

    public int getPopRightX() {
        return mPopRightX;
    }

    public void setPopRightX(int x) {
        mPopRightX = x;
    }

    public int getPopTopY() {
        return mPopTopY;
    }

    public void setPopTopY(int y) {
        mPopTopY = y;
    }

    public int getPopBottomY() {
        return mPopBottomY;
    }

    public void setPopBottomY(int y) {
        mPopBottomY = y;
    }
}
