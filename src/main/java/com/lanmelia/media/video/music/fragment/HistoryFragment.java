/*
 * Shows the media items whose ids are stored as history and acts on taps in their rows.
 * onViewCreated() attaches an empty adapter. Each onResume() reads the stored ids and queries
 * MediaStore for those rows. It builds one MediaTrack per row into the shared historyItems list,
 * then hands that list and the current favorite ids to the adapter. Row taps arrive through
 * onItemAction(): play opens the video or music player, the favorite button toggles the stored
 * state and its own icon, and delete removes the row from the adapter and the id from the stored
 * comma-separated history string.
 */
package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.selvenia.libs.IntentUtils;
import com.selvenia.libs.Logger;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ToastUtils;
import com.selvenia.libs.view.WrapContentLinearLayoutManager;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.activity.PlayMusicActivity;
import com.lanmelia.media.video.music.activity.PlayVideoActivity;
import com.lanmelia.media.video.music.adapter.HistoryListAdapter;
import com.lanmelia.media.video.music.manager.MediaController;
import com.lanmelia.media.video.music.model.DataConfig;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;
import java.util.Arrays;

import mehdi.sakout.fancybuttons.FancyButton;

public class HistoryFragment extends MasterFragment implements HistoryListAdapter.ItemActionListener {

    @BindView(R.id.recyclerViewHistoryList)
    RecyclerView recyclerViewHistoryList;
    @BindView(R.id.textViewHistoryEmpty)
    TextView textViewHistoryEmpty;

    /**
     * This list is reused on every refresh. onResume() clears and refills it, then hands this same
     * instance to the adapter, so the fragment and the adapter share one list.
     */
    private final ArrayList<MediaTrack> historyItems = new ArrayList<>();

    /**
     * Created in onViewCreated(), so each new view gets a fresh adapter; onResume() and
     * onItemAction() expect it to exist by then.
     */
    private HistoryListAdapter historyAdapter;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Set before calling super.onCreateView() so the base class has this layout id when it
        // builds the view.
        this.layoutId = R.layout.fragment_history;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // The adapter starts empty. Rows arrive only when onResume() queries the stored history.
        historyAdapter = new HistoryListAdapter(activity, new ArrayList<>());
        historyAdapter.listener = this;

        recyclerViewHistoryList.setLayoutManager(new WrapContentLinearLayoutManager(RecyclerView.VERTICAL));
        recyclerViewHistoryList.setAdapter(historyAdapter);

