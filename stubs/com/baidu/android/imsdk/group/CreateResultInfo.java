/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.group;

import java.util.ArrayList;

/** What creating a group gives back: the new group id and its members. */
public class CreateResultInfo {
    public String groupid;
    public ArrayList<GroupMember> memberlist;
}
