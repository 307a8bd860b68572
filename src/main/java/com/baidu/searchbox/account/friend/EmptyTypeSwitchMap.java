/*
 * Holds a lookup table that turns each EmptyType constant of MyFriendFansListBaseView into a small
 * case number, indexed by the constant's ordinal: EmptyData gives 1, NetError gives 2 and OpError
 * gives 3.
 */
package com.baidu.searchbox.account.friend;

class EmptyTypeSwitchMap {
    /**
     * Sized to the enum's constant count, so any slot not set below stays 0.
     */
    static final int[] $SwitchMap$com$baidu$searchbox$account$friend$MyFriendFansListBaseView$EmptyType = new int[MyFriendFansListBaseView.EmptyType
            .values().length];

    static {
        // Each assignment is guarded on its own, so if a constant is absent at run time its
        // NoSuchFieldError is swallowed, that slot stays 0, and the other entries are still
        // filled.
        try {
            $SwitchMap$com$baidu$searchbox$account$friend$MyFriendFansListBaseView$EmptyType[
                    MyFriendFansListBaseView.EmptyType.EmptyData.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$baidu$searchbox$account$friend$MyFriendFansListBaseView$EmptyType[
                    MyFriendFansListBaseView.EmptyType.NetError.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$baidu$searchbox$account$friend$MyFriendFansListBaseView$EmptyType[
                    MyFriendFansListBaseView.EmptyType.OpError.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
