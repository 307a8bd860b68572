/*
 * Builds the reader's menu and handles its actions. There is a comment item, plus footer entries
 * for offline download and the personal page. Comment clicks check the network and then pick a
 * command, a web page or the in-app comment screens based on the item's type. Offline clicks read
 * a download URI from the book's extra JSON or from stored online book info, and broadcast a
 * download request. One application context, captured on the first getInstance call, is shared by
 * every method.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.common.net.ConnectManager;
import com.baidu.android.readersdk.BookInfo;
import com.baidu.android.readersdk.view.OnReaderFooterMenuItemClickListener;
import com.baidu.android.readersdk.view.OnReaderMenuItemClickListener;
import com.baidu.android.readersdk.view.ReaderMenu;
import com.baidu.android.readersdk.view.ReaderMenuItem;
import com.baidu.android.readersdk.view.TiebaCommentReaderMenuItem;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.story.DownloadStoryReceiver;
import com.baidu.searchbox.story.NovelUtility;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import com.baidu.searchbox.util.Utility;

import java.net.URISyntaxException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so there is exactly one instance per class loader.
 */
public enum ReaderMenuManager {

    sInstance;

    private static final String TAG = "ReaderMenuManger";
    private static final boolean DEBUG = true & AppRuntime.DEBUG;

    /**
     * Static, and set only once from the first caller's application context, which does not tie it
     * to any activity. Calling any other method before getInstance leaves it null.
     */
    private static Context mContext;

    /**
     * Footer indexes matched by the footer listener below. The same value 4 is also passed as the
     * first argument when adding the comment item.
     */
    private static final int OFFLINE_INDEX = 4;
    private static final int PERSONAL_INFO_INDEX = 5;

