/*
 * Builds the home screen: a horizontal strip of the ten most recent videos, a vertical list of the
 * ten most recent music tracks, and buttons that switch tabs or navigate elsewhere. onCreate()
 * makes the loader, both queries and both adapters once. onViewCreated() attaches those adapters
 * to the new views. Each onResume() resets the toolbar and, when storage permission is granted,
 * starts both loads, whose callbacks fill the adapters and hide the progress bars. Music row taps
 * come through onItemAction(), video taps and menus come through onItemClick() and
 * onPopMenuClick(), and onDestroy() stops the loader.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.ViewAnimations;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.LibraryActivity;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.adapter.VideoListHorizontalAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class HomeFragment extends MasterFragment implements MusicListAdapter.MusicItemActionListener,
        VideoListHorizontalAdapter.HorizontalVideoActionListener {

    @BindView(R.id.recyclerViewVideosArea)
    RecyclerView recyclerViewVideosArea;
    @BindView(R.id.recyclerViewMusicsArea)
    RecyclerView recyclerViewMusicsArea;
    @BindView(R.id.progressBarVideoLoading)
    ProgressBar progressBarVideoLoading;
    @BindView(R.id.progressBarMusicLoading)
    ProgressBar progressBarMusicLoading;

    VideoListHorizontalAdapter videoAdapter;
    public MusicListAdapter musicAdapter;

    /**
     * Playing indicator of the row last started from this fragment; it is hidden before another
     * row's indicator is shown.
     */
    private View currentPlayingView;

    private MediaLoader mediaLoader;
    private MediaQuery recentVideoQuery;
    private MediaQuery recentMusicQuery;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mediaLoader = new MediaLoader();
        // Media type 2 feeds the video strip and type 1 the music list; the sort string carries
        // LIMIT 10, so each query returns at most the ten rows with the highest _id.
        this.recentVideoQuery = new MediaQuery(2, null, null, MediaStore.Files.FileColumns._ID + " DESC LIMIT 10");
        this.recentMusicQuery = new MediaQuery(1, null, null, MediaStore.Files.FileColumns._ID + " DESC LIMIT 10");

        // The adapters live as long as the fragment, not its view, so a recreated view is
        // reattached to the same adapters and their current items.
        this.videoAdapter = new VideoListHorizontalAdapter(activity, new ArrayList<>());
        videoAdapter.listener = this;

        this.musicAdapter = new MusicListAdapter(activity, new ArrayList<>());
        musicAdapter.listener = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.layoutId = R.layout.fragment_home;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        recyclerViewVideosArea.setLayoutManager(new
                WrapContentLinearLayoutManager(LinearLayout.HORIZONTAL));
        recyclerViewVideosArea.setAdapter(videoAdapter);

        recyclerViewMusicsArea.setLayoutManager(new WrapContentLinearLayoutManager(LinearLayout.VERTICAL));
        recyclerViewMusicsArea.setAdapter(musicAdapter);


        activity.loadSmallAd(this.layoutAdSmall);
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The title is stored on the activity, then pushed to the toolbar text view when present
        // and to updateToolbar().
        activity.title = activity.getString(R.string.app_name);
        if (activity.toolbarTitle != null) {
            activity.toolbarTitle.setText(activity.title);
        }
        activity.updateToolbar(activity.title);
        if (activity.toolbarIconSearch != null) {
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        }

        // Without storage permission, the toolbar is still updated but nothing loads, so the lists
        // keep whatever the adapters already hold.
        if (!activity.hasStoragePermission) {
            return;
        }

        try {
            // Each resume starts both loads again, and each is wrapped separately so an exception
            // from the video request does not stop the music request.
            this.mediaLoader.load(this.recentVideoQuery, new MediaLoader.LoadCallback() {
                @Override
                public void onLoadStarted() {
                    progressBarVideoLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFinished() {
                }

                @Override
                public void onLoaded(Object data) {
                    // data is cast unchecked to a MediaTrack list, so the loader must deliver that
                    // type; the progress bar is hidden here, not in onLoadFinished().
                    ArrayList<MediaTrack> videos = (ArrayList<MediaTrack>) data;

                    videoAdapter.videos = videos;
                    videoAdapter.notifyDataSetChanged();

                    progressBarVideoLoading.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            this.mediaLoader.load(this.recentMusicQuery, new MediaLoader.LoadCallback() {
                @Override
                public void onLoadStarted() {
                    progressBarMusicLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFinished() {
                }

                @Override
                public void onLoaded(Object data) {
                    ArrayList<MediaTrack> musics = (ArrayList<MediaTrack>) data;

                    // Music goes through updateMusicList() instead of a direct field assignment
                    // like the video adapter.
                    musicAdapter.updateMusicList(musics);

                    progressBarMusicLoading.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDestroy() {
        // Stop the loader's pending work and its thread pool
        MediaLoader loader = this.mediaLoader;
        // The loader was made in onCreate(), so it is stopped here rather than in onDestroyView():
        // any pending task is cancelled, then the executor is shut down before the base class
        // runs.
        if (loader.pendingTask != null) {
            loader.pendingTask.cancel();
        }
        loader.executor.shutdown();
        super.onDestroy();
    }

    @OnClick({R.id.btnMusic, R.id.btnVideo, R.id.btnRadio, R.id.btnPlaylist, R.id.btnHistory, R.id.btnFavorite})
    void onMainButtonClick(FancyButton btn) {
        // Music and video switch tabs in the activity, radio opens LibraryActivity through
        // startActivityWithAd(), and the other three navigate with the activity's nav controller.
        switch (btn.getId()) {
            case R.id.btnMusic:
                this.activity.showMusicTab();
                break;
            case R.id.btnVideo:
                this.activity.showVideoTab();
                break;
            case R.id.btnRadio:
                this.activity.startActivityWithAd(LibraryActivity.class);
                break;
            case R.id.btnPlaylist:
                activity.navController.navigate(R.id.nav_playlist, null, null);
                break;
            case R.id.btnHistory:
                activity.navController.navigate(R.id.nav_history, null, null);
                break;
            case R.id.btnFavorite:
                activity.navController.navigate(R.id.nav_favorite, null, null);
                break;
        }
    }

    @OnClick(R.id.btnMoreVideos)
    void onMoreVideosClick() {
        this.activity.showVideoTab();
    }

    @OnClick(R.id.btnMoreMusics)
    void onMoreMusicsClick() {
        this.activity.showMusicTab();
    }

    @Override
    public final void onItemAction(View v, MediaTrack item, View mediaItemPlayingView) {
        // Every action first collapses the tapped button's parent view and then treats v as a
        // FancyButton, so v must be one for every id handled here.
        ViewAnimations.collapse((View)v.getParent());

        FancyButton mBtn = (FancyButton)v;
        switch (v.getId()) {
            case R.id.btnMusicItemPlay:
                // The previous row's indicator is hidden, this row's indicator is recorded as
                // current, and then it is shown.
                if (currentPlayingView != null) {
                    currentPlayingView.setVisibility(View.INVISIBLE);
                }

                onSetCurrentMediaData(mediaItemPlayingView);
                if (mediaItemPlayingView != null) {
                    mediaItemPlayingView.setVisibility(View.VISIBLE);
                }

                // Resets the stored playlist, favorite flag and folder and starts the sleep timer
                // before playAudio(); the music player then opens through startActivityWithAd().
                MediaBusiness.clearCurrentPlaylist();
                MediaBusiness.saveFavoritePlaying(false);
                MediaBusiness.saveCurrentFolder("");
                MediaController.getInstance().startSleepTimer();

                activity.playAudio(item);

                activity.startActivityWithAd(PlayMusicActivity.class);
                break;
            case R.id.btnMusicItemFavorite:
                // The tag's drawable id is the favorite state and is updated with the icon so the
                // next tap reads it; the adapter's favorite ids are reloaded afterwards.
                if ((int)mBtn.getTag() == R.drawable.ic_favorite_border_24dp) {
                    MediaBusiness.addFavorite(item.mediaId);

                    mBtn.setIconResource(R.drawable.ic_favorite_red_24dp);
                    mBtn.setTag(R.drawable.ic_favorite_red_24dp);

                    if (mediaItemPlayingView != null) {
                        mediaItemPlayingView.setVisibility(View.VISIBLE);
                    }

                    ToastUtils.showCustom(activity,
                            activity.getString(R.string.msg_added_to_favorites));
                } else {
                    MediaBusiness.removeFavorite(item.mediaId);

                    mBtn.setIconResource(R.drawable.ic_favorite_border_24dp);
                    mBtn.setTag(R.drawable.ic_favorite_border_24dp);

                    if (mediaItemPlayingView != null) {
                        mediaItemPlayingView.setVisibility(View.GONE);
                    }

                    ToastUtils.showCustom(activity,
                            activity.getString(R.string.msg_removed_from_favorites));
                }
                musicAdapter.favoriteIds = MediaBusiness.getFavorites();
                break;
            case R.id.btnMusicItemAddPlaylist:
                // Media type 1 is passed because this list holds music tracks.
                activity.showSaveToPlaylistDialog(1, item.mediaId, item.title);
                break;
            case R.id.btnMusicItemLyric:
                updateLyric(item, mediaItemPlayingView);
                break;
            case R.id.btnMusicItemShare:
                IntentUtils.shareFile(activity, item.uri);
                break;
            case R.id.btnMusicItemDelete:
                // Deletion is confirmed through the inherited helper, which gets the music
                // adapter.
                confirmDeleteMusic(item, musicAdapter);
                break;
        }
    }

    @Override
    public void onSetCurrentMediaData(View mediaItemPlayingView) {
        // Remembers the row's indicator so the next play can hide it; the value may be null.
        this.currentPlayingView = mediaItemPlayingView;
    }

    @Override
    public final void onItemClick(MediaTrack item) {
        // Opens the video player with the media id as the video_id extra.
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("video_id", item.mediaId);
        activity.startActivity(intent);
    }

    @Override
    public final void onPopMenuClick(View v, MediaTrack item) {
        // Shows media_item_menu for this item and routes the chosen entry to onMenuItemSelected().
        AppUtils.showMediaPopupMenu(activity, v, R.menu.media_item_menu, item.mediaId,
                menuItem -> onMenuItemSelected(item, menuItem));
    }

    /**
     * item is the track, and menuItem is the chosen menu entry.
     */
    private boolean onMenuItemSelected(MediaTrack item, MenuItem menuItem) {

        // For a video item, favorite only adds, save passes media type 2, and remove confirms
        // against the video adapter; other entries do nothing, and false is returned in every
        // case.
        switch (menuItem.getItemId()) {
            case R.id.action_favorite:
                MediaBusiness.addFavorite(item.mediaId);

                break;
            case R.id.action_save_to_playlist:
                activity.showSaveToPlaylistDialog(2, item.mediaId, item.title);
                break;
            case R.id.action_remove_from_device:
                confirmDeleteVideo(item, videoAdapter);
                break;
            case R.id.action_share:
                IntentUtils.shareFile(activity, item.uri);
                break;
        }
        return false;
    }
}
