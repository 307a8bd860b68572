/*
 * Drives IndexScroller's fades from messages on the thread whose looper created it. Each message
 * reads the scroller's current state, moves alpha one step toward its target, redraws the list and
 * reschedules itself 10 ms later. Once the target is reached, it switches the scroller to the next
 * state.
 */
package com.baidu.searchbox.ui.common;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.searchbox.ui.AppContextHolder;

class StateHandler extends Handler
{
	final IndexScroller scroller;

	StateHandler(IndexScroller scroller)
	{
		this.scroller = scroller;
	}

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// The branch follows the state at delivery time, not the state that was current when the
		// message was sent.
		switch (scroller.mState)
		{
			case 1:
				// Deceleration-curve animation
				scroller.alpha += (1 - scroller.alpha) * 0.4;
				if (scroller.alpha > 0.9)
				{
					scroller.alpha = 1;
					scroller.setState(2);
					break;
				}
				else
				{
					if (AppContextHolder.GLOBAL_DEBUG)
					{
						Log.d("IndexScroller", "set state = STATE_SHOWING");
					}
					scroller.mListView.invalidate();
					scroller.sendStateMessage(10);
					break;
				}

			case 2:
				if (AppContextHolder.GLOBAL_DEBUG)
				{
					Log.d("IndexScroller", "set state = STATE_SHOWN");
				}
				scroller.setState(3);
				break;
			case 3:
				// Deceleration-curve animation
				scroller.alpha -= scroller.alpha * 0.4;
				if (scroller.alpha < 0.1)
				{
					scroller.alpha = 0;
					scroller.setState(0);
					break;
				}
				else
				{
					if (AppContextHolder.GLOBAL_DEBUG)
					{
						Log.d("IndexScroller", "set state = STATE_HIDING");
					}
					scroller.mListView.invalidate();
					scroller.sendStateMessage(10);
					break;
				}
			default:
				if (AppContextHolder.GLOBAL_DEBUG)
				{
					Log.d("IndexScroller", "set state = DEFAULT");
				}
				break;
		}

	}
}
