/*
 * Grid of portrait choices with a single selection. init inflates the layout, fills a
 * PortraitGridAdapter with the items PortraitDataManager returns at once, then asks it to fetch
 * more, which PortraitLoadListener passes to the adapter. Clicks go to PortraitItemClickListener,
 * which writes the chosen IconInfo into the presenter and the position into the adapter;
 * getSelectedImg reads that IconInfo back and turns it into a Bitmap. The package-private
 * presenter, portraitAdapter and selectedChangeListener fields are how those listeners reach this
 * view.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.android.app.account.adapter.PortraitGridAdapter;
import com.baidu.android.app.account.event.SelectionChangeListener;
import com.baidu.android.app.account.b.PortraitDataManager;
import com.baidu.searchbox.R;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.request.ImageRequest;

public class PortraitSelectorView extends LinearLayout {
    private Context mContext;
    PortraitDataManager presenter;
    PortraitGridAdapter portraitAdapter;
    private GridView gridView;
    SelectionChangeListener selectedChangeListener;

    public PortraitSelectorView(Context context) {
        super(context);
        mContext = context;
        init(mContext);
    }

    public PortraitSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(mContext);
    }

    /**
     * Returns a Bitmap for the current choice, or null when nothing is selected, a net portrait
     * has no URL, its image is not in Fresco's bitmap memory cache, or the cached bitmap is gone.
     */
    public Bitmap getSelectedImg() {
        PortraitGridImageView.IconInfo iconInfo = presenter.getCallback();
        if (iconInfo != null) {
            if (iconInfo.type == PortraitGridImageView.PortraitType.local) {
                // Local portraits are decoded from their drawable resource on each call.
                return BitmapFactory.decodeResource(getResources(), iconInfo.resId);
            } else if (iconInfo.type == PortraitGridImageView.PortraitType.net) {
                if (!TextUtils.isEmpty(iconInfo.url)) {
                    DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
                            dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchImageFromBitmapCache(ImageRequest.fromUri(Uri.parse(iconInfo.url)), getContext());

                    com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage> imageCloseableReference = null;
                    try {
                        // The result is read right away from a bitmap-cache lookup, so only an
                        // image already in memory is found; nothing is downloaded here.
                        imageCloseableReference = dataSource.getResult();
                        if (imageCloseableReference != null) {

                            com.facebook.imagepipeline.image.CloseableImage image = imageCloseableReference.get();
                            if (image != null && image instanceof com.facebook.imagepipeline.image.CloseableBitmap) {
                                Bitmap bitmap = ((com.facebook.imagepipeline.image.CloseableBitmap)image).getUnderlyingBitmap();
                                if (bitmap == null || bitmap.isRecycled()) return null;
                                // A copy is returned because the cache reference is closed in the
                                // finally block below; ARGB_8888 is used when the config is null.
                                return bitmap.getConfig() == null ? bitmap.copy(Bitmap.Config.ARGB_8888, true) : bitmap.copy(bitmap.getConfig(), true);
                            }
                        }
                    }finally {
                        // Both closes run on every path, including the early returns above,
                        // handing the cache its reference back.
                        dataSource.close();
                        com.facebook.common.references.CloseableReference.closeSafely(imageCloseableReference);
                    }
                }
            }
        }
        return null;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.sbaccount_head_portrait_setting_gridview, this);

        presenter = new PortraitDataManager(mContext);
        portraitAdapter = new PortraitGridAdapter(mContext);
        // The adapter gets what getPortraitItems has now, before fetchPortraits reports more
        // through PortraitLoadListener.
        portraitAdapter.addItems(presenter.getPortraitItems());
        presenter.fetchPortraits(new PortraitLoadListener(this));

        gridView = (GridView) findViewById(R.id.head_portrait_setting_grid);
        gridView.setAdapter(portraitAdapter);
        // 监听点击选中效果
        gridView.setOnItemClickListener(new PortraitItemClickListener(this));
    }

    public void setSelectedChangeListener(SelectionChangeListener listener) {
        this.selectedChangeListener = listener;
    }

    public void removeSelectedChangeListener() {
        this.selectedChangeListener = null;
    }
}
