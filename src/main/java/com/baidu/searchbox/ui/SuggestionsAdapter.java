/*
 * Renders search suggestions and search history as list rows. It picks one of seven row layouts
 * for each item and binds icons, text, action buttons and click handlers by the suggestion's
 * class, source name and subtype. Incoming data goes through updateData into separate normal or
 * history lists. refreshOnUiThread lets the SearchSuggestionView helper fill a fresh list from
 * them and posts that list in a SuggestionsUpdateRunnable to the UI thread, while getView and the
 * bind methods read only the shared items list. Theme resource ids set in setUITheme are read by
 * every bind method, and row clicks reach a SuggestionItemActionListener through the inner
 * listener classes, with reportSuggestionUbc sending a statistics event per click.
 */
package com.baidu.searchbox.ui;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.DeletableAdapter;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.database.JsonShortcutItem;
import com.baidu.searchbox.database.JsonSuggestion;
import com.baidu.searchbox.database.NonWapSiteInfo;
import com.baidu.searchbox.database.SearchBoxDBControl;
import com.baidu.searchbox.database.SearchCategoryControl;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.WapSiteInfo;
import com.baidu.searchbox.database.WebShortcutItem;
import com.baidu.searchbox.discovery.novel.frame.JsonArraySuggestion;
import com.baidu.searchbox.frame.theme.SearchFrameThemeModeManager;
import com.baidu.searchbox.search.SearchAggregator;
import com.baidu.searchbox.search.SearchHistoryUtils;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.local.LocalMoreSuggestion;
import com.baidu.searchbox.search.local.LocalSearchManager;
import com.baidu.searchbox.search.local.LocalSuggestion;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter used to render {@link Suggestion} items in a {@link android.widget.ListView}.
 * Also provides some useful helper methods.
 */
public class SuggestionsAdapter extends DeletableAdapter {

    /**
     * Selects which mode the adapter runs in: HISTORY shows the header and may add a trailing
     * show-more row, NORMAL hides the header; it is fixed at construction and also steers
     * deleteItem and the pinned clipboard item.
     */
    public enum SuggestionType {
        HISTORY, NORMAL
    }

    private static final String TAG = SuggestionsAdapter.class.getSimpleName();
    private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    private final LayoutInflater mInflater;
    /**
     * Latest non-history suggestions passed to updateData; setNormalData changes it while holding
     * its lock and closes local suggestions dropped from it.
     */
    private final List<Suggestion> normalItems;

    /**
     * Latest history suggestions passed to updateData; refreshHeader enables the clear-history
     * control when this list is non-empty.
     */
    private final List<Suggestion> historyItems;
    /**
     * The list actually displayed: getCount, getItemViewType, the bind methods, deletion, position
     * lookups and the click listeners all index into it, and a LocalMoreSuggestion click or the
     * pinned clipboard entry edits it in place.
     */
    final List<Suggestion> items;
    private final ItemClickListener itemClickHandler = new ItemClickListener();
    private final ActionClickListener actionClickHandler = new ActionClickListener();
    /**
     * Every resource id field below starts at 0 and is set only by setUITheme, so setUITheme must
     * be called before rows or the header are bound, or the 0 ids reach setBackgroundResource and
     * getColorStateList.
     */
    private int itemBgRes;
    private int clickAreaBgRes;
    private int historyIconRes;
    private int sugIconRes;
    private int titleColorRes;
    private int descColorRes;
    private int addIconRes;
    private int clearHistoryBgRes;
    private int moreSettingIconRes;
    private int diverRes;
    private int moreArrowRes;
    private int onlyItemBgRes;
    private int firstItemBgRes;
    private int lastItemBgRes;
    private int middleItemBgRes;
    private int disableTextColorRes;
    private int titleTextColorRes;
    private int copyIconRes;
    private int localMoreTitleColorRes;
    private int localMoreCountColorRes;
    SuggestionItemActionListener suggestionClickListener;
    private OnClickListener clearHistoryListener;
    private OnClickListener showMoreHistoryListener;
    private OnClickListener moreSettingListener;
    private OnClickListener textClickListener;
    private Handler mHandler;
    /**
     * Query the current rows belong to; it starts empty, updateData turns null into empty, and
     * setItemBackground and reportSuggestionUbc treat empty as the no-query case.
     */
    private String mQuery = "";
    private SearchSuggestionView helper;
    Context mContext = null;
    private boolean historyLoaded = false;
    private boolean normalLoaded = false;
    /**
     * Row count recorded by the last notifyDataSetChanged, compared in setQuery so a notify is
     * sent only when getCount changes.
     */
    private int lastCount;
    /**
     * Optional header holding the clear-history and settings controls; every header method does
     * nothing while it is null.
     */
    private View headerView = null;

    private int localMoreBgRes;
    private int messageIconRes;
    private int callIconRes;
    private int halfMiddleBgRes;
    private int localLastBgRes;
    /**
     * Clipboard entry inserted at index 0 of items by addPinnedHistoryItem; it stays non-null
     * until removePinnedHistoryItem and keeps the clear-history control enabled in refreshHeader.
     */
    Suggestion pinnedHistoryItem;
    SuggestionType suggestionType;
    private SearchCategoryControl.SearchableType searchableType;
    private String sourceTag;

    /**
     * Creates empty source and display lists and stores the mode; the context is later cast to
     * Activity in refreshOnUiThread, so it has to be an Activity.
     */
    public SuggestionsAdapter(Context c, LayoutInflater inflater, SuggestionType suggestType) {
        mContext = c;
        mInflater = inflater;
        normalItems = new ArrayList<Suggestion>();
        historyItems = new ArrayList<Suggestion>();
        items = new ArrayList<Suggestion>();
        Utility.setScreenDensity(c);
        suggestionType = suggestType;
    }

    /**
     * Stores the header and, when it is non-null, posts a SuggestionsRefreshRunnable on it, so
     * that work runs on the header's UI thread after the current message instead of inside this
     * call.
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (view != null) {
            view.post(new SuggestionsRefreshRunnable(this));
        }
    }

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Besides returning the row count, this updates the header each time it is called: shown in
     * HISTORY mode and hidden in NORMAL, with clear-history enabled only when items is non-empty.
     */
    @Override
    public int getCount() {
        int count = items.size();

        if(suggestionType == SuggestionType.HISTORY){
            setHeaderVisible(true);
            if (count == 0) {
                setClearHistoryEnabled(false);
            } else {
                setClearHistoryEnabled(true);
            }

            // In HISTORY mode one extra show-more row may follow the items when the
            // his_sync_show_more_switch preference is true. With 3 items and the switch on the
            // result is 4, and position 3 becomes view type 6. With 3 items and the switch off the
            // code falls through to 3. A single item gets the extra row only when it is not the
            // pinned SearchBoxDBControl entry, so a lone pinned item always yields 1.
            if (count > 0) {
                boolean showMoreHis = PreferenceUtils.getBoolean("his_sync_show_more_switch", false);
                if (count > 1) {
                    if (showMoreHis) {
                        return count + 1;
                    }
                } else {
                    if (!(items.get(0) instanceof SearchBoxDBControl)) {
                        return showMoreHis ? count + 1 : count;
                    }
                }
            }
        }else{
            setHeaderVisible(false);
        }


        return count;
    }

    /**
     * Rows are looked up through the items list directly, so the standard item and id accessors
     * return fixed placeholders.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Must match the highest type returned by getItemViewType plus one: types 0 to 6 give seven.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Maps a position to a layout type by the item's class, checked in this order: beyond the
     * items list is the show-more footer (6), then LocalMoreSuggestion (1), NonWapSiteInfo (2),
     * WebShortcutItem (3), JsonArraySuggestion (4), SearchBoxDBControl (5), anything else (0). A
     * class matching two checks gets the first one.
     */
    @Override
    public int getItemViewType(int position) {
        return position >= items.size() ? 6 : items.get(position) instanceof LocalMoreSuggestion ? 1
                : items.get(position) instanceof NonWapSiteInfo ? 2
                : items.get(position) instanceof WebShortcutItem ? 3
                : items.get(position) instanceof JsonArraySuggestion ? 4
                : items.get(position) instanceof SearchBoxDBControl ? 5
                : 0;
    }

