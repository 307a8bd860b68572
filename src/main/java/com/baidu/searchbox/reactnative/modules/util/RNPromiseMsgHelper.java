package com.baidu.searchbox.reactnative.modules.util;

public final class RNPromiseMsgHelper {
    private static final int CONCAT_LENGTH = 256;

    /**
     * truncate the  stack trace if the length if over than {@link #CONCAT_LENGTH}
     */
    public static String truncateExceptionTrace(Exception exception) {
        String message = "";
        if (exception != null) {
            message = exception.toString();
            // Newlines are flattened so the message stays on one line.
            message = message.replace("\n", " ");
            if (message.length() > CONCAT_LENGTH) {
                // Keeps CONCAT_LENGTH - 1 = 255 characters. A null exception gives "".
                message = message.substring(0, CONCAT_LENGTH - 1);
            }
        }
        return message;
    }

}
