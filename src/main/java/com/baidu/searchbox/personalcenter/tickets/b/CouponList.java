/*
 * Parses a coupon response into one flat list that interleaves section headers and coupon cards in
 * response order. parse turns text into a JSONObject and hands it to fromJson. fromJson reads the
 * "quanlist" wrapper: its error fields, the empty and expire actions, and the sections under
 * "dataset". sectionIndexes records where each header sits in items, and getCouponCards filters
 * the headers back out.
 */
package com.baidu.searchbox.personalcenter.tickets.b;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponList {
    /** 错误码 */
    private String errCode;
    /** 错误描述 */
    private String errMsg;
    /** 错误标题 */
    private String errTitle;
    /** 出错后触发的action */
    private String errCommand;
    /**
     * Mixed list of CouponSection headers and CouponCard entries in response order; readers tell
     * them apart with instanceof.
     */
    private ArrayList<CouponItem> items = new ArrayList<CouponItem>();
    /**
     * Maps the position of each header in items to its label, so the two must be filled together,
     * header first.
     */
    private HashMap<Integer, String> sectionIndexes = new HashMap<Integer, String>();

    /**
     * Action strings from the dataset's "empty" and "expire" objects; null when the object is
     * missing, an empty string when it lacks "action".
     */
    private String emptyAction;
    private String expireAction;

    public HashMap<Integer, String> getSectionIndexes() {
        return sectionIndexes;
    }

    public String getEmptyAction() {
        return emptyAction;
    }

    public String getExpireAction() {
        return expireAction;
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrTitle() {
        return errTitle;
    }

    public void setErrTitle(String errTitle) {
        this.errTitle = errTitle;
    }

    public String getErrCommand() {
        return errCommand;
    }

    public void setErrCommand(String errCommand) {
        this.errCommand = errCommand;
    }

    /** The coupon cards of the items, in order, without the section headers. */
    public ArrayList<CouponCard> getCouponCards() {
        // A new list is built on each call, so changes to it do not touch items.
        ArrayList<CouponCard> cards = new ArrayList<CouponCard>();
        for (CouponItem item : items) {
            if (item instanceof CouponCard) {
                cards.add((CouponCard) item);
            }
        }
        return cards;
    }

    public ArrayList<CouponItem> getItems() {
        return items;
    }

    /**
     * Returns null for null or empty text, for text that is not a JSON object, and when "quanlist"
     * is missing; a parse error is printed, not thrown.
     */
    public static CouponList parse(String data) {
        CouponList list = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject dataObject = new JSONObject(data);
                list = fromJson(dataObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 从json数据中获取到优惠券卡片数据
     *
     * @param data json数据
     * @return 卡片数据
     */
    public static CouponList fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }

        CouponList list = null;

        // The list exists only when "quanlist" holds an object; with it present but no "dataset",
        // the result has error fields and no items.
        JSONObject wrapObject = data.optJSONObject("quanlist");
        if (wrapObject != null) {
            list = new CouponList();
            // Missing error keys become empty strings, never null.
            list.setErrCode(wrapObject.optString("err_code"));
            list.setErrMsg(wrapObject.optString("err_msg"));
            list.setErrTitle(wrapObject.optString("err_title"));
            list.setErrCommand(wrapObject.optString("err_command"));

            JSONObject dataSet = wrapObject.optJSONObject("dataset");
            if (dataSet != null) {
                JSONObject emptyObject = dataSet.optJSONObject("empty");
                if (emptyObject != null) {
                    list.emptyAction = emptyObject.optString("action");
                }
                JSONObject expireObject = dataSet.optJSONObject("expire");
                if (expireObject != null) {
                    list.expireAction = expireObject.optString("action");
                }

                JSONArray dataList = dataSet.optJSONArray("list");
                if (dataList != null) {
                    int count = dataList.length();
                    // Each outer element is one section with an optional "label" and its own
                    // "list" of card objects; elements that are not objects are skipped.
                    for (int i = 0; i < count; i++) {
                        // section
                        JSONObject sectionObject = dataList.optJSONObject(i);
                        if (sectionObject != null) {
                            // 优惠券列表
                            JSONArray cardArray = sectionObject.optJSONArray("list");

                            // section数据
                            String label = sectionObject.optString("label");
                            // The header goes in before its cards, and its index is the current
                            // size of items. For section "A" with two cards and section "B" with
                            // one, items becomes [A, card, card, B, card] and sectionIndexes
                            // becomes {0: "A", 3: "B"}. A section with no label adds no header, so
                            // its cards follow the previous section's cards.
                            if (!TextUtils.isEmpty(label)) {
                                list.sectionIndexes.put(list.items.size(), label);
                                CouponSection section = new CouponSection(label);
                                list.items.add(section);
                            }

                            if (cardArray != null) {
                                int length = cardArray.length();
                                for (int j = 0; j < length; j++) {
                                    JSONObject cardObject = cardArray.optJSONObject(j);
                                    // Card entries that are not objects are dropped.
                                    if (cardObject != null) {
                                        CouponCard card = CouponCard.fromJson(cardObject);
                                        if (card != null) {
                                            // 卡片信息
                                            list.items.add(card);
                                        } else {
                                            if (SearchBoxApp.DEBUG) {
                                                Log.e("CouponList", "some data has error");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        return list;
    }
}
