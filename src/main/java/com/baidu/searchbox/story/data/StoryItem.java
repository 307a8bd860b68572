package com.baidu.searchbox.story.data;

/**
 * Declares nothing of its own; everything comes from BaseBookInfo.
 */
public class StoryItem extends BaseBookInfo{

}
