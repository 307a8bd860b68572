/*
 * Holds a versioned list of regular expressions that identify wallet QR codes. It can be filled
 * from a JSONArray, written back to one for caching, and used to test a scanned value against each
 * pattern.
 */
package com.baidu.searchbox.wallet.data;

import com.baidu.searchbox.AppRuntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class WalletQrList
  implements Serializable
{
  private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
  private int version;
  /**
   * Null until setRegularList or a non-empty loadFromJson supplies entries.
   */
  private ArrayList<String> regularList;
  
  public WalletQrList(int version)
  {
    this.version = version;
    this.regularList = null;
  }
  
  public int getVersion()
  {
    return this.version;
  }
  
  public ArrayList<String> getRegularList()
  {
    return this.regularList;
  }
  
  public void setRegularList(ArrayList<String> regularList)
  {
    this.regularList = regularList;
  }
  
  /**
   * Patterns are compiled on every call and must match the whole string: "abc.*" accepts "abcd"
   * but not "xabc". The first matching pattern returns true, and a null or empty list returns
   * false.
   */
  public boolean isRegularMatch(String qrValue)
  {
    if ((this.regularList == null) || (this.regularList.size() == 0)) {
      return false;
    }
    int count = this.regularList.size();
    for (int i = 0; i < count; i++) {
      // A malformed pattern throws PatternSyntaxException out of this method.
      if (Pattern.compile(this.regularList.get(i)).matcher(qrValue).matches()) {
        return true;
      }
    }
    return false;
  }
  
  private String buildRegularListString(ArrayList<String> regularList)
  {
    if ((regularList != null) && (regularList.size() > 0))
    {
      StringBuffer buffer = new StringBuffer();
      int i = 0;
      while (i < regularList.size())
      {
        // Entries are appended with no separator between them, so the output runs together.
        buffer.append("RegularList " + i + ":  " + regularList.get(i));
        i += 1;
      }
      return buffer.toString();
    }
    return null;
  }
  
  public JSONArray toJsonArray()
  {
    JSONArray jsonArray = null;
    // A null or empty list yields null rather than an empty array, so callers such as saveQrList
    // must check for null.
    if ((this.regularList != null) && (this.regularList.size() > 0))
    {
      jsonArray = new JSONArray();
      for (String regular : this.regularList) {
        jsonArray.put(regular);
      }
    }
    return jsonArray;
  }
  
  public void loadFromJson(JSONArray jsonArray)
  {
    if ((jsonArray == null) || (jsonArray.length() <= 0)) {
      return;
    }
    int i = 0;
    while (i < jsonArray.length())
    {
      // Entries are appended to any existing list, not replacing it; an empty array leaves the
      // list untouched, possibly null.
      if (this.regularList == null) {
        this.regularList = new ArrayList<>();
      }
      this.regularList.add(jsonArray.optString(i));
      i += 1;
    }
  }
  
  @Override
  public String toString()
  {
    if ((this.regularList != null) && (this.regularList.size() > 0)) {
      return "WalletQrList [mVersion=" + this.version + ", " + buildRegularListString(this.regularList) + "]";
    }
    // With no patterns this falls back to Object.toString, omitting the version.
    return super.toString();
  }
}
