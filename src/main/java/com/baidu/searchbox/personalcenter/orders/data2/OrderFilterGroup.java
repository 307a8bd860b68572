/*
 * Builds one filter group from a JSON string that holds "id", "text" and a "list" of options, each
 * with its own "id" and "name". Each option becomes an inner OrderFilterItem. Every key is read
 * with the strict get methods, so a missing key, or a "list" that is not an array of objects,
 * fails the whole group: a toast is shown, the stack trace printed and null returned.
 */
package com.baidu.searchbox.personalcenter.orders.data2;

import com.baidu.searchbox.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单筛选组实体，每一个组有 groupId、groupTitle 以及筛选的选项 options
 */
public class OrderFilterGroup {
    public String groupId;
    public String groupTitle;
    /**
     * Null until fromJson sets it; after a successful parse it is a new list in array order, empty
     * when "list" is empty.
     */
    public List<OrderFilterItem> options;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setOptions(List<OrderFilterItem> options) {
        this.options = options;
    }

    /**
     * 从 json 中解析出 OrderFilterGroup
     */
    public static OrderFilterGroup fromJson(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        // The group is made before parsing because each OrderFilterItem is an inner-class instance
        // and needs an enclosing group to be created through.
        OrderFilterGroup group = new OrderFilterGroup();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            String groupId = jsonObj.getString("id");
            String groupTitle = jsonObj.getString("text");
            JSONArray optionsArray = jsonObj.getJSONArray("list");
            List<OrderFilterItem> options = new ArrayList<>();
            // One bad option throws out of the loop and drops every option read so far, so no
            // group is returned with only some of its options.
            for (int index = 0; index < optionsArray.length(); index++) {
                JSONObject option = optionsArray.getJSONObject(index);
                String optionId = option.getString("id");
                String optionMName = option.getString("name");
                OrderFilterItem filterItem = group.new OrderFilterItem(optionId, optionMName);
                options.add(filterItem);
            }
            // The setters run only after every option has parsed, so a returned group always has
            // all three fields filled.
            group.setGroupId(groupId);
            group.setGroupTitle(groupTitle);
            group.setOptions(options);
            return group;
        } catch (JSONException e) {
            ToastUtil.showToast("订单筛选 json 数据为空...");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 订单筛选组中的一个筛选选项
     */
    public class OrderFilterItem {
        public String mId;
        public String mName;

        public OrderFilterItem(String id, String name) {
            this.mId = id;
            this.mName = name;
        }
    }
}
