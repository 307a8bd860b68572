/*
 * A share failure that carries an integer error code alongside the message. The code is -1 unless
 * it is given explicitly or copied from a wrapped ShareException.
 */
package com.baidu.searchbox.share;

public class ShareException extends Exception {
    private int mErrorCode;

    public ShareException(int i, String str) {
        // For example, code 3 with message "bad" produces "errcode: 3, errmsg: bad".
        super("errcode: " + i + ", errmsg: " + str);
        this.mErrorCode = i;
    }

    public ShareException(String str) {
        super(str);
        this.mErrorCode = -1;
    }

    public ShareException(Throwable th) {
        super(th);
        // Wrapping another ShareException keeps its code, so the code survives across layers.
        if (th instanceof ShareException) {
            this.mErrorCode = ((ShareException) th).getErrorCode();
        } else {
            this.mErrorCode = -1;
        }
    }

    public ShareException(String str, Throwable th) {
        super(str, th);
        if (th instanceof ShareException) {
            this.mErrorCode = ((ShareException) th).getErrorCode();
        } else {
            this.mErrorCode = -1;
        }
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }
}
