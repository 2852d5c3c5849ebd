/*
 * Shows a list of media tracks in a RecyclerView. A tap on a row opens or closes that row's panel
 * of action buttons, and each button hands the track to one listener. The open panel is tracked in
 * currentFunctionView across all holders, so opening a panel closes the previous one. Each panel's
 * tag holds the media id it was last bound to, so a holder reused for another track starts closed.
 * Favorite ids are read once in the constructor. The listener and the two mode flags are read
 * during binding, so a change only shows once rows are bound again.
 */
package com.lanmelia.media.video.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvenia.libs.Logger;
import com.selvenia.libs.SizeFormatter;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ViewAnimations;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public final class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * May be null, and then the list shows no rows. updateMusicList stores the caller's list
     * itself, and removeMusic removes entries from that same list.
     */
    public ArrayList<MediaTrack> musicList;

    /**
     * Loaded only in the constructor. Neither updateMusicList nor removeMusic reloads it, so
     * favorite changes show only through this list and a rebind.
     */
    public ArrayList<String> favoriteIds;
    /**
     * When null, every button tap and the now-playing callback are ignored.
     */
    public MusicItemActionListener listener;
    /**
     * In playlist mode the add-to-playlist button is hidden and the delete button is labelled as
     * removing from the playlist.
     */
    public boolean isPlaylistMode = false;
    public boolean isDeleteHidden = false;
    /**
     * The panel that is expanded at the moment, or null when all are closed.
     */
    private View currentFunctionView;

    public MusicListAdapter(Context context, ArrayList<MediaTrack> musicList) {
        this.musicList = musicList;
        this.context = context;
        favoriteIds = MediaBusiness.getFavorites();
    }

    /**
     * Each handler passes on the tapped button and the track. Play, favorite and lyric also pass
     * the row's matching status view to animate, and the other three pass null.
     */
    private void onPlayClick(MediaTrack fileInfo, MusicViewHolder viewHolder, View view) {
        notifyMediaAction(view, fileInfo, viewHolder.imageViewMusicIcon);
    }

    private void onFavoriteClick(MediaTrack fileInfo, MusicViewHolder viewHolder, View view) {
        notifyMediaAction(view, fileInfo, viewHolder.imageViewFavoriteStatus);
    }

    private void onAddPlaylistClick(MediaTrack fileInfo, View view) {
        notifyMediaAction(view, fileInfo, null);
    }

    private void onLyricClick(MediaTrack fileInfo, MusicViewHolder viewHolder, View view) {
        notifyMediaAction(view, fileInfo, viewHolder.imageViewLyricStatus);
    }

    private void onShareClick(MediaTrack fileInfo, View view) {
        notifyMediaAction(view, fileInfo, null);
    }

    private void onDeleteClick(MediaTrack fileInfo, View view) {
        notifyMediaAction(view, fileInfo, null);
    }

    // Only one item's function panel is expanded at a time
    private void toggleFunctionLayout(MusicViewHolder viewHolder, View view) {
        // Another open panel is collapsed first. For example, with row A open, a tap on row B
        // collapses A, expands B and records B. A second tap on B collapses it and sets the record
        // back to null.
        if (currentFunctionView != null && !currentFunctionView.equals(viewHolder.layoutMusicItemFunction))
            ViewAnimations.collapse(currentFunctionView);
        if (viewHolder.layoutMusicItemFunction.getVisibility() == View.GONE) {
            ViewAnimations.expand(viewHolder.layoutMusicItemFunction);
            currentFunctionView = viewHolder.layoutMusicItemFunction;
        } else {
            ViewAnimations.collapse(viewHolder.layoutMusicItemFunction);
            currentFunctionView = null;
        }
    }

    /**
     * The single point where button taps reach the listener, which keeps the null check in one
     * place.
     */
    private void notifyMediaAction(View view, MediaTrack mediaTrack, View addViewAnimation) {
        if (listener != null)
            listener.onItemAction(view, mediaTrack, addViewAnimation);
    }

    @Override
    public int getItemCount() {
        return musicList == null ? 0 : musicList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicViewHolder viewHolder = (MusicViewHolder) holder;
        try {
            // The now-playing icon is shown or hidden only while a track is playing. The listener,
            // if set, gets the visible icon through onSetCurrentMediaData.
            MediaTrack currentMediaTrack = MediaBusiness.getCurrentPlaySong();
            final MediaTrack fileInfo = musicList.get(position);
            // A holder reused for another track starts with its panel closed.
            if (!fileInfo.mediaId.equals(viewHolder.layoutMusicItemFunction.getTag())) {
                viewHolder.layoutMusicItemFunction.setVisibility(View.GONE);
                // If this holder owned the recorded open panel, the record is cleared, so a later
                // tap elsewhere won't collapse a panel that now shows another track.
                if (viewHolder.layoutMusicItemFunction.equals(currentFunctionView))
                    currentFunctionView = null;
                viewHolder.layoutMusicItemFunction.setTag(fileInfo.mediaId);
            }

            if (currentMediaTrack != null) {
                if (fileInfo.mediaId.equals(currentMediaTrack.mediaId)) {
                    viewHolder.imageViewMusicIcon.setVisibility(View.VISIBLE);
                    // Called on every bind of the playing row, so the listener always holds the
                    // icon of the row that is currently visible.
                    if (listener != null)
                        listener.onSetCurrentMediaData(viewHolder.imageViewMusicIcon);
                } else {
                    viewHolder.imageViewMusicIcon.setVisibility(View.INVISIBLE);
                }
            }

            viewHolder.textViewTitle.setText(fileInfo.title);
            viewHolder.textViewArtist.setText(fileInfo.albumArtist);

            viewHolder.textViewMediaDuration.setText(fileInfo.durationText);
            viewHolder.textViewFileSize.setText(SizeFormatter.formatSize(context, fileInfo.size));

            // The lyric is looked up again on each bind, so the badge follows lyrics saved since
            // the last bind.
            if (!StringUtils.isEmpty(MediaBusiness.getLyric(fileInfo.mediaId)))
                viewHolder.imageViewLyricStatus.setVisibility(View.VISIBLE);
            else
                viewHolder.imageViewLyricStatus.setVisibility(View.GONE);

            if (favoriteIds.contains(fileInfo.mediaId)) {
                viewHolder.btnMusicItemFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
                // The tag records which favorite icon the button is showing, as a drawable id.
                viewHolder.btnMusicItemFavorite.setTag(R.drawable.ic_favorite_red_24dp);
                viewHolder.imageViewFavoriteStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btnMusicItemFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
                viewHolder.btnMusicItemFavorite.setTag(R.drawable.ic_favorite_border_24dp);
                viewHolder.imageViewFavoriteStatus.setVisibility(View.GONE);
            }

            // The delete button is relabelled by mode, but only isDeleteHidden hides it.
            viewHolder.btnMusicItemDelete.setVisibility(isDeleteHidden ? View.GONE : View.VISIBLE);
            viewHolder.btnMusicItemAddPlaylist.setVisibility(isPlaylistMode ? View.GONE : View.VISIBLE);
            viewHolder.btnMusicItemDelete.setText(isPlaylistMode ? context.getString(R.string.menu_remove_from_playlist) : context.getString(R.string.menu_delete));
            // Listeners are set again on every bind, so each lambda captures the track now at this
            // position and not the holder's earlier track.
            viewHolder.btnMusicItemPlay.setOnClickListener(view -> onPlayClick(fileInfo, viewHolder, view));
            viewHolder.btnMusicItemFavorite.setOnClickListener(view -> onFavoriteClick(fileInfo, viewHolder, view));
            viewHolder.btnMusicItemAddPlaylist.setOnClickListener(view -> onAddPlaylistClick(fileInfo, view));
            viewHolder.btnMusicItemLyric.setOnClickListener(view -> onLyricClick(fileInfo, viewHolder, view));
            viewHolder.btnMusicItemShare.setOnClickListener(view -> onShareClick(fileInfo, view));
            viewHolder.btnMusicItemDelete.setOnClickListener(view -> onDeleteClick(fileInfo, view));
            viewHolder.music_layout.setOnClickListener(view -> toggleFunctionLayout(viewHolder, view));

        } catch (Exception ex) {
            Logger.logMessage(ex.getMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MusicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music, parent, false));
    }

    /**
     * Replaces the list and rebinds every row. Favorites and the open panel record are kept.
     */
    public void updateMusicList(ArrayList<MediaTrack> musicList) {
        this.musicList = musicList;
        notifyDataSetChanged();
    }

    /**
     * Does nothing for a null track or id, or for an absent or empty list. It finds the first
     * track with the same media id and counts its position as it goes. For example, removing b
     * from [a, b, c] gives index 1 and notifies removal at 1. If no id matches, nothing changes.
     */
    public void removeMusic(final MediaTrack mediaTrack) {
        if (mediaTrack == null || mediaTrack.mediaId == null || musicList == null || musicList.size() <= 0)
            return;
        int index = 0;
        MediaTrack deleteMedia = null;
        try {
            for (MediaTrack track : musicList) {
                if (mediaTrack.mediaId.equals(track.mediaId)) {
                    deleteMedia = track;
                    break;
                }
                index++;
            }
            if (deleteMedia == null) return;
            musicList.remove(deleteMedia);
            notifyItemRemoved(index);
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
        }
    }

    /**
     * onItemAction gets the tapped button, the track and a view to animate, which may be null.
     * onSetCurrentMediaData gets the now-playing icon.
     */
    public interface MusicItemActionListener {
        void onItemAction(View view, MediaTrack mediaTrack, View addViewAnimation);

        void onSetCurrentMediaData(View view);
    }

    class MusicViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.music_layout)
        ConstraintLayout music_layout;

        @BindView(R.id.imageViewMusicIcon)
        ImageView imageViewMusicIcon;
        @BindView(R.id.imageViewFavoriteStatus)
        ImageView imageViewFavoriteStatus;
        @BindView(R.id.imageViewLyricStatus)
        ImageView imageViewLyricStatus;

        @BindView(R.id.textViewTitle)
        TextView textViewTitle;
        @BindView(R.id.textViewArtist)
        TextView textViewArtist;
        @BindView(R.id.textViewFileSize)
        TextView textViewFileSize;
        @BindView(R.id.textViewMediaDuration)
        TextView textViewMediaDuration;

        @BindView(R.id.layoutMusicItemFunction)
        LinearLayout layoutMusicItemFunction;

        @BindView(R.id.btnMusicItemPlay)
        FancyButton btnMusicItemPlay;
        @BindView(R.id.btnMusicItemFavorite)
        FancyButton btnMusicItemFavorite;
        @BindView(R.id.btnMusicItemAddPlaylist)
        FancyButton btnMusicItemAddPlaylist;
        @BindView(R.id.btnMusicItemLyric)
        FancyButton btnMusicItemLyric;
        @BindView(R.id.btnMusicItemShare)
        FancyButton btnMusicItemShare;
        @BindView(R.id.btnMusicItemDelete)
        FancyButton btnMusicItemDelete;

        MusicViewHolder(View v) {
            super(v);
            // Fills the annotated fields from the row view. They must not be read before this
            // call.
            ButterKnife.bind(this, v);
        }
    }
}
