/*
 * Shows the recommend-words layer. setData splits the suggestion list into pages of six for the
 * scroll view and sets the title, while setVisibility drives the lifecycle. Showing the view
 * schedules an AutoCloseTask after the configured timeout and decides whether the checkbox area
 * appears. Hiding a visible view cancels that task, reports closeAction with the query, and resets
 * both. The dialog listener and the timeout task set closeAction before hiding; otherwise the
 * default 4 is reported.
 */
package com.baidu.searchbox.search.enhancement.b;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.search.enhancement.EnhancementMenuData;
import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;
import com.baidu.searchbox.search.enhancement.data.UrlStateData;
import com.baidu.searchbox.search.enhancement.ui.RecommendScrollView;
import com.baidu.searchbox.search.enhancement.ui.RecommendView;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * View for recommend words
 */
public class RecommendGuideView extends RecommendView implements View.OnClickListener,
    android.widget.CompoundButton.OnCheckedChangeListener {
  private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

  /* the last recommend data we cached */
  EnhancementMenuData recommendWord;

  private ImageView closeButton;
  private TextView wordView;
  private CheckBox checkBox;

  private View closeLayout;

  private int grayColor;
  private int blackColor;
  private int titleColor;

  private View downLayout;

  private RecommendScrollView scrollView;

  private View mBottomBar;
  private View separator;

  private String mQuery;

  private Context mContext;

  /* close action reported when the view disappears */
  int closeAction = 4;

  public RecommendGuideView(Context context) {
    super(context);
    mContext = context;
  }

  @Override
  protected void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.recommended_guide, this);

    closeButton = (ImageView) findViewById(R.id.recommeded_guide_close_message_button);
    closeLayout = findViewById(R.id.recommended_guide_close_layout);
    checkBox = (CheckBox) findViewById(R.id.recommeded_guide_checkbox);
    // The listener is attached after setChecked, so restoring the stored state does not run
    // onCheckedChanged, write the preference or show the toast.
    checkBox.setChecked(SearchEnhancementManager.isRecommendEnabled(context));
    checkBox.setOnCheckedChangeListener(this);
    wordView = (TextView) findViewById(R.id.recommeded_guide_word);

    Resources res = context.getResources();
    titleColor = res.getColor(R.color.recommend_scroll_title);
    blackColor = res.getColor(R.color.recommend_guide_black);
    grayColor = res.getColor(R.color.recommend_guide_gray);

    closeLayout.setOnClickListener(this);

    downLayout = findViewById(R.id.recommended_guide_down_layout);
    scrollView = (RecommendScrollView) findViewById(R.id.recommend_scroll_view);

    mBottomBar = findViewById(R.id.recommended_bottom_bar);
    separator = findViewById(R.id.recommended_seprator);
    setClickable(true); // avoid the click event leak to lower view
  }

  @Override
  protected View getChildView() {
    return findViewById(R.id.recommended_guide);
  }

  /**
   * Bind data from server to UI
   */
  @Override
  public void setData(UrlStateData urlStateData) {
    // The cast expects an EnhancementMenuData; null hides the view and binds nothing.
    EnhancementMenuData wordData = (EnhancementMenuData) urlStateData;
    if (wordData == null) {
      setVisibility(GONE);
    }
    if (wordData != null) {
      recommendWord = (EnhancementMenuData) wordData;

      recommendWord.getActionList();
      JSONArray sug = recommendWord.getSuggestList();

      List<List<String>> listData = new ArrayList<List<String>>();
      List<String> subList = null;
      // A new page starts whenever i % 6 is 0, and the previous page is appended at that moment;
      // for example, 14 suggestions give pages of 6, 6 and 2, the last one added after the loop.
      for (int i = 0; i < sug.length(); i++) {
        int index = i % 6;
        if (index == 0) {
          if (subList != null) {
            listData.add(subList);
          }
          subList = new ArrayList<String>();
        }

        try {
          // An entry that cannot be read as a string is skipped, leaving that page shorter.
          subList.add(sug.getString(i));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
      listData.add(subList);

      scrollView.bindData(listData, this);

      String str = wordData.getTips();
      // The default title is set first and replaced only by non-empty tips.
      wordView.setText(R.string.recommended_guide_title);
      if (!TextUtils.isEmpty(str)) {
        wordView.setText(str);
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.recommended_guide_close_layout:
      // The manual close is logged as soon as the button is tapped, before the dialog; closeAction
      // is left for CloseDialogListener to set.
      reportClose("manual");
      SearchEnhancementManager.handleRecommendClose(getContext(), new CloseDialogListener(this));
      break;
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // record the pref value
    SearchEnhancementManager.setRecommendEnabled(getContext(), isChecked);
    // Unchecking shows a toast and records a statistics event; checking only saves the preference.
    if (!isChecked) {
      Toast.makeText(getContext(), R.string.enhancement_uncheck_recommend_checkbox_toast, Toast.LENGTH_SHORT)
          .show();
      StatisticsHelper.addEvent(getContext(), "016909");
    }
  }

  @Override
  public void updateUIForNight(boolean nightMode) {

    RelativeLayout llRecommendedGuide = (RelativeLayout) findViewById(R.id.recommended_guide);
    TextView border = (TextView) findViewById(R.id.recommeded_guide_word);
    TextView border2 = (TextView) findViewById(R.id.open_recommeded_guide);

    // In night mode both labels use titleColor, in day mode grayColor; the scroll view is switched
    // as well.
    if (nightMode) {
      llRecommendedGuide.setBackgroundResource(R.drawable.recommended_guide_background_night);
      border.setTextColor(titleColor);
      border2.setTextColor(titleColor);
      closeButton.setImageResource(R.drawable.recommended_guide_close_message_selector_night);
      checkBox.setBackgroundResource(R.drawable.recommended_guide_selector_night);
    } else {
      llRecommendedGuide.setBackgroundResource(R.drawable.recommended_guide_background);
      border.setTextColor(grayColor);
      border2.setTextColor(grayColor);
      closeButton.setImageResource(R.drawable.recommended_guide_close_message_selector);
      checkBox.setBackgroundResource(R.drawable.recommended_guide_selector);
    }
    scrollView.updateUIForNight(nightMode);
  }

  @Override
  public void setVisibility(int visibility) {
    // The logic runs before super.setVisibility, so the GONE branch can still read the old state
    // through getVisibility().
    if (visibility == VISIBLE) {

      // The checkbox area appears only while the stored flag is set, and the flag is cleared at
      // once; later showings use the shorter separator and hide the area.
      if (SearchEnhancementManager.isRecommendCheckboxShown(getContext())) {
        downLayout.setVisibility(VISIBLE);
        mBottomBar.setVisibility(VISIBLE);
        separator.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.recommend_sperator_heigt1);
        SearchEnhancementManager.setRecommendCheckboxShown(getContext(), false);
      } else {
        separator.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.recommend_sperator_heigt2);
        downLayout.setVisibility(GONE);
        mBottomBar.setVisibility(GONE);
      }

      // The pending task is removed first, so repeated VISIBLE calls keep a single timer that
      // restarts from now.
      if (autoCloseTask != null) {
        removeCallbacks(autoCloseTask);
        autoCloseTask = null;
      }

      autoCloseTask = new AutoCloseTask(this);

      postDelayed(autoCloseTask, SearchEnhancementManager.getRecommendTimeout(getContext()));

    } else if (visibility == GONE) {
      // Only a change from a non-GONE state records the close, so repeated GONE calls report once;
      // INVISIBLE neither cancels the timer nor reports.
      if (getVisibility() != GONE) {
        if (autoCloseTask != null) {
          removeCallbacks(autoCloseTask);
          autoCloseTask = null;
        }

        recordRecommendClose();
      }
    }

    super.setVisibility(visibility);
  }

  /**
   * Set on each VISIBLE call and cleared when it is cancelled on hiding.
   */
  private Runnable autoCloseTask;

  /**
   * record before the view totally disappear. so we can record and track close
   * status
   */
  public void setCloseAction(int action) {
    closeAction = action;
  }

  public EnhancementMenuData getRecommendWord() {
    return recommendWord;
  }

  /**
   * Reports closeAction with the current word data and query, then resets them so the next showing
   * starts from the default 4.
   */
  private void recordRecommendClose() {

    SearchEnhancementManager.reportUserAction(getContext(), recommendWord, closeAction, mQuery);

    // while-recommend is closed, set action back;
    closeAction = 4;
    mQuery = null;
  }

  /**
   * report close of the recommend layer
   */
  final void reportClose(String source) {
    JSONObject value = new JSONObject();
    try {
      value.put("from", "rec");
      value.put("type", "layerclose");
      value.put("page", "floatinglayer");
      value.put("source", source);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // The payload has fixed from, type and page fields plus the caller's source, such as "timeout"
    // from AutoCloseTask or "manual" from the close button.
    UbcStatistics.onEvent("292", value.toString());
  }

}
