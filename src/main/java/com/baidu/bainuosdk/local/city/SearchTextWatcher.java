/*
 * Filters the city list as the user types. onTextChanged refills the shared sections from
 * allCities with the matching cities. afterTextChanged then shows or hides the header block,
 * switches search mode, re-sorts the tree and refreshes the adapter. Both methods lock the
 * sections object, which the adapter also uses.
 */
package com.baidu.bainuosdk.local.city;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final CitySelectFragment fragment;

    SearchTextWatcher(CitySelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        synchronized (fragment.sections) {
            String value = fragment.mEditText.getText().toString().trim();
            // Blank text (after trimming) shows the header block and leaves search mode; any other
            // text hides the header and enters it. In both cases the final selection is position
            // 0, after the sort.
            if (value.length() == 0) {
                fragment.searchHiddenLayout.setVisibility(View.VISIBLE);
                ((PinHeadListView) fragment.pullToRefreshList.getRefreshableView()).setSelection(0);
                fragment.sections.setSearch(false);
            } else {
                fragment.searchHiddenLayout.setVisibility(View.GONE);
                ((PinHeadListView) fragment.pullToRefreshList.getRefreshableView()).setSelection(2);
                fragment.sections.setSearch(true);
            }
            fragment.sections.sortTree();
            fragment.adapter.notifyDataSetChanged();
            ((PinHeadListView) fragment.pullToRefreshList.getRefreshableView()).setSelection(0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        synchronized (fragment.sections) {
            String tmpStr = s.toString().toLowerCase();
            // tmpStr is already lowercase, so "BEI" and "bei" both pass the letters-only test and
            // are matched as the prefix "bei" against pinyin. Text with digits, spaces or Chinese
            // characters uses a case-sensitive prefix match on the city name, built from the
            // original text.
            boolean isEnglish = tmpStr.toString().matches("[a-zA-Z]+");
            List<CitySectionedAdapter.SectionNode> newData = new ArrayList<>();

            for (City city : fragment.cityData.allCities) {
                boolean isMatched = false;
                if (isEnglish) {
                    isMatched = city.pinyin.startsWith(tmpStr);
                } else {
                    isMatched = city.cityName.startsWith(s.toString());
                }

                if (isMatched) {
                    newData.add(toSectionItem(city));
                }
            }

            // The sections are replaced wholesale by the matches of this keystroke.
            fragment.sections.clear();
            fragment.sections.addAll(newData);
        }
    }

    /**
     * Builds a leaf node whose name is the city name and whose tag is the full pinyin; sortKey and
     * parentName are both the uppercased first pinyin letter, so pinyin "shanghai" gives "S".
     */
    private CitySectionedAdapter.SectionNode toSectionItem(City city) {
        CitySectionedAdapter.SectionNode item = new CitySectionedAdapter.SectionNode();
        item.name = city.cityName;
        item.sortKey = city.pinyin.substring(0, 1).toUpperCase();
        item.tag = city.pinyin;
        item.isRoot = false;
        item.parentName = city.pinyin.substring(0, 1).toUpperCase();
        return item;
    }
}
