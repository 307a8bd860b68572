/*
 * Builds the add button that sits at the right edge of the navigation pager: an inflated layout
 * with an icon, a label and a new-tip badge. setTheme switches the label style, shadow and icon
 * between the classic and non-classic looks, and starts with the classic one.
 * NSNavigationPanel.updateNewTip drives the badge through setNewTipVisibility, and clicks go to
 * AddClickListener. buildClickJson builds the same click JSON as the panel, but reads the uid from
 * AccountUidProvider itself.
 */
package com.baidu.searchbox.navigation.newnavigation.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.AppConfig;
import com.baidu.searchbox.R;
import com.baidu.searchbox.feed.util.SessionManager;
import com.baidu.searchbox.sync.storage.AccountChangeException;
import com.baidu.searchbox.sync.storage.userprefs.UserPrefs;
import com.baidu.searchbox.sync.util.AccountUidProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationAddView extends RelativeLayout {
    private static final boolean DEBUG = AppConfig.DEBUG;
    private TextView textView;
    private ImageView iconView;
    ImageView newTipView;

    /**
     * The classic label style; the non-classic style is chosen directly in setTheme.
     */
    private int themeStyle = R.style.home_navigation_bar_item_style_classic;

    public NavigationAddView(Context context) {
        super(context);
        initView();
    }

    public NavigationAddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationAddView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * inflate attaches the layout to this view, so findViewById works right after it. setTheme
     * needs textView and iconView, so it must run after they are found.
     */
    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.navigation_add_item, this);

        iconView = (ImageView)findViewById(R.id.navigation_item_icon);
        newTipView = (ImageView)findViewById(R.id.navigation_item_new);
        textView = (TextView)findViewById(R.id.navigation_item_text);

        setTheme(true);

        setOnClickListener(new AddClickListener(this));
    }

    /**
     * Classic mode uses no shadow (radius 0); the non-classic mode adds a shadow of radius 5
     * offset 2 px down.
     */
    public void setTheme(boolean classic){
        textView.setTextAppearance(getContext(), classic ? themeStyle : R.style.home_navigation_bar_item_style);
        textView.setShadowLayer(classic ? 0 : 5, 0, 2, getResources().getColor(R.color.navigation_bar_item_text_shadow_color));

        iconView.setImageResource(classic? R.drawable.navigation_more_bg_selector_classic : R.drawable.navigation_more_bg_selector);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no layout space.
     */
    public void setNewTipVisibility(boolean visible){
        newTipView.setVisibility(visible? VISIBLE : GONE);
    }

    /**
     * On a JSON or account exception, the fields put so far are still returned.
     */
    final String buildClickJson(String type, int index, boolean addView) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("value", String.valueOf(index));
            json.put("from", UserPrefs.getInstance().getString(AccountUidProvider.getUid(getContext()), "source", "default"));
            json.put("session_id", SessionManager.getInstance().getSessionTimestamp());
            json.put("click_id", SessionManager.getInstance().getSessionToken());
            if (addView) {
                json.put("source", "redpoint");
            }
        } catch (JSONException e) {
            if (DEBUG) {
                Log.e(NavigationAddView.class.getSimpleName(), "json exception", e);
            }
        } catch (AccountChangeException e) {
            if (DEBUG) {
                Log.e(NavigationAddView.class.getSimpleName(), "json exception", e);
            }
        }
        return json.toString();
    }
}