        activity.loadSmallAd(this.layoutAdSmall);
    }

    @Override
    public final void onResume() {
        super.onResume();

        activity.setTitleFromRes(R.string.history);
        // The search icon may be absent, so it is checked for null before it is shown.
        if (activity.toolbarIconSearch != null) {
            activity.toolbarIconSearch.setVisibility(View.VISIBLE);
        }

        ArrayList<String> ids = MediaBusiness.getHistories();
        // With no stored ids, the query is skipped, and neither the list nor the empty view is
        // touched on this resume.
        if (!ids.isEmpty()) {
            // The ids form the SQL IN list: for stored ids 5, 9 and 12 the selection becomes _id
            // in (5,9,12).
            String joinIds = StringUtils.join(ids, ",");

            // Rows come back sorted by _id descending, not in the order the ids were stored.
            Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    null, "_id in (" + joinIds + ")",
                    null, "_id DESC");

            // isReady stays false when the cursor is null, when it has no rows, or when an
            // exception is thrown before it is set, and in each case the empty view is shown.
            boolean isReady = false;
            if (cursor != null) {
                try {
                    // One retriever serves every MediaTrack built from this cursor and is released
                    // once after the last one is built.
                    MediaMetadataRetriever mMetadataRetriever = new MediaMetadataRetriever();

                    // Cleared before refilling so that repeated calls to onResume() don't duplicate rows.
                    historyItems.clear();
                    while (cursor.moveToNext()) {
                        historyItems.add(new MediaTrack(cursor, mMetadataRetriever, 0));
                    }
                    mMetadataRetriever.release();

                    isReady = !historyItems.isEmpty();

                    historyAdapter.mediaItems = historyItems;
                    historyAdapter.notifyDataSetChanged();

                    // Load favorites
                    this.historyAdapter.favoriteIds = MediaBusiness.getFavorites();
                } catch (Exception e) {
                    // A failed load is logged and keeps whatever state was reached; the empty view
                    // follows it
                    Logger.logMessage("onResume: " + e.getMessage());
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            }

            textViewHistoryEmpty.setVisibility(isReady ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onItemAction(View v, MediaTrack item, View mediaItemPlayingView) {
        // v is the tapped child view, and its id picks the action; ids not listed here are
        // ignored.
        switch (v.getId()) {
            case R.id.media_layout:
            case R.id.btnMediaItemPlay:
                // Type 2 opens PlayVideoActivity with the media id as the video_id extra; any
                // other type is played as audio and PlayMusicActivity is opened.
                if (item.mediaType == 2) {
                    Intent intent = new Intent(activity, PlayVideoActivity.class);
                    intent.putExtra("video_id", item.mediaId);
                    activity.startActivity(intent);
                } else {
                    // The stored playlist, the favorite-playing flag and the current folder are
                    // reset and the sleep timer is started before playAudio() gets the track.
                    MediaBusiness.clearCurrentPlaylist();
                    MediaBusiness.saveFavoritePlaying(false);
                    MediaBusiness.saveCurrentFolder("");
                    MediaController.getInstance().startSleepTimer();

                    activity.playAudio(item);

                    Intent intent = new Intent(activity, PlayMusicActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case R.id.btnMediaItemFavorite:
                FancyButton mBtnFavorite = (FancyButton)v;
                // The tag holds the drawable id the button currently shows and stands for the
                // favorite state, with the border icon meaning not a favorite; it must already be
                // an Integer, or the unboxing cast throws.
                if ((int)mBtnFavorite.getTag() == R.drawable.ic_favorite_border_24dp) {
                    MediaBusiness.addFavorite(item.mediaId);

                    // Icon and tag change together so the next tap reads the new state.
                    mBtnFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
                    mBtnFavorite.setTag(R.drawable.ic_favorite_red_24dp);

                    if (mediaItemPlayingView != null) {
                        mediaItemPlayingView.setVisibility(View.VISIBLE);
                    }
                    ToastUtils.showCustom(activity,
                            activity.getString(R.string.msg_added_to_favorites));
                } else {
                    MediaBusiness.removeFavorite(item.mediaId);

                    mBtnFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
                    mBtnFavorite.setTag(R.drawable.ic_favorite_border_24dp);

                    if (mediaItemPlayingView != null) {
                        mediaItemPlayingView.setVisibility(View.GONE);
                    }
                    ToastUtils.showCustom(activity,
                            activity.getString(R.string.msg_removed_from_favorites));
                }
                // The adapter's favorite ids are reloaded from storage so rows bound later show
                // the change.
                historyAdapter.favoriteIds = MediaBusiness.getFavorites();
                break;
            case R.id.btnMediaItemAddPlaylist:
                activity.showSaveToPlaylistDialog(item.mediaType, item.mediaId, item.title);
                break;
            case R.id.btnMediaItemLyric:
                updateLyric(item, mediaItemPlayingView);
                break;
            case R.id.btnMediaItemShare:
                IntentUtils.shareFile(activity, item.uri);
                break;
            case R.id.btnMediaItemDelete: {
                // The row leaves the adapter before the id is checked, so it is removed even when
                // the id is empty.
                historyAdapter.removeItem(item);

                // Drop the id from the stored comma separated history list
                String mediaId = item.mediaId;
                try {
                    // An empty id returns from onItemAction() at once and leaves the stored
                    // history unchanged.
                    if (StringUtils.isEmpty(mediaId)) {
                        return;
                    }
                    // The history is read fresh from storage rather than from historyItems, then
                    // written back under the same key.
                    String dataValue = DataConfig.getDataValue("media_data_history", "");
                    ArrayList<String> historyIds;
                    if (StringUtils.isEmpty(dataValue)) {
                        historyIds = new ArrayList<>();
                    } else {
                        historyIds = new ArrayList<>(Arrays.asList(dataValue.split(",")));
                    }
                    // remove(Object) drops only the first match: stored "5,9,12" with id "9" saves
                    // "5,12", and a duplicated id keeps its later copies.
                    historyIds.remove(mediaId);
                    String joined = TextUtils.join(",", historyIds);
                    new DataConfig("media_data_history", joined).save();
                } catch (Exception e) {
                    Logger.logError("MediaBusiness", "removeHistory error " + e.getMessage());
                }
                break;
            }
        }
    }
}
