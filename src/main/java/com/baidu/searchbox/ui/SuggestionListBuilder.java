/*
 * Fills an output list of Suggestion objects: setQuery stores the query, then showSuggestions
 * clears output and picks a layout from it. With an empty or null query, only the second source is
 * used, relabelled as web, de-duplicated and trimmed to the history count. With a query, the first
 * source is split into web and other items, and the groups are separated by NonWapSiteInfo
 * entries.
 */
package com.baidu.searchbox.ui;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.database.HistoryConfig;
import com.baidu.searchbox.database.JsonShortcutItem;
import com.baidu.searchbox.database.NonWapSiteInfo;
import com.baidu.searchbox.database.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionListBuilder implements SearchSuggestionView {
    private boolean mWebFirst;
    private Context mContext = null;
    private String mQuery;

    @Override
    public void showSuggestions(Context context, List<Suggestion> output, List<Suggestion> src, List<Suggestion> src2) {
        this.mContext = context;
        output.clear();
        fillItems(output, src, src2);
    }

    private void fillItems(List<Suggestion> output, List<Suggestion> src, List<Suggestion> src2) {
        if (TextUtils.isEmpty(this.mQuery)) {
            fillWithoutQuery(output, src2);
        } else {
            arrangeWebResults(output, src, src2);
        }
    }

    private void fillWithoutQuery(List<Suggestion> output, List<Suggestion> src) {
        output.clear();
        if (src != null) {
            // Counts down per added item. The check follows the add, so a history count of 0 or
            // less still lets one suggestion through.
            int found = HistoryConfig.getHistoryCount();
            for (Suggestion sug : src) {
                if (!sug.getSourceName().equals("web")) {
                    // Relabels non-web entries in place, setting their user query to text1; this
                    // changes the objects in src.
                    sug.setSourceName("web");
                    sug.setUserQuery(sug.getText1());
                }
                if (!isDuplicate(output, sug)) {
                    output.add(sug);
                    found--;
                    if (found <= 0) {
                        break;
                    }
                }
            }
            // Rewrites src to the trimmed list, so src and output hold the same items.
            src.clear();
            src.addAll(output);
        }
    }

    private boolean isDuplicate(List<Suggestion> src, Suggestion sug) {
        // Suggestions match only with the same web type. Type 2001 compares getQuery and other
        // types compare text1, both ignoring case; an inner text1 of null never matches.
        boolean found = false;
        String text = sug.getText1();
        int webType = sug.getWebSuggestionType();
        for (Suggestion inner : src) {
            if (inner.getText1() != null && inner.getWebSuggestionType() == webType) {
                if ((webType != 2001 && inner.getText1().equalsIgnoreCase(text))
                        || (webType == 2001 && inner.getQuery().equalsIgnoreCase(sug.getQuery()))) {
                    found = true;
                }
                if (found) {
                    return true;
                }
            }
        }
        return found;
    }

    private void arrangeWebResults(List<Suggestion> output, List<Suggestion> src, List<Suggestion> src2) {
        if (output != null && src != null && src2 != null) {
            List webSug = new ArrayList();
            List otherSug = new ArrayList();
            Suggestion[] objs = (Suggestion[]) src.toArray(new Suggestion[src.size()]);
            for (Suggestion suggestion : objs) {
                if (suggestion != null) {
                    if (TextUtils.equals(suggestion.getSourceName(), "web")) {
                        webSug.add(suggestion);
                    } else {
                        otherSug.add(suggestion);
                    }
                }
            }
            // A leading web JsonShortcutItem goes first, followed by a separator if anything else
            // remains. Example: [J, A, W], with J a web shortcut, A non-web and W web, gives [J,
            // sep, A, sep, W].
            if (webSug.size() > 0 && (webSug.get(0) instanceof JsonShortcutItem)) {
                ((List) output).add(webSug.get(0));
                webSug.remove(0);
                if (otherSug.size() > 0 || webSug.size() > 0) {
                    output.add(new NonWapSiteInfo());
                }
            }
            for (Suggestion otherItem : (List<Suggestion>) otherSug) {
                output.add(otherItem);
            }
            if (otherSug.size() > 0 && webSug.size() > 0) {
                output.add(new NonWapSiteInfo());
            }
            for (Suggestion webItem : (List<Suggestion>) webSug) {
                output.add(webItem);
            }
        }
    }

    @Override
    public void setQuery(String query) {
        this.mQuery = query;
    }

    @Override
    public void setLoading(boolean isWebFirst) {
        this.mWebFirst = isWebFirst;
    }
}
