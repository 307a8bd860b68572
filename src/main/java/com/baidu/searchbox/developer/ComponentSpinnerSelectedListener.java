/*
 * Uses the same lookup pattern as the bundle spinner, but writes into the input given at
 * construction rather than the activity's field. Each selection maps the adapter item through
 * componentMap and puts the result in componentInput.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.baidu.searchbox.ui.EditTextWrapper;

import java.util.Map;

class ComponentSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    final DebugRNActivity activity;
    final EditTextWrapper componentInput;
    final Map componentMap;
    final ArrayAdapter adapter;

    ComponentSpinnerSelectedListener(DebugRNActivity activity, EditTextWrapper componentInput, Map componentMap, ArrayAdapter adapter) {
        this.activity = activity;
        this.componentInput = componentInput;
        this.componentMap = componentMap;
        this.adapter = adapter;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same adapter the map keys came from; a missing key hands null
        // to setText.
        componentInput.setText((CharSequence) this.componentMap.get(adapter.getItem(position)));
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // When nothing is selected, it falls back to item 0, so the adapter must hold at least one
        // item.
        componentInput.setText((CharSequence) this.componentMap.get(adapter.getItem(0)));
    }
}
