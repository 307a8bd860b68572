/*
 * Receives reader statistic events and turns them into app statistics and a UBC reading-duration
 * flow. onStatisticEvent sends the open-reader event to reportLoginState and every other event to
 * logStatisticEvent, which maps known events to fixed event ids along with their string params.
 * Every event, of either kind, then also passes through handleReadingFlow. That method keeps one
 * Flow in mFlow from the start-reading event to the reading-time event, tags chapter switches on
 * it, and swaps the TTS duration flows at both ends. The start-reading event must therefore come
 * first for the other events to touch the flow.
 */
package com.baidu.searchbox.story;

import android.content.Context;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.readersdk.statistic.StatisticEvent;
import com.baidu.android.readersdk.statistic.StatisticListener;
import com.baidu.searchbox.TimingFlowTracker;
import com.baidu.searchbox.statistics.StatisticsManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticLogger implements StatisticListener {

    private Context mContext;
    private Flow mFlow;

    public StatisticLogger(Context context) {
        mContext = context;
    }

    /**
     * Sends whether the account is logged in as the JSON field islogin. A JSON failure is printed
     * and nothing is sent.
     */
    private void reportLoginState() {
        try {
            JSONObject jsonObject = new JSONObject();
            boolean login = AccountManager2.getInstance(mContext).isLogin();
            jsonObject.put("islogin",login);
            StatisticsManager.getInstance().onEvent("0020100289h", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Events not listed here are ignored. Menu-click and reading-time need exactly two non-null
     * params, sent together as a list. The settings event sends all non-null params in order, even
     * when there are none. Other events send only the first param, and the error-page event sends
     * no value.
     */
    private void logStatisticEvent(StatisticEvent event, String... params) {
        if (event == null || params == null || params.length < 0){
            return;
        }
        if (event.equals(StatisticEvent.EVENT_CLICK_CATALOG_ITEM)){//越界
            if (params[0] != null){
                StatisticsHelper.onEventWithValue(mContext, "015306", params[0]);
            }
        }else if(event.equals(StatisticEvent.EVENT_CLICK_MENU_ITEM)) {
            if (params.length == 2 && params[0] != null && params[1] != null){
                ArrayList<String> statisticParams = new ArrayList<>();
                for(int i=0; i<params.length; i++){
                    statisticParams.add(params[i]);
                }
                StatisticsHelper.onEventWithValues(mContext, "015305", statisticParams);
            }
        }else if(event.equals(StatisticEvent.EVENT_LOG_READING_TIME)){
            if (params.length == 2 && params[0] != null && params[1] != null){
                ArrayList<String> statisticParams = new ArrayList<>();
                for(int i=0; i<params.length; i++){
                    statisticParams.add(params[i]);
                }
                StatisticsHelper.onEventWithValues(mContext, "015307", statisticParams);
            }
        }else if(event.equals(StatisticEvent.EVENT_OPEN_MENU)){
            if(params[0] != null){
                StatisticsHelper.onEventWithValue(mContext, "015304", params[0]);
            }
        }else if(event.equals(StatisticEvent.EVENT_SWITCH_CHAPTER)){
            if(params[0] != null){
                StatisticsHelper.onEventWithValue(mContext, "015303", params[0]);
            }
        }else if(event.equals(StatisticEvent.EVENT_SHOW_ERROR_PAGE)){
            StatisticsHelper.onEvent(mContext, "015311");
        }else if(event.equals(StatisticEvent.EVENT_CLICK_BOOKMARK)){
            if (params[0] != null){
                StatisticsHelper.onEventWithValue(mContext, "015308", params[0]);
            }
        }else if (event.equals(StatisticEvent.EVENT_SETTINGS_PAGE)){
            if(params.length >= 0) {
                ArrayList<String> statisticParams = new ArrayList<>();
                for(int i=0; i<params.length; i++){
                    if (params[i] != null){
                        statisticParams.add(params[i]);
                    }
                }
                StatisticsHelper.onEventWithValues(mContext, "015310", statisticParams);
            }
        }
    }

    @Override
    public void onStatisticEvent(StatisticEvent event, String... params) {
        if (event.equals(StatisticEvent.GMV_EVENT_OPEN_FBREADER)) {
            reportLoginState();
        }else {
            logStatisticEvent(event, params);
        }
        // Runs for every event, including the open-reader one, so flow tracking does not depend on
        // which logging branch was taken.
        handleReadingFlow(event, params);
    }

    private void handleReadingFlow(StatisticEvent event, String... params){
        // A new flow replaces mFlow. If TTS is playing, its play flow is ended and a TTS flow is
        // started.
        if (event.equals(StatisticEvent.UBC_EVENT_START_READING)) {
            mFlow = UbcStatistics.beginFlow("14", 4);
            if (TtsUbcDuration.isPlaying()){
                TtsUbcDuration.endPlayFlow();
                TtsUbcDuration.startTtsFlow();
            }
        } else if(event.equals(StatisticEvent.EVENT_SWITCH_CHAPTER)) {
            // Chapter switches before the start event or after the end are ignored, because mFlow
            // is null then.
            if (null != mFlow) {
                mFlow.addEvent("22");
                resetFlowValue();
                TimingFlowTracker.checkTimingExpired();
            }
        } else if(event.equals(StatisticEvent.EVENT_LOG_READING_TIME)) {
            // Ends the flow and clears mFlow so later switches cannot add to it. The TTS swap
            // reverses the one made in the start branch.
            if (null != mFlow) {
                resetFlowValue();
                mFlow.end();
                mFlow = null;
            }
            if (TtsUbcDuration.isPlaying()){
                TtsUbcDuration.endTtsFlow();
                TtsUbcDuration.startPlayFlow();
            }
        }
    }

    /**
     * Callers check mFlow for null before calling.
     */
    private void resetFlowValue() {
        mFlow.setValue("");
    }
}
