/*
 * Holds introduction data for the process in a singleton. It keeps the current
 * IntroductionGroupData in memory, mirrored to introduction_data.json in the app files directory,
 * plus downloaded bitmaps keyed by string. save writes through to disk, while load serves the
 * memory copy first and reads the file only when none is held. IntroductionMaskManager fills the
 * bitmap map with images keyed by their URL.
 */
package com.baidu.searchbox.introduction.manager;

import android.graphics.Bitmap;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.introduction.template.IntroductionGroupData;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class IntroductionDataCache {
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static IntroductionDataCache instance;
    /**
     * Bitmaps live only in memory and are never written to the data file.
     */
    private Map<String, Bitmap> bitmaps = new HashMap<>(1);
    /**
     * This is the same object load hands out, so callers that change it change the cached state.
     */
    private IntroductionGroupData group;

    private IntroductionDataCache() {
    }

    /**
     * Double-checked creation under the class lock, so that concurrent first calls share one
     * instance.
     */
    public static IntroductionDataCache getInstance() {
        if (instance == null) {
            synchronized (IntroductionDataCache.class) {
                if (instance == null) {
                    instance = new IntroductionDataCache();
                }
            }
        }
        return instance;
    }

    public void putBitmap(String str, Bitmap bitmap) {
        this.bitmaps.put(str, bitmap);
    }

    public void removeBitmap(String str) {
        this.bitmaps.remove(str);
    }

    public Bitmap getBitmap(String str) {
        return this.bitmaps.get(str);
    }

    private File getDataFile() {
        return new File(SearchBoxApp.getAppContext().getFilesDir(), "introduction_data.json");
    }

    /**
     * Non-null data replaces the memory copy and overwrites the file with its toJson text; null
     * clears memory and deletes the file. The memory copy is replaced even when the write fails.
     */
    public void save(IntroductionGroupData introductionGroupData) {
        File dataFile = getDataFile();
        if (introductionGroupData != null) {
            this.group = introductionGroupData;
 BufferedWriter bufferedWriter = null;
            try {
                bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dataFile)));
                bufferedWriter.write(introductionGroupData.toJson());
                bufferedWriter.flush();
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                if (bufferedWriter != null) {
                    try {
                        bufferedWriter.close();
                    } catch (IOException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            this.group = null;
            dataFile.delete();
        }
    }

    public IntroductionGroupData load() {
        if (this.group != null) {
            return this.group;
        }
        File dataFile = getDataFile();
        if (dataFile.exists()) {
 BufferedReader bufferedReader = null;
            try {
                // Lines are joined without separators; save writes a single line of JSON, so
                // nothing is lost.
                bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(dataFile)));
 StringBuilder stringBuilder = new StringBuilder();
                while (true) {
 String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    stringBuilder.append(readLine);
                }
 IntroductionGroupData introductionGroupData = new IntroductionGroupData();
                // fromJson swallows JSON errors, so a corrupt file yields an empty or partial
                // group, and that group is still cached.
                introductionGroupData.fromJson(stringBuilder.toString());
                this.group = introductionGroupData;
                return introductionGroupData;
            } catch (IOException e) {
                if (DEBUG) {
                    e.printStackTrace();
                }
                // On a read error nothing is cached, so the next call reads the file again.
                return null;
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (IOException e) {
                        if (DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        this.group = null;
        return null;
    }
}
