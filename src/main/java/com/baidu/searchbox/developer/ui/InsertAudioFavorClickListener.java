/*
 * Inserts one hand-built audio favorite row directly into the favor table, without going through
 * FavorDao's add methods. It starts from a URL favorite, overwrites its key, template, image, url,
 * command and open type, parses a feature JSON for the sound template, and converts the model with
 * favorToValues. The database work runs on the thread that delivers the click.
 */
package com.baidu.searchbox.developer.ui;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.baidu.searchbox.sync.business.favor.db.FavorDao;
import com.baidu.searchbox.sync.business.favor.db.FavorDatabase;
import com.baidu.searchbox.sync.business.favor.model.FavorModel;

/**
 * 插入音频收藏测试数据
 */
class InsertAudioFavorClickListener implements View.OnClickListener {
    final DebugFeaturesLayout host;

    InsertAudioFavorClickListener(DebugFeaturesLayout layout) {
        host = layout;
    }

    @Override
    public void onClick(View v) {
        SQLiteDatabase db = FavorDatabase.getInstance().getWritableDatabase();
        // key and url are reassigned below, so whatever this call derives from its URL argument is
        // replaced; the title and the two empty strings are what remain from it.
        FavorModel audioFavor = FavorModel.createFromUrl("音频数据测试，这个标题特别长，要占两行，好测试", "http://www.dirtydata.com", "", "");
        audioFavor.key = "baiduapp_h5://sv_15211522185742356347";
        audioFavor.tplId = "sound";
        audioFavor.image = "https://ss0.bdstatic.com/9bA1vGfa2gU2pMbfm9GUKT-w/timg?searchbox_feed&quality=200&wh_rate=0&size=b800_1000&ref=http%3A%2F%2Fwww.baidu.com&sec=0&di=924ac98a8561b3f40103fafdb7b0a819&src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fmda-gjyzr6g7ckuggh17.jpg";
        audioFavor.url = "https://m.baidu.com/feed/data/videoland?context=%7B%22nid%22%3A%22sv_15211522185742356344%22%2C%22sourceFrom%22%3A%22trans%22%7D";
        audioFavor.command = "{\"mode\":\"0\",\"intent\":\"intent:#Intent;S.toolbaricons=%7B%22toolids%22%3A%5B%221%22%2C%222%22%2C%223%22%5D%7D;S.menumode=2;component=com.baidu.searchbox\\/.home.feed.ShortVideoDetailActivity;S.sfrom=feed;S.nid=sv_15211522185742356344;S.bdsb_light_start_url=https%3A%2F%2Fpo.baidu.com%2Ffeed%2Fvideo%3Fcontext%3D%257B%2522nid%2522%253A%2522sv_15211522185742356344%2522%252C%2522sourceFrom%2522%253A%2522trans%2522%257D;B.bdsb_append_param=true;end\",\"min_v\":\"16789248\"}";
        audioFavor.openType = "1";
        // parseFeature receives tplId, so tplId has to be set to sound before this line for the
        // feature to be parsed as a sound template.
        audioFavor.feature = FavorModel.Feature.parseFeature("{\"source\":\"百度音乐\",\"tag\":\"\",\"duration\":\"100086\"}", audioFavor.tplId);
        audioFavor.dataType = "1";
        // SQLiteDatabase.insert reports an error by returning -1 instead of throwing.
        db.insert("favor", null, FavorDao.favorToValues(audioFavor));
    }
}
