/*
 * A serializable network bean for one cinema's page: the cinema details, its movies with
 * showtimes, and its group-buy deals. Each Booktable holds TimeTable entries per date, and each
 * entry lists ListItem showings with PreActInfo offers. CinemaDetail holds ActInfo and VipInfo
 * arrays, and TuanItem holds TuanActInfo. Every nested type is Serializable with its own
 * serialVersionUID, so the whole object graph serializes with the outer bean.
 */
package com.baidu.bainuosdk.local.home;

import com.baidu.bainuosdk.local.BaseNetBean;
import com.baidu.bainuosdk.local.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class CinemaDetailData extends BaseNetBean {

    private static final long serialVersionUID = -617783307286805984L;
    public int total;
    public int hasmore;
    /**
     * Starts as an empty list, unlike the array fields, which stay null until assigned.
     */
    public ArrayList<GrouponData.Groupon> tuanList = new ArrayList<GrouponData.Groupon>();
    public Booktable[] booktable;
    public CinemaDetail shopDetail;
    public int selectMoviePos;

    /**
     * ActInfo and VipInfo each carry an int priority; nothing in this class orders by it.
     */
    public static class ActInfo implements KeepAttr, Serializable{
        private static final long serialVersionUID = 7446716940928033153L;
        public String label;
        public String act_id;
        public int priority;
    }

    public static class VipInfo implements KeepAttr, Serializable{
        private static final long serialVersionUID = 5006424900526082819L;
        public int priority;
        public String desc;
    }

    public static class CinemaDetail implements KeepAttr, Serializable{
        private static final long serialVersionUID = -7961475046066253940L;
        public String name;
        public String address;
        public ActInfo[] actInfo;
        public String location;
        public String distance;
        public VipInfo[] vipInfo;
        public int supportOrder;
        public int supportTuan;
    }

    public static class PreActInfo implements KeepAttr, Serializable{
        private static final long serialVersionUID = -5948561117719198743L;
        public String price;
        public int priority;
        public String label;
    }

    public static class ListItem implements KeepAttr, Serializable{
        private static final long serialVersionUID = 1024033617164511249L;
        public String cinemaId;
        public String date;
        public String theater;
        public String time;
        public int price;
        public int originPrice;
        public PreActInfo[] preAct;
        public String end;
        public String seqNo;
        public String type;
        public String lan;
        public String src;
        public String movieId;
    }

    public static class TimeTable implements KeepAttr, Serializable{
        private static final long serialVersionUID = 1624524343358623927L;
        public String date;
        /**
         * The showings of this movie for the TimeTable's date.
         */
        public ListItem[] list;
        public String msg;
    }

    /**
     * One movie at the cinema; is3D, isMax, isNew and isPrepare are ints, not booleans, and
     * timeTable groups its showings by date.
     */
    public static class Booktable implements KeepAttr, Serializable{
        private static final long serialVersionUID = -3089440281443795990L;
        public String movieId;
        public String movieName;
        public String moviePicture;
        public int is3D;
        public int isMax;
        public int isNew;
        public int isPrepare;
        public String movieLength;
        public String score;
        public int scoreInvalid;
        public String movieType;
        public int selectDatePos = 0;
        public TimeTable[] timeTable;
    }

    public static class TuanActInfo implements KeepAttr, Serializable{
        private static final long serialVersionUID = -5775356334856253968L;
        public String icon;
        public String text;
        public String name;
        public int type;
    }

    /**
     * A deal entry with prices as ints and an array of TuanActInfo labels.
     */
    public static class TuanItem implements KeepAttr, Serializable{
        private static final long serialVersionUID = -6663781811497191283L;
        public String deal_id;
        public String image;
        public TuanActInfo[] actInfo;
        public String title_high_price;
        public int current_price;
        public int market_price;
        public int appoint;
        public String s;

    }
}
