/*
 * Lets the user create a new bookmark folder or rename an existing one, in a mode chosen once in
 * onCreate from an optional FavorModel "dirData" extra. DirNameWatcher enables the OK button only
 * while the name field holds text. confirmName then rejects an empty name or one that FavorDao
 * already reports as a folder, showing an animated tip. Otherwise saveDirectory writes through
 * FavorDao under the current account uid, shows a toast and the screen finishes.
 */
package com.baidu.searchbox.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.ui.EditTextWrapper;

public class BookmarkDirEditActivity extends BaseActivity {

    /**
     * Fixed in onCreate and read by saveDirectory to choose between adding and renaming.
     */
    private enum Mode {
        DIRCREATEMODE,
        DIREDITMODE
    }

    private Mode mode = Mode.DIRCREATEMODE;

    /**
     * Set only when a FavorModel extra was passed; saveDirectory's rename branch also requires it
     * to be non-null.
     */
    private FavorModel editingDir;

    EditTextWrapper nameEdit = null;

    private TextView tipView;

    private Button okButton;

    private View.OnClickListener okClickListener = new DirEditClickListener(this);
    private View.OnClickListener cancelClickListener = new DirEditFinishListener(
            this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bookmark_dir_edit);

        View childView = findViewById(R.id.btn_cancel);
        childView.setOnClickListener(cancelClickListener);
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(okClickListener);
        tipView = (TextView) findViewById(R.id.url_tip);
        nameEdit = (EditTextWrapper) findViewById(R.id.dirname);
        // The watcher is attached before the edit-mode prefill below, so setting the existing
        // title already enables the OK button.
        nameEdit.addTextChangedListener(new DirNameWatcher());
        nameEdit.setOnEditorActionListener(new DirEditEditorActionListener(
                this));

        Intent intent = getIntent();
        Parcelable data = intent.getParcelableExtra("dirData");
        if (data != null && data instanceof FavorModel) {
            // 进入编辑目录模式
            this.editingDir = (FavorModel) data;
            setTitle(R.string.edit_dir);
            this.mode = Mode.DIREDITMODE;
            this.nameEdit.setText(this.editingDir.title);
            // 光标移到末尾
            this.nameEdit.setSelection(this.nameEdit.getText().length());
        } else {
            // 进入新建目录模式
            setTitle(R.string.make_dir);
            this.mode = Mode.DIRCREATEMODE;
            // Create mode starts with an empty name, so OK stays disabled until DirNameWatcher
            // sees the first character.
            okButton.setClickable(false);
            okButton.setTextColor(getResources().getColor(R.color.disable));
        }

        // DirEditShowImeTask runs on the UI thread after a 50 ms delay rather than during
        // onCreate.
        this.nameEdit.postDelayed(new DirEditShowImeTask(this), 50);
    }

    /** 根据目录名是否为空更新完成按钮 **/
    class DirNameWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start,
                int before, int count) {

            // Reads the field itself rather than s; any non-empty text, even whitespace, enables
            // the button, and deleting the last character disables it again.
            if (BookmarkDirEditActivity.this.nameEdit.getText().length() > 0) {
                BookmarkDirEditActivity.this.okButton.setClickable(true);
                BookmarkDirEditActivity.this.okButton
                        .setTextColor(getResources().getColor(R.color.enable));
            } else {
                BookmarkDirEditActivity.this.okButton.setClickable(false);
                BookmarkDirEditActivity.this.okButton
                        .setTextColor(getResources().getColor(R.color.disable));
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // ignore
        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignore
        }

    }

    @Override
    public void setTitle(int titleId) {
        // Routes the resource id through the CharSequence overload so both paths write to the same
        // view.
        setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view, not the window title, so it must not be called
        // before setContentView.
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);
    }

    /**
     * 输入框文本确认后的处理
     */
    final void confirmName() {
        // The wrapper returns a String; writing it back and moving the cursor to the end leaves
        // the field showing exactly the text that is checked.
        String newName = nameEdit.getText();
        nameEdit.setText(newName);
        nameEdit.setSelection(newName.length());
        if (TextUtils.isEmpty(newName)) {
            tipView.setText(R.string.bookmark_dir_needs_name);
            tipView.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.show_tip));
            return;
        }

        // An existing folder name keeps the screen open with a tip. Otherwise the activity
        // finishes whether or not saveDirectory succeeds, and its toast reports the outcome.
        if (!FavorDao.isFavorDirExist(newName)) {
            saveDirectory(newName);
            finish();
        } else {
            tipView.setText(R.string.tip_bad_bookmarkdir);
            tipView.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.show_tip));
            return;
        }
    }

    private boolean saveDirectory(String value) {
        // The reserved root folder names are refused with no toast, so the caller still finishes
        // silently.
        if (TextUtils.equals(value, BookmarkUtils.ROOT_DIR_NAME)
                || TextUtils.equals(value, BookmarkUtils.IOS_ROOT_DIR_OLD)
                || TextUtils.equals(value, BookmarkUtils.IOS_ROOT_DIR_NEW)) {
            return false;
        }
        boolean success = false;
        if (this.mode == Mode.DIRCREATEMODE) {
            success = FavorDao.addFavorDirForLocal(value,
                    AccountUidProvider.getUid(this));
        } else if (this.mode == Mode.DIREDITMODE && this.editingDir != null) {
            // An unchanged title skips the DAO call and shows the "not saved" toast.
            if (TextUtils.equals(this.editingDir.title, value)) {
                // 名称未做任何修改
                success = false;
            } else {
                success = FavorDao.renameFavorDirForUid(this.editingDir, value,
                        AccountUidProvider.getUid(this));
            }
        }

        // Every path past the reserved-name check shows exactly one toast, including edit mode
        // with a null editingDir, which reports "not saved".
        Toast.makeText(this,
                success ? R.string.dir_saved : R.string.dir_not_saved,
                Toast.LENGTH_LONG).show();
        return success;
    }

}
