/*
 * Wraps one logout action item. The value can only be created through LogoutIntentBuilder, which
 * substitutes a LOGOUT action with "native" and "others" when no action was set. toString returns
 * the action's own text when an action is present.
 */
package com.baidu.android.app.account.c;

import com.baidu.android.app.account.UserxHelper;

public final class LogoutIntent {
    public final UserxHelper.UserAccountActionItem logoutAction;

    private LogoutIntent(LogoutIntentBuilder builder) {

        logoutAction = builder.logoutAction;
    }

    @Override
    public String toString() {
        return logoutAction != null ? logoutAction.toString() : super.toString();
    }

    public static class LogoutIntentBuilder {
        private UserxHelper.UserAccountActionItem logoutAction;

        public LogoutIntentBuilder setAction(UserxHelper.UserAccountActionItem ua) {
            logoutAction = ua;
            return this;
        }

        public LogoutIntent build() {

            // Calling setAction(null) also ends in this default action.
            if (null == logoutAction) {
                logoutAction = new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGOUT, "native", "others");
            }
            return new LogoutIntent(this);
        }
    }
}
