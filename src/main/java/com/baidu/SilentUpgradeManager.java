package com.baidu;

/**
 * The result callback under the name that the plugin host callbacks use; the same as
 * {@link ResultCallback}.
 */
public interface SilentUpgradeManager extends ResultCallback {
}
