/*
 * Splits a flat category list into grid pages of ten cells, five in a top row and five in a bottom
 * row. getView works out a page's first index as page times ten and hands that ten-item sublist to
 * the view holder. The holder binds an image, an optional corner icon, a name and a
 * CategoryClickListener to each cell. The context sits in a static field, which
 * CategoryClickListener reads when a cell is tapped.
 */
package com.baidu.bainuosdk.local.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.bainuosdk.local.AppUtils;
import com.baidu.bainuosdk.local.util.Logger;
import com.baidu.res.R;
import com.bainuosdk.volley.extra.local.NImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类page adapter
 *
 */
public class CategoryGridAdapter extends BasePagerAdapter {
    /**
     * This field is static and each new adapter overwrites it, so listeners created by an older
     * adapter use the most recently supplied context.
     */
    static Context mContext;
    private List<Category> categories;
    private boolean infiniteLoop;

    public CategoryGridAdapter(Context context, List<Category> list) {
        categories = list;
        mContext = context;
        this.infiniteLoop = false;
    }
    
	@Override
	public int getCount() {
        // Integer division counts only full pages. For example, 25 categories give 2 pages, and
        // the last 5 categories are never shown.
        int count = categories.size()/10;
        // Infinite loop
        return infiniteLoop ? Integer.MAX_VALUE : count;
	}
    
    /**
     * get really position
     * 
     * @param position
     * @return
     */
    private int getRealPosition(int position) {
        // A null or empty list maps every page to 0.
        if (categories == null || categories.size() == 0) {
            return 0;
        }
        // If we are in infinite mode then return the modulus
        if (infiniteLoop) {
            position = position % (categories.size()/10);
        }
        return position;
    }
    
	@Override
	public int getItemPosition(Object object) {
        // Returning POSITION_NONE whenever data exists makes ViewPager treat every page as stale
        // and rebuild it on notifyDataSetChanged.
        if (categories != null && categories.size() > 0) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
        Logger.info("aa", "position="+position);

        CategoryGridViewHolder holder;
	    // A layout is inflated only when no view is recycled. Its holder is stored as the view's
	    // tag so later calls skip the findViewById lookups.
	    if(convertView == null){
            convertView = AppUtils.inflateFromAppContext(R.layout.deal_grid_views);
            holder = new CategoryGridViewHolder(convertView);
            convertView.setTag(holder);
	    } else {
            holder = (CategoryGridViewHolder) convertView.getTag();
	    }
	    // For example, page 2 starts at index 20 and shows categories 20 through 29.
	    int index = getRealPosition(position)*10;
	    // A page is bound only when all ten of its categories exist. Otherwise a reused view keeps
	    // whatever it showed before.
	    if(categories != null && categories.size() >= index+10){
	        holder.bindCategories(index, categories.subList(index, index + 10));
	    }
	    return convertView;
	}

    /**
     * Infinite pages are not enabled by this adapter; the flag is ignored.
     *
     * @param infiniteLoop ignored
     * @return The adapter object
     */
    public CategoryGridAdapter setInfiniteLoop(boolean infiniteLoop) {
        
        return this;
    }

    /**
     * Caches the ten cell views of one page in display order: indices 0 to 4 come from the top row
     * and 5 to 9 from the bottom row. Both rows use the same child ids, so each lookup is scoped
     * to its row view.
     */
    static class CategoryGridViewHolder {
        View topView;
        View bottomView;
        List<View> itemViews;
        CategoryGridViewHolder(View convertView) {
            itemViews = new ArrayList<View>();
            topView = convertView.findViewById(R.id.top_view);
            bottomView = convertView.findViewById(R.id.bottom_view);
            itemViews.add(topView.findViewById(R.id.first_item));
            itemViews.add(topView.findViewById(R.id.second_item));
            itemViews.add(topView.findViewById(R.id.third_item));
            itemViews.add(topView.findViewById(R.id.forth_item));
            itemViews.add(topView.findViewById(R.id.fifth_item));
            itemViews.add(bottomView.findViewById(R.id.first_item));
            itemViews.add(bottomView.findViewById(R.id.second_item));
            itemViews.add(bottomView.findViewById(R.id.third_item));
            itemViews.add(bottomView.findViewById(R.id.forth_item));
            itemViews.add(bottomView.findViewById(R.id.fifth_item));
        }
        
        private void bindCategories(int i, List<Category> subList) {
            if(subList == null || subList.size() == 0){
                return ;
            }
            
            // Binds the smaller of the two counts, so a short sublist leaves the trailing cells
            // untouched.
            int size = subList.size() < itemViews.size() ? subList.size() : itemViews.size();
            for (int j = 0; j < size; j++) {
                View item = itemViews.get(j);
                Category category = subList.get(j);
                
                NImageView rImage = (NImageView) item.findViewById(R.id.item_imageview);
                rImage.setImageUrl(category.category_picurl);
                NImageView rIconImage = (NImageView) item.findViewById(R.id.item_iconview);
                // Only has_icon equal to 1 shows the icon. Any other value sets it to GONE, so a
                // recycled cell drops an earlier icon.
                if(category.has_icon == 1) {
                    rIconImage.setImageUrl(category.icon_url);
                    rIconImage.setVisibility(View.VISIBLE);
                } else {
                    rIconImage.setVisibility(View.GONE);
                }
                
                TextView rTextView = (TextView) item.findViewById(R.id.catalog_name);
                rTextView.setText(category.category_name);
                // The listener receives j+1, the 1-based slot on this page.
                item.setOnClickListener(new CategoryClickListener(this, category,j+1));
            }
            
        }
    }
}
