/*
 * Plain holder for an image, its title and the cmd string that goes with it.
 */
package com.baidu.searchbox.feed.model;

public class ImageTitleCard {
    public String image;
    public String title;
    public String cmd;
}
