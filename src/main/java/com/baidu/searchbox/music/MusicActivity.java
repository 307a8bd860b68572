/*
 * Full-screen player screen that drives either a text-to-speech controller or a playlist music
 * player, chosen by the "mode_key" intent extra. onCreate runs initData, initViews and initMode in
 * that order, and the mode read first decides which pages, buttons and controller get set up. The
 * chosen controller is kept in playController, and the activity registers itself as that
 * controller's PlayerView, so the controller pushes title, progress, play state and download state
 * back into the views. The playlist panel and the TTS settings panel are inflated from view stubs
 * on first use and only toggled after that. onDestroy removes the listener and the broadcast
 * receiver that were registered during setup.
 */
package com.baidu.searchbox.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.android.ext.widget.dialog.AlertDialogView.AlertDialogBuilder;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.BaseActivity;
import com.baidu.searchbox.R;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.common.util.ScreenUtils;
import com.baidu.searchbox.downloads.ext.DownloadState;
import com.baidu.searchbox.feed.widget.feedflow.SafeLinearLayoutManager;
import com.baidu.searchbox.music.bridge.MusicService;
import com.baidu.searchbox.music.model.SongInfo;
import com.baidu.searchbox.music.playback.MusicPlayer;
import com.baidu.searchbox.music.playback.PlayerControl;
import com.baidu.searchbox.music.playback.TtsPlayerController;
import com.baidu.searchbox.music.stats.MusicStatHelper;
import com.baidu.searchbox.music.ui.SelectorImageButton;
import com.baidu.searchbox.music.util.DividerItemDecoration;
import com.baidu.searchbox.music.util.PlayerTimeUtils;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.LinkedList;

public class MusicActivity extends BaseActivity implements View.OnClickListener,PlayerView {

	/**
	 * Pages shown by the ViewPager: the info page alone in TTS mode, plus a lyrics page in
	 * playlist mode. DotPagerAdapter reads this list directly.
	 */
	private ArrayList<Fragment> mFragments;
	private ViewPager viewPager;
	private LinearLayout dotContainer;
	private ImageButton backButton;
	private ImageButton closeButton;

	private SelectorImageButton previousButton;
	private SelectorImageButton playPauseButton;
	private SelectorImageButton nextButton;

	private RelativeLayout seekBarContainer;
	private SeekBar seekBar;
	private TextView currentTimeView;
	private TextView totalTimeView;

	private SelectorImageButton playlistButton;
	private SelectorImageButton playModeButton;
	private SelectorImageButton downloadButton;
	private SelectorImageButton ttsSettingButton;
	private ImageButton playlistCloseButton;
	private RecyclerView playlistRecycler;
	private PlaylistAdapter playlistAdapter;

	private ActionCloseReceiver closeReceiver;

	/** 播放模式：-1无效，1为tts，2为播放列表 */
	int mMode = -1;
	/**
	 * Set only in TTS mode; onClick checks it for null so the TTS settings button does nothing in
	 * playlist mode.
	 */
	private TtsPlayerController ttsController = null;
	/**
	 * Set only in playlist mode; onClick checks it for null so playlist-only buttons do nothing in
	 * TTS mode.
	 */
	MusicPlayer playlistController = null;
	/** 代表tts播放器和playlist播放器两种 */
	private PlayerControl playController;

	/** 包含SongName，Album，PostPic的页面 */
	private MusicInfoFragment pageFragment;
	/** 第二个页面，仅播放列表模式 */
	private LyricsFragment secondFragment;
	/** 页面跳转的小点集合 */
	private LinkedList<View> dotViews;
	private SafeLinearLayoutManager playlistLayoutManager;

	private RadioGroup voiceGroup;
	private RadioButton mixVoiceButton;
	private RadioButton maleVoiceButton;
	private RadioButton femaleVoiceButton;
	private RadioGroup contentGroup;
	private RadioButton wholeContentButton;
	private RadioButton briefContentButton;
	/**
	 * Stays null until the first toggle; togglePlaylist and toggleTtsSettings use that to tell
	 * whether the stub still has to be inflated.
	 */
	View playlistView;
	View ttsSettingView;

