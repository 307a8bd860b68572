package com.baidu.sapi2.biometrics.liveness.utils.enums;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside face-check (biometrics) SDK; not its code.
 * Carries the statistics map from one screen of the check to the next in an intent.
 */
public class LivenessSerializableMap implements Serializable {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> map = new HashMap<String, String>();

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = new HashMap<String, String>(map);
    }
}
