/*
 * Inflates every page up front in the constructor, one for each CategoryModel, and keeps them in
 * viewList. instantiateItem and destroyItem only add and remove these same views, so a page is
 * never rebuilt and keeps its state while it is off screen. getCount follows viewList, which
 * always holds exactly one page per category. Each page's icon and title come from resource names
 * on the model, which are resolved by name at run time.
 */
package com.baidu.searchbox.qrcode.ui.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.searchbox.qrcode.ui.model.CategoryModel;
import com.baidu.searchbox.qrcode.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the tool bar's category strip: one icon and title per image-search category. Each
 * page's root is tagged with its index, so the tool bar can mark the picked one.
 */
public class ToolsBarIconPagerAdapter extends PagerAdapter {

    /**
     * A null list becomes an empty one, giving a pager with no pages; each item is cast to
     * CategoryModel, so any other type throws ClassCastException.
     */
    private final List mCategoryList;

    private final List viewList = new ArrayList();

    public ToolsBarIconPagerAdapter(Context context, List categoryList) {
        mCategoryList = categoryList != null ? categoryList : new ArrayList();
        LayoutInflater inflater = LayoutInflater.from(context);
        int layout = ResUtils.getLayoutResId(context, "item_scanner_type");
        for (int i = 0; i < mCategoryList.size(); i++) {
            CategoryModel model = (CategoryModel) mCategoryList.get(i);
            // Inflated with no parent because instantiateItem adds the page to the pager's
            // container later.
            View page = inflater.inflate(layout, null);
            page.setTag(Integer.valueOf(i));
            ImageView image = (ImageView) page.findViewById(ResUtils.getIdResId(context, "item_scanner_type_image"));
            // An empty icon name skips the lookup, and a lookup that returns 0 leaves the layout's
            // own image in place.
            int icon = TextUtils.isEmpty(model.icon) ? 0 : ResUtils.getDrawableResId(context, model.icon);
            if (icon != 0) {
                image.setImageResource(icon);
            }
            TextView text = (TextView) page.findViewById(ResUtils.getIdResId(context, "item_scanner_type_text"));
            // A local string resource wins; when localtitleres is empty or does not resolve, the
            // model's plain title is shown instead.
            int title = TextUtils.isEmpty(model.localtitleres) ? 0 : ResUtils.getStringResId(context, model.localtitleres);
            if (title != 0) {
                text.setText(title);
            } else {
                text.setText(model.title);
            }
            viewList.add(page);
        }
    }

    /** The pages' roots, in category order. */
    public List getViewList() {
        return viewList;
    }

    /** The categories, one a page. */
    public List getmCategoryList() {
        return mCategoryList;
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = (View) viewList.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page is only detached and stays in viewList, so instantiateItem can add the same
        // view again later.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page serves as its own key because instantiateItem returns the view itself.
        return view == object;
    }
}
