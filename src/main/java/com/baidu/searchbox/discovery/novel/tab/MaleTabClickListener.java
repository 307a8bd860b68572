/*
 * Switches the bookshelf fragment to the MALE tab of NovelHomeActivity.NovelTabs on every click,
 * with no check of which tab is current.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

class MaleTabClickListener implements View.OnClickListener {

    final NovelBookShelfFragment fragment;

    MaleTabClickListener(NovelBookShelfFragment novelBookShelfFragment) {
        this.fragment = novelBookShelfFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.switchTab(NovelHomeActivity.NovelTabs.MALE);
    }
}
