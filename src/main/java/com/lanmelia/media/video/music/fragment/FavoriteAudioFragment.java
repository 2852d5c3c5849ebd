/*
 * Shows, as a list, the stored favorite ids that match audio rows in MediaStore, and handles the
 * buttons on each row. On every resume it reads the ids from MediaBusiness and queries the audio
 * table for rows whose _ID is in that set. It builds a MediaTrack for each row and hands both the
 * list and the matched ids to the adapter. Ids with no audio row are checked against the general
 * files table and dropped from favorites when no row exists at all. Row taps come back through
 * onItemAction, which plays, opens a dialog, shares or toggles the favorite, keeping the store,
 * the adapter and the empty label in step.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.adapter.MusicListAdapter;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * Acts as the adapter's MusicItemActionListener: onViewCreated registers this fragment, so each
 * button tap in a row arrives in onItemAction.
 */
public class FavoriteAudioFragment extends MasterFragment implements MusicListAdapter.MusicItemActionListener {

    /**
     * Set and cleared by FavoriteAudioFragment_ViewBinding.
     */
    @BindView(R.id.recyclerViewFavoriteList)
    RecyclerView recyclerViewFavoriteList;

    @BindView(R.id.textViewPlaylistEmpty)
    TextView textViewPlaylistEmpty;

    /**
     * Recreated in each onViewCreated. onResume and onItemAction dereference it without a check,
     * so they rely on the view having been created first.
     */
    public MusicListAdapter adapter;

    /**
     * One list reused across resumes: it is cleared and refilled in place, then passed to the
     * adapter.
     */
    private final ArrayList<MediaTrack> audioItems = new ArrayList<>();

    /**
     * The row indicator last marked as playing. A play tap hides it before showing the new one, so
     * the mark moves instead of multiplying.
     */
    private View playingView;

    public FavoriteAudioFragment() {
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before the super call so the base class's onCreateView has the layout to use; the
        // video page uses the same layout.
        layoutId = R.layout.fragment_favorite_page_item;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starts empty; onResume fills it once the view exists.
        adapter = new MusicListAdapter(activity, new ArrayList<>());
        adapter.listener = this;
        adapter.isDeleteHidden = true;
        recyclerViewFavoriteList.setLayoutManager( new WrapContentLinearLayoutManager( WrapContentLinearLayoutManager.VERTICAL));
        recyclerViewFavoriteList.setAdapter( adapter);
    }

