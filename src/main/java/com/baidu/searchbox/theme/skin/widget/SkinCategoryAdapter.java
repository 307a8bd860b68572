/*
 * List adapter for skin categories that sizes each row from the screen width and adds vertical
 * spacing around the first and last rows. init computes the fixed row width, height and spacing
 * once from the Activity's display and dimension resources. setData replaces the backing list.
 * getView builds or recycles SkinCategoryItemView rows and sets their layout params before handing
 * each row its category data.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.theme.skin.utils.SkinCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 皮肤中心分类Adapter
 * 
 */
public class SkinCategoryAdapter extends BaseAdapter {
	private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
	private Context mContext;
	private List<SkinCategory> items;
	private boolean flinging = false;
	private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private int itemSpacing;// 上下的 space值
	private int itemHeight;
	private int itemWidth;

	public SkinCategoryAdapter(Context ctx) {
		mContext = ctx;
		init();
	}

	private void init() {
		items = new ArrayList<SkinCategory>();
		// The context must be an Activity; the row width is the screen width minus the horizontal
		// padding on both sides.
		itemWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getWidth()
				- 2
				* mContext
						.getResources()
						.getDimensionPixelSize(
								R.dimen.skin_center_category_skin_horizontal_padding);
		// The height is the width divided by a fixed factor: for example, 1000 px wide gives (int)
		// (1000 / 3.4375) = 290 px.
		itemHeight = (int) (itemWidth / 3.4375f);

		itemSpacing = mContext.getResources().getDimensionPixelSize(
				R.dimen.skin_center_category_item_top_bottom_spacing);
		if (DEBUG) {
			Log.d("SkinCategoryAdapter", "mViewWidth:" + itemWidth
					+ ", mViewHeight: " + itemHeight + ", top padding: "
					+ itemSpacing);
		}
	}

	/**
	 * A null list just empties the adapter; callers must call notifyDataSetChanged themselves.
	 */
	public void setData(List<SkinCategory> list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		boolean isFirst = position == 0;
		boolean isLast = position == items.size() - 1;
		SkinCategoryItemView itemView = null;
		AbsListView.LayoutParams layoutParams = null;

		if (convertView == null) {
			itemView = new SkinCategoryItemView(mContext);
			layoutParams = new AbsListView.LayoutParams(itemWidth, itemHeight);
		} else {
			itemView = (SkinCategoryItemView) convertView;
			layoutParams = (AbsListView.LayoutParams) itemView.getLayoutParams();
		}

		// The height is reset on every bind because recycled rows keep the params of their
		// previous position; for example, a height of 290 and spacing of 20 give 310 for the first
		// and last rows.
		layoutParams.height = isFirst || isLast ? itemHeight + itemSpacing : itemHeight;

		itemView.setLayoutParams(layoutParams);
		itemView.setPadding(0, isFirst ? itemSpacing : 0, 0, isLast ? itemSpacing : 0);

		SkinCategory item = items.get(position);
		itemView.setCategoryData(item);
		return itemView;
	}
}
