/*
 * Suggestion that keeps its text columns in a JSON array, one element per column.
 */
package com.baidu.searchbox.discovery.novel.frame;

import com.baidu.searchbox.database.Suggestion;

import org.json.JSONArray;

public class JsonArraySuggestion extends Suggestion{

	public JSONArray jsonArray;

    public JsonArraySuggestion(JSONArray o) {
        super();
        jsonArray = o;
    }

	public String getText(int col) {
		String text = "";
        // A column past the end of the array yields an empty string instead of an error.
        if(col >= jsonArray.length())return text;
        text = jsonArray.optString(col);
        return text;
	}
}
