/*
 * Shows one message stream, either for a push category (type 1, keyed by mCateId) or for a
 * subscribed public account (type 2, keyed by mPaId), as chosen from the launch bundle. The state
 * registers event-bus subscribers in onCreate; onCreateView reads the bundle, sets up the action
 * bar, parser and list views; onResume triggers a single automatic load. Incoming pushes, IM text
 * batches, deletions and site changes are filtered by category or account id, turned into
 * PushMessage objects by mParser, and handed to background task objects that work on mMessageList
 * and post list updates back through the two updateAdapterWithMessageListAsync overloads.
 * Long-pressing an item opens a delete popup; clicking it asks for confirmation before the delete
 * task runs.
 */
package com.baidu.searchbox.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.app.bus.RxBus;
import com.baidu.android.ext.widget.PopupWindow;
import com.baidu.android.ext.widget.dialog.BoxActivityDialog;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.push.message.MessageData;
import com.baidu.searchbox.push.message.MessageItemActionListener;
import com.baidu.searchbox.push.task.PushMsgRefreshRunnable;
import com.baidu.searchbox.subscribes.AbstractSiteInfo;
import com.baidu.searchbox.subscribes.SiteManager;
import com.baidu.searchbox.ui.ActionBarBaseState;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshBase;
import com.baidu.searchbox.ui.pullrefresh.PullToRefreshListView;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MessageStreamState extends ActionBarBaseState
  implements View.OnClickListener, AbsListView.OnScrollListener, PushMsgManager.PushFetchListener,
  PullToRefreshBase.OnRefreshListener<ListView> {
  static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
  public static final String EXTRA_CATE_ID = "cateId";
  public static final String EXTRA_PA_ID = "paId";
  public static final String EXTRA_SRC = "src";
  public static final String EXTRA_TITLE = "title";
  public static final String EXTRA_URL = "url";
  private static final int MESSAGE_QUERY_COUNT = 20;
  private static final long MESSAGE_TIME_DELTA = 120000L;
  private static final int MESSAGE_TYPE_NORMAL = 1;
  private static final int MESSAGE_TYPE_SERVICE = 2;
  private static final String TAG = "MessageStreamState";
  private BdActionBar actionBar;
  private MessageItemActionListener mActionListener;
  MessageListAdapter mAdapter;
  /**
   * Set to -1 by initIntent when the bundle has no category id, so IM-mode streams never match a
   * category event.
   */
  int mCateId;
  private int mDisplayHeight;
  private TextView mEmptyDescribe;
  private View mEmptyView;
  private boolean mHasAutoRefresh = false;
  /**
   * Written by the long-click handler and read by onClick to decide whether a delete confirmation
   * is shown.
   */
  PushMessage mItemLongClickItem;
  ListView mListView;
  private View mMainView;
  List<PushMessage> mMessageList;
  private int mNormalPaddingBottom;
  private int mNormalPaddingTop;
  /**
   * Set to -1 by initIntent when absent, which keeps category-mode streams from matching IM events
   * by account id.
   */
  long mPaId;
  BaseMessageStreamParser mParser;
  private MessageStreamDeletePopupView mPopupView;
  private PopupWindow mPopupWindow;
  private PullToRefreshListView mPullRefreshListView;
  /**
   * Updated only when scrolling stops, so these hold the last resting scroll position.
   */
  int mScrollX;
  int mScrollY;
  AbstractSiteInfo mSiteInfo;
  private int mStatusBarHeight;
  /**
   * Stays -1 until a bundle supplies a non-negative id; 1 selects category mode and 2 selects
   * public-account mode throughout this class.
   */
  int mType = -1;
  private String mUrl;

  /**
   * Loads the list at most once per intent; onNewIntent clears the flag so the next onResume
   * reloads for the new target.
   */
  private void autoRefresh()
  {
    if (!this.mHasAutoRefresh)
    {
      refreshMessageListAsync();
      this.mHasAutoRefresh = true;
    }
  }

  /**
   * Category sites come from SiteManager and public accounts from the IM SDK's subscribed list;
   * any other mType leaves mSiteInfo unchanged.
   */
  private void getSiteInfo()
  {
    if (this.mType == 1)
    {
      String cateId = String.valueOf(this.mCateId);
      this.mSiteInfo = SiteManager.getInstance().getSite(cateId);
      return;
    }
    if (this.mType == 2)
    {
      String paId = String.valueOf(this.mPaId);
      this.mSiteInfo = ImSdkManager.getInstance(getContext()).findSubscribedPa(paId);
    }
  }

  /**
   * The preference button is shown only when the site has a non-blank preference URL; otherwise it
   * is hidden (8 is View.GONE) and the site's update-time setup is started instead.
   */
  private void initActionBar()
  {
    this.actionBar = getBdActionBar();
    if ((this.mSiteInfo == null) || (TextUtils.isEmpty(this.mSiteInfo.getPreferenceUrl())) || (TextUtils.isEmpty(this.mSiteInfo.getPreferenceUrl().trim())))
    {
      this.actionBar.setRightTxtZone1Visibility(8);
      initSiteUpdateTimeAsync();
      return;
    }
    this.actionBar.setRightTxtZone1Text(R.string.preference);
    this.actionBar.setRightTxtZone1Visibility(0);
    this.actionBar.setRightTxtZone1OnClickListener(new SiteSettingClickListener(this));
  }

  /**
   * A non-negative category id wins over an account id, so cateId 3 with paId 7 gives type 1. When
   * both are negative mType keeps its previous value. A non-empty site title overrides the bundle
   * title because it is applied second.
   */
  private void initIntent(Bundle bundle)
  {
    if (bundle != null)
    {
      this.mCateId = bundle.getInt("cateId", -1);
      this.mPaId = bundle.getLong("paId", -1L);
      if (this.mCateId >= 0)
        this.mType = 1;
      else if (this.mPaId >= 0L)
        this.mType = 2;
      // The bundle title is used first so the bar has a title even when no site info is found.
      String title = bundle.getString("title");
      if (!TextUtils.isEmpty(title))
        setActionBarTitle(title);
      getSiteInfo();
      if ((this.mSiteInfo != null) && (!TextUtils.isEmpty(this.mSiteInfo.getTitle())))
      {
        String siteTitle = this.mSiteInfo.getTitle();
        setActionBarTitle(siteTitle);
      }
    }
  }

  /**
   * Must run after initIntent because it depends on mType; with neither type, mParser keeps its
   * previous value, which the event handlers guard against by checking for null.
   */
  private void initParser()
  {
    if (this.mType == 1)
    {
      this.mParser = new MessageStreamParser(this.mCateId);
      return;
    }
    if (this.mType == 2)
      this.mParser = new MessageStreamItemParser(this.mPaId);
  }

  private void initSiteUpdateTimeAsync()
  {
    // Only a preference URL that is present but blank starts the task; a null URL does nothing.
    if (this.mSiteInfo != null)
    {
      String url = this.mSiteInfo.getPreferenceUrl();
      // A present but blank value means the site data still has to be initialized
      if ((url != null) && (TextUtils.isEmpty(url.trim())))
        Utility.newThread(new ClearSiteDataTask(this), "initUpdateTime");
    }
  }

  /**
   * Must run after mMainView is inflated. Only pull-down refresh is enabled, and paddings and
   * screen measurements are cached here for the popup positioning.
   */
  private void initView()
  {
    this.mPullRefreshListView = ((PullToRefreshListView)this.mMainView.findViewById(R.id.my_message_main_layout_list));
    this.mAdapter = new MessageListAdapter(getContext());
    this.mListView = ((ListView)this.mPullRefreshListView.getRefreshableView());
    this.mListView.setAdapter(this.mAdapter);
    this.mListView.setDivider(null);
    this.mListView.setOnScrollListener(this);
    this.mPullRefreshListView.setPullLoadEnabled(false);
    this.mPullRefreshListView.setPullRefreshEnabled(true);
    this.mPullRefreshListView.setHeaderBackgroundResource(R.color.message_zones_backgroud);
    this.mPullRefreshListView.setOnRefreshListener(this);
    this.mPopupView = new MessageStreamDeletePopupView(getContext());
    this.mPopupView.setFocusable(true);
    this.mPopupView.setFocusableInTouchMode(true);
    this.mPopupView.setOnClickListener(this);
    // The popup wraps its content (-2 is wrap_content) and takes focus so the delete view can
    // receive clicks.
    this.mPopupWindow = new PopupWindow(this.mPopupView, -2, -2, true);
    this.mPopupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.transparent_drawable));
    this.mPopupWindow.setTouchable(true);
    this.mNormalPaddingTop = getContext().getResources().getDimensionPixelSize(R.dimen.im_stream_normal_padding_top);
    this.mNormalPaddingBottom = getContext().getResources().getDimensionPixelSize(R.dimen.im_stream_list_padding_bottom);
    this.mStatusBarHeight = Utility.getStatusBarHeight(getContext());
    this.mDisplayHeight = Utility.getDisplayHeight(getContext());
    this.mAdapter.setActionListener(new ItemActionListener());
  }

  /**
   * Each refresh/delete helper hands its work to a named background task holding this state, so
   * list changes happen off the UI thread.
   */
  private void refreshAddMessageListAsync(PushMessage message)
  {
    TaskScheduler.runAsync(new RefreshAddMessageTask(this, message), "MessageStreamState_refreshAddMessageList");
  }

  private void refreshAddMessageListAsync(List<PushMessage> messages)
  {
    TaskScheduler.runAsync(new ImMessagesRefreshTask(this, messages), "MessageStreamState_refreshAddMessageList");
  }

  private void refreshDeleteIMMessageListAsync(long msgId)
  {
    TaskScheduler.runAsync(new RemoveMessageByIdTask(this, msgId), "MessageStreamState_refreshDeleteMessageList");
  }

  final void refreshDeleteMessageListAsync(PushMessage message)
  {
    TaskScheduler.runAsync(new DeleteMessageTask(this, message), "MessageStreamState_refreshDeleteMessageList");
  }

  private void refreshMessageListAsync()
  {
    TaskScheduler.runAsync(new RefreshMessagesTask(this), "MessageStreamState_refreshMessageList");
  }

  private void refreshMoreMessageListAsync(PushMessage message)
  {
    TaskScheduler.runAsync(new RefreshMoreMessagesTask(this, message), "MessageStreamState_refreshMoreMessageList");
  }

  /**
   * The ids come straight from the push fetch callback and are passed along with the parsed
   * messages.
   */
  private void refreshNormalMessageListAsync(List<PushMessage> messages, List<Long> ids)
  {
    TaskScheduler.runAsync(new MergeMessagesTask(this, messages, ids), "MessageStreamState_refreshNormalMessageList");
  }

  /**
   * Every subscription is keyed to this object, so the single unsubscribe in onDestroy removes all
   * five.
   */
  private void registerListener()
  {
    RxBus.subscribe(this, PushMsgManager.ServerPushMsg.class, new CategoryMsgSubscriber(this));
    RxBus.subscribe(this, TextMessageList.class, new TextMessageListSubscriber(this));
    RxBus.subscribe(this, MessageKey.class, new MessageKeySubscriber(this));
    RxBus.subscribe(this, SiteInfoHolder.class, new SiteInfoHolderSubscriber(this));
    RxBus.subscribe(this, SiteInfoCarrier.class, new SiteInfoCarrierSubscriber(this));
  }

  private void unregisterListener()
  {
    RxBus.unsubscribe(this);
  }

  /**
   * Above-item placement measures offsetY from the screen bottom: display 1920, top 500, status
   * bar 60, action bar 120 gives 1920-500-60-120 = 1240. Otherwise the offset is from the top: 60
   * + bottom 300 + 120 = 480.
   */
  private void showPopupWindow(int top, int bottom)
  {
    if (DEBUG)
      Log.i("MessageStreamState", "showPopupWindow top:" + top + ",bottom:" + bottom);
    if ((this.mPopupView != null) && (this.mPopupWindow != null) && (this.mMainView != null) && (this.mListView != null))
    {
      int animationStyle;
      int offsetY;
      int gravity;
      if (top > 0)
      {
        // Room above the item: anchor the popup to the bottom edge
        this.mPopupView.showDownArrow();
        offsetY = this.mDisplayHeight - top - this.mStatusBarHeight - getBdActionBar().getHeight();
        animationStyle = R.style.im_stream_popup;
        // 81 is Gravity.BOTTOM combined with CENTER_HORIZONTAL, matching the bottom-based offset
        // above.
        gravity = 81;
      }
      else
      {
        this.mPopupView.showUpArrow();
        offsetY = this.mStatusBarHeight + bottom + getBdActionBar().getHeight();
        animationStyle = R.style.im_stream_popup_mirror;
        // 49 is Gravity.TOP combined with CENTER_HORIZONTAL, so the offset counts down from the
        // top edge.
        gravity = 49;
      }
      this.mPopupWindow.showAtLocation(this.mMainView, gravity, 0, offsetY);
      // After showing, the chosen animation style is applied and the popup repositioned with the
      // same offset.
      if (this.mPopupWindow.isShowing())
      {
        this.mPopupWindow.setAnimationStyle(animationStyle);
        this.mPopupWindow.update(0, offsetY, -1, -1, true);
      }
    }
  }

  private int checkListSelectionInMetaDataList(int selection, List<PushMessage> messages)
  {
    if ((messages != null) && (selection != 0))
    {
      int index = 0;
      for (PushMessage message : messages)
      {
        index++;
        if (index < selection)
          continue;
        return 0;
      }
    }
    return 0;
  }

  /**
   * Equality is the parser's isDuplicate test, not object identity; returns -1 for null or empty
   * input, a missing parser, or no match.
   */
  final int getMessageListItemIndex(PushMessage message, List<PushMessage> messages)
  {
    if ((message == null) || (messages == null) || (messages.size() == 0) || (this.mParser == null))
      return -1;
    for (int i = 0; i < messages.size(); i++)
    {
      PushMessage item = messages.get(i);
      if (this.mParser.isDuplicate(message, item))
        return i;
    }
    return -1;
  }

  /**
   * Matches only CommandMessage items whose channel string equals the decimal form of channelId,
   * so 42 matches channel "42".
   */
  final int getNormalMessageListItemIndex(long channelId, List<PushMessage> messages)
  {
    if ((messages == null) || (messages.size() == 0))
      return -1;
    for (int i = 0; i < messages.size(); i++)
    {
      PushMessage item = messages.get(i);
      if ((item != null) && (item instanceof CommandMessage) && (TextUtils.equals(((CommandMessage)item).channel, String.valueOf(channelId))))
        return i;
    }
    return -1;
  }

  @Override
  public int getLaunchMode()
  {
    return 2;
  }

  // Appends every message of sourceList that targetList does not contain yet; returns how many were added
  final int mergeMessageList(List<PushMessage> sourceList, List<PushMessage> targetList)
  {
    if ((sourceList == null) || (targetList == null) || (this.mParser == null))
      return 0;
    int count = 0;
    for (PushMessage message : sourceList)
    {
      boolean duplicate = false;
      Iterator<PushMessage> iterator = targetList.iterator();
      while (iterator.hasNext())
      {
        PushMessage existing = iterator.next();
        if (this.mParser.isDuplicate(message, existing))
        {
          duplicate = true;
          break;
        }
      }
      if (!duplicate)
      {
        targetList.add(message);
        count++;
      }
    }
    return count;
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The inflated view is reused across calls and detached from any previous parent so it can be
    // attached again.
    if (this.mMainView == null)
      this.mMainView = inflater.inflate(R.layout.message_stream_layout, container, false);
    ViewGroup parent = (ViewGroup)this.mMainView.getParent();
    if (parent != null)
      parent.removeView(this.mMainView);
    Bundle data = getData();
    // Order matters: initIntent fills mType and mSiteInfo, which initActionBar and initParser
    // read; initView comes last and builds the list and popup.
    initIntent(data);
    initActionBar();
    initParser();
    initView();
    return this.mMainView;
  }

  /**
   * The only view registered here is the delete popup, so any click on it closes the popup and, if
   * an item was long-pressed, asks for confirmation; the positive button's listener performs the
   * deletion.
   */
  @Override
  public void onClick(View view)
  {
    if (this.mPopupWindow != null)
      this.mPopupWindow.dismiss();
    if (this.mItemLongClickItem != null)
    {
      BoxActivityDialog.Builder builder = new BoxActivityDialog.Builder();
      builder.setTitle(R.string.im_message_dialog_title);
      builder.setMessage(R.string.im_message_dialog_content);
      builder.setPositiveButton(R.string.im_message_dialog_confirm, new DeleteMessageClickListener(this));
      builder.setNegativeButton(R.string.im_message_dialog_cancel, null);
      builder.show();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState, Bundle data)
  {
    super.onCreate(savedInstanceState, data);
    registerListener();
  }

  @Override
  public void onDestroy()
  {
    unregisterListener();
    super.onDestroy();
  }

  public void onEvent(MessageKey messageKey)
  {
    if ((messageKey != null) && (this.mParser != null))
    {
      long msgId = messageKey.msgId;
      // In category mode mPaId is -1, so deletions from IM conversations are ignored there.
      if (messageKey.contacter == this.mPaId)
        refreshDeleteIMMessageListAsync(msgId);
    }
  }

  public void onEvent(PushMsgManager.ServerPushMsg categoryMsg)
  {
    // Only pushes for this stream's category are parsed and inserted.
    if ((categoryMsg != null) && (this.mCateId == categoryMsg.mCateId) && (this.mParser != null))
    {
      PushMessage message = this.mParser.parseMessage(categoryMsg);
      refreshAddMessageListAsync(message);
    }
  }

  public void onEvent(SiteInfoCarrier siteInfoCarrier)
  {
    if (siteInfoCarrier != null)
    {
      AbstractSiteInfo siteInfo = siteInfoCarrier.siteInfo;
      // A matching app id hides the preference button for the site currently shown.
      if ((siteInfo != null) && (this.mSiteInfo != null) && (this.actionBar != null) && (siteInfo.getAppId().equals(this.mSiteInfo.getAppId())))
        this.actionBar.setRightTxtZone1Visibility(8);
    }
  }

  public void onEvent(SiteInfoHolder siteInfoHolder)
  {
    if ((siteInfoHolder != null) && (this.mParser != null))
    {
      AbstractSiteInfo siteInfo = siteInfoHolder.siteInfo;
      // A change to the shown site reloads the whole list.
      if ((siteInfo != null) && (this.mSiteInfo != null) && (siteInfo.getAppId().equals(this.mSiteInfo.getAppId())))
        refreshMessageListAsync();
    }
  }

  public void onEvent(TextMessageList textMessageList)
  {
    if ((textMessageList != null) && (this.mParser != null))
    {
      List<TextMsg> textMsgs = textMessageList.list;
      if ((textMsgs != null) && (textMsgs.size() != 0))
      {
        TextMsg firstMsg = textMsgs.get(0);
        // Only the first message is checked, on the assumption that a batch belongs to one
        // conversation; a match on either the account id or the sender admits the whole batch.
        if ((this.mPaId == firstMsg.getPaid()) || (this.mPaId == firstMsg.getFromUser()))
        {
          List<PushMessage> messages = this.mParser.toMessages(textMsgs);
          if (messages != null)
            refreshAddMessageListAsync(messages);
        }
      }
    }
  }

  @Override
  public void onFetchPushMsgError(int errorCode, int type)
  {
    Context context = getContext();
    // The fetch callback may arrive off the UI thread, so the error toast is posted to it.
    Utility.runOnUiThread(new ShowFetchErrorToastTask(this, context, errorCode));
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    if (DEBUG)
      Log.i("MessageStreamState", "onNewIntent etras:" + intent.getExtras());
    // Views are not rebuilt; only the target, action bar and parser are refreshed before the next
    // onResume reloads the list.
    initIntent(intent.getExtras());
    initActionBar();
    initParser();
    this.mHasAutoRefresh = false;
    super.onNewIntent(intent);
  }

  public void onNewMsgArrived()
  {
  }

  @Override
  public void onPause()
  {
    super.onPause();
    // Paired with onResume, which marks the chat session visible again.
    MessageUtils.setChatSessionVisible(false);
  }

  final void onPullDownRefreshComplete()
  {
    if (this.mPullRefreshListView != null)
      this.mPullRefreshListView.onPullDownRefreshComplete();
  }

  @Override
  public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
  {
    // The first item is passed as the anchor for loading more messages; null is passed when the
    // list is empty or not yet loaded.
    PushMessage firstMessage = ((this.mMessageList != null) && (this.mMessageList.size() > 0)) ? this.mMessageList.get(0) : null;
    refreshMoreMessageListAsync(firstMessage);
  }

  @Override
  public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
  {
  }

  @Override
  public void onPushMsgFetchCompleted(List<? extends PushMsgManager.PushMsg> newMsgs, List<Long> ids, List<? extends PushMsgManager.PushMsg> updatedMsgs, List<? extends PushMsgManager.PushMsg> otherMsgs, int count)
  {
    // Push fetch results only apply to category streams with a parser.
    if ((this.mType != 1) || (this.mParser == null))
      return;
    // New, updated and other messages are collected in that order into one list, dropping nulls
    // and non-server entries, before being parsed and merged.
    List categoryMsgs = new ArrayList();
    if (newMsgs != null)
    {
      for (PushMsgManager.PushMsg pushMsg : newMsgs)
      {
        if ((pushMsg != null) && (pushMsg instanceof PushMsgManager.ServerPushMsg))
          categoryMsgs.add((PushMsgManager.ServerPushMsg)pushMsg);
      }
    }
    if (updatedMsgs != null)
    {
      for (PushMsgManager.PushMsg pushMsg : updatedMsgs)
      {
        if ((pushMsg != null) && (pushMsg instanceof PushMsgManager.ServerPushMsg))
          categoryMsgs.add((PushMsgManager.ServerPushMsg)pushMsg);
      }
    }
    if (otherMsgs != null)
    {
      for (PushMsgManager.PushMsg pushMsg : otherMsgs)
      {
        if ((pushMsg != null) && (pushMsg instanceof PushMsgManager.ServerPushMsg))
          categoryMsgs.add((PushMsgManager.ServerPushMsg)pushMsg);
      }
    }
    refreshNormalMessageListAsync(this.mParser.toMessages(categoryMsgs), ids);
  }

  @Override
  public void onResume()
  {
    super.onResume();
    MessageUtils.setChatSessionVisible(true);
    autoRefresh();
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // 0 is SCROLL_STATE_IDLE, so the position is recorded only once scrolling settles.
    if ((scrollState == 0) && (this.mListView != null))
    {
      this.mScrollX = this.mListView.getScrollX();
      this.mScrollY = this.mListView.getScrollY();
    }
  }

  /**
   * Fetches fresh push messages for category mode only; results return through
   * onPushMsgFetchCompleted or onFetchPushMsgError on this object.
   */
  final void refreshNormalMessageListAsync()
  {
    if (this.mType != 1)
      return;
    PushMsgRefreshRunnable refreshRunnable = new PushMsgRefreshRunnable(AppRuntime.getAppContext());
    refreshRunnable.setFetchCallback(this);
    TaskScheduler.runAsync(refreshRunnable, "MyMessageMainState_refreshNormalMessageList");
  }

  /**
   * Created once and added to the list's parent filling it (-1 is match_parent); the ListView then
   * shows it whenever the adapter is empty.
   */
  final void setEmptyView()
  {
    if (this.mEmptyView == null)
    {
      this.mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.pushmsg_center_empty_view, (ViewGroup)this.mListView.getParent(), false);
      ((ViewGroup)this.mListView.getParent()).addView(this.mEmptyView, -1, -1);
      this.mEmptyDescribe = ((TextView)this.mEmptyView.findViewById(R.id.pushmsg_center_empty_description));
      this.mListView.setEmptyView(this.mEmptyView);
    }
  }

  /**
   * Sorts in place with the parser's comparator; does nothing without a parser or list.
   */
  final void sortMessageList(List<PushMessage> messages)
  {
    if ((messages == null) || (this.mParser == null))
      return;
    Collections.sort(messages, this.mParser.getComparator());
  }

  /**
   * The two overloads differ by their last arguments: this one keeps a selection with a pixel
   * offset, the other can scroll to the bottom. Both post their work to the UI thread.
   */
  final void updateAdapterWithMessageListAsync(List<PushMessage> messages, boolean refresh, int selection, int offset)
  {
    Utility.runOnUiThread(new UpdateAdapterScrollTask(this, refresh, messages, selection, offset));
  }

  final void updateAdapterWithMessageListAsync(List<PushMessage> messages, boolean refresh, boolean scrollToBottom, int selection)
  {
    Utility.runOnUiThread(new UpdateAdapterTask(this, refresh, messages, selection, scrollToBottom));
  }

  class ItemActionListener
    implements MessageItemActionListener
  {
    @Override
    public void onItemClick(MessageData messageData)
    {
      if (MessageStreamState.this.mParser != null)
        MessageStreamState.this.mParser.accepts(messageData);
    }

    /**
     * top is the item's y offset inside the main view: item at 700 and main view at 200 gives 500.
     * If the item's top is 40 and bottom 190, bottom becomes 190-40+500 = 650; a partly
     * scrolled-off item (top not above 0) uses its raw bottom instead.
     */
    @Override
    public void onItemLongClick(PushMessage message, View view)
    {
      MessageStreamState.this.mItemLongClickItem = message;
      int[] location = new int[2];
      view.getLocationInWindow(location);
      int viewY = location[1];
      // The same array is reused, so viewY must be read before it is overwritten.
      MessageStreamState.this.mMainView.getLocationInWindow(location);
      int top = viewY - location[1];
      int bottom;
      if (view.getTop() > 0)
        bottom = view.getBottom() - view.getTop() + top;
      else
        bottom = view.getBottom() + top;
      MessageStreamState.this.showPopupWindow(top, bottom);
    }
  }
}
