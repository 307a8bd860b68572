/*
 * Collects the "processor" and "features" values from /proc/cpuinfo into two strings and keeps the
 * result in a static field for later calls. A read failure is only printed, and whatever was
 * collected, possibly nothing, is still cached.
 */
package com.baidu.searchbox.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public final class ProcCpuInfo {
    private static ProcCpuInfo sInstance = null;
    public String features = "";
    public String processors = "";

    // Reads /proc/cpuinfo once and caches the result.
    public static ProcCpuInfo getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        ProcCpuInfo info = new ProcCpuInfo();
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String line = br.readLine();
            while (line != null) {
                // Lowercasing lets "Features" match, and it also lowercases the stored values.
                line = line.trim().toLowerCase();
                // Requires a colon after the key and keeps only the text up to any second colon,
                // so the lines "processor : 0" and "processor : 1" give "0__1".
                if (line.startsWith("processor") && line.indexOf(":", "processor".length()) != -1) {
                    if (info.processors.length() > 0) {
                        info.processors += "__";
                    }
                    info.processors += line.split(":", -1)[1].trim();
                } else if (line.startsWith("features") && line.indexOf(":", "features".length()) != -1) {
                    if (info.features.length() > 0) {
                        info.features += "__";
                    }
                    info.features += line.split(":", -1)[1].trim();
                }
                line = br.readLine();
            }
            if (br != null) {
                br.close();
            }
            if (fr != null) {
                fr.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // On an x86 ABI the processor values read from the file are replaced outright.
        if (Build.CPU_ABI.equalsIgnoreCase("x86")) {
            info.processors = "x86";
        }
        sInstance = info;
        return info;
    }
}