    /**
     * @see android.widget.ListAdapter#getView
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled view must have been inflated here, because the check below casts its type tag
        // to Integer without a null check.
        int viewType = getItemViewType(position);
        // a recycled view inflated for another view type is not reused
        if (view != null && ((Integer) view.getTag(0x2f020010)).intValue() != viewType) {
            if (DEBUG) {
                Log.e(TAG, "viewType errror! viewType: " + viewType);
            }
            view = null;
        }
        // Types 0 and 5 and the fallback share the same layout but keep separate type tags, so a
        // view is reused only for the same type.
        if (view == null) {
            if (viewType == 0) {
                view = mInflater.inflate(R.layout.suggestion_item_new, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else if (viewType == 1) {
                view = mInflater.inflate(R.layout.suggestion_more_item, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else if (viewType == 2) {
                view = mInflater.inflate(R.layout.suggestion_item_empty_transparent, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else if (viewType == 3) {
                view = mInflater.inflate(R.layout.suggestion_item_history_recommend, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else if (viewType == 4) {
                view = mInflater.inflate(R.layout.suggestion_item_novel_recommend, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else if (viewType == 5) {
                view = mInflater.inflate(R.layout.suggestion_item_new, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else if (viewType == 6) {
                view = mInflater.inflate(R.layout.suggestion_item_show_more_history, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            } else {
                view = mInflater.inflate(R.layout.suggestion_item_new, parent, false);
                view.setTag(0x2f020010, Integer.valueOf(viewType));
            }
        }
        // the query the view was bound for, checked again on click
        view.setTag(0x31020010, mQuery);

        // Each type has its own binder; type 0 and any unknown type go to bindNormalItem.
        if (viewType == 1) {
            bindLocalMore(position, view, parent);
        } else if (viewType == 2) {
            bindEmptyItem(position, view);
        } else if (viewType == 3) {
            bindRecommendPair(position, view);
        } else if (viewType == 4) {
            bindNovelRecommend(position, view);
        } else if (viewType == 5) {
            bindImageSearchItem(position, view);
        } else if (viewType == 6) {
            bindShowMoreHistory(position, view);
        } else {
            bindNormalItem(position, view, parent);
        }

        return view;
    }

    /**
     * Changes visibility only when it differs, since getCount calls this on every layout pass.
     */
    private void setHeaderVisible(boolean visible) {
        if (this.headerView != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            if(visibility != this.headerView.getVisibility()){
                this.headerView.setVisibility(visibility);
            }
        }
    }

    /**
     * Turns the clear-history text on or off and swaps its color between the title and disabled
     * color resources to match.
     */
    private void setClearHistoryEnabled(boolean enableClearHistory) {
        if (this.headerView != null) {
            TextView _clearHistoryView = (TextView) this.headerView.findViewById(R.id.suggestion_clear_history);
            _clearHistoryView.setEnabled(enableClearHistory);
            if (enableClearHistory) {
                _clearHistoryView.setTextColor(mContext.getResources().getColorStateList(titleColorRes));
            }else{
                _clearHistoryView.setTextColor(mContext.getResources().getColorStateList(disableTextColorRes));
            }
        }
    }

    /**
     * Rebinds every header control from the current theme fields and listeners, so it has to run
     * again after setUITheme or a listener setter for those changes to show. The clear-history
     * control is enabled when history items exist or a pinned clipboard item is present; because
     * && binds tighter than ||, the pinned item enables it even when historyItems is empty.
     */
    final void refreshHeader(){
        if(this.headerView != null){
            View header = this.headerView;
            TextView _clearHistoryView = (TextView) header.findViewById(R.id.suggestion_clear_history);
            ImageButton _configHistoryButton = (ImageButton) header.findViewById(R.id.suggestion_more_setting);
            _clearHistoryView.setOnClickListener(this.clearHistoryListener);
            _configHistoryButton.setOnClickListener(this.moreSettingListener);

            ImageView _dividerView = (ImageView) header.findViewById(R.id.suggestion_clearHistroy_diver);
            _dividerView.setImageResource(this.diverRes);
            _configHistoryButton.setBackgroundResource(this.clickAreaBgRes);
            _configHistoryButton.setImageResource(this.moreSettingIconRes);
            if(this.historyItems != null && this.historyItems.size() != 0 || this.pinnedHistoryItem != null){
                _clearHistoryView.setEnabled(true);
                _clearHistoryView.setTextColor(mContext.getResources().getColorStateList(this.titleColorRes));
            }else{
                _clearHistoryView.setEnabled(false);
                _clearHistoryView.setTextColor(mContext.getResources().getColorStateList(this.disableTextColorRes));
            }
            header.setBackgroundResource(this.clearHistoryBgRes);
            _clearHistoryView.setBackgroundResource(this.clickAreaBgRes);
        }
    }

