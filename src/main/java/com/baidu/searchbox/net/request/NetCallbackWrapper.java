package com.baidu.searchbox.net.request;
public class NetCallbackWrapper<R> {
}
