/*
 * A ServiceMessageItem subtype whose constructor fixes its type at 8.
 */
package com.baidu.searchbox.push;

public class CambrianMessage extends ServiceMessageItem {
    public CambrianMessage() {
        type = 8;
    }
}
