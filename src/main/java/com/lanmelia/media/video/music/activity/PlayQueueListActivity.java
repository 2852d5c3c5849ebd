/*
 * Shows the current play queue as a list and lets the user act on each song. onCreate builds a
 * MediaStore query, either from the saved list of playing ids or from the files directly inside
 * the current playing folder. It loads that query through MediaLoader into MusicListAdapter and
 * observes CurrentSongViewModel so the list redraws whenever the song changes. onResume installs a
 * playback listener on the shared MediaController, and that listener pushes song changes into the
 * view model. Row buttons arrive in onItemAction, which plays, shares, toggles favorite or deletes
 * a song; deleting also clears the song from the media store and from the app's saved state.
 */
package com.lanmelia.media.video.music.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.CurrentSongViewModel;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlayQueueListActivity extends BaseActivity implements MusicListAdapter.MusicItemActionListener {
    /**
     * Used wherever a Context or lifecycle owner is needed inside lambdas and anonymous callbacks.
     */
    private final PlayQueueListActivity self = this;
    @BindView(R.id.progressBarMusicLoading)
    ProgressBar progressBarMusicLoading;
    @BindView(R.id.recyclerViewMusicList)
    RecyclerView recyclerViewMusicList;

    private CurrentSongViewModel viewModel;
    private boolean dataChanged;
    MusicListAdapter musicListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slide-in here is paired with the slide-out applied in finish().
        overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
        setLayout(R.layout.activity_queue_list);
        setTitleFromRes(R.string.queue_list);

        // The adapter starts empty and is filled in onLoaded.
        musicListAdapter = new MusicListAdapter(self, new ArrayList<>());
        // Routes every row button to onItemAction below.
        musicListAdapter.listener = this;
        recyclerViewMusicList.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
        recyclerViewMusicList.setAdapter(musicListAdapter);

        final MediaLoader loader = new MediaLoader();
        // The empty default means no folder is playing, which selects the id-list branch.
        final String currentPlayingFolder = DataConfig.getDataValue("media_data_current_playing_folder",
            "");

        String selection = null;
        String[] selectionArgs = null;

        if (StringUtils.isEmpty(currentPlayingFolder)) {
            // Get playing ids
            String mediaIds = StringUtils.join(MediaBusiness.getCurrentPlayingList(), ",");
            selection = MediaStore.Audio.Media._ID + " in (" + mediaIds + ")";
        } else {
            // Only files directly inside the playing folder, not in its subfolders
            String match1 = currentPlayingFolder + "/%";
            // For folder "/music/pop", match1 accepts both "/music/pop/a.mp3" and
            // "/music/pop/live/b.mp3", while match2 matches only the second path, so the "not
            // like" clause excludes it.
            String match2 = currentPlayingFolder + "/%/%";
            selection = MediaStore.Audio.Media.DATA + " like ? and " + MediaStore.Audio.Media.DATA + " not like ?";
            selectionArgs = new String[]{match1, match2};
        }

        // Sorting by _ID DESC lists the songs with the highest media ids first.
        MediaQuery query = new MediaQuery(1, selection, selectionArgs,
            MediaStore.Audio.Media._ID + " DESC");

        loader.load(query, new MediaLoader.LoadCallback() {
            @Override
            public void onLoadStarted() {
                progressBarMusicLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoaded(Object result) {
                // The result is cast to a raw ArrayList and passed on as the new adapter contents.
                ArrayList data = (ArrayList) result;
                musicListAdapter.updateMusicList(data);
                progressBarMusicLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFinished() {

            }
        });

        // The view model is scoped to this activity, so setSong in onResume and the observer below
        // share one instance.
        viewModel = new ViewModelProvider(self).get(CurrentSongViewModel.class);
        // Every track the view model emits triggers refreshList.
        viewModel.songLiveData.observe(self, mediaTrack -> refreshList(mediaTrack));
    }

    private void refreshList(MediaTrack mediaTrack) {
        // Redraws every row rather than a single one.
        musicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assigning this field replaces the controller's single listener, and it is reinstalled on
        // each resume so that this screen receives song changes while it is in front.
        MediaController.getInstance().listener = new MediaController.PlaybackListener() {
            @Override
            public void onSongChanged(final MediaTrack mediaTrack) {
                dataChanged = true;
                // Hands the track to the view model, whose songLiveData is watched by the observer
                // set up in onCreate.
                viewModel.setSong(mediaTrack);
            }

            @Override
            public void onProgress(float songProgress, int duration) {

            }

            @Override
            public void onPlaylistEnded() {

            }
        };
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onSetCurrentMediaData(View actionButton) {

    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish() so the exit uses the slide-down animation.
        overridePendingTransition(R.anim.hold, R.anim.slide_out_down);
    }

    @Override
    public void onBackPressed() {
        // Back is routed through finish() so it plays the same slide-out animation.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemAction(View actionButton, MediaTrack media, View lyricButton) {
        FancyButton btn = (FancyButton) actionButton;
        switch (actionButton.getId())
        {
            case R.id.btnMusicItemPlay:
                MediaController.getInstance().playAudio(media);
                // Starting a song from the queue also closes the queue screen.
                finish();
                break;
            case R.id.btnMusicItemLyric:
                showLyricDialog(media, lyricButton);
                break;
            case R.id.btnMusicItemAddPlaylist:
                showSaveToPlaylistDialog(1, media.mediaId, media.title);
                break;
            case R.id.btnMusicItemShare:
                IntentUtils.shareFile(self, media.uri);
                break;
            case R.id.btnMusicItemFavorite:
                // The tag holds the icon resource currently shown: the border icon means the song
                // is not a favorite yet, so this branch adds it and then swaps the icon and tag
                // together.
                if ((Integer)btn.getTag() == R.drawable.ic_favorite_border_24dp) {
                    MediaBusiness.addFavorite(media.mediaId);
                    btn.setIconResource(R.drawable.ic_favorite_red_24dp);
                    btn.setTag(R.drawable.ic_favorite_red_24dp);
                    // In this screen the lyric button is shown only while the song is a favorite.
                    if (lyricButton != null) {
                        lyricButton.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showCustom(self, getString(R.string.msg_added_to_favorites));
                } else {
                    MediaBusiness.removeFavorite(media.mediaId);
                    btn.setIconResource(R.drawable.ic_favorite_border_24dp);
                    btn.setTag(R.drawable.ic_favorite_border_24dp);
                    if (lyricButton != null) {
                        lyricButton.setVisibility(View.GONE);
                    }
                    ToastUtils.showCustom(self, getString(R.string.msg_removed_from_favorites));
                }
                // Update the model
                musicListAdapter.favoriteIds = MediaBusiness.getFavorites();
                break;
            case R.id.btnMusicItemDelete:
                if (musicListAdapter != null && media != null) {
                    new MaterialAlertDialogBuilder(self)
                        .setIcon(R.drawable.ic_delete_forever_24dp)
                        .setTitle(getString(R.string.delete))
                        .setMessage(getString(R.string.msg_delete_music, media.title))
                        .setPositiveButton(getString(R.string.delete), (dialog, which) -> deleteMusic(media, musicListAdapter, dialog, which))
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> dismissDialog(dialog, which))
                        .create()
                        .show();
                }
                break;
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void deleteMusic(MediaTrack mediaTrack, MusicListAdapter adapter, DialogInterface dialog, int which) {
        // The dialog is dismissed before the delete, so it closes even if the delete throws.
        dialog.dismiss();
        try {
            // Deletes the row matching the track's id from external audio and returns the number
            // of rows removed.
            int nRow = self.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media._ID + " = ?", new String[]{mediaTrack.mediaId});
            // App state is cleaned up only after the media store confirms the removal: the list
            // row, the favorite, the adapter's favorite copy and the lyric.
            if (nRow > 0) {
                adapter.removeMusic(mediaTrack);
                MediaBusiness.removeFavorite(mediaTrack.mediaId);
                adapter.favoriteIds = MediaBusiness.getFavorites();
                MediaBusiness.deleteLyric(mediaTrack.mediaId);
                // If the deleted track is the current one, playback is stopped when it is running,
                // and otherwise the saved current play is cleared.
                if (mediaTrack.mediaId.equals(MediaBusiness.getCurrentPlayId())) {
                    if (MediaController.getInstance().isAudioPlaying()) {
                        MediaController.getInstance().stopAudio(false);
                    } else {
                        MediaBusiness.saveCurrentPlay(null);
                    }
                }
            } else {
                // When no row was deleted, this is only logged and the list is left unchanged.
                Logger.logMessage("Can't delete music: " + mediaTrack.title);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, and the cleanup steps after the failing one
            // do not run.
            Logger.logMessage("deleteMusic: " + e.getMessage());
        }
    }
}
