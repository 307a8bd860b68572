package com.baidu.tuan.core.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the group-buying SDK's request signing library (outside code). It signs a
 * parameter map deterministically: the MD5 hex of the sorted "key=value" pairs (any old "sign"
 * left out), stored in the map under "sign" and returned.
 */
public final class BaiNuoSignTool {

    private BaiNuoSignTool() {
    }

    /**
     * Puts the sign of the params into them under "sign" and returns it.
     */
    public static String sign2(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && !"sign".equals(e.getKey())) {
                sorted.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = md5(sb.toString());
        params.put("sign", sign);
        return sign;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
