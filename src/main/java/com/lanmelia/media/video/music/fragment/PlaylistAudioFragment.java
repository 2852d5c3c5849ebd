/*
 * Lists the saved audio playlists and opens the detail screen when one is tapped. The adapter
 * starts empty and is reloaded on every resume. Each row's popup menu can play the playlist, add
 * music to it, delete it or rename it, and each of these runs through handlePlaylistMenuItem.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.PlaylistAdapter;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;

import java.util.ArrayList;

public class PlaylistAudioFragment extends MasterFragment implements PlaylistAdapter.PlaylistActionListener {


    @BindView(R.id.recyclerViewPlaylist)
    RecyclerView recyclerViewPlaylist;

    private PlaylistAdapter playlistAdapter;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_playlist_page_item;


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Starts with no playlists; onResume supplies them.
        playlistAdapter = new PlaylistAdapter(requireActivity(), new ArrayList<>(), 1);
        playlistAdapter.listener = this;

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(WrapContentLinearLayoutManager.VERTICAL);
        recyclerViewPlaylist.setLayoutManager(layoutManager);
        recyclerViewPlaylist.setAdapter(playlistAdapter);


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows playlists created, renamed or deleted while this screen
        // was away.
        playlistAdapter.setPlaylists(MediaBusiness.getPlaylistsByType(1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    @Override
    public void onItemClick(MediaPlaylist item) {
        Bundle bundle = new Bundle();
        // This key must match the one PlaylistAudioDetailFragment reads in onCreate.
        bundle.putLong("playlist_id", item.getId());
        activity.navController.navigate(R.id.nav_playlist_audio_detail, bundle, null);
    }

    @Override
    public void onPopMenuClick(View view, MediaPlaylist item) {
        // The popup's item listener returns whatever handlePlaylistMenuItem returns.
        com.lanmelia.media.video.music.util.AppUtils.showMediaPopupMenu(requireActivity(), view, R.menu.playlist_item_music_menu, null, menuItem -> handlePlaylistMenuItem(item, menuItem));
    }

    private boolean handlePlaylistMenuItem(MediaPlaylist playlist, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_play:
                // Playback starts from the first stored entry. If the playlist is empty, or that
                // first song cannot be found, a toast is shown and nothing plays.
                ArrayList<MediaPlaylistItem> playlistItems = MediaBusiness.getPlaylistItems(playlist.getId());
                if (playlistItems.isEmpty()) {
                    com.selvenia.libs.ToastUtils.showSuccess(activity, activity.getString(R.string.msg_playlist_empty));
                    break;
                }
                com.lanmelia.media.video.music.model.MediaTrack mediaFirst = MediaBusiness.getSongById(playlistItems.get(0).mediaId);
                if (mediaFirst == null) {
                    com.selvenia.libs.ToastUtils.showSuccess(activity, activity.getString(R.string.msg_play_error));
                    break;
                }

                // The same playback source is recorded as in the detail screen's play actions,
                // before playback begins.
                MediaBusiness.saveCurrentPlaylistId(String.valueOf(playlist.getId()));
                MediaBusiness.saveFavoritePlaying(false);
                MediaBusiness.saveCurrentFolder("");

                com.lanmelia.media.video.music.manager.MediaController.getInstance().startSleepTimer();
                activity.playAudio(mediaFirst);
                activity.startActivityWithAd(com.lanmelia.media.video.music.activity.PlayMusicActivity.class);
                break;
            case R.id.action_add_music:
                selectMediaToAddToPlaylist(playlistAdapter, playlist);
                break;
            case R.id.action_delete:
                deletePlaylist(playlist, playlistAdapter);
                break;
            case R.id.action_rename:
                renamePlaylist(playlist, playlistAdapter);
                break;
        }

        // Returns false for every menu item, whether or not it was handled; ids not listed in the
        // switch simply do nothing.
        return false;
    }
}
