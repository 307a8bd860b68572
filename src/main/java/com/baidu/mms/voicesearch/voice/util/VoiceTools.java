/*
 * Static helpers for the voice plugin. They cover dp-to-pixel conversion, network state and
 * network codes taken from ConnectivityManager, and trimming of shared request strings in
 * VoiceRequestState (token, last request URL, session id) by cutting at delimiters. They also
 * rewrite and pass robot invocation parameters to the VoiceSearchManager callback, turn JSON or
 * URL queries into Bundles, and report statistics through StatisticProcessor. The getTrimmed
 * methods both read and write back those shared static fields, while the trim methods work only on
 * their argument. requestLocation hands its result to LocationCacheCallback, which stores it in
 * VoiceSearchSession.
 */
package com.baidu.mms.voicesearch.voice.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.voicesearch.ResourceIds;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceTools {
	
    /**
     * Maps a lower-case APN name to the numeric phone code used by getNetworkCode. An APN missing
     * from this map leaves the code at 0.
     */
    private static Map<String, Integer> networkCodes = new HashMap<String, Integer>();
    
    static {
        networkCodes.put("3gnet", 21);
        networkCodes.put("3gwap", 22);
        networkCodes.put("cmnet", 31);
        networkCodes.put("uninet", 32);
        networkCodes.put("ctnet", 33);
        networkCodes.put("cmwap", 41);
        networkCodes.put("uniwap", 42);
        networkCodes.put("ctwap", 43);
    }

    public static int dpToPx(Context context,float dp) {
        // Needs a non-null context, because there is no null check here. Adding 0.5 before the int
        // cast rounds to the nearest pixel: for example, 10dp at density 2.75 gives 27.5 + 0.5,
        // which becomes 28.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context){
        NetworkInfo info = getActiveNetworkInfo2(context);
        // Returns false when there is no context, no ConnectivityManager or no active network.
        return null != info && info.isAvailable();
   }
    
   public static NetworkInfo getActiveNetworkInfo2(Context context) {
        if (null == context) {
            return null;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return null == connectivity ? null : connectivity.getActiveNetworkInfo();
    }
    
    
    public static int intDpToPx(Context context, int dp) {
        // Uses the same rounding as dpToPx, but takes an int dp; it also needs a non-null context.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
    
    /**
     * Returns the code of the current network type.
     */
    public static String getNetworkTypeName(Context context) {
        // For example, wifi gives "1_0" and no connection gives "net_no".
        return getNetworkType(context).getValue();
    }
    
    /**
     * Classifies the active network as none, 2G, 3G, 4G, wifi or unknown.
     */
    public static NetworkType getNetworkType(Context context) {
        if (context == null) {
            // Falls back to the application context held by VoiceSearchManager. Only when that is
            // also null does the result become NET_UNKNOWN.
            context = VoiceSearchManager.getApplicationContext();
        }
        if (context == null) {
            return NetworkType.NET_UNKNOWN;
        } else {
            // Stays NET_NO when there is no active network or it is neither connected nor
            // connecting.
            NetworkType networkType = NetworkType.NET_NO;
            ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = NetworkType.NET_WIFI;
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Mobile subtypes are grouped into 2G, 3G and LTE as 4G. Any subtype not
                    // listed here becomes NET_UNKNOWN.
                    switch (activeNetwork.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE: // 2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        networkType = NetworkType.NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0: // 3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        networkType = NetworkType.NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 4G
                        networkType = NetworkType.NET_4G;
                        break;
                    default:
                        networkType = NetworkType.NET_UNKNOWN;
                        break;
                    } // case of subtype
                    break;
                default:
                    // Any active type other than wifi or mobile is reported as unknown.
                    networkType = NetworkType.NET_UNKNOWN;
                    break;
                } // case of type
            } // if has active network
            
            return networkType;
        }
    }
    
    
    /**
     * Cuts the text at the last delimiter again and again until it fits truncateLength. For
     * example, "a;bb;ccc" with limit 4 and ";" is cut at index 4 to "a;bb", which fits. If the
     * delimiter is absent or only at index 0, the text comes back uncut, even when it is over the
     * limit. Empty or null input returns "".
     */
    private static String truncateText(String subString, int truncateLength, String delimiter) {
        String newText = subString;
        if (TextUtils.isEmpty(newText)) {
            newText = "";
        } else {
        	int last = subString.lastIndexOf(delimiter);
        	if (last > 0 && last < subString.length()) {
        		newText = subString.substring(0, last);
        		if (newText.length() > truncateLength) {
        		    // The recursive call returns directly, so only the innermost call writes the
        		    // log line.
        		    return truncateText(newText, truncateLength, delimiter);
        		}
        	}
        	AppLogger.e("Tools", "Tools subString = " + subString + " newText = " + newText);
        }
        return newText;
    }
    
    public static String getTrimmedSids() {
        String sids = "";
        // Uses the shared token as the sids string, and an empty or null token becomes "".
        if (!TextUtils.isEmpty(VoiceRequestState.token)) {
            sids = VoiceRequestState.token;
        }
        final int VOICE_SIDS_KEY_LIMIT = 2048;
        if (sids.length() > VOICE_SIDS_KEY_LIMIT) {
            // For example, a 3000-character token is cut back at its last ";" repeatedly until it
            // is at most 2048 characters, so whole entries are dropped.
            sids = truncateText(sids, VOICE_SIDS_KEY_LIMIT, ";");
        }
        // Writes the trimmed value back, so later readers of VoiceRequestState.token see the
        // shortened string.
        VoiceRequestState.token = sids;
        return sids;
    }
    
    public static String trimSids(String sids) {
        // Applies the same 2048 limit and ";" cutting as getTrimmedSids, but leaves the shared
        // state alone.
        String str = sids;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        final int VOICE_SIDS_KEY_LIMIT = 2048;
        if (str.length() > VOICE_SIDS_KEY_LIMIT) {
            str = truncateText(str, VOICE_SIDS_KEY_LIMIT, ";");
        }
        return str;
    }
 
    public static String getTrimmedQuery() {
        String query = "";
        // An empty lastRequestUrl is left as it is and "" is returned.
        if (!TextUtils.isEmpty(VoiceRequestState.lastRequestUrl)) {
            query = VoiceRequestState.lastRequestUrl;
            final int VOICE_QUERY_KEY_LIMIT = 1024;
            if (query.length() > VOICE_QUERY_KEY_LIMIT) {
            	// Cutting at "&" drops whole query parameters from the end instead of splitting
            	// one in the middle.
            	query = truncateText(query, VOICE_QUERY_KEY_LIMIT, "&");
            }
            VoiceRequestState.lastRequestUrl = query;
        }
        return query;
    }
    
    /**
     * Trims the query and also stores it as the shared lastRequestUrl. An empty query returns ""
     * and leaves the shared field unchanged.
     */
    public static String setTrimmedQuery(String query) {
        String s = "";
        if (TextUtils.isEmpty(query)) {
            s = "";
        } else {
            s = query;
            final int VOICE_QUERY_KEY_LIMIT = 1024;
            if (s.length() > VOICE_QUERY_KEY_LIMIT) {
            	s = truncateText(s, VOICE_QUERY_KEY_LIMIT, "&");
            }
            VoiceRequestState.lastRequestUrl = s;
        }
        return s;
    }
    
    
    
    public static String getTrimmedTags() {
        String tags = "";
        if (!TextUtils.isEmpty(VoiceRequestState.sessionId)) {
            tags = VoiceRequestState.sessionId;
        }
        final int TAG_LIMIT = 512;
        if (tags.length() > TAG_LIMIT) {
            // Trimming starts above 512 characters, but the limit passed on is 1024. So a
            // 700-character value loses only the text after its last space, because the first cut
            // already leaves it under 1024.
            tags = truncateText(tags, TAG_LIMIT * 2, " ");
        }
        // Writes the result back, turning a null session id into "".
        VoiceRequestState.sessionId = tags;
        return VoiceRequestState.sessionId;
    }
    
    
    public static String trimTags(String tags) {
        // Applies the same rule as getTrimmedTags to the given string without touching shared
        // state.
        String s = tags;
        if (TextUtils.isEmpty(s)) {
            s = "";
        }
        final int TAG_LIMIT = 512;
        if (s.length() > TAG_LIMIT) {
            s = truncateText(s, TAG_LIMIT * 2, " ");
        }
        return s;
    }


    public static void startRobot(Context context, String openType) {
        String mobileBaiduParams = "";
        try {
            // The session text is treated as a JSON object string that ends in "}". Its last
            // character is replaced so that new fields can be appended.
            mobileBaiduParams =  VoiceSearchSession.getInstance().getText();
            if (!TextUtils.isEmpty(mobileBaiduParams)) {
                JSONObject jsonOpenIntent = new JSONObject();
                jsonOpenIntent.put("pic", "");
                jsonOpenIntent.put("from", "voice_plugin");
                jsonOpenIntent.put("ctag", "B00006");
                // An empty openType falls back to "2", both inside openIntent and in the top-level
                // opentype field.
                if (!TextUtils.isEmpty(openType)) {
                    jsonOpenIntent.put("openType", openType);
                } else {
                    jsonOpenIntent.put("openType", "2");
                }
                jsonOpenIntent.put("wd", "");

                String strOpenIntent = jsonOpenIntent.toString();
                // For example, {"a":"1"} becomes {"a":"1","openIntent":{...}} here, and then
                // {"a":"1","openIntent":{...},"opentype":"2"} in the next step.
                String tmpStrOpenIntent = mobileBaiduParams.substring(0, mobileBaiduParams.length() - 1)
                        + "," + "\"openIntent\":" + strOpenIntent + "}";
                if (!TextUtils.isEmpty(openType)) {
                    mobileBaiduParams = tmpStrOpenIntent.substring(0, tmpStrOpenIntent.length() - 1) + ","
                            + "\"opentype\":\"" + openType + "\"}";
                } else {
                    mobileBaiduParams = tmpStrOpenIntent.substring(0, tmpStrOpenIntent.length() - 1) + ","
                            + "\"opentype\":\"" + "2" + "\"}";
                }
            }
            // When the session text is empty, it is passed on unchanged, without the openIntent
            // fields.
            AppLogger.i("Tools", "dumi mobileBaiduParams:" + mobileBaiduParams);
            VoiceSearchManager.getInstance().getVoiceSearchCallback().openDumi(context, mobileBaiduParams);
        } catch ( IllegalArgumentException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            AppLogger.e("Tools", "Tools startRobot = " + e.getMessage());
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // check if the url invokes the Robot plugin.
 	public static boolean isRobotInvokeUrl(String redirect) {
 		// All three markers must appear somewhere in the URL; their order and position do not
 		// matter.
 		return !TextUtils.isEmpty(redirect)
 				&& redirect.contains("action=com.baidu.searchbox.plugin.action.INVOKE")
 				&& redirect.contains("S.package_name=com.baidu.robot")
 				&& redirect.contains("S.method_name=callXiaoDu");
 	}
 	
    //呼起Robot,s.param替换
 	public static String rewriteRobotParams(String rebootInvokeUrl) {	
 		String ret = null;
 		if (!TextUtils.isEmpty(rebootInvokeUrl)) {
 			try {
 				// The invocation URL is a list of segments separated by ";". Only the segment that
 				// starts with "S.params=" is rewritten; the others are copied as they are.
 				String[] invokeParams = rebootInvokeUrl.split(";");	
 				if (invokeParams.length > 0) {
 					StringBuffer sbRetUrl = new StringBuffer();
 					String tmpStrJson = "";
 					for (String param : invokeParams) {	
 						//若为参数项，则进行数据融合；否则直接原样拼接上去
 						if (param.startsWith("S.params=")) {
 							// 9 is the length of "S.params=", so this keeps only the JSON value of
 							// the segment.
 							tmpStrJson = param.substring(9);	
 							String strSession = VoiceSearchSession.getInstance().getText();
 							if (!TextUtils.isEmpty(strSession)) {
 								JSONObject jsonObject = new JSONObject(strSession);
 								Iterator<String> iter = jsonObject.keys();
 								String key = null;
 								String val = "";
 								while (iter.hasNext()) {
 									key = iter.next();
 									val = jsonObject.optString(key);
 									if (!TextUtils.isEmpty(val)) {
 										// Semicolons inside the session values become %3B so that
 										// they do not split the ";"-separated URL built below.
 										jsonObject.put(key, val.replace(";", "%3B"));
 									}
 								}
 								String strFullJson = jsonObject.toString();
 								if (strFullJson.length() < 2) {
 						 			return null;
 						 		}
								// Strips the outer braces and swaps double quotes for single
								// quotes. For example, {"k":"v"} becomes 'k':'v'.
								strFullJson = strFullJson.substring(1, strFullJson.length() - 1).replace("\"","'");
 								if (tmpStrJson.length() < 2) {
 									return null;
 								}
                                // Appends the session fields inside the existing params object.
                                // For example, {'x':1} becomes {'x':1,'k':'v'}. With no session
                                // text, the params segment stays unchanged.
                                tmpStrJson = tmpStrJson.substring(0, tmpStrJson.length() - 1) + "," + strFullJson + "}";
 							}		
 							String tmpKey = "S.params=";
 							sbRetUrl.append(tmpKey + tmpStrJson + ";");		
 						} else {
 							sbRetUrl.append(param + ";");	
 						}							
 					}
 					if (sbRetUrl.length() > 0) {
 						//删去最后的“;”
 						sbRetUrl.deleteCharAt(sbRetUrl.length() - 1);
 					}
 					ret = sbRetUrl.toString();
 				}
 			} catch (Exception e) {
 				// Any exception, such as session text that is not valid JSON, leaves the result
 				// null.
 				e.printStackTrace();
 			}
 		}
 		return ret;		
 	}

	public static String toHalfWidth(String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}
		char c[] = str.toCharArray();
		for(int i= 0;i<c.length;i++){			
			// Maps the full-width ASCII forms U+FF01 to U+FF5E onto ASCII by subtracting 65248,
			// and the ideographic space U+3000 onto a plain space. For example, the full-width '０'
			// (65296) becomes '0' (48). Null or empty input returns "".
			if(c[i]>65280&&c[i]<65375){				
				c[i]=(char)(c[i]-65248);
			}else if(c[i]==12288){
				c[i]=' ';
			}
		}
		return new String(c);
	}

	/***
	 * 获取屏幕尺寸的字符串资源id
	 */
	public static final String getScreenSizeType(Context context) {
		// Falls back to "xxhdpi" when there is no context to read the resource from.
		String screenSize = "xxhdpi";
		if (context != null) {
			screenSize = context.getString(ResourceIds.StringIds.mms_voice_screen_size_type);
		}
		return screenSize;
	}

	/**
	 * report the plug end
	 */
	public static void reportPlugEnd(HashMap<String, String> diffStat) {
		StatisticProcessor.appendSpeedParam("mode", Integer.toString(VoiceSearchSession.getInstance().getProgress()));
		StatisticProcessor.appendSpeedStep("plugEnd");
		// The encoded sids (default "[]") and abtest entries are added before flushEncodedLogs is
		// called later in this method.
		StatisticProcessor.addEncodedLog("sids", PrefsStore.getString(VoiceSearchManager.getApplicationContext(),"sids","[]"));
		StatisticProcessor.addEncodedLog("abtest", StatisticProcessor.getNetworkCode());
		StatisticProcessor.writeSpeedLog2(VoiceSearchManager.getApplicationContext(),diffStat);
		StatisticProcessor.flushEncodedLogs(VoiceSearchManager.getApplicationContext(),diffStat);
		VgLogManager.getInstance().addLog("0004", "", diffStat);

	}

	/**
	 * Reports that the cancel hint of the input dialog was shown, as a user action of the session.
	 */
	public static void recordCancelTip(HashMap<String, String> params) {
		StatisticProcessor.sendUserAction(VoiceSearchManager.getApplicationContext(), "0033", "tip_cancel_show", params);
	}

	public static String getNetworkCode(Context context) {
        // Builds "phoneCode_subtype". Wifi gives phone code 1. A mobile network gives the code of
        // its APN: for example, APN "CMNET" on LTE (subtype 13) gives "31_13", while an unknown
        // APN gives "0_13". No network or a null context gives "0_0".
        int phoneCode = 0;
        int subnetCode = 0;
        String netCode = "";
        try {
            if (context != null) {
                ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
                    subnetCode = activeNetwork.getSubtype();
                    if (1 == activeNetwork.getType()) {
                        phoneCode = 1;
                    } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                        String apn = activeNetwork.getExtraInfo();
                        // Lower-casing with Locale.US makes the lookup independent of the device
                        // locale. A null APN finds no entry and keeps code 0.
                        apn = apn == null ? null : apn.toLowerCase(Locale.US);
                        if (networkCodes.get(apn) != null) {
                            phoneCode = networkCodes.get(apn);
                        }
                    }
                }
           
            } 
            netCode = phoneCode + "_" + subnetCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the network state gives "0_0".
            netCode = "0_0";
        }
        return netCode;
    }

	public static Bundle jsonToBundle(Bundle bundle, String jsonValue) {
		// With a null bundle or empty JSON, a new empty Bundle is returned instead of the one
		// passed in. Invalid JSON returns the passed bundle unchanged.
		if (TextUtils.isEmpty(jsonValue) || bundle == null) {
			return new Bundle();
		}
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(jsonValue);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonObject = null;
		}
		if (jsonObject != null) {
			Iterator<String> keys = jsonObject.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = "";
				try {
					value = jsonObject.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Pairs with an empty key or an empty value are skipped. Other values are stored
				// as text, overwriting any entry in the bundle with the same key.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					bundle.putString(key, value);
				}
			}
		}
		return bundle;
	}

	public static Bundle urlQueryToBundle(Bundle bundle, String query) {
		// With an empty query or a null bundle, a new empty Bundle is returned instead of the one
		// passed in.
		if (TextUtils.isEmpty(query) || bundle == null) {
			return new Bundle();
		}
		// Decodes the whole string before splitting. For example, "args=a%3D1%26b%3D2" becomes
		// "args=a=1&b=2" and ends as a=1 and b=2.
		String argStr = URLDecoder.decode(query);
		if (!TextUtils.isEmpty(argStr)) {
			try {
				// replaceFirst removes the first "args=" wherever it occurs, not only at the
				// start.
				argStr = argStr.replaceFirst("args=", "");
			} catch (PatternSyntaxException e) {
				AppLogger.v("Tools", "PatternSyntaxException " + e.toString());
			}
		}
		if (!TextUtils.isEmpty(argStr)) {
			String[] argsstrarray = argStr.split("&");
			if (null != argsstrarray && argsstrarray.length > 0) {
				for (String item : argsstrarray) {
					if (!TextUtils.isEmpty(item)) {
						try {
							String[] kv = item.split("=");
							// Only items with exactly one "=" are kept. For example, "c=x=y" and
							// "d" are dropped.
							if (kv != null && kv.length == 2) {
								String key = kv[0];
								String value = kv[1];
								if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
									bundle.putString(key, value);
								}
							}
						} catch (PatternSyntaxException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return bundle;
	}

	public static JSONObject mergeJson(JSONObject jsonObject, String jsonValue) {
		// A null target is replaced by a new empty object, which is returned even when there is
		// nothing to merge.
		if (jsonObject == null) {
			jsonObject = new JSONObject();
		}

		if (TextUtils.isEmpty(jsonValue)) {
			return jsonObject;
		}
		JSONObject inputJson = null;
		try {
			inputJson = new JSONObject(jsonValue);
		} catch (JSONException e) {
			e.printStackTrace();
			inputJson = null;
		}
		if (inputJson != null) {
			Iterator<String> keys = inputJson.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = "";
				try {
					value = inputJson.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Copies each non-empty value from jsonValue into the target as text, overwriting
				// existing keys. Invalid JSON leaves the target unchanged.
				if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
					try {
						jsonObject.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return jsonObject;
	}

	public static boolean isNonCoreEntryType(int entryType) {
		// Returns true for any entry type other than 1, 2, 3, 4 and 6. For example, 5, 7 and 0
		// count as non-core.
		return 1 != entryType
				&& 3 != entryType
				&& 2 != entryType
				&& 4 != entryType
				&& 6 != entryType;
	}

	public static void requestLocation() {
		// The callback stores a non-null result in VoiceSearchSession. Coordinates are requested
		// in the "bd09" type.
		LocationCacheCallback locationCallback = new LocationCacheCallback();
		VoiceSearchManager.getInstance().getVoiceSearchCallback().requestLocationInfo(true, "bd09", locationCallback);
	}

    /**
     * Each network class carries the string code that getNetworkTypeName returns.
     */
    public enum NetworkType {
        NET_NO("net_no"),
        NET_2G("2_0"),
        NET_3G("3_0"),
        NET_4G("4_0"),
        NET_WIFI("1_0"),
        NET_UNKNOWN("net_unknown");
        
        private String code;
        
        private NetworkType(String str) {
            this.code = str;
        }
        
        public String getValue() {
            return this.code;
        }
    }
    public static String getDeviceModel(){
        // isBlueToothBlacklisted compares this model string with the blacklist entries.
        String model = Build.MODEL;
        return model;
    }
}
