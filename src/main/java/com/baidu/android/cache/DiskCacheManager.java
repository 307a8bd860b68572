/*
 * Singleton that stores strings and byte streams in a DiskLruCache under baidu/searchbox/landing
 * on external storage, keying each entry by the lowercase MD5 hex of the caller's id. The
 * constructor opens the cache synchronously through initDiskCache. If storage is not mounted,
 * fewer than 20 MiB are usable, or opening fails, diskCache stays null and the read and write
 * methods return without using the cache. Cache access runs under lock, and initPending acts as a
 * gate: callers wait on lock while it is true, and initDiskCache clears it and calls notifyAll,
 * including after clearDiskCache deletes and reopens the cache. getFromDisk and isCachedOnDisk can
 * also find an entry's key.0 file directly in the directory.
 */
package com.baidu.android.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.home.feed.DebugFlags;
import com.baidu.searchbox.util.Utility;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Disk cache stored in the "landing" directory on external storage.
 * Entries are keyed by the MD5 of their id.
 */
public class DiskCacheManager {
	private final static String							TAG					= DiskCacheManager.class.getSimpleName();
	/**
	 * Created once by getInstance; later calls ignore their context.
	 */
	private static DiskCacheManager 					instance 			= null;
	
	// The following variables must be protected by lock.
    private final Object                           		lock                = new Object();
    /**
     * Static, so it is shared by the class rather than the instance; the early null checks in
     * several methods read it without holding lock.
     */
    private static DiskLruCache 						diskCache 			= null;
    private int                                         appVersion;
    /**
     * Only used to decide whether to open; the cache's own limit is the fixed 20 MiB passed to
     * open.
     */
    private long                                        maxSize;
    private File                                        cacheDir;
    private Context										mContext;
    private static final Bitmap.CompressFormat  		compressFormat    	= Bitmap.CompressFormat.JPEG;
    /**
     * True until initDiskCache finishes, and again while clearDiskCache rebuilds; every wait loop
     * blocks on it.
     */
    private boolean                                     initPending       	= true;
	
	private DiskCacheManager(Context context){
		if(context != null){
			// Keeps the application context, so the singleton doesn't hold an Activity.
			mContext = context.getApplicationContext();
			initDiskCache(mContext);
		}
	}
	
