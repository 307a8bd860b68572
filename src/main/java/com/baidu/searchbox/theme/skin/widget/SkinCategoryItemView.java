/*
 * Row view for one skin category: a cover image loaded with Fresco plus a title, either of which
 * opens the category screen when tapped. initViews inflates the layout and wires the click
 * listener and press feedback. setCategoryData stores the category and starts the image load, and
 * SkinCategoryImageListener then sets the title's visibility from the load result. setCategoryData
 * must run before any tap, since openCategory reads the stored category.
 */
package com.baidu.searchbox.theme.skin.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.skin.SkinCategoryActivity;
import com.baidu.searchbox.theme.skin.utils.SkinCategory;
import com.baidu.searchbox.ui.DrawableUtils;
import com.baidu.searchbox.ui.PressFeedbackHelper;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.HashMap;

public class SkinCategoryItemView extends RelativeLayout {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private Context mContext;
    private SkinCategory categoryData;
    private SimpleDraweeView coverImage;
    /**
     * Package-private so SkinCategoryImageListener can change its visibility.
     */
    TextView mTitleTextView;

    public SkinCategoryItemView(Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    public SkinCategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews(context);
    }

    public SkinCategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews(context);
    }

    public void setCategoryData(SkinCategory data) {
        categoryData = data;
        // The title text is always set, even when an image will cover it, so the title can
        // reappear if the load fails.
        mTitleTextView.setText(categoryData.getName());
        if (!TextUtils.isEmpty(data.getImgUrl())) {
            SkinCategoryImageListener listener = new SkinCategoryImageListener(this);
            ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(data.getImgUrl()));
            // Decodes at the row's layout size, so layout params must already be set;
            // SkinCategoryAdapter.getView sets them before calling this method.
            request.setResizeOptions(new ResizeOptions(getLayoutParams().width, getLayoutParams().height));
            // Passing the old controller lets Fresco reuse it when a recycled row receives a new
            // category.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder().setImageRequest(request.build()).setOldController(coverImage.getController()).setControllerListener(listener).build();
            coverImage.setController(draweeController);
        } else {
            // No cover for this category: drop any previous image and show the title instead.
            coverImage.setImageURI((Uri) null);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.skin_list_item_view_layout, this);
        coverImage = (SimpleDraweeView) findViewById(R.id.category_imgae);
        // Placeholder shown until the image arrives, or when no URL is set.
        coverImage.getHierarchy().setPlaceholderImage(DrawableUtils.getStubDrawable(context));
        mTitleTextView = (TextView) findViewById(R.id.category_title);
        // One listener serves both the cover and the title, so a tap on either opens the category.
        ItemClickListener listener = new ItemClickListener();
        coverImage.setOnClickListener(listener);
        mTitleTextView.setOnClickListener(listener);
        PressFeedbackHelper.attachPressFeedback(coverImage);
    }

    private class ItemClickListener implements android.view.View.OnClickListener {
        ItemClickListener() {
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.category_imgae:
                    openCategory();
                    break;
                case R.id.category_title:
                    openCategory();
                    break;
                default:
                    break;
            }
        }
    }

    private void openCategory() {
        Intent intent = new Intent(mContext, SkinCategoryActivity.class);
        // The category screen receives the id and display name under these extra keys; the id is
        // also sent with two analytics events.
        intent.putExtra("skin_category_id_key", categoryData.getId());
        intent.putExtra("skin_category_name_key", categoryData.getName());
        mContext.startActivity(intent);

        StatisticsHelper.onEventWithValue(SearchBoxApp.getAppContext(), "018006", categoryData.getId());
        HashMap<String, String> ubc = new HashMap<String, String>();
        ubc.put("categoryid", categoryData.getId());
        UbcStatistics.onEvent("224", ubc);
    }
}
