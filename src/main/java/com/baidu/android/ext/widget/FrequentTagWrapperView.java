/*
 * Hosts the frequent-tag section: a title indicator, a divider and a FrequentTagGridView. Once
 * inflation finishes, it looks these up and gives the grid a new FrequentTagAdapter and a
 * reference back to this view. setTags shows all three parts with new data, or hides them all when
 * the list is empty. hide also clears the grid, and the grid calls hide when its last tag is
 * deleted. setUITheme colours the title, the divider and each tag button for the given mode, and
 * while the has_shown_stupid_tip preference is false, showing tags prepares a delete-hint popup
 * and posts a ShowTipRunnable.
 */
package com.baidu.android.ext.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.ui.SuggestionItemActionListener;

import java.util.ArrayList;

public class FrequentTagWrapperView extends RelativeLayout {

    Context                 mContext;
    /**
     * Built lazily by showDeleteTip and then reused; dismissDeleteTip acts only while it is
     * showing.
     */
    PopupWindow             mDeletePopup;

    private View            mDivider;
    private TextView        mIndicator;
    private FrequentTagGridView  mGridView;

    public FrequentTagWrapperView(Context context) {
        super(context);
        mContext = context;
    }

    public FrequentTagWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public FrequentTagWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookups happen here; a view that is built in
        // code and never inflated skips this, and the null checks below turn its methods into
        // no-ops.
        init(mContext);
    }

    private void init(Context context) {
        mIndicator = (TextView)findViewById(R.id.frequent_indicator);
        mDivider = findViewById(R.id.divider);
        mGridView = (FrequentTagGridView)findViewById(R.id.frequent_tag_grid);
        // The reference back is set before the adapter because setAdapter runs updateViews, which
        // already themes through this view.
        mGridView.setTagWrapperView(this);
        mGridView.setAdapter(new FrequentTagAdapter(context));
    }

    public void setSuggestionClickListener(SuggestionItemActionListener l) {
        if (mGridView != null) {
            mGridView.setSuggestionClickListener(l);
        }
    }

    public void setTags(String title, ArrayList<Suggestion> data) {
        if (mIndicator == null || mGridView == null) {
            return;
        }
        // Null or empty data hides the section instead of showing an empty grid.
        if (data == null || data.size() == 0) {
            hide();
        } else {
            mIndicator.setText(title);
            mIndicator.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
            mGridView.setTags(data);
            mGridView.setVisibility(View.VISIBLE);
            // Runs on every non-empty setTags; the stored flag decides whether the hint actually
            // appears.
            showDeleteTip();
        }
    }

    /**
     * Sets the section to GONE and drops the grid's tags, so isShowing reports false until setTags
     * brings data back.
     */
    public void hide() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
        if (mGridView != null) {
            mGridView.clearTags();
            mGridView.setVisibility(View.GONE);
        }
    }

    /** Removes all tags, keeping the title and the layout as they are. */
    public void clearTags() {
        if (mGridView != null) {
            mGridView.clearTags();
        }
    }

    public boolean isShowing() {
        // Needs tags in the adapter and a grid that is not GONE; an INVISIBLE grid that has tags
        // still counts as showing.
        return mGridView != null && mGridView.hasTags() && mGridView.getVisibility() != View.GONE;
    }

    public void setUITheme(SearchFrameThemeModeManager.SearchFrameThemeMode themeMode) {
        if (mDivider == null || mIndicator == null || mGridView == null) {
            return;
        }
        // A null mode falls back to the mode resolved from the system.
        if (themeMode == null) {
            themeMode = SearchFrameThemeModeManager.resolveSystemMode();
        }
        // An unknown mode changes nothing, neither the header nor the tags.
        switch (themeMode) {
            case NIGHT_MODE:
                mIndicator.setTextColor(Color.parseColor("#71787e"));
                mDivider.setBackgroundColor(Color.parseColor("#1affffff"));
                this.applyItemTheme(themeMode);
                break;
            case SKIN_MODE:
                mIndicator.setTextColor(Color.parseColor("#c0ffffff"));
                mDivider.setBackgroundColor(Color.parseColor("#40ffffff"));
                this.applyItemTheme(themeMode);
                break;
            case CLASSIC_MODE:
                mIndicator.setTextColor(Color.parseColor("#666666"));
                mDivider.setBackgroundColor(Color.parseColor("#d3d3d3"));
                this.applyItemTheme(themeMode);
                break;
            default:
                break;
        }
    }

    /**
     * Restyles each tag view that the adapter holds, through getViewAt, with the mode's background
     * selector and text colour; positions without a view are skipped.
     */
    private void applyItemTheme(SearchFrameThemeModeManager.SearchFrameThemeMode themeMode) {
        FrequentTagAdapter adapter = mGridView.getAdapter();
        if (adapter == null) {
            return;
        }

        for (int i = 0; i < adapter.getCount(); i++) {
            // Each tag view is cast to Button, so the adapter must produce Buttons.
            Button view = (Button)adapter.getViewAt(i);
            if (view == null) {
                continue;
            }
            switch (themeMode) {
                case NIGHT_MODE:
                    view.setBackgroundResource(R.drawable.frequent_tag_night_selector);
                    view.setTextColor(Color.parseColor("#9fa8b1"));
                    break;
                case SKIN_MODE:
                    view.setBackgroundResource(R.drawable.frequent_tag_skin_selector);
                    view.setTextColor(Color.parseColor("#ffffff"));
                    break;
                case CLASSIC_MODE:
                    view.setBackgroundResource(R.drawable.frequent_tag_classic_selector);
                    view.setTextColor(Color.parseColor("#333333"));
                    break;
                default:
                    break;
            }
        }
    }

    private void showDeleteTip() {
        // The flag defaults to false, so the hint is offered until true is stored under this key,
        // for example through saveBoolean.
        final boolean hasShown = getBoolean("has_shown_stupid_tip", false);
        if (!hasShown) {
            if (mDeletePopup == null) {
                LayoutInflater layoutInflater
                        = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popLayout = layoutInflater.inflate(R.layout.frequent_delete_pop_layout, null);
                mDeletePopup = new PopupWindow(popLayout,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDeletePopup.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                mDeletePopup.setTouchable(true);
                mDeletePopup.setOutsideTouchable(true);
                mDeletePopup.setFocusable(true);
            }

            ShowTipRunnable r = new ShowTipRunnable(this);
            // The Handler is tied to the calling thread's looper, so the runnable runs in a later
            // message rather than inside setTags.
            new Handler().post(r);
        }
    }

    final void dismissDeleteTip() {
        if (mDeletePopup != null && mDeletePopup.isShowing()) {
            mDeletePopup.dismiss();
        }
    }

    /**
     * Writes synchronously with commit into the app-wide default preferences, the same store that
     * getBoolean reads.
     */
    final void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = PreferenceManager
                                          .getDefaultSharedPreferences(mContext.getApplicationContext()).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager
               .getDefaultSharedPreferences(mContext.getApplicationContext())
               .getBoolean(key, defaultValue);
    }
}
