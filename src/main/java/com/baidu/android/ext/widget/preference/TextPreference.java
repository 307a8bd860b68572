/*
 * A display-only preference with its own layout: it reports itself disabled and not selectable, so
 * it takes neither clicks nor selection.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.searchbox.R;

public class TextPreference extends Preference {

	public TextPreference(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		// Set after the super constructor, so this layout is the one used for the row.
		setLayoutResource(R.layout.text_preference);
	}
	
	public TextPreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.textPreferenceStyle);
    }
	
    /**
     * 这个不能点
     */
    @Override
    public boolean isEnabled() {
    	return false;
    }
    
    @Override
    public boolean isSelectable() {
    	return false;
    }
}
