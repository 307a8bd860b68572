package com.baidu.searchbox.preset;

import com.baidu.searchbox.theme.storage.ZipUtils;
import com.baidu.searchbox.util.FileUtils;

import java.io.File;
import java.io.IOException;

final class PresetUnzipTask implements Runnable {
    final String targetDir;
    final File zipFile;

    PresetUnzipTask(String targetDir, File zipFile) {
        this.targetDir = targetDir;
        this.zipFile = zipFile;
    }

    @Override
    public void run() {
        // Target directory is wiped first so no files from an earlier unzip remain.
        FileUtils.deleteFile(new File(this.targetDir));
        try {
            ZipUtils.unzip(this.zipFile, this.targetDir);
        } catch (IOException e) {
            // ZipException is an IOException too.
            e.printStackTrace();
            FileUtils.deleteFile(new File(this.targetDir));
            return;
        }
        // Runs only when unzipping succeeds; a failed unzip keeps the zip for another attempt.
        FileUtils.deleteFile(this.zipFile);
    }
}
