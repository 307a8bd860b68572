/*
 * Holds a single, lazily created set of filter-menu lists and fills them from a server JSON
 * response. parseFilterDataJson empties every list and then walks the groups under data.data. It
 * routes each group by its "key" into the matching list, building FilterData entries whose
 * children point back to their parent through a copied ParentEntity. The lists are public and are
 * read directly by other code, so each parse replaces what that code sees.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购数据管理类
 */
public class DealModel implements KeepAttr {

    /**
     * Volatile, so a thread that sees the reference set also sees a fully built instance under the
     * double-checked locking in getInstance.
     */
    private static volatile DealModel instance;

    private DealModel() {
    }

    /**
     * Checks once without the lock for speed, then again inside the class lock, so two threads
     * racing on first use still create only one instance.
     */
    public static DealModel getInstance() {
        if (instance == null) {
            synchronized (DealModel.class) {
                if (instance == null) {
                    instance = new DealModel();
                }
            }
        }
        return instance;
    }
    /**
     * Each list is filled only by parseFilterDataJson and emptied by clear. catalogs holds a
     * two-level category tree, and sorts and filmSorts are flat.
     */
    public ArrayList<FilterData> catalogs = new ArrayList<>();
    public ArrayList<FilterData> bizareas = new ArrayList<>();
    /**
     * The Movie variants come from the "film_area" group. The plain bizareas and subways come from
     * "area". Both kinds share the same two-level shape.
     */
    public ArrayList<FilterData> bizareasMovie = new ArrayList<>();
    public ArrayList<FilterData> subways = new ArrayList<>();
    public ArrayList<FilterData> subwaysMovie = new ArrayList<>();
    public ArrayList<FilterData> sorts = new ArrayList<>();
    public ArrayList<FilterData> filmSorts = new ArrayList<>();
    /**
     * The three advance lists are flat: entries from several options are mixed in one list, and
     * each entry's parent names the option it came from.
     */
    public ArrayList<FilterData> commonAdvance = new ArrayList<>();
    public ArrayList<FilterData> foodAdvance = new ArrayList<>();
    public ArrayList<FilterData> hotelAdvance = new ArrayList<>();


    /**
     * 清除所有数据
     */
    public void clear() {
        // Lists are emptied in place rather than replaced, so any code still holding one of these
        // list references sees it empty.
        catalogs.clear();
        bizareas.clear();
        bizareasMovie.clear();
        subways.clear();
        subwaysMovie.clear();
        sorts.clear();
        filmSorts.clear();
        commonAdvance.clear();
        foodAdvance.clear();
        hotelAdvance.clear();
    }

