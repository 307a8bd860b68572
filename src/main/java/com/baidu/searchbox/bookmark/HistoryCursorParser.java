/*
 * Turns a visit-history cursor into a flat list for a sectioned history view, plus a list of row
 * keys. Each row becomes a VisitHistoryModel wrapped in a non-section HistoryItem. Whenever a
 * row's visit time falls on a different day from the current header, a section HistoryItem is
 * inserted first. Every row item copies the title and date key of the header above it. The key
 * list holds one entry per row, in row order, with nothing for headers.
 */
package com.baidu.searchbox.bookmark;

import android.database.Cursor;
import android.util.Pair;

import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.business.history.model.VisitHistoryModel;
import com.baidu.searchbox.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class HistoryCursorParser {

    public static Pair<ArrayList<HistoryFragment.HistoryItem>, ArrayList<String>> parseHistoryCursor(Cursor cursor) {
        ArrayList<HistoryFragment.HistoryItem> reuslt = new ArrayList<HistoryFragment.HistoryItem>();
        ArrayList<String> urls = new ArrayList<String>();
        // Column indexes are looked up by name once, before the loop, and each row is then read by
        // index.
        int keyIndex = cursor.getColumnIndex("ukey");
        int categoryIndex = cursor.getColumnIndex("serverid");
        int tplIdIndex = cursor.getColumnIndex("tplid");
        int operationIndex = cursor.getColumnIndex("status");
        int titleIndex = cursor.getColumnIndex("title");
        int descIndex = cursor.getColumnIndex("desc");
        int imageIndex = cursor.getColumnIndex("img");
        int urlIndex = cursor.getColumnIndex("url");
        int commandIndex = cursor.getColumnIndex("cmd");
        int openTypeIndex = cursor.getColumnIndex("opentype");
        int featureIndex = cursor.getColumnIndex("feature");
        int dataTypeIndex = cursor.getColumnIndex("datatype");
        int parentIndex = cursor.getColumnIndex("parent");
        int visibleIndex = cursor.getColumnIndex("visible");
        int enableIndex = cursor.getColumnIndex("enable");
        int createTimeIndex = cursor.getColumnIndex("createtime");
        int modifyTimeIndex = cursor.getColumnIndex("modifytime");
        // The visittime column fills syncTime, and that value drives the day grouping below.
        int syncTimeIndex = cursor.getColumnIndex("visittime");
        // The visits column is read as an int into state.
        int stateIndex = cursor.getColumnIndex("visits");
        int uidIndex = cursor.getColumnIndex("uid");
        // Tracks the latest header; it is null until the first row, which therefore always gets a
        // header.
        HistoryFragment.HistoryItem dateItem = null;
        // Reads from the first row, whatever the cursor's position (the loader may hand back a
        // cursor already read). Rows must be sorted by visit time so that one day's rows sit
        // together; otherwise a day gets more than one header.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            VisitHistoryModel model = new VisitHistoryModel();
            model.key = cursor.getString(keyIndex);
            model.category = cursor.getString(categoryIndex);
            model.tplId = cursor.getString(tplIdIndex);
            model.operation = cursor.getString(operationIndex);
            model.title = cursor.getString(titleIndex);
            model.desc = cursor.getString(descIndex);
            model.image = cursor.getString(imageIndex);
            model.url = cursor.getString(urlIndex);
            model.command = cursor.getString(commandIndex);
            model.openType = cursor.getString(openTypeIndex);
            // The feature string is parsed together with the template id read just above.
            model.feature = FavorModel.Feature.parseFeature(cursor.getString(featureIndex), model.tplId);
            model.parent = cursor.getString(parentIndex);
            model.dataType = cursor.getString(dataTypeIndex);
            model.visible = cursor.getString(visibleIndex);
            model.enable = cursor.getString(enableIndex);
            model.createTime = cursor.getString(createTimeIndex);
            model.modifyTime = cursor.getString(modifyTimeIndex);
            model.syncTime = cursor.getString(syncTimeIndex);
            model.state = cursor.getInt(stateIndex);
            model.uid = cursor.getString(uidIndex);
            HistoryFragment.HistoryItem item = new HistoryFragment.HistoryItem();
            item.isSection = false;
            item.visitModel = model;
            // Returns a new header only when the day changes; otherwise null is returned and
            // dateItem stays as it was.
            HistoryFragment.HistoryItem dateItemTemp = makeDateHeaderIfNeeded(dateItem, model);
            if(dateItemTemp != null) {
                // The header is added before its row, so every section comes ahead of the rows it
                // titles.
                reuslt.add(dateItemTemp);
                dateItem = dateItemTemp;
            }
            // dateItem cannot be null here, since the first row always produces a header.
            item.sectionTitle = dateItem.sectionTitle;
            item.dateKey = dateItem.dateKey;
            reuslt.add(item);
            // The row key is stored, not the URL; keys match row items one to one but not by index
            // in result, because headers sit between rows.
            urls.add(model.key);
        }
        // An empty cursor gives two empty lists.
        return new Pair<ArrayList<HistoryFragment.HistoryItem>, ArrayList<String>>(reuslt, urls);
    }

    /**
     * Returns a header for the model's day, or null when it falls on the same day as dateItem.
     * Both time strings are parsed with Long.parseLong, so a null or non-numeric visit time throws
     * NumberFormatException.
     */
    private static HistoryFragment.HistoryItem makeDateHeaderIfNeeded(HistoryFragment.HistoryItem dateItem, VisitHistoryModel model) {
        HistoryFragment.HistoryItem result = null;
        if(dateItem == null || !DateUtil.isSameDay(Long.parseLong(dateItem.dateKey), Long.parseLong(model.syncTime))) {
            result = new HistoryFragment.HistoryItem();
            result.isSection = true;
            // The header's key is the first row's own time, not the start of the day, and later
            // rows are compared against the day of that instant.
            result.dateKey = model.syncTime;
            result.sectionTitle = formatDateLabel(model.syncTime);
        }
        return result;
    }

    /**
     * Treats data as epoch milliseconds and builds a label of an optional today or yesterday word
     * followed by the date; the year appears only when it differs from the current year.
     */
    private static String formatDateLabel(String data) {
        Date now = new Date();
        Date current = new Date(Long.parseLong(data));
        StringBuilder builder = new StringBuilder();
        // Today is checked first; a date that is neither today nor yesterday gets no word.
        if(DateUtil.isToday(current)) {
            builder.append("今天");
        } else if(DateUtil.isYesterday(current)) {
            builder.append("昨天");
        }
        // These two spaces plus the two at the start of the pattern put four spaces between the
        // word and the date; with no word, trim removes all of them, leaving only the date.
        builder.append("  ");
        // Compares calendar years of now and the visit, so a visit from an earlier year gets the
        // yyyy-MM-dd form and one from this year gets MM-dd.
        if(now.getYear() != current.getYear()) {
            builder.append(DateUtil.formatDate(current, "  yyyy-MM-dd"));
        } else {
            builder.append(DateUtil.formatDate(current, "  MM-dd"));
        }
        return builder.toString().trim();
    }
}
