package com.baidu.megapp.pm;

import android.content.pm.Signature;

/**
 * Stand-in for the plugin host's signature check hook: the host app implements it, and the host
 * asks it before a plugin package is installed or replaced.
 */
public interface ISignatureVerify {
    /** True when the new package's signatures may be installed. */
    boolean checkSignature(String packageName, boolean isReplace, Signature[] oldSignatures, Signature[] newSignatures);
}
