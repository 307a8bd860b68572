/*
 * Forwards list clicks to the owning SectionListLayout's listener, passing the adapter's
 * SectionItem and the position; when no listener is set the click is dropped.
 */
package com.baidu.searchbox.developer.ui;

import android.view.View;
import android.widget.AdapterView;

class SectionItemClickListener implements AdapterView.OnItemClickListener {
    final SectionListLayout owner;

    SectionItemClickListener(SectionListLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        SectionListLayout.SectionAdapter adapter = (SectionListLayout.SectionAdapter) av.getAdapter();
        // The adapter's getItem returns null for an out-of-range position, so the listener can
        // receive a null item.
        SectionListLayout.SectionItem sectionItem = (SectionListLayout.SectionItem) adapter.getItem(position);
        if (owner.listener != null) {
            owner.listener.onSectionItemClick(sectionItem, position);
        }
    }
}
