/*
 * Parses a ticket response into a flat list of TicketCard objects. parse converts text to a
 * JSONObject and passes it to fromJson. fromJson reads the "cardlist" wrapper, copies its error
 * fields and takes the empty-state action. It then turns each object in the dataset's "list" into
 * a card. There are no sections, so the order of cards is the array order.
 */
package com.baidu.searchbox.personalcenter.tickets.b;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketList {
    /** 错误码 */
    private String errCode;
    /** 错误描述 */
    private String errMsg;
    /** 错误标题 */
    private String errTitle;
    /** 出错后触发的action */
    private String errCommand;
    /**
     * Filled only by fromJson; getCards hands out this same list, so a caller's changes show up
     * here.
     */
    private ArrayList<TicketCard> cards = new ArrayList<TicketCard>();

    /**
     * Null when the dataset has no "empty" object; an empty string when that object lacks
     * "action".
     */
    private String emptyAction;

    public String getEmptyAction() {
        return emptyAction;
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

    public ArrayList<TicketCard> getCards() {
        return cards;
    }

    /**
     * Returns null for null or empty text, for text that is not a JSON object, and when "cardlist"
     * is missing; a parse error is printed, not thrown.
     */
    public static TicketList parse(String data) {
        TicketList list = null;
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
     * 从json数据中获取到卡片数据
     *
     * @param data json数据
     * @return 卡片数据
     */
    public static TicketList fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }

        TicketList list = null;

        // Same key that TicketRequest.getType returns. With the wrapper present but no "dataset"
        // or "list", a list with error fields and no cards is returned.
        JSONObject wrapObject = data.optJSONObject("cardlist");
        if (wrapObject != null) {
            list = new TicketList();
            list.setErrCode(wrapObject.optString("err_code"));
            list.setErrMsg(wrapObject.optString("err_msg"));
            list.setErrTitle(wrapObject.optString("err_title"));
            list.setErrCommand(wrapObject.optString("err_command"));

            JSONObject dataObject = wrapObject.optJSONObject("dataset");
            if (dataObject != null) {
                JSONObject emptyObject = dataObject.optJSONObject("empty");
                if (emptyObject != null) {
                    list.emptyAction = emptyObject.optString("action");
                }

                JSONArray dataList = dataObject.optJSONArray("list");
                if (dataList != null) {
                    int count = dataList.length();
                    for (int i = 0; i < count; i++) {
                        // Entries that are not objects are skipped, so a list of [card, 5, card]
                        // gives two cards.
                        JSONObject cardObject = dataList.optJSONObject(i);
                        if (cardObject != null) {
                            // 卡片信息
                            TicketCard card = TicketCard.fromJson(cardObject);
                            if (card != null) {
                                list.cards.add(card);
                            } else {
                                if (SearchBoxApp.DEBUG) {
                                    Log.e("TicketList", "some data has error");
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
