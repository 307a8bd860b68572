/*
 * Click handler shared by the chat settings views of a ChatSetState; it dispatches on the clicked
 * view's id. It reads the owner's chatUser and activity, and calls back into the owner to show the
 * clear dialog or start the follow request. Ids it does not know are ignored. The add-person and
 * card-header clicks do nothing while chatUser is null.
 */
package com.baidu.searchbox.push.set;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.im.SelectFriendListActivity;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.activity.AccountUserInfoWebActivity;
import com.baidu.searchbox.push.set.remark.RemarkManagerHolder;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.Utility;

class ChatSetClickListener implements View.OnClickListener {

    final ChatSetState owner;

    ChatSetClickListener(ChatSetState owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_person: {
                if (owner.chatUser != null) {
                    // In debug builds a non-positive buid fails fast instead of opening the friend
                    // picker with it.
                    if (ChatSetState.DEBUG && (owner.chatUser.getBuid() <= 0)) {
                        throw new RuntimeException("buid is null, can not update to group");
                    }

                    // The chat partner's buid is passed as a string for the picker's default
                    // member.
                    Intent intent = SelectFriendListActivity.generateIntentWithDefaultMan(
                            1,
                            owner.chatUser.getBuid() + "");
                    // Sets the animations for the next activity launch, so it is called just
                    // before startActivitySafely below.
                    BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom,
                            R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);

                    Utility.startActivitySafely(owner.activity, intent);
                }
            }
                break;
            case R.id.bd_im_user_clear:

                owner.showClearDialog();

                StatisticsHelper.addEvent(SearchBoxApp.getAppContext(), "015631");

                break;
            case R.id.bd_im_user_card_header: {
                if (owner.chatUser != null) {
                    // The locally stored remark for this buid is looked up and passed into the
                    // profile intent along with icon, name and detail.
                    String remark = RemarkManagerHolder.getInstance().getRemark(owner.chatUser.getBuid());
                    Intent intent = AccountUserInfoManager.buildUserInfoIntent(owner.chatUser.getBuid() + "", "", owner.chatUser.mIconUrl, "", remark,
                            owner.chatUser.getUserName(), owner.chatUser.getUserDetail(), "c2c_chat_set");
                    // Overrides whatever target buildUserInfoIntent set, so the profile always
                    // opens in AccountUserInfoWebActivity.
                    intent.setClass(SearchBoxApp.getAppContext(), AccountUserInfoWebActivity.class);
                    Utility.startActivitySafely(owner.activity, intent);
                }
                break;
            }
            case R.id.bd_im_user_center:
                // The button is disabled before addFriend, so a second tap cannot send another
                // follow request from this handler.
                owner.addFriendButton.setEnabled(false);
                owner.addFriend();

                StatisticsHelper.addEvent(SearchBoxApp.getAppContext(), "015632");

                break;
            default:
                break;
        }
    }

}
