/*
 * Carries one mutable integer status as an event object; it is set at construction and may be
 * replaced later.
 */
package com.baidu.searchbox.launcher.event;

import com.baidu.searchbox.NoProGuard;

public class TransferZhiEvent implements NoProGuard {
    
    private int mStatus;
    
    public int getStatus() {
        return mStatus;
    }
    
    public TransferZhiEvent(int status) {
        mStatus = status;
    }
    
    public void setStatus(int status) {
        mStatus = status;
    }
    
}
