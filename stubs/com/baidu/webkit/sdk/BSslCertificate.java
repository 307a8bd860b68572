/*
 * Stand-in for the browser kernel SDK (com.baidu.webkit.sdk), an outside engine that is not
 * rebuilt here: it maps the kernel surface onto android.webkit so the app code runs.
 */
package com.baidu.webkit.sdk;

import java.util.Date;

/** An SSL certificate as the engine reports it. */
public class BSslCertificate {
    private final BDName mIssuedTo;
    private final BDName mIssuedBy;
    private final Date mValidNotBefore;
    private final Date mValidNotAfter;

    public BSslCertificate(String issuedTo, String issuedBy, Date validNotBefore, Date validNotAfter) {
        mIssuedTo = new BDName(issuedTo);
        mIssuedBy = new BDName(issuedBy);
        mValidNotBefore = validNotBefore;
        mValidNotAfter = validNotAfter;
    }

    public BDName getIssuedTo() {
        return mIssuedTo;
    }

    public BDName getIssuedBy() {
        return mIssuedBy;
    }

    public Date getValidNotBeforeDate() {
        return mValidNotBefore;
    }

    public Date getValidNotAfterDate() {
        return mValidNotAfter;
    }

    /** A distinguished name, read from its "CN=..,O=..,OU=.." form. */
    public static class BDName {
        private final String mDName;

        public BDName(String dName) {
            mDName = dName != null ? dName : "";
        }

        private String part(String key) {
            for (String item : mDName.split(",")) {
                String[] kv = item.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equalsIgnoreCase(key)) {
                    return kv[1].trim();
                }
            }
            return "";
        }

        public String getDName() {
            return mDName;
        }

        public String getCName() {
            return part("CN");
        }

        public String getOName() {
            return part("O");
        }

        public String getUName() {
            return part("OU");
        }
    }
}
