/*
 * Lists the favorite table's column names as lowercase enum constants, in a fixed declaration
 * order.
 */
package com.baidu.searchbox.sync.business.favor.db;

/**
 * 网页收藏 - 表字段
 */
public enum FavorTable {

    ukey, serverid, tplid, status, title, desc, img, url,
    cmd, opentype, feature, datatype, parent, visible, enable,
    createtime, modifytime, visittime, visits, extra1, extra2;

}
