/*
 * Shows the downloaded episodes of one video, identified by the vid intent extra, and reuses the
 * list, edit and delete flow of DownloadedVideoActivity with its own loader, adapter and optional
 * header. onCreateLoader stores mVid as it builds the loader, and deletes pass that value on. The
 * screen closes itself when a load returns no episodes.
 */
package com.baidu.searchbox.video.download;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.searchbox.R;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DownloadedEpisodeActivity extends DownloadedVideoActivity implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener {

    /**
     * Set from the intent in onCreateLoader and null until then; the delete call passes it along.
     */
    String mVid;

    private Flow mFlow;

    // Raw loader callback; delegates to the typed handler.
    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onVideoListLoaded(loader, (List) data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<List<EpisodeSourceHolder>> onCreateLoader(int id, Bundle arg1) {
        mVid = getIntent().getStringExtra("vid");
        return new EpisodeListLoader(DownloadedEpisodeActivity.this, mVid);
    }

    @Override
    public void onVideoListLoaded(Loader<List<EpisodeSourceHolder>> arg0, List<EpisodeSourceHolder> infos) {
        super.onVideoListLoaded(arg0, infos);
        // Checked after the superclass has taken the result; a null or empty list closes the
        // screen.
        if (infos == null || infos.size() == 0) {
            finish();
        }
    }

    @Override
    protected View getHeaderView() {
        View header = null;
        // The header appears only while the vol preference is true, which is also its default;
        // otherwise null is returned.
        if (PreferenceUtils.getBoolean("vol",true)) {
            header = LayoutInflater.from(this).inflate(R.layout.layout_downloaded_epsiode_header_view, null);
            header.setOnClickListener(new EpisodeClickListener(this));
        }
        return header;
    }

    @Override
    protected void onDeleteClick(View view) {
        // Read before setAllSelected(false) runs below, so it describes the selection being
        // deleted.
        boolean isAllSelected = downloadedAdapter.isAllSelected();

        Set<String> selectedKeys = downloadedAdapter.getSelectedKeys();
        long[] ids = new long[selectedKeys.size()];
        int index = 0;
        Iterator<String> iterator = selectedKeys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            long safeId;
            // Each selected key is parsed as a long id; a key that does not parse is logged and
            // sent as 0, so the array keeps one slot per key.
            try {
                safeId = Long.parseLong(key);
            } catch (NumberFormatException e) {
                safeId = 0;
                e.printStackTrace();
            }
            ids[index] = safeId;
            index++;
        }
        VideoDownloadDBControl.getInstance(DownloadedEpisodeActivity.this).deleteDownloads(true, ids, mVid);

        downloadedAdapter.setAllSelected(false);
        if (isAllSelected) {
            exitEditMode();
        }
    }


    @Override
    protected VideoDownloadAdapter createAdapter() {
        return new DownloadedEpisodeAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mFlow = UbcStatistics.beginFlow("6");

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mFlow != null) {
            // This flow is tagged with a fixed name rather than the class name.
            mFlow.setValue("EpisodeActivity");
            mFlow.end();
        }
    }
}
