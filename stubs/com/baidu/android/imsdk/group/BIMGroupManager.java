/*
 * Stand-in for the Baidu IM SDK (outside SDK, not served by any registry): a plain
 * replacement that lets the app's code run; see stubs/com/baidu/android/imsdk.
 */
package com.baidu.android.imsdk.group;

import android.content.Context;

import com.baidu.android.imsdk.IMStore;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.ArrayList;

/**
 * Group chats kept in the in-memory IM store. Results go to the callback at once; error 1
 * means the group or the login is missing.
 */
public final class BIMGroupManager {
    private static long sNextGroupId = 1000;

    private BIMGroupManager() {
    }

    /** Creates a group of the logged-in user (owner) and uids. */
    public static void createGroup(Context context, int type, String name, ArrayList<String> uids,
            BIMValueCallBack<CreateResultInfo> callback) {
        if (IMStore.sLoginUser == null) {
            callback.onResult(1, "not login", null);
            return;
        }
        CreateResultInfo info = new CreateResultInfo();
        synchronized (IMStore.class) {
            info.groupid = String.valueOf(sNextGroupId++);
            GroupInfo group = new GroupInfo(info.groupid);
            group.setGroupName(name);
            IMStore.GROUPS.put(info.groupid, group);
            ArrayList<GroupMember> members = new ArrayList<GroupMember>();
            members.add(new GroupMember(IMStore.sUk, null, 1));
            IMStore.MEMBERS.put(info.groupid, members);
            addAll(members, uids);
            info.memberlist = new ArrayList<GroupMember>(members);
        }
        callback.onResult(0, "success", info);
    }

    public static void addGroupMembers(Context context, String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<GroupMember>> callback) {
        ArrayList<GroupMember> added = null;
        synchronized (IMStore.class) {
            ArrayList<GroupMember> members = IMStore.MEMBERS.get(gid);
            if (members != null) {
                added = addAll(members, uids);
            }
        }
        callback.onResult(added == null ? 1 : 0, added == null ? "no group" : "success", added);
    }

    public static void delGroupMember(Context context, String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<String>> callback) {
        remove(gid, uids, callback);
    }

    public static void delStarMember(Context context, String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<String>> callback) {
        remove(gid, uids, callback);
    }

    public static void getGroupInfo(Context context, ArrayList<String> gids,
            BIMValueCallBack<ArrayList<GroupInfo>> callback) {
        ArrayList<GroupInfo> infos = new ArrayList<GroupInfo>();
        synchronized (IMStore.class) {
            if (gids != null) {
                for (String gid : gids) {
                    GroupInfo info = IMStore.GROUPS.get(gid);
                    if (info != null) {
                        infos.add(info);
                    }
                }
            }
        }
        callback.onResult(0, "success", infos);
    }

    /** The ids of the groups that the logged-in user is in. */
    public static void getGroupList(Context context, BIMValueCallBack<ArrayList<String>> callback) {
        ArrayList<String> ids = new ArrayList<String>();
        synchronized (IMStore.class) {
            for (String gid : IMStore.MEMBERS.keySet()) {
                if (find(IMStore.MEMBERS.get(gid), IMStore.sUk) != null) {
                    ids.add(gid);
                }
            }
        }
        callback.onResult(0, "success", ids);
    }

    /** Members of a group; all of them when uids is null. */
    public static void getGroupMember(Context context, String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<GroupMember>> callback) {
        ArrayList<GroupMember> result = null;
        synchronized (IMStore.class) {
            ArrayList<GroupMember> members = IMStore.MEMBERS.get(gid);
            if (members != null) {
                result = new ArrayList<GroupMember>();
                for (GroupMember member : members) {
                    if (uids == null || uids.contains(String.valueOf(member.getBduid()))) {
                        result.add(member);
                    }
                }
            }
        }
        callback.onResult(result == null ? 1 : 0, result == null ? "no group" : "success", result);
    }

    /** The members of a group with their nick names, or null. */
    public static ArrayList<GroupMember> getNickName(Context context, String gid) {
        synchronized (IMStore.class) {
            ArrayList<GroupMember> members = IMStore.MEMBERS.get(gid);
            return members == null ? null : new ArrayList<GroupMember>(members);
        }
    }

    /** A member's nick name in a group, or null. */
    public static String getNickName(Context context, String gid, long uid) {
        synchronized (IMStore.class) {
            GroupMember member = find(IMStore.MEMBERS.get(gid), uid);
            return member == null ? null : member.getNickName();
        }
    }

    public static void setNickName(Context context, String gid, long uid, String name,
            BIMValueCallBack<String> callback) {
        GroupMember member;
        synchronized (IMStore.class) {
            member = find(IMStore.MEMBERS.get(gid), uid);
            if (member != null) {
                member.setNickName(name);
            }
        }
        callback.onResult(member == null ? 1 : 0, member == null ? "no member" : "success", name);
    }

