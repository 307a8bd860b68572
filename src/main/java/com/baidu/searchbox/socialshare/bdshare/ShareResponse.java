package com.baidu.searchbox.socialshare.bdshare;

/**
 * The server's answer to sharing to Baidu friends: 0 is success; otherwise the message is shown
 * to the user and handed back to the page.
 */
public class ShareResponse {
    /** The server's errno; -1 when the answer could not be read. */
    public int errorCode = -1;
    /** The server's errmsg. */
    public String errorMsg = "";
    /** What to toast on failure: the server's toast text, else its errmsg. */
    public String toastMessage = "";
}
