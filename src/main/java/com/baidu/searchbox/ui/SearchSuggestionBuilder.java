/*
 * Builds the suggestion list for a query by merging local and web suggestions into the caller's
 * list. With no local results it takes up to ten web suggestions. Otherwise it adds the leading
 * app and site entries, the first two or three web suggestions depending on screen density, the
 * remaining local entries not duplicated among those web ones, and finally non-web local entries
 * grouped by source.
 */
package com.baidu.searchbox.ui;

import android.content.Context;

import com.baidu.searchbox.database.AppSuggestionItem;
import com.baidu.searchbox.database.Suggestion;
import com.baidu.searchbox.database.WapSiteInfo;
import com.baidu.searchbox.search.SearchAggregator;
import com.baidu.searchbox.search.source.CloseableSearchItem;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchSuggestionBuilder implements SearchSuggestionView {
    private boolean mHistoryLoading;

    @Override
    public void setLoading(boolean isLoading) {
        this.mHistoryLoading = isLoading;
    }

    @Override
    public void setQuery(String queryString) {
    }

    @Override
    public void showSuggestions(Context context, List<Suggestion> list, List<Suggestion> localSuggestions, List<Suggestion> webSuggestions) {
        // The output list is cleared first, so it holds only this call's result.
        list.clear();
        buildSuggestions(list, localSuggestions, webSuggestions);
    }

    private void buildSuggestions(List<Suggestion> suggestions, List<Suggestion> localSuggestions, List<Suggestion> webSuggestions) {
        int localSugSize = localSuggestions.size();
        if (localSugSize == 0) {
            // Example: fifteen web suggestions and no local ones yield the first ten.
            for (int i = 0; i < Math.min(10, webSuggestions.size()); i++) {
                suggestions.add(webSuggestions.get(i));
            }
            return;
        }
        int appSugCount = 0;
        // Only the unbroken run of app or site entries at the head of the local list is taken; the
        // first other entry stops the scan, and appSugCount marks where the later loop resumes.
        for (int i = 0; i < localSugSize; i++) {
            if (!(localSuggestions.get(i) instanceof AppSuggestionItem) && !(localSuggestions.get(i) instanceof WapSiteInfo)) {
                break;
            }
            suggestions.add(localSuggestions.get(i));
            appSugCount++;
        }
        int histroySugCount = 0;
        int screenDensity = Utility.getScreenDensity();
        // Densities 120 and 160 get two web slots and all others three; isDuplicate uses the same
        // rule, so it compares against these same slots.
        if (screenDensity == 120 || screenDensity == 160) {
            histroySugCount = 2;
        } else {
            histroySugCount = 3;
        }
        for (int i = 0; i < Math.min(histroySugCount, webSuggestions.size()); i++) {
            // Entries flagged isNotWebOrHistory are skipped without replacement, so fewer than the
            // slot count may be added.
            if (!webSuggestions.get(i).isNotWebOrHistory()) {
                suggestions.add(webSuggestions.get(i));
            }
        }
        List<Suggestion> webKeywordSuggestions = new ArrayList<>();
        // Remaining local entries that match a shown web suggestion are dropped; non-web ones are
        // held back for grouping, the rest appended in order.
        for (int i = appSugCount; i < localSuggestions.size(); i++) {
            Suggestion localSug = localSuggestions.get(i);
            if (!isDuplicate(webSuggestions, localSug)) {
                if (localSug.isNotWebOrHistory()) {
                    webKeywordSuggestions.add(localSug);
                } else {
                    suggestions.add(localSug);
                }
            }
        }
        addKeywordGroups(suggestions, webKeywordSuggestions);
    }

    /**
     * Every keyword suggestion is cast to CloseableSearchItem, so each must be one.
     */
    private void addKeywordGroups(List<Suggestion> suggestions, List<Suggestion> keywordSuggestions) {
        // Default sources come first in their listed order, then new sources in first-seen order.
        // Each source appears once, ignoring case.
        ArrayList<String> list = new ArrayList<>();
        List<String> defaultSources = SearchAggregator.defaultSources;
        for (String source : defaultSources) {
            list.add(source);
        }
        for (Suggestion suggestion : keywordSuggestions) {
            String source = ((CloseableSearchItem) suggestion).getAuthority();
            if (!containsIgnoreCase(list, source)) {
                list.add(source);
            }
        }
        // One pass over the keywords per source name lists them grouped by source, in the source
        // order built above.
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            addMatchingRecords(suggestions, keywordSuggestions, (String) iterator.next());
        }
    }

    /**
     * Case-insensitive lookup in which a null value matches only a null entry.
     */
    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String s : list) {
            if (s == null ? value == null : s.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    private void addMatchingRecords(List<Suggestion> suggestions, List<Suggestion> localSuggestions, String matchSource) {
        for (Suggestion suggestion : localSuggestions) {
            // Matching ignores case, so sources differing only in case fall into one group.
            if (matchSource.equalsIgnoreCase(((CloseableSearchItem) suggestion).getAuthority())) {
                suggestions.add((CloseableSearchItem) suggestion);
            }
        }
    }

    private boolean isDuplicate(List<Suggestion> list, Suggestion localSuggestion) {
        boolean duplicateFlag = false;
        String title1 = localSuggestion.getText1();
        String title2 = localSuggestion.getText2();
        int type = localSuggestion.getWebSuggestionType();
        // Only the first two or three web suggestions are checked, the same ones added above; a
        // list no longer than that is checked whole.
        int compareRange = Utility.getScreenDensity() == 120 || Utility.getScreenDensity() == 160 ? 2 : 3;
        if (list.size() > compareRange) {
            for (Suggestion suggestion : list.subList(0, compareRange)) {
                if (!suggestion.isNotWebOrHistory() && suggestion.getText1() != null && suggestion.getWebSuggestionType() == type && suggestion.getText1().equalsIgnoreCase(title1) && suggestion.getText2() != null && suggestion.getText2().equalsIgnoreCase(title2)) {
                    duplicateFlag = true;
                }
            }
        } else {
            for (Suggestion suggestion : list) {
                // A match needs a web or history entry of the same web type whose two texts equal
                // the local ones, ignoring case.
                if (!(suggestion == null || suggestion.isNotWebOrHistory() || suggestion.getText1() == null || suggestion.getWebSuggestionType() != type || !suggestion.getText1().equalsIgnoreCase(title1) || suggestion.getText2() == null || !suggestion.getText2().equalsIgnoreCase(title2))) {
                    duplicateFlag = true;
                }
            }
        }
        return duplicateFlag;
    }
}
