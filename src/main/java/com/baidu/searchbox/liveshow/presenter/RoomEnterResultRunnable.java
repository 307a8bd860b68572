/*
 * Applies the result of an enter-room request to the presenter. It chooses between error views, a
 * closed-room card, a no-wifi prompt or immediate playback, and reports each outcome to Statistic.
 * Errors are decided by errorCode, and successful entries by the status of the live info stored
 * through setLiveInfo. After any successful reply it also shows or hides the route-switch control,
 * depending on how many streams and urls the reply carries.
 */
package com.baidu.searchbox.liveshow.presenter;

import android.text.TextUtils;

import com.baidu.searchbox.liveshow.model.ChatInfo;
import com.baidu.searchbox.liveshow.utils.Statistic;
import com.baidu.searchbox.util.Utility;

class RoomEnterResultRunnable implements Runnable {
    final RoomResponseHandler holder;
    final ChatInfo result;

    RoomEnterResultRunnable(RoomResponseHandler holder, ChatInfo result) {
        this.holder = holder;
        this.result = result;
    }

    public void run() {
        // A null result does nothing: no view change and no statistic.
        if(this.result == null) {
        } else if(this.result.errorCode != 0) {
            // 1046 is the only error code shown as a stream-ended view and counted as ROOMFLOW.
            // Every other nonzero code shows the join-fail view and counts OTHRERROR.
            if(this.result.errorCode == 1046) {
                this.holder.livePresenter.showStreamEnded();
                Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.ROOMFLOW);
            } else {
                this.holder.livePresenter.showJoinFailView(false);
                Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.OTHRERROR);
            }
        } else {
        	holder.livePresenter.wasPlaying = true;
        	// The switch below reads holder.livePresenter.liveInfo rather than result, so it
        	// relies on setLiveInfo having stored this result.
        	holder.livePresenter.setLiveInfo(result);
            switch(holder.livePresenter.liveInfo.status) {
                case 0:
 	                // Status 0 needs liveData with a non-empty url; without one it is handled as a
 	                // join failure.
 	                if (holder.livePresenter.liveInfo.liveData != null && !TextUtils.isEmpty(holder.livePresenter.liveInfo.liveData.url)) {
	                    if (Utility.isNetworkConnected(this.holder.livePresenter.getContext())) {
	                        if (Utility.isWifiNetworkConnected(this.holder.livePresenter.getContext())) {
	                            this.holder.livePresenter.wifiConnected = true;
	                            this.holder.livePresenter.onLiveInfoLoaded(this.holder.livePresenter.liveInfo);
	                            // The main url is stored in slot 0 of the shared streamUrls, but
	                            // playback uses slot streamIndex, so a nonzero index plays a
	                            // different stored url.
	                            LivePresenter.streamUrls[0] = this.holder.livePresenter.liveInfo.liveData.url;
	                            this.holder.livePresenter.hideLoadingView();
	                            this.holder.livePresenter.chatPresenter.connectChat(this.holder.livePresenter.liveInfo.chatToken);
	                            this.holder.livePresenter.videoContainer.startPlay2(LivePresenter.streamUrls[this.holder.livePresenter.streamIndex], 1);
	                            Statistic.getInstance().reportNetType(Statistic.NET_TYPE.WIFI);
	                        } else {
	                            // On mobile data nothing is played or hidden here; wifiConnected
	                            // is cleared and the no-wifi dialog is shown instead.
	                            this.holder.livePresenter.wifiConnected = false;
	                            this.holder.livePresenter.showNoWifiDialog(true);
	                            Statistic.getInstance().reportNetType(Statistic.NET_TYPE.MOBILE);
	                        }
	                    } else {
	                    	// With no network, only the net type is recorded; nothing is hidden or
	                    	// played.
	                    	Statistic.getInstance().reportNetType(Statistic.NET_TYPE.NONE);
	                    }
	                    
	                    // Reached in all three network cases, so SUCCESS means the room data had a
	                    // playable url, not that playback began.
	                    Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.SUCCESS);
	                } else {
	                    this.holder.livePresenter.showJoinFailView(false);
	                    Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.OTHRERROR);
	                }
	                break;
                // default covers every status other than 0, 2 and 3, for example 1. Its place
                // before case 2 has no effect, because each branch ends in break and case 3 is
                // last.
                default:
                    this.holder.livePresenter.showJoinFailView(false);
                    Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.OTHRERROR);
                    break;
                case 2:
                    // Statuses 2 and 3 both show the live card and count ROOMCLOSE; they differ
                    // only in the last flag, false for 2 and true for 3.
                    this.holder.livePresenter.showLiveCard(this.holder.livePresenter.liveInfo.liveTitle, this.holder.livePresenter.liveInfo.liveId, false);
                    Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.ROOMCLOSE);
                    break;
                case 3:
                    this.holder.livePresenter.showLiveCard(this.holder.livePresenter.liveInfo.liveTitle, this.holder.livePresenter.liveInfo.liveId, true);
                    Statistic.getInstance().reportEnterRoom(this.result.roomId, this.holder.livePresenter.getSource(), Statistic.ENTER_TYPE.ROOMCLOSE);
            }

            // Route switching is only offered when there is more than one stream or url
            if(this.result.liveData != null && this.result.liveData.streams != null && (this.result.liveData.streams.size() > 1 || this.result.liveData.streams.size() == 1 && this.result.liveData.streams.get(0).urls != null && this.result.liveData.streams.get(0).urls.size() > 1)) {
                // 0 and 8 are the values of View.VISIBLE and View.GONE.
                this.holder.livePresenter.activity.setRouteSwitchVisibility(0);
            } else {
                this.holder.livePresenter.activity.setRouteSwitchVisibility(8);
            }
        }

    }
}
