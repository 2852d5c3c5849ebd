/*
 * Music list screen built on MasterFragment: it sets the layout id, wires a MusicListAdapter whose
 * item buttons call back into onItemAction, and reloads all audio tracks on each resume when the
 * activity reports storage permission. Item actions either start playback and open the player
 * screen, or hand off to the base class's lyric and delete dialogs, the activity's playlist
 * dialog, file sharing, or favorite toggling. playingView remembers the status icon of the last
 * row played so the next play hides it.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.ViewAnimations;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class MusicFragment extends MasterFragment implements MusicListAdapter.MusicItemActionListener {
    @BindView(R.id.progressBarMusicLoading)
    ProgressBar progressBarMusicLoading;
    @BindView(R.id.recyclerViewMusicList)
    RecyclerView recyclerViewMusicList;

    private MediaLoader musicLoader;
    private MediaQuery musicQuery;
    public MusicListAdapter musicAdapter;
    /**
     * Status icon of the row last played from this list; hidden when another row is played.
     */
    private View playingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loader, query and adapter are created once per fragment instance, not per view, so the
        // adapter and its data outlive view recreation and are reattached in onViewCreated.
        this.musicLoader = new MediaLoader();
        musicQuery = new MediaQuery(1, null, null,
                MediaStore.Audio.Media._ID + " DESC");

        musicAdapter = new MusicListAdapter(activity, new ArrayList<>());
        musicAdapter.listener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be set before super.onCreateView, which inflates layoutId.
        this.layoutId = R.layout.fragment_music;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerViewMusicList.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
        recyclerViewMusicList.setAdapter(musicAdapter);
        // Runs after binding, so layoutAdSmall is already bound.
        activity.loadSmallAd(layoutAdSmall);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.activity.setTitleFromRes(R.string.music);
        if (activity.toolbarIconSearch != null) {
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        }
        // Without storage permission nothing is loaded and the list keeps whatever it held.
        if (activity.hasStoragePermission) {
            try {
                // Runs on every resume, so coming back to the screen refreshes the list; onLoaded
                // replaces the adapter contents and hides the spinner.
                musicLoader.load(musicQuery, new MediaLoader.LoadCallback() {
                    @Override
                    public void onLoaded(Object results) {
                        ArrayList<MediaTrack> musicTracks = (ArrayList<MediaTrack>) results;
                        musicAdapter.updateMusicList(musicTracks);
                        progressBarMusicLoading.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadStarted() {
                        progressBarMusicLoading.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadFinished() {

                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemAction(View view, MediaTrack track, View statusIcon) {
        // The clicked button's parent view is collapsed for every action, before the switch.
        View parent = (View) view.getParent();
        ViewAnimations.collapse(parent);
        // Every action view is cast to FancyButton before its id is checked.
        FancyButton button = (FancyButton) view;
        switch (view.getId()) {
            case R.id.btnMusicItemPlay:
                // Hides the previous row's icon, then stores and shows the new one, so the playing
                // marker moves from the old row to this one.
                if (playingView != null) {
                    playingView.setVisibility(View.INVISIBLE);
                }
                onSetCurrentMediaData(statusIcon);

                if (statusIcon != null) {
                    statusIcon.setVisibility(View.VISIBLE);
                }
                // Playing from this list clears the current playlist, the favorites-playing flag
                // and the current folder before starting this single track.
                MediaBusiness.clearCurrentPlaylist();
                MediaBusiness.saveFavoritePlaying(false);
                MediaBusiness.saveCurrentFolder("");
                MediaController.getInstance().startSleepTimer();
                activity.playAudio(track);
                activity.startActivityWithAd(PlayMusicActivity.class);
                break;
            case R.id.btnMusicItemShare:
                IntentUtils.shareFile(activity, track.uri);
                break;
            case R.id.btnMusicItemLyric:
                updateLyric(track, statusIcon);
                break;
            case R.id.btnMusicItemAddPlaylist:
                activity.showSaveToPlaylistDialog(1, track.mediaId, track.title);
                break;
            case R.id.btnMusicItemDelete:
                confirmDeleteMusic(track, musicAdapter);
                break;
            case R.id.btnMusicItemFavorite:
                // The tag holds the icon resource now shown and decides the toggle's direction; it
                // must be an Integer or the cast throws.
                if ((int) button.getTag() == R.drawable.ic_favorite_border_24dp) {
                    MediaBusiness.addFavorite(track.mediaId);
                    button.setIconResource(R.drawable.ic_favorite_red_24dp);
                    button.setTag(R.drawable.ic_favorite_red_24dp);
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showCustom(activity, activity.getString(R.string.msg_added_to_favorites));
                } else {
                    MediaBusiness.removeFavorite(track.mediaId);
                    button.setIconResource(R.drawable.ic_favorite_border_24dp);
                    button.setTag(R.drawable.ic_favorite_border_24dp);
                    if (statusIcon != null) {
                        statusIcon.setVisibility(View.GONE);
                    }
                    ToastUtils.showCustom(activity, activity.getString(R.string.msg_removed_from_favorites));
                }
                // Reloads the adapter's cached favorite ids after either branch.
                musicAdapter.favoriteIds = MediaBusiness.getFavorites();
                break;
        }
    }

    @Override
    public void onSetCurrentMediaData(View currentMediaData) {
        this.playingView = currentMediaData;
    }
}
