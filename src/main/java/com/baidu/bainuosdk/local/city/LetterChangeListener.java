/*
 * Moves the list when the letter bar reports a new letter. Letters contained in "#$*" jump to list
 * position 0; any other letter selects its section index from the shared sections plus 2, so index
 * 5 selects position 7.
 */
package com.baidu.bainuosdk.local.city;

class LetterChangeListener implements BaiNuoLetterView.OnLetterChangeListener {
    final CitySelectFragment fragment;

    LetterChangeListener(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLetterChanged(String letter) {
        int index = fragment.sections.getIndex(letter);
        if ("#$*".contains(letter)) {
            ((PinHeadListView) fragment.pullToRefreshList.getRefreshableView()).setSelection(0);
        } else {
            ((PinHeadListView) fragment.pullToRefreshList.getRefreshableView()).scrollTo(0, 0);
            ((PinHeadListView) fragment.pullToRefreshList.getRefreshableView()).setSelection(index + 2);
        }
    }
}
