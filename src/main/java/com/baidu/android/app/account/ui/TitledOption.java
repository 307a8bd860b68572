/*
 * Immutable pair of a display title and an enabled flag, set once in the constructor and read
 * through getters.
 */
package com.baidu.android.app.account.ui;

public class TitledOption {
    private String mTitle;
    private boolean enabled;

    public TitledOption(String name, boolean enabled) {
        mTitle = name;
        this.enabled = enabled;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
