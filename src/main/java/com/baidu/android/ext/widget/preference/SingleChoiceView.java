/*
 * A vertical layout that wraps one horizontal row of up to four text items, each built from a
 * ChoiceItem. addItem appends a TextView and records the item. onMeasure spreads the items across
 * the measured width by setting left margins. setSelectedItem marks one child selected, clears the
 * rest, and notifies the listeners of the items. Item indexes double as child positions in the
 * row, so items are expected to be added in index order starting at 0.
 */
package com.baidu.android.ext.widget.preference;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;

import java.util.ArrayList;

public class SingleChoiceView extends LinearLayout {

	LinearLayout choiceLayout;
    /**
     * Kept in the order items were added; findItemByIndex searches it linearly.
     */
    ArrayList<ChoiceItem> items = new ArrayList<ChoiceItem>();
    ChoiceItem selectedItem;

    private LinearLayout.LayoutParams choiceLayoutParams;

    private Resources mResources;

	private int itemWidth;

	private int itemHeight;

    public SingleChoiceView(Context context) {
        super(context);
        init();
    }

    public SingleChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SingleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setFocusable(true);
        setFocusableInTouchMode(true);
        
        mResources = getResources();
        // One fixed pixel size for every item; the spacing math assumes all items share this
        // width.
        itemWidth = mResources.getDimensionPixelSize(R.dimen.single_choice_preference_item_width);
        itemHeight = mResources.getDimensionPixelSize(R.dimen.single_choice_preference_item_height);
        
        initChoiceLayout();

        // init runs from every constructor, so the row exists before addItem is ever called.
        addView(choiceLayout, choiceLayoutParams);
    }

    private void initChoiceLayout() {
        if (choiceLayout == null) {
            choiceLayout = new LinearLayout(getContext());
            choiceLayout.setOrientation(LinearLayout.HORIZONTAL);
            choiceLayout.setBackgroundColor(mResources.getColor(R.color.choice_view_bg));
            setFocusable(true);
            setFocusableInTouchMode(true);
            choiceLayoutParams = new LinearLayout.LayoutParams((int) LinearLayout.LayoutParams.MATCH_PARENT, (int) LinearLayout.LayoutParams.WRAP_CONTENT);
            choiceLayout.setLayoutParams(choiceLayoutParams);
        }
    }

    public LinearLayout getFollowingChoiceView() {
        return choiceLayout;
    }

    public void addItem(ChoiceItem choiceItem) {
    	// Items beyond the fourth, and null items, are dropped without notice.
    	if(choiceLayout.getChildCount() >= 4 || choiceItem == null ) {
    	    return;
    	}
    	TextView tv = new TextView(getContext());
    	tv.setText(choiceItem.getText());
    	tv.setGravity(Gravity.CENTER);
    	tv.setTextColor(mResources.getColor(R.color.choice_view_text_color));
    	tv.setTextColor(mResources.getColorStateList( R.color.novel_settings_font_color_selector));
    	LayoutParams params = new LayoutParams(itemWidth, itemHeight);
    	choiceLayout.addView(tv, params);
    	items.add(choiceItem);
    	// Looks the view up by the item's index, which finds the new TextView only when that index
    	// equals its position in the row.
    	choiceLayout.getChildAt(choiceItem.getIndex()).setBackgroundResource(R.drawable.preference_single_item_bg);
    	if(choiceItem.isSelected()) {
    	    choiceLayout.getChildAt(choiceItem.getIndex()).setSelected(true);
    	}
    	tv.setOnClickListener(new ChoiceItemClickListener(this,choiceItem));
    }

	/**
	 * The gap between neighbors when the leftover width is split evenly. Example: width 600 and
	 * three items of 150 give (600 - 450) / 2 = 75 px. onMeasure calls this only when there are at
	 * least three children.
	 */
	private int getItemSpace() {
		int count = choiceLayout.getChildCount();
		int viewWidth = getMeasuredWidth();
		int space = viewWidth - itemWidth * count;
		space /= count - 1;
		return space;
	}

	/**
	 * With two items the gap is computed as if there were three. Example: width 600, item width
	 * 150 gives (600 - 450) / 2 = 75 px. This uses the measured width.
	 */
	private int getItemSpaceTwo() {
		int viewWidth = getMeasuredWidth();
		int space = viewWidth - itemWidth * 3;
		space /= 2;
		return space;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs after super.onMeasure, so getMeasuredWidth in the spacing helpers returns this
        // pass's width. The first item sits flush left, and each later item gets the gap as its
        // left margin.
        for (int i = 0; i < choiceLayout.getChildCount(); i++) {
        	if(i == 0) {
        		((LinearLayout.LayoutParams) choiceLayout.getChildAt(i).getLayoutParams()).leftMargin = 0;
        	} else if(i == choiceLayout.getChildCount() - 1) {
        		// Two items use getItemSpaceTwo, because the general formula, (600 - 300) / 1 =
        		// 300, would push the second item flush right.
        		if(choiceLayout.getChildCount() == 2) {
            		((LinearLayout.LayoutParams) choiceLayout.getChildAt(i).getLayoutParams()).leftMargin = getItemSpaceTwo();
        		} else {
            		((LinearLayout.LayoutParams) choiceLayout.getChildAt(i).getLayoutParams()).leftMargin = getItemSpace();
            		((LinearLayout.LayoutParams) choiceLayout.getChildAt(i).getLayoutParams()).rightMargin = 0;
        		}
        	} else {
        		((LinearLayout.LayoutParams) choiceLayout.getChildAt(i).getLayoutParams()).leftMargin = getItemSpace();
        	}
        }
	}

    final void deselectOthers(int selectedIndex) {
        // A negative index leaves every child's selection as it was.
        if(selectedIndex >= 0) {
            for (int i = 0; i < choiceLayout.getChildCount(); i++) {
                if (i != selectedIndex) {
                    choiceLayout.getChildAt(i).setSelected(false);
                }

            }
            this.invalidate();
        }
    }

    private ChoiceItem findItemByIndex(int index) {
        ChoiceItem item = null;
        for(int i=0; i<items.size();i++) {
            if(items.get(i).getIndex() == index) {
                item = items.get(i);
                break;
            }
        }

        return item;
    }

    /**
     * Selects the child at the index and clears all others. If a ChoiceItem with that index exists
     * and has a listener, that listener gets onSelected(index), and every other item with a
     * listener gets onUnselected. Negative indexes are ignored.
     */
    public void setSelectedItem(int index) {
        if(index >= 0) {
            choiceLayout.getChildAt(index).setSelected(true);
            deselectOthers(index);
            if(findItemByIndex(index)!=null) {
                selectedItem = findItemByIndex(index);
                // Other items hear onUnselected only when the selected item itself has a listener.
                if (selectedItem.getListener()!=null) {
                    selectedItem.getListener().onSelected(index);
                    for(int i=0;i<items.size();i++) {
                        if (items.get(i).getIndex() != index && items.get(i).getListener()!= null) {
                            items.get(i).getListener().onUnselected();
                        }
                    }
                }
            }
        }
    }
}
