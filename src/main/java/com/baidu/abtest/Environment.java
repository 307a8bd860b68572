package com.baidu.abtest;

/**
 * The server side the SDK talks to: the test (QA) servers or the live ones.
 */
public enum Environment {
    ONLINE,
    QA
}
