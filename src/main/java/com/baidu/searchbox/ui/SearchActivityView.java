package com.baidu.searchbox.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.baidu.searchbox.frame.SearchFrame;

/**
 * The root view of the search page. It knows the search frame that filled it, so that back while
 * the keyboard is up first closes the keyboard through the frame.
 */
public class SearchActivityView extends RelativeLayout {

    private SearchFrame mSearchFrame;

    public SearchActivityView(Context context) {
        super(context);
    }

    public SearchActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchActivityView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A view added without a placement is the voice input bar (SearchFrame adds it so): it
     * stands across the bottom of the page, above the keyboard, clear of the search box.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        return params;
    }

    public void setSearchFrame(SearchFrame searchFrame) {
        mSearchFrame = searchFrame;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        if (mSearchFrame != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            mSearchFrame.hideInputMethod();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mSearchFrame = null;
    }
}
