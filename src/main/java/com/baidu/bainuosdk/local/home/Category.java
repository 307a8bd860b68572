/*
 * A serializable home category record with public fields; its sub-entries are key/value pairs in
 * category, and show_num counts the subcategories shown while folded.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页分类model
 */
public class Category implements KeepAttr,Serializable {

	private static final long serialVersionUID = 7874909854785107685L;
	/**h5的连接*/
    public String h5url;
    public String category_id;
    public String category_name;
    public String category_picurl;
    public int has_icon;
    public String icon_url;
    public String key;
    /**跳转协议*/
    public String schema;
    /**
     * These are non-static finals, so every instance carries these codes and serializes them.
     */
    public final String PAGNOW_PAGE_LAUNCHER = "3400000";
    public final String MOVIE_PAGE_LAUNCHER = "345";
    public ArrayList<KeyAndValue> category = new ArrayList<KeyAndValue>();

    /**折叠显示的品类数量*/
    public int show_num;

    /**
     * Returns show_num unchanged, or 0 when the field was never set.
     */
    public int getSubCategoryFoldCount() {
        return show_num;
    }

    public static class KeyAndValue implements KeepAttr,Serializable {
		private static final long serialVersionUID = 7975637717694287677L;
		public String key;
        public String value;
    }
}
