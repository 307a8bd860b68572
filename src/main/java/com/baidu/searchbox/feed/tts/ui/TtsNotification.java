/*
 * Builds and updates an ongoing text-to-speech playback notification with previous, play/pause,
 * next and close buttons. The constructor builds the notification and two button layouts wired to
 * broadcast actions. The setters only store text, playing and enabled state; that state reaches
 * the screen when show copies it into both layouts and posts the notification. dismiss cancels it
 * and drops the references.
 */
package com.baidu.searchbox.feed.tts.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.baidu.searchbox.R;
import com.baidu.searchbox.MainActivity;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.util.FastSearchUtils;

public class TtsNotification {
    private static final boolean DEBUG = (SearchBoxApp.GLOBAL_DEBUG & true);
    private Context mContext;
    private Notification mNotification;
    private String mText;
    private boolean nextEnabled = true;
    private NotificationManager notificationManager;
    private boolean nightMode;
    private boolean playing = true;
    private boolean previousEnabled = true;

    public TtsNotification(Context context) {
        // Night mode is read once here, and both layouts are styled from it, so a later change of
        // mode is not seen by this object.
        this.nightMode = FastSearchUtils.isNightMode(context);
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
        this.mContext = context;
        Notification.Builder builder = new Notification.Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        // Swiping the notification away sends the cancel broadcast.
        builder.setDeleteIntent(createActionIntent("com.baidu.searchbox.intent.action.ACTION_CANCEL"));
        Intent intent = new Intent(this.mContext, MainActivity.class);
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        // Tapping the body starts MainActivity as a launcher would; 268435456 is
        // PendingIntent.FLAG_CANCEL_CURRENT.
        PendingIntent activity = PendingIntent.getActivity(this.mContext, 100, intent, 268435456);
        builder.setContentIntent(activity);
        RemoteViews createRemoteViews = createRemoteViews(R.layout.tts_notification);
        RemoteViews createRemoteViews2 = createRemoteViews(R.layout.tts_notification_small);
        // The small layout goes in contentView, and the large one goes in bigContentView.
        this.mNotification = builder.getNotification();
        // Priority 2 is Notification.PRIORITY_MAX.
        this.mNotification.priority = 2;
        this.mNotification.contentView = createRemoteViews2;
        this.mNotification.bigContentView = createRemoteViews;
    }

    /**
     * Wires the four buttons to their broadcasts. In day mode it also applies the white-theme text
     * colour and button selectors, while night mode keeps the layout's own look. updateViews
     * replaces the play/pause image on each show.
     */
    private RemoteViews createRemoteViews(int layoutId) {
        RemoteViews remoteViews = new RemoteViews(this.mContext.getPackageName(), layoutId);
        remoteViews.setOnClickPendingIntent(R.id.tts_notification_previous, createActionIntent("com.baidu.searchbox.intent.action.NOTIFICATION_PREVIOUS"));
        remoteViews.setOnClickPendingIntent(R.id.tts_notification_play_pause, createActionIntent("com.baidu.searchbox.intent.action.NOTIFICATION_PLAY"));
        remoteViews.setOnClickPendingIntent(R.id.tts_notification_next, createActionIntent("com.baidu.searchbox.intent.action.NOTIFICATION_NEXT"));
        remoteViews.setOnClickPendingIntent(R.id.tts_notification_close, createActionIntent("com.baidu.searchbox.intent.action.ACTION_CLOSE"));
        if (!this.nightMode) {
            remoteViews.setTextColor(R.id.tts_notification_text, this.mContext.getResources().getColor(R.color.feed_tts_white_notification_text_color));
            remoteViews.setImageViewResource(R.id.tts_notification_play_pause, R.drawable.feed_tts_notification_white_play_selector);
            remoteViews.setImageViewResource(R.id.tts_notification_previous, R.drawable.feed_tts_notification_white_previous_selector);
            remoteViews.setImageViewResource(R.id.tts_notification_next, R.drawable.feed_tts_notification_white_next_selector);
        }
        return remoteViews;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public boolean hasPrevious() {
        return this.previousEnabled;
    }

    public void setPreviousEnabled(boolean enabled) {
        this.previousEnabled = enabled;
    }

    public boolean hasNext() {
        return this.nextEnabled;
    }

    public void setNextEnabled(boolean enabled) {
        this.nextEnabled = enabled;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Request code 100 is shared, but the differing actions keep each PendingIntent distinct;
     * 134217728 is PendingIntent.FLAG_UPDATE_CURRENT.
     */
    public PendingIntent createActionIntent(String action) {
        return PendingIntent.getBroadcast(this.mContext, 100, new Intent(action), 134217728);
    }

    /**
     * Both layouts are refreshed because either one may be displayed. Flags 34 are
     * FLAG_ONGOING_EVENT (2) plus FLAG_NO_CLEAR (32), and the fixed id 10 makes each call update
     * the same single notification.
     */
    public void show() {
        updateViews(this.mNotification.contentView);
        updateViews(this.mNotification.bigContentView);
        this.mNotification.flags = 34;
        this.mNotification.when = 0;
        this.notificationManager.notify(10, this.mNotification);
    }

    public void updateViews(RemoteViews remoteViews) {
        remoteViews.setTextViewText(R.id.tts_notification_text, this.mText);
        if (this.nightMode) {
            // The button shows the pause icon while playing and the play icon while paused, from
            // the black set at night and the white set by day.
            remoteViews.setImageViewResource(R.id.tts_notification_play_pause, this.playing ? R.drawable.tts_notification_pause_normal_black : R.drawable.tts_notification_play_normal_black);
        } else {
            remoteViews.setImageViewResource(R.id.tts_notification_play_pause, this.playing ? R.drawable.tts_notification_pause_normal_white : R.drawable.tts_notification_play_normal_white);
        }
        // setBoolean calls each button's setEnabled with the stored flag, so a disabled button
        // does not respond to taps.
        remoteViews.setBoolean(R.id.tts_notification_previous, "setEnabled", hasPrevious());
        remoteViews.setBoolean(R.id.tts_notification_next, "setEnabled", hasNext());
    }

    /**
     * Cancels id 10 and nulls the manager and the notification, so only the first call has any
     * effect.
     */
    public void dismiss() {
        if (this.notificationManager != null) {
            this.notificationManager.cancel(10);
            this.notificationManager = null;
            this.mNotification = null;
        }
    }
}
