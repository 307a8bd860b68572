/*
 * Shows a read-only card for one site: its icon, title and description. onCreate reads the app id
 * from the bundle given to setArguments and looks up a CuidSiteInfo through SiteManager. It then
 * calls initData, which is empty, and initView, which binds the views. setArguments must therefore
 * be called before onCreate. If there are no arguments or no matching site, the views keep
 * whatever the layout defines.
 */
package com.baidu.searchbox.push.set;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.baidu.searchbox.ActionBarBaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.subscribes.CuidSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.facebook.drawee.view.SimpleDraweeView;

public class CardSetState extends BaseSettingPage {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
	public static String TAG = "CardSetState";

    /**
     * Layout that getLayoutId hands to the base page, which inflates the views initView looks up.
     */
    private int layout = R.layout.activity_message_setting_card;

	private String mAppId;
    private CuidSiteInfo siteInfo;

    private SimpleDraweeView headerView;
    private TextView nameView;
    private TextView infoView;
	
	public CardSetState(ActionBarBaseActivity activity) {
		super(activity);
	}

	@Override
	protected void initTitle() {
		mTitleId = R.string.chat_setting;
	}
	
	@Override
    public int getLayoutId() {
        return layout;
    }


	@Override
	public void onCreate() {
		super.onCreate();

		// With null arguments, mAppId and siteInfo stay null, and initView leaves the card
		// unfilled.
		if (arguments != null) {
            mAppId = arguments.getString(SettingConstants.ExtraKeys.KEY_APPID);
            siteInfo = SiteManager.getInstance().getSite(mAppId);
        }
		initData();
		initView();
	}
	
	@Override
	public void onResume() {
	    
	}

	@Override
	public void onPause() {
	    
	}

	public void initView() {
	    headerView = (SimpleDraweeView) activity.findViewById(R.id.bd_im_user_card_header);
        nameView = (TextView) activity.findViewById(R.id.bd_im_user_card_name);
        infoView = (TextView) activity.findViewById(R.id.bd_im_card_info);
        // A missing site leaves all three views at their layout defaults instead of failing.
        if (siteInfo != null) {
            infoView.setText(siteInfo.getDescription());
            // An empty or null icon URL skips setImageURI, so the header keeps its current image.
            if (!TextUtils.isEmpty(siteInfo.getIconUrl())) {
                headerView.setImageURI(Uri.parse(siteInfo.getIconUrl()));
            }
            nameView.setText(siteInfo.getTitle());
        }
	}
	
	public void initData() {
	}

    /**
     * Only stores the bundle; onCreate reads the app id from it later.
     */
    @Override
    public void setArguments(Bundle args) {
        this.arguments = args;
    }
}
