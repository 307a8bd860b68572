/*
 * Holds only the SpeechResultListener contract and its SUCCESS and FAILED codes; the private
 * constructor prevents instances.
 */
package com.baidu.searchbox.speech;

import com.baidu.searchbox.NoProGuard;

public final class SpeechSdkManager implements NoProGuard {

    public interface SpeechResultListener extends NoProGuard {
        public static final int FAILED = -1;
        public static final int SUCCESS = 0;

        void onResult(int i, String str);
    }

    private SpeechSdkManager() {
    }
}
