package com.baidu.searchbox.personalcenter.newtips;

import com.baidu.searchbox.newtips.type.NewTipsNodeID;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The personal center items' tip sources and new-tips nodes, each under its item key.
 */
public final class NewTipsRegistry {

    private static NewTipsRegistry sInstance;

    /** Tip sources by item key. */
    public final Map<String, PersonalTipSource> providers =
            new ConcurrentHashMap<String, PersonalTipSource>();

    /** New-tips nodes by item key. */
    public final Map<String, NewTipsNodeID> nodeIds = new ConcurrentHashMap<String, NewTipsNodeID>();

    private NewTipsRegistry() {
    }

    public static synchronized NewTipsRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new NewTipsRegistry();
        }
        return sInstance;
    }
}
