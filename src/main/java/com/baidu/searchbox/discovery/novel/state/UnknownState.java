/*
 * State for numbers that StateFactory does not recognise. It ignores every event and logs its
 * calls only when debug is on. No event dispatched to it leads out; only a direct changeState call
 * does.
 */
package com.baidu.searchbox.discovery.novel.state;

import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

public class UnknownState extends State {

    /**
     * The & true leaves the flag equal to SearchBoxApp.DEBUG.
     */
    private static final boolean DEBUG = SearchBoxApp.DEBUG & true;

    public UnknownState(StateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void handleEvent(int event, Object... args) {
        if(DEBUG) {
            Log.d("NovelExploreUnknownState", "handle(int, Object...)");
            Log.d("NovelExploreUnknownState", "The state can not be exist");
        }
    }

    @Override
    public void enter() {
        if(DEBUG) {
            Log.d("NovelExploreUnknownState", "enter()");
            Log.d("NovelExploreUnknownState", "The state can not be exist");
        }
    }

    @Override
    public void exit(int toState) {
        if(DEBUG) {
            Log.d("NovelExploreUnknownState", "exit(int)");
            Log.d("NovelExploreUnknownState", "The state can not be exist");
        }
    }

}
