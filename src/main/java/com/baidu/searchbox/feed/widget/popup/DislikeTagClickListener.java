/*
 * Tag toggle for the dislike popup: it flips the TagItem attached to the clicked view, copies the
 * state into the view's selected flag for styling, and refreshes the confirm button's text and
 * color. Views without a TagItem are ignored.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.view.View;

import com.baidu.searchbox.feed.model.TagItem;

class DislikeTagClickListener implements View.OnClickListener {

    final DislikePopupView owner;

    DislikeTagClickListener(DislikePopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        if (tag != null && tag instanceof TagItem) {
            final TagItem item = (TagItem) tag;

            item.selected = !item.selected;

            v.setSelected(item.selected);
            owner.refreshConfirmButton();
        }
    }

}
