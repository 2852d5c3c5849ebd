/*
 * Drives the now-playing screen: it shows the current track's title, subtitle, position, favorite,
 * repeat and play state, and sends the user's taps to MediaBusiness, MediaController and the music
 * service. Track data reaches the views in two ways: updateSongInfo runs on each resume and on
 * every songLiveData emission, while the MediaController listener installed in onResume pushes
 * progress. onResume and onPause register and unregister the volume ContentObserver and the
 * PlaybackReceiver as a pair, so those update the views only while the screen is in the
 * foreground. The seek bars, receiver and save dialog use helper classes in this package that
 * reach back into this activity's bound views.
 */
package com.lanmelia.media.video.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.ColorHelper;
import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.SharedPrefHelper;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.PlayPagerAdapter;
import com.lanmelia.media.video.music.adapter.PlaylistAdapter;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.manager.MusicPlayerService;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.model.CurrentSongViewModel;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.transformer.DepthPageTransformer;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlayMusicActivity extends BaseActivity {

	@BindView(R.id.playScreenPager)
	ViewPager2 playScreenPager;
	@BindView(R.id.tab_layout)
	TabLayout tabLayout;
	@BindView(R.id.seekBarSong)
	AppCompatSeekBar seekBarSong;
	@BindView(R.id.seekBarVolume)
	AppCompatSeekBar seekBarVolume;
	@BindView(R.id.textViewSongTitle)
	TextView textViewSongTitle;
	@BindView(R.id.textViewSingerAndPlaylist)
	TextView textViewSingerAndPlaylist;
	@BindView(R.id.btnMusicFavorite)
	FancyButton btnMusicFavorite;
	@BindView(R.id.btnSongRepeatMode)
	FancyButton btnSongRepeatMode;
	@BindView(R.id.btnSongPlay)
	FancyButton btnSongPlay;
	@BindView(R.id.btnMusicVolume)
	FancyButton btnMusicVolume;
	@BindView(R.id.textViewSongTimePlay)
	TextView textViewSongTimePlay;
	@BindView(R.id.textViewSongDuration)
	TextView textViewSongDuration;

	private final String tag = "PlayMusicActivity";
	private CurrentSongViewModel songViewModel;
	/**
	 * Self reference used where a Context or ViewModelStoreOwner is needed; SaveToPlaylistListener
	 * also reads it for its toast.
	 */
	final PlayMusicActivity context = this;
	private final Handler handler = new Handler();
	// Refreshes the volume controls when system settings change
	private ContentObserver volumeObserver = new ContentObserver(handler) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			if (audioManager != null) {
				updateVolumeUi();
			}
		}
	};
	/**
	 * Fetched in onCreate and shared with VolumeSeekBarListener, which writes the music stream
	 * volume through it.
	 */
	AudioManager audioManager;
	private IntentFilter playbackFilter;
	private BroadcastReceiver playbackReceiver;
	/**
	 * Set by onSongChanged so the next updateSongInfo shows the pause icon even if the player does
	 * not yet report audio playing; updateSongInfo clears it whenever it gets a non-null song.
	 */
	private boolean songChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Slides this screen in from the bottom; finish plays the matching slide-down exit.
		overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
		setLayout(R.layout.activity_play_music);
		setTitleFromRes(R.string.playing);

		playScreenPager.setPageTransformer(new DepthPageTransformer());
		PlayPagerAdapter adapter = new PlayPagerAdapter(this);
		playScreenPager.setAdapter(adapter);
		// onTabConfigured leaves each tab unchanged, so the mediator only keeps the selected tab
		// and the pager page in step.
		new TabLayoutMediator(tabLayout, playScreenPager, PlayMusicActivity::onTabConfigured).attach();

		// With no indicator, the selected tab is marked by its text colour alone.
		tabLayout.setSelectedTabIndicator(null);
		tabLayout.setTabTextColors(ColorHelper.getColor(this, R.color.tab_normal), ColorHelper.getColor(this, R.color.tab_selected));

		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The volume bar's range matches the music stream's steps, so a progress value is a stream
		// volume index that VolumeSeekBarListener can pass straight to setStreamVolume.
		seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		seekBarVolume.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

		songViewModel = new ViewModelProvider(context).get(CurrentSongViewModel.class);
		// The observer is tied to this activity's lifecycle, so updateSongInfo runs on emissions
		// only while the screen is at least started.
		songViewModel.songLiveData.observe(context, this::updateSongInfo);

		if (seekBarSong != null) {
			seekBarSong.setOnSeekBarChangeListener(new ProgressSeekBarListener(this));
		}

		// The filter and receiver are built once here but registered only in onResume and
		// unregistered in onPause.
		playbackFilter = new IntentFilter();
		playbackFilter.addAction("music.player.play");
		playbackFilter.addAction("music.player.pause");
		playbackFilter.addAction("music.player.next");
		playbackFilter.addAction("music.player.previous");
		playbackFilter.addAction("music.player.close");
		playbackFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
		playbackReceiver = new PlaybackReceiver(this);

		// Checks for the rating prompt one second after the screen is created, unless it is
		// destroyed first.
		handler.postDelayed(this::showRateDialogIfDue, 1000);
	}

	/**
	 * Sets the speaker icon by whether the music stream is above zero and moves the volume bar to
	 * the current level; it runs on resume and from volumeObserver whenever system settings
	 * change.
	 */
	private void updateVolumeUi() {
		if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0) {
			btnMusicVolume.setIconResource(R.drawable.ic_sound_full);
		} else {
			btnMusicVolume.setIconResource(R.drawable.ic_sound_off);
		}
		seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@OnClick(R.id.btnMusicFavorite)
	public void onButtonFavoriteClick(FancyButton button) {
		// Favorite state is whether the current play id is in the stored favorites list; each tap
		// flips both that membership and the icon.
		ArrayList<String> favorites = MediaBusiness.getFavorites();
		String currentId = MediaBusiness.getCurrentPlayId();
		if (favorites.contains(currentId)) {
			button.setIconResource(R.drawable.ic_favorite_border_24dp);
			MediaBusiness.removeFavorite(currentId);
		} else {
			button.setIconResource(R.drawable.ic_favorite_red_24dp);
			MediaBusiness.addFavorite(currentId);
		}
	}

	@OnClick(R.id.btnMusicSaveToPlaylist)
	public void onButtonMusicSaveToPlaylistClick() {
		// The id and title are captured now, so the listener saves the track that was current when
		// the dialog opened even if playback moves on.
		MediaTrack track = MediaBusiness.getCurrentPlaySong();
		final String mediaId = track.mediaId;
		final String title = track.title;

		View contentView = LayoutInflater.from(context).inflate(R.layout.layout_save_to_playlist, null, false);
		AlertDialog dialog = new MaterialAlertDialogBuilder(context).setView(contentView).create();
		dialog.show();

		FancyButton btnClose = contentView.findViewById(R.id.btnSavePlaylistClose);
		btnClose.setOnClickListener(view -> dismissSaveToPlaylistDialog(dialog, view));

		// Only playlists of type 1 are offered as targets.
		int playlistTypeNormal = 1;
		ArrayList<MediaPlaylist> playlists = MediaBusiness.getPlaylistsByType(playlistTypeNormal);
		PlaylistAdapter playlistAdapter = new PlaylistAdapter(context, playlists, playlistTypeNormal);
		// Hides each row's overflow menu; the listener's onPopMenuClick would only dismiss the
		// dialog anyway.
		playlistAdapter.popMenuVisible = false;

		RecyclerView recyclerView = contentView.findViewById(R.id.recyclerViewPlaylist);
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
		recyclerView.setAdapter(playlistAdapter);

		playlistAdapter.listener = new SaveToPlaylistListener(this, dialog, mediaId, title);
	}

	/**
	 * The clicked view is ignored; only the dialog is dismissed.
	 */
	private static void dismissSaveToPlaylistDialog(AlertDialog dialog, View view) {
		dialog.dismiss();
	}

	@OnClick(R.id.btnMusicVolume)
	public void onButtonVolumeClick() {
		// Toggles the volume bar; VolumeSeekBarListener also hides it when a drag ends.
		if (seekBarVolume.getVisibility() == View.VISIBLE) {
			seekBarVolume.setVisibility(View.GONE);
		} else {
			seekBarVolume.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btnMusicShare)
	public void onButtonShareClick() {
		MediaTrack song = MediaBusiness.getCurrentPlaySong();
		IntentUtils.shareFile(context, song.uri);
	}

	@Override
	public void onResume() {
		super.onResume();

		// toolbarIconTimer comes from BaseActivity and is shown only when it exists.
		if (toolbarIconTimer != null) {
			toolbarIconTimer.setVisibility(View.VISIBLE);
		}
		// Replaces any earlier listener on the MediaController singleton each time the screen
		// resumes, so playback events reach this instance.
		MediaController.getInstance().listener = new MediaController.PlaybackListener() {
			@Override
			public void onSongChanged(MediaTrack song) {
				songChanged = true;
				songViewModel.setSong(song);
			}

			@Override
			public void onProgress(float progress, int duration) {
				if (seekBarSong != null) {
					// progress is a fraction of the song: with progress 0.25 and duration 200000
					// ms the bar is set to 25 and the elapsed text is formatted from 50000 ms.
					seekBarSong.setProgress((int) (progress * 100));
				}
				if (textViewSongDuration != null) {
					textViewSongDuration.setText(AppUtils.formatDuration(duration));
				}
				if (textViewSongTimePlay != null) {
					textViewSongTimePlay.setText(AppUtils.formatDuration((int) (progress * duration)));
				}
			}

			@Override
			public void onPlaylistEnded() {
				if (btnSongPlay != null) {
					btnSongPlay.setIconResource(R.drawable.ic_play_black_24dp);
				}
			}
		};

		// Refreshes from stored state first, because broadcasts sent while the screen was paused
		// were not received.
		updateSongInfo(MediaBusiness.getCurrentPlaySong());
		// Watches all of Settings.System including descendants; onPause unregisters it.
		getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
		updateVolumeUi();
		registerReceiver(playbackReceiver, playbackFilter);
	}

	/**
	 * Fills every song view from one track; a null track leaves the screen as it was.
	 */
	private void updateSongInfo(MediaTrack song) {
		if (song == null) {
			return;
		}
		ArrayList<String> favorites = MediaBusiness.getFavorites();

		textViewSongTitle.setText(song.title);
		// A non-empty stored current-folder value becomes the subtitle, ellipsized in the middle;
		// otherwise the subtitle is built from the artist and the playlist, with end ellipsis.
		String subText = DataConfig.getDataValue("media_data_current_playing_folder", "");
		textViewSingerAndPlaylist.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		if (StringUtils.isEmpty(subText)) {
			textViewSingerAndPlaylist.setEllipsize(TextUtils.TruncateAt.END);
			subText = StringUtils.isEmpty(song.albumArtist) ? "" : song.albumArtist;
			MediaPlaylist currentPlaylist = MediaBusiness.getCurrentPlaylist();
			if (currentPlaylist != null) {
				long id = currentPlaylist.getId();
				ArrayList<MediaPlaylistItem> playlistItems = MediaBusiness.getPlaylistItems(id);
				if (!playlistItems.isEmpty()) {
					// The playlist name is appended only when the song is one of the current
					// playlist's items: artist "A" and playlist "Road" give "A . Road", and with
					// no artist the subtitle is just "Road".
					for (MediaPlaylistItem playlistItem : playlistItems) {
						if (playlistItem.mediaId.equals(song.mediaId)) {
							subText = StringUtils.isEmpty(subText) ? subText : subText + " . ";
							subText += currentPlaylist.playlistName;
							break;
						}
					}
				}
			}
		}
		textViewSingerAndPlaylist.setText(subText);
		textViewSongDuration.setText(song.durationText);
		// Elapsed time comes from the live player position, not from the track object.
		int currentPosition = MediaController.getInstance().getCurrentPosition();
		textViewSongTimePlay.setText(AppUtils.formatDuration(currentPosition));

		// Position as a percent of length. For example, 30000 ms into a 120000 ms song gives 25.
		// A song of unknown length (duration 0) shows 0.
		int progress = song.duration > 0 ? (int) (currentPosition * 100 / song.duration) : 0;
		seekBarSong.setProgress(progress);

		if (favorites.contains(song.mediaId)) {
			btnMusicFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
		} else {
			btnMusicFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
		}

		// Same numbering as onButtonRepeatModeClick: 2 shows ic_repeat, 1 shows ic_repeat_one, and
		// any other value shows ic_repeat_no.
		int repeatMode = MediaBusiness.getRepeatMode();
		if (repeatMode == 2) {
			btnSongRepeatMode.setIconResource(R.drawable.ic_repeat);
		} else if (repeatMode == 1) {
			btnSongRepeatMode.setIconResource(R.drawable.ic_repeat_one);
		} else {
			btnSongRepeatMode.setIconResource(R.drawable.ic_repeat_no);
		}

		if (MediaController.getInstance().isAudioPlaying() || songChanged) {
			btnSongPlay.setIconResource(R.drawable.ic_pause_black_24dp);
		} else {
			btnSongPlay.setIconResource(R.drawable.ic_play_black_24dp);
		}
		songChanged = false;
	}

	@OnClick(R.id.btnSongRepeatMode)
	public void onButtonRepeatModeClick(FancyButton button) {
		// Cycles 0 to 1 to 2 and back to 0, setting the icon for the new mode; any other stored
		// value goes to 0.
		int repeatMode = MediaBusiness.getRepeatMode();
		int newRepeatMode;
		if (repeatMode == 0) {
			newRepeatMode = 1;
			button.setIconResource(R.drawable.ic_repeat_one);
		} else if (repeatMode == 1) {
			newRepeatMode = 2;
			button.setIconResource(R.drawable.ic_repeat);
		} else {
			newRepeatMode = 0;
			button.setIconResource(R.drawable.ic_repeat_no);
		}
		// The new mode is saved as a string under play_repeat_mode; nothing here calls the player
		// directly.
		DataConfig config = new DataConfig("play_repeat_mode", String.valueOf(newRepeatMode));
		config.save();
	}

	@OnClick(R.id.btnSongSkipPrev)
	public void onButtonSkipPrevClick() {
		// Skipping in either direction also calls startSleepTimer, as starting playback does.
		MediaController.getInstance().playPreviousSong();
		MediaController.getInstance().startSleepTimer();
	}

	@OnClick(R.id.btnSongPlay)
	public void onButtonPlayClick(FancyButton button) {
		try {
			MediaController instance = MediaController.getInstance();
			// The branch follows the controller's state before the tap: if audio is playing the
			// tap pauses it, otherwise it plays or starts the service.
			if (!instance.isAudioPlaying()) {
				// If the service is not running it is started instead of being asked to play. The
				// pause icon is set before either call; a failure logged below sets play again.
				MusicPlayerService service = MusicServiceManager.getInstance().getService();
				button.setIconResource(R.drawable.ic_pause_black_24dp);
				if (service != null) {
					MusicPlayerService.play(MediaBusiness.getCurrentPlaySong());
				} else {
					MusicServiceManager.getInstance().start();
				}
				MediaController.getInstance().startSleepTimer();
			} else {
				button.setIconResource(R.drawable.ic_play_black_24dp);
				instance.pauseAudio(MediaBusiness.getCurrentPlaySong());
			}
		} catch (Exception e) {
			// Any exception while starting, playing or pausing leaves the play icon showing and is
			// logged under this class's tag.
			button.setIconResource(R.drawable.ic_play_black_24dp);
			Logger.logError(tag, "onPlayClick: " + e.toString());
		}
	}

	@OnClick(R.id.btnSongSkipNext)
	public void onButtonSkipNextClick() {
		MediaController.getInstance().playNextSong(false);
		MediaController.getInstance().startSleepTimer();
	}

	@Override
	public void onPause() {
		// Undoes both registrations made in onResume; the two methods must stay in step.
		getContentResolver().unregisterContentObserver(volumeObserver);
		unregisterReceiver(playbackReceiver);
		super.onPause();
	}

	@Override
	public void finish() {
		// Overriding finish gives every close path, not only Back, the slide-down exit.
		super.finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
	}

	@Override
	public void onBackPressed() {
		// Back goes through finish so the same exit animation plays.
		finish();
	}

	@Override
	public void onDestroy() {
		// The observer was already unregistered in onPause.
		volumeObserver = null;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@OnClick(R.id.btnSongPlaylist)
	public void onButtonPlaylistClick() {
		startActivityWithAd(PlayQueueListActivity.class);
	}

	/**
	 * The preference holds "flag-millis". On the first check the default "false-0" becomes
	 * "false-<now>", which starts the clock. Each later check shows the dialog once more than
	 * three days have passed, for example at that time plus four days, and stores "true-<now>".
	 * After that every check returns at once. Any other flag with time 0 also returns.
	 */
	private void showRateDialogIfDue() {
		String rateState = SharedPrefHelper.getString(context, "shared.pref.rate.time", "false-0");
		String[] parts = rateState.split("-");
		long time = Long.parseLong(parts[1]);

		if ("true".equalsIgnoreCase(parts[0])) {
			return;
		} else if ("false".equalsIgnoreCase(parts[0]) && time == 0) {
			SharedPrefHelper.putObject(context, "shared.pref.rate.time", "false-" + System.currentTimeMillis());
			return;
		} else if (time == 0) {
			return;
		}
		if (System.currentTimeMillis() - Long.parseLong(parts[1]) > TimeUnit.DAYS.toMillis(3)) {
			SharedPrefHelper.putObject(context, "shared.pref.rate.time", "true-" + System.currentTimeMillis());
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			View dialogLayout = getLayoutInflater().inflate(R.layout.layout_rate, null, false);
			dialog.setView(dialogLayout);
			// A transparent window background lets the layout's own background show instead of the
			// dialog frame.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.show();
			TextView textViewVersion = dialogLayout.findViewById(R.id.textViewVersion);
			// Fills the R.string.version format with the fixed string given here.
			textViewVersion.setText(getString(R.string.version, "1.0.7"));
			FancyButton btnRateClose = dialogLayout.findViewById(R.id.btnRateClose);
			btnRateClose.setOnClickListener(view -> dismissRateDialog(dialog, view));
			FancyButton btnRateMe = dialogLayout.findViewById(R.id.btnRateMe);
			btnRateMe.setOnClickListener(view -> rateApp(dialog, view));
		}
	}

	private static void dismissRateDialog(AlertDialog dialog, View view) {
		dialog.dismiss();
	}

	/**
	 * Empty configurator: tabs get no text or icon from here.
	 */
	private static void onTabConfigured(TabLayout.Tab tab, int position) {
	}

	/**
	 * Dismisses the rate dialog, then calls IntentUtils.openMarket.
	 */
	private void rateApp(AlertDialog dialog, View view) {
		dialog.dismiss();
		IntentUtils.openMarket(context);
	}
}
