/*
 * Shows a list of media tracks as history rows, each with a strip of action buttons that opens and
 * closes. onBindViewHolder fills a row from the MediaTrack at its position, using the favorites
 * list read in the constructor and a lyric lookup per track. It also wires every button, and each
 * handler goes through dispatchAction to the single ItemActionListener. The expandedFunctionLayout
 * field remembers the strip last opened: onPopMenuClick toggles strips, binding a holder to a
 * different track closes its strip, and every dispatched action collapses the open one. removeItem
 * deletes a track by mediaId and notifies the RecyclerView at that position.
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

import com.bumptech.glide.Glide;
import com.selvenia.libs.Logger;
import com.selvenia.libs.SizeFormatter;
import com.selvenia.libs.StringUtils;
import com.selvenia.libs.ViewAnimations;
import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaBusiness;
import com.lanmelia.media.video.music.model.MediaTrack;

import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

public final class HistoryListAdapter extends RecyclerView.Adapter {

    /**
     * Used for Glide thumbnail requests and for file-size formatting.
     */
    private final Context context;
    /**
     * May be null; dispatchAction then skips the callback but still collapses the open strip.
     */
    public ItemActionListener listener;
    /**
     * The list passed in is stored as is rather than copied, so removeItem changes the caller's
     * list and the caller's changes show up here.
     */
    public ArrayList<MediaTrack> mediaItems;
    /**
     * Read once in the constructor. Row favorite icons follow this list, so a changed favorite
     * shows only after this field is updated and the row is bound again.
     */
    public ArrayList<String> favoriteIds;
    /**
     * The strip currently expanded, or null when none is open.
     */
    private View expandedFunctionLayout;

    public HistoryListAdapter(Context context, ArrayList<MediaTrack> mediaItems) {
        this.context = context;
        this.mediaItems = mediaItems;
        favoriteIds = MediaBusiness.getFavorites();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View content = inflater.inflate(R.layout.item_history, viewGroup, false);
        return new MusicViewHolder(content);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MusicViewHolder.
        MusicViewHolder holder = (MusicViewHolder) viewHolder;
        // Any exception while binding is only logged, and the row keeps whatever was set before
        // the failure.
        try {
            MediaTrack mediaTrack = mediaItems.get(position);
            // A holder reused for another track starts with its strip closed.
            if (!mediaTrack.mediaId.equals(holder.layoutMediaItemFunction.getTag())) {
                holder.layoutMediaItemFunction.setVisibility(View.GONE);
                if (holder.layoutMediaItemFunction.equals(expandedFunctionLayout)) {
                    expandedFunctionLayout = null;
                }
                holder.layoutMediaItemFunction.setTag(mediaTrack.mediaId);
            }
            // The play button in the strip is hidden on every bind, for video and audio alike.
            holder.btnMediaItemPlay.setVisibility(View.GONE);
            // --- Media Icon, MusicNode Icon, Play Icon, ...
            // media type 2: video, shown with a thumbnail
            if (mediaTrack.mediaType == 2) {
                holder.imageViewPlayIcon.setVisibility(View.VISIBLE);
                holder.imageViewMediaIcon.setVisibility(View.VISIBLE);
                holder.imageViewMusicNodeIcon.setVisibility(View.INVISIBLE);
                holder.btnMediaItemLyric.setVisibility(View.GONE);
                // Glide loads the thumbnail from the file path of the track's uri and shows the
                // movie placeholder until the image is ready.
                Glide.with(context)
                        .load(mediaTrack.uri.getPath())
                        .placeholder(R.drawable.ic_movie_opa_24dp)
                        .into(holder.imageViewMediaIcon);
            } else {
                // Non-video rows use INVISIBLE for the thumbnail and play overlay, which keeps
                // their space in the layout, and show the music-note icon and the lyric button
                // instead.
                holder.imageViewMediaIcon.setVisibility(View.INVISIBLE);
                holder.imageViewPlayIcon.setVisibility(View.INVISIBLE);
                holder.imageViewMusicNodeIcon.setVisibility(View.VISIBLE);
                holder.btnMediaItemLyric.setVisibility(View.VISIBLE);
            }
            // --- Media title
            holder.textViewTitle.setText(mediaTrack.title);
            // --- Track artist
            if (StringUtils.isEmpty(mediaTrack.albumArtist)) {
                // GONE removes the artist line entirely when the album artist is empty.
                holder.textViewArtist.setVisibility(View.GONE);
            } else {
                holder.textViewArtist.setVisibility(View.VISIBLE);
                holder.textViewArtist.setText(mediaTrack.albumArtist);
            }
            // --- Media duration
            holder.textViewMediaDuration.setText(mediaTrack.durationText);
            // --- File size
            holder.textViewFileSize.setText(SizeFormatter.formatSize(context, mediaTrack.size));
            // --- Lyric status
            String lyric = MediaBusiness.getLyric(mediaTrack.mediaId);
            if (StringUtils.isEmpty(lyric)) {
                holder.imageViewLyricStatus.setVisibility(View.GONE);
            } else {
                holder.imageViewLyricStatus.setVisibility(View.VISIBLE);
            }
            // --- Favorite status
            if (favoriteIds.contains(mediaTrack.mediaId)) {
                // The tag is set to the same drawable id as the icon, so the favorite state shown
                // can be read back from the button view.
                holder.btnMediaItemFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
                holder.btnMediaItemFavorite.setTag(R.drawable.ic_favorite_red_24dp);
                holder.imageViewFavoriteStatus.setVisibility(View.VISIBLE);
            } else {
                holder.btnMediaItemFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
                holder.btnMediaItemFavorite.setTag(R.drawable.ic_favorite_border_24dp);
                holder.imageViewFavoriteStatus.setVisibility(View.GONE);
            }
            // --- Media Click
            holder.media_layout.setOnClickListener(v -> onMediaClick(mediaTrack, v));
            // --- Play
            holder.btnMediaItemPlay.setOnClickListener(v -> onPlayClick(mediaTrack, holder, v));
            // --- + Favorites
            holder.btnMediaItemFavorite.setOnClickListener(v -> onFavoriteClick(mediaTrack, holder, v));
            // --- + Playlist
            holder.btnMediaItemAddPlaylist.setOnClickListener(v -> onAddPlaylistClick(mediaTrack, v));
            // --- + Lyric
            holder.btnMediaItemLyric.setOnClickListener(v -> onLyricClick(mediaTrack, holder, v));
            // --- Share
            holder.btnMediaItemShare.setOnClickListener(v -> onShareClick(mediaTrack, v));
            // --- Delete
            holder.btnMediaItemDelete.setOnClickListener(v -> onDeleteClick(mediaTrack, v));
            // --- Show/Hide Function Buttons
            holder.btnPopMenu.setOnClickListener(v -> onPopMenuClick(holder, v));
        } catch (Exception ex) {
            // getMessage can be null, in which case the null is passed to the logger.
            Logger.logMessage(ex.getMessage());
        }
    }

    /**
     * Row taps and the playlist, share and delete buttons pass null as the animation view because
     * nothing in the row is animated for them.
     */
    private void onMediaClick(MediaTrack mediaItem, View view) {
        dispatchAction(view, mediaItem, null);
    }

    /**
     * Play passes the thumbnail view, favorite passes the favorite status icon, and lyric passes
     * the lyric status icon, as the view the listener may animate.
     */
    private void onPlayClick(MediaTrack mediaItem, MusicViewHolder viewHolder, View view) {
        dispatchAction(view, mediaItem, viewHolder.imageViewMediaIcon);
    }

    private void onFavoriteClick(MediaTrack mediaItem, MusicViewHolder viewHolder, View view) {
        dispatchAction(view, mediaItem, viewHolder.imageViewFavoriteStatus);
    }

    private void onAddPlaylistClick(MediaTrack mediaItem, View view) {
        dispatchAction(view, mediaItem, null);
    }

    private void onLyricClick(MediaTrack mediaItem, MusicViewHolder viewHolder, View view) {
        dispatchAction(view, mediaItem, viewHolder.imageViewLyricStatus);
    }

    private void onShareClick(MediaTrack mediaItem, View view) {
        dispatchAction(view, mediaItem, null);
    }

    private void onDeleteClick(MediaTrack mediaItem, View view) {
        dispatchAction(view, mediaItem, null);
    }

    /**
     * First collapses any other open strip, then toggles this one by its current visibility. For
     * example, with A open, tapping B collapses A, expands B and records B. Tapping B again
     * collapses it and clears the record.
     */
    private void onPopMenuClick(MusicViewHolder viewHolder, View view) {
        if ((expandedFunctionLayout != null) && !expandedFunctionLayout.equals(viewHolder.layoutMediaItemFunction)) {
            ViewAnimations.collapse(expandedFunctionLayout);
        }
        if (viewHolder.layoutMediaItemFunction.getVisibility() == View.GONE) {
            ViewAnimations.expand(viewHolder.layoutMediaItemFunction);
            expandedFunctionLayout = viewHolder.layoutMediaItemFunction;
        } else {
            ViewAnimations.collapse(viewHolder.layoutMediaItemFunction);
            expandedFunctionLayout = null;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (mediaItems == null) ? 0 : mediaItems.size();
    }

    /**
     * Matches by mediaId, not by object identity, and only the first match is removed. With ids
     * [x, y, z], removing y finds it at i = 1, removes it and calls notifyItemRemoved(1). A null
     * track or id, or an empty list, does nothing, and no match returns without change.
     */
    public void removeItem(MediaTrack mediaTrack) {
        if ((mediaTrack != null) && (mediaTrack.mediaId != null) &&
                (mediaItems != null) && (mediaItems.size() > 0)) {
            try {
                MediaTrack removingItem = null;
                int i = 0;
                for (MediaTrack item : mediaItems) {
                    if (mediaTrack.mediaId.equals(item.mediaId)) {
                        removingItem = item;
                        break;
                    }
                    i++;
                }
                if (removingItem == null)
                    return;
                mediaItems.remove(removingItem);
                // i is the index where the loop stopped, which is the adapter position of the
                // removed row.
                notifyItemRemoved(i);
            } catch (Exception ex) {
                Logger.logMessage(ex.toString());
            }
        }
    }

    /**
     * The listener runs first and the open strip is collapsed afterwards, so any action from a row
     * closes the strip, even when no listener is set.
     */
    private void dispatchAction(View actionView, MediaTrack mediaItem, View animationView) {
        if (listener != null)
            listener.onItemAction(actionView, mediaItem, animationView);
        if (expandedFunctionLayout != null) {
            ViewAnimations.collapse(expandedFunctionLayout);
            expandedFunctionLayout = null;
        }
    }

    /**
     * All row actions share this one callback, and the clicked view passed in is what tells them
     * apart.
     */
    public interface ItemActionListener {
        void onItemAction(View view, MediaTrack mediaItem, View animationView);
    }

    /**
     * The holder is an inner class, so each holder keeps a reference to the adapter that created
     * it.
     */
    class MusicViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.media_layout)
        ConstraintLayout media_layout;
        @BindView(R.id.imageViewMediaIcon)
        ImageView imageViewMediaIcon;
        @BindView(R.id.imageViewMusicNodeIcon)
        ImageView imageViewMusicNodeIcon;
        @BindView(R.id.imageViewPlayIcon)
        ImageView imageViewPlayIcon;
        @BindView(R.id.textViewArtist)
        TextView textViewArtist;
        @BindView(R.id.textViewTitle)
        TextView textViewTitle;
        @BindView(R.id.textViewFileSize)
        TextView textViewFileSize;
        @BindView(R.id.textViewMediaDuration)
        TextView textViewMediaDuration;
        @BindView(R.id.imageViewFavoriteStatus)
        ImageView imageViewFavoriteStatus;
        @BindView(R.id.imageViewLyricStatus)
        ImageView imageViewLyricStatus;
        @BindView(R.id.btnPopMenu)
        FancyButton btnPopMenu;
        @BindView(R.id.layoutMediaItemFunction)
        LinearLayout layoutMediaItemFunction;
        @BindView(R.id.btnMediaItemPlay)
        FancyButton btnMediaItemPlay;
        @BindView(R.id.btnMediaItemFavorite)
        FancyButton btnMediaItemFavorite;
        @BindView(R.id.btnMediaItemAddPlaylist)
        FancyButton btnMediaItemAddPlaylist;
        @BindView(R.id.btnMediaItemLyric)
        FancyButton btnMediaItemLyric;
        @BindView(R.id.btnMediaItemShare)
        FancyButton btnMediaItemShare;
        @BindView(R.id.btnMediaItemDelete)
        FancyButton btnMediaItemDelete;

        MusicViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor fills every field before onBindViewHolder reads any of
            // them; the returned Unbinder is not kept.
            ButterKnife.bind(this, itemView);
        }
    }
}