    /**
     * Fills four recommendation slots from text indices 0 to 3 of the JsonArraySuggestion; any
     * other class at this position hides the row.
     */
    private void bindNovelRecommend(int position, View view) {
        Suggestion suggestion = items.get(position);
        if (suggestion instanceof JsonArraySuggestion) {
            JsonArraySuggestion jsonArraySuggestion = (JsonArraySuggestion) suggestion;
            bindRecommendText(view, jsonArraySuggestion, R.id.recommend1, 0);
            bindRecommendText(view, jsonArraySuggestion, R.id.recommend2, 1);
            bindRecommendText(view, jsonArraySuggestion, R.id.recommend3, 2);
            bindRecommendText(view, jsonArraySuggestion, R.id.recommend4, 3);
            view.setVisibility(View.VISIBLE);
            setItemBackground(view, position);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * The text is copied into the view tag so the shared textClickListener can read which
     * recommendation was tapped; an empty slot gets a white background and stops taking clicks.
     */
    private void bindRecommendText(View view, JsonArraySuggestion jsonArraySuggestion, int resId, int textId) {
        TextView recommendTextView = (TextView) view.findViewById(resId);
        recommendTextView.setText(jsonArraySuggestion.getText(textId));
        recommendTextView.setTag(jsonArraySuggestion.getText(textId));
        if (!TextUtils.isEmpty(recommendTextView.getText())) {
            recommendTextView.setBackgroundResource(clickAreaBgRes);
            recommendTextView.setClickable(true);
            recommendTextView.setOnClickListener(textClickListener);
        } else {
            recommendTextView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            recommendTextView.setClickable(false);
        }
    }

    /**
     * Shows each of text1 and text2 in its own clickable view, hiding a view whose text is empty,
     * and stores the text as the tag for textClickListener.
     */
    private void bindRecommendPair(int position, View view) {
        Suggestion param = items.get(position);
        TextView tv1 = (TextView) view.findViewById(R.id.recommend1);
        TextView tv2 = (TextView) view.findViewById(R.id.recommend2);
        // Paddings are read before the background is replaced, because setting a background
        // drawable can reset a view's padding; they are put back below with top and bottom forced
        // to 0.
        int tv1PaddingLeft = tv1.getPaddingLeft();
        int tv1PaddingRight = tv1.getPaddingRight();
        int tv2PaddingLeft = tv2.getPaddingLeft();
        int tv2PaddingRight = tv2.getPaddingRight();
        if (!TextUtils.isEmpty(param.getText1())) {
            tv1.setText(param.getText1());
            tv1.setOnClickListener(textClickListener);
            tv1.setVisibility(View.VISIBLE);
            tv1.setTag(param.getText1());
        } else {
            tv1.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(param.getText2())) {
            tv2.setText(param.getText2());
            tv2.setOnClickListener(textClickListener);
            tv2.setVisibility(View.VISIBLE);
            tv2.setTag(param.getText2());
        } else {
            tv2.setVisibility(View.GONE);
        }

        tv1.setBackgroundResource(clickAreaBgRes);
        tv1.setPadding(tv1PaddingLeft, 0, tv1PaddingRight, 0);
        tv2.setBackgroundResource(clickAreaBgRes);
        tv2.setPadding(tv2PaddingLeft, 0, tv2PaddingRight, 0);
        setItemBackground(view, position);
    }

    /**
     * Binds the pinned clipboard row: the left icon shows the copy icon and one add action carries
     * the suggestion. Clicks on the main area go to a SuggestionItemClickListener built with this
     * adapter, not the shared ItemClickListener.
     */
    private void bindImageSearchItem(int position, View view) {
        SimpleDraweeView iconImage = (SimpleDraweeView) view.findViewById(R.id.suggestion_item_imagesearch_icon);
        TextView titleView = (TextView) view.findViewById(R.id.suggestion_item_title);
        TextView descView = (TextView) view.findViewById(R.id.suggestion_item_description);
        ImageView actionView = (ImageView) view.findViewById(R.id.suggestion_item_icon2);
        View dividerView = view.findViewById(R.id.suggestion_item_vertical_line);
        ImageView secondActionView = (ImageView) view.findViewById(R.id.suggestion_item_icon3);
        View actionLayout = view.findViewById(R.id.suggestion_item_right_icon_area);
        SimpleDraweeView leftView = (SimpleDraweeView) view.findViewById(R.id.suggestion_item_icon1);
        ImageView imageOfficial = (ImageView) view.findViewById(R.id.suggestion_item_official_img);

        // Every optional view is reset first because the row may be a recycled view that showed
        // other content.
        iconImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);

        actionView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        secondActionView.setVisibility(View.GONE);
        imageOfficial.setVisibility(View.GONE);

        descView.setVisibility(View.GONE);
        actionView.setEnabled(true);
        actionView.setClickable(true);

        leftView.setVisibility(View.VISIBLE);
        leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        leftView.setImageURI(ImageUtils.getResourceUri(copyIconRes));
        Suggestion suggestion = items.get(position);
        actionView.setTag(suggestion);
        actionView.setVisibility(View.VISIBLE);
        actionView.setOnClickListener(actionClickHandler);
        actionView.setImageResource(addIconRes);

        titleView.setTextColor(mContext.getResources().getColorStateList(titleTextColorRes));
        titleView.setText(suggestion.getText1());
        setItemBackground(view, position);
        int clickAreaBgRes = this.clickAreaBgRes;
        // Only the add action is made visible here, so the second action and divider checks below
        // always find them gone and the right area stays visible for the add button.
        if (actionView.getVisibility() == View.VISIBLE) {
            actionView.setBackgroundResource(clickAreaBgRes);
        }
        if (secondActionView.getVisibility() == View.VISIBLE) {
            secondActionView.setBackgroundResource(clickAreaBgRes);
        }
        if (dividerView.getVisibility() == View.VISIBLE) {
            int top = dividerView.getPaddingTop();
            int bottom = dividerView.getPaddingBottom();
            dividerView.setBackgroundResource(diverRes);
            dividerView.setPadding(dividerView.getPaddingLeft(), top, dividerView.getPaddingRight(), bottom);
        }

        if (actionView.getVisibility() == View.VISIBLE || secondActionView.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        descView.setTextColor(mContext.getResources().getColorStateList(descColorRes));

        View textLayout = view.findViewById(R.id.suggstion_item_texts);
        if (textLayout != null) {
            textLayout.setTag(suggestion);
        }
        View clickArea = view.findViewById(R.id.suggestion_item_click_area);
        if (clickArea != null) {
            clickArea.setTag(suggestion);
            clickArea.setOnClickListener(new SuggestionItemClickListener(this));
            clickArea.setBackgroundResource(clickAreaBgRes);
            clickArea.setClickable(true);
        }
    }

    /**
     * Binds the trailing show-more-history row that exists only when getCount added one past the
     * items; its position is never read from items.
     */
    private void bindShowMoreHistory(int position, View view) {
        View clickArea = view.findViewById(R.id.show_more_history_click_area);
        TextView titleView = (TextView) view.findViewById(R.id.show_more_history_text);
        ImageView arrowView = (ImageView) view.findViewById(R.id.show_more_history_arrow);

        titleView.setTextColor(mContext.getResources().getColor(titleColorRes));
        titleView.setText(mContext.getResources().getText(R.string.title_show_more_history));
        titleView.setVisibility(View.VISIBLE);
        arrowView.setImageResource(moreArrowRes);
        arrowView.setVisibility(View.VISIBLE);

        clickArea.setOnClickListener(showMoreHistoryListener);
        clickArea.setBackgroundResource(clickAreaBgRes);
        view.setBackgroundResource(itemBgRes);
    }

    /**
     * Placeholder rows for NonWapSiteInfo only get a SuggestionTouchListener; setItemBackground
     * and the click statistics skip them when counting neighbours and positions.
     */
    private void bindEmptyItem(int position, View view) {
        view.setOnTouchListener(new SuggestionTouchListener(this));
    }

    /**
     * 渲染 "更多本地搜索结果" 这一项
     */
    private void bindLocalMore(int position, View view, ViewGroup parent) {
        Suggestion more = items.get(position);
        View layout = view.findViewById(R.id.suggestion_item_local_more_layout);
        View clickArea = view.findViewById(R.id.suggestion_item_local_more_click_area);
        TextView titleView = (TextView) view.findViewById(R.id.suggestion_item_local_more_title);
        TextView moreNumView = (TextView) view.findViewById(R.id.suggestion_item_local_more_Num);

        moreNumView.setVisibility(View.GONE);
        titleView.setText(more.getText1());
        // The count is shown only in display mode 1; every other mode leaves it hidden by the
        // reset above.
        if (((LocalMoreSuggestion) more).getDisplayMode() == 1) {
            moreNumView.setText(String.valueOf(((LocalMoreSuggestion) more).getMoreCount()));
            moreNumView.setVisibility(View.VISIBLE);
        }
        // The row index is stored in the suggestion so ItemClickListener knows where to expand it
        // and reportSuggestionUbc can compute its displayed position.
        more.rank = position;
        view.setTag(more);
        view.setOnClickListener(itemClickHandler);

        titleView.setTextColor(mContext.getResources().getColorStateList(localMoreTitleColorRes));
        moreNumView.setTextColor(mContext.getResources().getColorStateList(localMoreCountColorRes));
        clickArea.setBackgroundResource(localMoreBgRes);
        layout.setBackgroundColor(0x00000000);
    }

    /**
     * Binds the general suggestion row. After resetting the recycled views it chooses one branch:
     * local results, items whose source name is history, web shortcut subtypes 10000 to 19999,
     * non-history web subtypes 1000 to 9999, and a fallback with the add action. A common pass
     * then sets the title or image, the background and the right action area.
     */
    private void bindNormalItem(int position, View view, ViewGroup parent) {
        SimpleDraweeView iconImage = (SimpleDraweeView) view.findViewById(R.id.suggestion_item_imagesearch_icon);
        TextView titleView = (TextView) view.findViewById(R.id.suggestion_item_title);
        TextView descText = (TextView) view.findViewById(R.id.suggestion_item_description);
        ImageView actionView = (ImageView) view.findViewById(R.id.suggestion_item_icon2);
        ImageView dividerView = (ImageView) view.findViewById(R.id.suggestion_item_vertical_line);
        ImageView secondActionView = (ImageView) view.findViewById(R.id.suggestion_item_icon3);
        View actionLayout = view.findViewById(R.id.suggestion_item_right_icon_area);
        SimpleDraweeView leftView = (SimpleDraweeView) view.findViewById(R.id.suggestion_item_icon1);
        ImageView imageOfficial = (ImageView) view.findViewById(R.id.suggestion_item_official_img);

        LinearLayout zhidaExtra = (LinearLayout) view.findViewById(R.id.suggestion_item_zhida_extra);
        SimpleDraweeView zhidaVIP = (SimpleDraweeView) view.findViewById(R.id.suggestion_item_zhida_vip_icon);
        SimpleDraweeView zhidaType = (SimpleDraweeView) view.findViewById(R.id.suggestion_item_zhida_type_icon);

        Suggestion suggestion = items.get(position);
        View root = view.findViewById(R.id.suggestion_item_layout);
        View textLayout = view.findViewById(R.id.suggstion_item_texts);
        if (textLayout != null) {
            textLayout.setTag(suggestion);
        }
        View clickArea = view.findViewById(R.id.suggestion_item_click_area);

        // SUG历史联想词item的位置,用户点击上报
        suggestion.rank = position;
        if (clickArea != null) {
            clickArea.setTag(suggestion);
            clickArea.setOnClickListener(itemClickHandler);
            clickArea.setBackgroundResource(clickAreaBgRes);
            clickArea.setClickable(true);
        }

        // Everything optional is hidden and the root's background and listener are cleared so
        // leftovers from a recycled row cannot show or fire.
        iconImage.setVisibility(View.GONE);
        titleView.setVisibility(View.VISIBLE);
        actionView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        secondActionView.setVisibility(View.GONE);
        imageOfficial.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);

        leftView.setVisibility(View.VISIBLE);
        leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        leftView.getHierarchy().setPlaceholderImage(null);
        leftView.getHierarchy().setFadeDuration(0);
        leftView.setEnabled(false);
        root.setBackgroundResource(0);
        root.setOnClickListener(null);

        actionView.setEnabled(true);
        actionView.setClickable(true);

        // Set to 1 by the subtype cases whose visible action button should open the suggestion
        // through actionClickHandler after the switch; cases that leave it 0 send clicks to the
        // root.
        int type = 0;
        // Local results use their own icon drawable as placeholder and drop any earlier image
        // controller.
        if (suggestion.isLocal()) {
            leftView.setController(null);
            leftView.getHierarchy().setPlaceholderImage(suggestion.getIconDrawable());

            if (suggestion.getIntentData() != null) {
                String authority = null;
                Uri uri = Uri.parse(suggestion.getIntentData());
                if (uri != null) {
                    authority = uri.getAuthority();
                }
                if (authority != null) {
                    // For a contacts result whose text2 passes Utility.checkPhoneNumber, call and
                    // message buttons are shown, split by the divider, each with its own listener
                    // built from this adapter.
                    if (authority.compareToIgnoreCase("com.android.contacts") == 0) {
                        if (!TextUtils.isEmpty(suggestion.getText2())) {
                            if (Utility.checkPhoneNumber(suggestion.getText2())) {
                                actionView.setVisibility(View.VISIBLE);
                                actionView.setImageResource(callIconRes);
                                actionView.setTag(suggestion);
                                actionView.setOnClickListener(new SuggestionCallClickListener(this));
                                dividerView.setVisibility(View.VISIBLE);
                                secondActionView.setVisibility(View.VISIBLE);
                                secondActionView.setImageResource(messageIconRes);
                                secondActionView.setTag(suggestion);
                                secondActionView.setOnClickListener(new SuggestionSmsClickListener(this));
                            }
                        }
                    }
                }
            }

            if (suggestion.getText2() != null) {
                descText.setText(suggestion.getText2());
                descText.setVisibility(View.VISIBLE);
            }
        } else if (TextUtils.equals(suggestion.getSourceName(), "history")) {
            leftView.setImageURI(ImageUtils.getResourceUri(historyIconRes));

            // The extra badge container is shown only when at least one badge has an icon URL; a
            // positive VIP level with an empty URL leaves the VIP view untouched.
            boolean hasZhidaExtra = false;
            int iconSize = (int) (Utility.getScreenFloatDensity() * 13);
            if (suggestion.getVipLevel() > 0) {
                if (!TextUtils.isEmpty(suggestion.getVipIconUrl())) {
                    hasZhidaExtra = true;
                    zhidaVIP.setVisibility(View.VISIBLE);
                    zhidaVIP.setImageURI(Uri.parse(suggestion.getVipIconUrl()));
                }
            } else {
                zhidaVIP.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(suggestion.getTypeIconUrl())) {
                hasZhidaExtra = true;
                zhidaType.setVisibility(View.VISIBLE);
                zhidaType.setImageURI(Uri.parse(suggestion.getTypeIconUrl()));
            } else {
                zhidaType.setVisibility(View.GONE);
            }

            if (!hasZhidaExtra) {
                zhidaExtra.setVisibility(View.GONE);
            } else {
                zhidaExtra.setVisibility(View.VISIBLE);
            }

            textLayout.setClickable(false);
            root.setOnClickListener(itemClickHandler);
            root.setTag(suggestion);
            root.setBackgroundResource(this.clickAreaBgRes);
        } else if (TextUtils.equals(suggestion.getSourceName(), "web") &&
                suggestion.getSubType() >= 10000 && suggestion.getSubType() <= 19999) {
            leftView.setController(null);
            leftView.getHierarchy().setPlaceholderImage(suggestion.getIconDrawable());

            if (suggestion.getText1() != null) {
                titleView.setText(suggestion.getText1());
            }

            if (suggestion.getText2() != null) {
                descText.setText(suggestion.getText2());
                descText.setVisibility(View.VISIBLE);
            }
        } else if (!suggestion.isHistory() && TextUtils.equals(suggestion.getSourceName(), "web") &&
                suggestion.getSubType() >= 1000 && suggestion.getSubType() <= 9999) {
            // Each subtype sets its own icon, title and description; 1001, 1010, 1004, 1016, 1015
            // and the default set type to 1, while 1002 and 1003 keep 0 and route clicks through
            // the root.
            switch (suggestion.getSubType()) {
                case 1001:
                    leftView.getHierarchy().setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.search_sug_icon_default), ScalingUtils.ScaleType.CENTER_CROP);
                    leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

                    type = 1;
                    if (!TextUtils.isEmpty(suggestion.getIconUrl())) {
                        leftView.setImageURI(Uri.parse(suggestion.getIconUrl()));
                    }

                    titleView.setText(suggestion.getText1());
                    descText.setText(suggestion.getText2());
                    descText.setVisibility(View.VISIBLE);
                    break;
                case 1010:
                    leftView.setImageURI(ImageUtils.getResourceUri(R.drawable.search_sug_keywords_normal));

                    type = 1;
                    titleView.setText(suggestion.getText1());
                    break;
                case 1004:
                    // Builds a two-part title with both values joined by two spaces, coloring the
                    // first red and the last blue. With "01 02" and "03" the title is "01 02  03",
                    // 9 characters long, with red over 0 to 5 and blue over 7 to 9.
                    String red_ball = ((JsonSuggestion) suggestion).getParamString("red_ball");
                    String blue_ball = ((JsonSuggestion) suggestion).getParamString("blue_ball");

                    String title = red_ball + "  " + blue_ball;
                    SpannableString ss = new SpannableString(title);
                    ForegroundColorSpan red_span = new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.suggestion_item_red_ball_color));
                    ForegroundColorSpan blue_span = new ForegroundColorSpan(
                            mContext.getResources().getColor(R.color.suggestion_item_blue_ball_color));
                    ss.setSpan(red_span, 0, red_ball.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(blue_span, title.length() - blue_ball.length(), title.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    type = 1;
                    titleView.setText(ss);
                    descText.setText(suggestion.getText1() + suggestion.getText2());
                    descText.setVisibility(View.VISIBLE);
                    leftView.setImageURI(ImageUtils.getResourceUri(R.drawable.search_sug_keywords_normal));

                    break;
                case 1003:
                    leftView.getHierarchy().setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.search_sug_icon_default), ScalingUtils.ScaleType.CENTER_CROP);
                    leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

