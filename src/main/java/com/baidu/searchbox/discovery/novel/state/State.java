/*
 * Base for the machine's states. Each state holds the machine that built it and handles events,
 * entry and exit; exit receives the number of the state being switched to.
 */
package com.baidu.searchbox.discovery.novel.state;

public abstract class State {

    private StateMachine stateMachine;

    public State(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    protected StateMachine getStateMachine() {
        return this.stateMachine;
    }

    public abstract void handleEvent(int event, Object... args);

    public abstract void exit(int toState);

    public abstract void enter();
}
