/*
 * Runs the chat panel of a live room. It finds its child views, hands click, touch, scroll, text
 * and layout events to small listener classes in the same package, and forwards user actions to
 * presenter2 or the inherited presenter. Outgoing text goes through sendInput, which sends a new
 * message or a reply depending on replyTarget. ChatMessageListener sets that field, and the
 * show-input button or a finished reply clears it. A global layout listener measures how far the
 * root view ends above the display bottom, and that distance decides whether the input bar or the
 * button bar and heart view are shown. Incoming lists have their empty entries removed before they
 * reach the adapter, and presenter2 is assigned only through setPresenter.
 */
package com.baidu.searchbox.liveshow.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.liveshow.model.ChatMessage;
import com.baidu.searchbox.liveshow.contract.LiveRoomCallback;
import com.baidu.searchbox.liveshow.presenter.LivePresenter;
import com.baidu.searchbox.liveshow.userinfo.MessageFactory;
import com.baidu.searchbox.liveshow.userinfo.MessageFactoryImpl;
import com.baidu.searchbox.liveshow.utils.Statistic;
import com.baidu.searchbox.liveshow.widget.HeartSurfaceView;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatContainerView extends BaseRoomView implements View.OnClickListener,
        View.OnTouchListener, LiveRoomCallback {
    /**
     * Mirrors SearchBoxApp.GLOBAL_DEBUG; it gates the log calls here and in ChatHandler,
     * InputTextWatcher and LayoutChangeListener.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private ListView chatList;
    private View backButton;
    private Button sendButton;
    private ImageView settingsButton;
    private ImageView shareButton;
    private TextView noticeText;
    private TextView signText;
    /**
     * Package-visible so that InputTextWatcher and ChatMessageListener can change its text,
     * selection and hint directly.
     */
    EditText inputEdit;
    private BaseRoomDialog dialog;

    /**
     * Fully qualified because the presenter type has the same simple name as this class; it
     * receives finish, appendMessage, removeMessage, refreshView and the input-state callbacks.
     */
    com.baidu.searchbox.liveshow.presenter.ChatContainerView presenter2;

    private List<ChatMessage> messages = new ArrayList<>();
    /**
     * Created in init. It is package-visible because ChatHandler and ListTouchListener switch its
     * chat-message buffering on and off.
     */
    LiveChatAdapter adapter = null;

    private MessageFactory messageFactory = new MessageFactoryImpl();
    /**
     * Set on the list header's sign view, which initHeaderView keeps GONE.
     */
    private String sign = "#当我们再谈论天气时我们在谈论什么#";

    private HeartSurfaceView heartView;

    /**
     * When non-null, sendInput treats the typed text as a reply.
     * ChatMessageListener.onContentClick builds it with type 3 and the reply name and uid; the
     * show-input button and a completed sendReply set it back to null.
     */
    ChatMessage replyTarget;

    private View showInputButton;
    private View inputWrap;
    private View showButtonWrap;
    private int pendingState;
    /**
     * Gates onChatTouch; true by default and changed only through setNeedBuffer.
     */
    private boolean needBuffer = true;
    /**
     * ListTouchListener and ListScrollListener post delayed message 2016 here, and ChatHandler
     * then turns adapter buffering off.
     */
    Handler handler = new ChatHandler(this);
    /**
     * Hidden in init and shown by ShowInputRunnable once onJoinSuccess reports a join.
     */
    View inputView;

    public ChatContainerView(View parent, Context context, LivePresenter presenter) {
        super(parent, context, presenter);
        init();
    }

    /**
     * Order matters: chatList must be found before initHeaderView adds its header, and setup runs
     * last because it attaches listeners to every view looked up here.
     */
    public void init() {
        adapter = new LiveChatAdapter(mContext);

        chatList = (ListView) findViewById(R.id.listView);

        inputView = findViewById(R.id.input);
        inputView.setVisibility(View.GONE);

        initHeaderView();

        inputEdit = (EditText) findViewById(R.id.edittext_chat);

        backButton = findViewById(R.id.back);

        sendButton = (Button) findViewById(R.id.btn_send);

        settingsButton= (ImageView) findViewById(R.id.btn_live_settings);
        shareButton= (ImageView) findViewById(R.id.btn_share);
        heartView= (HeartSurfaceView) findViewById(R.id.heart_layout);
        showInputButton = findViewById(R.id.btn_show_input);
        inputWrap = findViewById(R.id.input_wrap);
        showButtonWrap = findViewById(R.id.show_btn_wrap);
        inputWrap.setVisibility(View.GONE);
        chatList.setAdapter(adapter);
        setup();
    }

    /**
     * Stores the state and posts the visibility change through Utility.runOnUiThread, so the view
     * is touched on the UI thread whatever thread reports the join.
     */
    public void onJoinSuccess(int state) {
        this.pendingState = state;
        Utility.runOnUiThread(new ShowInputRunnable(this));
    }

    /**
     * The inflated header is added to chatList before init calls setAdapter. noticeText is kept so
     * setNoticeText can update it later.
     */
    private void initHeaderView() {
        View view = View.inflate(mContext, R.layout.liveshow_item_chat_head, null);
        noticeText = (TextView) view.findViewById(R.id.chat_notice_txt);
        signText = (TextView) view.findViewById(R.id.chat_person_sign_txt);
        signText.setText(sign);
        signText.setVisibility(View.GONE);
        chatList.addHeaderView(view);
    }

    private void setup() {
        adapter.setChatItemClickListener(new ChatMessageListener(this));
        backButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        showInputButton.setOnClickListener(this);
        // layoutListener is a field initializer, which runs before the constructor body, so it is
        // already non-null when init calls setup. onDestroy unregisters it.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        inputEdit.addTextChangedListener(new InputTextWatcher(this));

        chatList.setOnItemClickListener(new ItemClickListener(this));

        chatList.setOnTouchListener(new ListTouchListener(this));

        chatList.setOnScrollListener(new ListScrollListener(this));

        inputEdit.setOnEditorActionListener(new EditorActionListener(this));
    }

    /**
     * Called before this view detached.
     * Unregister event handler and etc.
     */
    public void onDestroy() {
        // Without this removal the root view tree keeps calling LayoutChangeListener, and through
        // it this view, after the panel is torn down.
        if (layoutListener != null && mRootView != null) {
            mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        getRootView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                presenter2.finish();
                break;
            case R.id.btn_live_settings:
                Statistic.getInstance().reportRouteSettingsClick(Statistic.RouteSettingsClickType.SETTINGS_BUTTON_CLICK,null,null);
                openSettings();
                break;
            case R.id.btn_share:
                openShare();
                break;
            case R.id.btn_show_input:
                // A user who is not logged in is sent to presenter.login. Otherwise any pending
                // reply is dropped, the hint and text are reset and the input takes focus with the
                // soft keyboard.
                if (presenter.isLogin()) {
                    replyTarget = null;
                    inputEdit.setHint(R.string.liveshow_input_hint);
                    inputEdit.setText(null);
                    focusInput(true);
                } else {
                    presenter.login();
                }
                break;
            case R.id.btn_send:
                sendInput();
                break;
            default:
                break;
        }
    }

    /**
     * Passing false does nothing; it does not clear focus or hide the keyboard.
     */
    final void focusInput(boolean focus) {
        if (focus) {
            inputEdit.requestFocus();
            showSoftInput2(inputEdit);
        }
    }

    /**
     * Text that is empty or only whitespace shows a toast and sends nothing; for example "   "
     * trims to "" and is rejected.
     */
    final void sendInput() {
        String text = "" + inputEdit.getText();
        if (TextUtils.isEmpty(inputEdit.getText().toString().trim())) {
            Toast.makeText(mContext, R.string.liveshow_msg_is_null,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (replyTarget == null) {
            sendNewMessage(text);
        } else {
            // The reply path reads the input field itself, so only the target message is passed.
            sendReply(replyTarget);
        }
    }

    /**
     * The input is cleared before appending, and the trimmed text becomes the content of a new
     * factory-made message.
     */
    private void sendNewMessage(String text) {
        if (!TextUtils.isEmpty(text.trim())) {
            inputEdit.setText(null);
            ChatMessage message = messageFactory.createMessage();
            message.setContent(text.trim());
            presenter2.appendMessage(message);
        }
    }

    /**
     * Returns early, leaving the input and replyTarget untouched, when the target message's own
     * content is blank.
     */
    private void sendReply(ChatMessage message) {
        String text = "" + message.getContent();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }

        String replyTemp = mContext.getString(R.string.liveshow_reply);
        // The content is the reply prefix resource, then the reply name, a space and the raw
        // input; for name "Ann" and input "hi" it is the prefix followed by "Ann hi".
        String content = replyTemp + message.getReplyName() + " " + inputEdit.getText();
        ChatMessage mMessage = messageFactory.createMessage();
        // The target object itself is changed and appended. Its uid and name are copied from a
        // freshly created factory message, so the reply carries the sender identity that the
        // factory supplies.
        message.setUid(mMessage.getUid());
        message.setName(mMessage.getName());
        message.setContent(content);
        presenter2.appendMessage(message);
        inputEdit.setText(null);
        inputEdit.setHint(R.string.liveshow_input_hint);
        replyTarget = null;
    }

    private void openSettings() {
        presenter2.showChatList();
    }

    private void openShare() {
        presenter2.scrollToBottom();
    }

    public void setPresenter(com.baidu.searchbox.liveshow.presenter.ChatContainerView presenter) {
        this.presenter2 = presenter;
    }

    /**
     * The caller's list is changed in place before the adapter receives it.
     */
    public void addMessages(List<ChatMessage> list) {
        if (DEBUG) {
            Log.d("ChatContainerView", "handleMessage:" + list);
        }
        removeEmptyMessages(list);
        adapter.addDataList(list);
    }

    /**
     * Iterator.remove deletes entries during the loop without a ConcurrentModificationException;
     * null entries and entries with empty content are dropped, and a null or empty list is left
     * alone.
     */
    private void removeEmptyMessages(List<ChatMessage> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (Iterator<ChatMessage> iterator = list.iterator(); iterator.hasNext(); ) {
            ChatMessage next = iterator.next();
            if (next == null || TextUtils.isEmpty(next.getContent())) {
                iterator.remove();
            }
        }
    }


    /**
     * Reached on list ACTION_UP and on item clicks. It adds one pending heart and asks presenter2
     * to refresh, but only while needBuffer is true.
     */
    final void onChatTouch() {
        if (needBuffer) {
            setHeartLevel(1);
            presenter2.refreshView();
        }
    }

    public void setHeartLevel(int level) {
        heartView.addPendingHearts(level);
    }


    public void setNeedBuffer(boolean need) {
        needBuffer = need;
    }

    public void disableSpeaking() {
        sendButton.setEnabled(false);
        sendButton.setBackgroundResource(R.drawable.liveshow_bg_btn_room_chat_disable_send);
    }

    public View getRootView() {
        return this.mRootView;
    }

    public void setDialog(BaseRoomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP triggers a heart, yet true is returned for every action, so the event is
        // always consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                onChatTouch();
                break;
        }
        return true;
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutChangeListener(this);

    /**
     * Acts only while the LiveActivity controls are visible; getContext must therefore be a
     * LiveActivity. The inputWrap visibility checks make repeated layout callbacks act only on an
     * actual change. Active mode hides the button bar, shows and focuses the input and makes the
     * hearts INVISIBLE, which keeps their layout space; inactive mode reverses this.
     */
    public void updateInputState(boolean active) {
        if (((LiveActivity) getContext()).isControlsVisible()) {
            if (active) {
            if (inputWrap.getVisibility() != View.VISIBLE) {
                //输入模式
                showButtonWrap.setVisibility(View.GONE);
                inputWrap.setVisibility(View.VISIBLE);
                inputEdit.requestFocus();
                heartView.setVisibility(View.INVISIBLE);
                if (presenter2 != null) {
                    presenter2.showLiveEnded();
                }
            }
            } else {
                if (DEBUG) {
                    Log.d("ChatContainerView", "onGlobalLayout  isActive: false");
                }
                if (inputWrap.getVisibility() == View.VISIBLE) {
                    showButtonWrap.setVisibility(View.VISIBLE);
                    inputWrap.setVisibility(View.GONE);
                    heartView.setVisibility(View.VISIBLE);
                    if (presenter2 != null) {
                        presenter2.showRetryHint();
                    }
                }
            }
        }
    }

    /**
     * Computes the gap between the display height and the root view's bottom on screen; true when
     * the gap exceeds 10dp converted by Utility.dip2px. Example: display 1920px, view top 0,
     * height 1100 gives an offset of 820, so true. With 10dp at 30px, an offset of 20 gives false.
     */
    final boolean isActive() {
        // 屏幕高度
        int[] location = new int[2];
        mRootView.getLocationOnScreen(location);

        // mContext must be an Activity for this cast.
        Activity ac = (Activity) mContext;
        WindowManager wm = ac.getWindowManager();
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenHeight = point.y;
        int rvBottom = location[1] + mRootView.getHeight();
        int offset = screenHeight - rvBottom;
        if (DEBUG) {
            Log.d("ChatContainerView", "chatY====" + rvBottom);
            Log.d("ChatContainerView", "rootY====" + screenHeight);
            Log.d("ChatContainerView", "offset====" + offset);
        }
        return offset > Utility.dip2px(getContext(), 10.0F);
    }

    public void setNoticeText(String notice) {
        if (noticeText != null) {
            noticeText.setText(notice);
        }
    }

    /**
     * Disables the show-input button and swaps its background; the button stays visible.
     */
    public void hideInputBar() {
        showInputButton.setEnabled(false);
        showInputButton.setBackgroundResource(R.drawable.liveshow_disable_comment);
    }
}
