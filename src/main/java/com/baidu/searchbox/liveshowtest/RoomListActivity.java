/*
 * Shows a list of live rooms and opens the tapped one in LiveActivity. onCreate shows a progress
 * bar and schedules RoomListLoadTask, which calls requestRoomList; RoomListCallback then calls
 * fetchRoomDetail for each listed room, and RoomEnterCallback appends each parsed detail to the
 * shared rooms list. RoomListUpdateTask, posted through mHandler, swaps the progress bar for the
 * list and builds roomAdapter from rooms. A tap passes the bean's fields and the landscape
 * checkbox state to LiveActivity as extras.
 */
package com.baidu.searchbox.liveshowtest;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.common.util.DeviceId;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.liveshow.view.LiveActivity;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RoomListActivity extends BaseActivity implements Handler.Callback, AdapterView.OnItemClickListener {

    /** 房间列表和房间详情 */
    private String roomListUrl = "http://api-test.example:8882/api/1.0/rooms.latestList";
    /**
     * Base of the detail request; buildEnterRoomUrl appends the room_id, source_type and device_id
     * query parameters.
     */
    private String enterRoomUrl = "http://api-test.example:8882/api/1.0/users.enter";

    /** 房间列表界面 */
    ListView roomListView;

    private ProgressBar mProgressBar;

    private CheckBox landscapeCheckBox;

    /**
     * Stays null until RoomListUpdateTask assigns it; onItemClick reads the tapped bean from it.
     */
    RoomListAdapter roomAdapter;

    /** 房间列表 */
    List<RoomBean> rooms = new ArrayList<RoomBean>();

    /**
     * Takes this activity as its callback, but the code here uses it to post RoomListUpdateTask.
     */
    Handler mHandler = new Handler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.liveshow_roomlist_layout);

        roomListView = (ListView) findViewById(R.id.room_list);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        landscapeCheckBox = (CheckBox) findViewById(R.id.is_lanscape);
        // Starts unchecked; its state is read at tap time to choose the "screen" extra.
        landscapeCheckBox.setChecked(false);

        roomListView.setOnItemClickListener(this);

        // The list stays hidden behind the progress bar until RoomListUpdateTask calls
        // showRoomList.
        showLoading();
        // load room list and show
        TaskScheduler.execute(new RoomListLoadTask(this), "RoomListAdapter");
    }

    private void showLoading() {
        roomListView.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    final void showRoomList() {
        roomListView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    final void requestRoomList() {
        RequestInfo request = new RequestInfo(roomListUrl, (byte) 1);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper<>(request, new RoomListCallback(this));

        NetClient client = new NetClient(getApplicationContext());
        client.execute(request, null, new RoomListParser(this), callbackWrapper);
    }

    /**
     * Called once per room id from RoomListCallback; the id also goes to RoomEnterParser, which
     * writes it into the resulting bean.
     */
    final void fetchRoomDetail(int roomId) {
        RequestInfo request = new RequestInfo(buildEnterRoomUrl(roomId), (byte) 1);
        NetCallbackWrapper callbackWrapper = new NetCallbackWrapper<>(request, new RoomEnterCallback(this));
        NetClient client = new NetClient(getApplicationContext());
        client.execute(request, null, new RoomEnterParser(this, roomId), callbackWrapper);
    }

    /**
     * Builds the detail URL from the room id and the URL-encoded device CUID; for room 42 the tail
     * is "?room_id=42&source_type=0&device_id=" followed by the encoded CUID. If encoding throws,
     * deviceId keeps its initial value.
     */
    private String buildEnterRoomUrl(int roomId) {
        String deviceId = "";
        try {
            deviceId = URLEncoder.encode(DeviceId.getCUID(getApplicationContext()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return enterRoomUrl + "?room_id=" + roomId + "&source_type=0&device_id=" + deviceId;
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false leaves every message unhandled by this callback; runnables posted to the
        // handler run without it.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        RoomBean room = (RoomBean) roomAdapter.getItem(position);

        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("screen", landscapeCheckBox.isChecked() ? "1" : "0");
        intent.putExtra("roomId", room.roomId + "");
        intent.putExtra("hostUid", room.hostUid);
        intent.putExtra("hostName", room.hostName);
        intent.putExtra("hostNickName", room.hostNickName);
        intent.putExtra("hostLocation", room.hostLocation);
        intent.putExtra("hostAavatar", room.hostAvatar);
        // The stream URL taken from the detail response becomes the intent's data URI.
        intent.setData(Uri.parse(room.roomUrl));

        startActivity(intent);
    }

    /**
     * Plain holder filled by both parsers: the list parser sets only roomId and title, while a
     * successful detail parse sets every field.
     */
    static final class RoomBean {
        public int roomId;

        public String title;

        public String roomUrl;

        public String hostUid;
        public String hostName;
        public String hostNickName;
        public String hostLocation;
        public String hostAvatar;


        @Override
        public String toString() {
            return "RoomBean{" +
                    "roomId=" + roomId +
                    ", roomTitle='" + title + '\'' +
                    ", roomUrl='" + roomUrl + '\'' +
                    '}';
        }
    }

    static class RoomListAdapter extends BaseAdapter {

        private List<RoomBean> roomBeans = new ArrayList<RoomBean>();

        private LayoutInflater inflater;

        public RoomListAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends to the adapter's own list rather than replacing it, then notifies the view, so
         * calling it twice with the same list shows each room twice.
         */
        public void setData(List<RoomBean> roomBeans) {
            this.roomBeans.addAll(roomBeans);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return roomBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return roomBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given; a new row is inflated without a parent, and
            // the ListView attaches it itself.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.liveshow_room_item_layout, null, false);
            }

            TextView t1 = (TextView) convertView.findViewById(R.id.room_item_t1);
            TextView t2 = (TextView) convertView.findViewById(R.id.room_item_t2);

            RoomBean roomBean = roomBeans.get(position);

            // A roomId equal to -123123 gets a fixed label instead of title and number; otherwise
            // a room titled "News" with id 7 shows "直播间 News (房间号7)".
            if (roomBean.roomId == -123123) {
                t1.setText("直播间(预置直播间 hks)");
            } else {
                t1.setText(String.format("直播间 %s (房间号%d)", roomBean.title, roomBean.roomId));
            }
            t2.setText(roomBean.roomUrl);

            return convertView;
        }
    }
}
