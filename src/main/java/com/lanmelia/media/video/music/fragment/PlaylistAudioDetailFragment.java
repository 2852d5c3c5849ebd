/*
 * Shows the audio tracks of one playlist, whose id arrives as the "playlist_id" argument, and lets
 * the user play, delete, favorite, share or add tracks. onCreate reads the id, onViewCreated looks
 * up the playlist and sets up an empty adapter, and onResume fills it through refreshMusicList,
 * which matches the stored playlist entries against MediaStore. Row buttons reach onItemAction
 * through the adapter listener. Both single play and play-all record this playlist as the current
 * playback source before opening the player screen. The add dialog collects selected ids and calls
 * refreshMusicList again once they are stored.
 */
package com.lanmelia.media.video.music.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.adapter.MusicListToAddPlaylistAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Receives row button events from MusicListAdapter and keeps the indicator of the row last started
 * in currentPlayingView.
 */
public class PlaylistAudioDetailFragment extends MasterFragment implements MusicListAdapter.MusicItemActionListener {


    /**
     * Created in onViewCreated, so refreshMusicList, onItemAction and onClickPlayAll all depend on
     * the view having been created first.
     */
    public MusicListAdapter musicListAdapter;
    @BindView(R.id.recyclerViewMusicList)
    RecyclerView recyclerViewMusicList;
    @BindView(R.id.textViewPlaylistEmpty)
    TextView textViewPlaylistEmpty;
    private MediaPlaylist playlist;
    /**
     * Reused on every refresh: cleared and refilled from the MediaStore cursor, then handed to the
     * adapter.
     */
    private final ArrayList<com.lanmelia.media.video.music.model.MediaTrack> musicItems = new ArrayList<>();
    /**
     * Autoboxed from Bundle.getLong, which yields 0 rather than null when the key is absent.
     */
    private Long playlistId;
    /**
     * Indicator view of the row most recently started with its play button; it is hidden when
     * another row is played.
     */
    private View currentPlayingView;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires an arguments bundle; PlaylistAudioFragment.onItemClick supplies it with the
        // "playlist_id" key read here.
        Bundle bundle = getArguments();
        playlistId = bundle.getLong("playlist_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is picked through the inherited layoutId field rather than inflated in this
        // method.
        layoutId = R.layout.fragment_playlist_audio_detail;


        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The looked-up playlist supplies the toolbar title, the id used when removing or adding
        // songs, and the add dialog header.
        playlist = MediaPlaylist.getPlaylistById(playlistId);

        activity.setToolbarTitle(playlist.playlistName);

        // Starts with no rows; refreshMusicList fills it on every onResume.
        musicListAdapter = new MusicListAdapter(activity, new ArrayList<>());
        musicListAdapter.listener = this;
        musicListAdapter.isPlaylistMode = true;


        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(WrapContentLinearLayoutManager.VERTICAL);
        recyclerViewMusicList.setLayoutManager(layoutManager);
        recyclerViewMusicList.setAdapter(musicListAdapter);

        activity.loadSmallAd(layoutAdSmall);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar icons belong to the host activity, so the plus icon's click handler is set
        // again on each resume to point at this fragment's add dialog.
        if (activity.toolbarIconSearch != null)
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        if (activity.toolbarIconPlus != null) {
            activity.toolbarIconPlus.setVisibility(View.VISIBLE);
            activity.toolbarIconPlus.setOnClickListener(this::showAddToPlaylistDialog);
        }
        // Reloading on every resume makes changes made on other screens, such as a deleted audio
        // file, show up here.
        refreshMusicList();
    }

