/*
 * Shows one menu item's title and icon. An http or https URL is loaded through NetImageView, and
 * any other value is opened as an asset path and decoded to a bitmap. Any exception while loading,
 * such as a missing asset, falls back to a fixed background drawable.
 */
package com.baidu.searchbox.search.enhancement.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.loader.NetImageView;
import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.search.enhancement.data.MenuItemData;

import java.io.InputStream;

public class SchemaMenuItemView extends RelativeLayout {
    /**
     * Logging happens only when the app's DEBUG flag is set; the & true leaves that flag
     * unchanged.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;
    private NetImageView iconView;
    private TextView titleView;

    public SchemaMenuItemView(Context context) {
        super(context);
        initView(context);
    }

    public SchemaMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SchemaMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.schema_menu_item, this);
        iconView = (NetImageView) findViewById(R.id.schema_menu_item_icon);
        titleView = (TextView) findViewById(R.id.schema_menu_item_text);
    }

    public void setData(MenuItemData data) {
        // data must be non-null. The title is set before the icon, so a failed icon load still
        // leaves the text shown.
        String title = data.getTitle();
        titleView.setText(title);
        try {
            if(data.getUrl() != null && (data.getUrl().startsWith("http://") || data.getUrl().startsWith("https://"))){
                iconView.setImageUrl(data.getUrl());
            }else{
                // Values that are not http or https URLs are treated as paths inside the app's
                // assets.
                InputStream in = getContext().getAssets().open(data.getUrl());
                try {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    iconView.setImageBitmap(bitmap);
                } finally {
                    in.close();
                }
            }
        } catch (Exception e) {
            if(DEBUG)Log.e("SchemaMenuItemView", e.getMessage());
            // The fallback is applied as the view's background rather than as its image.
            iconView.setBackgroundResource(R.drawable.schema_action);
        }
    }
}
