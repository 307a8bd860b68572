/*
 * Turns the JSON string given to the picture browser into PictureBrowseParams, or returns null
 * when it cannot. The "type" field picks the content: "1" reads an img_items array of objects into
 * PictureItems, and "0" reads a url array of strings. Any other type, an empty result list,
 * malformed JSON or a non-integer index gives null. A position is read for both types, but only
 * the URL-list params carry it.
 */
package com.baidu.searchbox.discovery.picture.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PictureBrowseParser {
    public static PictureBrowseParams parseParams(String paramJSON) {
        if (TextUtils.isEmpty(paramJSON)) {
            return null;
        }
        // Defaults used when a key is absent: empty title, type and slog, source "unknown" and
        // index 0.
        String title = "";
        String type = "";
        String source = "";
        int index = 0;
        int top = 0;
        int right = 0;
        int left = 0;
        int bottom = 0;
        String slog = "";
        ArrayList<Integer> positions = new ArrayList<Integer>();
        List<PictureItem> items = new ArrayList<PictureItem>();
        List<String> urls = new ArrayList<String>();
        try {
            JSONObject json = new JSONObject(paramJSON);
            title = json.has("title") ? json.getString("title") : "";
            type = json.has("type") ? json.getString("type") : "";
            source = json.has("source") ? json.getString("source") : "unknown";
            // The index is read as a string and then parsed, so a value such as "2" works, while a
            // non-numeric one ends the whole parse through the NumberFormatException handler
            // below.
            index = json.has("index") ? Integer.parseInt(json.getString("index")) : 0;
            slog = json.has("slog") ? json.getString("slog") : "";
            // The position block is kept only when all four sides are present, parse as integers
            // and are not all zero. E.g. top "10", left "0", right "300", bottom "200" gives [10,
            // 0, 300, 200], while all "0" or any missing side gives an empty list.
            if (json.has("position")) {
                JSONObject data = json.getJSONObject("position");
                if (null != data) {
                    String topStr = data.optString("top");
                    String leftStr = data.optString("left");
                    String rightStr = data.optString("right");
                    String bottomStr = data.optString("bottom");
                    if (!TextUtils.isEmpty(topStr) && !TextUtils.isEmpty(leftStr) && !TextUtils.isEmpty(rightStr)
                            && !TextUtils.isEmpty(bottomStr)) {
                        try {
                            top = Integer.valueOf(topStr);
                            left = Integer.valueOf(leftStr);
                            right = Integer.valueOf(rightStr);
                            bottom = Integer.valueOf(bottomStr);
                            if (top != 0 || left != 0 || right != 0 || bottom != 0) {
                                positions.clear();
                                positions.add(top);
                                positions.add(left);
                                positions.add(right);
                                positions.add(bottom);
                            } else positions.clear();
                        } catch (NumberFormatException e) {
                            positions.clear();
                        }
                    } else positions.clear();
                }
            } else {
                positions.clear();
            }
            // Ensures the list is either empty or holds exactly four sides.
            if (positions.size() != 4) {
                positions.clear();
            }
            if (TextUtils.equals(type, "1")) {
                if (json.has("img_items")) {
                    JSONArray array = json.getJSONArray("img_items");
                    if (null == array) return null;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject pictureJSON = array.getJSONObject(i);
                        if (null != pictureJSON) {
                            String description = "";
                            String url = "";
                            // The referrer stays null, not empty, when the item has no "referer"
                            // key, while url and description default to empty strings.
                            String referrer = null;
                            if (pictureJSON.has("desc")) {
                                description = pictureJSON.getString("desc");
                            }
                            if (pictureJSON.has("url")) {
                                url = pictureJSON.getString("url");
                            }
                            if (pictureJSON.has("referer")) {
                                referrer = pictureJSON.getString("referer");
                            }
                            // Every item gets the top-level title; only the url, referrer and
                            // description differ per picture.
                            PictureItem item = new PictureItem(url, referrer, title, description);
                            items.add(item);

                        }
                    }
                }
                if (items.size() > 0) {
                    // Image items always hide the source and carry no positions.
                    return new PictureBrowseParams().setItems(items).setShowSource(false).setSource(source).setIndex(index).setSlog(slog);
                }
            } else if (TextUtils.equals(type, "0")) {
                if (json.has("url")) {
                    JSONArray array = json.getJSONArray("url");
                    if (null == array) return null;
                    for (int i = 0; i < array.length(); i++) {
                        urls.add(array.getString(i));
                    }
                    if (urls.size() > 0) {
                        // The "discovery" source keeps the source visible and does not pass slog,
                        // so slog keeps its empty default. Other sources hide the source and pass
                        // slog.
                        if (TextUtils.equals(source, "discovery")) {
                            return new PictureBrowseParams().setSource(source).setUrls(urls).setIndex(index).setPositions(positions);
                        } else {
                            return new PictureBrowseParams().setSource(source).setShowSource(false).setUrls(urls).setIndex(index).setSlog(slog).setPositions(positions);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            // An index that is not an integer also returns null.
            e.printStackTrace();
        }
        return null;
    }
}
