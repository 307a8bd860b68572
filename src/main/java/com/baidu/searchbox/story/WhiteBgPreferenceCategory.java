/*
 * A preference category with its own row layout that paints itself and each child preference with
 * the white drawable every time it is bound. The layout is set inside onCreateView just before the
 * base class inflates it.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.ext.widget.preference.Preference;
import com.baidu.android.ext.widget.preference.PreferenceCategory;
import com.baidu.searchbox.R;

public class WhiteBgPreferenceCategory extends PreferenceCategory {
    public WhiteBgPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        setLayoutResource(R.layout.novel_more_setting_preference);
        return super.onCreateView(parent);
    }
    @Override
    protected void onBindView(View view) {
        // The category's own background is set before super.onBindView runs. The child loop covers
        // only the preferences present at bind time.
        setBackgroundResource(R.drawable.white_drawable);
        super.onBindView(view);
        int itemCount = getPreferenceCount();
        for (int i = 0; i < itemCount; i++) {
            Preference p = getPreference(i);
            p.setBackgroundResource(R.drawable.white_drawable);
        }
    }
}