    /**
     * Turns the stored playlist entries into MediaTrack rows with a single MediaStore query on
     * their ids, and prunes entries whose audio no longer exists. It also switches the
     * empty-playlist text on or off.
     */
    private void refreshMusicList() {
        // Stays false when there are no entries, the cursor is null, or no row came back, and in
        // each of those cases the empty text is shown.
        boolean isNotEmpty = false;
        ArrayList<MediaPlaylistItem> playlistItems = MediaBusiness.getPlaylistItems(playlistId);
        if (!playlistItems.isEmpty()) {
            // The ids are joined after a leading "0", so entries with mediaId 12 and 40 give
            // "0,12,40" and the selection "_id in (0,12,40)".
            StringBuilder ids = new StringBuilder("0");
            for (MediaPlaylistItem item : playlistItems) {
                ids.append(",").append(item.mediaId);
            }
            String songIds = ids.toString();
            if (!songIds.equals("0")) {

                // The projection is null, so every column is returned, and rows are ordered by
                // media id descending rather than by the order they were added to the playlist.
                Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                        MediaStore.Audio.Media._ID + " in (" + songIds + ")", null,
                        MediaStore.Audio.Media._ID + " DESC");

                try {
                    if (cursor != null) {
                        // One retriever is shared by every MediaTrack built in the loop and
                        // released once the loop ends.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        // The list is cleared only once a cursor exists, so with a null cursor the
                        // adapter keeps whatever rows it showed before.
                        musicItems.clear();
                        ArrayList<String> mediaIds = new ArrayList<>();
                        while (cursor.moveToNext()) {
                            com.lanmelia.media.video.music.model.MediaTrack track = new com.lanmelia.media.video.music.model.MediaTrack(cursor, retriever, 1);
                            musicItems.add(track);
                            mediaIds.add(track.mediaId);
                        }
                        retriever.release();
                        isNotEmpty = !musicItems.isEmpty();
                        // drop playlist entries whose media no longer exists
                        if (mediaIds.size() < playlistItems.size()) {
                            // For example, if the playlist stores ids 5, 7 and 9 but the cursor
                            // returns only 5 and 9, then 7 is removed from the playlist. When the
                            // counts match, the scan is skipped.
                            for (MediaPlaylistItem item : playlistItems) {
                                if (!mediaIds.contains(item.mediaId)) {
                                    MediaBusiness.removeSongFromPlaylist(item.mediaId, playlistId);
                                }
                            }
                        }
                        // The adapter receives the same list object that this fragment clears and
                        // refills on the next refresh.
                        musicListAdapter.updateMusicList(musicItems);
                    }
                } catch (Exception e) {
                    // If a track fails to build, the error is only logged, and musicItems may hold
                    // just the rows read before the failure.
                    Logger.logMessage("refreshMusicList: " + e.getMessage());
                } finally {
                    // Runs even after a logged exception, so the cursor is never left open.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
        } else {
            // An empty playlist still clears the adapter, so rows from an earlier refresh do not
            // linger.
            musicItems.clear();
            musicListAdapter.updateMusicList(musicItems);
        }
        if (!isNotEmpty) {
            textViewPlaylistEmpty.setVisibility(View.VISIBLE);
        } else {
            textViewPlaylistEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemAction(View view, com.lanmelia.media.video.music.model.MediaTrack item, View viewIndicator) {
        // The parent of the clicked button, which is the row's action area, collapses before any
        // action runs.
        com.selvenia.libs.ViewAnimations.collapse((View) view.getParent());
        // Every view that reaches here must be a FancyButton, or the cast throws before the switch
        // runs.
        FancyButton btnCurrent = (FancyButton) view;
        switch (view.getId()) {
            case R.id.btnMusicItemDelete:
                // Playback skips ahead when the deleted track is the one playing.
                if (MediaController.getInstance().isAudioPlaying() && item.mediaId.equals(MediaBusiness.getCurrentPlayId())) {
                    MediaController.getInstance().playNextSong(false);
                }
                // The entry is removed from storage and from the adapter directly, without a full
                // refresh.
                MediaBusiness.removeSongFromPlaylist(item.mediaId, playlist.getId());
                musicListAdapter.removeMusic(item);
                break;
            case R.id.btnMusicItemFavorite:
                // The button's tag must hold the Integer drawable id of its current icon. The
                // outline icon means the track is not a favorite, so the click adds it; any other
                // tag removes it.
                if ((int) btnCurrent.getTag() == R.drawable.ic_favorite_border_24dp) {
                    MediaBusiness.addFavorite(item.mediaId);
                    btnCurrent.setIconResource(R.drawable.ic_favorite_red_24dp);
                    btnCurrent.setTag(R.drawable.ic_favorite_red_24dp);
                    if (viewIndicator != null)
                        viewIndicator.setVisibility(View.VISIBLE);
                    com.selvenia.libs.ToastUtils.showCustom(activity, activity.getString(R.string.msg_added_to_favorites));
                } else {
                    MediaBusiness.removeFavorite(item.mediaId);
                    btnCurrent.setIconResource(R.drawable.ic_favorite_border_24dp);
                    btnCurrent.setTag(R.drawable.ic_favorite_border_24dp);
                    if (viewIndicator != null)
                        viewIndicator.setVisibility(View.GONE);
                    com.selvenia.libs.ToastUtils.showCustom(activity, activity.getString(R.string.msg_removed_from_favorites));
                }
                // Reloading the adapter's favorite ids keeps rows bound later in step with the
                // change just made.
                musicListAdapter.favoriteIds = MediaBusiness.getFavorites();
                break;
            case R.id.btnMusicItemLyric:
                updateLyric(item, viewIndicator);
                break;
            case R.id.btnMusicItemPlay:
                // Hides the previous row's indicator, records the new one through
                // onSetCurrentMediaData, then shows it.
                if (currentPlayingView != null)
                    currentPlayingView.setVisibility(View.INVISIBLE);
                onSetCurrentMediaData(viewIndicator);
                if (viewIndicator != null)
                    viewIndicator.setVisibility(View.VISIBLE);

                // The playback source (this playlist's id, not favorites, no folder) is saved
                // before playAudio is called.
                MediaBusiness.saveCurrentPlaylistId(playlistId.toString());
                MediaBusiness.saveFavoritePlaying(false);
                MediaBusiness.saveCurrentFolder("");

                MediaController.getInstance().startSleepTimer();
                activity.playAudio(item);
                activity.startActivityWithAd(PlayMusicActivity.class);
                break;
            case R.id.btnMusicItemShare:
                IntentUtils.shareFile(activity, item.uri);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSetCurrentMediaData(View viewIndicator) {
        this.currentPlayingView = viewIndicator;


    }

    /**
     * Clicks arrive through the generated binding for btnPlayAll. It plays the first row the
     * adapter holds, does nothing when the list is empty, and records the same playback source as
     * a single play without moving the row indicator.
     */
    @OnClick(R.id.btnPlayAll)
    public void onClickPlayAll() {
        com.lanmelia.media.video.music.model.MediaTrack media = null;
        if (musicListAdapter.musicList != null && !musicListAdapter.musicList.isEmpty())
            media = musicListAdapter.musicList.get(0);
        if (media == null)
            return;
        if (playlistId != null) {
            MediaBusiness.saveCurrentPlaylistId(playlistId.toString());
            MediaBusiness.saveFavoritePlaying(false);
            MediaBusiness.saveCurrentFolder("");

            MediaController.getInstance().startSleepTimer();
            activity.playAudio(media);
            activity.startActivityWithAd(PlayMusicActivity.class);
        }
    }

    /**
     * Builds a dialog that lists every audio track sorted by title, records which ones are ticked,
     * and adds them to this playlist on OK. Any exception while building it is logged, and the
     * dialog may already be on screen by then.
     */
    private void showAddToPlaylistDialog(View view) {
        try {
            AlertDialog dialog = new AlertDialog.Builder(activity).create();
            LayoutInflater inflater = activity.getLayoutInflater();

            @SuppressLint("InflateParams") View layoutDialogView =
                    inflater.inflate(R.layout.layout_add_to_playlist, null, false);
            dialog.setView(layoutDialogView);
            // The dialog is shown before the list loads, and the progress bar stays visible until
            // onLoaded delivers the tracks.
            dialog.show();

            TextView textViewHeader = layoutDialogView.findViewById(R.id.textViewHeader);
            textViewHeader.setText(activity.getString(R.string.add_to, playlist.playlistName));

            ProgressBar progressBarLoading = layoutDialogView.findViewById(R.id.progressBarLoading);
            progressBarLoading.setVisibility(View.VISIBLE);
            RecyclerView recyclerViewMedia = layoutDialogView.findViewById(R.id.recyclerViewMediaList);
            MediaLoader mediaLoader = new MediaLoader();
            MediaQuery mediaQuery = new MediaQuery(1, null, null, MediaStore.Audio.Media.TITLE + " ASC");

            MusicListToAddPlaylistAdapter adapter = new MusicListToAddPlaylistAdapter(activity, 1, playlist.getId(), new ArrayList<>());
            WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(WrapContentLinearLayoutManager.VERTICAL);
            recyclerViewMedia.setLayoutManager(layoutManager);
            recyclerViewMedia.setAdapter(adapter);

            // Shared by the selection listener and the OK handler. The contains check stops a
            // track from being added to it twice.
            ArrayList<String> selectedIds = new ArrayList<>();
            adapter.selectionListener = (item, isSelected) -> {
                if (isSelected) {
                    if (!selectedIds.contains(item.mediaId)) {
                        selectedIds.add(item.mediaId);

                    }
                } else {
                    selectedIds.remove(item.mediaId);
                }
            };
            mediaLoader.load(mediaQuery, new MediaLoader.LoadCallback<ArrayList<com.lanmelia.media.video.music.model.MediaTrack>>() {
                @Override
                public void onLoadStarted() {
                    progressBarLoading.setVisibility(View.VISIBLE);
                }

                // Hides the progress bar and hands the loaded tracks to the dialog's adapter.
                @Override
                public void onLoaded(ArrayList<com.lanmelia.media.video.music.model.MediaTrack> mediaList) {
                    progressBarLoading.setVisibility(View.GONE);
                    adapter.updateList(mediaList);
                }

                @Override
                public void onLoadFinished() {
                }
            });

            FancyButton btnCancel = layoutDialogView.findViewById(R.id.btnAddPlaylistCancel);
            btnCancel.setOnClickListener(v -> dismissAddPlaylistDialog(dialog, v));
            FancyButton btnOK = layoutDialogView.findViewById(R.id.btnAddToPlaylist);
            // The OK handler receives the same selectedIds list that the selection listener keeps
            // filling.
            btnOK.setOnClickListener(v -> addSelectedToPlaylist(dialog, selectedIds, v));

        } catch (Exception e) {
            Logger.logMessage("selectMediaToAddToPlaylist: " + e.getMessage());
        }

    }

    /**
     * Dismisses the dialog first, so it closes even when nothing was selected. With no selection
     * it returns without touching storage or refreshing; otherwise it stores each id and then
     * reloads the list to show the new rows.
     */
    private void addSelectedToPlaylist(AlertDialog dialog, ArrayList<String> selectedIds, View v) {
        dialog.dismiss();
        if (selectedIds.isEmpty())
            return;
        for (String mediaId : selectedIds) {
            MediaBusiness.addSongToPlaylist(mediaId, playlist.getId());
        }
        refreshMusicList();
    }

    private static void dismissAddPlaylistDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }
}
