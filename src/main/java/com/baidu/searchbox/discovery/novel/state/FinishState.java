/*
 * Finish state of the novel state machine. Entering it posts message 7, and leaving it posts
 * message 8 with the target state under to_state. Event 2 moves to the loading state (2) and event
 * 4 to the start state (1); other events are ignored.
 */
package com.baidu.searchbox.discovery.novel.state;

import android.os.Bundle;

public class FinishState extends State {

    public FinishState(StateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void handleEvent(int event, Object ... args) {
        StateMachine stateMachine = getStateMachine();
        // With no machine, every method here does nothing.
        if (stateMachine != null) {
            if (event == 2) {
                stateMachine.changeState(2);
            } else if (event == 4) {
                stateMachine.changeState(1);
            }
        }
    }

    @Override
    public void enter() {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            stateMachine.postMessage(7, null);
        }
    }

    @Override
    public void exit(int toState) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            Bundle data = new Bundle();
            data.putInt("to_state", toState);
            stateMachine.postMessage(8, data);
        }
    }

}