    @Override
    public final void onResume() {
        // Reloads on each resume. With no stored favorites, no query runs, the list is emptied and
        // the empty label shows.
        super.onResume();

        // Favorites are stored as id strings, and they may belong to audio or video rows.
        ArrayList<String> favorites = MediaBusiness.getFavorites();
        if (!favorites.isEmpty()) {
            String joinIds = StringUtils.join(favorites, ",");
            // Example: stored ids "12" and "7" give the selection "_id in (12,7)".
            String musicSelection = MediaStore.Audio.Media._ID + " in (" + joinIds + ")";
            // A null projection returns every column for MediaTrack to read, and rows come back
            // with the highest _ID first.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,null, musicSelection,null, MediaStore.Audio.Media._ID+ " DESC");

            // Stays true when the cursor is null, so the empty label shows in that case.
            boolean emptyList = true;
            if (cursor != null) {
                try {
                    // One retriever is shared by all rows and released once after the loop.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    audioItems.clear();
                    // Holds only the ids that matched an audio row. It drives the cleanup below
                    // and becomes the adapter's favoriteIds.
                    ArrayList<String> favoriteIds = new ArrayList<>();
                    while (cursor.moveToNext()) {
                        MediaTrack music = new MediaTrack( cursor, mediaMetadataRetriever,1);
                        audioItems.add( music);
                        favoriteIds.add( music.mediaId);
                    }
                    mediaMetadataRetriever.release();
                    emptyList = audioItems.isEmpty();

                    //Check to delete favorite id from media deleted.
                    if (favoriteIds.size() < favorites.size()) {
                        for (String favorite : favorites) {
                            if (!favoriteIds.contains(favorite)) {
                                // A video favorite has no audio row: only ids with no media row at all are dropped.
                                Cursor media = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, "_id = ?", new String[]{favorite}, null);
                                // A null cursor is treated the same as a missing row, so that id
                                // is removed too.
                                if (media == null || !media.moveToNext()) {
                                    MediaBusiness.removeFavorite(favorite);
                                }
                                if (media != null) {
                                    media.close();
                                }
                            }
                        }
                    }

                    // The list is handed over before favoriteIds is replaced, and both are updated
                    // on each successful resume.
                    adapter.updateMusicList(audioItems);
                    adapter.favoriteIds = favoriteIds;
                } catch (Exception ex) {
                } finally {
                    // Runs whether the loop finished or threw, so the query cursor is closed
                    // either way.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

            textViewPlaylistEmpty.setVisibility(emptyList ? View.VISIBLE : View.GONE);
        } else {
            // Clearing here removes rows still shown from an earlier resume once the last favorite
            // is gone.
            audioItems.clear();
            adapter.updateMusicList(audioItems);
            textViewPlaylistEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onItemAction(View viewMenu, MediaTrack music, View playingIndicator) {
        // Only the favorite branch reads this button's tag and icon.
        FancyButton favorite = (FancyButton)viewMenu;

        switch (viewMenu.getId()) {
            case R.id.btnMusicItemPlay:

                // Hides the previous row's indicator, records the tapped one and then shows it.
                if (playingView != null) {
                    playingView.setVisibility(View.INVISIBLE);
                }
                onSetCurrentMediaData(playingIndicator);
                if (playingIndicator != null) {
                    playingIndicator.setVisibility(View.VISIBLE);
                }
                // These MediaBusiness calls and the sleep timer run before activity.playAudio; the
                // player screen then opens with the extra "favorite" set to true.
                MediaBusiness.clearCurrentPlaylist();
                MediaBusiness.saveFavoritePlaying(true);
                MediaBusiness.saveCurrentFolder("");
                MediaController.getInstance().startSleepTimer();
                activity.playAudio( music);

                Intent intent = new Intent(activity, PlayMusicActivity.class);
                intent.putExtra("favorite", true);
                activity.startActivity(intent);
                break;

            case R.id.btnMusicItemAddPlaylist:

                activity.showSaveToPlaylistDialog(1, music.mediaId, music.title);
                break;

            case R.id.btnMusicItemFavorite:

                // The tag holds the drawable id currently shown. The outline heart means the track
                // is not a favorite, so a tap adds it and turns the heart red.
                if ((Integer)favorite.getTag() == R.drawable.ic_favorite_border_24dp) {
                    MediaBusiness.addFavorite( music.mediaId);
                    favorite.setIconResource(R.drawable.ic_favorite_red_24dp);
                    favorite.setTag( R.drawable.ic_favorite_red_24dp);
                    if (playingIndicator != null) {
                        playingIndicator.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showCustom(activity, activity.getString(R.string.msg_added_to_favorites));
                } else {
                    // Removing drops the row from the adapter, and the empty label shows once the
                    // count reaches zero.
                    MediaBusiness.removeFavorite(music.mediaId);
                    adapter.removeMusic( music);
                    if (adapter.getItemCount() == 0) {
                        textViewPlaylistEmpty.setVisibility(View.VISIBLE);
                    }
                    favorite.setIconResource(R.drawable.ic_favorite_border_24dp);
                    favorite.setTag( R.drawable.ic_favorite_border_24dp);
                    if (playingIndicator != null) {
                        playingIndicator.setVisibility(View.GONE);
                    }
                    ToastUtils.showCustom(activity, activity.getString(R.string.msg_removed_from_favorites));
                }
                // After either change the adapter gets the full stored list, not just the ids that
                // matched an audio row.
                adapter.favoriteIds = MediaBusiness.getFavorites();
                break;

            case R.id.btnMusicItemLyric:
                activity.showLyricDialog( music, playingIndicator);
                break;

            case R.id.btnMusicItemShare:
                IntentUtils.shareFile( activity, music.uri);
                break;
        }
    }

    @Override
    public void onSetCurrentMediaData(View view) {
        // Records the row indicator so the next play tap can hide it.
        playingView = view;
    }
}
