/*
 * Screen for adding or editing one bookmark: a label, a URL and a folder. onCreate picks edit mode
 * only when the "favorData" model is already favored for the current uid. Any other model prefills
 * a new bookmark, and without a model the folder comes from EXTRA_DIR_NAME. OK calls submit, which
 * checks the label and URL, has buildFavor normalise the URL into a FavorModel, and applies
 * per-mode duplicate rules. It then either shows an inline tip or toasts and finishes. The folder
 * picker is managed dialog 0, listing the root folder plus folders loaded asynchronously. Text
 * watchers keep OK enabled only while both fields are non-empty.
 */
package com.baidu.searchbox.bookmark;

import android.app.Dialog;
import android.content.Intent;
import android.net.ParseException;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.bookmark.favor.BookmarkPresenter;
import com.baidu.searchbox.browser.UpdatePrefs;
import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;
import com.baidu.searchbox.sync.util.AccountUidProvider;
import com.baidu.searchbox.ui.EditTextWrapper;
import com.baidu.searchbox.util.Utility;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存书签URL相关信息的对话框
 * 
 */
public class BookmarkEditActivity extends BaseActivity implements
        View.OnClickListener {

    static final boolean DEBUG = SearchBoxApp.DEBUG;

    EditTextWrapper labelEdit = null;

    EditTextWrapper urlEdit = null;

    private TextView selectedDirView = null;

    private TextView tipView;

    private TextView okButton = null;

    /**
     * Folder title shown in the selector at start; an empty value displays the root name instead.
     */
    private String dirName;

    /**
     * Set whenever a FavorModel extra is passed, even in create mode, where it serves only as
     * prefill.
     */
    private FavorModel editingFavor;

    public enum Mode {
        BOOKMARKCREATEMODE, BOOKMARKEDITMODE
    }

    private Mode mode = Mode.BOOKMARKCREATEMODE;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bookmark_edit);
        this.labelEdit = (EditTextWrapper) findViewById(R.id.label_edit);
        this.urlEdit = (EditTextWrapper) findViewById(R.id.weburl_edit);
        this.urlEdit
                .setOnEditorActionListener(new BookmarkEditEditorListener(this));
        this.selectedDirView = (TextView) findViewById(R.id.selected_dir);
        this.selectedDirView.setOnClickListener(this);
        this.tipView = (TextView) findViewById(R.id.url_tip);
        this.okButton  = (TextView) findViewById(R.id.btn_ok);
        this.okButton.setOnClickListener(this);
        View childView = findViewById(R.id.btn_cancel);

        childView.setOnClickListener(this);

        Intent intent = getIntent();
        Parcelable data = intent.getParcelableExtra("favorData");
        if (data != null && data instanceof FavorModel) {
            // 进入编辑模式：编辑已有的收藏信息
            this.editingFavor = (FavorModel) data;

            // A passed model that is not stored for this uid is handled as a new bookmark with
            // prefilled fields.
            if (FavorDao.isFavoredForUid(this.editingFavor.key,
                    AccountUidProvider.getUid(this))) {
                this.mode = Mode.BOOKMARKEDITMODE;
            } else {
                this.mode = Mode.BOOKMARKCREATEMODE;
            }

            dirName = this.editingFavor.parent;
            // Fields are prefilled only when both title and URL are non-empty.
            if (!TextUtils.isEmpty(this.editingFavor.title)
                    && !TextUtils.isEmpty(this.editingFavor.url)) {
                this.labelEdit.setText(this.editingFavor.title);
                this.labelEdit.setSelection(this.labelEdit.getText().length());
                this.urlEdit.setText(this.editingFavor.url);
            }
        } else {
            // 进入新增模式：空白的收藏信息
            dirName = getIntent().getStringExtra(BookmarkPresenter.EXTRA_DIR_NAME);
            this.mode = Mode.BOOKMARKCREATEMODE;

        }

        if (TextUtils.isEmpty(dirName)) {
            this.selectedDirView.setText(BookmarkUtils.ROOT_DIR_NAME);
        } else {
            this.selectedDirView.setText(dirName);
        }

        boolean isNeedShowIme = true;
        switch (this.mode) {
            case BOOKMARKEDITMODE:
                setTitle(R.string.editbookmark);

                // 编辑时隐藏url的clear按钮
                ViewGroup parent = this.urlEdit;
                // Relies on the wrapper's child order; the view at index 2 is the one hidden.
                View url_clear_button = parent.getChildAt(2);
                url_clear_button.setVisibility(View.INVISIBLE);

                // 编辑时禁用url编辑框
                this.urlEdit.setEditTextViewEnable(false);
                break;
            case BOOKMARKCREATEMODE:
                setTitle(R.string.addbookmark);
                this.urlEdit.setEditTextViewEnable(true);

                // A fully prefilled create screen does not show the keyboard and keeps OK enabled.
                // A blank one disables OK until both watchers see text.
                if (this.editingFavor != null
                        && !TextUtils.isEmpty(this.editingFavor.title)
                        && !TextUtils.isEmpty(this.editingFavor.url)) {
                    isNeedShowIme = false;
                    this.labelEdit.postDelayed(new BookmarkEditHideRunnable(
                            this), 30);

                    View clearButton = labelEdit.getClearButton();
                    clearButton.setOnTouchListener(new BookmarkEditTouchListener(this));
                } else {
                    okButton.setClickable(false);
                    okButton.setTextColor(getResources().getColor(
                            R.color.disable));
                }
                break;
        }

        // Watchers are attached after the prefill above, so those setText calls do not run
        // updateSaveButton.
        this.labelEdit.addTextChangedListener(new InputWatcher());
        this.urlEdit.addTextChangedListener(new UrlInputWatcher());

        if (isNeedShowIme) {
            this.labelEdit.postDelayed(new BookmarkEditShowImeTask(this), 50);
        }
    }

    @Override
    public void setTitle(int titleId) {
          setTitle(getString(titleId));
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView tv = (TextView) findViewById(R.id.title);
        tv.setText(title);
    }

    /**
     * 点击保存的通用入口
     */
    final void submit() {
        String label = this.labelEdit.getText();
        // An empty label returns with no tip, as a guard in case submit runs while the button is
        // disabled.
        if (TextUtils.isEmpty(label)) {
            return;
        }

        String weburlStr = this.urlEdit.getText();
        // The folder comes from the selector's visible text; the root name maps to null, meaning
        // top level.
        String dirName = this.selectedDirView.getText().toString().trim();
        if (TextUtils.equals(dirName, BookmarkUtils.ROOT_DIR_NAME)) {
            dirName = null;
        }

        if (!Utility.isUrl(weburlStr)) {
            tipView.setText(R.string.tip_bad_url);
            tipView.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.show_tip));
            return;
        }

        FavorModel newbookmark = buildFavor(label, weburlStr, dirName);
        // A null result from buildFavor ends submit with no toast.
        if (newbookmark != null) {
            boolean duplicateTip = false;
            int msgId = R.string.bookmark_saved;
            // Checks whether the key of the newly built model is already favored for this uid.
            boolean duplicated = FavorDao.isFavoredForUid(newbookmark.key,
                    AccountUidProvider.getUid(this));
            switch (this.mode) {
                case BOOKMARKEDITMODE:
                    if (duplicated) {
                        // In edit mode, a duplicate key that differs from the edited item's key
                        // and sits in the same parent shows the duplicate tip. For example, if an
                        // item in "News" is changed to a URL already saved in "News", the keys
                        // differ and the parents match, so the tip appears. The same key, or a
                        // different folder, falls through to an update.
                        if (!TextUtils.equals(newbookmark.key,
                                this.editingFavor.key)
                                && ((newbookmark.parent == null && this.editingFavor.parent == null) || TextUtils
                                        .equals(newbookmark.parent,
                                                this.editingFavor.parent))) {
                            // 修改了书签URL为重复书签
                            duplicateTip = true;
                        } else {
                            boolean success = FavorDao.addOrUpdateFavorForUid(
                                    newbookmark,
                                    AccountUidProvider.getUid(this));
                            msgId = success ? R.string.favor_edit_success
                                    : R.string.favor_edit_fail;
                        }
                    } else {
                        boolean success = FavorDao.addOrUpdateFavorForUid(newbookmark,
                                AccountUidProvider.getUid(this));
                        msgId = success ? R.string.favor_edit_success
                                : R.string.favor_edit_fail;
                    }
                    break;
                case BOOKMARKCREATEMODE:
                    if (!duplicated) {
                        // A failed insert in create mode is reported as a duplicate tip rather
                        // than an error toast.
                        boolean result = FavorDao.addOrUpdateFavorForUid(
                                newbookmark, AccountUidProvider.getUid(this));
                        duplicateTip = !result;
                    } else {
                        // A duplicate with no prefill model, or one whose URL is null, shows the
                        // tip and stays open. A prefilled duplicate instead finishes with the
                        // cannot-save message.
                        if (this.editingFavor == null
                                || this.editingFavor.url == null) {
                            duplicateTip = true;
                        } else {
                            msgId = R.string.bookmark_cannot_save_url;
                        }
                    }
                    break;
                default:
                    break;
            }

            if (duplicateTip) {
                tipView.setText(R.string.tip_dupli_url);
                tipView.startAnimation(AnimationUtils.loadAnimation(
                        getApplicationContext(), R.anim.show_tip));
            } else {
                // Only posts the toast; finish runs straight after, whatever the result.
                showResultAndFinish(msgId);
                finish();
            }
        }
    }

    private ArrayList<String> buildDirList() {
        // Starts with only the root entry; the folder dialog adds the rest after an asynchronous
        // load.
        ArrayList<String> dirList = new ArrayList<String>();
        dirList.add(BookmarkUtils.ROOT_DIR_NAME);
        return dirList;
    }

    /**
     * 根据收藏夹目录和URL等因素建立FavorModel实例，用于后续保存操作
     * 
     * @param label
     *            用于显示的title属性
     * @param weburlStr
     *            用于访问的URL属性
     * @param dirparentName
     *            FavorModel.parent属性，实际是目录的标题
     */
    private FavorModel buildFavor(String label, String weburlStr,
            String dirparentName) {
        // The "javascript:" prefix test is case-insensitive, and such URLs skip all URI parsing.
        String fixedUrl = Utility.fixUrl(weburlStr).trim();
        FavorModel newfavor = null;
        try {
            if (!fixedUrl.toLowerCase().startsWith("javascript:")) {
                // A string that URI cannot parse throws here, and the catch below turns that into
                // the bad-URL tip.
                String scheme = new URI(fixedUrl).getScheme();

                if (BookmarkUtils.isUrlWithScheme(fixedUrl)) {
                    // handled below
                } else if (scheme != null) {
                    // A scheme that BookmarkUtils does not accept returns null with no tip, so
                    // submit ends silently.
                    return null;
                } else {
                    UpdatePrefs prefs = null;
                    try {
                        // Parses the raw input, not fixedUrl, and the rebuilt string replaces
                        // fixedUrl.
                        prefs = new UpdatePrefs(weburlStr);
                    } catch (ParseException e) {
                        // Converts the parse failure, and below an empty host, into
                        // URISyntaxException so one catch shows the tip.
                        throw new URISyntaxException("", "");
                    }
                    if (prefs.mHost.length() == 0) {
                        throw new URISyntaxException("", "");
                    }
                    fixedUrl = prefs.toString();
                }
            }

            if (this.mode == Mode.BOOKMARKCREATEMODE) {
                newfavor = FavorModel
                        .createFromUrl(label, fixedUrl, "", dirparentName);
            } else {
                // Edit mode starts from a copy of the edited model so its other fields carry over,
                // then overwrites title, url and parent.
                newfavor = this.editingFavor.copy();
                newfavor.title = label;
                newfavor.url = fixedUrl;
                newfavor.parent = dirparentName;
            }
            // Every model built here gets dataType "1".
            newfavor.dataType = "1";
        } catch (URISyntaxException e) {
            tipView.setText(R.string.tip_bad_url);
            tipView.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.show_tip));
        }
        return newfavor;
    }

    private void showResultAndFinish(int msgId) {
        // runOnUiThread runs the task at once on the UI thread and otherwise posts it there.
        runOnUiThread(new BookmarkEditToastTask(this,
                msgId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                submit();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.selected_dir:
                // Managed dialogs are created through onCreateDialog only on first show and are
                // reused after that, so the folder list loads once per activity instance.
                showDialog(0);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case 0:
                LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View textEntryView = factory.inflate(R.layout.dialog_single_choice, null);
                textEntryView.findViewById(R.id.btn_cancel).setOnClickListener(new BookmarkEditDismissListener(this));
                ArrayList<String> dirList = buildDirList();
                ListView listview = (ListView) textEntryView
                        .findViewById(R.id.listview);
                DirListAdapter adapter = new DirListAdapter(dirList);
                // The same list and adapter the dialog displays are given to
                // BookmarkEditLoadCallback.
                FavorDao.loadFavorsAsync(new BookmarkEditLoadCallback(this, dirList, adapter));
                listview.setDividerHeight(0);
                listview.setAdapter(adapter);
                listview.setOnItemClickListener(adapter);
                dialog = new Dialog(this, R.style.NoTitleDialog);
                dialog.setContentView(textEntryView);
                break;
            default:
                dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /** 收藏名或URL编辑后更新保存按钮 **/
    private void updateSaveButton() {
        if (isInputValid()) {
            this.okButton.setClickable(true);
            this.okButton.setTextColor(getResources().getColor(R.color.enable));
        } else {
            this.okButton.setClickable(false);
            this.okButton.setTextColor(getResources().getColor(R.color.disable));
        }
    }

    private boolean isInputValid() {
        String name = this.labelEdit.getText();
        String url = this.urlEdit.getText();
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url);
    }

    class InputWatcher implements TextWatcher {

        public InputWatcher() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s,
                int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s,
                int start, int before, int count) {
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Adds nothing beyond InputWatcher; URL edits re-evaluate the same two-field rule.
     */
    class UrlInputWatcher extends
            InputWatcher {

        public UrlInputWatcher() {
            super();
        }

        @Override
        public void onTextChanged(CharSequence s,
                int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }
    }

    /**
     * Acts as both the folder list's adapter and its click handler, so a tap selects that folder
     * and closes the dialog.
     */
    class DirListAdapter extends BaseAdapter
            implements AdapterView.OnItemClickListener {

        private List<String> dirs;

        private LayoutInflater mInflater;

        public DirListAdapter(List<String> dirs) {
            super();
            this.dirs = dirs;
            this.mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return this.dirs.size();
        }

        @Override
        public Object getItem(int position) {
            return this.dirs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // 第一次创建界面
            if (convertView == null) {
                convertView = this.mInflater.inflate(
                        R.layout.bookmarkdir_single_choice_item,
                        null);
                holder = new ViewHolder();
                holder.treeNode = (ImageView) convertView
                        .findViewById(R.id.treenode);
                holder.dirNameView = (TextView) convertView
                        .findViewById(R.id.dirname);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The root row, or a one-item list, has no tree glyph; the last row gets the bottom
            // glyph and the others the middle one. For ["root", "A", "B"], root has none, A gets
            // middle and B gets bottom.
            if (1 == this.dirs.size() || 0 == position) {
                // no parent dir
                holder.treeNode.setVisibility(View.GONE);
            } else {
                holder.treeNode.setVisibility(View.VISIBLE);
                if (this.dirs.size() - 1 == position) {
                    holder.treeNode
                            .setImageResource(R.drawable.bookmarkdir_tree_bottom);
                } else {
                    holder.treeNode
                            .setImageResource(R.drawable.bookmarkdir_tree_middle);
                }
            }
            holder.dirNameView.setText(this.dirs.get(position));
            return convertView;
        }

        /**
         * Replaces the backing list and refreshes the rows.
         */
        public void setData(List<String> dirs) {
            this.dirs = dirs;
            notifyDataSetChanged();
        }

        class ViewHolder {
            ImageView treeNode;

            TextView dirNameView;
        }

        @Override
        public void onItemClick(AdapterView<?> menu, View view, int position,
                long id) {

            // dismissDialog hides the managed dialog but keeps it for reuse; the chosen name goes
            // into the selector text that submit reads.
            dismissDialog(0);
            selectedDirView.setText(this.dirs.get(position));
            updateSaveButton();
        }
    }
}
