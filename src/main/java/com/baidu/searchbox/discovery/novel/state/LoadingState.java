/*
 * Loading state. Entering it posts message 3, and leaving it posts message 4 with to_state. Event
 * 5 moves to the result state (3) and then posts message 9. Event 4 returns to the start state
 * (1). Other events are ignored.
 */
package com.baidu.searchbox.discovery.novel.state;

import android.os.Bundle;

public class LoadingState extends State {

    public LoadingState(StateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void handleEvent(int event, Object... args) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            if (event == 5) {
                // changeState runs first, so exit message 4 and the result state's entry message 5
                // are queued before message 9.
                stateMachine.changeState(3);
                stateMachine.postMessage(9, null);
            } else if (event == 4) {
                stateMachine.changeState(1);
            }
        }
    }

    @Override
    public void enter() {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            stateMachine.postMessage(3, null);
        }
    }

    @Override
    public void exit(int toState) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            Bundle data = new Bundle();
            data.putInt("to_state", toState);
            stateMachine.postMessage(4, data);
        }
    }
}
