/*
 * Provides a playback control bar for reading feed items aloud. It inflates its layout, starts a
 * reading session with the shared FeedTtsDispatcher at once, and keeps its buttons, title and a
 * TtsNotification in step with numeric play-state codes. User input comes from on-screen button
 * clicks and from broadcast actions sent by the notification, and both paths drive the dispatcher
 * through togglePlayPause and the previous, next and stop calls. The dispatcher reports back
 * through PlaybackListener, which moves mPlayState via setPlayState, the central method that
 * refreshes buttons, title and notification. Each startReading must be matched by stopReading,
 * which releases the dispatcher and unregisters the receiver.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.feed.FeedPrefs;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.template.playback.ProgressListener;
import com.baidu.searchbox.feed.tts.content.TtsConfig;
import com.baidu.searchbox.feed.tts.stats.TtsEventReporter;
import com.baidu.searchbox.home.feed.widget.HomeFeedView;
import com.baidu.searchbox.util.Utility;

public class FeedTtsView extends RelativeLayout implements View.OnClickListener, ProgressListener {

    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private Context mContext;
    private Handler mHandler;
    private ImageButton previousButton, nextButton, playPauseButton, settingButton, closeButton;
    private RadioButton mixVoiceRadio, femaleVoiceRadio, maleVoiceRadio, wholeContentRadio,
            briefContentRadio;
    TextView playingText;
    String mTitle;
    TextView mTitleTextView;
    private View playViewBackground;

    private View ttsLayout;
    private View settingView;
    private View settingPanel;
    private RadioGroup voiceGroup, contentGroup;

    private FeedItem currentItem;
    // 100 playing, 101 paused, 102 stopped, 103 waiting to play, 104 loading, 105 idle, 106 all read
    private int mPlayState = 102;

    /**
     * These defaults apply only until loadSettings runs, because the stored preference falls back
     * to the current field value when missing.
     */
    int voiceType = 1;
    int readType = 0;
    private int settingsBackgroundColor = 0xCC000000;
    boolean titleVisible = true;
    int titleGravity = Gravity.CENTER_HORIZONTAL;

    /**
     * Filled in by PlaybackListener from the neighbouring items, and applied to the buttons and
     * notification on the next setPlayState.
     */
    private boolean hasPrevious, hasNext;
    /**
     * Set true only by stopReading and cleared by any setVisibility(VISIBLE), so onProgress
     * re-shows the bar only while a session is open.
     */
    private boolean hiddenByUser = true;
    /**
     * Set when the notification's cancel action arrives, so a later play event does not bring the
     * notification back; registerControls resets it.
     */
    private boolean dialogDismissedByUser;
    private int panelBackgroundColor;

    private TtsNotification notificationDialog;
    private ActionReceiver actionReceiver;

    public FeedTtsView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public FeedTtsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public FeedTtsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    private void init() {

        // The views must be looked up before startReading, because setPlayState and setTitle write
        // to the buttons and text views straight away.
        LayoutInflater.from(mContext).inflate(R.layout.feed_tts_view, this);

        playViewBackground = findViewById(R.id.tts_playview_bg, false);
        ttsLayout = findViewById(R.id.tts_layout, false);
        playingText = findViewById(R.id.tts_text_playing, false);
        mTitleTextView = findViewById(R.id.tts_text, false);

        previousButton = findViewById(R.id.tts_previous, true);
        playPauseButton = findViewById(R.id.tts_play_pause, true);
        nextButton = findViewById(R.id.tts_next, true);
        settingButton = findViewById(R.id.tts_setting, true);
        closeButton = findViewById(R.id.tts_close, true);
        mTitleTextView.setSelected(true);

        startReading();
    }

    private void registerControls() {
        // The notification and receiver use the application context, so they outlive the hosting
        // screen until stopReading tears them down.
        notificationDialog = new TtsNotification(SearchBoxApp.getAppContext());
        notificationDialog.show();
        dialogDismissedByUser = false;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.baidu.searchbox.intent.action.NOTIFICATION_PREVIOUS");
        intentFilter.addAction("com.baidu.searchbox.intent.action.NOTIFICATION_PLAY");
        intentFilter.addAction("com.baidu.searchbox.intent.action.NOTIFICATION_NEXT");
        intentFilter.addAction("com.baidu.searchbox.intent.action.ACTION_CLOSE");
        intentFilter.addAction("com.baidu.searchbox.intent.action.ACTION_CANCEL");
        // Connectivity changes are watched so playback can pause when the device falls back to
        // mobile data without the user's consent.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        actionReceiver = new ActionReceiver();
        SearchBoxApp.getAppContext().registerReceiver(actionReceiver, intentFilter);
    }

    private void dismissDialog() {
        // Nulling the field is what later code checks to decide whether the notification must be
        // recreated or updated.
        if (notificationDialog != null) {
            notificationDialog.dismiss();
            notificationDialog = null;
        }
    }

    public void setTitle(String title, boolean visible) {
        titleVisible = visible;
        // A visible title is left-aligned beside the playing label, while a hidden one is centred
        // with the label gone. For example, setTitle("x", false) hides playingText and centres
        // "x".
        titleGravity = visible ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL;
        mTitle = title;

        playingText.setVisibility(titleVisible ? VISIBLE : GONE);
        mTitleTextView.setGravity(titleGravity);
        mTitleTextView.setText(title);
        
        // Each title change is also pushed to the notification, so it shows the same text as the
        // bar.
        updateDialog();
    }

    @SuppressWarnings({"unchecked"})
    private <T extends View> T findViewAndBind(View parentView, final int id, boolean addListener) {
        View view;
        if (parentView == null) {
            view = findViewById(id);
        } else {
            view = parentView.findViewById(id);
        }

        if (addListener) {
            view.setOnClickListener(this);
        }
        return (T) view;
    }

    /**
     * Overloads the framework method; single-argument calls elsewhere in this class go to the
     * framework version and attach no listener.
     */
    private <T extends View> T findViewById(final int id, boolean addListener) {
        return findViewAndBind(null, id, addListener);
    }

    public boolean isSettingShowing() {
        return settingView != null && settingView.getVisibility() == VISIBLE;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tts_play_pause:
                togglePlayPause();
                break;
            case R.id.tts_previous:
                FeedTtsDispatcher.getInstance().playPreOne();
                TtsEventReporter.onEvent("previous");
                break;
            case R.id.tts_next:
                FeedTtsDispatcher.getInstance().playNextOne();
                TtsEventReporter.onEvent("next");
                break;
            case R.id.tts_setting:
                showSettings();
                TtsEventReporter.onEvent("option");
                break;
            case R.id.tts_close:
                // Only an active playback asks for confirmation before closing; any other state
                // stops at once. The close event is reported even if the dialog is cancelled.
                if (mPlayState == 100) {
                    AlertDialogView.AlertDialogBuilder builder = new AlertDialogView.AlertDialogBuilder(mContext);
                    builder.setTitle(getResources().getString(R.string.feed_tts_close_title))
                            .setMessage(getResources().getString(R.string.feed_tts_close_message))
                            .setNegativeButton(R.string.dialog_negative_title_cancel, null)
                            .setPositiveButton(R.string.dialog_positive_title_ok,
                                    new OkDialogListener(this)).show();
                } else {
                    stopReading();
                }
                TtsEventReporter.onEvent("close");
                break;
            default:
                if (DEBUG) {
                    Log.d("FeedTtsView", "Current Button id = " + v.getId());
                }
                break;
        }
    }

    private void togglePlayPause() {
        // The paused and waiting states check mobile-data consent before playing. The stopped,
        // idle and finished states start a fresh in-order run. The playing state pauses.
        switch (mPlayState) {
            case 100:
                FeedTtsDispatcher.getInstance().pause();
                TtsEventReporter.onEvent("pause");
                break;
            case 101:
                // On a mobile connection without prior consent, the dialog is shown instead of
                // resuming. onMobileDataConfirmed later performs the resume.
                if (!HomeFeedView.getConfirmUseMobileData()
                        && Utility.isMobileNetworkConnected(mContext)) {
                    showMobileDataDialog();
                } else {
                    FeedTtsDispatcher.getInstance().resume();
                }
                TtsEventReporter.onEvent("play");
                break;
            case 102:
            case 105:
            case 106:
                // The loading state is entered only when playback can start without a consent
                // prompt, but playInOrder is requested either way.
                if (HomeFeedView.getConfirmUseMobileData()
                        || Utility.isWifiNetworkConnected(mContext)) {
                    setPlayState(104);
                }
                FeedTtsDispatcher.getInstance().playInOrder();
                TtsEventReporter.onEvent("play");
                break;
            case 103:
                if (!HomeFeedView.getConfirmUseMobileData()
                        && Utility.isMobileNetworkConnected(mContext)) {
                    showMobileDataDialog();
                } else {
                    playCurrentItem();
                }
                break;
            default:
                // Reached from loading (104), where the on-screen button is disabled but a
                // notification broadcast can still call this method.
                FeedTtsDispatcher.getInstance().playInOrder();
                TtsEventReporter.onEvent("play");
                break;
        }
    }

    private void showSettings() {
        // The first call inflates the stub, which leaves the panel visible. Later calls only flip
        // its visibility through toggleSettings.
        if (settingView == null) {
            ViewStub stub = (ViewStub) findViewById(R.id.tts_setting_stub);
            settingView = stub.inflate();
            settingPanel = settingView.findViewById(R.id.tts_setting_panel);
            voiceGroup = (RadioGroup) settingView.findViewById(R.id.tts_setting_voice);
            contentGroup = (RadioGroup) settingView.findViewById(R.id.tts_setting_content);

            mixVoiceRadio = findViewAndBind(settingView, R.id.tts_mix_voice, false);
            maleVoiceRadio = findViewAndBind(settingView, R.id.tts_male_voice, false);
            femaleVoiceRadio = findViewAndBind(settingView, R.id.tts_female_voice, false);
            wholeContentRadio = findViewAndBind(settingView, R.id.tts_whole, false);
            briefContentRadio = findViewAndBind(settingView, R.id.tts_brief, false);

            // The checks are synced before the change listeners are attached, so restoring stored
            // values does not feed back into them.
            syncRadioChecks();

            // Custom colours are applied only when the settings background differs from its
            // initial value.
            if (settingsBackgroundColor != 0xCC000000) {
                updateSettingColors(false);
            }

            voiceGroup.setOnCheckedChangeListener(new VoiceTypeListener(this));
            contentGroup.setOnCheckedChangeListener(new ReadModeListener(this));

            findViewById(R.id.tts_empty_view).setOnClickListener(new ControlClickListener(this));
        } else {
            toggleSettings();
        }
    }

    private void saveSettings() {
        FeedPrefs.putInt("spVoiceType", voiceType);
        FeedPrefs.putInt("spReadType", readType);
    }

    private void loadSettings() {
        // The current field value serves as the default, so on first use voiceType stays 1 and
        // readType stays 0.
        voiceType = FeedPrefs.getInt("spVoiceType", voiceType);
        readType = FeedPrefs.getInt("spReadType", readType);
    }

    public void startReading() {

        // The dispatcher is prepared and given the loaded config and listener before the
        // notification and receiver exist. The idle state then sets the default title.
        FeedTtsDispatcher.getInstance().prepare();
        loadSettings();

        FeedTtsDispatcher.getInstance().setTtsConfig(new TtsConfig(voiceType, readType));
        FeedTtsDispatcher.getInstance().setPlayListener(new PlaybackListener());

        registerControls();

        setPlayState(105);

        setVisibility(VISIBLE);
    }

    public void stopReading() {
        // The dispatcher is stopped and released first, and then the notification and receiver are
        // removed. Nulling actionReceiver keeps a second stopReading from unregistering twice,
        // which the platform rejects with IllegalArgumentException.
        FeedTtsDispatcher.getInstance().stop();

        FeedTtsDispatcher.release();
        dismissDialog();

        if (actionReceiver != null) {

            SearchBoxApp.getAppContext().unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }

        hiddenByUser = true;
        setVisibility(GONE);
        // Closing an open settings panel through toggleSettings also saves the current selections.
        if (settingView != null && isSettingShowing()) {
            toggleSettings();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Any request to show the bar clears the user-hidden flag, including the one made by
        // startReading.
        if (visibility == VISIBLE) {
            hiddenByUser = false;
        }
        super.setVisibility(visibility);
    }

    private void setPlayState(int state) {

        mPlayState = state;

        // Every state first resets the buttons to their defaults. Loading then disables all four,
        // so a stale disabled state never carries over.
        previousButton.setEnabled(hasPrevious);
        nextButton.setEnabled(hasNext);
        settingButton.setEnabled(true);
        playPauseButton.setEnabled(true);

        switch (mPlayState) {
            case 100:
                // The playing state relies on mTitle already holding the item title, which
                // PlaybackListener sets before calling here.
                setTitle(mTitle, true);
                break;
            case 104:
                settingButton.setEnabled(false);
                playPauseButton.setEnabled(false);
                previousButton.setEnabled(false);
                nextButton.setEnabled(false);
                // Non-playing states overwrite mTitle with a resource string through setTitle, so
                // the notification shows that text too.
                setTitle(getResources().getString(R.string.feed_tts_loading), false);
                break;
            case 105:
                setTitle(getResources().getString(R.string.feed_tts_default_title),
                        false);
                break;
            case 106:
                setTitle(getResources().getString(R.string.feed_tts_read_end), false);
                break;
            default:
                if (DEBUG)
                    Log.d("FeedTtsView", "playstate = " + mPlayState);
                break;
        }

        playPauseButton.setImageResource(state == 100 ?
                R.drawable.feed_tts_pause_selector : R.drawable.feed_tts_play_selector);

        // Runs after the state is stored, so the notification's playing flag matches mPlayState ==
        // 100.
        updateDialog();
    }

    public void toggleSettings() {
        if (settingView != null) {

            if (settingView.getVisibility() == VISIBLE) {
                settingView.setVisibility(GONE);
                // Settings are saved only when the panel closes, not on each radio change.
                saveSettings();
            } else {
                settingView.setVisibility(VISIBLE);
            }
        }
    }

    private void updateDialog() {
        // Does nothing until registerControls has created a notification, or after dismissDialog
        // has cleared it.
        if (updateDialogContent()) {
            notificationDialog.show();
        }
    }

    private boolean updateDialogContent() {
        if (notificationDialog != null) {
            notificationDialog.setText(mTitle);
            notificationDialog.setPlaying(mPlayState == 100);
            notificationDialog.setPreviousEnabled(hasPrevious);
            notificationDialog.setNextEnabled(hasNext);
            return true;
        }

        return false;
    }

    /**
     * Shows a temporary centred message. TitleUpdater is posted to run 3000 ms later, that is, 3
     * seconds.
     */
    final void setControlMessage(String message) {
        playingText.setVisibility(GONE);
        mTitleTextView.setText(message);
        mTitleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        
        // The handler is created lazily on the calling thread's looper.
        if (mHandler == null) {
            mHandler = new Handler();
        }
        // Clearing what-0 messages drops an earlier pending runnable, so repeated messages restart
        // the 3-second timer instead of stacking.
        mHandler.removeMessages(0);
        mHandler.postDelayed(new TitleUpdater(this), 3000);
    }

    @Override
    public void onProgress(int visibleItemCount, float offset, int scolledY, String tableName) {
        // The alpha is one minus the scroll offset on table "1", and minus the offset on any other
        // table. For example, table "1" with offset 0.3 gives alpha 0.7, while another table with
        // offset 0 gives 0 and hides the bar.
        float progress = TextUtils.equals(tableName, "1") ? 0 : 1;
        float alpha = (1 - progress) - offset;
        setAlpha(alpha);
        // An alpha of 0 or below hides the bar.
        if (alpha <= 0) {
            setVisibility(GONE);
        } else if (!hiddenByUser) {
            setVisibility(VISIBLE);
        }
    }

    private void playCurrentItem() {
        // Without a remembered item, playback starts from the beginning of the order.
        if (currentItem == null) {
            FeedTtsDispatcher.getInstance().playInOrder();
        } else {
            FeedTtsDispatcher.getInstance().playFeed(currentItem);
        }
    }

    final void onMobileDataConfirmed() {
        // Consent is stored globally before acting. States other than paused or waiting are left
        // unchanged.
        HomeFeedView.setHasConfirmUseMobileData(true);
        if (mPlayState == 101) {
            FeedTtsDispatcher.getInstance().resume();
        } else if (mPlayState == 103) {
            playCurrentItem();
        }
    }

    private void showMobileDataDialog() {
        // Shown both from the play button and from the connectivity receiver after a forced pause.
        AlertDialogView.AlertDialogBuilder alertDialog =
                new AlertDialogView.AlertDialogBuilder(getContext());
        alertDialog.hideTitle(true)
                .setMessage(R.string.feed_tts_mobile_data_note_text)
                .setPositiveButton(R.string.download_confirm,
                        new CancelDialogListener(this))
                .setNegativeButton(R.string.dialog_nagtive_button_text, null)
                .show(true);
    }

    private class PlaybackListener implements FeedTtsDispatcher.PlayStateListener {

        @Override
        public void onPlayFeedsChanged(FeedItem currentItem, FeedItem nextPlayableItem,
                FeedItem preItem) {
            // A null current item means nothing is left to play: a toast appears and the state
            // becomes all read (106).
            if (currentItem == null) {
                Toast.makeText(mContext,
                        getResources().getString(R.string.feed_tts_all_readed), Toast.LENGTH_SHORT)
                        .show();
                setPlayState(106);
            } else {
                FeedTtsView.this.currentItem = currentItem;
                // The item data is cast to FeedItemData, so the dispatcher must deliver items of
                // that type.
                mTitle = ((FeedItemData) currentItem.itemData).title;

                hasPrevious = preItem != null;
                hasNext = nextPlayableItem != null;

                // Entering playing applies the new neighbour flags to the buttons and the
                // notification in one refresh.
                setPlayState(100);
            }
        }

        @Override
        public void onPlayEvent(int code, int errorCode) {

            switch (code) {
                case 0: {
                    setPlayState(102);
                    break;
                }
                case 1: {
                    // Code 1 recreates the notification if an earlier event dismissed it, unless
                    // the user cancelled it from the notification.
                    setPlayState(100);

                    if (notificationDialog == null && !dialogDismissedByUser) {
                        notificationDialog = new TtsNotification(SearchBoxApp.getAppContext());
                        updateDialog();
                        notificationDialog.show();
                    }

                    break;
                }
                case 2: {
                    setPlayState(101);
                    break;
                }
                case 3: {
                    // Error code 1 leaves the item waiting (103), so a later play tap retries it
                    // through playCurrentItem; other error codes fall back to stopped.
                    if (errorCode == 1) {
                        setPlayState(103);
                    } else {
                        setPlayState(102);
                    }
                    dismissDialog();
                    break;
                }
                case 5: {
                    setPlayState(103);
                    dismissDialog();
                    break;
                }
                case 6: {
                    dismissDialog();
                    // Code 6 removes the notification and persists the current settings without
                    // changing the play state.
                    saveSettings();
                    break;
                }
                case 7: {
                    Toast.makeText(mContext,
                            getResources().getString(R.string.feed_tts_read_error),
                            Toast.LENGTH_SHORT).show();
                    setPlayState(102);
                    break;
                }
                case 8: {
                    if (DEBUG) {
                        Log.d("FeedTtsView", "item invalid");
                    }
                    Toast.makeText(getContext(),
                            getResources().getString(R.string.feed_tts_cannot_read),
                            Toast.LENGTH_SHORT).show();
                    // Code 8 only shows a toast and leaves the play state and buttons unchanged.
                    break;
                }
                case 9: {
                    setPlayState(106);
                    break;
                }

                default:
                    if (DEBUG) {
                        Log.d("FeedTtsView", "status code is : " + code);
                    }
                    break;
            }
        }
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action maps to the same path as the matching on-screen button, but only the
            // close button records events through TtsEventReporter.
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals("com.baidu.searchbox.intent.action.NOTIFICATION_PLAY", action)) {
                togglePlayPause();
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.NOTIFICATION_PREVIOUS", action)) {
                FeedTtsDispatcher.getInstance().playPreOne();
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.NOTIFICATION_NEXT", action)) {
                FeedTtsDispatcher.getInstance().playNextOne();
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.ACTION_CLOSE", action)) {
                stopReading();
            } else if (TextUtils.equals("com.baidu.searchbox.intent.action.ACTION_CANCEL", action)) {
                // Marking the dismissal as user-driven keeps play event 1 from reopening the
                // notification until the next startReading.
                dismissDialog();
                dialogDismissedByUser = true;
            } else if (!HomeFeedView.getConfirmUseMobileData()
                    && TextUtils.equals("android.net.conn.CONNECTIVITY_CHANGE", action)) {
                // A pause is forced only while playing on mobile data without consent. The
                // dispatcher's own mobile-data dialog, if showing, takes priority, so two prompts
                // never stack.
                if (!HomeFeedView.getConfirmUseMobileData()
                        && Utility.isMobileNetworkConnected(mContext)
                        && mPlayState == 100) {
                    AlertDialogView dialog = FeedTtsDispatcher.getInstance()
                            .getMobileDataDialog();
                    if (dialog == null || !dialog.isShowing()) {
                        FeedTtsDispatcher.getInstance().pause();
                        showMobileDataDialog();
                    }
                }
            } else {
                if (DEBUG) {
                    Log.d("FeedTtsView", "action : " + intent.getAction());
                }
            }
        }
    }

    private void updateSettingColors(boolean animated) {
        // Returns early until showSettings has inflated the panel, so calling this beforehand has
        // no effect.
        if (settingPanel == null || voiceGroup == null || contentGroup == null) {
            return;
        }

        settingPanel.setBackgroundColor(panelBackgroundColor);
        voiceGroup.setBackgroundColor(settingsBackgroundColor);
        contentGroup.setBackgroundColor(settingsBackgroundColor);

        styleRadioGroup(voiceGroup, animated);
        styleRadioGroup(contentGroup, animated);
    }

    /**
     * Stored values outside the known codes fall back to mixed voice and brief reading.
     */
    private void syncRadioChecks() {
        // voice type: 0 female, 1 male, 2 mixed
        switch (voiceType) {
            case 0:
                femaleVoiceRadio.setChecked(true);
                break;
            case 1:
                maleVoiceRadio.setChecked(true);
                break;
            case 2:
                mixVoiceRadio.setChecked(true);
                break;
            default:
                mixVoiceRadio.setChecked(true);
                break;
        }

        // read type: 0 whole, 1 brief
        switch (readType) {
            case 0:
                wholeContentRadio.setChecked(true);
                break;
            case 1:
                briefContentRadio.setChecked(true);
                break;
            default:
                briefContentRadio.setChecked(true);
                break;
        }
    }

    private void styleRadioGroup(RadioGroup group, boolean animated) {
        // Styling starts at index 1, so the child at index 0 keeps its layout styling. When
        // animated is true the selector resources are used; otherwise the text is white and the
        // skin drawable is used.
        for (int i = 1; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            button.setTextColor(getResources().getColorStateList(
                    animated ? R.color.feed_tts_radio_button_selector : R.color.white));
            button.setButtonDrawable(animated ? R.drawable.feed_tts_radio_selector
                    : R.drawable.feed_tts_radio_selector_skin);
        }
    }
}
