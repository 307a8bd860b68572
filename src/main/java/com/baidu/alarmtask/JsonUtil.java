/*
 * Converts alarm tasks to and from JSON for the saved task list. Reading rebuilds each task by
 * reflection from its stored class name and fills in its fields; writing emits the same field
 * names, so a saved list reads back into tasks of the same classes.
 */
package com.baidu.alarmtask;

import android.text.TextUtils;

import com.baidu.alarmtask.bean.BaseAlarmTask;
import com.baidu.searchbox.NoProGuard;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil implements NoProGuard {

	public static List<BaseAlarmTask> parseArray(String json) {
		List<BaseAlarmTask> list = new ArrayList<BaseAlarmTask>();
		// Null, empty or non-array text yields an empty list, never null, since the exception is
		// caught and the list returned as it stands.
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONArray array = new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.optJSONObject(i);
					if (obj != null) {
						BaseAlarmTask task = parseObject(obj);
						// A task whose class can't be made is left out: saving the list
						// can't write a null entry.
						if (task != null) {
							list.add(task);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public static BaseAlarmTask parseObject(JSONObject obj) {
		BaseAlarmTask task = null;
		if (obj == null) {
			return null;
		}
		try {
			String className = obj.optString("className");
			if (TextUtils.isEmpty(className)) {
				return null;
			}
			// The named class must exist, have a public no-argument constructor and extend
			// BaseAlarmTask; otherwise the result is null.
			Class<?> clazz = Class.forName(className);

			Object clazzObj = clazz.getConstructor().newInstance();
			if (clazzObj == null || !(clazzObj instanceof BaseAlarmTask)) {
				return null;
			}
			task = (BaseAlarmTask) clazzObj;
			// Missing fields fall back to the opt defaults: 0 for numbers and an empty string for
			// text.
			task.setId(obj.optInt("id"));
			task.setClassName(className);
			task.setCreateTime(obj.optLong("createTime"));
			task.setStartTime(obj.optLong("startTime"));
			task.setExpireTime(obj.optLong("expireTime"));
			task.setTitle(obj.optString("title"));
			task.setContent(obj.optString("content"));
			task.setData(obj.optString("data"));
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Still null when a reflection exception was caught, since each one occurs before the task
		// is assigned.
		return task;
	}

	public static JSONArray toJSONArray(List<BaseAlarmTask> list) {
	    JSONArray array = new JSONArray();
	    for (BaseAlarmTask task : list) {
            JSONObject obj = toJSONObject(task);
            // A task whose fields fail to serialize is skipped rather than failing the whole
            // array.
            if (obj != null) {
                array.put(obj);
            }
        }
        return array;
    }

    public static JSONObject toJSONObject(BaseAlarmTask task) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", task.getId());
			obj.put("className", task.getClassName());
			obj.put("createTime", task.getCreateTime());
			obj.put("startTime", task.getStartTime());
			obj.put("expireTime", task.getExpireTime());
            obj.put("title", task.getTitle());
			obj.put("content", task.getContent());
			obj.put("data", task.getData());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return obj;
	}

}
