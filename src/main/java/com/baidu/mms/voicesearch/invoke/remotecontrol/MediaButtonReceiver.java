/*
 * Turns system media events into playback commands, sent as broadcasts with a fixed action and a
 * PLAYER_ORDER extra. onReceive pauses on audio-becoming-noisy; for media button intents it reacts
 * only to key-up events and maps the play/pause, next and previous keys to their commands. The
 * headset hook key counts presses in clickCount and uses delayed tasks on TaskDispatcher to tell
 * apart a single press (pause or resume), a double press (next) and a triple press (previous). All
 * commands leave through sendBroadcast, which needs the application context.
 */
package com.baidu.mms.voicesearch.invoke.remotecontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

public class MediaButtonReceiver extends BroadcastReceiver {

	private static final String TAG = "MediaButtonReceiver";
	private final String BROADCAST_ACTION = "com.baidu.changting.MEDIABUTTON";
	private final String PLAY_NEXT = "PLAY_NEXT";
	private final String PLAY_PREVIOUS = "PLAY_PREVIOUS";
	private final String PAUSE_OR_RESUME = "PAUSE_OR_RESUME";
	private final String PAUSE_PLAY = "PAUSE_PLAY";
	private final String ORDER = "PLAYER_ORDER";
    /**
     * Milliseconds allowed between headset presses before the pending single or double press is
     * acted on.
     */
    private final int clickGap = 300;

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.d(TAG, "onReceive");
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}

        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
			AppLogger.d(TAG, "Headphones disconnected.");
			pausePlay();
		} else if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			KeyEvent kevent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (null == kevent) {
				return;
			}

            // Key-down events are ignored so that each physical press is counted once.
            boolean keyUp = kevent.getAction() == KeyEvent.ACTION_UP;
            if (!keyUp) {
				return;
			}

			int keyCode = kevent.getKeyCode();
			AppLogger.d(TAG, "keyCode--->" + keyCode);
			switch (keyCode) {
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
			case KeyEvent.KEYCODE_MEDIA_PLAY:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				pauseOrResumePlay();
				break;
			case KeyEvent.KEYCODE_MEDIA_NEXT:
				playNext();
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				playPrevious();
				break;
			case KeyEvent.KEYCODE_HEADSETHOOK:
				// single, double and triple presses of the headset button
				if (0 == clickCount) {
                    clickCount++;
                    TaskDispatcher.getInstance().postDelayed(clickTask, clickGap);
                } else if (1 == clickCount) {
                    clickCount++;
                    TaskDispatcher.getInstance().cancelTask(clickTask);
                    TaskDispatcher.getInstance().postDelayed(doubleClickTask, clickGap);
                } else if (2 == clickCount) {
                    clickCount++;
                    TaskDispatcher.getInstance().cancelTask(doubleClickTask);
					playPrevious();
					clickCount = 0;
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Shared by all receiver instances because it is static; 0 means no press is pending.
	 */
	static int clickCount = 0;

    private BaseTask clickTask = new BaseTask() {
        @Override
        public boolean doTask() {
            // Acts only if no further press has arrived; otherwise the count belongs to the newer
            // pending task.
            if (1 == clickCount) {
                pauseOrResumePlay();
                clickCount = 0;
            }
            return super.doTask();
        }

    };

    private BaseTask doubleClickTask = new BaseTask() {
        @Override
        public boolean doTask() {
            if (2 == clickCount) {
                playNext();
                clickCount = 0;
            }
            return super.doTask();
        }
    };

	final void playNext() {
		AppLogger.v(TAG, "playNext()");
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.putExtra(ORDER, PLAY_NEXT);
		sendBroadcast(intent);
	}

	private void playPrevious() {
		AppLogger.v(TAG, "playPrevious()");
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.putExtra(ORDER, PLAY_PREVIOUS);
		sendBroadcast(intent);
	}

	final void pauseOrResumePlay() {
		AppLogger.v(TAG, "pauseOrResumePlay()");
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.putExtra(ORDER, PAUSE_OR_RESUME);
		sendBroadcast(intent);
	}

    private void pausePlay() {
		AppLogger.v(TAG, "pausePlay()");
		Intent intent = new Intent(BROADCAST_ACTION);
		intent.putExtra(ORDER, PAUSE_PLAY);
		sendBroadcast(intent);
	}
    
    /**
     * Without an application context the command is dropped silently.
     */
    private void sendBroadcast(Intent intent) {
        if (null != VoiceSearchManager.getApplicationContext()) {
        	VoiceSearchManager.getApplicationContext().sendBroadcast(intent);
        }
    }
}
