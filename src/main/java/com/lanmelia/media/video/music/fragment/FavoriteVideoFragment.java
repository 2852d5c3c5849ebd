/*
 * Lists the stored favorite ids that match video rows in MediaStore, and handles row taps and
 * popup menu actions. Each resume queries the video table for rows whose _ID is in the stored set,
 * builds a MediaTrack for each row and gives the list to the adapter. A tap opens
 * PlayVideoActivity for that id, and the popup menu saves the video to a playlist, removes the
 * favorite or shares the file. Unlike the audio page, ids with no video row stay in the store.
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
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.adapter.VideoListAdapter;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;
import com.lanmelia.media.video.music.util.AppUtils;

import java.util.ArrayList;

/**
 * Registered as the adapter's VideoActionListener in onViewCreated, so row taps and menu taps
 * arrive here.
 */
public class FavoriteVideoFragment extends MasterFragment implements VideoListAdapter.VideoActionListener {

    @BindView(R.id.recyclerViewFavoriteList)
    RecyclerView recyclerViewFavoriteList;

    @BindView(R.id.textViewPlaylistEmpty)
    TextView textViewPlaylistEmpty;

    /**
     * Recreated in each onViewCreated; onResume and handleMenuItem use it without a null check.
     */
    private VideoListAdapter adapter;

    /**
     * Cleared and refilled on each resume rather than replaced.
     */
    private final ArrayList<MediaTrack> videoItems = new ArrayList<>();

    public FavoriteVideoFragment() {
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
        layoutId = R.layout.fragment_favorite_page_item;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new VideoListAdapter(activity, new ArrayList<>());
        adapter.listener = this;
        // A grid with one span lays the videos out as a single column.
        recyclerViewFavoriteList.setLayoutManager( new GridLayoutManager(activity, 1));
        recyclerViewFavoriteList.setAdapter( adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();

        ArrayList<String> favorites = MediaBusiness.getFavorites();
        // With no stored favorites the query is skipped, the list is emptied and the empty label
        // shows.
        if (!favorites.isEmpty()) {
            String joinIds = StringUtils.join(favorites, ",");
            // Example: stored ids "4" and "9" give "_id in (4,9)"; ids that belong to audio rows
            // simply match nothing here.
            String videoSelection = MediaStore.Video.Media._ID + " in (" + joinIds + ")";
            String orderBy = MediaStore.Video.Media._ID + " DESC";
            String[] projection = null;
            // A null projection returns all columns, and the order puts the highest _ID first.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection, videoSelection,null, orderBy);

            // Remains true when the cursor is null, so the empty label shows.
            boolean emptyList = true;
            if (cursor != null) {
                try {
                    // One retriever serves every row and is released after the loop.
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    videoItems.clear();
                    while (cursor.moveToNext()) {
                        videoItems.add(new MediaTrack(cursor, mediaMetadataRetriever, 2));
                    }
                    mediaMetadataRetriever.release();
                    emptyList = videoItems.isEmpty();
                    adapter.setVideos(videoItems);
                } catch (Exception ex) {
                    // Only the message is logged; the cursor is still closed in finally.
                    Logger.logMessage("onResume: " + ex.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }
            textViewPlaylistEmpty.setVisibility(emptyList ? View.VISIBLE : View.GONE);
        } else {
            // Empties the adapter so rows from an earlier resume disappear once the store is
            // empty.
            videoItems.clear();
            adapter.setVideos(videoItems);
            textViewPlaylistEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onItemClick( MediaTrack music) {
        Intent intent = new Intent(activity, PlayVideoActivity.class);
        // The player gets the media id under "video_id" and the flag "favorite" set to true.
        intent.putExtra("video_id", music.mediaId);
        intent.putExtra("favorite", true);
        activity.startActivity(intent);
    }

    @Override
    public final void onPopMenuClick( View viewMenu, MediaTrack music) {
        // The media id is passed so the helper can set the first item's icon from the stored
        // favorites.
        AppUtils.showMediaPopupMenu(activity, viewMenu, R.menu.media_item_menu_fv,
                music.mediaId, menuItem -> handleMenuItem(music, menuItem));
    }

    private boolean handleMenuItem( MediaTrack music, MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_save_to_playlist:
                activity.showSaveToPlaylistDialog(2, music.mediaId, music.title);
                break;

            case R.id.action_favorite:
                // Every row on this page came from the favorites, so this item only removes the
                // favorite; the empty label shows once the last row is gone.
                MediaBusiness.removeFavorite(music.mediaId);
                adapter.removeVideo( music);
                if (adapter.getItemCount() == 0) {
                    textViewPlaylistEmpty.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.action_share:
                IntentUtils.shareFile(activity, music.uri);
                break;
        }

        // Returns false for every item, whether it was handled or not.
        return false;
    }
}
