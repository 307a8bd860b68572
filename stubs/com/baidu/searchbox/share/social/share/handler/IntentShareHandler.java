package com.baidu.searchbox.share.social.share.handler;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.searchbox.share.ShareCallback;
import com.baidu.searchbox.share.ShareException;
import com.baidu.searchbox.share.social.core.MediaType;
import com.baidu.searchbox.share.social.share.ShareContent;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.share.social.share.shotshare.SocialShareImageEditorActivity;

/**
 * Stand-in for the share SDK's channel handlers. The channel apps' SDKs are not here, so a share
 * goes out as a plain ACTION_SEND text (title, text and link), with the PNG of a picture share's
 * bitmap, to the channel's app, or to any app for a channel without one; the copy-link channel
 * copies the link to the clipboard, the screenshot channel opens the screenshot editor on a shot
 * of the panel's page, and the friends channel opens the host's friend picker with the share,
 * which sends it itself; a friends channel needs the host's account, so a signed-out user signs
 * in first through the host's login.
 */
class IntentShareHandler implements ShareHandler {

    /** The host's friend picker, which takes a link share (msg_type 1) in its extras. */
    private static final String FRIEND_PICKER = "com.baidu.searchbox.account.friendselect.LinkmanListActivity";

    private final Context mContext;
    private final MediaType mMediaType;
    /** The channel's app package, or null for any app. */
    private final String mPackage;

    IntentShareHandler(Context context, MediaType mediaType, String packageName) {
        mContext = context;
        mMediaType = mediaType;
        mPackage = packageName;
    }

    @Override
    public void share(ShareContent content, ShareCallback callback, boolean isHybrid) {
        if (mMediaType == MediaType.COPYLINK) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(content.getTitle(), content.getLinkUrl()));
            callback.onJsonSuccess(PendingShare.result(mMediaType.toString()));
            return;
        }
        if (mMediaType == MediaType.SCREENSHOT && mContext instanceof Activity
                && SocialShare.getInstance(mContext).getParentView() != null) {
            // The editor shares its picture itself (ShareClickListener), as a new share.
            SocialShareImageEditorActivity.setShotBitmap(shoot(SocialShare.getInstance(mContext).getParentView()));
            SocialShareImageEditorActivity.launchEditor(mContext);
            return;
        }
        if (mMediaType == MediaType.BDFRIEND && !AccountManager2.getInstance(mContext).isLogin()) {
            LoginIntent login = new LoginIntent.LoginIntentBuilder().setLoginSource(new UserxHelper.UserAccountActionItem(
                    UserxHelper.UserAccountAction.LOGIN, "native", "share")).build();
            AccountManager2.getInstance(mContext).login(mContext, login, new BoxAccountManager.OnLoginResultListener() {
                @Override
                public void onResult(int resultCode) {
                    if (AccountManager2.getInstance(mContext).isLogin()) {
                        share(content, callback, isHybrid);
                    } else {
                        callback.onCancel();
                    }
                }
            });
            return;
        }
        if (mMediaType == MediaType.BDFRIEND) {
            byte[] thumb = content.compressBitmap();
            Intent picker = new Intent().setClassName(mContext, FRIEND_PICKER)
                    .putExtra("app_package", mContext.getPackageName())
                    .putExtra("cur_time", String.valueOf(System.currentTimeMillis()))
                    .putExtra("msg_type", 1)
                    .putExtra("title", content.getTitle())
                    .putExtra("link_url", content.getLinkUrl())
                    .putExtra("content", content.getContent())
                    .putExtra("thumb_data", thumb != null ? thumb : new byte[0])
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(picker);
            callback.onShareDone();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
        String text = content.getContent();
        if (!TextUtils.isEmpty(content.getLinkUrl())) {
            text = TextUtils.isEmpty(text) ? content.getLinkUrl() : text + " " + content.getLinkUrl();
        }
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if ("image".equals(content.getStatisticsBean().getActionData().getPackageName())
                && content.getBitmap() != null) {
            // The content saves its bitmap as a PNG file and hands that on as its image URI.
            content.saveScreenshot();
            intent.setType("image/png");
            intent.putExtra(Intent.EXTRA_STREAM, content.getImageUri());
        }
        if (mPackage != null) {
            intent.setPackage(mPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(mPackage == null ? Intent.createChooser(intent, content.getTitle())
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) : intent);
        } catch (ActivityNotFoundException e) {
            callback.onError(new ShareException("no app for " + mMediaType));
            return;
        }
        if (mPackage != null) {
            // The channel's app answers later (WXEntryActivity, BDShareResponseActivity).
            PendingShare.set(mMediaType.toString(), callback);
        } else {
            callback.onShareDone();
        }
    }

    /** The page under the panel as it is drawn now. */
    private static Bitmap shoot(View view) {
        View root = view.getRootView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        return shot;
    }
}
