/*
 * Carries a text string alongside one SubscribeData; it does not override getPriority, so it
 * reports the base NO_RECOMMEND ordinal of 0.
 */
package com.baidu.searchbox.search.enhancement.data;

public class CompositeData extends IEnhancementData{
    private String text;
    private SubscribeData subscribeData;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SubscribeData getSubscribeData() {
        return subscribeData;
    }
    public void setSubscribeData(SubscribeData subscribeData) {
        this.subscribeData = subscribeData;
    }
}
