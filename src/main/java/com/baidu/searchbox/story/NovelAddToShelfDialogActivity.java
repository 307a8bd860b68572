/*
 * Asks whether to add a book to the shelf, using a dialog with a centred message built from the
 * BookInfo in the intent. The activity finishes at once if the intent or its "bookinfo" extra is
 * missing. The two buttons and the dismiss listener are separate classes that receive this
 * activity, the book and the is_book_inited flag. They can call back into the package-visible
 * finishAfterDelay and sendFollowUpdateBroadcast.
 */
package com.baidu.searchbox.story;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.android.readersdk.BookInfo;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;

public class NovelAddToShelfDialogActivity extends BaseActivity {

    /**
     * Created with the activity, so its messages run on the thread that built the activity;
     * finishAfterDelay uses it.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            BookInfo info = (BookInfo)intent.getSerializableExtra("bookinfo");
            boolean isBookInited = intent.getBooleanExtra("is_book_inited", false);

            if (info != null) {
                // The dialog listeners receive the NovelBookInfo wrapper, with its fields decoded
                // from the book's extra-info JSON, not the raw BookInfo.
                NovelBookInfo book = new NovelBookInfo(info);
                book.decodeFromJson(info.getExtraInfo());
                createFollowDialog(book, isBookInited).show();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    private Dialog createFollowDialog(final BookInfo bookInfo, final boolean isBookInited) {
        String msg = getString(R.string.reader_follow_book_msg);
        Dialog dialog = new AlertDialogView.AlertDialogBuilder(this).setTitle(R.string.reader_follow_book_title)
                                         .setMessage(msg).setPositiveButton(R.string.ok, new ShelfAddWithFlagListener(this, bookInfo, isBookInited))
                                         .setNegativeButton(R.string.cancel, new ShelfAddListener(this, bookInfo, isBookInited))
                                         .setOnDismissListener(new ShelfDismissListener(this)).create();
        // The message view is found through the decor view to centre its text; the null checks
        // leave the dialog unchanged if the layout lacks that id.
        ViewGroup rootView = (ViewGroup) dialog.getWindow().getDecorView();
        if(rootView != null) {
            TextView messageView = (TextView) rootView.findViewById(R.id.dialog_message);
            if(messageView != null) {
                messageView.setGravity(Gravity.CENTER);
            }
        }
        return dialog;
    }

    final void finishAfterDelay() {
        // Posts the exit task to run 250 ms later instead of finishing at once.
        mHandler.postDelayed(new ExitReaderTask(this), 250);
    }

    final void sendFollowUpdateBroadcast(final BookInfo info, final boolean result, final boolean needReload) {
        // Carries the book, whether it was added to the shelf, whether it needs reloading, and the
        // send time; setPackage limits delivery to this app's receivers.
        Intent intent = new Intent("com.baidu.searchbox.discovery.novel.ACTION_NOVEL_FOLLOW_UPDATE");
        intent.putExtra("key_novel_info", info);
        intent.putExtra("key_novel_add_bookshelf", result);
        intent.putExtra("key_novel_read", needReload);
        intent.putExtra("key_timestamp", System.currentTimeMillis());
        intent.setPackage(this.getPackageName());
        sendBroadcast(intent);
    }
}
