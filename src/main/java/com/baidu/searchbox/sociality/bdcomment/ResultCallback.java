package com.baidu.searchbox.sociality.bdcomment;

/**
 * A single completion callback carrying a status code, the result and a message.
 */
public interface ResultCallback<T> {
    void onResult(int paramInt, T paramT, String paramString);
}
