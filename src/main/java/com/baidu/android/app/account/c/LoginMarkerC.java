/*
 * Declares an empty package-private class with no members.
 */
package com.baidu.android.app.account.c;

class  LoginMarkerC {

}
