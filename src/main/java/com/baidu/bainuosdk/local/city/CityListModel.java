/*
 * Holds the city-picker lists and the presenter that fills them. The presenter builds the model
 * (status 1, then 11), and handleCityData starts a CityLoadTask thread. That thread stores the
 * server's cities in CityRepository, reads them back, picks recent cities from saved codes, builds
 * letter sections, and posts the result to CityListDataHandler, which copies it into these lists
 * on the main thread. findCity later maps a tapped section node back to its City.
 */
package com.baidu.bainuosdk.local.city;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.bainuosdk.local.NuomiApplication;
import com.baidu.bainuosdk.local.app.Observable2;
import com.baidu.bainuosdk.local.app.StatusNotifier;
import com.baidu.bainuosdk.local.city.CitySectionedAdapter.SectionNode;
import com.baidu.bainuosdk.local.database.CityRepository;
import com.baidu.bainuosdk.local.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 城市选择model
 *
 */
public class CityListModel extends StatusNotifier {

    public City selectedCity;

    public List<City> recentCities = new ArrayList<City>();
    public List<City> allCities = new ArrayList<City>();
    public List<City> favoriteCities = new ArrayList<City>();
    public CitySectionedAdapter.Sections sections = new CitySectionedAdapter.Sections();
    public String[] sectionTitles;
    public List<SectionNode> sectionItems;

    public boolean fromSource = false;

    public CityListModel(Uri uri) {
        setStatus(1);
        // Set whenever the URI carries a from query parameter, whatever its value.
        fromSource = uri.getQueryParameter("from") != null;
    }

    public static class CityListPresenter {

        CityListModel model;
        /**
         * Created with the main looper, so messages sent from the load thread are handled on the
         * UI thread by CityListDataHandler.
         */
        Handler handler = new CityListDataHandler(this, Looper.getMainLooper());

        public CityListPresenter(Uri uri) {
            model = new CityListModel(uri);
            beginLoading();
        }

        public CityListModel getModel() {
            return model;
        }

        public boolean beginLoading() {

            // Only sets status 11; no work starts here, and the result is always true.
            model.setStatus(11);

            return true;
        }


        public void handleCityData(CityBaseBean data) {

            // When the model reports closed and already holds cities, no reload happens; listeners
            // get an event of type 0 instead.
            if (model.isClosed() && model.allCities.size() > 0) {
                CityStatusMessage msg = new CityStatusMessage(System.currentTimeMillis(), 0, null);
                getModel().notifyListeners(msg);
                return;
            }


            model.setStatus(12);
            // The thread only starts if the status reads back as 12 after the set; each call that
            // passes starts its own thread.
            if (model.getStatus() == 12) {
                new Thread(new CityLoadTask(data)).start();
            }

        }


        class CityLoadTask implements Runnable {
            private CityBaseBean bean;

            public CityLoadTask(CityBaseBean bean) {
                this.bean = bean;
            }

