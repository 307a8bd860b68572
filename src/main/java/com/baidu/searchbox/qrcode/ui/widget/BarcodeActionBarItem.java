/*
 * A clickable tab cell that inflates a layout resource looked up by name, keeps its title and icon
 * views, and offers chainable setters that BarcodeActionBar.layoutTabs calls in sequence.
 * setOrientation switches the inner LinearLayout between stacked and side-by-side; in the
 * side-by-side case it adds spacing to the right of the icon.
 */
package com.baidu.searchbox.qrcode.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.utils.ResUtils;

public class BarcodeActionBarItem extends FrameLayout {

	private TextView titleView;
	private ImageView iconView;
	public BarcodeActionBarItem(Context context) {
		super(context);
		init(context);
	}
	public BarcodeActionBarItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public BarcodeActionBarItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	/**
	 * Every constructor runs this. All resource ids are resolved by name at runtime, so the layout
	 * must contain views named item_title, item_icon and item_root.
	 */
	private void init(Context context){
		int resid = ResUtils.getLayoutResId(context, "barcode_actionbar_item");
		final LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(resid, this);
		resid = ResUtils.getIdResId(context, "item_title");
		titleView = (TextView)findViewById(resid);
		resid = ResUtils.getIdResId(context, "item_icon");
		iconView = (ImageView)findViewById(resid);
		resid = ResUtils.getDrawableResId(context, "barcode_action_bar_item_selector");
		setBackgroundResource(resid);
		// Makes the cell receive clicks, so the listener BarcodeActionBar assigns actually fires.
		setClickable(true);
	}
	public BarcodeActionBarItem setIcon(int iconResId){
		Resources res = getResources();
		// The id must name a drawable, because Resources.getDrawable throws
		// Resources.NotFoundException otherwise.
		return setIcon(res.getDrawable(iconResId));
	}
	
	public BarcodeActionBarItem setIcon(Drawable drawable){
		iconView.setImageDrawable(drawable);
		return this;
	}
	
	public void setOrientation(int orientation){
	    Context context = getContext();
	    int resid = ResUtils.getIdResId(context, "item_root");
        LinearLayout layout = (LinearLayout)findViewById(resid);
        layout.setOrientation(orientation);
        // Only horizontal adds the icon margin. Switching back to vertical does not remove a
        // margin that was set earlier.
        if (orientation == LinearLayout.HORIZONTAL) {
            // The cast requires the icon's parent to be a LinearLayout.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iconView.getLayoutParams();
            resid = ResUtils.getDimenResId(context, "barcode_scanner_tool_spacing");
            lp.rightMargin = context.getResources().getDimensionPixelSize(resid);
            iconView.setLayoutParams(lp);
        }
	}
	
	public BarcodeActionBarItem setTitle(int titleResId){
		Resources res = getResources();
		return setTitle(res.getString(titleResId));
	}
	
	/**
	 * Returns this so calls can be chained, as in layoutTabs.
	 */
	public BarcodeActionBarItem setTitle(String title){
		titleView.setText(title);
		return this;
	}
}
