/*
 * Menu item for the Tieba comment entry, which also carries a comment title, a command string and
 * a comment type, the type being one of the three constants below. Every constructor overwrites
 * the id with MENU_ID_TIEBA_COMMENT, whatever id is passed.
 */
package com.baidu.android.readersdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class TiebaCommentReaderMenuItem extends ReaderMenuItem {

    public static final String NOVEL_NATIVE_COMMENT = "0";
    public static final String NOVEL_TIEBA_COMMENT = "1";
    public static final String NOVEL_WEB_COMMENT = "2";

    private CharSequence mTiebaCommentTitle = "";
    private String mTiebaCommentCommand = "";
    /**
     * Starts as the native type, with an empty title and command. The setters accept any string,
     * not only these constants.
     */
    private String mCommentType = NOVEL_NATIVE_COMMENT;

    public TiebaCommentReaderMenuItem(Context context, int id, CharSequence title) {
        super(context, id, title);
        // Overwrites the id passed to super.
        mId = ReaderMenuItem.MENU_ID_TIEBA_COMMENT;
    }

    public TiebaCommentReaderMenuItem(Context context, int id, CharSequence title, int iconResId1, int iconResId2) {
        super(context, id, title, iconResId1, iconResId2);
        mId = ReaderMenuItem.MENU_ID_TIEBA_COMMENT;
    }

    public TiebaCommentReaderMenuItem(Context context, int id, CharSequence title, Drawable iconDrawable1, Drawable iconDrawable2) {
        super(context, id, title, iconDrawable1, iconDrawable2);
        mId = ReaderMenuItem.MENU_ID_TIEBA_COMMENT;
    }

    public CharSequence getTiebaCommentTitle() {
        return mTiebaCommentTitle;
    }

    public void setTiebaCommentTitle(CharSequence title) {
        mTiebaCommentTitle = title;
    }

    public String getTiebaCommentCommand() {
        return mTiebaCommentCommand;
    }

    public void setTiebaCommentCommand(String command) {
        mTiebaCommentCommand = command;
    }

    public String getCommentType() {
        return mCommentType;
    }

    public void setCommentType(String commentType) {
        mCommentType = commentType;
    }
}
