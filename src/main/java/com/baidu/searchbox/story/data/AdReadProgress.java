/*
 * Reading progress that also carries an ad slot built from a second int id, plus an enabled flag
 * that stays true unless the four-argument constructor sets it.
 */
package com.baidu.searchbox.story.data;

public class AdReadProgress extends ReadProgress{
    private boolean enabled = true;
    public AdReadProgress(long id, long offset, int id2) {
        super(id, offset);
        adSlot = new UpdateDownloader(id2);
    }
    
    /**
     * 同时指定ad是否有效
     */
    public AdReadProgress(long id, long offset, int id2, boolean enabled) {
        this(id, offset, id2);
        this.enabled = enabled;
    }
    
    
    public UpdateDownloader adSlot;
    public boolean isEnabled(){
        return enabled;
    }

}
