/*
 * Shared base for the app's media list screens: it inflates the layout whose id a subclass puts in
 * layoutId, binds views with ButterKnife, and offers dialog flows that subclasses call from item
 * actions. Each flow builds a dialog, and its button handlers change stored data through
 * MediaStore, MediaBusiness or the MediaPlaylist model, then patch the matching adapter so the
 * list shows the change without a reload. Track deletion removes the MediaStore row first, and
 * only when a row was removed does it clear favorites, lyrics and, for the current track, playback
 * state. Playlist flows (add items, delete, rename) update the store and then the
 * PlaylistAdapter's list and notifications.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.MasterActivity;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.adapter.MusicListToAddPlaylistAdapter;
import com.lanmelia.media.video.music.adapter.PlaylistAdapter;
import com.lanmelia.media.video.music.adapter.VideoListAdapter;
import com.lanmelia.media.video.music.adapter.VideoListHorizontalAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Subclasses must assign layoutId before calling super.onCreateView, because inflation reads it
 * there; activity is set in onAttach and every dialog below is built on it.
 */
public class MasterFragment extends Fragment {

    /**
     * Ad containers expected in every subclass layout; bound in onCreateView and set back to null
     * by unbind in onDestroyView.
     */
    @BindView(R.id.layoutAdSmall)
    LinearLayout layoutAdSmall;
    @BindView(R.id.layoutAdMedium)
    LinearLayout layoutAdMedium;

    /**
     * Layout resource inflated by onCreateView; it stays 0 unless a subclass sets it first.
     */
    int layoutId;
    /**
     * Host activity cast in onAttach; attaching the fragment to any other activity type throws
     * ClassCastException there.
     */
    public MasterActivity activity;