    public static ReaderMenuManager getInstance(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public ReaderMenu getReaderMenu(final BookInfo bookInfo) {
        ReaderMenu readerMenu = new ReaderMenu(mContext);
        // The item variable is final so it stays fixed after creation.
        final ReaderMenuItem item = readerMenu.add(OFFLINE_INDEX, R.string.novel_comment, R.drawable.bdreader_actionbar_comment_icon, R.drawable.bdreader_actionbar_comment_icon_night);
        //贴吧评论入口：设置标题
        if (item instanceof TiebaCommentReaderMenuItem) {
            // The custom title applies only when the reader returns the TiebaCommentReaderMenuItem
            // subtype.
            String tiebaCommentTitle = mContext.getResources().getString(R.string.novel_tieba_comment);
            ((TiebaCommentReaderMenuItem) item).setTiebaCommentTitle(tiebaCommentTitle);
        }
        readerMenu.setMenuItemClickListener(new OnReaderMenuItemClickListener() {

            @Override
            public void onClick(ReaderMenuItem menuItem, Context context, BookInfo bookInfo) {
                // Any missing argument makes the click a no-op.
                if (menuItem == null || context == null || bookInfo == null) {
                    return;
                }
                switch (menuItem.getItemId()) {
                // Ids 3 and 4 both go to onClickComment, which later tells them apart.
                case 3:
                case 4:
                    onClickComment(menuItem, context, bookInfo);
                    break;
                default:
                    break;
                }
            }
        });
        readerMenu.setFooterMenuItemClickListener(new OnReaderFooterMenuItemClickListener() {

            @Override
            public boolean onClick(int index, Context context, BookInfo bookInfo) {
                // true tells the reader the footer click was handled.
                boolean result = true;
                switch (index) {
                case OFFLINE_INDEX:
                    onClickOfflineBook(null, context, bookInfo);
                    break;
                // The personal page opens only when getFree equals "0". For any other value the
                // case falls through to default and returns false.
                case PERSONAL_INFO_INDEX:
                    //付费判断
                    if (TextUtils.equals(bookInfo.getFree(), "0")) {
                        onClickPersonalInfo(context, bookInfo);
                        break;
                    }
                default:
                    result = false;
                    break;
                }
                return result;
            }
        });
        return readerMenu;
    }

    /**
     * menuItem is not used here. The footer listener passes null for it.
     */
    final void onClickOfflineBook(ReaderMenuItem menuItem, Context context, BookInfo bookInfo) {
        String extraInfo = bookInfo.getExtraInfo();
        // Without extra info there is nothing to download, so the method returns early.
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }
        String downloadUri = "";
        String serverId = "";
        try {
            JSONObject json = new JSONObject(extraInfo);
            // getString throws when the key is missing. The catch then leaves downloadUri empty,
            // which triggers the fallback below.
            downloadUri = json.getString("download_info");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(downloadUri)) {
            try {
                // The fallback needs a numeric book id. A parse failure, or a lookup failure, is
                // caught and leaves both values empty.
                long id = Long.parseLong(bookInfo.getId());
                OnlineBookInfo onlineBookInfo = SearchBoxDownloadManager.getInstance(mContext).getOnlineBookInfo(id);
                if (onlineBookInfo != null) {
                    downloadUri = onlineBookInfo.getDownloadInfo();
                    serverId = onlineBookInfo.getChapterId();
                }
            } catch (Exception e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            }
        }

        // A download URI takes priority over the server id. When both are empty, nothing is sent.
        if (!TextUtils.isEmpty(downloadUri)) {
            try {
                // The URI is parsed into a full Intent, so it decides the action and target
                // itself.
                Intent intent = Intent.parseUri(downloadUri, 0);
                intent.putExtra("key_download_from", 2);
                PackageManager pm = mContext.getPackageManager();
                List<ResolveInfo> list = pm.queryBroadcastReceivers(intent, 0);
                // Broadcasts only when at least one receiver matches the parsed intent.
                if (list != null && list.size() > 0) {
                    // Attaches the receiver's random key so the receiver can recognise the
                    // broadcast.
                    intent.putExtra("key_random", DownloadStoryReceiver.sRandomKey);
                    mContext.sendBroadcast(intent);
                }
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        } else if (!TextUtils.isEmpty(serverId)) {
            // Second path: this builds an explicit download request carrying the display name, the
            // book id and the server id as its download URL.
            Intent intent = new Intent("com.baidu.searchbox.action.DOWNLOADSTORY");
            // Limits delivery to this app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("filename", bookInfo.getDisplayName());
            intent.putExtra("gid", bookInfo.getId());
            intent.putExtra("download_url", serverId);
            intent.putExtra("key_download_from", 2);
            mContext.sendBroadcast(intent);
        }

    }

    final void onClickPersonalInfo(Context context, BookInfo bookInfo) {
        // 跳转个人中心之前，先检测网络，若当前网络不可用，则提示用户
        if (!ConnectManager.isNetworkConnected(mContext)) {
            // Stops with a short toast when there is no network, before opening any page.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.novel_net_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        NovelUtility.openPersonalOrLogin(context);
    }

    final void onClickComment(ReaderMenuItem menuItem, Context context, BookInfo bookInfo) {
        //先检测网络，若当前网络不可用，则提示用户
        if (!ConnectManager.isNetworkConnected(mContext)) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.novel_net_error), Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        //再来判断使用搜索盒子还是贴吧
        if (menuItem.getItemId() == 4 && menuItem instanceof TiebaCommentReaderMenuItem) {
            // Only the item with id 4 that is also the TiebaCommentReaderMenuItem subtype takes
            // the type-based route. Everything else goes to the in-app comment screens.
            gotoTiebaComment((TiebaCommentReaderMenuItem) menuItem, context, bookInfo);
        } else {
            gotoSearchboxComment(menuItem, context, bookInfo);
        }
    }

    /**
     * Opens the in-app comment flow, and only from an Activity context. Users without a saved name
     * first go to the name input screen.
     */
    private void gotoSearchboxComment(ReaderMenuItem menuItem, Context context, BookInfo bookInfo) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Records a statistics event before navigating.
            StatisticsHelper.onEvent(context, "015309");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String userName = prefs.getString("key_novel_user_name", null);
            Intent intent = new Intent();
            // The book id must parse as a long. It is sent as gid on both paths.
            long gid = Long.parseLong(bookInfo.getId());
            // A missing or empty stored user name sends the user to NovelInputUserNameActivity
            // with key_from set to 1.
            if (TextUtils.isEmpty(userName)) {
                intent.setClass(context, NovelInputUserNameActivity.class);
                intent.putExtra("gid", gid);
                intent.putExtra("key_from", 1);
            } else {
                intent.setClass(context, DiscoveryNovelCommentActivity.class);
                intent.putExtra("gid", gid);
            }
            // Starts the activity through the utility wrapper instead of calling startActivity
            // directly.
            Utility.startActivitySafely(activity, intent);
        }
    }

    /**
     * Chooses a route from the item's comment type. Type "1" runs the command, type "2" opens it
     * as a web page, and anything else, or an empty command, falls back to the in-app comment
     * screens.
     */
    private void gotoTiebaComment(TiebaCommentReaderMenuItem menuItem, Context context, BookInfo bookInfo) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            //获取命令分别执行
            final String command = menuItem.getTiebaCommentCommand();
            // The command is read once above and reused by both branches below.
            if (menuItem.getCommentType().equals("1") && !TextUtils.isEmpty(command)) {
                //1，使用命令
                boolean isSuccess = CommandParser.invokeCommand(activity, command);
                // The statistics event is recorded only when the command reports success.
                if (isSuccess) {
                    StatisticsHelper.onEventWithValue(context, "015312", "2");
                }
            } else if (menuItem.getCommentType().equals("2") && !TextUtils.isEmpty(command)) {
                //2，使用h5
                gotoWebComment(menuItem, context, bookInfo);
            } else {
                //跳转 S盒
                gotoSearchboxComment(menuItem, context, bookInfo);
            }
        }

    }

    /**
     * Opens the web comment activity with the item's command as its start URL. Non-Activity
     * contexts are ignored.
     */
    private void gotoWebComment(TiebaCommentReaderMenuItem menuItem, Context context, BookInfo bookInfo) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = new Intent();
            intent.setClass(context, DiscoveryNovelWebCommentActivity.class);
            intent.putExtra("bdsb_light_start_url", menuItem.getTiebaCommentCommand());
            if (DEBUG) {
                Log.d(TAG, "menu jump h5 comment url: " + menuItem.getTiebaCommentCommand());
            }
            Utility.startActivitySafely(activity, intent);
        }
    }

}
