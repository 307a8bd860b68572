package com.baidu.android.app.account.event;

/**
 * Posted on the RxBus once a new portrait was uploaded, so screens that show it load it again.
 */
public class ImageResultEvent {
}
