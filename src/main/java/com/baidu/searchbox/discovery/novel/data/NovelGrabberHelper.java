/*
 * Declares an empty package-private helper class with only a no-argument constructor.
 */
package com.baidu.searchbox.discovery.novel.data;

class NovelGrabberHelper
{

    NovelGrabberHelper()
    {
    }
}
