/*
 * Supplies a fixed channel string, the same for every caller.
 */
package com.baidu.mapframework.api2imp;

import com.baidu.mapframework.api2plus.ComSearchBoxPlusApi;

public class ComSearchBoxPlusApiImp implements ComSearchBoxPlusApi {

    @Override
    public String getChannel() {
        return "kuangfaxian";
    }
}
