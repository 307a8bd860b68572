/*
 * Turns rows of a shortcuts query joined with click log columns into Suggestion objects, then
 * checks non-web ones against their search source. readShortcuts reads every row through
 * readShortcut, closes the cursor and passes the list to removeStaleShortcuts. That method
 * refreshes each non-web shortcut from its source until the refresh once succeeds, which is
 * remembered in a static set cleared by clearResolvedKeys; shortcuts whose source returns nothing
 * are dropped from the list and from history.
 */
package com.baidu.searchbox.database;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.baidu.searchbox.database.HistoryControl.ClickLog;
import com.baidu.searchbox.database.HistoryControl.Shortcuts;
import com.baidu.searchbox.search.source.SearchQuery;
import com.baidu.searchbox.search.source.SearchSourceCursor;
import com.baidu.searchbox.search.source.SearchSourceManager;
import com.baidu.searchbox.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ShortcutCursorReader {

    /**
     * Holds sourceName#shortcutId keys whose refresh succeeded; wrapped synchronized so concurrent
     * callers can add and check keys.
     */
    private static Set<String> resolvedKeys = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Returns null when the cursor cannot move to position or when a non-web row names a source
     * SearchSourceManager does not have. Indexes are enum ordinals: Shortcuts columns first, then
     * ClickLog columns offset by Shortcuts.COLUMNS.length, so the query must select them in that
     * order.
     */
    public static Suggestion readShortcut(Cursor cursor, int position, Context context) {
        Suggestion item = null;
        if (cursor.moveToPosition(position)) {
            item = new Suggestion();
            item.versionCode = cursor.getString(Shortcuts.source_version_code.ordinal());
            item.mFormat = cursor.getString(Shortcuts.format.ordinal());
            item.text1 = cursor.getString(Shortcuts.title.ordinal());
            item.text2 = cursor.getString(Shortcuts.description.ordinal());
            item.text2Url = cursor.getString(Shortcuts.description_url.ordinal());
            item.icon1 = cursor.getString(Shortcuts.icon1.ordinal());
            item.icon2 = cursor.getString(Shortcuts.icon2.ordinal());
            item.intentAction = cursor.getString(Shortcuts.intent_action.ordinal());
            item.intentDataString = cursor.getString(Shortcuts.intent_data.ordinal());
            item.intentQuery = cursor.getString(Shortcuts.intent_query.ordinal());
            item.intentExtraData = cursor.getString(Shortcuts.intent_extradata.ordinal());
            item.shortcutId = cursor.getString(Shortcuts.shortcut_id.ordinal());
            item.type = cursor.getInt(Shortcuts.is_zhida.ordinal());
            item.vipFlag = cursor.getInt(Shortcuts.zhida_viplevel.ordinal());
            item.vipIcon = cursor.getString(Shortcuts.zhida_vipicon.ordinal());
            item.busIcon = cursor.getString(Shortcuts.zhida_typeicon.ordinal());
            item.commandJson = cursor.getString(Shortcuts.zhida_command.ordinal());
            // E.g. if Shortcuts.COLUMNS has 18 entries and ClickLog.query has ordinal 1, the query
            // text is read from index 19.
            item.userQuery = cursor.getString(Shortcuts.COLUMNS.length + ClickLog.query.ordinal());
            item.sourceName = cursor.getString(Shortcuts.COLUMNS.length + ClickLog.source.ordinal());

            // The source column must be non-null here, or equalsIgnoreCase throws
            // NullPointerException.
            if (!item.sourceName.equalsIgnoreCase("web")) {
                SearchQuery searchQuery = (SearchQuery) SearchSourceManager.getInstance(context)
                        .getSources().get(item.getSourceName());
                if (searchQuery == null) {
                    return null;
                }
                item.setSource(searchQuery);
                Drawable drawable = searchQuery.getIcon(item.icon1);
                // Falls back to the source's own icon when icon1 yields no drawable.
                item.setIconDrawable(drawable == null ? searchQuery.getSourceIcon() : drawable);
            }

            item.mIsHistory = true;
        }
        return item;
    }

    /**
     * Returns null for a null or closed cursor; otherwise the cursor is closed even if reading
     * throws, and the items left after the stale check are returned.
     */
    public static List<Suggestion> readShortcuts(Cursor cursor, Context context) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        List<Suggestion> shortcuts = new ArrayList<Suggestion>();
        try {
            int count = cursor.getCount();
            Suggestion item;
            for (int i = 0; i < count; i++) {
                item = readShortcut(cursor, i, context);
                if (item != null) {
                    shortcuts.add(item);
                }
            }
        } finally {
            Utility.closeSafely(cursor);
        }

        // remove stale shortcuts
        removeStaleShortcuts((ArrayList<Suggestion>)shortcuts, context);
        return shortcuts;
    }

    /**
     * Refreshes each non-web shortcut against its source. Shortcuts the source no longer returns
     * are removed from the list and from history. Web items are skipped and left untouched.
     */
    public static void removeStaleShortcuts(ArrayList<Suggestion> shortcuts, Context context) {
        // The explicit iterator lets items be removed while the list is walked.
        Iterator<Suggestion> iterator = shortcuts.iterator();
        while (iterator.hasNext()) {
            Suggestion item = iterator.next();
            if (item.sourceName.equalsIgnoreCase("web")) {
                continue;
            }
            // Items with no source or no shortcut id, or already resolved, are kept as they are
            // without a refresh.
            if (isNotResolved(item.getSource(), item.shortcutId)) {
                SearchSourceCursor c = item.getSource().refreshShortcut(item.shortcutId,
                            item.getIntentExtraData());
                // A null or empty refresh result means the source no longer returns this shortcut.
                if (c == null || c.getCount() <= 0) {
                    iterator.remove();
                    HistoryControl historyControl = HistoryControl.getInstance(context);
                    historyControl.removeSuggestion(item);
                } else {
                    // Remembered so later passes skip refreshing this shortcut until
                    // clearResolvedKeys is called.
                    resolvedKeys.add(buildResolvedKey(item.getSource(), item.shortcutId));
                    item.copyFrom(c);
                    // For contacts-source items whose second line is not already a phone number,
                    // the number is looked up from the intent data URI and shown as text2.
                    if (item.isNotWebOrHistory() && (!Utility.checkPhoneNumber(item.getText2())) 
                            && item.getSourceName() != null) {
						if (item.getSourceName().contains("com.android.contacts")) {
						    String mIntentDataString = item.getIntentDataString();
							if (mIntentDataString != null) {
								String mPhoneNum = Utility.getPhoneNumber(context, Uri.parse(mIntentDataString));
								item.setText2(mPhoneNum);
							}
						}
                    }
                }
                // The refresh cursor is closed on both the removal and the update path.
                if (c != null) {
                    c.close();
                }
            }
        }
    }

    /**
     * A null query or key counts as resolved, so no refresh is attempted.
     */
    private static boolean isNotResolved(SearchQuery query, String key) {
        return query != null && key != null && !resolvedKeys.contains(buildResolvedKey(query, key));
    }

    private static String buildResolvedKey(SearchQuery query, String key) {
        // E.g. source name contacts and id 42 give contacts#42.
        return query.getName() + "#" + key;
    }

    /**
     * Forgets every resolved key so the next removeStaleShortcuts refreshes each non-web shortcut
     * again.
     */
    public static void clearResolvedKeys() {
        resolvedKeys.clear();
    }
}
