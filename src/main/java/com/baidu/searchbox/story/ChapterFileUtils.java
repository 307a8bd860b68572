/*
 * Stores downloaded novel chapters as separate text files under a per-book directory, and decodes
 * the HTTP range responses that carry them. decodeRangeData handles a single-range body.
 * decodeMultipartRangeData handles a multipart/byteranges body: it locates boundary offsets with
 * findBoundaryPositions, checks each part's Content-Range against its CidRangeGroup, then hands
 * the part body to segmentFileWithoutBoundary. The writers slice the body in cid order, taking
 * each chapter's byte length from the DiffResult add or update map, and get their target files
 * through createChapterFile and getChapterFilePath. The other helpers count, bucket and delete
 * those files. The writers share return codes: 100 success, -102 parse error, -104 no file, and
 * -101 or -100 for storage problems.
 */
package com.baidu.searchbox.story;

import android.util.Log;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.downloads.DownloadUtils;
import com.baidu.searchbox.story.data.NovelCatalogItem;
import com.baidu.searchbox.common.task.TaskScheduler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.geometerplus.fbreader.Paths;

public class ChapterFileUtils {

    /**
     * Both log helpers below write only when this is true.
     */
    public static final boolean DEBUG = AppRuntime.DEBUG;

    /**
     * Matches a whole header line such as "Content-Range: bytes 0-99/1000", ignoring case; group 2
     * holds everything after the colon.
     */
    private static final Pattern contentRangePattern = Pattern.compile(
            "([ |\t]*Content-Range[ |\t]*:)(.*)", Pattern.CASE_INSENSITIVE);
    private static final Pattern contentTypePattern = Pattern.compile("([ |\t]*Content-Type[ |\t]*:)(.*)",
            Pattern.CASE_INSENSITIVE);
    /**
     * Finds a space followed by start-end digits: on " bytes 0-99/1000" the match " 0-99" gives
     * group 1 "0" and group 2 "99". Either group may be empty.
     */
    private static final Pattern rangePattern = Pattern.compile(
            "[ ]([0-9]*)[-]([0-9]*)", Pattern.CASE_INSENSITIVE);

    /**
     * Debug-only log under tag NovelDiffUtility, with the method in brackets and the key in angle
     * brackets.
     */
    public static void logDiff(String method, String key, String msg) {
        if (DEBUG) {
            Log.d("NovelDiffUtility", "[ " + method + " ]" + "   < " + key + " >  -- " + msg + " --");
        }
    }

    public static void logSegment(String method, String msg) {
        if (DEBUG) {
            Log.d("NovelSegment", "[ " + " " + " ]" + "   < " + method + " >  -- " + msg + " --");
        }
    }

