/*
 * Plays one video from the device's media store in an ExoPlayer view and shows a list of other
 * videos below it. The launching intent picks the list: a folder's direct contents, a playlist,
 * the favorites, or an unfiltered query. onCreate starts two loads through one MediaLoader. The
 * first fetches the video named by "video_id" and hands it to loadVideo, and the second fills the
 * list adapter. Row taps, popup menus and the favorite button all lead into loadVideo or
 * handleMenuAction, which share currentVideo as the record of what is playing. The player is
 * created in onCreate, paused in onPause and released in onDestroy.
 */
package com.lanmelia.media.video.music.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.adapter.VideoListAdapter;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Implements VideoActionListener so the adapter can report row taps and row menu taps back through
 * onItemClick and onPopMenuClick.
 */
public class PlayVideoActivity extends BaseActivity implements VideoListAdapter.VideoActionListener {

    @BindView(R.id.recyclerViewVideoList)
    RecyclerView recyclerViewVideoList;
    @BindView(R.id.progressBarVideoLoading)
    ProgressBar progressBarVideoLoading;
    @BindView(R.id.playerView)
    PlayerView playerView;
    /**
     * Bound as an optional view, so it may be null when the layout lacks it; every use below
     * checks for null first.
     */
    @BindView(R.id.textViewPlayerVideoTitle)
    TextView textViewPlayerVideoTitle;
    @BindView(R.id.exo_fullscreen_icon)
    ImageView fullscreenButton;
    @BindView(R.id.textViewVideoTitle)
    TextView textViewVideoTitle;
    @BindView(R.id.btnCurrentVideoFavorite)
    FancyButton btnCurrentVideoFavorite;
    @BindView(R.id.layoutAdSmall)
    LinearLayout layoutAdSmall;


    /**
     * Holds the single-video query for the first load, then is overwritten with the list query
     * before the second load.
     */
    private MediaQuery videoQuery;
    VideoListAdapter videoListAdapter;
    private final PlayVideoActivity selfRef = this;
    private SimpleExoPlayer player;
    /**
     * Null until the first loadVideo call; the popup and favorite handlers return early while it
     * is null.
     */
    private MediaTrack currentVideo;
    /**
     * Starts false to match the portrait layout; only onFullscreenClick flips it.
     */
    boolean fullscreen = false;
    /**
     * Built once in onCreate and reused by loadVideo for every new media source.
     */
    private DataSource.Factory dataSourceFactory;