            @Override
            public void run() {
                // Without an application context the task ends with no message, so the model keeps
                // the status set before the thread started.
                if (NuomiApplication.getContext() == null) {
                    return;
                }

                try {

                	/* 城市数据入库,处理热门城市和城市 */
                    if (bean != null && bean.data != null) {
                        if (bean.data.city_list != null && bean.data.city_list.length > 0) {
                            // Stored cities are wiped only when the server sends a non-empty city
                            // list; otherwise the earlier rows stay and are read back below.
                            // Entries whose code is empty or the text null in any case are
                            // dropped.
                            CityRepository.clearCities(NuomiApplication.getContext());
                            {
                                ArrayList<City> cities = new ArrayList<City>();
                                for (CityBean cb : bean.data.city_list) {
                                    if (!TextUtils.isEmpty(cb.city_code) && !cb.city_code.equalsIgnoreCase("null"))
                                        cities.add(City.convertCityBeanToCity(cb));

                                }
                                CityRepository.replaceAll(NuomiApplication.getContext(), cities);
                            }
                        }

                        if (bean.data.hot_city_list != null && bean.data.hot_city_list.length > 0) {
                            CityBean[] beans = bean.data.hot_city_list;
                            ArrayList<City> hotCities = new ArrayList<City>();
                            for (CityBean b : beans) {
                                if (!TextUtils.isEmpty(b.city_code) && !b.city_code.equalsIgnoreCase("null")) {
                                    // Hot cities are built by hand from the bean, copying name,
                                    // nuomi_city_id and code, and flagged with hot = 1.
                                    City city = new City();

                                    city.cityName = b.city_name;
                                    city.cityId = b.nuomi_city_id;
                                    city.cityCode = b.city_code;
                                    city.hot = 1;

                                    hotCities.add(city);
                                }
                            }
                            CityRepository.updateHotCities(NuomiApplication.getContext(), hotCities);

                        }

                    }
                    if (bean != null && bean.data != null) {
                        // The version hash is saved whenever data is present, even if both lists
                        // were empty.
                        CityPrefs.getInstance(NuomiApplication.getContext()).saveVersionMd5(bean.data.version_md5);
                    }
                    CityListData listdata = new CityListData();
                    // Both lists come back from the repository, so a null bean still yields the
                    // cities stored by an earlier load.
                    listdata.nearbyCities = CityRepository.getAllCities(NuomiApplication.getContext());
                    listdata.hotCities = CityRepository.getHotCities(NuomiApplication.getContext());

                    int size = listdata.nearbyCities.size();

                    int length = 0;
                    String[] selectCodes = null;
                    String selectCode = CityPrefs.getInstance(NuomiApplication.getContext()).getSelectCodes();
                    if (selectCode != null) {
                        // Saved codes are one colon-separated string: "a:b:c" splits into three
                        // codes.
                        selectCodes = selectCode.split(":");
                        length = selectCodes.length;
                    }

                    Map<String, City> matchedCites = new HashMap<String, City>();
                    // Collects, keyed by code, each repository city whose code appears among the
                    // saved codes; the break leaves only the inner code loop of the current city.
                    for (int i = 0; i < size; i++) {
                        City city = listdata.nearbyCities.get(i);
                        if (selectCodes != null) {
                            for (int j = 0; j < length; j++) {
                                if (selectCodes[j].equals(String.valueOf(city.cityCode))) {
                                    matchedCites.put("" + city.cityCode, city);
                                    if (matchedCites.keySet().size() >= 3)
                                        break;
                                }
                            }

                        }
                    }

                    listdata.recentCities = new ArrayList<>();
                    if (selectCodes != null) {
                        // Walking the saved codes rather than the map keeps the recent list in the
                        // saved order.
                        for (int i = 0; i < selectCodes.length; i++) {
                            if (matchedCites.containsKey(selectCodes[i]) && listdata.recentCities.size() <= 3) {
                                listdata.recentCities.add(matchedCites.get(selectCodes[i]));
                            }
                        }
                    }


                    applySections(listdata);


                    // what 1 is the case CityListDataHandler acts on; the list data travels as the
                    // message object.
                    handler.sendMessage(handler.obtainMessage(1, listdata));


                } catch (Exception e) {
                    // Any failure, such as an empty pinyin in toSectionItem, is only logged and no
                    // message is sent, so the model lists stay as they were.
                    Logger.logThrowable(e);
                }

            }

        }


        /**
         * Turns every repository city into a SectionNode and gathers their first letters.
         * hotCities is padded with repository cities in order, skipping ones it already contains,
         * until it holds 9: with 5 hot cities, the first 4 others are appended. The index letters
         * start with # and then keep, in CitySlideBar order, only the letters some city starts
         * with.
         */
        private void applySections(CityListData listdata) {
            List<SectionNode> sectionItems = new ArrayList<CitySectionedAdapter.SectionNode>();
            SectionNode sectionItem = null;
            List<City> cities = listdata.nearbyCities;
            HashSet<String> keys = new HashSet<String>();
            if (cities != null && cities.size() > 0) {
                City city = null;
                for (int i = 0; i < cities.size(); i++) {
                    city = cities.get(i);
                    sectionItem = toSectionItem(city);
                    keys.add(sectionItem.sortKey);
                    sectionItems.add(sectionItem);
                    if (listdata.hotCities.size() < 9 && !listdata.hotCities.contains(city))
                        listdata.hotCities.add(city);
                }
            }

            listdata.sections = sectionItems;

            String[] letters = CitySlideBar.letters;
            List<String> elements = new ArrayList<String>();
            elements.add("#");
            int total = letters.length;
            for (int i = 0; i < total; i++) {
                String e = letters[i];
                if (keys.contains(e))
                    elements.add(e);
            }

            listdata.letters = elements.toArray(new String[elements.size()]);

        }


        private SectionNode toSectionItem(City city) {
            SectionNode sectionItem = new SectionNode();
            sectionItem.name = city.cityName;
            // The sort key and parent name are the pinyin's first letter upper-cased, so a pinyin
            // starting with b files under B; an empty pinyin throws here.
            sectionItem.sortKey = city.pinyin.substring(0, 1).toUpperCase();
            sectionItem.tag = city.pinyin;
            sectionItem.isRoot = false;
            sectionItem.parentName = city.pinyin.substring(0, 1).toUpperCase();
            return sectionItem;
        }


        /**
         * Linear search of allCities for the city whose pinyin equals the node tag and whose name
         * equals the node name; null when the list is empty or nothing matches.
         */
        public City findCity(SectionNode sn) {
            if (model.allCities != null && model.allCities.size() > 0) {
                for (City c : model.allCities) {
                    if (c.pinyin.equals(sn.tag) && c.cityName.equals(sn.name))
                        return c;
                }
            }


            return null;
        }

    }

    static class CityStatusMessage extends Observable2.Event2 {
        protected CityStatusMessage(long time, int type, String error) {
            super(time, type, error);
        }
    }
}
