/*
 * Lays out a row of text tabs from the left with a close button at the right end, which is added
 * the first time a tab is added. Each tab is a TextView tagged with its PagerTab, which supplies
 * its id, title, text size and colors. Selection is by PagerTab id, and the next draw recolors
 * every tab from its selected state. Close clicks go through CloseClickListener to the listener
 * set here.
 */
package com.baidu.searchbox.discovery.novel.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

public class NovelPagerTabBar extends RelativeLayout {

    private boolean initialized = false;
    private ImageView closeButton;
    /**
     * Package-visible so CloseClickListener can read it; stays null until a non-null listener is
     * set.
     */
    CloseListener closeListener;

    public interface CloseListener {
        void onCloseClicked();
    }

    public NovelPagerTabBar(Context context) {
        super(context);
    }

    public NovelPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelPagerTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recolors on every draw rather than when selection changes; every TextView child must
        // carry a PagerTab tag for these casts.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                if (child.isSelected()) {
                    int selectedColor = ((PagerTab)child.getTag()).getSelectedColor();
                    ((TextView) child).setTextColor(getResources().getColor(selectedColor));
                } else {
                    int normalColor = ((PagerTab)child.getTag()).getNormalColor();
                    ((TextView) child).setTextColor(getResources().getColor(normalColor));
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Runs once: sets the background and adds the close button, which becomes child 0 ahead of
     * every tab.
     */
    private void init() {
        if (!initialized) {
            /*close button part*/
            this.setBackgroundResource(R.drawable.novel_chapter_title_bg);
            closeButton = new ImageView(getContext());
            closeButton.setClickable(true);
            closeButton.setImageResource(R.drawable.novel_chapter_menu_close);
            LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            closeParams.setMargins(0, 0, getResources().getDimensionPixelSize(R.dimen.bdreader_interface_pager_tab_close_margin), 0);
            closeButton.setLayoutParams(closeParams);
            closeButton.setOnClickListener(new CloseClickListener(this));
            addView(closeButton);

            initialized = true;
        }

    }

    /**
     * Null is ignored, so an existing listener cannot be cleared this way.
     */
    public void setCloseListener(CloseListener listener) {
        if (listener != null) {
            closeListener = listener;
        }
    }

    public void addTab(PagerTab pageTab) {
        init();
        TextView tab = new TextView(getContext());
        tab.setText(pageTab.getTitle());
        tab.setId(pageTab.getId());
        tab.setTag(pageTab);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(pageTab.getTextSizeRes()));
        tab.setTextColor(getResources().getColor(pageTab.getNormalColor()));
        int tabWidth = getResources().getDimensionPixelSize(R.dimen.bdreader_interface_pager_tab_width);
        tab.setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
        // tabCount includes the close button. First tab: count 1, no margin. Second: count 2,
        // leftMargin one tabWidth. Third: count 3, two tabWidths; so tabs sit side by side from
        // the left edge.
        int tabCount = getChildCount();
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (tabCount > 1) {
            params.leftMargin = (tabCount - 1) * tabWidth; // close button excluded
        }
        addView(tab, params);
    }

    /**
     * Matches PagerTab ids, not positions; an id matching no tab leaves every tab unselected.
     * invalidate lets onDraw apply the new colors.
     */
    public void selectTabById(int id) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                if (((PagerTab)child.getTag()).getId() == id) {
                    child.setSelected(true);
                } else {
                    child.setSelected(false);
                }
            }
        }
        invalidate();
    }

    /**
     * Counts only TextView children, so the close button is left out.
     */
    public int getTabCount() {
        int tabCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                tabCount++;
            }
        }
        return tabCount;
    }

}
