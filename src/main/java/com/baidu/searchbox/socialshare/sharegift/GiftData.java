/*
 * Result of the gift request, filled by the response parser; a hasGift of "1" selects the won-gift
 * card, and any other value selects the no-gift card.
 */
package com.baidu.searchbox.socialshare.sharegift;

public class GiftData {
    public String hasGift = "0";
    public String mDescription = "0";
    public String mTitle = "";
    public String frontImageUrl = "";
    public String backImageUrl = "";
    public String buttonText = "";
    public String actionUrl = "";
    public String extraInfo = "";
    public String mContent = "";
}
