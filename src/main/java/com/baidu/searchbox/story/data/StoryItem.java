package com.baidu.searchbox.story.data;

import android.text.TextUtils;

import com.baidu.searchbox.story.SegmentStatus;

/**
 * A novel with an offline download. Besides BaseBookInfo's fields it reads the download's
 * segment status, which is kept as SegmentStatus JSON in the attachment.
 */
public class StoryItem extends BaseBookInfo{

    /** The offline download's segment status, or 0 when none was recorded. */
    public int getSegmentStatus() {
        return readSegmentStatus().getSegmentStatus();
    }

    /** When the segment status was recorded (ms), or 0 when none was recorded. */
    public long getSegmentTime() {
        return readSegmentStatus().getStatusTimestamp();
    }

    private SegmentStatus readSegmentStatus() {
        String attachment = getAttachment();
        return TextUtils.isEmpty(attachment) ? new SegmentStatus() : new SegmentStatus(attachment);
    }
}
