/*
 * Carries an IM login-state integer as an event object, with a readable toString for logging.
 */
package com.baidu.searchbox.imsdk;

public class IMStateChangeEvent {
    public int loginState = 0;

    public IMStateChangeEvent(int loginState) {
        this.loginState = loginState;
    }

    @Override
    public String toString() {
        return "IMStateChangeEvent{" +
                "loginState=" + loginState +
                '}';
    }
}
