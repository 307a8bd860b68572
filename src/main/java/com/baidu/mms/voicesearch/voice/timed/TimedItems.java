/*
 * TimedItem tags an integer id with two timestamps taken when it is built: uptime since boot and
 * wall-clock time. toJson exports the id and both times. Equality and hashing use only the id, so
 * two items with the same id match whatever their times.
 */
package com.baidu.mms.voicesearch.voice.timed;

import android.os.SystemClock;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class TimedItems {
    public static class TimedItem implements Comparator<TimedItem> {
        protected int id;

        /**
         * Starts at -1, but the constructor overwrites it, so -1 only appears if a setter stores
         * it.
         */
        protected long upTimeMillis = -1;

        protected long timeMillis = -1;

        /**
         * Delegates to compareItems, so a subclass changes ordering by overriding that one method;
         * the base version ranks every pair as equal.
         */
        @Override
        public int compare(TimedItem lhs, TimedItem rhs) {
            return compareItems(lhs, rhs);
        }

        public TimedItem(int id) {
            this.id = id;
            // Uptime does not move when the user changes the clock, so differences between two
            // items' uptimes measure elapsed time even across clock changes.
            upTimeMillis = SystemClock.uptimeMillis();
            timeMillis = System.currentTimeMillis();
        }

        public int compareItems(TimedItem lhs, TimedItem rhs) {
            return 0;
        }

        public JSONObject toJson() {
            JSONObject jsonObject = new JSONObject();
            // On a JSONException the object is returned with whatever keys were put before the
            // failure.
            try {
                jsonObject.put("id", id);
                jsonObject.put("time", timeMillis);
                jsonObject.put("upTime", upTimeMillis);
            } catch (JSONException e) {
            }
            return jsonObject;
        }

        public int getId() {
            return id;
        }

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            TimedItem item = (TimedItem) o;
            return item.getId() == id;
        }

        @Override
        public int hashCode() {
            // Returning the id keeps hashCode consistent with equals, so items with equal ids land
            // in the same hash bucket.
            return id;
        }

        public long getUpTimeMillis() {
            return upTimeMillis;
        }

        public long getTimeMillis() {
            return timeMillis;
        }

        public void setUpTimeMillis(long upTimeMillis) {
            this.upTimeMillis = upTimeMillis;
        }

        public void setTimeMillis(long timeMillis) {
            this.timeMillis = timeMillis;
        }
    }
}
