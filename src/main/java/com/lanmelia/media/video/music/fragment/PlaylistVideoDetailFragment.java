/*
 * Shows the videos in one playlist, whose id arrives in the "playlist_id" argument, and lets the
 * user add, play, favorite, remove or share them. Playlist item rows supply media ids, and
 * refreshVideoList queries the video MediaStore for those ids, fills the adapter and toggles an
 * empty message. The plus icon opens a picker dialog that loads videos, collects checked ids in a
 * list shared with its buttons, and writes them into the playlist before refreshing. Row menu
 * actions work on the playlist loaded in onViewCreated.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.adapter.MusicListToAddPlaylistAdapter;
import com.lanmelia.media.video.music.adapter.VideoListAdapter;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

/***
 * This fragment show all videos in the selected playlist
 */
public class PlaylistVideoDetailFragment extends MasterFragment implements VideoListAdapter.VideoActionListener {

    @BindView(R.id.recyclerViewVideoList)
    RecyclerView recyclerViewVideoList;

    @BindView(R.id.textViewPlaylistEmpty)
    TextView textViewPlaylistEmpty;

    /**
     * Read from the arguments in onCreate; when the key is absent, Bundle.getLong gives 0.
     */
    private Long playlistId;
    /**
     * Loaded in onViewCreated; the toolbar title, dialog header, item adds, removals and play
     * intent all use its name or id.
     */
    private MediaPlaylist playlist;
    private VideoListAdapter videoAdapter;
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // getArguments is dereferenced directly, so this fragment needs an arguments bundle;
        // PlaylistVideoFragment supplies one under this key.
        playlistId = args.getLong("playlist_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layoutId = R.layout.fragment_playlist_video_detail;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The playlist must exist for this id, because its name is read right away for the toolbar
        // title.
        playlist = MediaPlaylist.getPlaylistById(playlistId);
        activity.setToolbarTitle(playlist.playlistName);

        // The adapter starts empty and is filled by refreshVideoList from onResume, which runs
        // after onViewCreated.
        videoAdapter = new VideoListAdapter(activity, new ArrayList<>());
        videoAdapter.listener = this;

        // A grid with a span of 1 lays out one video per row.
        recyclerViewVideoList.setLayoutManager(new GridLayoutManager(activity, 1));
        recyclerViewVideoList.setAdapter(videoAdapter);

        // Show small ad
        activity.loadSmallAd(layoutAdSmall);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity.toolbarIconSearch != null) {
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        }

        if (activity.toolbarIconPlus != null) {
            activity.toolbarIconPlus.setVisibility(View.VISIBLE);

            activity.toolbarIconPlus.setOnClickListener(this::showAddToPlaylistDialog);
        }

        // Refreshing on every resume picks up playlist changes made while this screen was away.
        refreshVideoList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Rebuilds the list from the playlist's item rows, queries matching videos, and shows the
     * empty message unless at least one video was loaded.
     */
    private void refreshVideoList() {
        boolean hasData = false;
        ArrayList<MediaPlaylistItem> playlistItems    = MediaBusiness.getPlaylistItems(playlistId);
        if (!playlistItems.isEmpty()) {
            // Starting with "0" lets each id be appended after a comma and keeps the IN list
            // non-empty; items with media ids 5 and 9 give "0,5,9".
            StringBuilder ids = new StringBuilder("0");
            for (MediaPlaylistItem item : playlistItems) {
                ids.append(",").append(item.mediaId);
            }

            String videoIds = ids.toString();

            if (!videoIds.equals("0")) {
                // Newest ids come first; the Audio _ID constant names the same _id column that the
                // video table uses.
                String sortOrder = MediaStore.Audio.Media._ID + " DESC";

                // A null projection returns every column; the id list is written directly into the
                // selection text.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        null,
                        "_id in ("+videoIds+")",
                        null,
                        sortOrder);

                if (cursor != null) {
                    try {
                        // One retriever is shared across all rows and released after the loop;
                        // each MediaTrack is built with type 2.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        ArrayList<MediaTrack> videos = new ArrayList<>();
                        while ( cursor.moveToNext() ) {
                            MediaTrack video = new MediaTrack(cursor, retriever, 2);
                            videos.add(video);
                        }

                        retriever.release();

                        // hasData stays false when the cursor is null, when an exception is
                        // thrown, or when no row matches, so the empty message shows in all those
                        // cases.
                        hasData = !videos.isEmpty();

                        videoAdapter.setVideos(videos);


                    } catch (Exception e) {
                        Logger.logMessage("refreshVideoList: " + e.getMessage());
                    } finally {
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }
            }
        } else {
            // A playlist with no item rows clears the adapter, and the empty message follows
            // below.
            videoAdapter.setVideos(new ArrayList<>());
        }

        if (!hasData) {
            textViewPlaylistEmpty.setVisibility(View.VISIBLE);
        } else {
            textViewPlaylistEmpty.setVisibility(View.GONE);
        }
    }

    // Select videos to add to the current playlist
    private void showAddToPlaylistDialog(View view) {
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            final AlertDialog dialog = dialogBuilder.create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.layout_add_to_playlist, null, false);
            dialog.setView(dialogView);
            dialog.show();

