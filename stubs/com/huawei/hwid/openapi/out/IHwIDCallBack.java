package com.huawei.hwid.openapi.out;

import java.util.HashMap;

/**
 * Stand-in for the Huawei account SDK's sign-in callback; not its code. The user info map holds
 * "accesstoken" and "userID".
 */
public interface IHwIDCallBack {
    void onUserInfo(HashMap userInfo);
}
