/*
 * A serializable banner entry with public fields: id, picture URL, H5 link, content text and jump
 * type.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

import java.io.Serializable;

public class BannerInfo implements KeepAttr,Serializable{
    private static final long serialVersionUID = 4563305078201692619L;

    public String bannerId;
    public String pictureUrl;
    public String h5url;
    public String cont;
    public String gotoType;
}