    /**
     * 解析过滤菜单数据
     * A missing entry in a group's list stops the whole parse.
     */
    public void parseFilterDataJson(JSONObject json) {
        // A null argument leaves every list as it was.
        if (json != null) {
            // Clearing comes before the shape check, so a response without data.data leaves every
            // list empty.
            clear();
            // Expects a shape like {"data":{"data":[{"key":"sort","data":[...]}, ...]}}. If either
            // level is missing, jsonArray stays null.
            JSONArray jsonArray = json.optJSONObject("data") != null ? json.optJSONObject("data").optJSONArray("data") : null;
            JSONObject group;
            JSONArray children;
            String groupKey;
            if (jsonArray == null) {
                return;
            }
            // Groups may come in any order. A null group is skipped, and a group whose key matches
            // no branch is ignored.
            for (int i = 0; i < jsonArray.length(); i++){
                group = jsonArray.optJSONObject(i);
                if (group == null) {
                    continue;
                }
                // optString returns an empty string for a missing key, so groupKey is never null
                // and only matches a branch when present.
                children = group.optJSONArray("data");
                groupKey = group.optString("key");
                if ("category".equals(groupKey)) {
                    // A group with no data array is skipped and keeps the empty list left by the
                    // first clear.
                    if (children == null) {
                        continue;
                    }
                    // Clearing again here means that if "category" appears twice, only the later
                    // occurrence survives.
                    catalogs.clear();
                    JSONObject object;
                    for (int j = 0; j < children.length(); ++j) {
                        object = children.optJSONObject(j);
                        if (object == null) {
                            // Because this returns from the whole method, groups already handled
                            // keep their entries, while groups later in the array stay empty. For
                            // example, with "category" before "sort", a null category entry leaves
                            // sorts empty.
                            return;
                        }
                        // FilterData takes value, name and key in that order, each read with
                        // optString, so absent fields become empty strings.
                        FilterData myFilterData = new FilterData(object.optString("value"), object.optString("name"), object.optString("key"));
                        // A second level, when present, becomes the entry's subcatas.
                        JSONArray myChildArray = object.optJSONArray("data");
                        if (myChildArray != null) {
                            JSONObject myobject;
                            for (int k = 0; k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                FilterData mychildren = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                // The child gets a new ParentEntity copying the parent's value,
                                // name and key, not a reference to the parent FilterData itself.
                                mychildren.parent = new FilterData.ParentEntity(myFilterData.getValue(), myFilterData.getName(), myFilterData.getKey());
                                myFilterData.subcatas.add(mychildren);
                            }
                        }
                        catalogs.add(myFilterData);
                    }
                } else if ("area".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    JSONObject object;
                    JSONObject myobject;
                    FilterData mychildren;
                    JSONObject location;
                    String lng, lat;
                    for (int j = 0; j < children.length(); ++j) {
                        object = children.optJSONObject(j);
                        if (object == null) {
                            return;
                        }
                        String key = object.optString("key");
                        if ("bizarea_list".equals(key)) {
                            // Cleared when the sub-list is met, so a second "bizarea_list"
                            // replaces the first.
                            bizareas.clear();
                            JSONArray data = object.optJSONArray("data");
                            // The null check sits in the loop condition, so a missing data array
                            // leaves bizareas cleared and empty.
                            for (int k = 0; data != null && k < data.length(); ++k) {
                                myobject = data.optJSONObject(k);
                                if (myobject == null) {
                                    return;
                                }
                                // Each business-area item becomes one top-level entry, and its own
                                // data array supplies the finer areas beneath it.
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                JSONArray myChildArray = myobject.optJSONArray("data");
                                if (myChildArray != null) {
                                    for (int h = 0; h < myChildArray.length(); ++h) {
                                        JSONObject myChildObject = myChildArray.optJSONObject(h);
                                        mychildren = new FilterData(myChildObject.optString("value"), myChildObject.optString("name"), myChildObject.optString("key"));
                                        // A location is optional: without it, or with either
                                        // coordinate empty, the child's location field keeps
                                        // whatever FilterData sets by default.
                                        location = myChildObject.optJSONObject("location");
                                        if (location != null) {
                                            lng = location.optString("lng");
                                            lat = location.optString("lat");
                                            // optString returns an empty string, not null, for a
                                            // missing field, so the test is for empty strings. A
                                            // location with lng but no lat gets no location.
                                            if (!lng.isEmpty() && !lat.isEmpty()) {
                                                // Coordinates are stored as one "lng,lat" string,
                                                // for example lng "116.4" and lat "39.9" give
                                                // "116.4,39.9".
                                                mychildren.location = lng + "," + lat;
                                            }
                                        }
                                        mychildren.parent = new FilterData.ParentEntity(mydata.getValue(), mydata.getName(), mydata.getKey());
                                        mydata.subcatas.add(mychildren);
                                    }
                                }
                                bizareas.add(mydata);
                            }
                        } else if ("subway_list".equals(key)) {
                            subways.clear();
                            JSONArray data = object.optJSONArray("data");
                            for (int k = 0; data != null && k < data.length(); ++k) {
                                myobject = data.optJSONObject(k);
                                if (myobject == null) {
                                    return;
                                }
                                // Each line becomes a top-level entry, and its children carry a
                                // ParentEntity copied from it.
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                JSONArray myChildArray = myobject.optJSONArray("data");
                                if (myChildArray != null) {
                                    for (int h = 0; h < myChildArray.length(); ++h) {
                                        JSONObject myChildObject = myChildArray.optJSONObject(h);
                                        mychildren = new FilterData(myChildObject.optString("value"), myChildObject.optString("name"), myChildObject.optString("key"));
                                        location = myChildObject.optJSONObject("location");
                                        if (location != null) {
                                            lng = location.optString("lng");
                                            lat = location.optString("lat");
                                            if (!lng.isEmpty() && !lat.isEmpty()) {
                                                mychildren.location = lng + "," + lat;
                                            }
                                        }
                                        mychildren.parent = new FilterData.ParentEntity(mydata.getValue(), mydata.getName(), mydata.getKey());
                                        mydata.subcatas.add(mychildren);
                                    }
                                }
                                subways.add(mydata);
                            }
                        }
                    }
                } else if ("film_area".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    JSONObject object;
                    JSONObject myobject;
                    FilterData mychildren;
                    JSONObject location;
                    String lng, lat;
                    for (int j = 0; j < children.length(); ++j) {
                        object = children.optJSONObject(j);
                        if (object == null) {
                            return;
                        }
                        String key = object.optString("key");
                        if ("bizarea_list".equals(key)) {
                            // A repeated "bizarea_list" inside "film_area" replaces the earlier
                            // one, as in the "area" branch.
                            bizareasMovie.clear();
                            JSONArray data = object.optJSONArray("data");
                            for (int k = 0; data != null && k < data.length(); ++k) {
                                myobject = data.optJSONObject(k);
                                if (myobject == null) {
                                    return;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                JSONArray myChildArray = myobject.optJSONArray("data");
                                if (myChildArray != null) {
                                    for (int h = 0; h < myChildArray.length(); ++h) {
                                        JSONObject myChildObject = myChildArray.optJSONObject(h);
                                        mychildren = new FilterData(myChildObject.optString("value"), myChildObject.optString("name"), myChildObject.optString("key"));
                                        location = myChildObject.optJSONObject("location");
                                        if (location != null) {
                                            lng = location.optString("lng");
                                            lat = location.optString("lat");
                                            if (!lng.isEmpty() && !lat.isEmpty()) {
                                                mychildren.location = lng + "," + lat;
                                            }
                                        }
                                        mychildren.parent = new FilterData.ParentEntity(mydata.getValue(), mydata.getName(), mydata.getKey());
                                        mydata.subcatas.add(mychildren);
                                    }
                                }
                                bizareasMovie.add(mydata);
                            }
                        } else if ("subway_list".equals(key)) {
                            // A repeated "subway_list" inside "film_area" likewise replaces the
                            // earlier subwaysMovie contents.
                            subwaysMovie.clear();
                            JSONArray data = object.optJSONArray("data");
                            for (int k = 0; data != null && k < data.length(); ++k) {
                                myobject = data.optJSONObject(k);
                                if (myobject == null) {
                                    return;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                JSONArray myChildArray = myobject.optJSONArray("data");
                                if (myChildArray != null) {
                                    for (int h = 0; h < myChildArray.length(); ++h) {
                                        JSONObject myChildObject = myChildArray.optJSONObject(h);
                                        mychildren = new FilterData(myChildObject.optString("value"), myChildObject.optString("name"), myChildObject.optString("key"));
                                        location = myChildObject.optJSONObject("location");
                                        if (location != null) {
                                            lng = location.optString("lng");
                                            lat = location.optString("lat");
                                            if (!lng.isEmpty() && !lat.isEmpty()) {
                                                mychildren.location = lng + "," + lat;
                                            }
                                        }
                                        mychildren.parent = new FilterData.ParentEntity(mydata.getValue(), mydata.getName(), mydata.getKey());
                                        mydata.subcatas.add(mychildren);
                                    }
                                }
                                subwaysMovie.add(mydata);
                            }
                        }
                    }
                } else if ("sort".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    // Cleared again so a repeated "sort" group replaces the earlier one.
                    sorts.clear();
                    JSONObject myobject;
                    for (int j = 0; j < children.length(); ++j) {
                        myobject = children.optJSONObject(j);
                        if (myobject == null) {
                            return;
                        }
                        FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                        sorts.add(mydata);
                    }
                } else if ("film_sort".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    filmSorts.clear();
                    JSONObject myobject;
                    for (int j = 0; j < children.length(); ++j) {
                        myobject = children.optJSONObject(j);
                        if (myobject == null) {
                            return;
                        }
                        FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                        filmSorts.add(mydata);
                    }
                } else if ("common_advance".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    commonAdvance.clear();
                    JSONObject object;
                    for (int j = 0; j < children.length(); ++j) {
                        object = children.optJSONObject(j);
                        if (object == null) {
                            return;
                        }
                        // One ParentEntity per option is shared by all its items. For example,
                        // every price item gets a parent whose key is "priceRange", which tells
                        // the items apart once they share one list.
                        FilterData.ParentEntity parent = new FilterData.ParentEntity(object.optString("value"), object.optString("name"), object.optString("key"));
                        if ("appointment".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                // Unlike the outer loops, a null item here is skipped rather than
                                // ending the parse.
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                // Items go in option order, then in item order within each option,
                                // as the response lists them.
                                commonAdvance.add(mydata);
                            }
                        } else if ("priceRange".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                commonAdvance.add(mydata);
                            }
                        } else if ("favour_id".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                commonAdvance.add(mydata);
                            }
                        }
                    }
                } else if ("food_advance".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    foodAdvance.clear();
                    JSONObject object;
                    for (int j = 0; j < children.length(); ++j) {
                        object = children.optJSONObject(j);
                        if (object == null) {
                            return;
                        }
                        // Shared parent for this option's items, built from the option's own
                        // value, name and key.
                        FilterData.ParentEntity parent = new FilterData.ParentEntity(object.optString("value"), object.optString("name"), object.optString("key"));
                        if ("appointment".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                foodAdvance.add(mydata);
                            }
                        } else if ("labelid".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                foodAdvance.add(mydata);
                            }
                        } else if ("priceRange".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                foodAdvance.add(mydata);
                            }
                        } else if ("favour_id".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                foodAdvance.add(mydata);
                            }
                        }
                    }
                } else if ("hotel_advance".equals(groupKey)) {
                    if (children == null) {
                        continue;
                    }
                    hotelAdvance.clear();
                    JSONObject object;
                    for (int j = 0; j < children.length(); ++j) {
                        object = children.optJSONObject(j);
                        if (object == null) {
                            return;
                        }
                        // One parent per option again, shared by each item added below.
                        FilterData.ParentEntity parent = new FilterData.ParentEntity(object.optString("value"), object.optString("name"), object.optString("key"));
                        if ("appointment".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                hotelAdvance.add(mydata);
                            }
                        } else if ("priceRange".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                hotelAdvance.add(mydata);
                            }
                        } else if ("favour_id".equals(object.optString("key"))) {
                            JSONArray myChildArray = object.optJSONArray("data");
                            JSONObject myobject;
                            for (int k = 0; myChildArray != null && k < myChildArray.length(); ++k) {
                                myobject = myChildArray.optJSONObject(k);
                                if (myobject == null) {
                                    continue;
                                }
                                FilterData mydata = new FilterData(myobject.optString("value"), myobject.optString("name"), myobject.optString("key"));
                                mydata.parent = parent;
                                hotelAdvance.add(mydata);
                            }
                        }
                    }
                }
            }
        }
    }
}
