/*
 * Lets the user find audio tracks by title and act on each result. Every edit of the search field,
 * the search button and the keyboard search action all call search(), which fills the shared
 * queryOptions and hands it to the MediaLoader. The load callback swaps the results into the
 * adapter and shows or hides the progress bar. Taps on a result row come back through
 * onItemAction, which plays, deletes, favorites, adds to a playlist, shares or shows lyrics for
 * that track. A delete first asks for confirmation in a dialog, and only then does deleteMedia
 * change the media store, the favorites and the current-play record.
 */
package com.lanmelia.media.video.music.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.adapter.LibraryDetailListAdapter;
import com.lanmelia.media.video.music.loader.MediaLoader;
import com.lanmelia.media.video.music.loader.MediaLoader.LoadCallback;
import com.lanmelia.media.video.music.loader.MediaQuery;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.manager.MusicPlayerService;
import com.lanmelia.media.video.music.manager.MusicServiceManager;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public class SearchActivity extends BaseActivity implements LibraryDetailListAdapter.OnItemActionListener {

    /**
     * Filled in by SearchActivity_ViewBinding and set back to null by its unbind.
     */
    @BindView(R.id.recyclerViewSearchResult) RecyclerView recyclerViewSearchResult;
    @BindView(R.id.editTextSearch) EditText editTextSearch;
    @BindView(R.id.progressBarSearching) ProgressBar progressBarSearching;
    private final String TAG = "SearchActivity";
    /**
     * Holds the activity itself so anonymous classes and lambdas below can pass it where a Context
     * or listener is needed.
     */
    private final SearchActivity context = this;
    /**
     * One loader serves every search, and search() copies its favoriteFilter flag into the query.
     */
    private final MediaLoader searcher = new MediaLoader();
    /**
     * Reused across searches: each call overwrites mediaType, projection, selection, args and
     * sortOrder, but favoriteFilter is only ever set to true here, so once set it stays set for
     * later searches in this activity.
     */
    private final MediaQuery queryOptions = new MediaQuery();
    private LibraryDetailListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_search);
        setTitleFromRes(R.string.search);

        // The list starts empty and is filled only by adapter.updateItems in the search callback,
        // and setting listener routes row taps to onItemAction.
        adapter = new LibraryDetailListAdapter(context, new ArrayList<>());
        adapter.listener = context;
        recyclerViewSearchResult.setLayoutManager(new WrapContentLinearLayoutManager(LinearLayoutManager.VERTICAL));
        recyclerViewSearchResult.setAdapter(adapter);
        // Stays hidden until a search's onLoadStarted shows it.
        progressBarSearching.setVisibility(View.GONE);

        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs a query on every keystroke; clearing the field passes an empty string,
                // which search() ignores, so the previous results stay on screen.
                search(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editTextSearch.setOnEditorActionListener(this::onSearchEditorAction);
    }

    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is consumed; returning false for any other action leaves it
        // to the EditText's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String key = editTextSearch.getText().toString();
            search(key);
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.btnSearch)
    public void onSearchClick() {
        String key = editTextSearch.getText().toString();
        search(key);
    }

    /**
     * Shared by the text watcher, the search button and the keyboard action. A key that
     * StringUtils.isEmpty rejects returns before any query is built.
     */
    void search(String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        // The key goes in as a bound argument wrapped in % wildcards, so typing "rain" becomes
        // "%rain%" and matches any title containing it anywhere; a % or _ typed by the user acts
        // as a wildcard too.
        String selection = MediaStore.Audio.Media.TITLE + " like ?";
        String[] args = {"%" + key + "%"};

        queryOptions.mediaType = 0;
        queryOptions.projection = null;
        queryOptions.selection = selection;
        queryOptions.args = args;
        // Results come back with the highest _ID first.
        queryOptions.sortOrder = MediaStore.MediaColumns._ID + " DESC";
        if (searcher.favoriteFilter) {
            queryOptions.favoriteFilter = true;
        }
        // onLoadStarted and onLoadFinished show and hide the progress bar around the load, and
        // onLoaded pushes the list into the adapter.
        searcher.load(queryOptions, new LoadCallback() {

            @Override
            public void onLoadStarted() {
                progressBarSearching.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadFinished() {
                progressBarSearching.setVisibility(View.GONE);
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onLoaded(Object result) {
                // The cast assumes the loader delivers an ArrayList of MediaTrack; any other type
                // throws ClassCastException here.
                ArrayList<MediaTrack> list = (ArrayList<MediaTrack>) result;
                adapter.updateItems(list);
                // The progress bar is hidden here as well as in onLoadFinished.
                progressBarSearching.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onItemAction(View itemView, MediaTrack media, View indicator) {
        // One listener serves the whole row by switching on the tapped view's id: the row layout
        // and the play button share the play path, and an id not listed does nothing.
        switch (itemView.getId()) {
            case R.id.media_layout:
            case R.id.btnMediaItemPlay:
                // A track with mediaType 2 opens PlayVideoActivity with its mediaId as the
                // video_id extra and skips the audio path entirely.
                if (media.mediaType == 2) {
                    Intent intent = new Intent(context, PlayVideoActivity.class);
                    intent.putExtra("video_id", media.mediaId);
                    context.startActivity(intent);
                    return;
                }
                // Clears the stored playlist, the favorite-playing flag and the current folder
                // before this track is played.
                MediaBusiness.clearCurrentPlaylist();
                MediaBusiness.saveFavoritePlaying(false);
                MediaBusiness.saveCurrentFolder("");
                try {
                    // With a running service the track is played directly; otherwise the current
                    // play is saved in the form "1---" plus the mediaId, for example "1---42", and
                    // then the service is started.
                    if (MusicServiceManager.getService() != null) {
                        MusicPlayerService.play(media);
                    } else {
                        MediaBusiness.saveCurrentPlay(1 + "---" + media.mediaId);
                        MusicServiceManager.getInstance().start();
                    }
                } catch (Exception ex) {
                    Logger.logError(TAG, "playAudio: " + ex.toString());
                }
                Intent intent = new Intent(context, PlayMusicActivity.class);
                context.startActivity(intent);
                break;

            case R.id.btnMediaItemDelete: {
                if (adapter == null || media == null) {
                    return;
                }
                MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(context);
                alertDialog.setIcon(R.drawable.ic_delete_forever_24dp);
                alertDialog.setTitle(getString(R.string.delete));
                alertDialog.setMessage(getString(R.string.msg_delete_music, media.title));
                // The confirm button runs deleteMedia and the cancel button only dismisses the
                // dialog.
                alertDialog.setPositiveButton(getString(R.string.delete), (dialog, id) -> deleteMedia(media, adapter, dialog, id));
                alertDialog.setNegativeButton(getString(R.string.cancel), SearchActivity::dismissDialog);
                alertDialog.create().show();
                break;
            }

            case R.id.btnMediaItemFavorite:
                FancyButton button = (FancyButton) itemView;
                int newIcon;
                // The button's tag holds its current icon resource id and doubles as the favorite
                // state; a missing tag would throw NullPointerException when unboxed.
                int tag = (int) button.getTag();
                if (tag == R.drawable.ic_favorite_border_24dp) {
                    newIcon = R.drawable.ic_favorite_red_24dp;
                    MediaBusiness.addFavorite(media.mediaId);
                    button.setIconResource(newIcon);
                    button.setTag(newIcon);
                    if (indicator != null) {
                        indicator.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showCustom(context, getString(R.string.msg_added_to_favorites));
                } else {
                    newIcon = R.drawable.ic_favorite_border_24dp;
                    MediaBusiness.removeFavorite(media.mediaId);
                    button.setIconResource(newIcon);
                    button.setTag(newIcon);
                    if (indicator != null) {
                        indicator.setVisibility(View.GONE);
                    }
                    ToastUtils.showCustom(context, getString(R.string.msg_removed_from_favorites));
                }
                // Refreshes the adapter's favorite ids after either branch so rows drawn later
                // show the new state.
                adapter.favoriteIds = MediaBusiness.getFavorites();
                break;

            case R.id.btnMediaItemAddPlaylist: {
                showSaveToPlaylistDialog(media.mediaType, media.mediaId, media.title);
                break;
            }

            case R.id.btnMediaItemShare:
                IntentUtils.shareFile(context, media.uri);
                break;

            case R.id.btnMediaItemLyric:
                showLyricDialog(media, indicator);
                break;
        }
    }

    /**
     * Dismisses the dialog, then deletes the row with this _ID from the external audio table. Only
     * when at least one row was removed does it drop the item from the list, remove the favorite,
     * refresh favoriteIds and delete the stored lyric; zero rows only logs. If the deleted track
     * is the current play, a playing player moves to the next song and an idle one has its current
     * play cleared.
     */
    private void deleteMedia(MediaTrack media, LibraryDetailListAdapter adapter, DialogInterface dialog, int id) {
        dialog.dismiss();
        try {
            int deleted = context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, BaseColumns._ID + " = ?", new String[]{media.mediaId});
            if (deleted > 0) {
                adapter.removeItem(media);
                MediaBusiness.removeFavorite(media.mediaId);
                adapter.favoriteIds = MediaBusiness.getFavorites();
                MediaBusiness.deleteLyric(media.mediaId);
                if (media.mediaId.equals(MediaBusiness.getCurrentPlayId())) {
                    if (MediaController.getInstance().isAudioPlaying()) {
                        MediaController.getInstance().playNextSong(false);
                    } else {
                        MediaBusiness.saveCurrentPlay(null);
                    }
                }
            } else {
                Logger.logMessage("Can't delete: " + media.title);
            }
        } catch (Exception ex) {
            Logger.logMessage("deleteMedia: " + ex.getMessage());
        }
    }

    /**
     * Static with the listener's signature so it can be passed as a method reference for the
     * cancel button; id is not used.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.dismiss();

    }
}
