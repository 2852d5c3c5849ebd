/*
 * Lists tracks to choose from for adding to a playlist. Tracks already in the playlist show a
 * fixed check mark, and the others get a checkbox. Checkbox state is kept in checkedIds by media
 * id and reported to selectionListener. Favorites and the playlist's items are read once, when the
 * adapter is built. A mediaType of 2 selects the video row layout and loads a thumbnail with
 * Glide. Any other value uses the music layout and loads no thumbnail.
 */
package com.lanmelia.media.video.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selvenia.libs.Logger;
import com.selvenia.libs.SizeFormatter;
import com.selvenia.libs.StringUtils;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

public final class MusicListToAddPlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Called on every checkbox change made by the user, with no null check, so it must be set
     * before any box can be checked.
     */
    public SelectionListener selectionListener;
    private final ArrayList<String> favoriteIds;
    private ArrayList<MediaTrack> musicList;
    private final ArrayList<MediaPlaylistItem> playlistItems;
    private final int mediaType; // 2 = video
    /**
     * Ids whose checkbox is checked, so a reused row shows its own track's state.
     */
    private final ArrayList<String> checkedIds = new ArrayList<>();

    /**
     * playlistId is used only here to load the items once. Items added to the playlist afterwards
     * are not marked until a new adapter is built.
     */
    public MusicListToAddPlaylistAdapter(Context context, int mediaType, long playlistId, ArrayList<MediaTrack> musicList) {
        this.musicList = musicList;
        this.context = context;
        this.mediaType = mediaType;
        favoriteIds = MediaBusiness.getFavorites();
        playlistItems = MediaBusiness.getPlaylistItems(playlistId);
    }

    /**
     * Removing the id before adding it keeps at most one entry per id. For example, checking x
     * gives [x], checking it again still gives [x], and unchecking gives [].
     */
    private void onCheckedChanged(MediaTrack mediaTrack, CompoundButton cb, boolean isChecked) {
        checkedIds.remove(mediaTrack.mediaId);
        if (isChecked)
            checkedIds.add(mediaTrack.mediaId);
        selectionListener.onSelected(mediaTrack, isChecked);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder viewHolder = (MusicViewHolder) holder;
        try {
            final MediaTrack fileInfo = musicList.get(position);

            // The thumbnail is loaded from the path of the track's uri, with a movie icon shown
            // until it is ready.
            if (mediaType == 2) {
                Glide.with(context)
                        .load(fileInfo.uri.getPath())
                        .placeholder(R.drawable.ic_movie_24dp)
                        .into(viewHolder.imageViewMusicNodeIcon);
            }
            viewHolder.textViewTitle.setText(fileInfo.title);
            // The artist line is hidden when empty and shown again for a track that has one, since
            // holders are reused.
            if (StringUtils.isEmpty(fileInfo.albumArtist))
                viewHolder.textViewArtist.setVisibility(View.GONE);
            else {
                viewHolder.textViewArtist.setVisibility(View.VISIBLE);
                viewHolder.textViewArtist.setText(fileInfo.albumArtist);
            }
            viewHolder.textViewMediaDuration.setText(fileInfo.durationText);
            viewHolder.textViewFileSize.setText(SizeFormatter.formatSize(context, fileInfo.size));

            if (!StringUtils.isEmpty(MediaBusiness.getLyric(fileInfo.mediaId)))
                viewHolder.imageViewLyricStatus.setVisibility(View.VISIBLE);
            else
                viewHolder.imageViewLyricStatus.setVisibility(View.GONE);

            if (favoriteIds.contains(fileInfo.mediaId))
                viewHolder.imageViewFavoriteStatus.setVisibility(View.VISIBLE);
            else
                viewHolder.imageViewFavoriteStatus.setVisibility(View.GONE);

            // Items already in the playlist are shown as checked and cannot be selected again
            boolean inPlaylist = false;
            // A linear scan of the playlist's items by media id on every bind.
            if (playlistItems != null && fileInfo != null) {
                for (MediaPlaylistItem mediaPlaylistItem : playlistItems) {
                    if (fileInfo.mediaId.equals(mediaPlaylistItem.mediaId)) {
                        inPlaylist = true;
                        break;
                    }
                }
            }
            // INVISIBLE, unlike GONE, keeps the checkbox's space in the row, so both kinds of row
            // line up.
            if (inPlaylist) {
                viewHolder.imageViewChecked.setVisibility(View.VISIBLE);
                viewHolder.checkboxMusic.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.imageViewChecked.setVisibility(View.INVISIBLE);
                viewHolder.checkboxMusic.setVisibility(View.VISIBLE);
                // The last track's listener is dropped before the box takes this track's state.
                viewHolder.checkboxMusic.setOnCheckedChangeListener(null);
                // The state comes from checkedIds, not from the holder, so a reused row shows this
                // track's selection.
                viewHolder.checkboxMusic.setChecked(checkedIds.contains(fileInfo.mediaId));
                // Set only after setChecked, so restoring the state does not report a change or
                // alter checkedIds.
                viewHolder.checkboxMusic.setOnCheckedChangeListener((cb, isChecked) -> onCheckedChanged(fileInfo, cb, isChecked));
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is chosen by mediaType.
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(mediaType == 2 ? R.layout.item_video_to_add_playlist : R.layout.item_music_to_add_playlist, parent, false));
    }

    /**
     * checkedIds is not cleared, so ids still checked keep their state in the new list.
     */
    public void updateList(ArrayList<MediaTrack> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    public interface SelectionListener {
        void onSelected(MediaTrack track, boolean selected);
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.music_layout)
        ConstraintLayout music_layout;

        @BindView(R.id.imageViewMusicNodeIcon)
        ImageView imageViewMusicNodeIcon;
        @BindView(R.id.imageViewFavoriteStatus)
        ImageView imageViewFavoriteStatus;
        @BindView(R.id.imageViewLyricStatus)
        ImageView imageViewLyricStatus;
        @BindView(R.id.imageViewChecked)
        ImageView imageViewChecked;

        @BindView(R.id.textViewTitle)
        TextView textViewTitle;
        @BindView(R.id.textViewArtist)
        TextView textViewArtist;
        @BindView(R.id.textViewFileSize)
        TextView textViewFileSize;
        @BindView(R.id.textViewMediaDuration)
        TextView textViewMediaDuration;

        @BindView(R.id.checkboxMusic)
        CheckBox checkboxMusic;

        MusicViewHolder(View v) {
            super(v);
            // Fills the annotated fields from the row view. These fields must exist in whichever
            // layout was inflated.
            ButterKnife.bind(this, v);
        }
    }
}
