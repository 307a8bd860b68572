package com.baidu.searchbox.wallet.data;

import com.baidu.searchbox.AppRuntime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Regular expressions for wallet QR codes, tagged with the list version. A null list and an empty
 * list behave the same.
 */
public class WalletQrList
  implements Serializable
{
  private static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
  private int version;
  private ArrayList<String> regularList;
  
  public WalletQrList(int paramInt)
  {
    this.version = paramInt;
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
  
  public void setRegularList(ArrayList<String> paramArrayList)
  {
    this.regularList = paramArrayList;
  }
  
  public boolean isRegularMatch(String paramString)
  {
    if ((this.regularList == null) || (this.regularList.size() == 0)) {
      return false;
    }
    int j = this.regularList.size();
    for (int i = 0; i < j; i++) {
      // Each pattern is compiled on every call and must match the whole string. An invalid pattern
      // throws PatternSyntaxException out of this method.
      if (Pattern.compile(this.regularList.get(i)).matcher(paramString).matches()) {
        return true;
      }
    }
    return false;
  }
  
  private String buildRegularListString(ArrayList<String> paramArrayList)
  {
    if ((paramArrayList != null) && (paramArrayList.size() > 0))
    {
      StringBuffer localStringBuffer = new StringBuffer();
      int i = 0;
      while (i < paramArrayList.size())
      {
        localStringBuffer.append("RegularList " + i + ":  " + (String)paramArrayList.get(i));
        i += 1;
      }
      return localStringBuffer.toString();
    }
    return null;
  }
  
  public JSONArray toJsonArray()
  {
    // Returns null rather than an empty array when there are no patterns.
    JSONArray localJSONArray = null;
    if ((this.regularList != null) && (this.regularList.size() > 0))
    {
      localJSONArray = new JSONArray();
      for (String str : this.regularList) {
        localJSONArray.put(str);
      }
    }
    return localJSONArray;
  }
  
  public void loadFromJson(JSONArray paramJSONArray)
  {
    if ((paramJSONArray == null) || (paramJSONArray.length() <= 0)) {
      return;
    }
    int i = 0;
    while (i < paramJSONArray.length())
    {
      // Appends to any existing patterns instead of replacing them.
      if (this.regularList == null) {
        this.regularList = new ArrayList<>();
      }
      this.regularList.add(paramJSONArray.optString(i));
      i += 1;
    }
  }
  
  @Override
  public String toString()
  {
    if ((this.regularList != null) && (this.regularList.size() > 0)) {
      return "WalletQrList [mVersion=" + this.version + ", " + buildRegularListString(this.regularList) + "]";
    }
    return super.toString();
  }
}
