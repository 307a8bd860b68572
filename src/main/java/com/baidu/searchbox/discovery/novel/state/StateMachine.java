/*
 * Drives the novel states. dispatchEvent hands each event to the current state, which may call
 * changeState, and states report entry and exit as handler messages through postMessage.
 * StateFactory builds states on demand, and they are cached by number, so each number keeps one
 * instance that is reused on re-entry. The constructor enters state 1, so that state's entry
 * message is sent during construction.
 */
package com.baidu.searchbox.discovery.novel.state;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

public class StateMachine {

    private Handler mHandler;

    private State currentState;

    private SparseArray<State> stateCache;

    public StateMachine(Handler handler) {
        mHandler = handler;
        this.init();
    }

    public State getCurrentState() {
        return currentState;
    }

    public void dispatchEvent(int event, Object... args) {
        if (currentState != null) {
            currentState.handleEvent(event, args);
        }
    }

    /**
     * Sends to the handler given at construction. After clear, posts are dropped. A null data
     * leaves the message without a bundle.
     */
    public void postMessage(int what, Bundle data) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            if (data != null) {
                msg.setData(data);
            }
            mHandler.sendMessage(msg);
        }
    }

    private void init() {
        stateCache = new SparseArray<State>();
        changeState(1);
    }

    /**
     * The old state exits before the new one is looked up, so its message comes before the new
     * entry message. For example, going from 1 to 3 posts 2 and then 5. Changing to the current
     * number exits and re-enters the same instance.
     */
    public void changeState(final int newState) {
        if(currentState != null) {
            currentState.exit(newState);
        }
        currentState = getOrCreateState(newState);
        if(currentState != null) {
            currentState.enter();
        }
    }

    private State getOrCreateState(final int newState) {
        State toState = stateCache.get(newState);
        if (toState == null) {
            toState = StateFactory.create(newState, this);
            stateCache.put(newState, toState);
        }
        return toState;
    }

    /**
     * Only drops the handler. States can still change, but their messages are no longer sent.
     */
    public void clear() {
        mHandler = null;
    }

    public static class StateFactory {

        public static State create(final int state, StateMachine stateMachine) {
            State toState = null;
            switch (state) {
            case 1:
                toState = new StartState(stateMachine);
                break;
            case 2:
                toState = new LoadingState(stateMachine);
                break;
            case 3:
                toState = new ResultState(stateMachine);
                break;
            case 4:
                toState = new FinishState(stateMachine);
                break;
            // Any other number gets an UnknownState, which is cached like the rest.
            default:
                toState = new UnknownState(stateMachine);
                break;
            }
            return toState;
        }

    }

}
