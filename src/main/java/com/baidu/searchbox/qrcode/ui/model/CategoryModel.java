/*
 * Holds one scan category as a UI row: title, value, a drawable name in icon, a string-resource
 * name in localtitleres, and its list position. New instances start with empty text and the
 * general icon and title. Once value is filled in, initResData maps it to the matching resource
 * names. getDefaultPosition finds a category's index in a list of these models, and
 * DEFAULT_CATEGORY_SET is a JSON fallback that lists four categories with GENERAL preferred.
 */
package com.baidu.searchbox.qrcode.ui.model;

import android.text.TextUtils;

import java.util.List;

public class CategoryModel {
    public static final String INIT_VERSION = "0";

    public static final String TYPE_GENERAL = "GENERAL";
    public static final String TYPE_BARCODE = "BARCODE";
    public static final String TYPE_QUESTION = "QUESTION";
    public static final String TYPE_MEDICINE = "MEDICINE";
    public static final String TYPE_CLOTHES_BOX = "CLOTHES_BOX";
    public static final String TYPE_CHARS = "CHARS";
    public static final String TYPE_EDIT_SIMILAR = "SIMILAR";

    public String title;
    public String value;
    public String icon;
    public String localtitleres;

    /**
     * Items appear in the order BARCODE, GENERAL, QUESTION, MEDICINE, so list positions built from
     * this set run 0 to 3 in that order.
     */
    public static final String DEFAULT_CATEGORY_SET = "{\"dataset\":{\"image_type\":{" +
            "\"version\":\"C1428033973C\"," +
            "\"items\":[{\"title\":\"扫一扫\",\"value\":\"" + TYPE_BARCODE+ "\"}," +
            "{\"title\":\"默认\",\"value\":\"" + TYPE_GENERAL+ "\"}," +
            "{\"title\":\"题目\",\"value\":\"" + TYPE_QUESTION+ "\"}," +
            "{\"title\":\"药品\",\"value\":\"" + TYPE_MEDICINE+ "\"}]," +
            "\"prefer\":\"" + TYPE_GENERAL+ "\"}}}";

    public int position;

    {
        // These defaults hold until initResData runs, so a model whose value is never set still
        // shows the general icon and title.
        title = "";
        value = "";
        icon = "bg_icon_scanner_normal";
        localtitleres = "image_category_type_title_general";
    }

    /**
     * Any value not matched below, including SIMILAR and null, falls back to the general icon,
     * because TextUtils.equals matches none of the constants.
     */
    private void updateIcon() {
        if (TextUtils.equals(TYPE_BARCODE, value)) {
            icon = "bg_icon_scanner_qrcode";
        } else if (TextUtils.equals(TYPE_GENERAL, value)) {
            icon = "bg_icon_scanner_normal";
        } else if (TextUtils.equals(TYPE_QUESTION, value)) {
            icon = "bg_icon_scanner_question";
        } else if (TextUtils.equals(TYPE_MEDICINE, value)) {
            icon = "bg_icon_scanner_medicine";
        } else if (TextUtils.equals(TYPE_CLOTHES_BOX, value)) {
            icon = "bg_icon_scanner_clothes";
        } else if (TextUtils.equals(TYPE_CHARS, value)) {
            icon = "bg_icon_scanner_ocr";
        } else {
            icon = "bg_icon_scanner_normal";
        }
    }

    /**
     * Uses the same value-to-name mapping as updateIcon, and unknown values again fall back to the
     * general title.
     */
    private void updateLocalTitleRes() {
        if (TextUtils.equals(TYPE_BARCODE, value)) {
            localtitleres = "image_category_type_title_barcode";
        } else if (TextUtils.equals(TYPE_GENERAL, value)) {
            localtitleres = "image_category_type_title_general";
        } else if (TextUtils.equals(TYPE_QUESTION, value)) {
            localtitleres = "image_category_type_title_question";
        } else if (TextUtils.equals(TYPE_MEDICINE, value)) {
            localtitleres = "image_category_type_title_medicine";
        } else if (TextUtils.equals(TYPE_CLOTHES_BOX, value)) {
            localtitleres = "image_category_type_title_clothes_box";
        } else if (TextUtils.equals(TYPE_CHARS, value)) {
            localtitleres = "image_category_type_title_chars";
        } else {
            localtitleres = "image_category_type_title_general";
        }
    }

    /**
     * Returns the index of the first element whose value equals defaultCategory, or 0 when nothing
     * matches or the list is empty. Every element is cast to CategoryModel. For example, QUESTION
     * looked up in the default set's order gives 2.
     */
    public static int getDefaultPosition(String defaultCategory, List listData){
        int currentPos = 0;
        for (int i = 0; i < listData.size(); i++) {
            if (TextUtils.equals(defaultCategory, ((CategoryModel) listData.get(i)).value)) {
                currentPos = i;
                break;
            }
        }

        return currentPos;
    }

    /**
     * Call this after value is assigned, since both lookups read only value.
     */
    public void initResData() {
        updateIcon();
        updateLocalTitleRes();
    }
}
