/*
 * Callback run when the gift popup closes or is not shown at all.
 */
package com.baidu.searchbox.socialshare.sharegift;

public interface DismissListener {
    void onDismiss();
}