    public static void updateGroupName(Context context, String gid, String name,
            BIMValueCallBack<String> callback) {
        GroupInfo info;
        synchronized (IMStore.class) {
            info = IMStore.GROUPS.get(gid);
            if (info != null) {
                info.setGroupName(name);
            }
        }
        callback.onResult(info == null ? 1 : 0, info == null ? "no group" : "success", name);
    }

    /** Adds uid to a group; 1 when there is no such group. */
    public static void joinGroup(Context context, String gid, String uid, int source, String extras,
            BIMValueCallBack<String> callback) {
        boolean ok;
        synchronized (IMStore.class) {
            ArrayList<GroupMember> members = IMStore.MEMBERS.get(gid);
            ok = members != null;
            if (ok) {
                ArrayList<String> uids = new ArrayList<String>();
                uids.add(uid);
                addAll(members, uids);
            }
        }
        callback.onResult(ok ? 0 : 1, ok ? "success" : "no group", gid);
    }

    /** Adds the logged-in user to a star group, creating the group when it is new. */
    public static void joinStarGroup(Context context, String gid, BIMValueCallBack<String> callback) {
        if (IMStore.sLoginUser == null) {
            callback.onResult(1, "not login", gid);
            return;
        }
        synchronized (IMStore.class) {
            if (!IMStore.GROUPS.containsKey(gid)) {
                IMStore.GROUPS.put(gid, new GroupInfo(gid));
                IMStore.MEMBERS.put(gid, new ArrayList<GroupMember>());
            }
            ArrayList<String> uids = new ArrayList<String>();
            uids.add(String.valueOf(IMStore.sUk));
            addAll(IMStore.MEMBERS.get(gid), uids);
        }
        callback.onResult(0, "success", gid);
    }

    public static void quitGroup(Context context, String gid, BIMValueCallBack<String> callback) {
        quit(gid, callback);
    }

    public static void quitStarGroup(Context context, String gid,
            BIMValueCallBack<String> callback) {
        quit(gid, callback);
    }

    /** Forgets the star groups' messages of the user uid. */
    public static void clearStarGroup(Context context, long uid) {
        synchronized (IMStore.class) {
            for (int i = IMStore.MESSAGES.size() - 1; i >= 0; i--) {
                ChatMsg msg = IMStore.MESSAGES.get(i);
                if (msg.getCategory() == 1 && msg.isStarMessage() && msg.getFromUser() == uid) {
                    IMStore.MESSAGES.remove(i);
                }
            }
        }
    }

    /** Unread messages of a group. */
    public static int getGroupUnread(Context context, String gid) {
        int unread = 0;
        try {
            for (ChatMsg msg : IMStore.messagesOf(1, Long.parseLong(gid))) {
                if (!msg.isMsgRead()) {
                    unread++;
                }
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return unread;
    }

    private static void quit(String gid, BIMValueCallBack<String> callback) {
        boolean ok;
        synchronized (IMStore.class) {
            ArrayList<GroupMember> members = IMStore.MEMBERS.get(gid);
            GroupMember me = find(members, IMStore.sUk);
            ok = me != null;
            if (ok) {
                members.remove(me);
            }
        }
        callback.onResult(ok ? 0 : 1, ok ? "success" : "not a member", gid);
    }

    private static void remove(String gid, ArrayList<String> uids,
            BIMValueCallBack<ArrayList<String>> callback) {
        ArrayList<String> removed = null;
        synchronized (IMStore.class) {
            ArrayList<GroupMember> members = IMStore.MEMBERS.get(gid);
            if (members != null && uids != null) {
                removed = new ArrayList<String>();
                for (String uid : uids) {
                    GroupMember member = find(members, parse(uid));
                    if (member != null) {
                        members.remove(member);
                        removed.add(uid);
                    }
                }
            }
        }
        callback.onResult(removed == null ? 1 : 0, removed == null ? "no group" : "success",
                removed);
    }

    private static ArrayList<GroupMember> addAll(ArrayList<GroupMember> members,
            ArrayList<String> uids) {
        ArrayList<GroupMember> added = new ArrayList<GroupMember>();
        if (uids != null) {
            for (String uid : uids) {
                long id = parse(uid);
                if (id > 0 && find(members, id) == null) {
                    // No group nickname until one is set (setNickName).
                    GroupMember member = new GroupMember(id, null, 0);
                    members.add(member);
                    added.add(member);
                }
            }
        }
        return added;
    }

    private static GroupMember find(ArrayList<GroupMember> members, long uid) {
        if (members != null) {
            for (GroupMember member : members) {
                if (member.getBduid() == uid) {
                    return member;
                }
            }
        }
        return null;
    }

    private static long parse(String uid) {
        try {
            return Long.parseLong(uid);
        } catch (Exception e) {
            return -1;
        }
    }
}
