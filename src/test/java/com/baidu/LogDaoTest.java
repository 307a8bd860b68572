package com.baidu;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The log store keeps objects as rows: inserted rows come back by level in id order, limited, and
 * deleted rows are gone.
 */
@RunWith(RobolectricTestRunner.class)
public class LogDaoTest {

    /** A row as the voice logs store it. */
    public static class Row {
        private int id;
        private String info;
        private int level;

        public Row() {
        }

        Row(String info, int level) {
            this.info = info;
            this.level = level;
        }
    }

    @Test
    public void rowsComeBackByLevelInIdOrderAndCanBeDeleted() {
        LogDao dao = LogDao.create(RuntimeEnvironment.getApplication(), "test-logs.db", false, 1, null);
        dao.insert(new Row("{\"a\":1}", 1));
        dao.insert(new Row("{\"b\":2}", 2));
        dao.insert(new Row("{\"c\":3}", 1));

        List<Row> levelOne = dao.query(Row.class, "level = 1", "id limit 0,50");
        assertEquals(2, levelOne.size());
        assertEquals("{\"a\":1}", levelOne.get(0).info);
        assertEquals("{\"c\":3}", levelOne.get(1).info);
        assertEquals(1, dao.query(Row.class, "level = 1", "id limit 0,1").size());

        dao.delete(Row.class, "id in (" + levelOne.get(0).id + "," + levelOne.get(1).id + ")");
        assertEquals(0, dao.query(Row.class, "level = 1", "id").size());
        assertEquals(1, dao.query(Row.class, "level = 2", "id").size());
    }
}
