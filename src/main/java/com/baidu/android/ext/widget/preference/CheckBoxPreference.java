/*
 * Shows a two-state preference as a row with a check box, supplying a default check box widget
 * layout and copying the checked state onto that widget on each bind.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.baidu.searchbox.R;

/**
 * A row with a check box; a click toggles it and saves the new state under the key.
 */
public class CheckBoxPreference extends TwoStatePreference {

    public CheckBoxPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A widget layout already given, for example from XML, is kept; the stock check box layout
        // is used only when none was set.
        if (getWidgetLayoutResource() == 0) {
            setWidgetLayoutResource(R.layout.ext_preference_widget_checkbox);
        }
    }

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View checkboxView = view.findViewById(R.id.checkbox);
        // Also skips a row layout without a checkbox id, since findViewById then returns null and
        // the instanceof test fails.
        if (checkboxView instanceof Checkable) {
            ((Checkable) checkboxView).setChecked(mChecked);
        }
        updateSummary(view);
    }
}