    private MediaLoader videoLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_play_video);

        // Stops any audio playing through the shared MediaController so audio and video don't play
        // at the same time.
        if (MediaController.getInstance().isAudioPlaying()) {
            MediaController.getInstance().stopAudio(true);
        }

        if (textViewPlayerVideoTitle != null) {
            textViewPlayerVideoTitle.setText(R.string.empty);
        }

        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
        // With playWhenReady set, each prepared source starts playing as soon as it has buffered.
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
        playerView.setResizeMode(2);

        dataSourceFactory = new DefaultDataSourceFactory(getApplicationContext(),
                Util.getUserAgent(getApplicationContext(), getApplicationContext().getString(R.string.app_name)));

        String folder = getIntent().getStringExtra("folder");
        String folderName = getIntent().getStringExtra("folderName");
        // A playlist_id of 0, the default, means no playlist, and the branch below then shows
        // favorites or all videos.
        long playlistId = getIntent().getLongExtra("playlist_id", 0);
        boolean hasFavorite = getIntent().getBooleanExtra("favorite", false);
        String videoId = getIntent().getStringExtra("video_id");

        videoLoader = new MediaLoader();
        videoQuery = new MediaQuery(2,
                MediaStore.Video.Media._ID + " = ?", new String[]{videoId}, "date_added DESC");

        // Started with the single-video query; its callback plays the first match.
        videoLoader.load(videoQuery, loadCallback);

        // Branch order matters: a folder wins over everything, then a playlist_id of 0 or less
        // selects favorites or all videos, and any other id selects that playlist.
        if (!StringUtils.isEmpty(folder)) {
            if (textViewPlayerVideoTitle != null) {
                textViewPlayerVideoTitle.setText(folderName);
            }
            // For folder "/sdcard/Movies", "like /sdcard/Movies/%" matches everything below the
            // folder, and "not like /sdcard/Movies/%/%" drops any path with a further slash,
            // leaving only direct children.
            videoQuery = new MediaQuery(
                    2,
                    MediaStore.Video.Media.DATA + " like ? and " + MediaStore.Video.Media.DATA + " not like ?",
                    new String[]{folder + "/%", folder + "/%/%"},
                    "_id DESC"
            );

        } else if (playlistId <= 0) {
            ArrayList<String> favoriteIds = MediaBusiness.getFavorites();
            String whereContent = null;
            // When the favorite flag is set but the list is empty, whereContent stays null, so the
            // query is unfiltered and the title keeps its empty text.
            if (hasFavorite && !favoriteIds.isEmpty()) {
                if (textViewPlayerVideoTitle != null) {
                    textViewPlayerVideoTitle.setText(R.string.favorite);
                }
                // For favorites ["12", "40"], this gives "_id in (12,40)".
                whereContent = MediaStore.Video.Media._ID + " in (" + StringUtils.join(favoriteIds, ",") + ")";
            }

            videoQuery = new MediaQuery(2,
                    whereContent, null, "_id DESC");
        } else {
            MediaPlaylist playlist = MediaPlaylist.getPlaylistById(playlistId);
            if (playlist != null && textViewPlayerVideoTitle != null) {
                textViewPlayerVideoTitle.setText(playlist.playlistName);
            }

            ArrayList<MediaPlaylistItem> items = MediaBusiness.getPlaylistItems(playlistId);
            // With no playlist items, videoQuery keeps the single-video query, so the list shows
            // just the video being played.
            if (!items.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (MediaPlaylistItem item : items) {
                    stringBuilder.append("','").append(item.mediaId);
                }
                // For items with ids 5 and 9, the loop builds "','5','9"; deleting the first two
                // characters leaves "'5','9", and the closing quote gives "'5','9'".
                String videoIds = stringBuilder.delete(0, 2).append("'").toString();

                videoQuery = new MediaQuery(2,
                        MediaStore.Video.Media._ID + " in (" + videoIds + ")", null, "_id DESC");
            }
        }

        // The adapter starts empty and is filled by loadPlaylistCallback.
        videoListAdapter = new VideoListAdapter(selfRef, new ArrayList<>());
        videoListAdapter.listener = this;
        recyclerViewVideoList.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerViewVideoList.setAdapter(videoListAdapter);

        // The list loads only with storage permission; any exception from starting the load is
        // printed and the list stays empty.
        if (hasStoragePermission) {
            try {
                videoLoader.load(videoQuery, loadPlaylistCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        loadSmallAd(layoutAdSmall);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search icon comes from the base activity and may be absent from this layout.
        if (toolbarIconSearch != null) {
            toolbarIconSearch.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback but keeps the player and its prepared source.
        player.setPlayWhenReady(false);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onDestroy() {
        // release the player and everything attached to it
        player.release();
        super.onDestroy();
    }

    /**
     * Receives the single-video result and plays its first track; a null or empty result leaves
     * the player idle.
     */
    private MediaLoader.LoadCallback loadCallback = new MediaLoader.LoadCallback() {
        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoaded(Object data) {
            ArrayList<MediaTrack> tracks = (ArrayList<MediaTrack>) data;
            if (tracks != null && !tracks.isEmpty()) {
                loadVideo(tracks.get(0));
            }
        }

        @Override
        public void onLoadFinished() {

        }
    };

    /**
     * Shows the spinner while loading, then replaces the adapter's list and hides the spinner when
     * the videos arrive.
     */
    private MediaLoader.LoadCallback loadPlaylistCallback = new MediaLoader.LoadCallback() {
        @Override
        public void onLoadStarted() {
            progressBarVideoLoading.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoaded(Object data) {
            ArrayList<MediaTrack> videos = (ArrayList<MediaTrack>) data;
            videoListAdapter.setVideos(videos);
            progressBarVideoLoading.setVisibility(View.GONE);
        }

        @Override
        public void onLoadFinished() {

        }
    };

    /**
     * Makes the given track current, records it in history, shows its title, prepares the player
     * with a progressive source built from its uri, and sets the favorite icon from the stored
     * favorites.
     */
    private void loadVideo(MediaTrack video) {
        currentVideo = video;
        MediaBusiness.addHistory(video.mediaId);

        textViewVideoTitle.setText(video.title);
        com.google.android.exoplayer2.source.MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(video.uri);

        // prepare the player with the new source
        player.prepare(videoSource);

        // Favorites are read fresh so that changes made from a row menu are reflected.
        ArrayList<String> favoriteIds = MediaBusiness.getFavorites();
        if (favoriteIds.contains(video.mediaId)) {
            btnCurrentVideoFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
        } else {
            btnCurrentVideoFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
        }
    }

    @OnClick(R.id.exo_fullscreen_icon)
    public void onFullscreenClick() {
        // The action bar is hidden both when entering and when leaving fullscreen.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Leaving fullscreen restores the system bars and portrait orientation and sets the player
        // height back to 232 dp.
        if (fullscreen) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            // Converts 232 dp to pixels; at density 2.0 this gives 464 px.
            params.height = (int) (232 * getApplicationContext().getResources().getDisplayMetrics().density);
            playerView.setLayoutParams(params);

            fullscreen = false;
        } else {
            // Hides both the status and navigation bars; with sticky immersive mode a swipe shows
            // them only briefly.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) playerView.getLayoutParams();
            params.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            params.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(params);

            fullscreen = true;
        }
    }

    @Override
    public final void onItemClick(MediaTrack video) {
        // A row tap plays that video in place.
        loadVideo(video);
    }

    /**
     * Acts on currentVideo, so it does nothing until the first video has loaded.
     */
    @OnClick(R.id.btnCurrentVideoPopMenu)
    public void onClickCurrentVideoPopMenu(View view) {
        if (currentVideo == null) {
            return;
        }
        // The menu acts on whatever video is playing when the button is tapped.
        AppUtils.showMediaPopupMenu(selfRef, view, R.menu.media_item_menu, currentVideo.mediaId,
                this::onCurrentVideoMenuItem);
    }

    private boolean onCurrentVideoMenuItem(MenuItem item) {
        handleMenuAction(item.getItemId(), currentVideo);
        return false;
    }

    @Override
    public final void onPopMenuClick(View view, MediaTrack video) {
        // The lambda captures the row's video, so the menu acts on that row even if another video
        // is playing.
        AppUtils.showMediaPopupMenu(selfRef, view, R.menu.media_item_menu, video.mediaId,
                item -> onVideoMenuItem(video, item));
    }

    private boolean onVideoMenuItem(MediaTrack video, MenuItem item) {
        handleMenuAction(item.getItemId(), video);
        return false;
    }

    /**
     * Dispatches share, delete-with-confirmation and favorite toggle for the given video; any
     * other menu id is ignored.
     */
    private void handleMenuAction(int menuId, MediaTrack video) {
        switch (menuId) {
            case R.id.action_share:
                IntentUtils.shareFile(selfRef, video.uri);
                break;
            case R.id.action_remove_from_device:
                // The confirmation dialog appears only when both the adapter and the video exist;
                // deleting happens in deleteVideo once the user confirms.
                if (videoListAdapter != null && video != null) {
                    new com.google.android.material.dialog.MaterialAlertDialogBuilder(selfRef)
                            .setIcon(R.drawable.ic_delete_forever_24dp)
                            .setTitle(getString(R.string.delete))
                            .setMessage(getString(R.string.msg_delete_music, video.title))
                            .setPositiveButton(getString(R.string.delete), (dialog, i) -> deleteVideo(video, dialog, i))
                            .setNegativeButton(getString(R.string.cancel), PlayVideoActivity::dismissDialog)
                            .create()
                            .show();
                }
                break;
            case R.id.action_favorite:
                ArrayList<String> favorites = MediaBusiness.getFavorites();
                // Toggles membership, so choosing the item twice restores the original state; a
                // toast reports which way it went.
                if (favorites.contains(video.mediaId)) {
                    MediaBusiness.removeFavorite(video.mediaId);
                    ToastUtils.showCustom(selfRef, getString(R.string.msg_removed_from_favorites));
                } else {
                    MediaBusiness.addFavorite(video.mediaId);
                    ToastUtils.showCustom(selfRef, getString(R.string.msg_added_to_favorites));
                }
                // The current video's icon follows the new state.
                if (currentVideo != null && video.mediaId.equals(currentVideo.mediaId)) {
                    btnCurrentVideoFavorite.setIconResource(MediaBusiness.getFavorites().contains(video.mediaId)
                            ? R.drawable.ic_favorite_red_24dp : R.drawable.ic_favorite_border_24dp);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the video's row from the media store by _ID. When at least one row goes, it also
     * removes the video from favorites, the list and the lyric store. If the deleted video was
     * playing, the first remaining row is loaded. With no rows left, the player keeps its old
     * source. Any exception is logged and not rethrown.
     */
    private void deleteVideo(MediaTrack video, DialogInterface dialog, int i) {
        // The dialog is closed before the delete runs, so it is gone whatever the outcome.
        dialog.dismiss();
        try {
            int rowDeleted = selfRef.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + " = ?", new String[]{video.mediaId});

            if (rowDeleted > 0) {
                MediaBusiness.removeFavorite(video.mediaId);
                videoListAdapter.removeVideo(video);
                MediaBusiness.deleteLyric(video.mediaId);

                if (video.mediaId.equals(currentVideo.mediaId)) {
                    MediaTrack nextVideo;
                    if (videoListAdapter.videos != null && videoListAdapter.videos.size() > 0) {
                        nextVideo = videoListAdapter.videos.get(0);
                    } else {
                        nextVideo = null;
                    }
                    if (nextVideo != null) {
                        loadVideo(nextVideo);
                    }
                }
            } else {
                Logger.logMessage("Can't delete video: " + video.title);
            }
        } catch (Exception e) {
            Logger.logMessage("deleteVideo: " + e.getMessage());
        }
    }

    /**
     * Static handler for the cancel button; its parameters match the dialog click listener
     * signature.
     */
    private static void dismissDialog(DialogInterface dialog, int i) {
        dialog.dismiss();
    }

    /**
     * Toggles the current video's favorite and flips the icon at once; unlike the menu action, it
     * shows no toast. It does nothing until a video has loaded.
     */
    @OnClick(R.id.btnCurrentVideoFavorite)
    public void onClickCurrentVideoFavorite() {
        if (currentVideo == null) {
            return;
        }
        ArrayList<String> favorites = MediaBusiness.getFavorites();
        if (favorites.contains(currentVideo.mediaId)) {
            MediaBusiness.removeFavorite(currentVideo.mediaId);
            btnCurrentVideoFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
        } else {
            MediaBusiness.addFavorite(currentVideo.mediaId);
            btnCurrentVideoFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
        }
    }
}
