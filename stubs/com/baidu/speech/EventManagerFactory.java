package com.baidu.speech;

import android.content.Context;

/**
 * Stand-in for the speech SDK's factory. Only the recogniser ("asr") exists here.
 */
public final class EventManagerFactory {

    private EventManagerFactory() {
    }

    /** A new recogniser for "asr", null for any other engine name. */
    public static EventManager create(Context context, String name) {
        if ("asr".equals(name)) {
            return new AsrEventManager(context);
        }
        return null;
    }
}
