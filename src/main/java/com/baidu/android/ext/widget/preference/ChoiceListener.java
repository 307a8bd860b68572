package com.baidu.android.ext.widget.preference;

/**
 * Saves the choice of a {@link SingleChoicePreference}: the index under the preference's index
 * key and the matching entry value under its own key.
 */
class ChoiceListener {

    final SingleChoicePreference preference;

    ChoiceListener(SingleChoicePreference preference) {
        this.preference = preference;
    }

    void onSelected(int index) {
        preference.saveIndex(index);
        if (preference.entryValues != null && index < preference.entryValues.length) {
            preference.setValue(preference.entryValues[index].toString());
        }
    }

    void onUnselected() {
    }
}
