/*
 * Drop-down list of suggestions floated under an AccountEditText, which forwards each text change
 * to onFilterTextChanged. A refresh repositions the view through its RelativeLayout margins and
 * picks stored options whose titles start with the typed text, ignoring case. When none match and
 * the text holds an '@' after the first character, it instead uses address guesses built from a
 * fixed domain list. It then rebuilds one row per option and toggles visibility. Showing and
 * hiding also flip the edit text's right icon selected state, so setFilterSource must be called
 * before any refresh, show or hide.
 */
package com.baidu.android.app.account.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.BoxScrollView;
import com.baidu.searchbox.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AccountAutoSuggestView extends BoxScrollView {

    private static final String[] EMAIL_SUFFIXES = new String[] {
            "qq.com", "163.com", "126.com", "sohu.com", "sina.com", "gmail.com",
            "21cn.com", "hotmail.com", "vip.qq.com", "yeah.net"
    };

    private AccountEditText filterSource; // String to filter the options. now is
                                          // EditText.
    private View filterSourceContainer;

    /**
     * Stored options in insertion order; duplicates are kept.
     */
    private List<TitledOption> suggestItems = new ArrayList<TitledOption>();

    private LinearLayout suggestContainer;

    private OnDoSuggestListener onDoSuggestListener;
    private OnSuggestItemSelectedListener onSuggestItemSelectedListener;

    /** Height cap in pixels set by setMaxHeight; 0 means none. */
    private int maxHeight;

    public AccountAutoSuggestView(Context context) {
        super(context);
        init();
    }

    public AccountAutoSuggestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        suggestContainer = new LinearLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        suggestContainer.setLayoutParams(params);
        suggestContainer.setOrientation(LinearLayout.VERTICAL);
        // Every row is added to this single vertical container, not to the view itself.
        addView(suggestContainer);
    }

    /**
     * Caps the view's height so that a long suggestion list scrolls inside it; 0 or less
     * leaves the height uncapped.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, not combined: with maxHeight 300 the view measures
        // at most 300 px whatever the parent offered.
        if (maxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSuggestItemSelectedListener(OnSuggestItemSelectedListener listener) {
        onSuggestItemSelectedListener = listener;
    }

    public void setOnDoSuggestListener(OnDoSuggestListener listener) {
        onDoSuggestListener = listener;
    }

    public boolean containsTitle(String title) {
        if (suggestItems != null) {
            Iterator<TitledOption> i = suggestItems.iterator();
            while (i.hasNext()) {
                // Exact, case-sensitive match; a null title matches only a null title.
                if (TextUtils.equals(title, i.next().getTitle())) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void addSuggestItem(final String item, final boolean isenabled) {
        // Adding does not redraw the list; the new option appears on the next refresh.
        TitledOption itemopt = new TitledOption(item, isenabled);
        suggestItems.add(itemopt);
    }

    public void refreshSuggestions(String filterstr, boolean ignorefilter) {
        // Position is recomputed on every refresh, since the input may have moved or scrolled
        // since the last one.
        positionBelowFilterSource();

        suggestContainer.removeAllViews();
        List<TitledOption> showoptions = new ArrayList<TitledOption>();
        if (TextUtils.isEmpty(filterstr)) {
            showoptions = suggestItems;
        } else {
            showoptions = filterByPrefix(filterstr, suggestItems);
            if (showoptions.size() <= 0 && shouldSuggestDomains(filterstr)) {
                showoptions = filterByPrefix(filterstr, buildDomainSuggestions(filterstr));
            }
        }
        if (showoptions.size() > 0) {
            // Reads as (not an exact stored title and filter non-empty) or ignorefilter: typing a
            // stored title exactly hides the list, and an empty filter shows everything only when
            // ignorefilter is true.
            if (!containsTitle(filterstr) && !TextUtils.isEmpty(filterstr) || ignorefilter) {
                showSuggestions();
                for (int i = 0; i < showoptions.size(); i++) {
                    View item = createSuggestView(showoptions.get(i), i);
                    suggestContainer.addView(item);
                    item.setOnClickListener(new SuggestItemClickListener(showoptions.get(i)));
                }
            } else {
                hideSuggestions();
            }
        } else {
            hideSuggestions();
        }

        if (onDoSuggestListener != null) {
            // Called after every refresh, shown or hidden, with the edit text's current content
            // rather than filterstr.
            onDoSuggestListener.onDoSuggest(filterSource.getText());
        }
    }

    private boolean shouldSuggestDomains(String filterstr) {
        // Example: "a@b" qualifies, while "@b" and "ab" do not.
        return filterstr.contains("@") && !filterstr.startsWith("@");
    }

    private List<TitledOption> buildDomainSuggestions(String filterstr) {
        List<TitledOption> options = new ArrayList<TitledOption>();
        // Only the part before the first '@' is kept; the typed domain is matched later by the
        // prefix filter.
        int pos = filterstr.indexOf("@");
        if (pos > 0) {
            String localpart = filterstr.substring(0, pos);
            if (!TextUtils.isEmpty(localpart)) {
                for (String suffix : EMAIL_SUFFIXES) {
                    // Guesses are created disabled, so their rows show no delete icon.
                    options.add(new TitledOption(localpart + "@" + suffix, false));
                }
            }
        }
        return options;
    }

    // 设置自身悬浮的位置
    private void positionBelowFilterSource() {
        // 计算filterSource绝对的位置，由于其在ScrollView中，计算的时候需要去除滚动调距离
        int absY = filterSource.getTop();
        // 每级父容器的Top叠加起来
        ViewParent parent = filterSource.getParent();
        // Tops are added from filterSource upward, ending before this view's parent; the check
        // follows each addition, so if filterSource sits directly in that parent, its top and all
        // higher tops are added.
        while (parent != null) {
            absY += ((View) parent).getTop();
            parent = parent.getParent();
            // 如果到了自身的父容器就跳出
            if (parent == this.getParent()) {
                break;
            }
        }
        // 减去父容器的滚动距离
        if (null != filterSourceContainer) {
            absY -= filterSourceContainer.getScrollY();
        }
        // Example: input top 20 inside a container at top 100 scrolled by 30, height 48, gives a
        // top margin of 138, just below the input.
        absY = absY + filterSource.getHeight();

        // The cast requires this view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.getLayoutParams();
        // 设置Margins
        params.leftMargin = filterSource.getLeft();
        // The right margin mirrors the input's left offset for an equal inset on both sides.
        params.rightMargin = params.leftMargin;
        params.topMargin = absY;
        this.setLayoutParams(params);
    }

    public void setFilterSource(final AccountEditText filtersource) {
        this.filterSource = filtersource;
    }

    public void setFilterSourceContainer(final View filterSourceContainer) {
        this.filterSourceContainer = filterSourceContainer;
    }

    public void hideSuggestions() {
        this.setVisibility(View.GONE);
        filterSource.setRightIconSelected(false);
    }

    public void showSuggestions() {
        this.setVisibility(View.VISIBLE);
        filterSource.setRightIconSelected(true);
    }

    public boolean isSuggestionsShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void onFilterTextChanged(String filterStr) {
        refreshSuggestions(filterStr, false);
    }

    public void refreshAllSuggestions(boolean ignoreFilter) {
        refreshSuggestions(null, ignoreFilter);
    }

    /**
     * 过滤出方便展示的数据
     */
    private List<TitledOption> filterByPrefix(String prefix, List<TitledOption> data) {
        List<TitledOption> showData = new ArrayList<TitledOption>();
        for (TitledOption item : data) {
            // Lowercased in the default locale; matches keep the order of data.
            if (item.getTitle().toLowerCase().startsWith(prefix.toLowerCase())) {
                showData.add(item);
            }
        }
        return showData;
    }

    /**
     * 创建显示的对象
     */
    private View createSuggestView(final TitledOption item, final int index) {
        // Inflated without attaching, since the caller adds the row to suggestContainer.
        View child = LayoutInflater.from(getContext()).inflate(R.layout.sbaccount_account_widget_autosuggest_item, this, false);
        RelativeLayout itemroot = (RelativeLayout) child.findViewById(R.id.suggest_item);
        TextView title = (TextView) child.findViewById(R.id.suggest_title);
        ImageView delete = (ImageView) child.findViewById(R.id.suggest_delete);
        View split = child.findViewById(R.id.suggest_split);

        title.setText(item.getTitle());
        // 显示删除控制项
        if (item.isEnabled()) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // 显示分割线
        if (index == 0) {
            split.setVisibility(View.INVISIBLE);
        } else {
            split.setVisibility(View.VISIBLE);
        }
        return child;
    }

    class SuggestItemClickListener implements OnClickListener {
        private TitledOption item;

        public SuggestItemClickListener(TitledOption item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            String title = item.getTitle();
            filterSource.setText(title);
            filterSource.getEditText().setSelection(title.length());
            // Hiding comes last, so the list ends hidden even if a text watcher refreshed it
            // during setText.
            hideSuggestions();
        }

    }

    public interface OnDoSuggestListener {
        void onDoSuggest(String keystr);
    };

    public interface OnSuggestItemSelectedListener {
    };
}