            TextView textViewHeader = dialogView.findViewById(R.id.textViewHeader);
            // The add_to string is formatted with the playlist name for the dialog header.
            textViewHeader.setText(activity.getString(R.string.add_to, playlist.playlistName));

            final ProgressBar progressBarLoading = dialogView.findViewById(R.id.progressBarLoading);
            // The spinner stays visible until the loader reports its data in onLoaded.
            progressBarLoading.setVisibility(View.VISIBLE);

            RecyclerView recyclerViewMediaList = dialogView.findViewById(R.id.recyclerViewMediaList);

            MediaLoader mediaLoader = new MediaLoader();
            // Type 2, the same code used for MediaTrack above, with title ascending order for the
            // picker list.
            MediaQuery query = new MediaQuery(2, null, null, "title ASC");
            // The picker adapter gets the playlist id along with type 2.
            MusicListToAddPlaylistAdapter mediaAdapter = new MusicListToAddPlaylistAdapter(activity, 2, playlist.getId(), new ArrayList<>());
            RecyclerView.LayoutManager layoutManager = new WrapContentLinearLayoutManager(RecyclerView.VERTICAL);

            recyclerViewMediaList.setLayoutManager(layoutManager);
            recyclerViewMediaList.setAdapter(mediaAdapter);

            // This list is shared by the selection listener and the add button, and it lives only
            // as long as this dialog.
            ArrayList<String> selectedMediaList = new ArrayList<>();
            mediaAdapter.selectionListener = (track, isButtonChecked) -> updateSelection(selectedMediaList, track, isButtonChecked);

            mediaLoader.load(query, new MediaLoader.LoadCallback() {

                @Override
                public void onLoadStarted() {
                    progressBarLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoaded(Object data) {
                    // The loader's result is treated as an ArrayList of MediaTrack before it is
                    // handed to the picker adapter.
                    ArrayList<MediaTrack> mediaTracks = (ArrayList<MediaTrack>) data;
                    progressBarLoading.setVisibility(View.GONE);

                    mediaAdapter.updateList(mediaTracks);
                }

                @Override
                public void onLoadFinished() {

                }
            });

            FancyButton btnCancel = dialogView.findViewById(R.id.btnAddPlaylistCancel);
            btnCancel.setOnClickListener( v -> dismissAddPlaylistDialog(dialog, v) );

            FancyButton btnAddToPlaylist = dialogView.findViewById(R.id.btnAddToPlaylist);
            btnAddToPlaylist.setOnClickListener( v -> addSelectedToPlaylist(dialog, selectedMediaList, v) );

        } catch (Exception e) {
            Logger.logMessage("selectMediaToAddToPlaylist: " + e.getMessage());
        }
    }

    /**
     * Keeps each id at most once: a check adds it only if absent and an uncheck removes it.
     * Checking, unchecking and checking again leaves exactly one entry.
     */
    private static void updateSelection(ArrayList<String> selectedMediaList, MediaTrack track, boolean isButtonChecked) {
        if (isButtonChecked) {
            if (!selectedMediaList.contains(track.mediaId)) {
                selectedMediaList.add(track.mediaId);
            }
        } else {
            selectedMediaList.remove(track.mediaId);
        }
    }

    private static void dismissAddPlaylistDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    // Add selected videos into currently selected playlist
    private void addSelectedToPlaylist(AlertDialog dialog, ArrayList<String> selectedMediaList, View view) {
        // The dialog closes first, even when nothing is selected; the list is refreshed only when
        // at least one id was added.
        dialog.dismiss();

        if (!selectedMediaList.isEmpty()) {
            for (String mediaId : selectedMediaList) {
                MediaBusiness.addSongToPlaylist(mediaId, playlist.getId());
            }

            refreshVideoList();
        }
    }

    @Override
    public void onItemClick(MediaTrack video) {
        // PlayVideoActivity receives both the tapped video's id and this playlist's id.
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        intent.putExtra("video_id", video.mediaId);
        intent.putExtra("playlist_id", playlist.getId());
        activity.startActivity(intent);
    }

    @Override
    public void onPopMenuClick(View view, MediaTrack video) {
        AppUtils.showMediaPopupMenu(activity, view, R.menu.media_item_menu_pl, video.mediaId, (item)-> onVideoMenuItemClick(video, item) );
    }

    /**
     * Removal updates the database and the adapter in place instead of calling refreshVideoList,
     * so the empty message is shown here once the last row is gone.
     */
    private boolean onVideoMenuItemClick(MediaTrack video, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_favorite:
                MediaBusiness.addFavorite(video.mediaId);
                break;
            case R.id.action_remove_from_playlist:
                MediaBusiness.removeSongFromPlaylist(video.mediaId, playlist.getId());
                videoAdapter.removeVideo(video);
                if (videoAdapter.getItemCount() == 0) {
                    textViewPlaylistEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.action_share:
                IntentUtils.shareFile(activity, video.uri);
                break;
        }

        return false;
    }
}
