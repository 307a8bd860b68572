package com.baidu.searchbox.discovery.novel;

import android.app.Application;
import android.database.Cursor;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.story.data.OnlineBookInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScratchDbgTest {
    @Test
    public void dbg() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OnlineBookInfo b = new OnlineBookInfo();
        b.setGid(77L); b.setNovelName("X"); b.setDownloadId(-1L);
        try {
            NovelBookShelfManager.getInstance(app).addBookToShelf(b);
        } catch (Throwable t) { t.printStackTrace(); }
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            Cursor c = SearchBoxDownloadControl.getInstance(app).queryByGid(77L);
            System.out.println("DBG rows " + (c == null ? -1 : c.getCount()));
            if (c != null && c.moveToFirst()) { System.out.println("DBG booktype " + c.getInt(c.getColumnIndex("booktype"))); c.close(); break; }
        }
    }
}
