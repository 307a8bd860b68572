/*
 * Decides whether a stored splash ad may show now; if it may, builds its view, runs a timed or
 * counted-down display, and reports how the splash was closed. isReady must run before createView,
 * because it loads splashData and decodes splashBitmap, which createView uses. Timing goes through
 * SplashCountdownHandler on the main looper: message 1 refreshes the countdown text every 250 ms,
 * and message 0 ends the splash. Each exit path cancels pending messages and calls reportQuit with
 * its source code: 1 for skip, 2 for timeout, 3 for an image tap, 4 for a back press.
 */
package com.baidu.searchbox.introduction;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.SplashScreenDataManager.SplashData;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.intentdata.IntentPayload;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("javadoc")
public class SplashIntroductionBuilder extends IntroductionBuilder implements
		View.OnClickListener {
	final static String TAG = SplashIntroductionBuilder.class.getSimpleName();
	final static boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

	private ImageView splashImage;
	private FrameLayout rootView;
	private TextView skipButton;
	private TextView countdownText;
	private RelativeLayout logoView;
	private Bitmap splashBitmap;
	SplashData splashData;

	private SlipIntroductionBuilder.SlipIntroductionCallback callback;
	private long startTimeMillis = 0;
	/**
	 * Display length in ms; createView replaces it with the value computed from the data.
	 */
	private long remainMillis = 2000;
	private Handler handler = new SplashCountdownHandler(this, Looper.getMainLooper());

	private void readParams() {
		if (params.size() > 0) {
			// The first param, when present, is the callback told when the splash ends; without
			// it, reportQuit does nothing.
			callback = (SlipIntroductionBuilder.SlipIntroductionCallback) params.get(0);
		}
	}

	@Override
	public boolean isReady() {
		splashData = SplashScreenDataManager.readSplashData(mContext);
		if (splashData != null) {
			// startTime and endTime are compared in seconds, so the current time is divided by
			// 1000.
			long nowTime = System.currentTimeMillis() / 1000L;
			// 在要求时间范围内
			if (splashData.startTime <= nowTime
					&& splashData.endTime >= nowTime) {
				// Holds the elapsedRealtime of the last shown splash; clearSplash resets it to 0.
				long splitTimePrefs = PreferenceUtils.getLong(
						"_SPLIT_TIME_KEY_", 0L);
				// 在间隔时间之外
				long sinceSplit = SystemClock.elapsedRealtime() - splitTimePrefs;
				// A negative gap means the clock restarted, for example after a reboot, so the
				// interval counts as passed; splitTime is in minutes, so a value of 5 needs 300000
				// ms.
				if (sinceSplit < 0 || sinceSplit >= splashData.splitTime * 60000L) {
					// 在展示次数之内
					if (splashData.rate < 1
							|| splashData.curRate < splashData.rate) {
						File image = SplashScreenDataManager.getSplashImageFile();
						if (!image.exists()) {
							// A missing image is logged only if the ad has already been shown at
							// least once.
							if (splashData.curRate > 0) {
								ArrayList<String> contentArray = new ArrayList<String>();
								contentArray.add(splashData.toString());
								StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
										"010238", contentArray);
							}
						} else {
							try {
								splashBitmap = decodeSampledBitmap(
										image.getAbsolutePath(),
										splashData.sampleSize);
							} catch (OutOfMemoryError e) {
								if (DEBUG) {
									e.printStackTrace();
								}
								ArrayList<String> contentArray = new ArrayList<String>();
								contentArray.add(splashData.toString());
								StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
										"010238", contentArray);
							}
							if (splashBitmap != null) {
								if (splashData.rate >= 1) {
									// Stops the counter from overflowing.
									if (splashData.curRate < Integer.MAX_VALUE) {
										splashData.curRate++;
									}
									// The new count is written to disk by a background task.
									TaskScheduler.execute(
											new SplashRateUpdateTask(this),
											"UpdateSplashCurRateThread");
								}
								// Records the show time that the splitTime check above compares
								// against.
								PreferenceUtils.setLong(
										"_SPLIT_TIME_KEY_",
										SystemClock.elapsedRealtime());
								return true;
							}
						}
					}
				}
			}
		}

		return false;
	}

	@Override
	View createView() {
		if (mInflater != null) {
			readParams();
			rootView = (FrameLayout) mInflater.inflate(
					R.layout.introduction_splash, container, false);
			splashImage = (ImageView) rootView.findViewById(R.id.splash_view);

			splashImage.setOnClickListener(this);

			skipButton = (TextView) rootView.findViewById(R.id.btn_skip);
			skipButton.setOnClickListener(this);
			countdownText = (TextView) rootView
					.findViewById(R.id.splash_countdown);
			logoView = (RelativeLayout) rootView.findViewById(R.id.logo_view);
			logoView.setOnClickListener(null);

			// remain is in seconds and capped at 120 s; for example, remain 5 gives 5000 ms and
			// remain 300 gives 120000.
			remainMillis = Math.min(splashData.remain * 1000, 120000);
			// A negative remain falls back to 2000 ms.
			if (remainMillis < 0) {
				remainMillis = 2000;
			}

			if (!splashData.isCountDownable()) {
				countdownText.setVisibility(View.GONE);
			}
			if (!splashData.skip) {
				skipButton.setVisibility(View.GONE);
			}

			splashImage.setImageBitmap(splashBitmap);

			if (!splashData.isCountDownable()) {
				// Without a countdown, a single delayed message ends the splash after the full
				// time.
				handler.sendEmptyMessageDelayed(0, remainMillis);
				if (DEBUG)
					Log.d(TAG, "no countdown, remain=" + remainMillis);
			} else {
				// The start time is kept so updateCountdown can measure the time left from the
				// clock instead of counting ticks.
				startTimeMillis = System.currentTimeMillis();
				countdownText.setText(String.valueOf(remainMillis / 1000));
				handler.sendEmptyMessageDelayed(1, 250); // update countdown in 250ms
				if (DEBUG)
					Log.d(TAG, "countdownable, remain=" + remainMillis);
			}
		}
		return rootView;
	}

	final void updateCountdown() {
		if (countdownText == null) {
			return;
		}
		long nowTimeMillis = System.currentTimeMillis();
		// For example, remain 5000 with 1300 ms gone gives 3700, shown as 4 because integer
		// division rounds down and 1 is added.
		long trueRemainMillis = remainMillis - (nowTimeMillis - startTimeMillis);
		if(trueRemainMillis > 0){
			countdownText.setText(String.valueOf(trueRemainMillis / 1000 + 1));
			handler.sendEmptyMessageDelayed(1, 250);
		}else{
			// When the time is up, message 0 ends the splash through reportQuit(2).
			handler.sendEmptyMessage(0);
		}
		countdownText.invalidate();
	}

	private static Bitmap decodeSampledBitmap(String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		if (v == skipButton) {
			// Pending messages are removed first so the timeout cannot report a second quit.
			cancelMessages();
			reportQuit(1);

		} else if (v == splashImage) {
			// A tap dispatches the ad's command only when it parses into an Intent, then quits
			// with source 3 either way.
			cancelMessages();
			if (splashData != null
					&& !TextUtils.isEmpty(splashData.command)) {
				Intent commandIntent = Utility.parseCommand(mContext,
						splashData.command);
				if (commandIntent != null) {
					CommandParser.dispatch(mContext, new IntentPayload(splashData.command,
							commandIntent));
				}
			}
			reportQuit(3);
		}
	}

	private void cancelMessages() {
		if (handler != null) {
			handler.removeMessages(0);
			handler.removeMessages(1);
		}
	}

	public void onPressBack() {
		if (DEBUG)
			Log.v(TAG, TAG + " pressBackQuit source:4");
		cancelMessages();
		reportQuit(4);
	}

	/**
	 * Notifies the callback and logs the quit; with no callback, nothing is logged.
	 */
	final void reportQuit(int quitSource) {
		if (callback != null) {
			callback.onFinish(rootView);
			if (splashData != null) {
				String loginFlag = AccountManager2
						.getInstance(SearchBoxApp.getAppContext())
						.isLogin() ? "1" : "0";
				// The real-time event is sent only when realtj is 1, while the 010237 event below
				// is added on every quit.
				if (splashData.isRealTj()) {
					JSONObject object = new JSONObject();

					try {
						object.put("key", splashData.key);
						object.put("quitsource", String.valueOf(quitSource));
						object.put("is_login", loginFlag);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					StatisticsManager.getInstance().onEvent(
							"0020100268m", object);
				}
				ArrayList<String> contentArray = new ArrayList<String>();

				contentArray.add(splashData.key);
				contentArray.add(loginFlag);
				contentArray.add(String.valueOf(quitSource));

				StatisticsHelper.addEvent(SearchBoxApp.getAppContext(),
						"010237", contentArray);
			}
		}
	}

	@Override
	public void release() {
		// Detaches the root view from its parent if it is attached to a ViewGroup.
		if (rootView != null) {
			ViewParent parent = rootView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(rootView);
			}
		}
	}
}
