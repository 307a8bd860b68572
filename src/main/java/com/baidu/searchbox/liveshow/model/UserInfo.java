package com.baidu.searchbox.liveshow.model;
public class UserInfo {


}
