/*
 * Holds one coupon card's display data and builds it from a JSON object. fromJson handles each
 * known key in one of four ways. Plain strings go straight into fields, and each nested object
 * with "text" and "color" becomes a ColoredText. The "info" object is kept as parsed, and the
 * "action" object is kept as its JSON text. CouponList.fromJson calls it for each card object
 * inside a section.
 */
package com.baidu.searchbox.personalcenter.tickets.b;

import org.json.JSONObject;

public class CouponCard extends CouponItem {
    private String logo;
    private ColoredText leftTitle;
    private ColoredText title;
    private ColoredText description;
    private ColoredText leftFooter;
    private String leftFooterIcon;
    private ColoredText rightFooter;

    /**
     * The "info" object found in the input; null when the key is missing or does not hold an
     * object.
     */
    private JSONObject info;

    private String bgColor;

    /**
     * JSON text of the "action" object, or null when "action" is absent or holds something other
     * than an object.
     */
    private String action;

    public CouponCard() {
        super();
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public ColoredText getLeftTitle() {
        return leftTitle;
    }

    public void setLeftTitle(ColoredText leftTitle) {
        this.leftTitle = leftTitle;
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

    public ColoredText getLeftFooter() {
        return leftFooter;
    }

    public void setLeftFooter(ColoredText leftFooter) {
        this.leftFooter = leftFooter;
    }

    public JSONObject getInfo() {
        return info;
    }

    public void setInfo(JSONObject info) {
        this.info = info;
    }

    public ColoredText getRightFooter() {
        return rightFooter;
    }

    public void setRightFooter(ColoredText rightFooter) {
        this.rightFooter = rightFooter;
    }

    public String getLeftFooterIcon() {
        return leftFooterIcon;
    }

    public void setLeftFooterIcon(String leftFooterIcon) {
        this.leftFooterIcon = leftFooterIcon;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Returns null only for null input; any other input gives a card, with fields left unset when
     * their keys are absent.
     */
    public static CouponCard fromJson(JSONObject dataObject) {
        if (dataObject == null) {
            return null;
        }

        CouponCard item = new CouponCard();
        // optString yields an empty string, not null, for a missing key, so logo, leftFooterIcon
        // and bgColor are never null after parsing.
        item.setLogo(dataObject.optString("logo"));


        // Each ColoredText field is set only when its key holds an object, and a missing "text" or
        // "color" inside it becomes an empty string. For example, {"ltitle":{"text":"A"}} gives a
        // left title with text "A" and an empty color string.
        JSONObject ltitle = dataObject.optJSONObject("ltitle");
        if (ltitle != null) {
            item.setLeftTitle(new ColoredText(ltitle.optString("text"), ltitle.optString("color")));
        }

        JSONObject title = dataObject.optJSONObject("title");
        if (title != null) {
            item.setTitle(new ColoredText(title.optString("text"), title.optString("color")));
        }

        JSONObject des = dataObject.optJSONObject("des");
        if (des != null) {
            item.setDescription(new ColoredText(des.optString("text"), des.optString("color")));
        }

        JSONObject leftFooter = dataObject.optJSONObject("left_footer");
        if (leftFooter != null) {
            item.setLeftFooter(new ColoredText(leftFooter.optString("text"), leftFooter.optString("color")));
        }

        item.setLeftFooterIcon(dataObject.optString("left_footer_icon"));

        JSONObject rightFooter = dataObject.optJSONObject("right_footer");
        if (null != rightFooter) {
            item.setRightFooter(new ColoredText(rightFooter.optString("text"), rightFooter.optString("color")));
        }

        JSONObject info = dataObject.optJSONObject("info");
        item.setInfo(info);

        item.setBgColor(dataObject.optString("bgcolor"));

        // Stored as text, so a reader must parse it again to get the object back; a string-valued
        // "action" leaves the field null.
        JSONObject action = dataObject.optJSONObject("action");
        if (action != null) {
            item.setAction(action.toString());
        }

        return item;
    }
}
