/*
 * Builds a bottom tool bar whose layout, icons and theme depend on an integer style. The
 * constructor inflates one of several layouts, looks up each optional item view, registers clicks
 * and binds each present view id to a CommonToolItem id in itemMap. Clicks go through onClick to
 * the registered listener and then to reportItemClick, which logs a statistics event chosen by the
 * item id. setItemVisible, which the comment-input animations also use, ends with
 * adjustLayoutForOrientation, which re-weights the items for styles 5, 6, 8 and 9. Themes are
 * applied by applyTheme at construction and by setNightEnable or setNightMode later.
 */
package com.baidu.browser.bottombar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.BrowserFrame;
import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.MenuStatsProvider;
import com.baidu.browser.statistic.StatisticsLogger;
import com.baidu.searchbox.common.res.R;

import java.util.HashMap;
import java.util.List;

public class CommonToolBar extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "CommonToolBar";

    /**
     * Read only for the draft header lookup in setCommentInputText; it stays null if the
     * constructor returned early for a negative style.
     */
    private Context mContext;

    /**
     * Style code fixed at construction. It picks the inflated layout and the photo icon and theme
     * variants (6 and 9), and it decides whether adjustLayoutForOrientation does anything (5, 6,
     * 8, 9).
     */
    private int mStyle;

    /**
     * Receives each click on a registered item; while it is null, onClick does nothing, and that
     * includes skipping statistics.
     */
    private CommonToolItemClickListener itemClickListener;
    
    /**
     * Taken from ComponentRegistry's getShareManager result; when present, applyTheme hands the
     * night or normal choice to its queryNightMode.
     */
    private BrowserFrame themeManager;
    
    /**
     * Written by setNightEnable, which then re-runs applyTheme.
     */
    boolean nightEnable = false;
    
    /**
     * Event sink for reportItemClick; it is null when ComponentRegistry.registered was null at
     * construction, and then no events are logged.
     */
    private StatisticsLogger statisticsLogger;
    
    /**
     * Sent as the "from" value of each click event; it may be null if setStatisticSource was never
     * called.
     */
    private String statisticSource;
    
    /**
     * Optional source of extra event parameters for the clicked item, merged after "from".
     */
    private MenuStatsProvider extHandler;
    
    private List<CommonToolItem> items;

    /**
     * The item views below stay null when the inflated layout lacks their id, so the code checks
     * them before use.
     */
    private ImageView backButton;
    private ImageView homeButton;
    private RelativeLayout voiceContainer;
    private ImageView ttsButton;
    private ImageView refreshButton;
    private ImageView cancelButton;
    private RedTipImageView menuButton;
    private RedTipImageView commentsButton;
    private ImageView starButton;
    private ImageView shareButton;
    private TextView commentInput;
    private View emptyView;
    private LinearLayout inputWrapper;

    /**
     * Maps a view's resource id to the CommonToolItem for that slot; onClick and setItemEnabled
     * read it.
     */
    private HashMap<Integer, CommonToolItem> itemMap;

    /**
     * A negative style only logs and returns. Nothing is inflated, every view field and itemMap
     * stay null, and no theme is applied.
     */
    public CommonToolBar(Context context, int style) {
        super(context);
        if (style < 0) {
            Log.e(TAG, "tool bar style < 0");
            return;
        }

        // The bar height comes from a dimension resource truncated to int, and the width matches
        // the parent.
        int height = (int) getResources().getDimension(
                R.dimen.common_tool_bar_height);
        setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);

        mContext = context;
        mStyle = style;
        
        items = ToolBarItemFactory.getItems(mStyle);
        
        // Without a registered component both collaborators stay null. applyTheme then falls back
        // to the normal theme (the photo styles aside), and clicks are not logged.
        if (ComponentRegistry.registered != null) {
            themeManager = ComponentRegistry.registered.getShareManager();
            statisticsLogger = ComponentRegistry.registered.getBottomBarManager();
        }

        // Styles 5 and 8 share one layout, and style 3 and any unlisted style share another; the
        // inflated layout decides which of the views below exist.
        switch (mStyle) {
        case 1:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_feed_layout, this);
            break;
        case 2:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_browser_layout, this);
            break;
        case 3:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_ns_layout, this);
            break;
        case 4:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_news_layout, this);
            break;
        case 5:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_landing_and_input_comments_layout, this);
            break;
        case 6:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_photos_layout, this);
            break;
        case 7:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_comment_detail_layout, this);
            break;
        case 8:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_landing_and_input_comments_layout, this);
            break;
        case 9:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_ad_immersive_landing_page_layout, this);
            break;
        default:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.common_tool_bar_ns_layout, this);
            
        }

        // These lookups must come after inflation; any id missing from the chosen layout yields
        // null.
        backButton = (ImageView) findViewById(R.id.common_tool_item_back);
        homeButton = (ImageView) findViewById(R.id.common_tool_item_home);
        voiceContainer = (RelativeLayout) findViewById(R.id.common_tool_item_voice);
        ttsButton = (ImageView) findViewById(R.id.common_tool_item_tts);
        refreshButton = (ImageView) findViewById(R.id.common_tool_item_refresh);
        cancelButton = (ImageView) findViewById(R.id.common_tool_item_cancel);
        menuButton = (RedTipImageView) findViewById(R.id.common_tool_item_menu);
        commentsButton = (RedTipImageView) findViewById(R.id.common_tool_item_comments);
        starButton = (ImageView) findViewById(R.id.common_tool_item_star);
        shareButton = (ImageView) findViewById(R.id.common_tool_item_share);
        commentInput = (TextView) findViewById(R.id.common_tool_item_input);
        emptyView = (View) findViewById(R.id.common_tool_item_empty);
        inputWrapper = (LinearLayout) findViewById(R.id.common_tool_item_wrapper);

        // Each present view is registered under its own view id with a fixed item id. Voice maps
        // to 4 and tts to 3, matching the cases in setItemVisible and reportItemClick.
        itemMap = new HashMap<Integer, CommonToolItem>();
        if (backButton != null) {
            itemMap.put(backButton.getId(), new CommonToolItem(1));
            backButton.setOnClickListener(this);
        }
        if (homeButton != null) {
            itemMap.put(homeButton.getId(), new CommonToolItem(2));
            homeButton.setOnClickListener(this);
        }
        if (voiceContainer != null) {
            itemMap.put(voiceContainer.getId(), new CommonToolItem(4));
            voiceContainer.setOnClickListener(this);
        }
        if (ttsButton != null) {
            itemMap.put(ttsButton.getId(), new CommonToolItem(3));
            ttsButton.setOnClickListener(this);
        }
        if (refreshButton != null) {
            itemMap.put(refreshButton.getId(), new CommonToolItem(5));
            refreshButton.setOnClickListener(this);
        }
        if (cancelButton != null) {
            itemMap.put(cancelButton.getId(), new CommonToolItem(11));
            cancelButton.setOnClickListener(this);
        }
        if (menuButton != null) {
            itemMap.put(menuButton.getId(), new CommonToolItem(6));
            // Styles 6 and 9 use the photos icon variants, the same styles that applyTheme sends
            // to applyPhotosTheme.
            if (mStyle == 6 || mStyle == 9) {
                menuButton.setIcon(R.drawable.common_tool_bar_item_menu_normal_photos);
            } else {
                menuButton.setIcon(R.drawable.common_tool_bar_item_menu_normal);
            }
            menuButton.setOnClickListener(this);
        }
        if (commentsButton != null) {
            itemMap.put(commentsButton.getId(), new CommonToolItem(7));
            if (mStyle == 6 || mStyle == 9) {
                commentsButton.setIcon(R.drawable.common_tool_bar_item_comments_normal_photos);
            } else {
                commentsButton.setIcon(R.drawable.common_tool_bar_item_comments_normal);
            }
            commentsButton.setOnClickListener(this);
        }
        if (starButton != null) {
            itemMap.put(starButton.getId(), new CommonToolItem(8));
            starButton.setOnClickListener(this);
        }
        if (shareButton != null) {
            itemMap.put(shareButton.getId(), new CommonToolItem(9));
            shareButton.setOnClickListener(this);
        }
        if (commentInput != null) {
            itemMap.put(commentInput.getId(), new CommonToolItem(10));
            commentInput.setOnClickListener(this);
        }

        // Layout weights are set before the theme is applied. The relayout runs again on each
        // setItemVisible call, and the theme runs again on setNightEnable.
        adjustLayoutForOrientation();

        applyTheme();
    }

    /**
     * Recomputes item widths from the current orientation and from the visibility of the comment
     * input, comments and share items. It reads visibility at call time, so callers run it after
     * changing visibility. Styles other than 5, 6, 8 and 9 return without touching anything.
     */
    public void adjustLayoutForOrientation() {
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            if (mStyle != 5
                    && mStyle != 6
                    && mStyle != 9
                    && mStyle != 8) {
                return ;
            }
            // comment input and share visible
            if (commentInput != null && commentInput.getVisibility() == View.VISIBLE
                    && shareButton != null && shareButton.getVisibility() == View.VISIBLE) {
                // Landscape with input and share: the wrapper gets weight 2 with a weight sum of
                // 2, and the input's own weight of 2 lets it take the wrapper's whole sum, while
                // the items get a fixed width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 2;
                inputWrapper.setLayoutParams(params);
                inputWrapper.setWeightSum(2);
                // The input's existing params object is changed in place and set back so the view
                // re-lays out; its width field stays as the layout defined it.
                LinearLayout.LayoutParams paramsComment = (LinearLayout.LayoutParams) commentInput.getLayoutParams();
                paramsComment.weight = 2;
                commentInput.setLayoutParams(paramsComment);
            }
            // In landscape all items share one fixed-width LayoutParams instance, sized from a
            // dimension resource.
            setItemLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_toolbar_item_landing_width), LinearLayout.LayoutParams.MATCH_PARENT));

            // The spacer view is shown in landscape and hidden in portrait.
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mStyle != 5
                    && mStyle != 6
                    && mStyle != 9
                    && mStyle != 8) {
                return ;
            }
            // have commentsButton and shareButton
            if (commentsButton != null && commentsButton.getVisibility() == View.VISIBLE
                    && shareButton != null && shareButton.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 2;
                inputWrapper.setLayoutParams(params);
                inputWrapper.setWeightSum(2);
                // Comments and share: the wrapper gets weight 2 of sum 2, and each item gets
                // weight 1 with zero base width, so the items divide the free space with the
                // wrapper in proportion to those weights.
                LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                paramsItem.weight = 1;
                setItemLayoutParams(paramsItem);
            }
            // have commentInput and share
            else if (commentInput != null && commentInput.getVisibility() == View.VISIBLE
                    && shareButton != null && shareButton.getVisibility() == View.VISIBLE){
                // Input and share: the wrapper gets weight 4 with sum 4, and the input takes 3 of
                // those units. For example, a 400 px wrapper gives the zero-width input 300 px,
                // leaving 100 px for a weight-1 sibling inside it.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 4;
                inputWrapper.setLayoutParams(params);
                inputWrapper.setWeightSum(4);
                LinearLayout.LayoutParams paramsComment = (LinearLayout.LayoutParams) commentInput.getLayoutParams();
                paramsComment.weight = 3;
                commentInput.setLayoutParams(paramsComment);
                LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                paramsItem.weight = 1;
                setItemLayoutParams(paramsItem);
            }
            else if ((commentsButton != null && commentsButton.getVisibility() == View.VISIBLE) || (shareButton != null && shareButton.getVisibility() == View.VISIBLE)) {
                setItemLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.common_toolbar_item_landing_width), LinearLayout.LayoutParams.MATCH_PARENT));
            }
            // have commentInput and not have commentsButton and share
            else if (commentInput != null && commentInput.getVisibility() == View.VISIBLE) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                params.weight = 3;
                inputWrapper.setLayoutParams(params);
                inputWrapper.setWeightSum(3);
                LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                paramsItem.weight = 1;
                setItemLayoutParams(paramsItem);
            }
            if (emptyView != null) {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Applies one LayoutParams object to back, home, comments, share and menu, while tts, refresh,
     * cancel, star, voice and the input keep their own. Because the instance is shared, a later
     * change to it affects every item holding it.
     */
    private void setItemLayoutParams(LinearLayout.LayoutParams params) {
        if (backButton != null) {
            backButton.setLayoutParams(params);
        }
        if (homeButton != null) {
            homeButton.setLayoutParams(params);
        }
        if (commentsButton != null) {
            commentsButton.setLayoutParams(params);
        }
        if (shareButton != null) {
            shareButton.setLayoutParams(params);
        }
        if (menuButton != null) {
            menuButton.setLayoutParams(params);
        }
    }

    /**
     * Stores the flag and immediately re-runs applyTheme.
     */
    public void setNightEnable(boolean enable) {
        nightEnable = enable;
        applyTheme();
    }
    
    public void setStatisticSource(String source) {
        statisticSource = source;
    }

    /**
     * The voice view fills the container, and each call adds one more child. Nothing happens when
     * the layout has no voice container.
     */
    public void addVoiceView(View voiceView) {
        if (voiceContainer != null) {
            voiceContainer.addView(voiceView, new LinearLayout.LayoutParams(
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                    android.view.ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setItemClickListener(CommonToolItemClickListener clickListener) {
        itemClickListener = clickListener;
        Log.d(TAG, "setItemClickListener");
    }

    public void setExtHandler(MenuStatsProvider extHandler) {
        this.extHandler = extHandler;
        Log.d(TAG, "setExtHandler");
    }

    /**
     * Maps text to a badge kind: null clears the badge, and blank or whitespace-only text such as
     * "   " gives a dot. Any other text gives a string badge with the untrimmed text, so " 3 "
     * becomes STRING_TIP carrying " 3 ".
     */
    public CommonToolBar setCommentsTipText(String text) {
        NewType tip = NewType.NO_TIP;
        if (text != null) {
            if (text.trim().length() == 0)
                tip = NewType.DOT_TIP;
            else {
                tip = NewType.STRING_TIP;
                // setTip writes into the shared NewType.STRING_TIP object, so every holder of that
                // object sees this text.
                tip.setTip(text);
            }
        }
        setCommentsTip(tip);
        return this;
    }

    public CommonToolBar setCommentsTip(NewType tip) {
        if (commentsButton != null)
            commentsButton.setNewTip(tip);
        return this;
    }

    /**
     * Custom placeholder used by resetCommentInput; setting it does not change the shown text
     * until the next reset.
     */
    private String commentInputHint;

    /** True while the comments item shows a badge. */
    public boolean hasCommentsTip() {
        return commentsButton != null && commentsButton.getNewTip() != NewType.NO_TIP;
    }

    /**
     * Enables or disables the item with that item id (see itemMap); an id that the layout lacks
     * changes nothing.
     */
    public void setItemEnabled(int itemId, boolean enabled) {
        if (itemMap == null) {
            return;
        }
        // The map is keyed by view id, so the item id is found by scanning all entries, and the
        // matching view is then looked up again by its key.
        for (java.util.Map.Entry<Integer, CommonToolItem> entry : itemMap.entrySet()) {
            if (entry.getValue().getItemId() == itemId) {
                View view = findViewById(entry.getKey());
                if (view != null) {
                    view.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Null or empty text resets the input to its placeholder. Otherwise the text is written only
     * when the draft header string is non-empty and at least one of three holds: the input is
     * empty, the shown text lacks the header, or the new text carries it. For example, shown
     * "<header>abc" and new "xyz" keep the draft, while new "<header>xyz" replaces it.
     */
    public CommonToolBar setCommentInputText(SpannableString commentInputText) {
        if (commentInput != null) {
            if (commentInputText != null && commentInputText.length() != 0) {
                if (mContext != null && mContext.getResources() != null) {
                    String drafContent = mContext.getResources().getString(R.string.common_menu_comment_drafthead);
                    // keep a shown draft unless the new text is a draft too
                    if (!TextUtils.isEmpty(drafContent)
                            && (TextUtils.isEmpty(commentInput.getText().toString())
                            || !commentInput.getText().toString().contains(drafContent)
                            || commentInputText.toString().contains(drafContent))) {
                        commentInput.setText(commentInputText);
                    }
                }
            } else {
                resetCommentInput();
            }
        }
        return this;
    }

    public CommonToolBar setCommentInputHint(String hint) {
        commentInputHint = hint;
        return this;
    }

    /**
     * Shows the custom hint when one is set, or else the default string resource, and restores the
     * left padding while keeping the other three sides. getDimensionPixelSize rounds here, whereas
     * the theme methods truncate with (int) getDimension, so 10.5 px gives 11 here and 10 there.
     */
    public void resetCommentInput() {
        if (commentInput != null) {
            if (TextUtils.isEmpty(commentInputHint)) {
                commentInput.setText(getResources().getText(R.string.common_tool_bar_item_comment_input_text));
            } else {
                commentInput.setText(commentInputHint);
            }
            int paddingStart = getResources().getDimensionPixelSize(R.dimen.common_toolbar_commentinput_padding);
            commentInput.setPadding(paddingStart, commentInput.getPaddingTop(), commentInput.getPaddingRight(), commentInput.getPaddingBottom());
        }
    }

    /**
     * Refresh and cancel toggle as a pair, so one of them is shown when both exist. This does not
     * re-run adjustLayoutForOrientation.
     */
    public CommonToolBar setRefreshVisible(boolean visible) {
        if (refreshButton != null) {
            refreshButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (cancelButton != null) {
            cancelButton.setVisibility(!visible ? View.VISIBLE : View.GONE);
        }
        return this;
    }
    
    public CommonToolBar setMenuTip(NewType tip) {
        if (menuButton != null) {
            menuButton.setNewTip(tip);
        }
        return this;
    }

    /**
     * Item ids match those registered in the constructor. Cancel (11) and any unlisted id change
     * nothing but still trigger the relayout below.
     */
    public void setItemVisible(int itemId, boolean visible) {
        switch (itemId) {
            case 1:
                if (backButton != null) {
                    backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 2:
                if (homeButton != null) {
                    homeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 4:
                if (voiceContainer != null) {
                    voiceContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 3:
                if (ttsButton != null) {
                    ttsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 5:
                if (refreshButton != null) {
                    refreshButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 8:
                if (starButton != null) {
                    starButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 9:
                if (shareButton != null) {
                    shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 7:
                if (commentsButton != null) {
                    commentsButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 6:
                if (menuButton != null) {
                    menuButton.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
            case 10:
                if (commentInput != null) {
                    commentInput.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
                break;
        }
        // re-layout the items and the empty view after a visibility change
        adjustLayoutForOrientation();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            CommonToolItem bdm = itemMap.get(new Integer(v.getId()));
            itemClickListener.onItemClick(v, bdm);
            reportItemClick(bdm);
            Log.d(TAG, "Item Click: id=" + v.getId() + ", item=" + bdm);
        }
    }

    /**
     * Returns null when the inflated layout has no menu item.
     */
    public View getMenuView() {
        return menuButton;
    }

    /**
     * Applies the chosen theme directly, skipping applyTheme's style and themeManager checks, so
     * on styles 6 and 9 it replaces the photos theme.
     */
    public void setNightMode(boolean nightMode) {
        if (nightMode) {
            applyNightTheme();
        } else {
            applyNormalTheme();
        }
    }

    /**
     * Styles 6 and 9 get the photos theme and return. With a themeManager, the night or normal
     * decision is left to its queryNightMode call, which is given a SilentUpgradeManager wrapping
     * this bar, and nothing is applied here. The normal theme is applied directly only when there
     * is no themeManager.
     */
    public void applyTheme() {
        if (mStyle == 6
                || mStyle == 9) {
            applyPhotosTheme();
            return;
        }
        if (themeManager != null) {
            themeManager.queryNightMode(new SilentUpgradeManager(this));
            return;
        }
        applyNormalTheme();
    }

    /**
     * Sets the night background on the bar and on each present item, leaving the voice container
     * as it is. The input also gets the night text color, and its padding is reset to the start
     * padding with zero top, right and bottom.
     */
    final void applyNightTheme() {
        // root
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_bg_night));

        // back
        if (backButton != null) {
            backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // home
        if (homeButton != null) {
            homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // tts
        if (ttsButton != null) {
            ttsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // comments
        if (commentsButton != null) {
            commentsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // star
        if (starButton != null) {
            starButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // share
        if (shareButton != null) {
            shareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // refresh
        if (refreshButton != null) {
            refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // cancel
        if (cancelButton != null) {
            cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }

        // menu
        if (menuButton != null) {
            menuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_night_selector));
        }
        
        // input
        if (commentInput != null) {
            commentInput.setTextColor(getResources().getColor(R.color.common_tool_bar_comment_input_text_color_night));
            commentInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_comment_input_bg_night));
            int paddingStart = (int) getResources().getDimension(R.dimen.common_toolbar_commentinput_padding);
            commentInput.setPadding(paddingStart, 0, 0, 0);
        }
    }

    /**
     * Mirrors applyNightTheme with the normal drawables and input text color over the same views,
     * so switching back restores each value the night theme set.
     */
    final void applyNormalTheme() {
        // root
        this.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_bg_normal));

        // back
        if (backButton != null) {
            backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // home
        if (homeButton != null) {
            homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }
        
        // tts
        if (ttsButton != null) {
            ttsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // comments
        if (commentsButton != null) {
            commentsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // star
        if (starButton != null) {
            starButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // share
        if (shareButton != null) {
            shareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // refresh
        if (refreshButton != null) {
            refreshButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // cancel
        if (cancelButton != null) {
            cancelButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }

        // menu
        if (menuButton != null) {
            menuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_selector));
        }
        
        // input
        if (commentInput != null) {
            commentInput.setTextColor(getResources().getColor(R.color.common_tool_bar_comment_input_text_color));
            commentInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_comment_input_bg_normal));
            int paddingStart = (int) getResources().getDimension(R.dimen.common_toolbar_commentinput_padding);
            commentInput.setPadding(paddingStart, 0, 0, 0);
        }
    }

    /**
     * Used for styles 6 and 9. The bar gets a plain background color instead of a drawable, and
     * back, home, comments, star, share and menu get the photos selector. The input gets the
     * normal text color on the night input background, while tts, refresh and cancel keep their
     * current backgrounds.
     */
    private void applyPhotosTheme() {
        // root
        this.setBackgroundColor(getResources().getColor(R.color.common_tool_bar_bg_photos));

        // back
        if (backButton != null) {
            backButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_photos_selector));
        }

        // home
        if (homeButton != null) {
            homeButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_photos_selector));
        }

        // comments
        if (commentsButton != null) {
            commentsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_photos_selector));
        }

        // star
        if (starButton != null) {
            starButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_photos_selector));
        }

        // share
        if (shareButton != null) {
            shareButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_photos_selector));
        }

        // input
        if (commentInput != null) {
            commentInput.setTextColor(getResources().getColor(R.color.common_tool_bar_comment_input_text_color));
            commentInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_comment_input_bg_night));
            int paddingStart = (int) getResources().getDimension(R.dimen.common_toolbar_commentinput_padding);
            commentInput.setPadding(paddingStart, 0, 0, 0);
        }

        if (menuButton != null) {
            menuButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_tool_bar_item_bg_photos_selector));
        }
    }

    /**
     * Builds the event parameters with "from" first, then extHandler's extra map, whose keys can
     * overwrite "from"; the extra map is requested even when no logger exists. Each item id then
     * selects a fixed event code, and back also adds "type" = "toolbar". Ids 3, 4 and 8 log
     * nothing.
     */
    private void reportItemClick(CommonToolItem itemData) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("from", statisticSource);
        if (extHandler != null) {
            HashMap<String, String> extParam = extHandler.getStatsParams(itemData);
            if (extParam != null) {
                map.putAll(extParam);
            }
        }
        switch (itemData.getItemId()) {
        case 1:
            if (statisticsLogger != null) {
                map.put("type", "toolbar");
                statisticsLogger.logEvent("206", map);
            }
            break;
        case 5:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("207", map);
            }
            break;
        case 11:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("208", map);
            }
            break;
        case 2:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("204", map);
            }
            break;
        case 6:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("260", map);
            }
            break;
        case 7:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("220", map);
            }
            break;
        case 9:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("219", map);
            }
            break;
        case 10:
            if (statisticsLogger != null) {
                statisticsLogger.logEvent("221", map);
            }
            break;
        }
    }

    /**
     * Switches from the comments icon to the comment input and runs only when the layout has an
     * input. The comments icon slides left by delta while fading out over 200 ms; this is a view
     * animation, so its layout position does not change. Star and comments are then hidden and
     * share and input shown, with each setItemVisible call re-running adjustLayoutForOrientation.
     */
    public void animateCommentInputIn() {
        if (commentInput != null) {
            // Delta is 29 dp in pixels, for example 87 px at density 3.0.
            float delta = dipToPx(29f, getResources());
            AnimationSet animationSet = new AnimationSet(true);
            // AnimationSet(true) makes both animations share the set's interpolator, and the set's
            // duration of 200 ms overrides theirs.
            TranslateAnimation translateIconsAnim = new TranslateAnimation(0f, -delta, 0f, 0f);
            AlphaAnimation fadeOutAnim = new AlphaAnimation(1F, 0F);
            animationSet.addAnimation(translateIconsAnim);
            animationSet.addAnimation(fadeOutAnim);
            animationSet.setDuration(200);
            if (commentsButton != null) {
                commentsButton.startAnimation(animationSet);
            }
            setItemVisible(8, false);
            setItemVisible(7, false);
            setItemVisible(9, true);
            setItemVisible(10, true);

            // In portrait, home starts shifted by +delta and share by -delta, and both slide back
            // to 0 in their new layout positions while the input grows horizontally from scale 0
            // and fades in. Landscape plays only the input's scale and fade.
            ObjectAnimator animHomeIcon = ObjectAnimator.ofFloat(homeButton, "translationX", delta, 0f);
            ObjectAnimator animShareIcon = ObjectAnimator.ofFloat(shareButton, "translationX", -delta, 0f);
            ObjectAnimator animCommentInputPopup = ObjectAnimator.ofFloat(commentInput, "scaleX", 0.0f, 1.0f);
            ObjectAnimator animCommentInputFadeIn = ObjectAnimator.ofFloat(commentInput, "alpha", 0F, 1F);
            AnimatorSet animatorSet = new AnimatorSet();
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                animatorSet.playTogether(animCommentInputPopup, animCommentInputFadeIn);
            } else {
                animatorSet.playTogether(animHomeIcon, animShareIcon, animCommentInputPopup, animCommentInputFadeIn);
            }
            animatorSet.setDuration(200);
            animatorSet.start();
        }
    }

    /**
     * Reverse switch, run only when the layout has a comments icon. The input shrinks horizontally
     * around its center and fades over 200 ms, and then the input is hidden while share and
     * comments are shown.
     */
    public void animateCommentInputOut() {
        if (commentsButton != null) {
            float delta = dipToPx(29f, getResources());
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation popupAnim = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            AlphaAnimation fadeOutAnim = new AlphaAnimation(1F, 0F);
            animationSet.addAnimation(popupAnim);
            animationSet.addAnimation(fadeOutAnim);
            animationSet.setDuration(200);
            if (commentInput != null) {
                commentInput.startAnimation(animationSet);
            }
            setItemVisible(10, false);
            setItemVisible(9, true);
            setItemVisible(7, true);

            // Offsets mirror animateCommentInputIn: home starts from -delta and share from +delta,
            // and comments slides in from -delta while fading in. Landscape animates only the
            // comments icon.
            ObjectAnimator animHomeIcon = ObjectAnimator.ofFloat(homeButton, "translationX", -delta, 0f);
            ObjectAnimator animShareIcon = ObjectAnimator.ofFloat(shareButton, "translationX", delta, 0f);
            ObjectAnimator animCommentsIcon = ObjectAnimator.ofFloat(commentsButton, "translationX", -delta, 0f);
            ObjectAnimator animFadeIn = ObjectAnimator.ofFloat(commentsButton, "alpha", 0F, 1F);
            AnimatorSet animatorSet = new AnimatorSet();
            if (getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                animatorSet.playTogether(animCommentsIcon, animFadeIn);
            } else {
                animatorSet.playTogether(animHomeIcon, animShareIcon, animCommentsIcon, animFadeIn);
            }
            animatorSet.setDuration(200);
            animatorSet.start();
        }
    }

    public boolean isCommentInputVisible() {
        return commentInput != null && commentInput.getVisibility() == VISIBLE;
    }

    public boolean isCommentsVisible() {
        return commentsButton != null && commentsButton.getVisibility() == VISIBLE;
    }

    /**
     * Converts dp to pixels by the display density without rounding; for example, 29 dp at density
     * 2.0 is 58.0 px.
     */
    static float dipToPx(float dp, Resources resources) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale;
    }
    
    /**
     * Adds a listener rather than replacing one, so repeated calls stack listeners. A null
     * listener or a missing share view is ignored.
     */
    public void setOnShareViewLayoutChangeListener(OnLayoutChangeListener listener) {
        if (listener != null && shareButton != null) {
            shareButton.addOnLayoutChangeListener(listener);
        }
    }
}
