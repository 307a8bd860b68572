/*
 * Holds one app's title, id, state, type, paid value and subscribed flag, and turns the subscribed
 * flag and the state into a recommendation priority that callers compare as an ordinal.
 */
package com.baidu.searchbox.search.enhancement.data;

public class AppData extends IEnhancementData{
    private String mTitle, mAppId;
    private int state, type;
    private long mPaid;
    private int subscribed;

    public String getAppId() {
        return mAppId;
    }
    public void setAppId(String appId) {
        mAppId = appId;
    }
    public String getTitle() {
        return mTitle;
    }
    public void setTitle(String title) {
        mTitle = title;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getSubscribed() {
        return subscribed;
    }
    public void setSubscribed(int subscribed) {
        this.subscribed = subscribed;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return type;
    }

    public long getPaid() {
        return mPaid;
    }

    public void setPaid(long mPaid) {
        this.mPaid = mPaid;
    }

    /**
     * Returns SUBSCRIBE_RECOMMEND's ordinal (2) only when subscribed is nonzero and state is not
     * 1. For example, subscribed 1 with state 0 gives 2, while subscribed 0 or state 1 gives
     * NO_RECOMMEND's ordinal (0).
     */
    @Override
    public int getPriority() {
        return (subscribed == 0 || state == 1) ? IEnhancementData.RecommedPriority.NO_RECOMMEND.ordinal() : RecommedPriority.SUBSCRIBE_RECOMMEND.ordinal();
    }
}
