/*
 * Builds a scrolling debug panel as a vertical list: one debug-mode checkbox, then section headers
 * and a button for each tool, each wired to its own listener object that receives this panel. The
 * listeners are created by the field initialisers before the constructor body runs init and then
 * initData. initData must follow init because it adds every row to mRoot. Besides the layout code,
 * the panel offers a static recursive delete and a copy that mirrors a directory tree under
 * external storage, for listeners to call.
 */
package com.baidu.searchbox.developer.ui;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DebugFeaturesPanel extends FrameLayout {
    Context mContext;
    private LinearLayout mRoot;
    /**
     * Field initialisers run before the constructor body, so every listener already exists when
     * initData attaches it.
     */
    private CompoundButton.OnCheckedChangeListener debugModeListener = new DebugSettingCheckedListener(this);
    private View.OnClickListener setConfigListener = new OpenConfigClickListener(this);
    private View.OnClickListener deleteConfigListener = new DeleteFileClickListener(this);
    private View.OnClickListener activateConfigListener = new ResetPreferencesClickListener(this);
    private View.OnClickListener clearAllDataListener = new ClearAppDataClickListener(this);
    private View.OnClickListener copyDataToSdCardListener = new CopyDataClickListener(this);
    private View.OnClickListener clearImageCacheListener = new ClearImageCacheClickListener(this);
    private View.OnClickListener uploadUserStatsListener = new StatisticsFlushClickListener(this);
    private View.OnClickListener serverCommandListener = new ServerCommandClickListener(this);
    private View.OnClickListener uploadLogListener = new OnekeyUploadListener(this);
    private View.OnClickListener memoryImageListener = new PrimaryActionClickListener(this);
    private View.OnClickListener memoryActivityListener = new SecondaryActionClickListener(this);
    private View.OnClickListener bigImageMonitorListener = new TertiaryActionClickListener(this);
    private View.OnClickListener anrListener = new BlockCanaryClickListener(this);
    private View.OnClickListener nativeCrashListener = new NativeCrashClickListener(this);
    private View.OnClickListener crashCatchListener = new ExceptionCaptureTestClickListener(this);
    private View.OnClickListener saveLogListener = new SaveLogClickListener(this);
    /**
     * Copied once from SearchBoxApp.GLOBAL_DEBUG by the static initialiser when the class loads.
     */
    static final boolean DEBUG;
    Handler mHandler = new CopySuccessHandler(this);

    public DebugFeaturesPanel(Context context) {
        super(context);
        this.mContext = context;
        this.init();
        this.initData();
    }

    /**
     * Wraps mRoot in a ScrollView so that a list taller than the screen can scroll. Here -1 is
     * MATCH_PARENT, orientation 1 is vertical, and -1 as a colour is opaque white.
     */
    private void init() {
        ScrollView scrollView = new ScrollView(this.mContext);
        this.mRoot = new LinearLayout(this.mContext);
        this.mRoot.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.mRoot.setOrientation(1);
        this.mRoot.setBackgroundColor(-1);
        scrollView.addView(this.mRoot);
        this.addView(scrollView, -1, -1);
    }

    /**
     * Rows appear in the order they are added; the checkbox starts from the dev_settings flag,
     * which is false when unset.
     */
    private void initData() {
        if(this.mRoot != null) {
            this.addCheckBox("调试模式", this.debugModeListener, QuickConfig.getInstance().getBoolean("dev_settings", false));
            this.addHeader("配置文件");
            this.addButton("设置配置文件", this.setConfigListener, true);
            this.addButton("删除配置文件", this.deleteConfigListener, true);
            // The valid duration is read once here, so the label does not change while the panel
            // exists.
            this.addButton("激活配置文件(" + SearchBoxConfig.getValidDuration() + "内有效)", this.activateConfigListener, true);
            this.addHeader("数据操作");
            this.addButton("一键清除全部数据", this.clearAllDataListener, true);
            this.addButton("拷贝数据到SD卡", this.copyDataToSdCardListener, true);
            this.addButton("一键上传", this.uploadLogListener, true);
            this.addButton("清除缓存图片", this.clearImageCacheListener, true);
            this.addButton("上传用户统计", this.uploadUserStatsListener, true);
            this.addButton("调用ServerCommandGrabber", this.serverCommandListener, true);
            this.addHeader("异常操作");
            this.addButton("查看ANR", this.anrListener, true);
            this.addButton("抛Native Crash", this.nativeCrashListener, true);
            this.addButton("异常捕获检测", this.crashCatchListener, true);
            this.addButton("存储log至本地", this.saveLogListener,true);
            this.addButton("内存图片浏览",this.memoryImageListener,true);
            this.addButton("内存Activity浏览",this.memoryActivityListener,true);
            this.addButton("大图监测配置",this.bigImageMonitorListener,true);
        }
    }

    private void addHeader(String title) {
        if(title != null) {
            // The height is 35dp converted to pixels and truncated, so density 1.5 gives 52.5,
            // which is stored as 52. The left padding of 10 is in raw pixels, not dp.
            float density = this.getResources().getDisplayMetrics().density;
            int height = (int)(density * 35.0F);
            TextView header = new TextView(this.mContext);
            header.setGravity(16);
            header.setBackgroundColor(DebugFeaturesLayout.highlightColor);
            header.setTextSize(20.0F);
            header.setTextColor(-1);
            header.setText(title);
            header.setPadding(10, 0, 0, 0);
            this.mRoot.addView(header, -1, height);
        }
    }

    private void addButton(String text, View.OnClickListener listener, boolean clickable) {
        // Rows are 55dp tall, so density 2.0 gives 110 pixels. Colour -16777216 is opaque black,
        // and gravity 19 centres the text vertically on the left.
        float density = this.getResources().getDisplayMetrics().density;
        int height = (int)(density * 55.0F);
        Button button = new Button(this.mContext);
        button.setText(text);
        button.setTextColor(-16777216);
        button.setTextSize(16.0F);
        button.setGravity(19);
        button.setBackgroundResource(R.drawable.wallet_personal_item_selector);
        button.setClickable(clickable);
        button.setOnClickListener(listener);
        this.mRoot.addView(button, -1, height);
    }

    private void addCheckBox(String text, CompoundButton.OnCheckedChangeListener listener, boolean checked) {
        float density = this.getResources().getDisplayMetrics().density;
        int height = (int)(density * 55.0F);
        CheckBox checkBox = new CheckBox(this.mContext);
        checkBox.setText(text);
        checkBox.setTextSize(16.0F);
        checkBox.setChecked(checked);
        checkBox.setTextColor(-16777216);
        checkBox.setGravity(19);
        checkBox.setBackgroundResource(R.drawable.wallet_personal_item_selector);
        // The initial check state is set before the listener is attached, so setting the starting
        // value does not fire onCheckedChanged.
        checkBox.setOnCheckedChangeListener(listener);
        this.mRoot.addView(checkBox, -1, height);
    }

    /**
     * Deletes children depth first because File.delete only removes empty directories; a null file
     * returns false. The first child that cannot be deleted stops the walk and returns false,
     * leaving that directory and its remaining children in place.
     */
    static boolean deleteRecursively(File file) {
        boolean deleted = true;
        if(file != null) {
            if(file.isDirectory()) {
                String[] children = file.list();
                int count = children.length;

                for(int index = 0; index < count; ++index) {
                    String child = children[index];
                    boolean childDeleted = deleteRecursively(new File(file, child));
                    if(!childDeleted) {
                        deleted = false;
                        return deleted;
                    }
                }
            }

            // Reached for plain files and for directories whose children were all removed; the
            // result of this delete is the result of the call.
            deleted = file.delete();
        } else {
            deleted = false;
        }

        return deleted;
    }

    /**
     * Copies every regular file under dir into the matching path on external storage, recursing
     * into subdirectories. It returns false if storage is not writable or if any exception occurs.
     * An IOException from a file at this level ends this level's loop at once, while a failed
     * subdirectory only clears success and lets its siblings continue.
     */
    final boolean copyDirToSdCard(File dir) {
        boolean success = true;

        try {
            File sdCard = Environment.getExternalStorageDirectory();
            File[] files = dir.listFiles();
            // Writability is checked once per level, before any entry at that level is copied.
            if(sdCard.canWrite()) {
                File[] entries = files;
                int count = files.length;

                for(int index = 0; index < count; ++index) {
                    File entry = entries[index];
                    if(entry.isDirectory()) {
                        // &= keeps success false once any subdirectory has failed.
                        success &= this.copyDirToSdCard(entry);
                    } else if(entry.isFile()) {
                        // Entries that are neither a directory nor a file are skipped.
                        this.copyFileToSdCard(entry);
                    }
                }
            } else {
                success = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    // Mirrors the file's absolute path under the external storage root
    private void copyFileToSdCard(File source) throws IOException {
        File sdCard = Environment.getExternalStorageDirectory();
        File target = new File(sdCard.getPath() + source.getAbsolutePath());
        // An existing target is deleted and then recreated as a new empty file before the copy.
        if(target.exists()) {
            target.delete();
        }

        // The parent path is mirrored the same way as the file: source /a/b/c.txt gives target
        // directory <storage>/a/b, which mkdirs creates before the file is created.
        File targetDir = new File(sdCard.getPath() + source.getParent());
        targetDir.mkdirs();
        target.createNewFile();
        FileInputStream input = new FileInputStream(source);
        try {
            FileOutputStream output = new FileOutputStream(target);
            try {
                FileChannel inChannel = input.getChannel();
                FileChannel outChannel = output.getChannel();
                // Transfers inChannel.size() bytes from position 0 in one call. The channels are
                // closed here, and the streams are closed again in the finally blocks, output
                // before input.
                outChannel.transferFrom(inChannel, 0L, inChannel.size());
                inChannel.close();
                outChannel.close();
            } finally {
                Utility.closeSafely(output);
            }
        } finally {
            // The nested finally blocks close input even when opening the output stream throws.
            Utility.closeSafely(input);
        }
    }

    static {
        DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    }
}
