/*
 * Maps a list type to its data source: 0 gives the friend list loader, 1 gives the contacts
 * presenter, and any other value returns null.
 */
package com.baidu.searchbox.account.friendselect;

public class FriendDataSourceFactory {
    public static ContactSelectPresenter create(int listType) {
        ContactSelectPresenter friendLoader = null;
        switch (listType) {
            case 0:
                friendLoader = new FriendListLoader();
                break;
            case 1:
                friendLoader = new ContactsPresenterImpl();
                break;
        }
        return friendLoader;
    }
}
