/*
 * Lists every playlist of type 2, the code savePlaylist stores when the video option is checked,
 * and routes taps and row menus. The list is reloaded from MediaBusiness on each resume. A row tap
 * or the go action navigates to the video detail screen with the "playlist_id" key that
 * PlaylistVideoDetailFragment reads. Add, delete and rename pass the chosen playlist together with
 * this fragment's adapter.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.PlaylistAdapter;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

/***
 * This fragment will show all playlists of VIDEO type
 */
public class PlaylistVideoFragment extends MasterFragment implements PlaylistAdapter.PlaylistActionListener {

    @BindView(R.id.recyclerViewPlaylist)
    RecyclerView recyclerViewPlaylist;

    private PlaylistAdapter adapter;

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
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Type 2 limits the adapter to video playlists; it starts empty until onResume fills it.
        adapter = new PlaylistAdapter(requireActivity(), new ArrayList<>(), 2);
        adapter.listener = this;

        recyclerViewPlaylist.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
        recyclerViewPlaylist.setAdapter(adapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume shows playlists added or changed since the list was last
        // displayed.
        adapter.setPlaylists( MediaBusiness.getPlaylistsByType(2) );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /*
     * Overrides functions of PlaylistAdapter.PlaylistActionListener
     */

    @Override
    public void onItemClick(MediaPlaylist playlist) {
        Bundle bundle = new Bundle();
        bundle.putLong("playlist_id", playlist.getId());
        // The bundle key must match the "playlist_id" read in
        // PlaylistVideoDetailFragment.onCreate.
        activity.navController.navigate(R.id.nav_playlist_video_detail, bundle, null);
    }

    @Override
    public void onPopMenuClick(View view, MediaPlaylist playlist) {
        // The media id is passed as null because this menu acts on a whole playlist, not on one
        // track.
        AppUtils.showMediaPopupMenu(requireActivity(), view, R.menu.playlist_item_video_menu, null, (item)-> onPlaylistMenuItemClick(playlist, item) );
    }

    private boolean onPlaylistMenuItemClick(MediaPlaylist playlist, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_video:
                // The adapter is passed along with the playlist so this list can be reached by the
                // add step.
                selectMediaToAddToPlaylist(adapter, playlist);
                break;
            case R.id.action_delete:
                deletePlaylist(playlist, adapter);
                break;
            case R.id.action_go_playlist:
                Bundle bundle = new Bundle();
                bundle.putLong("playlist_id", playlist.getId());
                activity.navController.navigate(R.id.nav_playlist_video_detail, bundle, null);
                break;
            case R.id.action_rename:
                renamePlaylist(playlist, adapter);
                break;
        }

        return false;
    }

}