    /**
     * The files are removed from disk at once. Each cid needs a '|' (see getChapterFilePath).
     */
    public static void deleteChapterFiles(ArrayList<String> deleteCid, long gid) {
        // Paths that do not exist or that name a directory are skipped, so the same cids can be
        // passed again without harm.
        for (String cid : deleteCid) {
            String path = ChapterFileUtils.getChapterFilePath(gid, cid);
            File file = new File(path);
            if (file != null && file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    /**
     * Returns 100 when every part is written. Returns -102 on a range mismatch, a caught exception
     * or any failed part. For a part that does not start with the boundary, ret is set to -103
     * just before the throw, and the catch keeps that value, so -103 is returned.
     */
    public static int decodeMultipartRangeData(String boundary, String charset, ByteBuffer wrappedBody,
                                               NovelDownloadManager.DiffResult request, long gid) {
        int ret = -102;
        LinkedList<CidRangeGroup> mergeList = request.getMergeList();
        try {
            int[] boundaryIdxs = findBoundaryPositions(wrappedBody, boundary.getBytes());
            // A response with N parts has N opening boundaries plus the closing one, so N merge
            // groups need N+1 matches; 2 groups need 3. findBoundaryPositions has consumed the
            // buffer, so each part repositions it below.
            if(boundaryIdxs.length!=mergeList.size()+1){
                logDiff("NovelDiffUtility"," decodeMultipartRangeData ","BAD REQUEST: Content type is multipart/byteRanges but contains less than two boundary strings");
                throw new Exception(
                        "BAD REQUEST: Content type is multipart/byteRanges but contains less than two boundary strings.");
            }
            boolean parseSucc = true;

            // Each part's header must fit in these 1024 bytes; only these bytes are decoded as
            // text.
            int MAX_HEADER_SIZE = 1024;
            byte[] headerBuf = new byte[MAX_HEADER_SIZE];
            for (int bi = 0; bi < boundaryIdxs.length - 1; bi++) {
                wrappedBody.position(boundaryIdxs[bi]);
                // Near the end of the body fewer than 1024 bytes may remain, so read is clamped to
                // what remains.
                int read = wrappedBody.remaining() < headerBuf.length ? wrappedBody.remaining() : headerBuf.length;
                wrappedBody.get(headerBuf, 0, read);

                // The header bytes are decoded with the response charset. An unknown charset name
                // throws, and the catch returns -102.
                BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(headerBuf, 0, read), Charset.forName(charset)), read);

                String mpline = in.readLine();
                if (mpline == null || !mpline.contains(boundary)) {
                    ret = -103;
                    throw new Exception("BAD REQUEST: Content type is multipart/form-data but chunk does not start with boundary.");
                }
                // Parts are matched to merge groups by position: part bi belongs to group bi.
                CidRangeGroup crg = mergeList.get(bi);
                mpline = in.readLine();
                // Two lines are already read: the boundary line and the first header line.
                int headerLines = 2;
                //skip multipart header
                while (mpline != null && mpline.trim().length() > 0) {
                    //parse Content-Range and Content-Type
                    Matcher cr = contentRangePattern.matcher(mpline);
                    if (cr.matches()) {
                        String rangeStr = cr.group(2);
                        Matcher range = rangePattern.matcher(rangeStr);
                        // Every start-end pair in the header must equal the group's range. Any
                        // mismatch returns -102 at once, before anything of this part is written.
                        // An empty number throws NumberFormatException and also ends in -102
                        // through the catch.
                        while (range.find()) {
                            //parse range and compare with crg.getStart() crg.getEnd()
                            int start = Integer.valueOf(range.group(1));
                            int end = Integer.valueOf(range.group(2));
                            //range match
                            if(start == crg.getStart() && end == crg.getEnd()){

                            }else{
                                return ret;
                            }
                        }
                        // header scanning goes on to the blank separator line
                    }
                    Matcher contentType = contentTypePattern.matcher(mpline);
                    if (contentType.matches()) {
                        String contentTypeStr = contentType.group(2);
                        contentTypeStr = contentTypeStr.trim();
                    }
                    mpline = in.readLine();
                    // headerLines counts every line read, including the blank separator line that
                    // ends the loop.
                    headerLines++;
                }

                // Walks the raw bytes past the same number of '\n' terminators, so headerPos lands
                // on the first body byte. For example, the boundary line, Content-Type,
                // Content-Range and the blank line give 4 skips.
                int headerPos = 0;
                while (headerLines-- > 0) {
                    headerPos = skipToNextLine(headerBuf, headerPos);
                }
                // A header that ends within 4 bytes of the read window is treated as exceeding the
                // 1024-byte limit.
                if (headerPos >= read - 4) {
                    throw new Exception("Multipart header size exceeds MAX_HEADER_SIZE.");
                }

                // headerPos is relative to the part's boundary, so adding the boundary offset
                // gives the body start in the buffer.
                wrappedBody.position(headerPos + boundaryIdxs[bi]);

                boolean succ = segmentFileWithoutBoundary(wrappedBody,request,crg,gid) ==100? true: false;

                // A failed part does not stop the later parts; it only turns the overall result
                // into -102.
                parseSucc &= succ;
            }

            ret = parseSucc ? 100 : -102;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

        }
        return ret;
    }

    /**
     * Writes consecutive slices of the buffer, starting at its current position, one file per cid
     * of the group in list order, so the cids must appear in the body in that order with no gap.
     * Returns 100, or at the first failure -104 (no file), -101 (storage unavailable), -100 (free
     * space below the slice) or -102. A short buffer throws BufferUnderflowException to the
     * caller.
     */
    public static int segmentFileWithoutBoundary(ByteBuffer wrappedBody,NovelDownloadManager.DiffResult request,
                                         CidRangeGroup crg,long gid){
        int ret = -102;
        int i;
        for(i=0;i<crg.getCids().size();i++){
            String cid = crg.getCids().get(i);

            File file = createChapterFile(gid,cid);

            if (file != null) {
                FileOutputStream outputStream = null;
                int length = 0;
                try {
                    outputStream = new FileOutputStream(file);
                    logSegment(" segmentFileWithoutBoundary "," gid "+gid+" cid "+cid+" name "+file.getAbsolutePath());
                    if (outputStream != null) {
                        if (request.getAddMap().containsKey(cid)) {
                            // The range is inclusive, so start 100 and end 199 give 100 bytes. The
                            // add map wins when a cid is in both maps; a cid in neither gets 0
                            // bytes and an empty file.
                            length = request.getAddMap().get(cid).getEnd() - request.getAddMap().get(cid).getStart() + 1;
                        } else if (request.getUpdateMap().containsKey(cid)) {
                            length = request.getUpdateMap().get(cid).getEnd() - request.getUpdateMap().get(cid).getStart() + 1;
                        } else {

                        }
                        byte[] bytes = new byte[length];
                        wrappedBody.get(bytes, 0, length);
                        outputStream.write(bytes);
                        outputStream.flush();
                        outputStream.close();
                    }

                }catch (FileNotFoundException fnfe){
                    logDiff("NovelDiffUtility","segmentFileWithoutBoundary","" + fnfe.getMessage());
                    fnfe.printStackTrace();
                    return -104;
                }catch (IOException ioe){
                    // On a write failure the storage is probed to tell an unavailable card from a
                    // full one, before falling back to -102.
                    if (!DownloadUtils.isSdcardAvailable()) {
                        return -101; //I/O 错误
                    }
                    if (DownloadUtils.getAvailableBytes(DownloadUtils.getStorageRoot(file.getPath())) < length) {
                        return -100; // 存储空间已满
                    }
                    logDiff("NovelDiffUtility","segmentFileWithoutBoundary","" + ioe.getMessage());
                    ioe.printStackTrace();
                    return ret;
                }  finally {
                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                return -104;
            }

        }

        // Reaching this point means the loop ran through every cid, so the count check gives 100.
        ret = crg.getCids().size() == i? 100 : -102;

        return ret;
    }

    /**
     * Makes sure the chapter's bucket directory exists, replacing a plain file of the same name.
     * Returns a File for the chapter path without creating it; the FileOutputStream the writers
     * open creates it. Returns null when mkdirs fails.
     */
    public static File createChapterFile(long gid, String cid) {
        File ret = null;
        logSegment(" createChapterFile "," gid "+gid+" cid "+cid);
        String fileAbsPath = ChapterFileUtils.getChapterFilePath(gid, cid);
        // The directory is everything before the last separator, that is <gid dir>/<bucket>.
        String dir = fileAbsPath.substring(0, fileAbsPath.lastIndexOf(File.separator));
        File f = new File(dir);
        boolean creatSuccess = true;
        if (f != null) {
            if (!f.isDirectory()) {
                logSegment(" createChapterFile "," dir "+f+"  is not a directory ");
                if(f.exists()){
                    // a plain file with the directory's name is in the way
                    f.delete();
                }
                creatSuccess = f.mkdirs();
            } else {
                logSegment(" createChapterFile "," directory has exist");
            }

            if (creatSuccess) {
                ret = new File(fileAbsPath);
            }
        }
        return ret;
    }

    /**
     * Builds <gid dir>/<bucket>/<suffix>.txt from the part of cid after the first '|'. For
     * example, cid "x|12345678" gives bucket "14" and file 12345678.txt. A cid with no '|', or
     * with nothing after it, throws ArrayIndexOutOfBoundsException.
     */
    public static String getChapterFilePath(long gid, String cid) {
        String path = getGidDirectory(gid);
        String suffix = cid.split("\\u007C")[1];
        String splitdir = getChapterHashBucket(suffix);
        path += File.separator + splitdir + File.separator + suffix + ".txt";
        return path;
    }

    /**
     * Per-book root under the reader's main book directory; every chapter bucket of the gid lives
     * below it.
     */
    public static String getGidDirectory(long gid) {
        String gidDir = Paths.mainBookDirectory()+File.separator+"offlinedata"+File.separator+gid;
        return gidDir;
    }

    /**
     * Runs deleteGidDir on the TaskScheduler through ClearGidTask, so the caller does not wait for
     * the recursive delete.
     */
    public static void deleteGidDirAsync(long gid) {
        TaskScheduler.executeTask(new ClearGidTask(gid), "Delete" + "GidDir");
    }

    public static void deleteGidDir(long gid){
        String gidDir = getGidDirectory(gid);
        File dir = new File(gidDir);
        deleteFile(dir);
    }

    /**
     * Depth-first: children are deleted before their directory because File.delete does not remove
     * a non-empty directory.
     */
    private static void deleteFile(File file) {
        if (file.exists()) {                      //判断文件是否存在
            if (file.isFile()) {                  //判断是否是文件
                file.delete();                    //删除文件
            } else if (file.isDirectory()) {      //否则如果它是一个目录
                File[] files = file.listFiles();  //声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { //遍历目录下所有的文件
                    deleteFile(files[i]);    //把每个文件用这个方法进行迭代
                }
                file.delete();                   //删除文件夹
            }
        } else {
            System.out.println("所删除的文件不存在");
        }
    }

    /**
     * An item whose start and end offsets are both 0 counts as having no content, and every other
     * item is counted. A null list gives 0.
     */
    public static int countNonEmptyItems(List<NovelCatalogItem> catalogItems) {
        int ret = 0;
        if (catalogItems != null) {
            for (NovelCatalogItem item : catalogItems) {
                if(item.getContentOffsetStart() == 0 && item.getContentOffsetEnd() == 0){
                   //empty
                }else{
                    ret++;
                }
            }
        }
        return ret;
    }


    /**
     * Counts entries one level inside each bucket directory under the gid directory. Entries
     * directly in the gid directory are not counted, and a missing gid directory gives 0.
     */
    public static int countChapterFiles(long gid) {
        int ret = 0;
        String gidDir = getGidDirectory(gid);
        File gf = new File(gidDir);
        if (gf.exists() && gf.isDirectory()) {
            File[] hashBuckets = gf.listFiles();
            if(hashBuckets != null){
                for ( File f : hashBuckets){
                    if(f.exists() && f.isDirectory()){
                        String[] files = f.list();
                        if(files!=null){
                            ret += files.length;
                        }
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Maps a numeric chapter id to one of 32 bucket names, "0" to "31", from the low five bits of
     * its last six digits. For example, "12345678" gives 345678 & 31 = 14, and "37" gives 5. Null
     * or empty input gives null; a non-numeric suffix throws NumberFormatException.
     */
    public static String getChapterHashBucket(String cid) {
        String ret = null;
        if (cid != null && !cid.isEmpty()) {
            int cut = 6;
            String suffix = (cid.length() >= cut ? cid.substring(cid.length() - cut, cid.length()) : cid);
            int suffixIns = Integer.valueOf(suffix);
            ret = String.valueOf(suffixIns & 0b11111);
        }

        return ret;
    }


    /**
     * Handles a single-range body: only the first merge group is used, and its cids are sliced
     * from the buffer's current position in order, each file written as in
     * segmentFileWithoutBoundary. Returns 100, -106 for an empty merge list, -102 when the buffer
     * runs short, or the storage codes -104, -101 and -100.
     */
    public static int decodeRangeData(ByteBuffer wrappedBody,
                                      NovelDownloadManager.DiffResult request, long gid) {
        int ret = -102; //解析错误

        LinkedList<CidRangeGroup> mergeList = request.getMergeList();
        if (mergeList.size() > 0) {
            CidRangeGroup ele = mergeList.get(0);
            int container = 0;
            for (String cid : ele.getCids()) {
                // container counts the cids reached. Any failure returns early, so after the loop
                // it equals the list size.
                container++;
                File file = createChapterFile(gid, cid);
                if (file != null) {
                    FileOutputStream outputStream = null;
                    int length = 0;
                    try {
                        assert file != null;
                        outputStream = new FileOutputStream(file);
                        logSegment(" decodeRangeData "," gid "+gid+" cid "+cid+" name "+file.getAbsolutePath());
                        if (outputStream != null) {
                            if (request.getAddMap().containsKey(cid)) {
                                length = request.getAddMap().get(cid).getEnd() - request.getAddMap().get(cid).getStart() + 1;
                            } else if (request.getUpdateMap().containsKey(cid)) {
                                length = request.getUpdateMap().get(cid).getEnd() - request.getUpdateMap().get(cid).getStart() + 1;
                            } else {

                            }
                            byte[] bytes = new byte[length];
                            wrappedBody.get(bytes, 0, length);
                            outputStream.write(bytes);
                            outputStream.flush();
                            outputStream.close();
                        }

                    }catch (BufferUnderflowException bue){
                        bue.printStackTrace();
                        return ret;
                    }catch (FileNotFoundException fnfe){
                        fnfe.printStackTrace();
                        return -104;
                    }catch (IOException ioe){
                        if (!DownloadUtils.isSdcardAvailable()) {
                            return -101; //I/O 错误
                        }
                        if (DownloadUtils.getAvailableBytes(DownloadUtils.getStorageRoot(file.getPath())) < length) {
                            return -100; // 存储空间已满
                        }
                        logDiff("NovelDiffUtility","segmentFileWithoutBoundary","" + ioe.getMessage());
                        ioe.printStackTrace();
                        return ret;
                    }  finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    return -104;
                }
            }
            ret = container == ele.getCids().size() ? 100 : -102;
        } else {
            ret = -106;//parse range empty
        }
        return ret;
    }

    /**
     * Returns the index just past the next '\n' at or after endPos; the array must hold a '\n'
     * there.
     */
    private static int skipToNextLine(byte[] data, int endPos) {
        while (data[endPos++] != '\n') ;
        return endPos;
    }

    /**
     * Reads the buffer in chunks of up to 4096 bytes behind a boundary-length prefix and records
     * each match as basePos plus its index in ff; basePos advances by the bytes scanned per chunk,
     * and first-chunk offsets are relative to the buffer's position at the call. The buffer is
     * left fully consumed, so callers must reposition it. A buffer shorter than the boundary
     * returns an empty array and leaves its position unchanged.
     */
    private static int[] findBoundaryPositions(ByteBuffer byteBuffer, byte[] boundaryStr) {
        int[] ret = new int[0];
        if (byteBuffer.remaining() < boundaryStr.length)
            return ret;

        byte[] ff = new byte[boundaryStr.length + 4096];
        int read = byteBuffer.remaining() < ff.length ? byteBuffer.remaining() : ff.length;
        byteBuffer.get(ff, 0, read);

        int off = read - boundaryStr.length;
        int basePos = 0;
        do {
            // The inner loop breaks at the first byte that differs. A match is recorded only when
            // all boundary bytes agree, and the result array grows by one copy per match.
            for (int i = 0; i < off; i++) {
                for (int j = 0; j < boundaryStr.length; j++) {
                    if (ff[i + j] == boundaryStr[j]) {
                        if (j == boundaryStr.length - 1) {
                            int[] last = new int[ret.length + 1];
                            System.arraycopy(ret, 0, last, 0, ret.length);
                            last[ret.length] = basePos + i;
                            ret = last;
                        }
                    } else {
                        break;
                    }
                }
            }
            basePos += off;
            // keep the tail so a boundary spanning two chunks is still found
            System.arraycopy(ff, ff.length - boundaryStr.length, ff, 0, boundaryStr.length);
            off = ff.length - boundaryStr.length;
            // The last chunk is clamped to what remains. Once nothing remains, off is 0 and the
            // loop ends.
            if (byteBuffer.remaining() < off) {
                off = byteBuffer.remaining();
            }
            byteBuffer.get(ff, boundaryStr.length, off);
        } while (off > 0);

        return ret;

    }

    /**
     * A start and end pair with no behaviour beyond its getters.
     */
    public static class ByteRange {
        private int start;
        private int end;

        public ByteRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    /**
     * A contiguous byte range of the response and the cids whose chapters fill it, in order. The
     * multipart decoder checks start and end against each part's Content-Range.
     */
    public static class CidRangeGroup {
        private ArrayList<String> cids;
        private int start;
        private int end;

        public CidRangeGroup(ArrayList<String> cids, int start, int end) {
            this.cids = cids;
            this.start = start;
            this.end = end;
        }

        public ArrayList<String> getCids() {
            return cids;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        @Override
        public String toString() {
            StringBuilder ret = new StringBuilder();
            if (cids != null) {
                ret.append(" cidlist : ");
                ret.append(cids.toString());
            }
            ret.append(" & range : [");
            ret.append(start);
            ret.append(",");
            ret.append(end);
            ret.append("] ");
            return ret.toString();
        }

        /**
         * Extends the group by the next adjacent chapter: the cid is added and only end moves, so
         * the group keeps its first start. For example, [a] 0-99 followed by append(b, 100, 249)
         * gives [a, b] 0-249.
         */
        public void append(String cid, int start, int end) {
            this.cids.add(cid);
            this.end = end;
        }
    }
}
