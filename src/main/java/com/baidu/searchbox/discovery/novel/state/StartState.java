/*
 * Initial state, entered while the machine is being constructed. Entering it posts message 1, and
 * leaving it posts message 2 with to_state. Event 2 moves to loading (2). Event 5 skips straight
 * to the result state (3) and then posts message 9.
 */
package com.baidu.searchbox.discovery.novel.state;

import android.os.Bundle;

public class StartState extends State {

    public StartState(StateMachine stateMachine) {
        super(stateMachine);
    }

    @Override
    public void handleEvent(int event, Object... args) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            if (event == 2) {
                stateMachine.changeState(2);
            } else if (event == 5) {
                stateMachine.changeState(3);
                // Posted after changeState, so it follows exit message 2 and the result state's
                // entry message 5.
                stateMachine.postMessage(9, null);
            }
        }
    }

    @Override
    public void enter() {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            stateMachine.postMessage(1, null);
        }
    }

    @Override
    public void exit(int toState) {
        StateMachine stateMachine = getStateMachine();
        if (stateMachine != null) {
            Bundle data = new Bundle();
            data.putInt("to_state", toState);
            stateMachine.postMessage(2, data);
        }
    }
}
