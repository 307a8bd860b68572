/*
 * Tab page that lists skin categories in a ListView backed by SkinCategoryAdapter, with a network
 * error view inflated on demand from a ViewStub. onFinishInflate creates the adapter, so setData
 * before that does nothing. Non-empty data shows the list, while empty data only updates the
 * adapter and leaves the error state to showEmptyViewIfNeeded.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.theme.skin.utils.SkinCategory;
import com.baidu.searchbox.ui.NetworkErrorView;

import java.util.List;

/**
 * 皮肤中心分类页面
 */
public class SkinCenterCategorySkinView extends RelativeLayout {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Package-private, together with errorView, for CategoryReloadClickListener.
     */
    Context mContext;
    NetworkErrorView errorView;
    private ListView listView;
    private SkinCategoryAdapter adapter;

    public SkinCenterCategorySkinView(Context context) {
        super(context);
        mContext = context;
    }

    public SkinCenterCategorySkinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SkinCenterCategorySkinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.skin_center_category_list);
        adapter = new SkinCategoryAdapter(mContext);
        listView.setAdapter(adapter);
    }

    public void setData(List<SkinCategory> list) {
        if (adapter != null) {
            // A null or empty list does not hide the list here; showEmptyViewIfNeeded does that.
            if (list != null && list.size() > 0) {
                setContentVisible(true);
            }
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
    }

    public int getCount() {
        return listView != null ? listView.getCount() : 0;
    }

    public void showEmptyViewIfNeeded() {
        // Inflates the error view once, wires its reload button, and shows it when the adapter
        // holds no categories.
        if (adapter.getCount() <= 0) {
            // A ViewStub can only be inflated once, so the stub is looked up only while errorView
            // is null.
            if (errorView == null) {
                errorView = (NetworkErrorView) ((ViewStub) findViewById(R.id.skin_center_category_empty_view)).inflate();
                errorView.setReloadClickListener(new CategoryReloadClickListener(this));
            }
            setContentVisible(false);
        }
    }

    /**
     * <p>
     * 设置页面的显示
     * </p>
     *
     * @param visible 是否显示内容
     */
    private void setContentVisible(boolean visible) {
        // Both views are null-checked, so this can run before the error view exists.
        if (errorView != null) {
            errorView.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
