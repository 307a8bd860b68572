/*
 * A preference that renders its entries as a row of choices in a SingleChoiceView. It stores the
 * chosen position as an int in the default shared preferences, under the key plus a suffix. On
 * each bind it marks the entry whose index matches the stored one as selected, or the default
 * index when nothing is stored.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.searchbox.R;
import com.baidu.searchbox.common.prefs.PreferenceWrapper;

public class SingleChoicePreference extends Preference {

	CharSequence entries[];
	
	CharSequence entryValues[];
	
	private String mValue;
	
	private int defaultIndex = 0;
	
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private String valueKey;

	public SingleChoicePreference(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SingleChoicePreference);		
		entries = ta.getTextArray(0);
		entryValues = ta.getTextArray(1);
		// A separate key, so the stored index does not collide with the string that setValue
		// persists under the plain key.
		valueKey = getKey()+"_single_suffix";
		ta.recycle();

		preferences = PreferenceWrapper.getDefaultSharedPreferences(context);
		editor = preferences.edit();
		setLayoutResource(R.layout.single_choice_preference);
	}
	
	public SingleChoicePreference(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.singleChoicePreferenceStyle);
	}

	protected int getSavedIndex() {
		return preferences.getInt(valueKey, getDefaultIndex());
	}
	
	protected void saveIndex(int i) {
		// Negative indexes are not stored.
		if (i >= 0) {
			editor.putInt(valueKey, i).commit();
		}
	}
	
    public void setValue(String value) {
        mValue = value;
        persistString(value);
    }
    
    @Override
    public boolean isSelectable() {
    	// Not selectable, so the list row itself takes no clicks; the choosing happens inside the
    	// choice view.
    	return false;
    }

    
	public int getDefaultIndex() {
		return defaultIndex;
	}

	public void setDefaultIndex(int defaultIndex) {
		this.defaultIndex = defaultIndex;
	}
	
    @Override
    protected void onBindView(View view) {
    	super.onBindView(view);
    	SingleChoiceView choiceView = (SingleChoiceView) view.findViewById(R.id.my_choice_view);
    	// Each entry gets its array position as its index, which SingleChoiceView uses to find the
    	// matching child view.
    	for(int i=0; i< entries.length;i++){
    		boolean selected = getSavedIndex() == i;
    		ChoiceItem item = new ChoiceItem(i, entries[i].toString(), selected, new ChoiceListener(this));
    		choiceView.addItem(item);
    	}
    }
    
    

}
