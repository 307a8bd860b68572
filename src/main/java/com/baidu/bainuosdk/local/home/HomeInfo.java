package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.KeepAttr;
import com.baidu.bainuosdk.local.home.top10.DaoDianfuOrMeiRiBaoKuanInfo;
import com.baidu.bainuosdk.local.home.top10.Top10Info;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of /naserver/home/homepage: every block of the deals home header (Gson bean; field
 * names are the JSON keys). The cached copy is the same JSON, read back by HomePageFragment.
 */
public class HomeInfo implements KeepAttr {
    public Data data;

    /** The "data" object, one field per header block. */
    public static class Data implements KeepAttr {
        public List<NuomiBigNewBanner> nuomiBigNewBanner;
        public List<BannerInfo> bannerConf;
        public List<Category> category;
        public List<NuomiNewsInfo> nuomiNews;
        public List<DaoDianfuOrMeiRiBaoKuanInfo> daoDianfu;
        public List<DaoDianfuOrMeiRiBaoKuanInfo> meiRiBaoKuan;
        public Top10Info topten;
        public VIPInfo vipInfo;
        public ArrayList<UserBlockInfo> userBlock;
        public ActivityItem activityGroup;
        public ActivityItem meishiGroup;
        public ActivityItem entertainment;
        public ActivityItem hotService;
    }

    /** The wide picture above the banners and the link it opens. */
    public static class NuomiBigNewBanner implements KeepAttr {
        public String bannerId;
        public String pictureUrl;
        public String cont;
        public String h5url;
    }

    /** One page of an activity block's banner pager. */
    public static class Banner implements KeepAttr {
        public String bannerId;
        public String image;
        public String link;
        public String h5url;
    }

    /** One activity block: title row, "more" link, item cells and banners. */
    public static class ActivityItem implements KeepAttr {
        public String catg;
        public String icon;
        public String ceilTitle;
        public String titleColor;
        public String descTitle;
        public String descColor;
        public String moreLink;
        public String h5url;
        public List<ActivityBaseItem> listInfo;
        public List<Banner> banner;
    }

    /** One cell of an activity block. */
    public static class ActivityBaseItem implements KeepAttr {
        public String bannerId;
        public String image;
        public String title;
        public String titleColor;
        public String subtitle;
        public String subtitleColor;
        public String tag;
        public String backgroundColor;
        public String link;
        public String h5url;
    }

    /**
     * One user block. A lone block shows the long* texts and the full picture, two blocks show
     * the adv* texts and thumbnails.
     */
    public static class UserBlockInfo implements KeepAttr {
        public String bannerId;
        public String pictureUrl;
        public String pictureUrlThumbnail;
        public String longAdvName;
        public String longAdvNameColor;
        public String longAdvDesc;
        public String longAdvDescColor;
        public String advName;
        public String advNameColor;
        public String advDesc;
        public String advDescColor;
        public String cont;
        public String h5url;
    }
}
