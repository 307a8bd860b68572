package com.baidu.bainuosdk.local;

import java.io.Serializable;

/**
 * Base of the Gson beans that the deals server's responses are read into.
 */
public class BaseNetBean implements KeepAttr, Serializable {
    private static final long serialVersionUID = 1L;
}
