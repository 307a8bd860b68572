/*
 * Result state. Entering it posts message 5, and leaving it posts message 6 with to_state. Event 6
 * moves to the finish state (4) and event 3 back to loading (2); other events are ignored.
 */
package com.baidu.searchbox.discovery.novel.state;

import android.os.Bundle;

public class ResultState extends State {

    public ResultState(StateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void handleEvent(int event, Object... args) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            // Events arrive through StateMachine.dispatchEvent only while this is the current
            // state.
            if (event == 6) {
                stateMachine.changeState(4);
            } else if (event == 3) {
                stateMachine.changeState(2);
            }
        }
    }

    @Override
    public void enter() {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            stateMachine.postMessage(5, null);
        }
    }

    @Override
    public void exit(int toState) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            Bundle data = new Bundle();
            data.putInt("to_state", toState);
            stateMachine.postMessage(6, data);
        }
    }
}
