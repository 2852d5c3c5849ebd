/*
 * Runs the main screen: a navigation host for the fragments, plus a bottom mini-player bar that
 * mirrors the current song. Changes to the song flow in through the CurrentSongViewModel, whose
 * LiveData calls refreshMediaInfo. The view model is fed by the MediaController listener installed
 * in onResume, by playAudio and by the skip buttons. Progress ticks go straight from that listener
 * to the seek bar. A broadcast receiver, registered in onResume and unregistered in onPause, flips
 * the play icon for play, pause, close and headphone-unplug events. The play and skip buttons call
 * the running MusicPlayerService when there is one; otherwise they store the current play in
 * MediaBusiness and start the service.
 */
package com.lanmelia.media.video.music.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.Logger;
import com.selvenia.libs.PermissionUtils;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.lanmelia.media.video.music.App;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.fragment.FavoriteAudioFragment;
import com.lanmelia.media.video.music.fragment.FavoriteFragment;
import com.lanmelia.media.video.music.fragment.HomeFragment;
import com.lanmelia.media.video.music.fragment.MusicFragment;
import com.lanmelia.media.video.music.fragment.PlaylistAudioDetailFragment;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.manager.MusicPlayerService;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.model.CurrentSongViewModel;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;
import com.lanmelia.media.video.music.util.ResourceIds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Random;

import mehdi.sakout.fancybuttons.FancyButton;

public class MasterActivity extends BaseActivity {
    /**
     * Public so other code can push a song in; every setSong call ends in refreshMediaInfo through
     * the observer registered in onCreate.
     */
    public CurrentSongViewModel mediaViewModel;

    private final String tag = "MasterActivity";
    private final MasterActivity self = this;
    /**
     * Set while the "permission needed" dialog is up, so onResume does not fire another storage
     * request. Both dialog buttons clear it again.
     */
    private boolean permissionDenied = false;
    /**
     * Set by onSongChanged just before setSong, so the next refreshMediaInfo shows the pause icon
     * even if isAudioPlaying is not yet true. That refresh clears it.
     */
    private boolean songChanged = false;
    private IntentFilter intentFilter;
    private BroadcastReceiver mediaReceiver;
    public NavController navController;
    /**
     * Starts at 0, so the first back press on the home screen always counts as more than 2 seconds
     * after the last one and shows the toast.
     */
    private long lastBackPressTime = 0;

