/*
 * One subscribe entry in a polymerized card. It inflates its layout into itself and collects the
 * header image, title, description and follow button. The header image is wrapped in an
 * ImageHolder that callers get through getHolder, so image loading happens elsewhere. The position
 * index comes from the creator and does not change. The follow button's clicks go to a
 * PolymerizeSubscribeClickListener built with this view, while clicks on the whole entry go to the
 * listener set by setOnItemClickListener.
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.facebook.drawee.view.SimpleDraweeView;

public class PolymerizeSubscribeView extends RelativeLayout {


    private SimpleDraweeView headerImage;
    private TextView itemTitleText;
    private TextView itemDescText;
    FeedFollowButtonView followButton;
    /**
     * Created once per view. Its imageView is this entry's header image, so whatever loads an
     * image through the holder updates this view.
     */
    private FeedTemplateImpl.ImageHolder holder;
    /**
     * The position passed to the constructor; only getIndex reads it.
     */
    private int mIndex = 0;

    public PolymerizeSubscribeView(Context context, int index) {
        this(context, null, index);
    }

    public PolymerizeSubscribeView(Context context, AttributeSet attrs, int index) {
        this(context, attrs, 0, index);
    }

    public PolymerizeSubscribeView(Context context, AttributeSet attrs, int defStyle, int index) {
        super(context, attrs, defStyle);
        initView(context, index);
    }

    private void initView(Context context, int index) {

        // The layout is attached to this view, so the lookups below find its children. A missing
        // id leaves the field null, and the matching setter then throws.
        inflate(context,
                FeedResources.LayoutRes.feed_tpl_polymerize_item_subscribe, this);

        headerImage = (SimpleDraweeView) findViewById(FeedResources.IdRes.feed_template_subscribe_image_id);


        // A fresh holder is created for each view and is never replaced.
        holder = new FeedTemplateImpl.ImageHolder();
        holder.imageView = headerImage;

        itemTitleText = (TextView)findViewById(FeedResources.IdRes.feed_polymerize_subscribe_text_title_id);
        itemDescText = (TextView)findViewById(FeedResources.IdRes.feed_polymerize_subscribe_text_desc_id);
        followButton = (FeedFollowButtonView) findViewById(FeedResources.IdRes.feed_polymerize_subscribe_follow_button_id);
        setupFollowClick();
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public FeedTemplateImpl.ImageHolder getHolder() {
        return holder;
    }

    public void setHeaderImageVisibility(int visibility) {
        headerImage.setVisibility(visibility);
    }

    public void setItemDescVisibility(int visibility) {
        itemDescText.setVisibility(visibility);
    }


    private void setupFollowClick() {
        // Called once from initView, and hands this view to the listener so the click can be tied
        // back to this entry.
        followButton.setOnClickListener(new PolymerizeSubscribeClickListener(this));
    }

    public void setFollowButtonVisibility(int visibility) {
        followButton.setVisibility(visibility);
    }

    public FeedFollowButtonView getFollowButton() {
        return followButton;
    }

    /**
     * Makes the whole entry clickable; this is separate from the follow button's own listener.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        this.setOnClickListener(listener);
    }

    public void setItemTitleText(CharSequence text) {
        itemTitleText.setText(text);
    }

    /**
     * Takes a colour resource id, not a colour value; it is resolved through the context's
     * resources.
     */
    public void setItemTitleTextColor(int resid) {
        itemTitleText.setTextColor(getContext().getResources().getColor(resid));
    }

    public void setItemDescText(CharSequence text) {
        itemDescText.setText(text);
    }

    /**
     * The size is in raw pixels, not sp.
     */
    public void setItemTitleTextSize(int pxSize) {
        itemTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxSize);
    }

    public void setItemBackgroundResource(int resid) {
        setBackgroundResource(resid);
    }

}