    /**
     * Kept so onDestroyView can release the bound view references; null until the first
     * onCreateView.
     */
    public Unbinder binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MasterActivity) requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        final View contentView = inflater.inflate(layoutId, container, false);
        // Binding must follow inflation so the @BindView fields of this class and of subclasses
        // resolve against contentView.
        binding = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Covers the case where onCreateView never ran and no binding exists.
        if (binding != null) {
            binding.unbind();
        }
    }

    /**
     * Shows a confirm dialog and does nothing if either argument is null; only the positive button
     * deletes, through deleteMusic.
     */
    protected final void confirmDeleteMusic(final MediaTrack track, final MusicListAdapter musicListAdapter) {
        if (musicListAdapter != null && track != null) {
            new MaterialAlertDialogBuilder(activity)
                    .setIcon(R.drawable.ic_delete_forever_24dp)
                    .setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.delete, track.title))
                    .setPositiveButton(getString(R.string.delete), (dialog, which) -> deleteMusic(track, musicListAdapter, dialog, which))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which))
                    .create().show();
        }
    }

    private void deleteMusic(MediaTrack track, MusicListAdapter musicListAdapter, DialogInterface dialog, int which) {
        // The dialog closes before the delete runs, so a failure shows up only in the log.
        dialog.dismiss();
        try {
            //delete from MediaStore
            ContentResolver resolver = activity.getContentResolver();
            // Matches the row by the track's media id in the external audio table; rows is the
            // count removed, 0 when no row matched.
            int rows = resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    "_id = ?", new String[]{track.mediaId});
            // App-side cleanup runs only after the system row is gone, so a failed delete leaves
            // the list, favorites and lyric as they were.
            if (rows > 0) {
                //delete from Database
                musicListAdapter.removeMusic(track);
                MediaBusiness.removeFavorite(track.mediaId);
                // The adapter keeps its own copy of favorite ids; reloading it here keeps its
                // heart icons in step with the removed favorite.
                musicListAdapter.favoriteIds = MediaBusiness.getFavorites();
                MediaBusiness.deleteLyric(track.mediaId);
                // For the track recorded as current: if audio is playing it is stopped, otherwise
                // only the saved current play record is cleared.
                if (track.mediaId.equals(MediaBusiness.getCurrentPlayId())) {
                    if (MediaController.getInstance().isAudioPlaying()) {
                        MediaController.getInstance().stopAudio(false);
                    } else {
                        MediaBusiness.saveCurrentPlay(null);
                    }
                }
            } else {
                Logger.logMessage("Can't delete music: " + track.title);
            }
        } catch (Exception e) {
            Logger.logMessage("deleteMusic: " + e.getMessage());
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Same confirm flow as confirmDeleteMusic, but the adapter may be a VideoListHorizontalAdapter
     * or a VideoListAdapter, and deleteVideo branches on which.
     */
    protected final void confirmDeleteVideo(final MediaTrack track, final RecyclerView.Adapter adapter) {
        if (adapter != null && track != null) {
            new MaterialAlertDialogBuilder(activity)
                    .setIcon(R.drawable.ic_delete_forever_24dp)
                    .setTitle(getString(R.string.delete))
                    .setMessage(getString(R.string.delete, track.title))
                    .setPositiveButton(getString(R.string.delete), (dialog, which) -> deleteVideo(track, adapter, dialog, which))
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissVideoDialog(dialog, which))
                    .create().show();
        }
    }

    private void deleteVideo(MediaTrack track, RecyclerView.Adapter adapter, DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            //delete from MediaStore
            ContentResolver resolver = activity.getContentResolver();
            // Same id-based delete as for music, against the external video table.
            int rows = resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    "_id = ?", new String[]{track.mediaId});
            if (rows > 0) {
                //delete from Database
                MediaBusiness.removeFavorite(track.mediaId);
                // The horizontal adapter exposes its raw list, so the item is found and removed
                // here by hand; the other branch delegates to the adapter's own removeVideo.
                if (adapter instanceof VideoListHorizontalAdapter) {
                    VideoListHorizontalAdapter videoListAdapter = ((VideoListHorizontalAdapter) adapter);

                    if (track != null && track.mediaId != null && videoListAdapter.videos != null && videoListAdapter.videos.size() > 0) {
                        try {

                            MediaTrack matchedVideo = null;
                            int i = 0;

                            // Linear search by media id; i ends at the position of the first
                            // match, which notifyItemRemoved needs. Example: ids [7, 9, 12] and
                            // deleted id 9 give i = 1.
                            for (final MediaTrack selected : videoListAdapter.videos) {
                                if (track.mediaId.equals(selected.mediaId)) {
                                    matchedVideo = selected;
                                    break;
                                }
                                i++;
                            }

                            if (matchedVideo != null) {
                                // The entry leaves the list before the notify, so the adapter's
                                // item count already reflects the removal when RecyclerView asks.
                                videoListAdapter.videos.remove(matchedVideo);
                                videoListAdapter.notifyItemRemoved(i);
                            }
                        } catch (Exception e) {
                            Logger.logMessage(e.toString());
                        }
                    }
                } else {
                    // Any adapter that is not the horizontal one is cast to VideoListAdapter here;
                    // a ClassCastException goes to the outer catch and is only logged.
                    VideoListAdapter videoListAdapter = ((VideoListAdapter) adapter);
                    videoListAdapter.removeVideo(track);
                }
                MediaBusiness.deleteLyric(track.mediaId);
            } else {
                Logger.logMessage("Can't delete video: " + track.title);
            }
        } catch (Exception e) {
            Logger.logMessage("deleteVideo: " + e.getMessage());
        }
    }

    private static void dismissVideoDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Opens a lyric editor prefilled with the stored lyric; indicator is the row's marker that
     * saveLyric shows or hides afterwards.
     */
    protected final void updateLyric(MediaTrack track, View indicator) {
        try {
            //Create layout
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_lyric_update, null, false);
            dialog.setView(layout);
            // The lookups below search the inflated layout itself, so they work after show() as
            // well.
            dialog.show();
            //Set value
            TextView textViewTitle = layout.findViewById(R.id.textViewTitle);
            textViewTitle.setText(track.title);
            EditText editTextLyricContent = layout.findViewById(R.id.editTextLyricContent);
            editTextLyricContent.setText(MediaBusiness.getLyric(track.mediaId));
            //Set onclick
            FancyButton btnLyricCancel = layout.findViewById(R.id.btnLyricCancel);
            btnLyricCancel.setOnClickListener(view -> dismissLyricDialog(dialog, view));
            FancyButton btnLyricSave = layout.findViewById(R.id.btnLyricSave);
            // The lambda captures the EditText, so the text is read when Save is clicked, not now.
            btnLyricSave.setOnClickListener(v -> saveLyric(editTextLyricContent, track, dialog, indicator, v));
        } catch (Exception e) {
            Logger.logMessage("updateLyric: " + e.getMessage());
        }
    }

    private static void dismissLyricDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void saveLyric(EditText editTextLyricContent, MediaTrack track, AlertDialog dialog, View lyricIndicator, View view) {
        String lyricContent = editTextLyricContent.getText().toString();
        // A result above 0 counts as success; on failure the dialog stays open with the typed text
        // kept.
        if (MediaBusiness.saveLyric(track.mediaId, lyricContent) > 0) {
            dialog.dismiss();
            ToastUtils.showInfo(activity, activity.getString(R.string.msg_lyric_save_success));
        } else {
            ToastUtils.showWarning(activity, activity.getString(R.string.msg_lyric_save_fail));
        }

        // The indicator follows what is stored after the save attempt, not the typed text; an
        // empty stored lyric hides it.
        if (StringUtils.isEmpty(MediaBusiness.getLyric(track.mediaId))) {
            lyricIndicator.setVisibility(View.GONE);
        } else {
            lyricIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Lets the user tick tracks and adds them to the given playlist. Ticks live in a local list
     * shared by the selection listener and the add button, so they last only for this dialog.
     */
    protected final void selectMediaToAddToPlaylist(PlaylistAdapter playlistAdapter, final MediaPlaylist playlist) {
        try {
            //Create layout
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_add_to_playlist, null, false);
            dialog.setView(layout);
            dialog.show();
            //Set value
            TextView textViewHeader = layout.findViewById(R.id.textViewHeader);
            textViewHeader.setText(activity.getString(R.string.add_to, playlist.playlistName));
            ProgressBar progressBarLoading = layout.findViewById(R.id.progressBarLoading);
            progressBarLoading.setVisibility(View.VISIBLE);
            RecyclerView recyclerViewMediaList = layout.findViewById(R.id.recyclerViewMediaList);
            MediaLoader loader = new MediaLoader();
            // The playlist adapter's mode goes to both the query and the list adapter; results are
            // sorted by title ascending.
            MediaQuery query = new MediaQuery(playlistAdapter.mode, null, null, MediaStore.Audio.Media.TITLE + " ASC");
            // The adapter starts empty and is filled in onLoaded, so the dialog can show while
            // loading runs.
            MusicListToAddPlaylistAdapter musicListAdapter = new MusicListToAddPlaylistAdapter(activity, playlistAdapter.mode, playlist.getId(),
                    new ArrayList<>());
            recyclerViewMediaList.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
            recyclerViewMediaList.setAdapter(musicListAdapter);
            final ArrayList<String> itemChecked = new ArrayList<>();
            // itemChecked holds media ids, not tracks; updateSelection keeps it free of
            // duplicates.
            musicListAdapter.selectionListener = (item, isAdd) -> updateSelection(itemChecked, item, isAdd);
            loader.load(query, new MediaLoader.LoadCallback() {
                @Override
                public void onLoaded(Object results) {
                    // The loader returns an untyped result; this cast expects a list of
                    // MediaTrack.
                    ArrayList<MediaTrack> musicTracks = (ArrayList<MediaTrack>) results;
                    progressBarLoading.setVisibility(View.GONE);
                    musicListAdapter.updateList(musicTracks);
                }

                @Override
                public void onLoadStarted() {
                    progressBarLoading.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadFinished() {

                }
            });
            //Set onclick
            FancyButton btnAddPlayListCancel = layout.findViewById(R.id.btnAddPlaylistCancel);
            btnAddPlayListCancel.setOnClickListener(view -> dismissAddPlaylistDialog(dialog, view));
            FancyButton btnAddToPlaylist = layout.findViewById(R.id.btnAddToPlaylist);
            btnAddToPlaylist.setOnClickListener(v -> addSelectedToPlaylist(dialog, itemChecked, playlist, playlistAdapter, v));
        } catch (Exception e) {
            Logger.logMessage("selectMediaToAddToPlaylist: " + e.getMessage());
        }
    }

    /**
     * Example: ticking ids 5, 8, then 5 again leaves [5, 8]; unticking 5 leaves [8]. remove with a
     * String removes by value, not by index.
     */
    private static void updateSelection(ArrayList<String> itemChecked, MediaTrack item, boolean isAdd) {
        if (isAdd) {
            if (!itemChecked.contains(item.mediaId)) {
                itemChecked.add(item.mediaId);
            }
        } else {
            itemChecked.remove(item.mediaId);
        }
    }

    private static void dismissAddPlaylistDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * The dialog closes in every case; with nothing ticked there is no store write or refresh.
     * Otherwise each id is added one call at a time, then the adapter reloads all playlists of its
     * mode.
     */
    private static void addSelectedToPlaylist(AlertDialog dialog, ArrayList<String> itemChecked, MediaPlaylist playlist, PlaylistAdapter playlistAdapter, View view) {
        dialog.dismiss();
        if (!itemChecked.isEmpty()) {
            for (String mediaId : itemChecked) {
                MediaBusiness.addSongToPlaylist(mediaId, playlist.getId());
            }
            playlistAdapter.setPlaylists(MediaBusiness.getPlaylistsByType(playlistAdapter.mode));
        }
    }

    /**
     * Shows a confirm dialog naming the playlist; only the delete button calls removePlaylist.
     */
    protected final void deletePlaylist(MediaPlaylist playlist, PlaylistAdapter playlistAdapter) {
        try {
            //Create layout
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_playlist_delete, null, false);
            dialog.setView(layout);
            dialog.show();
            //Set value
            TextView textViewPlaylistName = layout.findViewById(R.id.textViewPlaylistName);
            textViewPlaylistName.setText(activity.getString(R.string.msg_playlist_delete, playlist.playlistName));
            //Set onclick
            FancyButton btnDeletePlaylistCancel = layout.findViewById(R.id.btnDeletePlaylistCancel);
            btnDeletePlaylistCancel.setOnClickListener(view -> dismissDeleteDialog(dialog, view));
            FancyButton btnDeletePlaylistDelete = layout.findViewById(R.id.btnDeletePlaylistDelete);
            btnDeletePlaylistDelete.setOnClickListener(v -> removePlaylist(playlist, playlistAdapter, dialog, v));
        } catch (Exception e) {
            Logger.logMessage("deletePlaylist: " + e.getMessage());
        }
    }

    private static void dismissDeleteDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void removePlaylist(MediaPlaylist playlist, PlaylistAdapter playlistAdapter, AlertDialog dialog, View view) {
        long playlistId = playlist.getId();
        // The playlist is re-read by id so the delete acts on the stored record; its items are
        // deleted only if the playlist row itself was.
        MediaPlaylist deletePlaylist = MediaPlaylist.findById(MediaPlaylist.class, playlistId);
        if (deletePlaylist != null) {
            if (deletePlaylist.delete()) {
                MediaPlaylistItem.deleteAll(MediaPlaylistItem.class, "playlist_id=?", String.valueOf(playlistId));
            }
        }

        // The adapter list is patched whatever the store outcome was.
        if (playlist != null && playlistAdapter.playlists != null && playlistAdapter.playlists.size() > 0) {
            try {

                MediaPlaylist matchedPlaylist = null;
                int i = 0;

                // Finds the matching entry by id; i is its index in the adapter list.
                for (final MediaPlaylist selected : playlistAdapter.playlists) {
                    if (playlist.getId().equals(selected.getId())) {
                        matchedPlaylist = selected;
                        break;
                    }
                    i++;
                }

                if (matchedPlaylist != null) {
                    playlistAdapter.playlists.remove(playlist);
                    playlistAdapter.notifyItemRemoved(i);

                    // Each row from i to the new end has moved up one place, so each is marked
                    // changed and rebinds at its new position.
                    for (int ind = i; ind < playlistAdapter.playlists.size(); ind++) {
                        playlistAdapter.notifyItemChanged(ind);
                    }
                }

            } catch (Exception e) {
                Logger.logMessage(e.toString());
            }
        }
        // The dialog closes and the toast shows even when no match was found in the store or the
        // adapter.
        dialog.dismiss();
        ToastUtils.showCustom(activity, activity.getString(R.string.msg_playlist_deleted));
    }

    /**
     * Opens a rename dialog prefilled with the current name; savePlaylistName does the checks and
     * the save.
     */
    protected final void renamePlaylist(MediaPlaylist playlist, PlaylistAdapter playlistAdapter) {
        try {
            //Create layout
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            AlertDialog dialog = builder.create();
            LayoutInflater inflater = activity.getLayoutInflater();
            View layout = inflater.inflate(R.layout.layout_playlist_rename, null, false);
            dialog.setView(layout);
            dialog.show();
            //Set value
            EditText editTextPlaylistName = layout.findViewById(R.id.editTextPlaylistName);
            editTextPlaylistName.setText(playlist.playlistName);
            //Set onclick
            FancyButton btnRenamePlaylistCancel = layout.findViewById(R.id.btnRenamePlaylistCancel);
            btnRenamePlaylistCancel.setOnClickListener(view -> dismissRenameDialog(dialog, view));
            FancyButton btnRenamePlaylistSave = layout.findViewById(R.id.btnRenamePlaylistSave);
            btnRenamePlaylistSave.setOnClickListener(v -> savePlaylistName(editTextPlaylistName, playlist, playlistAdapter, dialog, v));
        } catch (Exception e) {
            Logger.logMessage("renamePlaylist: " + e.getMessage());
        }
    }

    private static void dismissRenameDialog(AlertDialog dialog, View view) {
        dialog.dismiss();
    }

    private void savePlaylistName(EditText editTextPlaylistName, MediaPlaylist playlist, PlaylistAdapter playlistAdapter, AlertDialog dialog, View view) {
        String playlistName = editTextPlaylistName.getText().toString();
        // An empty name is refused with a toast and the dialog stays open.
        if (!StringUtils.isEmpty(playlistName)) {
            MediaPlaylist existPlaylist = MediaPlaylist.getPlaylistByName(playlistName);
            // A name is refused only when another playlist holds it, so keeping this playlist's
            // own name passes. Example: renaming playlist 3 to a name held by playlist 5 shows the
            // exists toast and returns with the dialog open.
            if (existPlaylist != null && !existPlaylist.getId().equals(playlist.getId())) {
                ToastUtils.showCustom(activity, activity.getString(R.string.msg_playlist_exist));
                return;
            }

            playlist.playlistName = playlistName;
            // The in-memory object is renamed and saved, then put back at its adapter position,
            // found by id.
            playlist.save();

            if (playlist != null && playlistAdapter.playlists != null && playlistAdapter.playlists.size() > 0) {
                try {

                    int i = 0;
                    for (final MediaPlaylist selected : playlistAdapter.playlists) {
                        if (playlist.getId().equals(selected.getId())) {
                            playlistAdapter.playlists.set(i, playlist);
                            break;
                        }
                        i++;
                    }
                    // Uses the index the loop stopped at; when the id was found that is the row
                    // just replaced.
                    playlistAdapter.notifyItemChanged(i);

                } catch (Exception e) {
                    Logger.logMessage(e.toString());
                }
            }

            dialog.dismiss();
            ToastUtils.showCustom(activity, activity.getString(R.string.msg_playlist_updated));
        } else {
            ToastUtils.showCustom(activity, activity.getString(R.string.msg_playlist_name_empty));
        }
    }
}