    @BindView(R.id.textViewMediaName)
    TextView textViewMediaName;
    @BindView(R.id.textViewMediaSinger)
    TextView textViewMediaSinger;
    @BindView(R.id.textViewCurrentPlaylist)
    TextView textViewCurrentPlaylist;
    @BindView(R.id.layoutBottomMedia)
    ConstraintLayout layoutBottomMedia;
    @BindView(R.id.btnPlay)
    FancyButton btnPlay;
    @BindView(R.id.seekBarSongDuration)
    AppCompatSeekBar seekBarSongDuration;
    @BindView(R.id.textViewDuration)
    TextView textViewDuration;
    @BindView(R.id.textViewDot)
    TextView textViewDot;
    @BindView(R.id.imageViewMediaFeature)
    CircleImageView imageViewMediaFeature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_master);
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        setTitleFromRes(R.string.app_name);
        mediaViewModel = new ViewModelProvider(this).get(CurrentSongViewModel.class);
        // The activity is the lifecycle owner, so LiveData only delivers songs to refreshMediaInfo
        // while the activity is started.
        mediaViewModel.songLiveData.observe(self, this::refreshMediaInfo);

        if (seekBarSongDuration != null) {
            seekBarSongDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // True only between touch start and touch stop. The onProgress listener also calls
                // setProgress, which fires onProgressChanged; without this flag each playback tick
                // would seek the player.
                boolean isSeeking = false;

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (isSeeking) {
                        // The player receives the bar's 0–100 value unchanged.
                        MediaController.getInstance().seekTo(seekBar.getProgress());

                        MediaTrack song = MediaController.getInstance().getCurrentSong();
                        if (song != null) {
                            // Turns the percentage back into a position for the label. For
                            // example, progress 25 on a 200000 duration gives 25 * 200000 / 100 =
                            // 50000.
                            int position = (int) (seekBar.getProgress() * song.duration / 100);

                            if (textViewDuration != null) {
                                String s = AppUtils.formatDuration(position)
                                        + " / "
                                        + AppUtils.formatDuration(song.duration);

                                textViewDuration.setText(s);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    isSeeking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    isSeeking = false;
                }
            });
        }

        // Lists the actions the receiver below handles; the filter is used each time onResume
        // registers it.
        intentFilter = new IntentFilter();
        intentFilter.addAction("music.player.play");
        intentFilter.addAction("music.player.pause");
        intentFilter.addAction("music.player.next");
        intentFilter.addAction("music.player.previous");
        intentFilter.addAction("music.player.close");
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

        mediaReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.logError(tag, "Send from BroadcastReceiver: " + action);

                // A broadcast with no action is dropped before the switch.
                if (action == null) {
                    return;
                }

                switch (action) {
                    case "music.player.pause":
                    // Headphones being unplugged changes only the icon here, the same as a pause;
                    // this receiver does not stop playback itself.
                    case AudioManager.ACTION_AUDIO_BECOMING_NOISY:
                        if (btnPlay != null) {
                            btnPlay.setIconResource(R.drawable.ic_play_black_24dp);
                        }
                        break;

                    case "music.player.play":
                        if (btnPlay != null) {
                            btnPlay.setIconResource(R.drawable.ic_pause_black_24dp);
                        }
                        break;

                    // A close resets the bar to 0 and the label to "0 / duration". The duration is
                    // 0 when there is no current song.
                    case "music.player.close":
                        if (btnPlay != null) {
                            btnPlay.setIconResource(R.drawable.ic_play_black_24dp);
                        }

                        if (seekBarSongDuration != null) {
                            seekBarSongDuration.setProgress(0);
                        }

                        MediaTrack song = MediaController.getInstance().getCurrentSong();
                        long duration = song != null ? song.duration : 0;

                        if (textViewDuration != null) {
                            String s = AppUtils.formatDuration(0L)
                                    + " / "
                                    + AppUtils.formatDuration(duration);

                            textViewDuration.setText(s);
                        }
                        break;
                }
            }
        };
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Lets the nav graph handle Up first and falls back to the default only if there is
        // nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with registerReceiver at the end of onResume, so the bar only reacts to broadcasts
        // while this screen is in the foreground.
        unregisterReceiver(mediaReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // hasStoragePermission is inherited. Once denied, the request is not repeated until a
        // dialog button clears permissionDenied.
        if (!hasStoragePermission && !permissionDenied) {
            PermissionUtils.requestStoragePermissions(self);
        }

        if (layoutBottomMedia != null) {
            if (MediaBusiness.getCurrentPlaySong() != null) {
                if (imageViewMediaFeature != null) {
                    Random random = new Random();
                    // Picks a random artwork from ResourceIds.iconIds on each resume; it is not
                    // tied to the song.
                    int index = random.nextInt(ResourceIds.iconIds.length);
                    imageViewMediaFeature.setImageResource(ResourceIds.iconIds[index]);
                }

                // The mini-player bar is visible only when MediaBusiness has a current song.
                layoutBottomMedia.setVisibility(View.VISIBLE);
            } else {
                layoutBottomMedia.setVisibility(View.GONE);
            }
        }

        // Replaces the controller's single listener on each resume, so the screen most recently
        // resumed receives song, progress and end-of-playlist events.
        MediaController.getInstance().listener = new MediaController.PlaybackListener() {
            @Override
            public void onSongChanged(MediaTrack song) {
                songChanged = true;
                mediaViewModel.setSong(song);
            }

            @Override
            public void onProgress(float progress, int duration) {
                if (seekBarSongDuration != null) {
                    seekBarSongDuration.setProgress((int) (progress * 100));

                    if (textViewDuration != null) {
                        String s = AppUtils.formatDuration((int) (progress * duration))
                                + " / "
                                + AppUtils.formatDuration(duration);

                        textViewDuration.setText(s);
                    }
                }
            }

            @Override
            public void onPlaylistEnded() {
                if (btnPlay != null) {
                    btnPlay.setIconResource(R.drawable.ic_play_black_24dp);
                }
            }
        };

        // Re-reads the stored song so the bar catches up with changes made while another screen
        // was in front.
        MediaTrack song = MediaBusiness.getCurrentPlaySong();
        if (song != null) {
            mediaViewModel.setSong(song);
        }

        registerReceiver(mediaReceiver, intentFilter);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only request code 8001 is handled; results for any other code are ignored.
        if (requestCode == 8001) {
            // Only the first grant result is checked. An empty result array is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionDenied = false;
                hasStoragePermission = true;

                // Detach and re-attach the shown fragment so it reloads its content
                NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
                if (navHostFragment != null) {
                    FragmentManager fragmentManager = navHostFragment.getChildFragmentManager();
                    // Takes the first child of the nav host's fragment manager as the fragment on
                    // screen.
                    Fragment shownFragment = fragmentManager.getFragments().get(0);
                    // The detach is committed synchronously with commitNow, so the attach in the
                    // following transaction runs after it. This forces the fragment to rebuild its
                    // view, and with it the content it loads.
                    fragmentManager.beginTransaction().detach(shownFragment).commitNow();
                    fragmentManager.beginTransaction().attach(shownFragment).commit();
                }

                App.getInstance().onStoragePermissionGranted();
            } else {
                // Set before the dialog is shown, so a resume that happens while the dialog is
                // open does not start a second system request.
                permissionDenied = true;
                new com.google.android.material.dialog.MaterialAlertDialogBuilder(self)
                        .setIcon(R.drawable.ic_warning_24dp)
                        .setTitle(getString(R.string.necessary_permission))
                        .setMessage(getString(R.string.msg_need_permission, getString(R.string.app_name)))
                        .setPositiveButton(getString(R.string.allow), this::requestPermissionAgain)
                        .setNegativeButton(getString(R.string.no), this::exitOnDenied)
                        .create().show();
            }
        }
    }

    private void requestPermissionAgain(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Cleared before the new request so that a later denial goes through the dialog path
        // again.
        permissionDenied = false;
        PermissionUtils.requestStoragePermissions(self);
    }

    private void exitOnDenied(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Quits the activity when the user refuses the storage permission a second time.
        permissionDenied = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // Double-press-to-exit applies only on HomeFragment; on other screens back behaves
        // normally.
        if (getCurrentFragment() instanceof HomeFragment) {
            long currentTime = System.currentTimeMillis();
            // Presses at 10000 ms and 11500 ms are 1500 ms apart, so the second one exits. Presses
            // 3000 ms apart show the toast again and restart the window.
            if (currentTime - lastBackPressTime > 2000) { // 2000ms = 2 seconds
                ToastUtils.showCustom(self, getString(R.string.press_again_to_exit));
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The view model is updated first, so the bar shows the song even if starting playback fails.
     * Without a service, the play is stored as "1---" plus the mediaId before the service is
     * started. Exceptions are logged and swallowed.
     */
    public final void playAudio(MediaTrack mediaTrack) {
        try {
            self.mediaViewModel.setSong(mediaTrack);

            if (MusicServiceManager.getInstance().getService() != null) {
                MusicPlayerService.play(mediaTrack);

            } else {
                MediaBusiness.saveCurrentPlay(1 + "---" + mediaTrack.mediaId);

                MusicServiceManager.getInstance().start();
            }
        } catch (Exception e) {
            Logger.logError(tag, "playAudio: " + e.toString());
        }
    }

    @OnClick(R.id.btnPlay)
    public void onPlayClick(FancyButton fancyButton) {
        try {
            // The icon is switched before the service call, so it shows pause even when the call
            // then throws and is only logged.
            if (!MediaController.getInstance().isAudioPlaying()) {
                MusicPlayerService service = MusicServiceManager.getInstance().getService();
                fancyButton.setIconResource(R.drawable.ic_pause_black_24dp);

                if (service != null) {
                    MusicPlayerService.play(MediaBusiness.getCurrentPlaySong());
                } else {
                    MusicServiceManager.getInstance().start();
                }

                // The sleep timer is restarted on every play start and on both skip buttons.
                MediaController.getInstance().startSleepTimer();
            } else {
                fancyButton.setIconResource(R.drawable.ic_play_black_24dp);
                MediaController.getInstance().pauseAudio(MediaBusiness.getCurrentPlaySong());
            }
        } catch (Exception e) {
            Logger.logError(tag, "onPlayClick: " + e.toString());
        }
    }

    @OnClick(R.id.btnSkipPrev)
    public void onSkipPrevClick() {
        try {
            if (MusicServiceManager.getInstance().getService() != null) {
                MusicPlayerService.playPreviousSong();
            } else {
                // With no running service, this walks MediaBusiness's stored playing list instead
                // of asking the service.
                ArrayList<String> mediaList = MediaBusiness.getCurrentPlayingList();
                String nextSong = null;

                if (mediaList != null && !mediaList.isEmpty()) {
                    // indexOf gives -1 when the current id is not in the list. -1 is not greater
                    // than 0, so the else branch picks the first item.
                    int currentIndex = mediaList.indexOf(MediaBusiness.getCurrentPlayId());

                    // For the list [a, b, c] with c playing, b is checked and then a; the first
                    // one that still exists is chosen. If none exist, nothing is started.
                    if (currentIndex > 0) {
                        while (currentIndex > 0) {
                            currentIndex--;

                            String mediaId = mediaList.get(currentIndex);
                            if (MediaBusiness.isSongExists(mediaId)) {
                                nextSong = mediaId;
                                break;
                            }
                        }
                    } else {
                        // At the first item, or when the current id is not found, the first item
                        // is kept if it still exists.
                        nextSong = mediaList.get(0);
                        if (!MediaBusiness.isSongExists(nextSong)) {
                            nextSong = null;
                        }
                    }
                }

                // Saves and starts only when a song was found; an empty list or only missing songs
                // leaves playback unchanged.
                if (!StringUtils.isEmpty(nextSong)) {
                    MediaBusiness.saveCurrentPlay(1 + "---" + nextSong);
                    MusicServiceManager.getInstance().start();
                }
            }

            // Both branches then reload the bar from whatever MediaBusiness reports as the current
            // song.
            self.mediaViewModel.setSong(MediaBusiness.getCurrentPlaySong());
            MediaController.getInstance().startSleepTimer();
        } catch (Exception e) {
            Logger.logError(tag, "onSkipPrevClick: " + e.toString());
        }
    }

    @OnClick(R.id.btnSkipNext)
    public void onSkipNextClick() {
        try {
            if (MusicServiceManager.getInstance().getService() != null) {
                MusicPlayerService.playNextSong();
            } else {
                ArrayList<String> mediaList = MediaBusiness.getCurrentPlayingList();
                String nextSong = null;

                if (mediaList != null && !mediaList.isEmpty()) {
                    // A -1 from indexOf here makes the loop below start at index 0, the mirror of
                    // the previous-song case.
                    int currentIndex = mediaList.indexOf(MediaBusiness.getCurrentPlayId());

                    if (currentIndex < mediaList.size() - 1) {
                        while (currentIndex < mediaList.size() - 1) {
                            currentIndex++;

                            String mediaId = mediaList.get(currentIndex);
                            if (MediaBusiness.isSongExists(mediaId)) {
                                nextSong = mediaId;
                                break;
                            }
                        }
                    } else {
                        // At the last item the last song is picked again rather than wrapping to
                        // the start.
                        nextSong = mediaList.get(mediaList.size() - 1);
                        if (!MediaBusiness.isSongExists(nextSong)) {
                            nextSong = null;
                        }
                    }
                }

                if (!StringUtils.isEmpty(nextSong)) {
                    MediaBusiness.saveCurrentPlay(1 + "---" + nextSong);
                    MusicServiceManager.getInstance().start();
                }
            }

            self.mediaViewModel.setSong(MediaBusiness.getCurrentPlaySong());
            MediaController.getInstance().startSleepTimer();
        } catch (Exception e) {
            Logger.logError(tag, "onSkipNextClick: " + e.toString());
        }
    }

    @OnClick(R.id.layoutBottomMedia)
    public void onBottomMediaClick() {
        // Opens the full player screen through startActivityWithAd.
        startActivityWithAd(PlayMusicActivity.class);
    }

    public final void showMusicTab() {
        this.navController.navigate(R.id.nav_music, null, null);
    }

    public final void showVideoTab() {
        this.navController.navigate(R.id.nav_video, null, null);
    }

    /**
     * Called by the LiveData observer and reads song's fields directly. The bar's views are
     * optional, so each one is null-checked before it is used.
     */
    private void refreshMediaInfo(MediaTrack song) {
        if (textViewMediaName != null) {
            textViewMediaName.setText(song.title);
        }

        if (textViewMediaSinger != null) {
            if (StringUtils.isEmpty(song.albumArtist)) {
                textViewMediaSinger.setVisibility(View.GONE);
            } else {
                textViewMediaSinger.setText(song.albumArtist);
                textViewMediaSinger.setVisibility(View.VISIBLE);
            }
        }

        if (textViewDuration != null) {
            // Shows "00:00" until the controller reports a position above 0.
            String text = "00:00 / " + song.durationText;

            int position = MediaController.getInstance().getCurrentPosition();
            if (position > 0) {
                text = AppUtils.formatDuration(position)
                        + " / "
                        + song.durationText;
            }

            textViewDuration.setText(text);

            if (seekBarSongDuration != null) {
                // Position as a percentage of duration: 30000 of 120000 gives 25. A song of unknown
                // length (duration 0) shows 0.
                int progress = song.duration > 0 ? (int) (position * 100 / song.duration) : 0;
                seekBarSongDuration.setProgress(progress);
            }
        }

        if (textViewDot != null) {
            textViewDot.setVisibility(View.GONE);
        }

        if (textViewCurrentPlaylist != null) {
            textViewCurrentPlaylist.setText(R.string.empty);

            // The label reads "Favorite" when favorites are playing, otherwise the playlist's
            // name, otherwise empty. The dot separator appears only when there is both a label and
            // an artist.
            if (MediaBusiness.isFavoritePlaying()) {
                textViewCurrentPlaylist.setText(R.string.favorite);

                if (!StringUtils.isEmpty(song.albumArtist)) {
                    textViewDot.setVisibility(View.VISIBLE);
                }
            } else {
                MediaPlaylist playlist = MediaBusiness.getCurrentPlaylist();
                if (playlist != null) {
                    textViewCurrentPlaylist.setText(playlist.playlistName);

                    if (!StringUtils.isEmpty(song.albumArtist)) {
                        textViewDot.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (btnPlay != null) {
            // Shows the play icon only when audio is stopped and no song change is pending. A
            // change reported through onSongChanged shows pause.
            if (!MediaController.getInstance().isAudioPlaying() && !songChanged) {
                btnPlay.setIconResource(R.drawable.ic_play_black_24dp);
            } else {
                btnPlay.setIconResource(R.drawable.ic_pause_black_24dp);
            }
        }

        // Cleared after each refresh, so only the first refresh after onSongChanged forces the
        // pause icon.
        songChanged = false;

        // Refresh the song list of the shown fragment so the playing item is highlighted
        try {
            Fragment fragment = this.getCurrentFragment();
            if (fragment instanceof HomeFragment) {
                HomeFragment homeFragment = (HomeFragment) fragment;
                if (homeFragment.musicAdapter != null) {
                    homeFragment.musicAdapter.notifyDataSetChanged();
                }
            } else if (fragment instanceof MusicFragment) {
                MusicFragment musicFragment = (MusicFragment) fragment;
                if (musicFragment.musicAdapter != null) {
                    musicFragment.musicAdapter.notifyDataSetChanged();
                }
            } else if (fragment instanceof PlaylistAudioDetailFragment) {
                ((PlaylistAudioDetailFragment) fragment).musicListAdapter.notifyDataSetChanged();
            } else if (fragment instanceof FavoriteFragment) {
                // Favorites reach the audio list through the pager adapter's audio fragment, which
                // can be null.
                FavoriteAudioFragment favoriteAudioFragment = ((FavoriteFragment) fragment)
                        .pagerAdapter.audioFragment;

                if (favoriteAudioFragment != null) {
                    favoriteAudioFragment.adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception exception) {
            // Any failure while refreshing the list is printed and swallowed, so the bar update
            // above still stands.
            exception.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver was already unregistered in onPause; here only the reference is dropped.
        mediaReceiver = null;
        super.onDestroy();
    }
}
