/*
 * Holds one parsed tips reply: the new-item counts and update timestamps for coupons and for the
 * card pack. The response parser fills it and the response callback reads it.
 */
package com.baidu.searchbox.personalcenter.tickets.newtips;

public class CouponCardData {
    /**优惠券提示条数**/
    private int couponNew;
    /**优惠券数据更新时间**/
    private String couponTimestamp;
    /**卡包提示条数**/
    private int cardNew;
    /**卡包数据更新时间**/
    private String cardTimestamp;

    public int getCouponNew() {
        return couponNew;
    }

    /**
     * Takes the raw text from the reply. Text that is not a whole number, such as "3a", or null
     * leaves the count at 0 instead of throwing.
     */
    public void setCouponNew(String couponNew) {
        try {
            this.couponNew = Integer.parseInt(couponNew);
        } catch(NumberFormatException e) {
            this.couponNew = 0; //default value
        }
    }

    public String getCouponTimestamp() {
        return couponTimestamp;
    }

    public void setCouponTimestamp(String couponTimestamp) {
        this.couponTimestamp = couponTimestamp;
    }

    public int getCardNew() {
        return cardNew;
    }

    public void setCardNew(String cardNew) {
        try {
            this.cardNew = Integer.parseInt(cardNew);
        } catch(NumberFormatException e) {
            this.cardNew = 0; //default value
        }
    }

    public String getCardTimestamp() {
        return cardTimestamp;
    }

    public void setCardTimestamp(String cardTimestamp) {
        this.cardTimestamp = cardTimestamp;
    }
}