	/**
	 * Statistics flow opened on each PLAY state and passed to the flow logger when playback
	 * pauses, stops or ends, and again when the screen is destroyed.
	 */
	private Flow mFlow;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Slides the screen in from the bottom when it opens and back out to the bottom when it
		// closes.
		setPendingTransition(R.anim.anim_from_bottom_to_top, 0, 0, R.anim.anim_from_top_to_bottom);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music);

		// Order matters: initMode needs mMode from initData and the views found by initViews.
		initData();
		initViews();
		initMode();
	}

	private void initData() {
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			// A missing extra gives -1, which initMode treats as invalid and answers by finishing.
			mMode = intent.getIntExtra("mode_key", -1);

			IntentFilter filter = new IntentFilter();
			filter.addAction("com.baidu.searchbox.intent.action.ACTION_CLOSE");
			closeReceiver = new ActionCloseReceiver();
			// Registered on the application context, so onDestroy has to unregister it from that
			// same context.
			AppRuntime.getAppContext().registerReceiver(closeReceiver, filter);
		}
	}

	/** 初始化控件 */
	private void initViews() {
		backButton = findView(R.id.music_back, true);
		closeButton = findView(R.id.music_close, true);

		viewPager = findView(R.id.music_viewpager, false);
		dotContainer = findView(R.id.music_dot_container, false);

		previousButton = findView(R.id.music_previous, true);
		playPauseButton = findView(R.id.music_play_pause, true);
		nextButton = findView(R.id.music_next, true);

		seekBarContainer = findView(R.id.music_seekbar_container, false);
		seekBar = findView(R.id.music_seekbar, false);
		// The bar works in percent: updateProgress and setDownliadProgress pass values on this 0
		// to 100 scale.
		seekBar.setMax(100);
		currentTimeView = findView(R.id.music_current_time, false);
		totalTimeView = findView(R.id.music_total_time, false);

		playlistButton = findView(R.id.music_list, true);
		playModeButton = findView(R.id.music_play_mode, true);
		downloadButton = findView(R.id.music_download, true);
		ttsSettingButton = findView(R.id.music_tts_setting, true);
	}

	private void initMode() {
		// Mode 1 hides the seek bar and disables the playlist-only buttons. Mode 2 disables the
		// TTS settings button and routes seek bar drags to the player. Any other value leaves the
		// screen with no pages and no controller.
		switch (mMode) {
		case -1:
			finish();
			break;
		case 1: // tts
			setupPages(false, mMode);
			bindTtsController();
			seekBarContainer.setVisibility(View.GONE);
			playlistButton.setEnabled(false);
			playModeButton.setEnabled(false);
			downloadButton.setEnabled(false);
			previousButton.setEnabled(false);
			nextButton.setEnabled(false);
			break;
		case 2: // 播放列表
			setupPages(true, mMode);
			bindPlaylistController();
			buildDots();
			ttsSettingButton.setEnabled(false);
			// MusicPlayer is itself the seek listener, so user drags go straight to the playlist
			// player.
			seekBar.setOnSeekBarChangeListener(playlistController);
			break;
		default:
			break;
		}
	}

	/** 设置页面的显示和滑动交互 */
	private void setupPages(boolean hasSecondPage, int mode) {
		mFragments = new ArrayList<Fragment>();
		pageFragment = MusicInfoFragment.newInstance(mode);
		mFragments.add(pageFragment);
		if (hasSecondPage) {
			secondFragment = new LyricsFragment();
			mFragments.add(secondFragment);
		}
		viewPager.setAdapter(new DotPagerAdapter(getSupportFragmentManager()));
		viewPager.addOnPageChangeListener(new PageChangeListener());
	}

	/** 绑定tts播放控制器 */
	private void bindTtsController() {
		ttsController = TtsPlayerController.getInstance();
		ttsController.addCallback(this);
		// Through playController, the shared play, previous and next buttons work in either mode
		// without checking mMode.
		playController = ttsController;
	}

	/** 绑定有声播放控制器 */
	private void bindPlaylistController() {
		playlistController = MusicPlayer.getInstance();
		playlistController.addListener(this);
		playController = playlistController;
	}

	/** 创建小点 */
	private void buildDots(){
		// One dot per page. Dots are built only in playlist mode, where there are two pages.
		dotViews = new LinkedList<View>();
		for (int i = 0; i < mFragments.size(); i++) {
			View view = new View(this);
			view.setBackgroundResource(R.drawable.music_dot_selector);
			// Each dot is 5dp square with 3dp margins on both sides, so neighbouring dots sit 6dp
			// apart.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 5));
			lp.rightMargin = ScreenUtils.dip2px(this, 3);
			lp.leftMargin = ScreenUtils.dip2px(this, 3);
			view.setLayoutParams(lp);
			if(i==0){
				view.setSelected(true);//第一个小点显示被选中，其余为未被选中
			}
			dotContainer.addView(view);
			dotViews.add(view);
		}
	}

	/** 切换播放列表的显示和隐藏状态 */
	private void togglePlaylist(){
		if(playlistView == null){
			// A ViewStub can be inflated only once, and inflating it also shows the panel. So the
			// first call shows the panel, and later calls toggle the kept view.
			playlistView = ((ViewStub) findViewById(R.id.music_playlist_stub)).inflate();
			playlistCloseButton = findViewAndBind(playlistView, R.id.music_playlist_close, true);
			playlistCloseButton.setOnClickListener(new ListPanelCloseListener(this));

			playlistRecycler = findViewAndBind(playlistView, R.id.music_playlist_rv, false);
			playlistLayoutManager = new SafeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
			playlistRecycler.setLayoutManager(playlistLayoutManager);
			playlistRecycler.addItemDecoration(new DividerItemDecoration(this, 0,
					1, getResources().getColor(R.color.music_divider_color)));
			playlistAdapter = new PlaylistAdapter();
			// setData ignores a null or empty list, which leaves the adapter with zero rows.
			playlistAdapter.setData(MusicService.getInstance().getPlaylist());
			playlistAdapter.setItemClickListener(new ListItemClickListener(this));
			playlistRecycler.setAdapter(playlistAdapter);

			// Tapping the empty area around the list hides the panel.
			findViewById(R.id.music_empty_view).setOnClickListener(new ListPanelHideListener(this));
		}else{
			toggleVisibility(playlistView);
		}
	}

	/** 切换Tts音色选择面板的显示隐藏状态 */
	private void toggleTtsSettings(){
		if(ttsSettingView == null){
			ttsSettingView = ((ViewStub) findViewById(R.id.music_tts_setting_stub)).inflate();
			voiceGroup = (RadioGroup) ttsSettingView.findViewById(R.id.tts_setting_voice);
			contentGroup = (RadioGroup) ttsSettingView.findViewById(R.id.tts_setting_content);
			mixVoiceButton = findViewAndBind(ttsSettingView, R.id.tts_mix_voice, false);
			maleVoiceButton = findViewAndBind(ttsSettingView, R.id.tts_male_voice, false);
			femaleVoiceButton = findViewAndBind(ttsSettingView, R.id.tts_female_voice, false);
			wholeContentButton = findViewAndBind(ttsSettingView, R.id.tts_whole, false);
			briefContentButton = findViewAndBind(ttsSettingView, R.id.tts_brief, false);

			// Preselects the current voice: 0 is female, 1 is male, and 2 or any other value is
			// mixed.
			switch (ttsController.getVoiceType()) {
			case 0:
				femaleVoiceButton.setChecked(true);
				break;
			case 1:
				maleVoiceButton.setChecked(true);
				break;
			case 2:
				mixVoiceButton.setChecked(true);
				break;
			default:
				mixVoiceButton.setChecked(true);
			}
			// Preselects the read type: 0 is whole, and 1 or any other value is brief.
			switch (ttsController.getReadType()) {
			case 1:
				briefContentButton.setChecked(true);
				break;
			case 0:
				wholeContentButton.setChecked(true);
				break;
			default:
				briefContentButton.setChecked(true);
			}

			// Listeners are attached after the setChecked calls above, so preselecting the current
			// settings does not report a change back to the controller.
			voiceGroup.setOnCheckedChangeListener(ttsController.getVoiceTypeListener());
			contentGroup.setOnCheckedChangeListener(ttsController.getReadTypeListener());
			findViewById(R.id.tts_empty_view).setOnClickListener(new PanelToggleListener(this));
		}else{
			toggleVisibility(ttsSettingView);
		}
	}


	/** 切换view的显示隐藏状态 */
	public void toggleVisibility(View view){
		if(view == null){
			return ;
		}
		// Any non-visible state, INVISIBLE included, becomes VISIBLE.
		if(view.getVisibility() == View.VISIBLE){
			view.setVisibility(View.GONE);
		}else{
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.music_back:
			MusicStatHelper.reportToolEvent("toggle_btn_clk", "", "", "minibar");
			finish();
			break;
		case R.id.music_close:
			MusicStatHelper.reportToolEvent("close_btn_clk", "full",
					MusicStatHelper.getPlayerSource(mMode), null);
			// While the mini player is playing, a dialog lets the user choose between
			// FullCloseContinueListener and FullCloseStopListener. Otherwise the mini player is
			// hidden and the screen closes at once.
			if (MiniPlayerView.getInstance().getPlayState() == MusicPlayState.PLAY) {
				new AlertDialogBuilder(MusicActivity.this)
				.setTitle(this.getResources().getString(R.string.music_mini_close_title))
				.setMessage(this.getResources().getString(R.string.music_mini_close_message))
				.setNegativeButton(R.string.music_mini_close_dialog_cancel, new FullCloseContinueListener(this))
				.setPositiveButton(R.string.music_mini_close_dialog_ok, new FullCloseStopListener(this))
				.show();
			} else {
				MiniPlayerView.getInstance().hideWithAnimation();
				finish();
			}
			break;
		case R.id.music_list:
			MusicStatHelper.reportToolEvent("list_btn_clk","","","");
			if(playlistController != null){
				togglePlaylist();
			}
			break;
		case R.id.music_play_mode:
			if(playlistController != null){
				playlistController.switchPlayMode();
			}

			break;
		case R.id.music_download:
			if(playlistController != null){
				playlistController.onDownloadClick(true);
			}
			break;
		case R.id.music_tts_setting:
			if(ttsController != null){
				toggleTtsSettings();
			}
			break;
		case R.id.music_play_pause:
			if(playController != null){
				playController.play();
			}
			break;
		case R.id.music_previous:
			MusicStatHelper.reportToolEvent("jump_btn_clk", "full",
					"", "pre");
			if(playController != null){
				playController.previous();
			}
			break;
		case R.id.music_next:
			MusicStatHelper.reportToolEvent("jump_btn_clk", "full",
					"", "next");
			if(playController != null){
				playController.next();
			}
			break;
		default:
			break;
		}
	}

	/** 改变播放按钮的显示状态 */
	@Override
	public void setPlayState(MusicPlayState state){
		switch (state) {
		case PLAY:
			// Each PLAY opens a new flow and replaces the reference to the previous one. The
			// non-playing states below log the current flow with a source label chosen by mode,
			// while LOADING and READY log nothing.
			mFlow = UbcStatistics.beginFlow("443");
			break;
		case PAUSE:
		case STOP:
		case INTERRUPT:
		case END:
			if (mMode == 1) {
				MusicStatHelper.logAudioPlayerFlow("full", "tts", mFlow);
			} else if (mMode == 2) {
				MusicStatHelper.logAudioPlayerFlow("full", "aladdin", mFlow);
			}
			break;
		default:
			break;
		}
		// Shows the stop icon while playing and the play icon in every other state.
		playPauseButton.setImageResource(state == MusicPlayState.PLAY ?
				R.drawable.music_stop : R.drawable.music_play);
		// Rebinds the list rows so the playing animation follows the new state.
		if (playlistAdapter != null) {
			playlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setNavigationEnabled(boolean previous, boolean next){
		previousButton.setEnabled(previous);
		nextButton.setEnabled(next);
	}

	@Override
	public void setTitle(String title) {
		// Empty values are skipped, so the page keeps its previous text. setArtist and setAlbum
		// follow the same rule.
		if (!TextUtils.isEmpty(title)) {
			pageFragment.titleView.setText(title);
		}
	}

	@Override
	public void setArtist(String artist) {
		if (!TextUtils.isEmpty(artist)) {
			pageFragment.artistView.setText(artist);
		}
	}

	@Override
	public void setAlbum(String album) {
		if (!TextUtils.isEmpty(album)) {
			pageFragment.albumView.setText(album);
		}
	}

	@Override
	public void setImage(String imageUrl) {
		if(!TextUtils.isEmpty(imageUrl)){
			pageFragment.imageView.setImageURI(Uri.parse(imageUrl));
		}else{
			// With no URL, the image hierarchy is rebuilt with a mode-specific placeholder that is
			// centred without scaling.
			Drawable defaultImage = mMode == 1 ?
					getResources().getDrawable(R.drawable.music_tts_default) :
						getResources().getDrawable(R.drawable.music_audio_default);
			GenericDraweeHierarchyBuilder hierarchy = new GenericDraweeHierarchyBuilder(pageFragment.imageView.getResources());
			hierarchy.setPlaceholderImage(defaultImage, ScalingUtils.ScaleType.CENTER);
			pageFragment.imageView.setHierarchy(hierarchy.build());
		}
	}

	@Override
	public void setDuration(int total) {
		totalTimeView.setText(PlayerTimeUtils.formatDuration(total));
	}

	@Override
	public void updateProgress(int current, int percentage) {
		currentTimeView.setText(PlayerTimeUtils.formatDuration(current));
		// A negative percentage updates only the time text and leaves the bar where it is.
		if (percentage >= 0)
			seekBar.setProgress(percentage);
	}

	/** Playlist模式独有，用来设置下载进度 */
	@Override
	public void setDownliadProgress(int percentage){
		seekBar.setSecondaryProgress(percentage);
	}

	/** Playlist模式独有 */
	@Override
	public void setPlayMode(int mode) {
		// 1 shows the order icon, 2 the loop icon and 3 the shuffle icon; any other value keeps
		// the current icon.
		switch (mode) {
		case 1:
			playModeButton.setImageResource(R.drawable.music_playmode_order);
			break;
		case 2:
			playModeButton.setImageResource(R.drawable.music_playmode_loop);
			break;
		case 3:
			playModeButton.setImageResource(R.drawable.music_playmode_shuffle);
			break;
		default:
			break;
		}
	}

	/** Playlist模式独有 */
	@Override
	public void setDownloadState(DownloadState status) {
		// DOWNLOAD_FAILED and unknown states show the same icon as NOT_START.
		switch (status) {
		case NOT_START:
			downloadButton.setImageResource(R.drawable.music_before_download);
			break;
		case DOWNLOADING:
			downloadButton.setImageResource(R.drawable.music_downloading);
			break;
		case DOWNLOAD_PAUSED:
			downloadButton.setImageResource(R.drawable.music_stop_download);
			break;
		case DOWNLOADED:
			downloadButton.setImageResource(R.drawable.music_downloaded);
			break;
		case DOWNLOAD_FAILED:
			downloadButton.setImageResource(R.drawable.music_before_download);
			break;
		default:
			downloadButton.setImageResource(R.drawable.music_before_download);
			break;
		}
	}

	/** Tts模式独有  */
	@Override
	public void setDefaultUI(boolean playDefault) {
		// Does nothing in playlist mode. In TTS mode it shows or clears the default hint text.
		if (mMode == 1) {
			if(playDefault){
				pageFragment.ttsDefaultView.setText(R.string.music_tts_default);
			}else{
				pageFragment.ttsDefaultView.setText("");
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findView(int viewId, boolean click) {
		// Searches the activity's own layout.
		return (T) findViewAndBind(null, viewId, click);
	}

	@SuppressWarnings("unchecked")
	private <T extends View> T findViewAndBind(View parentView, int viewId, boolean click) {
		// A null parent means the lookup runs on the activity. Because the cast is unchecked, a
		// type mismatch shows up as a ClassCastException where the result is assigned. An id that
		// is not found gives null, which throws here when click is true.
		View view = (parentView == null) ? findViewById(viewId)
				: parentView.findViewById(viewId);
		if (click) {
			view.setOnClickListener(this);
		}
		return (T) view;
	}

	@Override
	protected void onDestroy() {
		// Persists the TTS choices made in the settings panel.
		if(ttsController != null){
			ttsController.saveSettings();
		}
		// The controllers come from getInstance and outlive this screen, so the listener is
		// removed to stop them calling into a destroyed activity.
		if(playController != null){
			playController.removeListener(this);
		}
		if(closeReceiver != null){
			AppRuntime.getAppContext().unregisterReceiver(closeReceiver);
			closeReceiver = null;
		}
		// Logs the flow once more, which covers playback that was still running when the screen
		// closed.
		if (mMode == 1) {
			MusicStatHelper.logAudioPlayerFlow("full", "tts", mFlow);
		} else if (mMode == 2) {
			MusicStatHelper.logAudioPlayerFlow("full", "aladdin", mFlow);
		}
		super.onDestroy();
	}

	/**
	 * Lets other components close this screen by broadcasting ACTION_CLOSE.
	 */
	private class ActionCloseReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context != null && intent != null
					&& TextUtils.equals("com.baidu.searchbox.intent.action.ACTION_CLOSE", intent.getAction())) {
				finish();
			}
		}
	}

	private class PageChangeListener implements
	ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Selects only the dot whose index matches the selected page.
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == arg0) {
					dotViews.get(i).setSelected(true);
				} else {
					dotViews.get(i).setSelected(false);
				}
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}

	/**
	 * Serves fragments from mFragments by index. setupPages fills the list before this adapter is
	 * attached.
	 */
	private class DotPagerAdapter extends FragmentPagerAdapter {
		public DotPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return mFragments.get(arg0);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

	}

	/**
	 * Row click callback; PlaylistAdapter stores one through setItemClickListener.
	 */
	public interface ItemClickListener{
		public void onItemClick(View view, int position);
	}

	/**
	 * Rows of the playlist panel. Each row shows a song title and an animation that runs only for
	 * the song now playing.
	 */
	public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistItemHolder>{

		private ArrayList<SongInfo> songs;
		ItemClickListener itemClickListener;

		/**
		 * Null or empty input is ignored, and any earlier list stays in place.
		 */
		public void setData(ArrayList<SongInfo> list){
			if(list != null && list.size()>0){
				songs = list;
			}
		}

		public void setItemClickListener(ItemClickListener listener){
			itemClickListener = listener;
		}

		@Override
		public PlaylistItemHolder onCreateViewHolder(ViewGroup parent, int viewType){
			return createItem(parent, viewType);
		}

		public PlaylistItemHolder createItem(ViewGroup parent, int viewType) {
			// Inflates with the application context rather than the activity.
			View v = LayoutInflater.from(AppContextHolder.getAppContext()).
					inflate(R.layout.music_playlist_item, parent, false);
			return new PlaylistItemHolder(v);
		}

		@Override
		public void onBindViewHolder(PlaylistItemHolder holder, int position) {
			bindItem(holder, position);
		}

		public void bindItem(PlaylistItemHolder holder, int position) {
			if (songs != null) {
				final SongInfo song = songs.get(position);
				// Each bind installs a fresh click listener that carries this row's position.
				holder.itemLayout.setOnClickListener(new com.baidu.searchbox.music.ItemClickListener(this,position));
				if (!TextUtils.isEmpty(song.songName)) {
					holder.title.setText(song.songName);
				}
				// A row is highlighted only when the state is PLAY and its song equals the current
				// song. With no current song, the row's animation and selection are left as they
				// were. The row image's drawable must be an AnimationDrawable for the casts below.
				if (MusicService.getInstance().getCurrentSong() != null) {
					if (MusicService.getInstance().getPlayState() == MusicPlayState.PLAY
							&& MusicService.getInstance().getCurrentSong().equals(song)) {
						holder.animationView.setVisibility(View.VISIBLE);
						((AnimationDrawable)holder.animationView.getDrawable()).start();
						holder.title.setSelected(true);
					} else {
						holder.animationView.setVisibility(View.INVISIBLE);
						((AnimationDrawable)holder.animationView.getDrawable()).stop();
						holder.title.setSelected(false);
					}
				}
			}
		}

		@Override
		public int getItemCount() {
			// Zero rows until setData receives a non-empty list.
			return songs == null ? 0 : songs.size();
		}

		public class PlaylistItemHolder extends RecyclerView.ViewHolder {

			private LinearLayout itemLayout;
			private ImageView animationView;
			private TextView title;

			public PlaylistItemHolder(View itemView) {
				super(itemView);
				// click is false, so these calls only find views inside the row and register no
				// click listener.
				itemLayout = findViewAndBind(itemView, R.id.music_item, false);
				animationView = findViewAndBind(itemView, R.id.music_playlist_item_animation,false);
				title = findViewAndBind(itemView, R.id.music_playlist_item_title, false);
			}

		}

	}
}
