/*
 * Callback with a single argument-free onClick, used to report a click to whoever registered it.
 */
package com.baidu.voicesearch.middleware.callback;

public interface ClickListener {
    void onClick();
}
