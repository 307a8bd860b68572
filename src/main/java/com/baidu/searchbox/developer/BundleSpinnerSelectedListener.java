/*
 * Keeps the activity's component name input in step with the bundle spinner by looking up the
 * selected adapter item in a map from bundle to component name.
 */
package com.baidu.searchbox.developer;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.util.Map;

class BundleSpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    final DebugRNActivity activity;
    final Map bundleMap;
    final ArrayAdapter adapter;

    BundleSpinnerSelectedListener(DebugRNActivity activity, Map bundleMap, ArrayAdapter adapter) {
        this.activity = activity;
        this.bundleMap = bundleMap;
        this.adapter = adapter;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The map is keyed by the adapter's items; an item with no map entry yields null as the
        // text passed to setText.
        activity.componentNameInput.setText((CharSequence) this.bundleMap.get(adapter.getItem(position)));
    }
    public void onNothingSelected(AdapterView<?> parent) {
        // With nothing selected, it falls back to the adapter's first item, which requires a
        // non-empty adapter.
        activity.componentNameInput.setText((CharSequence) this.bundleMap.get(adapter.getItem(0)));
    }
}
