/*
 * Empty type with no state; an instance carries nothing beyond its class.
 */
package com.baidu.searchbox.speech;

import com.baidu.searchbox.NoProGuard;

public class StopTTSEvent implements NoProGuard {
}
