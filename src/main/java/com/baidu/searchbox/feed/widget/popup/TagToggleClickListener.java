/*
 * Tag toggle for the delete-words popup: it flips the selection of the TagItem attached to the
 * clicked view, copies it into the view's selected state, and refreshes the button text. Views
 * without a TagItem do nothing. The TagItem is the same object held in the popup's tag list, so
 * the change shows there too.
 */
package com.baidu.searchbox.feed.widget.popup;

import android.view.View;

import com.baidu.searchbox.feed.model.TagItem;

class TagToggleClickListener implements View.OnClickListener {
    final DeleteWordsPopupView owner;

    TagToggleClickListener(DeleteWordsPopupView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        Object tag = v.getTag();
        if (tag != null && tag instanceof TagItem) {
            final TagItem item = (TagItem) tag;

            if (item.selected) {
                item.selected = false;
            } else {
                item.selected = true;
            }

            v.setSelected(item.selected);
            owner.refreshOkButton();
        }
    }
}
