/*
 * Builds each grid cell of the share menu for one MediaType. The icon is the drawable named
 * "bdsocialshare_" plus the type's string, the label comes from ShareConfig under that same
 * string, and the round background switches between pressed and normal theme colors. Cell size,
 * corner radius and label gap depend on the column count. ShareMenuPopup passes 3, 4 or 5, which
 * keeps columns-3 a valid index into both dp tables.
 */
package com.baidu.searchbox.share.social.share.uiwithlayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.core.utils.ResourceUtils;
import com.baidu.searchbox.share.social.core.utils.ThemeColors;
import com.baidu.searchbox.share.social.share.ShareConfig;

import java.util.List;

/**
 * <p>Class representing adapter for gridview in sharemenu popup.</p>
 */
class ShareMenuGridAdapter extends ArrayAdapter<MediaType> {

	/**
	 * Holds the three child views of one inflated cell so they can be set without looking them up
	 * again.
	 */
	private class ViewHolder {
        private RelativeLayout iconBackground;
		private ImageView iconView;
		private TextView iconText;
	}
    /**
     * Indexed by columns-3: the cell's width and height in dp for 3, 4 and 5 columns.
     */
    private static final int itemSizeDp[] = {59, 51 ,51};
    /**
     * Also indexed by columns-3: the gap in dp between the round icon background and the label.
     */
    private static final int iconTopMarginDp[] = {7, 6 ,6};
	/**
	 * Screen density, used to turn the dp tables into pixels.
	 */
	private final float density;
    private int columns;
	private ShareConfig stringProvider;

    public ShareMenuGridAdapter(Context context, List<MediaType> mediaTypes , int columns) {
		super(context, 0, mediaTypes);
        this.columns = columns;
		density = context.getResources().getDisplayMetrics().density;
		stringProvider = ShareConfig.getInstance(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell is inflated when there is no view to reuse or the reused view carries no
		// holder tag. Text color and font padding are set only here because they do not change
		// from item to item.
		if (convertView == null || convertView.getTag() == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getContext().getApplicationContext())
					.inflate(ResourceUtils.getLayoutResId(getContext(), "bdsocialshare_sharemenugriditem"), null);
			holder.iconBackground = (RelativeLayout) convertView.findViewById(ResourceUtils.getIdResId(getContext(), "sharemenugrid_iconbackground"));
			holder.iconView = (ImageView) convertView.findViewById(ResourceUtils.getIdResId(getContext(), "sharemenugrid_iconview"));
			holder.iconText = (TextView) convertView.findViewById(ResourceUtils.getIdResId(getContext(), "sharemenugrid_icontext"));
			holder.iconText.setTextColor(Color.parseColor(ThemeColors.getGridItemTextColor(getContext())));
			holder.iconText.setIncludeFontPadding(false);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String textRsId = "bdsocialshare_";
			textRsId += getItem(position).toString();
        
		// The same type string names both the icon drawable and the label key used further down.
		int textResId = ResourceUtils.getDrawableResId(getContext(), textRsId);
		
        StateListDrawable mSelectorDrawable = new StateListDrawable();
		
        final GradientDrawable mNormalDrawable = new GradientDrawable();
        mNormalDrawable.setColor(Color.parseColor(ThemeColors.getItemNormalColor(getContext())));
        // The corner radius is half the cell size, which makes the background a circle. With 4
        // columns and density 2, 51/2.0*2 gives a 51 px radius on a 102 px square.
        mNormalDrawable.setCornerRadius( (int) (itemSizeDp[columns-3] / 2.0 * density));     
        final GradientDrawable mPressDrawable = new GradientDrawable();
        mPressDrawable.setColor(Color.parseColor(ThemeColors.getItemPressedColor(getContext())));
        mPressDrawable.setCornerRadius((int) (itemSizeDp[columns-3] / 2.0 * density));
    
        // The pressed entry must come before the empty state set, because StateListDrawable uses
        // the first entry that matches and an empty set matches every state.
        mSelectorDrawable.addState(new int[]{android.R.attr.state_pressed},
                mPressDrawable);
        
        mSelectorDrawable.addState(new int[]{},mNormalDrawable);
        
        // The cast requires the icon background to sit inside a LinearLayout in the item layout.
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.iconBackground.getLayoutParams();
        params1.width = (int) (itemSizeDp[columns-3] * density);
        params1.height = (int) (itemSizeDp[columns-3] * density);
        holder.iconBackground.setLayoutParams(params1);
        holder.iconBackground.setBackgroundDrawable(mSelectorDrawable);
		holder.iconView.setImageResource(textResId);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iconText.getLayoutParams();
        // With 4 columns at density 2, the label sits 6*2 = 12 px below the icon.
        params.topMargin = (int)(iconTopMarginDp[columns-3] * density);
        holder.iconText.setLayoutParams(params);
		holder.iconText.setText(stringProvider.getString(getItem(position).toString()));
		return convertView;
	}

}
