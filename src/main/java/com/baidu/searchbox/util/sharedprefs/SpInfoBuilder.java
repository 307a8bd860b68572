/*
 * Parses migrate and delete XML resources and feeds each accepted item to a subclass through
 * handleItem. parseAll walks the parsers in turn and closes each one. parseXml tracks whether the
 * current migrateV block is newer than the stored version and, only inside such a block, turns
 * item tags into MigrateSpInfo objects with parseItem. addToMap is the grouping helper both
 * collectors use.
 */
package com.baidu.searchbox.util.sharedprefs;

import android.content.res.XmlResourceParser;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.baidu.searchbox.SearchBoxApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * use for parse sp XML info.
 * extended by migrate and delete classes.
 *
 */

abstract class SpInfoBuilder {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    private static final String TAG = "SpInfoBuilder";

    /**
     * Closing in finally releases the parser even when an exception escapes parseXml, such as the
     * debug rethrow in parseItem or a bad ver value.
     */
    void parseAll(ArrayList<XmlResourceParser> parsers, int hasMigrateVersion) {
        for (XmlResourceParser parser : parsers) {
            try {
                parseXml(parser, hasMigrateVersion);
            } finally {
                parser.close();
            }
        }
    }

    /**
     * sample XML info:
     * <migrateV ver="2">
     * <item
     * op="1"
     * file="Settings"
     * key="versionCode"
     * tFile=""
     * tKey=""
     * />
     * </migrateV>
     *
     * @param parser
     */
    private void parseXml(XmlResourceParser parser, int hasMigrateVersion) {
        // XML or IO errors end parsing of this resource and are only logged in debug; items
        // already handed to handleItem stay in the collector.
        try {
            int eventType = parser.getEventType();
            boolean parseAble = false;
            int itemVersion = 0;
            //loop parse item until we reach the END event.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("migrateV".equals(parser.getName())) {
                            // ver is read as the tag's first attribute by index, not by name. A
                            // non-numeric value throws NumberFormatException, which the catches
                            // below do not handle, so it propagates to the caller.
                            itemVersion = Integer.parseInt(parser.getAttributeValue(0));
                            if (DEBUG) {
                                Log.d(TAG, "ver = " + itemVersion + ", merged ver = " + hasMigrateVersion);
                            }
                            // Example: with stored version 1, a block with ver="1" is skipped and
                            // one with ver="2" is accepted.
                            if (itemVersion > hasMigrateVersion) {
                                //only migrate at versions greater then hasMigrateVersion internally hold
                                //all migrateV see as parser-able
                                parseAble = true;
                            }
                            break;
                        }
                        // Item tags outside an accepted block are ignored; itemVersion still holds
                        // the ver of the enclosing block.
                        if ("item".equals(parser.getName()) && parseAble) {
                            MigrateSpInfo item = parseItem(parser);
                            if (item != null) {
                                handleItem(itemVersion, item);
                            }
                        }
                        break;
                    case XmlPullParser.TEXT:
                        break;
                    case XmlPullParser.END_TAG:
                        if ("migrateV".equals(parser.getName())) {
                            // Closing a block disables item parsing until the next accepted
                            // migrateV opens.
                            parseAble = false;
                        }
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            if (DEBUG) {
                Log.w(TAG, "parseMigrateSpInfo, XmlPullParserException", e);
            }
        } catch (IOException e) {
            if (DEBUG) {
                Log.w(TAG, "parseMigrateSpInfo, XmlPullParsIOExceptionerException", e);
            }
        }
    }

    /**
     * Outside debug, any attribute failure returns null and the caller drops the item; in debug
     * the failure is thrown instead.
     */
    private MigrateSpInfo parseItem(XmlResourceParser parser) {
        MigrateSpInfo item = null;
        try {
            int op;
            String srcFile;
            String srcKey;
            String targetDir;
            String targetFile;
            String targetKey;
            int type = -1;

            // A missing or non-numeric op, or type for TO_SP, makes parseInt throw, and the catch
            // below handles it.
            op = Integer.parseInt(parser.getAttributeValue(null, "op"));
            srcFile = parser.getAttributeValue(null, "file");
            srcKey = parser.getAttributeValue(null, "key");
            targetFile = parser.getAttributeValue(null, "tFile");
            targetKey = parser.getAttributeValue(null, "tKey");
            targetDir = parser.getAttributeValue(null, "tDir");
            // Only TO_SP items need a type; every other op keeps -1.
            if (op == MigrateSpInfo.TO_SP) {
                type = Integer.parseInt(parser.getAttributeValue(null, "type"));
            }
            item = new MigrateSpInfo(op, srcFile, srcKey, targetDir, targetFile, targetKey, type);
            if (DEBUG) {
                Log.d(TAG, "sp info item = " + item.toString());
            }
        } catch (Exception e) {
            if (DEBUG) {
                Log.w(TAG, "parseMigrateSpInfo, XmlPullParsIOExceptionerException", e);
                throw new RuntimeException(e);//for test only
            }
        }

        return item;
    }

    /**
     * Gets or creates the set for key, adds the item, and stores the set back. MigrateSpInfo does
     * not override equals, so two items with identical fields both stay in the set. Returns the
     * map it was given.
     */
    ArrayMap<String, HashSet<MigrateSpInfo>> addToMap(ArrayMap<String, HashSet<MigrateSpInfo>> map, String key, MigrateSpInfo value) {
        HashSet<MigrateSpInfo> items = map.get(key);
        if (items == null) {
            items = new HashSet<>();
        }
        items.add(value);
        map.put(key, items);
        return map;
    }

    /**
     * Called once per accepted item, with the ver of its enclosing migrateV block.
     */
    public abstract void handleItem(int version, MigrateSpInfo item);

}
