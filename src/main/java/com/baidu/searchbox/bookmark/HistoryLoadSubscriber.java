/*
 * Receives the favored keys on the main thread and hands them to the fragment's adapter, unless
 * the fragment's view has been destroyed since the lookup started.
 */
package com.baidu.searchbox.bookmark;

import java.util.ArrayList;

import rx.functions.Action1;

class HistoryLoadSubscriber implements Action1<ArrayList<String>> {
    final HistoryFragment fragment;

    HistoryLoadSubscriber(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(ArrayList<String> arrayList) {

        updateAdapter(arrayList);
    }

    public void updateAdapter(ArrayList<String> urls){
        // Skips the update after onDestroyView so the adapter is not changed once the view is
        // gone.
        if(fragment.destroyed){
            return;
        }
        fragment.adapter.setFavorUrls(urls);
    }
}
