/*
 * One cell of a portrait chooser: an avatar image with a press mask and a selected mark stacked
 * over it. setIcon loads the avatar from a URL or a drawable resource and records which one in
 * IconInfo for getIconInfo. setData passes the view to the item's applyIcon. setViewPressed shows
 * or hides both overlays together.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.android.app.account.b.PortraitDataManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.ui.RoundedImageView;
import com.baidu.searchbox.util.ImageUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class PortraitGridImageView extends FrameLayout {
    public SimpleDraweeView avatar;
    private ImageView selectedMark;
    private RoundedImageView pressMask;
    private IconInfo iconInfo;
    private PortraitDataManager.PortraitItem portraitData;
    private Context mContext;

    public static enum PortraitType {
        net, local;
    }

    /**
     * Records where the shown icon came from: net carries url, local carries resId, and the other
     * field keeps its default.
     */
    public static class IconInfo {
        String url;
        int resId;
        PortraitType type;

        public IconInfo(String url) {
            this.url = url;
            type = PortraitType.net;
        }

        public IconInfo(int resId) {
            this.resId = resId;
            type = PortraitType.local;
        }
    }

    public PortraitGridImageView(Context context) {
        super(context);
        initViews(context);
    }

    public PortraitGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public PortraitGridImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        mContext = context;
        LayoutInflater factory = LayoutInflater.from(context);
        View layout = factory.inflate(
                R.layout.sbaccount_head_portrait_setting_image_view, this);
        avatar = (SimpleDraweeView) layout
                .findViewById(R.id.head_portrait_image);

        selectedMark = (ImageView) layout
                .findViewById(R.id.head_portrait_image_selected);

        pressMask = (RoundedImageView) layout
                .findViewById(R.id.head_portrait_image_press);
        pressMask.setImageDrawable(getResources().getDrawable(R.drawable.sbaccount_head_portrait_default_press));
    }

    public void setIcon(String url) {
        // An empty URL is ignored, leaving both the image and the previous iconInfo unchanged.
        if (!TextUtils.isEmpty(url)) {
            iconInfo = new IconInfo(url);
            avatar.setImageURI(Uri.parse(url));
        }
    }

    public void setIcon(int resId) {
        iconInfo = new IconInfo(resId);
        // The resource id is turned into a URI so the same Fresco view can load it.
        avatar.setImageURI(ImageUtils.getResourceUri(resId));
    }

    public IconInfo getIconInfo() {
        return iconInfo;
    }

    public void setData(PortraitDataManager.PortraitItem item) {
        this.portraitData = item;
        // Stores the item, then calls its applyIcon with this view.
        item.applyIcon(this);
    }

    /**
     * Both overlays switch together: shown while pressed, gone otherwise.
     */
    public void setViewPressed(boolean touch) {
        if (touch) {
            pressMask.setVisibility(View.VISIBLE);
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            pressMask.setVisibility(View.GONE);
            selectedMark.setVisibility(View.GONE);
        }
    }
}
