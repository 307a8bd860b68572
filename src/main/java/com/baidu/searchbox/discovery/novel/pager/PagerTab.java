/*
 * Holds one tab's id and title together with fixed resource ids for its colors and text size,
 * which NovelPagerTabBar resolves when it builds and draws the tab.
 */
package com.baidu.searchbox.discovery.novel.pager;

import android.content.Context;

import com.baidu.searchbox.R;

public class PagerTab {
    private CharSequence mTitle;
    private int mId;
    private Context mContext;
    private int normalColor;
    private int selectedColor;
    private int nightColor;
    private int textSizeRes;
    private boolean selected;

    public PagerTab(int id, CharSequence title, Context context) {
        mTitle = title;
        mId = id;
        mContext = context;
        init();
    }

    /**
     * Stores resource ids, not resolved values; the bar looks them up through its own resources
     * each time.
     */
    private void init() {
        normalColor = R.color.bdreader_interface_pager_title;
        selectedColor = R.color.bdreader_interface_chapter_current_text;
        nightColor = R.color.bdreader_interface_pager_title_night;
        textSizeRes = R.dimen.bdreader_interface_chapter_title_text_size;
        selected = false;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public int getId() {
        return mId;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getTextSizeRes() {
        return textSizeRes;
    }


}
