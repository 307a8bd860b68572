/*
 * Runs on the looper it is given, which the splash builder sets to the main looper, and maps two
 * message codes to builder calls: 0 ends the splash with quit source 2, and 1 refreshes the
 * countdown; other codes are ignored.
 */
package com.baidu.searchbox.introduction;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class SplashCountdownHandler extends Handler{
	final SplashIntroductionBuilder builder;
	
	SplashCountdownHandler(SplashIntroductionBuilder _spb, Looper _loop){
		super(_loop);
		this.builder = _spb;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			builder.reportQuit(2);
			if (SplashIntroductionBuilder.DEBUG)
				Log.d(SplashIntroductionBuilder.TAG, "quit count");
			break;
		case 1:
			builder.updateCountdown();
			if (SplashIntroductionBuilder.DEBUG)
				Log.d(SplashIntroductionBuilder.TAG, "update countdown");
			break;
		}
	}
}
