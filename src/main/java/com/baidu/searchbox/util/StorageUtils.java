/*
 * Inspects device storage: getExternalVolumes parses /proc/mounts into MountInfo records for the
 * primary external storage, vold-managed cards and FUSE volumes, while the remaining methods query
 * free and total space through StatFs and format byte counts for display. Most space queries use
 * the long-returning StatFs getters on API 18 and later and widen the int getters to long before
 * multiplying on older releases. The volume scan keeps its state in local collections, so each
 * call reads /proc/mounts afresh.
 */
package com.baidu.searchbox.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.common.util.APIUtils;
import com.baidu.searchbox.common.runtime.AppContextHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public final class StorageUtils {
    private static final boolean DEBUG = AppContextHolder.GLOBAL_DEBUG;

    /**
     * One storage volume; index is -1 for the primary volume and otherwise a counter value
     * assigned in the order volumes are accepted.
     */
    public static class MountInfo {
        public final String mPath;
        /**
         * For the primary volume this receives whether primary storage is non-removable; every
         * other volume gets false.
         */
        public final boolean primary;
        public final boolean readOnly;
        public final int index; // one-base

        MountInfo(String path, boolean isPrimary, boolean isReadOnly, int index) {
            this.mPath = path;
            this.primary = isPrimary;
            this.readOnly = isReadOnly;
            this.index = index;
        }
    }

    /**
     * The result lists FUSE volumes in the order read, then readable map entries in HashMap
     * iteration order, which is unspecified; a primary volume added from the storage state goes to
     * position 0 and skips the readability check.
     */
    @SuppressLint("NewApi")
    public static List<MountInfo> getExternalVolumes() {
        HashMap<String, MountInfo> localMountPoints = new HashMap<String, MountInfo>();
        List<MountInfo> mounts = new ArrayList<MountInfo>();

        final String primaryPath = Environment.getExternalStorageDirectory().getPath();
        boolean primaryNonRemovable;
        // Before Gingerbread the removable state cannot be queried, so the primary volume is
        // treated as removable.
        if (APIUtils.hasGingerbread()) {
            primaryNonRemovable = !Environment.isExternalStorageRemovable();
        } else {
            primaryNonRemovable = false;
        }
        boolean primaryEnable = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean primaryReadOnly = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED_READ_ONLY);
        // Find all local external storage mount points
        BufferedReader mountReader = null;
        try {
            // Mount points already handled, so a repeated mount point is skipped before its
            // options are parsed; it also records the primary path, which later decides whether
            // the primary must be added separately.
            HashSet<String> mountHash = new HashSet<String>();
            mountReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            int index = 1; // one -  base
            if (DEBUG) {
                Log.d("StorageUtils", "/proc/mounts");
            }
            while ((line = mountReader.readLine()) != null) {
                if (DEBUG) {
                    Log.d("StorageUtils", line);
                }

                // Fields are device, mount point, filesystem type and options, separated by
                // spaces; a line with fewer than four fields makes nextToken throw
                // NoSuchElementException out of this method.
                final StringTokenizer tokens = new StringTokenizer(line, " ");
                final String device = tokens.nextToken();
                final String mountPoint = tokens.nextToken();
                if (mountHash.contains(mountPoint)) {
                    continue;
                }
                tokens.nextToken();
                // For options "ro,relatime" the list is [ro, relatime] and readonly becomes true.
                final List<String> flags = Arrays.asList(tokens.nextToken().split(","));
                boolean readonly = flags.contains("ro");

                // Matched anywhere in the whole line, so a device or option containing these
                // strings also qualifies.
                if (line.contains("vfat") || line.contains("/mnt")) {
                    // The primary volume is keyed by its device and gets index -1 without using up
                    // a counter value.
                    if (mountPoint.equals(primaryPath)) {
                        mountHash.add(primaryPath);
                        localMountPoints.put(device, new MountInfo(primaryPath,
                                primaryNonRemovable, readonly, -1));
                        continue;
                    }
                    // Vold block devices are kept unless the line names secure, asec or obb
                    // mounts, device-mapper or tmpfs; the first mount point seen for a device
                    // wins, and the counter advances only when an entry is added.
                    if (line.contains("/dev/block/vold")) {
                        if (!line.contains("/mnt/secure")
                                && !line.contains("/mnt/asec")
                                && !line.contains("/mnt/obb")
                                && !line.contains("/dev/mapper")
                                && !line.contains("tmpfs")) {
                            mountHash.add(mountPoint);
                            if (!localMountPoints.containsKey(device)) {
                                localMountPoints.put(device, new MountInfo(mountPoint,
                                        false, readonly, index));
                                index++;
                            }
                        }
                    } else if (mountHash.contains(device)) {
                        // device mount as other mount point
                        // while the block mount point might be added, clean and remove it
                        String samePointAsDeviceKey = null;
                        // Here the device field is a path already recorded as a mount point, so
                        // the entry whose path equals it is dropped and the new mount point is
                        // stored under that path as key; if no entry matches, remove(null) leaves
                        // the map unchanged.
                        for (String deviceKey: localMountPoints.keySet()) {
                            if (TextUtils.equals(localMountPoints.get(deviceKey).mPath, device)) {
                                samePointAsDeviceKey = deviceKey;
                                break;
                            }
                        }
                        localMountPoints.remove(samePointAsDeviceKey);
                        mountHash.add(mountPoint);
                        if (!localMountPoints.containsKey(device)) {
                            localMountPoints.put(device, new MountInfo(mountPoint,
                                    false, readonly, index));
                            index++;
                        }
                    }
                } else if (isFuseVolume(device, mountPoint)) {
                    // FUSE volumes go straight into the result, ahead of any map entry, and take a
                    // counter value only when their path is readable.
                    mountHash.add(mountPoint);
                    if (canReadPath(mountPoint)) {
                        // getting external volume path here
                        mounts.add(new MountInfo(mountPoint, false, readonly, index));
                        index++;
                    }
                }
            }

            // Map entries whose paths cannot be read are left out.
            Iterator<MountInfo> iter = localMountPoints.values().iterator();
            while (iter.hasNext()) {
                final MountInfo mount = iter.next();
                if (canReadPath(mount.mPath)) {
                    mounts.add(mount);
                }
            }
            // Needed when /proc/mounts never produced the primary path but the storage state is
            // mounted read-write or read-only.
            if (!mountHash.contains(primaryPath) && primaryEnable) {
                // add the primary volume to the first position
                mounts.add(0, new MountInfo(primaryPath, primaryNonRemovable,
                        primaryReadOnly, -1));
            }

        } catch (FileNotFoundException e) {
            // On a read failure the merge above is skipped, so the list holds only FUSE volumes
            // found before the failure, or nothing if the file could not be opened.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (mountReader != null) {
                try {
                    mountReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mounts;
    }

    private static boolean canReadPath(final String path) {
        // Null or empty paths count as unreadable without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).canRead();
    }

    /**
     * Accepts FUSE devices mounted under /storage/, except the legacy emulated path and OBB
     * directories; from KitKat on it also accepts mounts outside /mnt/ and /data/. For example
     * "/storage/emulated/0" passes and "/storage/emulated/legacy" does not.
     */
    private static boolean isFuseVolume(final String device, final String mountPoint) {
        return device != null && device.contains("/dev/fuse")
                && mountPoint != null && !mountPoint.startsWith("/storage/emulated/legacy")
                && !mountPoint.contains("/Android/obb")
                && (mountPoint.startsWith("/storage/")
                || (APIUtils.hasKitKat() && !mountPoint.startsWith("/mnt/") && !mountPoint.startsWith("/data/")));
    }

    /**
     * Only a read-write mount counts; read-only external storage returns false.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 4096-byte blocks with 1,000,000 available give 4,096,000,000 bytes, past the int range,
     * which is why the older branch casts both factors to long before multiplying.
     */
    public static long getDataAvailableBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesAvailable;
        if (APIUtils.hasJellyBeanMR2()) {
            bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } else {
            bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
        }
        return bytesAvailable;
    }

    public static long getDataTotalBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long bytesTotal;
        if (APIUtils.hasJellyBeanMR2()) {
            bytesTotal = stat.getBlockSizeLong() * stat.getBlockCountLong();
        } else {
            bytesTotal = (long) stat.getBlockSize() * (long) stat.getBlockCount();
        }
        return bytesTotal;
    }

    /**
     * Returns -1 when external storage is not mounted read-write, which keeps an unavailable
     * volume distinct from a full one reporting 0.
     */
    public static long getExternalAvailableBytes() {
        long bytesAvailable = -1L;
        if (isExternalStorageMounted()) {
            final File externalFileDir = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(externalFileDir.getPath());
            if (APIUtils.hasJellyBeanMR2()) {
                bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            } else {
                bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
            }
        }
        return bytesAvailable;
    }

    /**
     * Returns 0 when StatFs rejects the path with IllegalArgumentException, the same value a full
     * volume gives.
     */
    public static long getAvailableBytes(String path) {
        long bytesAvailable;
        try {
            final StatFs stat = new StatFs(path);
            if (APIUtils.hasJellyBeanMR2()) {
                bytesAvailable = stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
            } else {
                bytesAvailable = (long) stat.getBlockSize() *
                        (long) stat.getAvailableBlocks();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bytesAvailable = 0;
        }
        return bytesAvailable;
    }

    /**
     * Like getAvailableBytes, yields 0 for a path StatFs rejects.
     */
    public static long getTotalBytes(String path) {
        long bytesTotal;
        try {
            final StatFs stat = new StatFs(path);
            if (APIUtils.hasJellyBeanMR2()) {
                bytesTotal = stat.getBlockSizeLong() * stat.getBlockCountLong();
            } else {
                bytesTotal = (long) stat.getBlockSize() *
                        (long) stat.getBlockCount();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            bytesTotal = 0;
        }
        return bytesTotal;
    }

    /**
     * Returns -1 unless external storage is mounted read-write.
     */
    public static long getExternalTotalBytes() {
        long bytesTotal = -1L;
        if (isExternalStorageMounted()) {
            final File externalFileDir = Environment.getExternalStorageDirectory();
            final StatFs stat = new StatFs(externalFileDir.getPath());
            if (APIUtils.hasJellyBeanMR2()) {
                bytesTotal = stat.getBlockSizeLong() * stat.getBlockCountLong();
            } else {
                bytesTotal = (long) stat.getBlockSize() *
                        (long) stat.getBlockCount();
            }
        }
        return bytesTotal;
    }

    /**
     * Values under 1024, negatives included, keep fileSize at 0 and print "0.00KB"; 1536 gives
     * "1.50KB", 1048576 gives "1.00MB", and GB is the largest unit, so 2 TiB prints "2048.00GB".
     */
    public static String formatSize(long size) {
        String suffix = "KB";
        double fileSize = 0;

        if (size >= 1024) {
            // 单位换算
            suffix = "KB";
            fileSize = size / 1024.0;
            if (fileSize >= 1024) {
                suffix = "MB";
                fileSize = fileSize / 1024;
                if (fileSize >= 1024) {
                    suffix = "GB";
                    fileSize = fileSize / 1024;
                }
            }
        }

        // Locale.CHINESE fixes the decimal separator as '.' whatever the device locale.
        return String.format(Locale.CHINESE, "%.2f%s", fileSize, suffix);
    }

    /**
     * 判断本地剩余空间是否足够
     *
     * @param dir      对应的目录
     * @param fileSize 文件的大小
     * @return 剩余空间是否足够
     */
    @SuppressWarnings("deprecation")
    public static boolean isEnoughSpace(File dir, long fileSize) {
        // Uses the int StatFs getters, widened to long before multiplying; equal sizes count as
        // not enough, so 10 blocks of 4096 bytes against a 40960-byte file return false.
        StatFs stat = new StatFs(dir.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        if (DEBUG) {
            Log.d("StorageUtils", "Available size:" + blockSize * availableBlocks);
        }
        return (blockSize * availableBlocks) > fileSize;
    }
}
