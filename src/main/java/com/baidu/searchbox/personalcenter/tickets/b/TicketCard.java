/*
 * Holds the display data of one ticket card and builds it from a JSON object. Unlike CouponCard,
 * fromJson passes a fixed fallback to optString for each color. Any color read from an object that
 * is present therefore has a value even when its key is missing. The "tag" object contributes text
 * plus background and border colors. TicketList.fromJson calls fromJson for each card in its list.
 */
package com.baidu.searchbox.personalcenter.tickets.b;

import org.json.JSONObject;

/**
 * Final and not a CouponItem subtype, so ticket cards cannot be placed in a CouponList's items.
 */
public final class TicketCard {
    private String logo;
    private ColoredText title;
    private ColoredText description;

    /**
     * The tag fields stay null when "tag" is absent. When it is present, both tag colors always
     * get a value, but the text is set only when "word" is an object.
     */
    private ColoredText tagText;
    private String tagBgColor;
    private String tagBorderColor;

    private ColoredText rightFooter;
    private String bgColor;
    private String footerBgColor;

    private String action;

    public TicketCard() {
        super();
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ColoredText getTitle() {
        return title;
    }

    public void setTitle(ColoredText title) {
        this.title = title;
    }

    public ColoredText getDescription() {
        return description;
    }

    public void setDescription(ColoredText description) {
        this.description = description;
    }

    public ColoredText getTagText() {
        return tagText;
    }

    public void setTagText(ColoredText tagText) {
        this.tagText = tagText;
    }

    public ColoredText getRightFooter() {
        return rightFooter;
    }

    public void setRightFooter(ColoredText rightFooter) {
        this.rightFooter = rightFooter;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTagBgColor() {
        return tagBgColor;
    }

    public void setTagBgColor(String tagBgColor) {
        this.tagBgColor = tagBgColor;
    }

    public String getTagBorderColor() {
        return tagBorderColor;
    }

    public void setTagBorderColor(String tagBorderColor) {
        this.tagBorderColor = tagBorderColor;
    }

    public String getFooterBgColor() {
        return footerBgColor;
    }

    public void setFooterBgColor(String footerBgColor) {
        this.footerBgColor = footerBgColor;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns null only for null input; any other input gives a card.
     */
    public static TicketCard fromJson(JSONObject dataObject) {
        if (dataObject == null) {
            return null;
        }

        TicketCard item = new TicketCard();
        item.setLogo(dataObject.optString("logo"));
        // The fallback applies only when the key is missing; a key present with an empty string
        // keeps the empty string.
        item.setBgColor(dataObject.optString("bgcolor", "#FFC730"));
        item.setFooterBgColor(dataObject.optString("fbgcolor", "#F2BD2E"));

        // Title, description and right footer each need their own object. Inside it, a missing
        // "text" becomes an empty string, while a missing "color" takes the fallback.
        JSONObject title = dataObject.optJSONObject("title");
        if (title != null) {
            item.setTitle(new ColoredText(title.optString("text"), title.optString("color", "#663404")));
        }

        JSONObject des = dataObject.optJSONObject("des");
        if (des != null) {
            item.setDescription(new ColoredText(des.optString("text"), des.optString("color", "#33663404")));
        }

        JSONObject rightFooter = dataObject.optJSONObject("right_footer");
        if (null != rightFooter) {
            item.setRightFooter(new ColoredText(rightFooter.optString("text"), rightFooter.optString("color", "#663404")));
        }

        JSONObject tag = dataObject.optJSONObject("tag");
        if (null != tag) {
            JSONObject tagText = tag.optJSONObject("word");
            if (null != tagText) {
                item.setTagText(new ColoredText(tagText.optString("text"), tagText.optString("color", "#663404")));
            }

            item.setTagBgColor(tag.optString("bgcolor", "#CCFFFFFF"));
            item.setTagBorderColor(tag.optString("bordercolor", "#E5000000"));
        }

        // Kept as the JSON text of the object; null when "action" is absent or holds something
        // other than an object.
        JSONObject action = dataObject.optJSONObject("action");
        if (action != null) {
            item.setAction(action.toString());
        }

        return item;
    }
}
