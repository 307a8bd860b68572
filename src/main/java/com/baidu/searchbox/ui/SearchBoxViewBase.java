/*
 * Shared base for the home search box: it inflates the search box layout into itself, keeps
 * references to the logo, entrance icons, hint and box views, and routes taps. init runs from
 * every constructor, so the child references exist before any setter is called. Taps on the
 * image-search, voice and scan icons start their activity or voice search and log statistics,
 * while submitting the box itself is left to subclasses through onSearchSubmit. A FLOAT_VIEW_TAG
 * on the box button marks the floating copy, which changes the statistics sent for image search.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.searchbox.MainTabManager;
import com.baidu.searchbox.R;
import com.baidu.searchbox.barcode.entry.CodeScannerActivity;
import com.baidu.searchbox.feed.tab.channel.TabInfo;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.speech.MicIconFactory;
import com.baidu.searchbox.speech.VoiceSearchParams;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.util.Utility;
import com.baidu.ubc.UbcStatistics;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SearchBoxViewBase extends RelativeLayout implements View.OnClickListener {
    private View mRootView = null;
    private ImageView baiduLogo = null;
    private ImageView voiceEntrance = null;
    private ImageView saoEntrance = null;
    private ImageView imageSearchEntrance = null;
    private Button searchBoxButton = null;
    private TextView extraHintView = null;
    private View searchBoxLayout = null;
    private String mSource = null;
    private FrameLayout voiceLayout;
    private View voiceRightDivider;

    /**
     * Called with null from the box button's branch of onClick; subclasses decide where the query
     * goes.
     */
    protected abstract void onSearchSubmit(String source);

    public SearchBoxViewBase(Context context) {
        super(context);
        init(context);
    }

    public SearchBoxViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchBoxViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached to this view, so the returned root is this RelativeLayout itself
        // and backgrounds set through mRootView apply to it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.searchbox_layout, this, true);
        this.mRootView = rootView;
        this.baiduLogo = (ImageView) rootView.findViewById(R.id.baidu_logo);
        this.voiceEntrance = (ImageView) rootView.findViewById(R.id.voice_entrance);
        this.saoEntrance = (ImageView) rootView.findViewById(R.id.sao_entrance);
        this.imageSearchEntrance = (ImageView) rootView.findViewById(R.id.image_search_entrance);
        this.searchBoxButton = (Button) rootView.findViewById(R.id.baidu_searchbox);
        this.extraHintView = (TextView) rootView.findViewById(R.id.extra_hint);
        this.searchBoxLayout = rootView.findViewById(R.id.baidu_searchbox_layout);
        this.voiceLayout = (FrameLayout) rootView.findViewById(R.id.voice_layout);
        this.voiceRightDivider = rootView.findViewById(R.id.voice_right_divider);
        // The box button gets a touch listener instead of this click listener; the three icons
        // share onClick.
        this.searchBoxButton.setOnTouchListener(new SearchBoxTouchListener(this));
        this.saoEntrance.setOnClickListener(this);
        this.voiceEntrance.setOnClickListener(this);
        this.imageSearchEntrance.setOnClickListener(this);
    }

    public void setExtraHintVisible(boolean isVisible) {
        // 8 and 0 are View.GONE and View.VISIBLE, so a hidden hint takes no space.
        int visibility = 8;
        TextView textView = this.extraHintView;
        if (isVisible) {
            visibility = 0;
        }
        textView.setVisibility(visibility);
    }

    public void setSource(String newSource) {
        this.mSource = newSource;
    }

    public void setSearchBoxBackground(int resourceId) {
        if (this.mRootView != null) {
            this.mRootView.setBackgroundResource(resourceId);
            // setBackgroundResource can apply padding carried by the resource; zeroing it keeps
            // the content edge to edge. The Drawable overload below does not reset padding.
            this.mRootView.setPadding(0, 0, 0, 0);
        }
    }

    public void setSearchBoxBackground(Drawable background) {
        if (this.mRootView != null) {
            this.mRootView.setBackgroundDrawable(background);
        }
    }

    public void setBaiduLogoVisible(boolean isVisible) {
        if (this.baiduLogo != null) {
            this.baiduLogo.setVisibility(isVisible ? 0 : 8);
        }
    }

    public void setSearchBoxHint(CharSequence hint) {
        if (this.searchBoxButton != null) {
            this.searchBoxButton.setHint(hint);
        }
    }

    public void setImageSearchButtonBackground(Drawable background) {
        // isShown is also false when an ancestor is hidden; the button's own visibility is then
        // set to visible anyway.
        if (!this.imageSearchEntrance.isShown()) {
            this.imageSearchEntrance.setVisibility(0);
        }
        this.imageSearchEntrance.setImageDrawable(background);
    }

    public View getSeachBox() {
        return this.searchBoxButton;
    }

    public View getSearchBoxLayout() {
        return this.searchBoxLayout;
    }

    public void onSearchBoxReady() {
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.image_search_entrance :
                // Image search opens com.baidu.searchbox.CodeScannerActivity, a different class
                // from the imported barcode scanner used by the scan icon; both intents add the
                // same flag and from=0.
                Intent imageSearchIntent = new Intent(getContext(), com.baidu.searchbox.CodeScannerActivity.class);
                imageSearchIntent.addFlags(131072);
                imageSearchIntent.putExtra("from", "0");
                context.startActivity(imageSearchIntent);
                JSONObject imageUBCObj = new JSONObject();
                try {
                    imageUBCObj.put("type", "0");
                } catch (JSONException imageExp) {
                    imageExp.printStackTrace();
                }
                StatisticsManager.getInstance().onEvent("0020100272q", imageUBCObj);
                // The floating box reports from=feed_kuang plus, when the home view is a
                // HomeFeedView with a current tab, that tab's id and rn or na by its loading flag;
                // the docked box reports from=home_kuang.
                if (isFloatViewTag()) {
                    HomeFeedView mHomeFeedView;
                    TabInfo curTabInfo = null;
                    HomeView mFeedView = MainTabManager.getHomeView();

                    if (mFeedView != null) {
                        if (mFeedView instanceof HomeFeedView) {
                            mHomeFeedView = (HomeFeedView) mFeedView;
                        } else {
                            mHomeFeedView = null;
                        }
                        if (mHomeFeedView != null) {
                            curTabInfo = mHomeFeedView.getCurrentTabInfo();
                        }
                    }
                    HashMap<String, String> value = new HashMap<>(3);
                    value.put("from", "feed_kuang");
                    if (curTabInfo != null) {
                        value.put("value", curTabInfo.mId);
                        value.put("type", curTabInfo.mIsLoading ? "rn" : "na");
                    }
                    UbcStatistics.onEvent("79", value);
                    return;
                }
                UbcStatistics.onEvent("79", Utility.generateJsonString("from", "home_kuang"));
                return;
            case R.id.voice_entrance :
                VoiceSearchManager.getInstance().startWeakEntryVoiceSearch(context,
                        VoiceSearchParams.buildFullParams(context, this.mSource, "api_mbaiducom_voice", null, false));
                StatisticsHelper.onEvent(context.getApplicationContext(), "010107");
                return;
            case R.id.sao_entrance :
                Intent saoIntent = new Intent(getContext(), CodeScannerActivity.class);
                saoIntent.addFlags(131072);
                saoIntent.putExtra("from", "0");
                context.startActivity(saoIntent);
                return;
            case R.id.baidu_searchbox :
                // Reached only if this listener is handed a view with this id, since the box
                // button itself is wired with a touch listener.
                onSearchSubmit(null);
                return;
            default :
                return;
        }
    }

    public void addVoiceSearchView() {
        // The home and feed variants differ only in which MicIconFactory icon they build.
        showVoiceView(new MicIconFactory().getHomeIcon(getContext()).build());
    }

    public void addVoiceInputView() {
        showVoiceView(new MicIconFactory().getFeedIcon(getContext()).build());
    }

    private void showVoiceView(View voiceView) {
        if (voiceView != null) {
            this.voiceRightDivider.setVisibility(0);
            this.voiceLayout.setVisibility(0);
            // Each call appends another child to voiceLayout; a null view leaves the divider and
            // layout as they were.
            this.voiceLayout.addView(voiceView);
        }
    }

    /**
     * True when the box button's tag text equals FLOAT_VIEW_TAG; a missing button or tag counts as
     * the docked box.
     */
    final boolean isFloatViewTag() {
        if (this.searchBoxButton != null) {
            Object tag = this.searchBoxButton.getTag();
            if (tag != null && TextUtils.equals(tag.toString(), "FLOAT_VIEW_TAG")) {
                return true;
            }
        }
        return false;
    }
}