                    if (!TextUtils.isEmpty(suggestion.getIconUrl())) {
                        leftView.setImageURI(Uri.parse(suggestion.getIconUrl()));
                    }
                    titleView.setText(suggestion.getText1());
                    descText.setText(suggestion.getText2());
                    descText.setVisibility(View.VISIBLE);
                    // The official mark is shown only when the official_version parameter equals
                    // 1.
                    if (1 == ((JsonSuggestion) suggestion).getParamInt("official_version")) {
                        imageOfficial.setVisibility(View.VISIBLE);
                    }
                    // The download button is shown but not clickable, so a tap anywhere on the row
                    // reaches the root's item handler.
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setImageResource(R.drawable.searchbox_download_selector);
                    textLayout.setClickable(false);
                    actionView.setClickable(false);
                    root.setOnClickListener(itemClickHandler);
                    root.setTag(suggestion);
                    root.setBackgroundResource(this.clickAreaBgRes);
                    break;
                case 1002:
                    leftView.getHierarchy().setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.search_sug_icon_default), ScalingUtils.ScaleType.CENTER_CROP);
                    leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

                    if (!TextUtils.isEmpty(suggestion.getIconUrl())) {
                        leftView.setImageURI(Uri.parse(suggestion.getIconUrl()));
                    }
                    titleView.setText(suggestion.getText1());
                    descText.setText(suggestion.getText2());
                    descText.setVisibility(View.VISIBLE);
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setImageResource(R.drawable.searchbox_visit_selector);
                    textLayout.setClickable(false);
                    actionView.setClickable(false);
                    root.setOnClickListener(itemClickHandler);
                    root.setTag(suggestion);
                    root.setBackgroundResource(this.clickAreaBgRes);
                    break;
                case 1016:
                    leftView.getHierarchy().setPlaceholderImage(mContext.getResources().getDrawable(R.drawable.search_sug_icon_default), ScalingUtils.ScaleType.CENTER_CROP);
                    leftView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

                    if (!TextUtils.isEmpty(suggestion.getIconUrl())) {
                        leftView.setImageURI(Uri.parse(suggestion.getIconUrl()));
                    }
                    titleView.setText(suggestion.getText1());

                    // The description is cleared and hidden when text2 is empty so a recycled row
                    // keeps no old text.
                    if (!TextUtils.isEmpty(suggestion.getText2())) {
                        descText.setText(suggestion.getText2());
                        descText.setVisibility(View.VISIBLE);
                    } else {
                        descText.setText("");
                        descText.setVisibility(View.GONE);
                    }
                    type = 1;
					boolean hasZhidaExtra = false;
					int iconSize = (int)(Utility.getScreenFloatDensity() * 13);
					if(suggestion.getVipLevel() > 0){
						if(!TextUtils.isEmpty(suggestion.getVipIconUrl())){
							hasZhidaExtra = true;
							zhidaVIP.setVisibility(View.VISIBLE);
							zhidaVIP.setImageURI(Uri.parse(suggestion.getVipIconUrl()));
						}
					} else {
						zhidaVIP.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(suggestion.getTypeIconUrl())) {
	            		hasZhidaExtra = true;
	            		zhidaType.setVisibility(View.VISIBLE);
	            		zhidaType.setImageURI(Uri.parse(suggestion.getTypeIconUrl()));
	            	} else {
	            		zhidaType.setVisibility(View.GONE);
	            	}

	            	if (hasZhidaExtra == false) {
						zhidaExtra.setVisibility(View.GONE);
					} else {
						zhidaExtra.setVisibility(View.VISIBLE);
					}

                    // The add action is hidden here even though its tag, listener and icon are
                    // still set, so the after-switch wiring does nothing for this subtype.
                    actionView.setVisibility(View.GONE);

                    actionView.setTag(suggestion);
                    actionView.setOnClickListener(actionClickHandler);
                    actionView.setImageResource(addIconRes);

                    textLayout.setClickable(false);
                    root.setOnClickListener(itemClickHandler);
                    root.setTag(suggestion);
                    root.setBackgroundResource(this.clickAreaBgRes);
                    break;
                case 1015:
                    // The title is the phone number followed by a space and text1, and the text1
                    // part is drawn at the description's size. With "12345" and text1 "shop" the
                    // title is "12345 shop", 10 characters, and the span covers 5 to 10.
                    String phoneNumber = ((JsonSuggestion) suggestion).getParamString("phone_number");
                    String detailText = " " + suggestion.getText1();

                    leftView.setController(null);
                    leftView.getHierarchy().setPlaceholderImage(suggestion.getIconDrawable());
                    if (!TextUtils.isEmpty(detailText)) {
                        String fullTitle = phoneNumber + detailText;
                        SpannableString spannable = new SpannableString(fullTitle);
                        AbsoluteSizeSpan sizespan = new AbsoluteSizeSpan(
                                (int) descText.getTextSize());
                        spannable.setSpan(sizespan, fullTitle.length() - detailText.length(),
                                fullTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        titleView.setText(spannable);
                    } else {
                        titleView.setText(phoneNumber);
                    }
                    if (!TextUtils.isEmpty(suggestion.getText2())) {
                        descText.setText(suggestion.getText2());
                        descText.setVisibility(View.VISIBLE);
                    }
                    type = 1;
                    break;
                default:
                    leftView.setImageURI(ImageUtils.getResourceUri(R.drawable.search_sug_keywords_normal));
                    if (suggestion.getText1() != null) {
                        titleView.setText(suggestion.getText1());
                    }
                    if (suggestion.getText2() != null) {
                        descText.setText(suggestion.getText2());
                        descText.setVisibility(View.VISIBLE);
                    }
                    type = 1;
                    break;
            }
            // Wires a visible action for the subtype branch; cases with type 0 keep the button
            // non-clickable so the root gets the tap.
            if (actionView.getVisibility() == View.VISIBLE) {
                actionView.setTag(suggestion);
                if (type == 1) {
                    actionView.setOnClickListener(this.actionClickHandler);
                }
            }
        } else {
            // Suggestions that match no earlier branch get the add action, and their icon depends
            // on the history flag.
            actionView.setVisibility(View.VISIBLE);
            actionView.setTag(suggestion);
            actionView.setOnClickListener(this.actionClickHandler);
            actionView.setImageResource(addIconRes);

            if (suggestion.isHistory()) {
                leftView.setImageURI(ImageUtils.getResourceUri(historyIconRes));
            } else {
                leftView.setImageURI(ImageUtils.getResourceUri(sugIconRes));
            }
        }

        // For web items with a non-zero subtype that are not image suggestions, text1 is used only
        // when the title view's current text is empty. An empty text1 with subtype 1 falls back to
        // the WapSiteInfo site title. All other items show the image when an image URL exists and
        // always take text1 as title.
        int subtype = suggestion.getSubType();
        if (TextUtils.equals("web", suggestion.getSourceName())) {
            if (subtype != 0 && !suggestion.isImageSuggestion()) {
                String title = suggestion.getText1();
                if (!TextUtils.isEmpty(title)) {
                    if (TextUtils.isEmpty(titleView.getText())) {
                        titleView.setText(title);
                    }
                } else if (subtype == 1) {
                    titleView.setText(((WapSiteInfo) suggestion).getSiteTitle());
                }
            } else if (TextUtils.isEmpty(suggestion.getImageUrl())) {
                iconImage.setVisibility(View.GONE);
                titleView.setText(suggestion.getText1());
            } else {
                iconImage.setVisibility(View.VISIBLE);
                iconImage.setImageURI(Uri.parse(suggestion.getImageUrl()));
                titleView.setText(suggestion.getText1());
            }
        } else if (TextUtils.isEmpty(suggestion.getImageUrl())) {
            iconImage.setVisibility(View.GONE);
            titleView.setText(suggestion.getText1());
        } else {
            iconImage.setVisibility(View.VISIBLE);
            iconImage.setImageURI(Uri.parse(suggestion.getImageUrl()));
            titleView.setText(suggestion.getText1());
        }
        // The background goes on the root layout, not the outer row, so it sits under the click
        // area chosen above.
        setItemBackground(root, position);
        int clickAreaBgRes = this.clickAreaBgRes;
        if (actionView.getVisibility() == View.VISIBLE) {
            actionView.setBackgroundResource(clickAreaBgRes);
        }
        if (secondActionView.getVisibility() == View.VISIBLE) {
            secondActionView.setBackgroundResource(clickAreaBgRes);
        }
        // Padding is saved and put back because replacing the divider image and background can
        // change it.
        if (dividerView.getVisibility() == View.VISIBLE) {
            int top = dividerView.getPaddingTop();
            int bottom = dividerView.getPaddingBottom();
            dividerView.setImageResource(diverRes);
            dividerView.setPadding(dividerView.getPaddingLeft(), top, dividerView.getPaddingRight(), bottom);
        }

        // The right area is collapsed when neither action is visible so the texts can use the full
        // width.
        if (actionView.getVisibility() == View.VISIBLE || secondActionView.getVisibility() == View.VISIBLE) {
            actionLayout.setVisibility(View.VISIBLE);
        } else {
            actionLayout.setVisibility(View.GONE);
        }
        titleView.setTextColor(mContext.getResources().getColorStateList(titleColorRes));
        descText.setTextColor(mContext.getResources().getColorStateList(descColorRes));
    }

    /**
     * Picks a background from the row's neighbours. With an empty query every row uses itemBgRes.
     * Otherwise placeholder rows do not count as neighbours: no neighbour gives onlyItemBgRes,
     * both give itemBgRes, only a next one gives firstItemBgRes, only a previous one gives
     * lastItemBgRes. For items [A, NonWap, B, C], row 2 has only a next neighbour and gets
     * firstItemBgRes.
     */
    private void setItemBackground(View view, int position) {
        Suggestion suggestion = items.get(position);
        int size = items.size();
        if (TextUtils.isEmpty(this.mQuery)) {
            view.setBackgroundResource(position == 0 ? this.itemBgRes :
                    position == 0 ? this.itemBgRes : this.itemBgRes);
        } else {
            boolean pre = position - 1 >= 0 && !isEmptyItemAt(position - 1);
            boolean next = position + 1 < size && !isEmptyItemAt(position + 1);
            int bgRes = pre || next ? next ? pre ? this.itemBgRes : this.firstItemBgRes : this.lastItemBgRes
                    : this.onlyItemBgRes;

            // Two adjacent local results from different source keys get the middle background to
            // mark the group boundary; a following local-more row overrides any earlier choice
            // with localLastBgRes.
            if (position + 1 < size && suggestion.isLocal() && items.get(position + 1).isLocal()) {
                if (!TextUtils.equals((((LocalSuggestion) suggestion).getSourceKey()),
                        (((LocalSuggestion) items.get(position + 1)).getSourceKey()))) {
                    bgRes = this.middleItemBgRes;
                }
            }

            if (position + 1 < size && isLocalMoreAt(position + 1)) {
                bgRes = this.localLastBgRes;
            }
            view.setBackgroundResource(bgRes);
        }
    }

    private boolean isEmptyItemAt(int position) {
        return items.get(position) instanceof NonWapSiteInfo;
    }

    private boolean isLocalMoreAt(int position) {
        return items.get(position) instanceof LocalMoreSuggestion;
    }

    /**
     * A changed query resets both loaded flags; the helper gets the new query even when it is
     * unchanged, and the data goes to the history or normal list by suggestType.
     */
    public void updateData(List<Suggestion> data, SuggestionType suggestType, String query) {
        if (query == null) {
            query = "";
        }
        if (!this.mQuery.equals(query)) {
            this.mQuery = query;
            historyLoaded = false;
            normalLoaded = false;
        }
        if (helper != null) {
            helper.setQuery(query);
        }
        if (suggestType == SuggestionType.HISTORY) {
            setHistoryData(data);
        } else if (suggestType == SuggestionType.NORMAL) {
            setNormalData(data);
        }
    }

    /**
     * Each LocalSuggestion in the old list that is not in the new data, by equals, is closed
     * before the list is cleared, so items carried over stay open. A null data list closes every
     * old local suggestion and leaves the list empty.
     */
    private void setNormalData(List<Suggestion> data) {
        synchronized (normalItems) {
            for (Suggestion item : normalItems) {
                if (item instanceof LocalSuggestion) {
                    if (data != null) {
                        if (!data.contains(item)) {
                            ((LocalSuggestion) item).close();
                        }
                    } else {
                        ((LocalSuggestion) item).close();
                    }
                }
            }
            normalItems.clear();
        }

        if (data != null) {
            for (Suggestion item : data) {
                normalItems.add(item);
            }
        }
        refreshOnUiThread();
    }

    /**
     * Unlike the normal list, no items are closed; refreshHeader runs after the refresh so the
     * clear-history state matches the new history size.
     */
    private void setHistoryData(List<Suggestion> data) {
        historyItems.clear();
        if (data != null) {
            for (Suggestion item : data) {
                historyItems.add(item);
            }
        }
        refreshOnUiThread();
        refreshHeader();
    }

    /**
     * Inserts the clipboard text as a history row at the top, but only in HISTORY mode and only
     * when no displayed item already has that text as text1. The entry is a SearchBoxDBControl
     * marked as web history, which gives it view type 5 and delete mode 0 at index 0.
     */
    public void addPinnedHistoryItem() {
        String clipboardText = com.baidu.searchbox.search.enhancement.ClipboardSuggestion
                .getClipboardText();
        for (Suggestion suggestion : items) {
            if (TextUtils.equals(suggestion.getText1(), clipboardText)) {
                return;
            }
        }

        if (suggestionType == SuggestionType.HISTORY) {
            pinnedHistoryItem = new com.baidu.searchbox.database.SearchBoxDBControl();
            pinnedHistoryItem.setText1(clipboardText);
            pinnedHistoryItem.setUserQuery(clipboardText);
            pinnedHistoryItem.setSourceName("web");
            pinnedHistoryItem.setHistory(true);
            items.add(0, pinnedHistoryItem);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the pinned row, refreshes, then marks its text as shown on the clipboard helper
     * before clearing the reference; the text must be read before pinnedHistoryItem is set to
     * null.
     */
    public void removePinnedHistoryItem() {
        if (items != null && suggestionType == SuggestionType.HISTORY) {
            if (pinnedHistoryItem != null) {
                items.remove(pinnedHistoryItem);
                notifyDataSetChanged();
                com.baidu.searchbox.search.enhancement.ClipboardSuggestion
                    .markSuggestionShown(pinnedHistoryItem.getText1());
                pinnedHistoryItem = null;
            }
        }
    }

    /**
     * The helper fills a fresh list from the normal and history lists with the current query, and
     * that list is posted in a SuggestionsUpdateRunnable on the UI thread. Without a helper an
     * empty list is posted. The cast requires mContext to be an Activity.
     */
    private void refreshOnUiThread() {
        final ArrayList<Suggestion> out = new ArrayList<Suggestion>();
        if (helper != null) {
            helper.setQuery(this.mQuery);
            helper.showSuggestions(mContext, out, this.normalItems, this.historyItems);
        }
        ((Activity) mContext).runOnUiThread(new SuggestionsUpdateRunnable(this, out));
    }

    public void setSuggestionClickListener(SuggestionItemActionListener listener) {
        this.suggestionClickListener = listener;
    }

    public void setClearHistoryListener(OnClickListener clearHistoryListener) {
        this.clearHistoryListener = clearHistoryListener;
    }

    public void setShowMoreHistoryListener(OnClickListener showMoreHistoryListener) {
        this.showMoreHistoryListener = showMoreHistoryListener;
    }

    public void setMoreSettingListener(OnClickListener moreSettingListener) {
        this.moreSettingListener = moreSettingListener;
    }

    public void setTextClickListener(OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * Stores the new query and notifies only when the row count differs from the one recorded at
     * the last notify.
     */
    public void setQuery(String query) {
        mQuery = query;
        if (lastCount != getCount()) {
            notifyDataSetChanged();
        }
    }

    /**
     * The count is read after the base notify so setQuery compares against the count the list last
     * saw.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        lastCount = getCount();
    }

    public void setHelper(SearchSuggestionView suggestionView) {
        helper = suggestionView;
    }

    /**
     * Forwards the flag to the helper's loading state; nothing happens without a helper.
     */
    public void setHelperEnabled(boolean enabled) {
        if (this.helper != null) {
            this.helper.setLoading(enabled);
        }
    }

    public void setSearchableType(SearchCategoryControl.SearchableType searchableType) {
        this.searchableType = searchableType;
    }

    private void recordClick(Suggestion suggestion) {
        reportSuggestionUbc(suggestion);
    }

    /**
     * Builds and sends the click statistics for one suggestion. haveCode is 1 when a query is
     * present. sourceCode is picked from the class and subtype for remote items, or from the
     * source URI authority for local ones. A local item without a source URI returns at once,
     * before lastInputTime is touched.
     */
    final void reportSuggestionUbc(Suggestion suggestion) {
        int sourceCode = 1;
        int haveCode = 0;

        if (!TextUtils.isEmpty(mQuery)) {
            haveCode = 1;
        }

        // Remote items: JsonShortcutItem subtypes 10001 and 10002 map to 11 and 12 and other
        // subtypes to 13, JsonSuggestion subtype 1003 maps to 9 and other subtypes to 10, any
        // other class maps to 0.
        if (!suggestion.isLocal()) {
            if (suggestion instanceof JsonShortcutItem) {
                if (suggestion.getSubType() == 10001) {
                    sourceCode = 11;
                } else if (suggestion.getSubType() == 10002) {
                    sourceCode = 12;
                } else {
                    sourceCode = 13;
                }
            } else if (suggestion instanceof JsonSuggestion) {
                if (suggestion.getSubType() == 1003) {
                    sourceCode = 9;
                } else {
                    sourceCode = 10;
                }

            } else {
                sourceCode = 0;
            }

        } else {
            if (suggestion.getSourceUri() == null) {
                return;
            }

            String authority = suggestion.getSourceUri().getAuthority();
            // The local-more row is checked before the authority; an authority not in this list
            // gives -1, which skips both events below.
            if (suggestion instanceof LocalMoreSuggestion) {
                sourceCode = 8;
            } else if (authority.equals("com.android.contacts")) {
                // contacts keep the default source code
            } else if (authority.equals("applications")) {
                sourceCode = 2;
            } else if (authority.equals("media")) {
                sourceCode = 3;
            } else if (authority.equals("com.google.android.music.MusicContent")) {
                sourceCode = 4;
            } else if (authority.equals(SearchAggregator.bookmarkAuthority)) {
                sourceCode = 5;
            } else if (authority.equals("browser")) {
                sourceCode = 6;
            } else if (authority.equals("com.android.mms.SuggestionsProvider")) {
                sourceCode = 7;
            } else {
                sourceCode = -1;
            }
        }
        // Counts the items before the stored rank that are not placeholders. For rank 3 with items
        // [A, NonWap, B, C], A and B count and the position is 2.
        int pagePos = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0; i < suggestion.rank && i < items.size(); i++) {
                if (!(items.get(i) instanceof NonWapSiteInfo)) {
                    pagePos++;
                }
            }
        }

        // The same five values go to the StatisticsHelper event and, as named JSON fields plus
        // text1, to the UBC event.
        if (sourceCode >= 0) {
            ArrayList<String> values = new ArrayList<String>();
            values.add(String.valueOf(haveCode));
            values.add(String.valueOf(sourceCode));
            values.add(String.valueOf(pagePos));
            values.add("" + (System.currentTimeMillis() - SearchManager.lastInputTime));
            values.add(StatisticsHelper.formatQuery(suggestion.getUserQuery()));

            StatisticsHelper.onEvent(mContext.getApplicationContext(), "010220", values);

            JSONObject ubcContents = new JSONObject();
            try {
                ubcContents.put("haveCode", String.valueOf(haveCode));
                ubcContents.put("sourceCode", String.valueOf(sourceCode));
                ubcContents.put("pos", pagePos);
                ubcContents.put("currentTime-inputTime", "" + (System.currentTimeMillis() - SearchManager.lastInputTime));
                ubcContents.put("query", StatisticsHelper.formatQuery(suggestion.getUserQuery()));
                ubcContents.put("text1", suggestion.getText1());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (ubcContents != null) {
                if (DEBUG) {
                    Log.d("SuggestionsAdapter", "ubc2.0 content=" + ubcContents.toString());
                }

                com.baidu.ubc.UbcStatistics.onEvent("56", ubcContents.toString());
            }
        }

        // Reset after every report that gets this far, including when sourceCode is negative, so
        // the next click measures time from this one.
        SearchManager.lastInputTime = System.currentTimeMillis();
    }

    /**
     * Removes the row from items and from its source list. In NORMAL mode a history-sourced item
     * leaves normalItems and is relabelled web; every other case removes it from historyItems. The
     * item is then passed to SearchHistoryUtils.saveHistoryItem. The return value is -2 whether or
     * not pos was in range.
     */
    @Override
    protected int deleteItem(int pos) {
        if (pos < items.size()) {
            Suggestion suggestion = items.get(pos);
            items.remove(suggestion);
            if (suggestionType == SuggestionType.NORMAL && TextUtils.equals(suggestion.getSourceName(), "history")) {
                normalItems.remove(suggestion);
                suggestion.setSourceName("web");
            } else {
                historyItems.remove(suggestion);
            }
            SearchHistoryUtils.saveHistoryItem(mContext, suggestion);

            // When the deleted item had the longest-choose flag, it moves to the first remaining
            // history item if that item's source is web.
            if (suggestion.isClickLongestChoose() && historyItems.size() > 0
                    && historyItems.get(0).getSourceName().equals("web")) {
                historyItems.get(0).setClickLongestChoose(true);
            }
            refreshOnUiThread();
        }
        return -2;
    }

    /**
     * Returns 3 only for a history item that is not a WebShortcutItem and not the pinned
     * SearchBoxDBControl at index 0; out-of-range positions and every other item return 0.
     */
    @Override
    public int getDeleteMode(int pos) {
        int mode = 0;
        if (pos >= 0 && pos < items.size()) {
            Suggestion suggestion = items.get(pos);
            if (pos == 0 && suggestion instanceof SearchBoxDBControl) {
                mode = 0;
            } else if (suggestion.isHistory()) {
                mode = 3;
                if (suggestion instanceof WebShortcutItem) {
                    mode = 0;
                }
            } else {
                mode = 0;
            }
        }
        return mode;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Returns the zero-based index of the suggestion among displayed history items, skipping
     * WebShortcutItem and SearchBoxDBControl rows and matching by user query, or -1 when there is
     * no match. For items [pinned, H1, shortcut, H2] and H2's query the result is 1.
     */
    public int getHistoryPosition(Suggestion suggestion) {
        int pos = -1;
        if (suggestion != null && suggestion.isHistory()) {
            boolean hasSavedPosition = false;
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                Suggestion item = items.get(i);
                if (item.isHistory()) {
                    if (!(item instanceof WebShortcutItem) && !(item instanceof SearchBoxDBControl)) {
                        pos += 1;
                        if (TextUtils.equals(item.getUserQuery(), suggestion.getUserQuery())) {
                            hasSavedPosition = true;
                            break;
                        }
                    }
                }
            }

            if (!hasSavedPosition) {
                pos = -1;
            }

            if (DEBUG) {
                Log.i("SuggestionsAdapter", "getHistorySugPos pos:" + pos);
            }
        }

        return pos;
    }

    /**
     * Same lookup as getHistoryPosition but over items whose isSaved is true, with no class
     * excluded; a non-saved or null argument gives -1.
     */
    public int getSavedPosition(Suggestion suggestion) {
        int pos = -1;
        if (suggestion != null && suggestion.isSaved()) {
            boolean hasSavedPosition = false;
            int itemCount = items.size();
            for (int i = 0; i < itemCount; i++) {
                Suggestion item = items.get(i);
                if (item.isSaved()) {
                    pos += 1;
                    if (TextUtils.equals(item.getUserQuery(), suggestion.getUserQuery())) {
                        hasSavedPosition = true;
                        break;
                    }
                }
            }

            if (!hasSavedPosition) {
                pos = -1;
            }
        }

        return pos;
    }

    /**
     * A null theme falls back to SearchFrameThemeModeManager.resolveSystemMode. An unmatched mode
     * leaves every resource field as it was. In each mode the only, first, last and middle
     * backgrounds equal itemBgRes, so setItemBackground differs between them only for the
     * local-last case.
     */
    public void setUITheme(SearchFrameThemeModeManager.SearchFrameThemeMode theme) {
        if(theme == null) {
            theme = SearchFrameThemeModeManager.resolveSystemMode();
        }

        switch (theme) {
            case CLASSIC_MODE:
                this.itemBgRes = R.drawable.search_sug_item_bg_classic;
                this.clickAreaBgRes = R.drawable.suggestion_list_click_area_bg_classic;
                this.historyIconRes = R.drawable.search_sug_history_classic;
                this.sugIconRes = R.drawable.search_sug_sug_classic;
                this.titleColorRes = R.color.his_sug_text_color;
                this.descColorRes = R.color.his_sug_desc_color;
                this.addIconRes = R.drawable.search_sug_add_classic;
                this.clearHistoryBgRes = R.drawable.search_sug_clear_history_bg_classic;
                this.moreSettingIconRes = R.drawable.more_setting_menu_normal;
                this.diverRes = R.drawable.histroy_sug_diver;
                this.moreArrowRes = R.drawable.search_sug_more_arrow_normal;
                this.onlyItemBgRes = this.itemBgRes;
                this.firstItemBgRes = this.itemBgRes;
                this.lastItemBgRes = this.itemBgRes;
                this.middleItemBgRes = this.itemBgRes;
                this.disableTextColorRes = R.color.search_sug_clear_history_disable_classic;
                this.titleTextColorRes = R.color.search_sug_title_text_color;
                this.copyIconRes = R.drawable.sug_copy_icon_normal;
                // The local-more colors copy titleColorRes, so they must be assigned after
                // titleColorRes in each case to pick up the new theme's value.
                this.localMoreTitleColorRes = titleColorRes;
                this.localMoreCountColorRes = titleColorRes;
                this.localMoreBgRes = R.drawable.searchbox_sug_local_more_bg_selector_classic;
                this.messageIconRes = R.drawable.search_sug_message_normal;
                this.callIconRes = R.drawable.search_sug_call_normal;
                this.halfMiddleBgRes = R.drawable.search_sug_item_bg_classic;
                this.localLastBgRes = R.drawable.search_sug_item_local_last_bg_classic;
                break;
            case NIGHT_MODE:
                this.itemBgRes = R.drawable.search_sug_item_bg_night;
                this.clickAreaBgRes = R.drawable.suggestion_list_click_area_bg_night;
                this.historyIconRes = R.drawable.search_sug_history_night;
                this.sugIconRes = R.drawable.search_sug_sug_night;
                this.titleColorRes = R.color.his_sug_text_color_night;
                this.descColorRes = R.color.his_sug_desc_color_night;
                this.addIconRes = R.drawable.search_sug_add_night;
                this.clearHistoryBgRes = R.drawable.search_sug_clear_history_bg_night;
                this.moreSettingIconRes = R.drawable.more_setting_menu_normal;
                this.diverRes = R.drawable.histroy_sug_diver_night;
                this.moreArrowRes = R.drawable.search_sug_more_arrow_night;
                this.onlyItemBgRes = this.itemBgRes;
                this.firstItemBgRes = this.itemBgRes;
                this.lastItemBgRes = this.itemBgRes;
                this.middleItemBgRes = this.itemBgRes;
                this.disableTextColorRes = R.color.search_sug_clear_history_disable_night;
                this.titleTextColorRes = R.color.search_sug_title_text_color_nightmode;
                this.copyIconRes = R.drawable.sug_copy_icon_night;
                this.localMoreTitleColorRes = this.titleColorRes;
                this.localMoreCountColorRes = this.titleColorRes;
                this.localMoreBgRes = R.drawable.searchbox_sug_local_more_bg_selector_night;
                this.messageIconRes = R.drawable.search_sug_message_normal_night;
                this.callIconRes = R.drawable.search_sug_call_normal_night;
                this.halfMiddleBgRes = R.drawable.suggestion_item_middle_bg_night_selector;
                this.localLastBgRes = R.drawable.search_sug_item_local_last_bg_night;
                break;
            case SKIN_MODE:
                this.itemBgRes = R.drawable.search_sug_item_bg_skin;
                this.clickAreaBgRes = R.drawable.suggestion_list_click_area_bg_skin;
                this.historyIconRes = R.drawable.search_sug_history_skin;
                this.sugIconRes = R.drawable.search_sug_sug_skin;
                this.titleColorRes = R.color.search_sug_title_text_color_skinmode;
                this.descColorRes = R.color.search_sug_more_count_text_color_skin;
                this.addIconRes = R.drawable.search_sug_add_skin;
                this.clearHistoryBgRes = R.drawable.search_sug_clear_history_bg_skin;
                this.moreSettingIconRes = R.drawable.more_setting_menu_skin;
                this.diverRes = R.drawable.histroy_sug_diver_skin;
                this.moreArrowRes = R.drawable.search_sug_more_arrow_skin;
                this.onlyItemBgRes = this.itemBgRes;
                this.firstItemBgRes = this.itemBgRes;
                this.lastItemBgRes = this.itemBgRes;
                this.middleItemBgRes = this.itemBgRes;
                this.disableTextColorRes = R.color.search_sug_clear_history_disable_skin;
                this.titleTextColorRes = R.color.search_sug_title_text_color_skinmode;
                this.copyIconRes = R.drawable.sug_copy_icon_skin;
                this.localMoreCountColorRes = this.titleColorRes;
                this.localMoreTitleColorRes = this.titleColorRes;
                this.localMoreBgRes = R.drawable.searchbox_sug_local_more_bg_selector_skin;
                this.messageIconRes = R.drawable.search_sug_message_skin;
                this.callIconRes = R.drawable.search_sug_call_skin;
                this.halfMiddleBgRes = R.drawable.search_sug_item_bg_skin;
                this.localLastBgRes = R.drawable.search_sug_item_local_last_bg_skin;
                break;
            default:
                break;
        }
    }

    /**
     * Handles taps on normal, history and local-more rows. The query stored on the view when it
     * was bound must be empty or equal SearchManager.mQuery, so rows left from an older query are
     * ignored. Each accepted tap with a suggestion is recorded before it is handled.
     */
    private class ItemClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            String query = (String) view.getTag(0x31020010);
            if (TextUtils.isEmpty(query) || query.equals(SearchManager.mQuery)) {
                Suggestion s = (Suggestion) view.getTag();
                if (s != null) {
                    recordClick(s);
                }

                // In expand mode 0 the handler gets message 1001 and the list is unchanged;
                // otherwise the local-more row is replaced in place by up to getExpandLimit
                // expanded suggestions.
                if (s instanceof LocalMoreSuggestion) {
                    int localMoreState = LocalSearchManager.getExpandMode();
                    if(localMoreState == 0) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1001);
                        }
                    } else {
                        ArrayList<Suggestion> localSugs = ((LocalMoreSuggestion) s)
                                .expand(LocalSearchManager.getExpandLimit());

                        // Items are inserted back to front at the same index to keep their order.
                        // Expanding [a, b, c] at rank 4 inserts c, then b, then a at 4, leaving a,
                        // b, c at 4, 5, 6.
                        items.remove(s.rank);
                        for (int i = localSugs.size() - 1 ; i >= 0 ; i--) {
                            items.add(s.rank, localSugs.get(i));
                        }

                        notifyDataSetChanged();
                    }

                    if (s != null && suggestionClickListener != null) {
                        suggestionClickListener.onItemCalled(s);
                    }
                } else {
                    if (s != null && suggestionClickListener != null) {
                        suggestionClickListener.onItemDeleted(s);
                    }
                }
            }
        }
    }

    /**
     * Handles the add, download or visit button on a row. Subtypes 1002 and 1003 only log in debug
     * builds; every other subtype is passed to onItemOpened, and nothing happens without a tagged
     * suggestion and a listener.
     */
    private class ActionClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            Suggestion s = (Suggestion) view.getTag();
            if (s != null && suggestionClickListener != null) {
                switch (s.getSubType()) {
                    case 1002:
                        if (DEBUG) {
                            Log.d("SuggestionsAdapter", "direct visit, nothing to do");
                        }
                        break;
                    case 1003:
                        if (DEBUG) {
                            Log.d("SuggestionsAdapter", "direct visit, nothing to do");
                        }
                        break;
                    default:
                        suggestionClickListener.onItemOpened(s);
                        break;
                }
            }
        }
    }
}