	/**
	 * synchronized so only one instance is made. The first call's context decides everything: a
	 * null context leaves mContext null and the cache unopened.
	 */
	public static synchronized DiskCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiskCacheManager(context);
        }
        return instance;
    }
	
	private void initDiskCache(Context context) {
		if(context != null){
            synchronized (lock) {
            	long startTime = System.currentTimeMillis();
                // Reopens only when there is no cache or it was closed, for example after
                // clearDiskCache set it to null.
                if (diskCache == null || diskCache.isClosed()) {
                	cacheDir = getCacheDirectory(mContext, "landing");
                	if (cacheDir == null) {
                		// No storage, no cache: readers and writers must still stop waiting.
                		initPending = false;
                		lock.notifyAll();
                		return;
                	}
                	if(!cacheDir.exists()) {
                		cacheDir.mkdirs();
                	}
                    appVersion = getAppVersion(context);
                    // This is 5% of free external bytes: 4096-byte blocks × 1,000,000 free =
                    // 4,096,000,000 bytes gives 204,800,000. The value is only logged, because the
                    // next assignment replaces it with the usable bytes of cacheDir.
                    maxSize = Math.round(getAvailableExternalSpace() * 0.05f);
                    if (DebugFlags.DEBUG) {
                		Log.e(TAG, "mMaxSize = " + maxSize);                		
                	}
                    maxSize = getUsableSpace(cacheDir);
                    if (DebugFlags.DEBUG) {
                		Log.e(TAG, "mMaxSize = " + maxSize);                		
                	}
                    try {
                    	// Only open the cache when at least 20 MB are usable.
                    	if(maxSize >= 20971520L){
                    		// valueCount 1 gives each entry a single file named key.0, which
                    		// getCacheFilePath rebuilds. The size limit is 20 MiB whatever maxSize
                    		// is.
                    		diskCache = DiskLruCache.open(cacheDir, appVersion, 1, 20971520L);
                    	}
                    } catch (IOException e) {
                    	// With cacheDir null, isCacheOverQuota sees 0 usable bytes.
                    	cacheDir = null;
                    	if (DebugFlags.DEBUG) {
                    		Log.e(TAG, "initDiskCache-> " + e);                    		
                    	}
                	}
                }
                long endTime = System.currentTimeMillis();
                if (DebugFlags.DEBUG) {
                	Log.e(TAG, "initDiskCache spent time = " + (endTime-startTime) + "  ms");                	
                }
                // Also reached when the cache was not opened, so waiters are released either way.
                initPending = false;
                lock.notifyAll();
            }
        }
	}
	
    /**
     * Returns "" when external storage isn't mounted; otherwise it creates the directory chain as
     * a side effect.
     */
    public static String getLandingPath(Context context) {
    	File cacheDir = getCacheDirectory(context, "landing");
		if (cacheDir == null) {
			return "";
		} 
		return cacheDir.getAbsolutePath();
	}
    
    private static File getCacheDirectory(Context context, String cachePath) {
    	File cacheDir = null;
    	// Returns null only when external storage isn't mounted. Each level is created if missing,
    	// but a failed mkdirs still yields the File.
    	if(TextUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState())) {
    		String path = Environment.getExternalStorageDirectory().getAbsolutePath() 
    				+ File.separator + "baidu";
    		File pathFile = new File(path);
        	if(!pathFile.exists() || !pathFile.isDirectory()) {
        		pathFile.mkdirs();
        	}
        	path = path + File.separator + "searchbox";
        	pathFile = new File(path);
        	if(!pathFile.exists() || !pathFile.isDirectory()) {
        		pathFile.mkdirs();
        	}
        	path = path + File.separator + cachePath;
        	pathFile = new File(path);
        	if(!pathFile.exists() || !pathFile.isDirectory()) {
        		pathFile.mkdirs();
        	}
        	
        	cacheDir = pathFile;
    	}
    	
    	return cacheDir;
    }
    
    /**
     * versionCode becomes DiskLruCache's appVersion, so a new app version makes open discard
     * entries written by the old one. Falls back to 1 when the package can't be found.
     */
    private int getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }
    
    private long getAvailableExternalSpace(){
    	final String state = Environment.getExternalStorageState();
        long space = 0;
    	if(TextUtils.equals(Environment.MEDIA_MOUNTED, state)) {
    		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
    		StatFs stat = new StatFs(path);
        	long blockSize = stat.getBlockSize();
        	// blockSize is a long, so the product is computed in 64 bits; unmounted storage gives
        	// 0.
        	space = blockSize * stat.getAvailableBlocks();
    	}
        return space;
    }
    
    /**
     * Writes only when the key is absent, and returns true only after a commit. It returns false
     * for an existing entry (kept unchanged), an edit already in progress, empty input, no cache,
     * or an interrupted wait.
     */
    public boolean addStringToDisk(String id, String string) throws IOException {
        DiskLruCache.Editor editor = null;
        if (diskCache == null) {
            return false;
        }
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(string)) {
        	return false;
        }

        synchronized (lock) {
        	// Wait until the disk cache is initialized
            while (initPending) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                	if (DebugFlags.DEBUG) {
                		Log.e(TAG, "addFileToDisk--> " + e);                		
                	}
                    return false;
                }
            }

            String key = toMd5Key(id);
            // The snapshot is only a presence check, so it is closed at once to release its file
            // streams.
            DiskLruCache.Snapshot value = diskCache.get(key);
            if (value != null) {
                value.close();
            }
            // if value is not in cache, let save it.
            if (value == null) {
            	editor = diskCache.edit(key);
                if (editor != null) {
                	editor.set(0, string);
                	editor.commit();
                    return true;
                }
            }
        }

        return false;
    }
    
	/**
	 * Copies the stream into a new entry unless one already exists. Once past the argument check,
	 * is is closed on every path, and IOExceptions from reading or writing propagate after that
	 * cleanup.
	 */
	public void addStreamToDisk(String data, InputStream is) throws IOException {
		if (TextUtils.isEmpty(data) || is == null) {
			return;
		}
		
		synchronized (lock) {
			// Wait until the disk cache is initialized
	        while (initPending) {
	            try {
	                // Interruption is printed and the wait resumes, so unlike the other methods
	                // this one doesn't give up when interrupted.
	                lock.wait();
	            } catch (InterruptedException e) {
	            	e.printStackTrace();
	            }
	        }
			if (diskCache != null) {
				OutputStream out = null;
				DiskLruCache.Editor cacheEdit = null;
				boolean committed = false;
				String path = toMd5Key(data);
				try {
					DiskLruCache.Snapshot snapshot = diskCache.get(path);
					if (snapshot != null) {
						// An existing entry means no write: the snapshot stream is closed, and the
						// finally block still closes is.
						snapshot.getInputStream(0).close();
						if (DebugFlags.DEBUG) {
							Log.d(TAG, "addStreamToDiskFile  disk cache has exist,  data = " + data);
						}
						return;
					}
					cacheEdit = diskCache.edit(path);
					if (cacheEdit != null) {
						out = cacheEdit.newOutputStream(0);
						int len = -1;
						// Uses a 3072-byte buffer. The loop stops at end of stream, and a read of
						// 0 bytes also ends it.
						final int BUFF_SIZE = 1024 * 3;
						final byte[] buff = new byte[BUFF_SIZE];
						long totalSize = 0;
						while ((len = is.read(buff)) > 0) {
							out.write(buff, 0, len);
							totalSize += len;
						}
						// An empty stream commits nothing: committed stays false, so the finally
						// block aborts the edit and no empty entry is left.
						if (totalSize > 0) {
							out.flush();
							committed = true;
							cacheEdit.commit();
						} else {
							if (DebugFlags.DEBUG) {
								Log.d(TAG, "addStreamToDiskFile, failed to add stream to cache file, the data = " + data);
							}
						}
						out.close();
					}
				} finally {
					try {
						if (out != null) {
							out.close();
						}
						// Aborting uncommitted edits frees the key for a later edit after a read
						// or write failure.
						if (cacheEdit != null && !committed) {
							cacheEdit.abort();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else {
				is.close();
			}
		}
	}
	
	public long getMaxSize() {
		// 0 without a cache, otherwise the 20 MiB limit given to open.
		return diskCache==null ? 0 : diskCache.getMaxSize();
	}
	
	/**
	 * Compares free bytes on the cache volume with the quota of 20,971,520. Usable 30,000,000
	 * gives true. Usable 20,000,000 leaves a gap of 971,520 and gives false. Usable 10,000,000
	 * leaves a gap over 1,048,576 and gives true. With no cache the quota is 0, so the result is
	 * true.
	 */
	public boolean isCacheOverQuota() {
		long currentSize = getUsableSpace(cacheDir);
		long quotaSize = getMaxSize();
		if (quotaSize <= currentSize || quotaSize - currentSize > 1048576L) {
			return true;
		}
		return false;
	}
	
    /**
     * id must be non-null, because toMd5Key calls getBytes on it before any check.
     */
    public String getFromDisk(String id) throws IOException {
        if (diskCache == null) {
            return "";
        }
        String key = toMd5Key(id);
        synchronized (lock) {
            while (initPending) {
            	try {
                    lock.wait();
            	} catch (InterruptedException e) {
            		if (DebugFlags.DEBUG) {
                		Log.e(TAG, "getCacheFromDisk--> " + e);                		
                	}
            		return "";
            	}
            }
            DiskLruCache.Snapshot value = diskCache.get(key);
            if (value != null) {
                // Found in the index, so the first value is read as a string.
                return value.getString(0);
            } else {
            	// Fallback for when the index has no entry but the key.0 file is in the directory;
            	// its contents are read directly.
            	if (isCachedOnDisk(id)) {
            		File cacheDir = getCacheDirectory(mContext, "landing");
                    if (cacheDir == null || !cacheDir.exists()) {
                        return "";
                    }
                    String cachePath = getCacheFilePath(key);
                    if (TextUtils.isEmpty(cachePath)) {
                    	return "";
                    }
                    File cacheFile = new File(cachePath);
                    if (cacheFile != null && cacheFile.exists()) {
                    	return Utility.streamToString(new FileInputStream(cacheFile));
                    }
            	}
            	
            }
        }
        return "";
    }
    
    /**
     * Builds the path of an entry's single value file, dir/md5Key.0; returns "" when the key is
     * empty or storage is unavailable.
     */
    public String getCacheFilePath(String md5Key) {
    	String fileLocalPath = "";
    	if (TextUtils.isEmpty(md5Key)) {
    		return fileLocalPath;
    	}
    	File cacheDir = getCacheDirectory(mContext, "landing");
        if (cacheDir != null && cacheDir.exists()) {
        	fileLocalPath = cacheDir.getAbsoluteFile() + File.separator + md5Key + ".0";
        }
    	return fileLocalPath;
    }
    
    /**
     * Checks only that the value file exists on disk, not that the cache index lists it, so it
     * works even when diskCache is null.
     */
    public boolean isCachedOnDisk(String id) {
    	boolean isExist = false;
    	if (!TextUtils.isEmpty(id)) {
    		String key = toMd5Key(id);
    		String cacheFilePath = getCacheFilePath(key);
        	File file = new File(cacheFilePath);
        	isExist = file.exists();
    	}

    	return isExist;
    }
    
    public boolean removeFromDisk(String id) throws IOException{
    	boolean result = false;
    	if (diskCache == null) {
            return result;
        }
        String key = toMd5Key(id);
        synchronized (lock) {
            while (initPending) {
            	try {
                    lock.wait();
            	} catch (InterruptedException e) {
            		if (DebugFlags.DEBUG) {
                		Log.e(TAG, "removeCacheFromDisk--> " + e);                		
                	}
            		return result;
            	}
            }
            // False when the key is absent or currently being edited.
            result = diskCache.remove(key);
        }
        return result;
    }

    /**
     * Does nothing unless the cache is open. The rebuild runs inside the same lock; initDiskCache
     * re-enters that lock and sets initPending false again.
     */
    public void clearDiskCache() {
        synchronized (lock) {
            if (diskCache != null && !diskCache.isClosed()) {
                // Don't allow cache access until this flush is complete
                initPending = true;
                try {
                	// delete closes the cache and removes its directory contents. Even if it
                	// fails, diskCache is nulled and the cache is reopened.
                	diskCache.delete();
                    if (DebugFlags.DEBUG) {
                    	Log.d(TAG, "Disk cache cleared");
                    	
                    }
                } catch (IOException e) {
                	if (DebugFlags.DEBUG) {
                		Log.e(TAG, "clearDiskCache - " + e);                		
                	}
                }
                diskCache = null;
                initDiskCache(mContext);
            }
        }
    }

    // Creates a cache key for use with the cache.
    public static String toMd5Key(final String key) {
        String cacheKey;
        try {
            // Produces the MD5 of the default-charset bytes as 32 lowercase hex chars. If MD5 is
            // unavailable, the decimal String.hashCode is used instead.
            final MessageDigest mDigest = MessageDigest.getInstance("MD5");
            mDigest.update(key.getBytes());
            cacheKey = bytesToHexString(mDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            cacheKey = String.valueOf(key.hashCode());
        }
        return cacheKey;
    }
    
    private static String bytesToHexString(byte[] bytes) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns negative bytes positive, so -1 becomes 255 and gives "ff". A
            // single digit such as 10's "a" gets a leading zero, so each byte takes two chars.
            final String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
    
    /**
     * Get usable disk size.
     *
     * @param path file
     * @return usable disk size
     */
    public static long getUsableSpace(File path) {
        // A null path gives 0 usable bytes.
        if (path == null) {
            return 0;
        }

        return path.getUsableSpace();
    }
}
