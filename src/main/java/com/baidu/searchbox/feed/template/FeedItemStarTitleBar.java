/*
 * A title bar that shows a user's avatar, category and name, with a follow button. bindData fills
 * these from the item's FeedFollowUserData and binds the follow button with solid colors. Tapping
 * the avatar or the info area logs event "425" and runs the user's command. reportInteract logs
 * event "421" with value "4".
 */
package com.baidu.searchbox.feed.template;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.feed.FeedResources;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.model.FeedFollowUserData;
import com.baidu.searchbox.feed.model.FeedItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

public class FeedItemStarTitleBar extends RelativeLayout implements View.OnClickListener {

    public SimpleDraweeView profileImage;
    public View profileInfoView;
    public TextView catView;
    public TextView nameView;
    public FeedFollowButtonView followButtonView;
    private com.baidu.searchbox.feed.model.FeedItem feedModel;
    private com.baidu.searchbox.feed.model.FeedFollowUserData starData;

    public FeedItemStarTitleBar(Context context) {
        this(context, null);
    }

    public FeedItemStarTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedItemStarTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated into this view, so convertView is this bar and each lookup
        // searches its own children.
        View convertView = inflater.inflate(FeedResources.LayoutRes.feed_item_star_title_bar, this);
        profileImage = (SimpleDraweeView) convertView.findViewById(FeedResources.IdRes.feed_star_profile_image_id);
        profileInfoView = findViewById(FeedResources.IdRes.feed_star_profile_info_id);
        profileImage.setOnClickListener(this);
        profileInfoView.setOnClickListener(this);
        catView = (TextView) convertView.findViewById(FeedResources.IdRes.feed_star_cat_id);
        nameView = (TextView) convertView.findViewById(FeedResources.IdRes.feed_star_name_id);
        followButtonView = (FeedFollowButtonView) convertView.findViewById(FeedResources.IdRes.feed_star_follow_id);
        // Only the button's click callback is set. The follow result callback is left unset here.
        followButtonView.setFollowButtonClickCallback(new ItemStarTitleBarFollowListener(this));
    }

    /**
     * model.itemData must be a FeedFollowUserData, or the cast throws. A null user clears the
     * avatar and texts.
     */
    public void bindData(FeedItem model) {
        this.feedModel = model;
        this.starData = (com.baidu.searchbox.feed.model.FeedFollowUserData) model.itemData;
        FeedFollowUserData.UserInfo info = starData.user;
        if (info != null) {
            profileImage.setImageURI(Uri.parse(info.photo));
            // When a user is present, desc and name are read without a null check.
            catView.setText(info.desc.desc);
            nameView.setText(info.name.name);
        } else {
            profileImage.setImageURI((Uri) null);
            catView.setText("");
            nameView.setText("");
        }
        // Always uses solid colors. If starData.follow fails bind's checks, the follow button
        // hides itself.
        followButtonView.bind(model, getContext(), starData.follow, true);
    }

    @Override
    public void onClick(View v) {
        // Does nothing until bindData has run with a non-null user. A null ext is sent as "".
        if (feedModel != null && starData != null && starData.user != null) {
            HashMap<String, String> values = new HashMap<>();
            values.put("from", "feed");
            values.put("type", "star");
            values.put("page", "atlas");
            values.put("nid", feedModel.id);
            values.put("ext", feedModel.ext != null ? feedModel.ext : "");
            FeedRuntime.getFeedContext().onEvent2("425", values);
            FeedRuntime.getFeedContext().invokeCommand(getContext(), starData.user.cmd);
        }
    }

    /**
     * Needs bindData to have run first, because feedModel.id is read without a null check.
     */
    final void reportInteract() {
        HashMap<String, String> values = new HashMap<>();
        values.put("from", "feed");
        values.put("type", "interact");
        values.put("page", "atlas");
        values.put("nid", feedModel.id);
        values.put("value", "4");
        values.put("ext", feedModel.ext != null ? feedModel.ext : "");
        FeedRuntime.getFeedContext().onEvent2("421", values);
    }
}
