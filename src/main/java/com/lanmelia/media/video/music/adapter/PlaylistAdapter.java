/*
 * Shows MediaPlaylist rows in a RecyclerView, each with a 1-based index, a name, an item count and
 * a menu button. onCreateViewHolder inflates item_playlist_item into a PlaylistItemViewHolder,
 * whose view fields are filled through ButterKnife. onBindViewHolder then fills that holder from
 * the playlist at the given position and sends both kinds of click to the listener field. The
 * owner assigns listener, swaps the data with setPlaylists, and can hide the menu button through
 * popMenuVisible, which takes effect the next time rows are bound.
 */
package com.lanmelia.media.video.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmelia.media.video.music.R;
import com.lanmelia.media.video.music.model.MediaPlaylist;
import com.lanmelia.media.video.music.model.MediaPlaylistItem;

import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

public final class PlaylistAdapter extends RecyclerView.Adapter {
    public interface PlaylistActionListener {
        void onPopMenuClick(View view, MediaPlaylist mediaPlaylist);
        void onItemClick(MediaPlaylist mediaPlaylist);
    }
    public PlaylistAdapter(Context context, List<MediaPlaylist> playlists, int mode) {
        super();
        this.popMenuVisible = true;
        this.playlists = playlists;
        this.context = context;
        this.mode = mode;
    }

    /**
     * Calls listener with no null check, so listener must be assigned before any row can be
     * tapped; the position and view arguments are not used.
     */
    private final void onItemClicked(MediaPlaylist mediaPlaylist, int position, View view) {
        this.listener.onItemClick(mediaPlaylist);
    }

    private final void onPopMenuClicked(MediaPlaylist mediaPlaylist, int position, View view) {
        this.listener.onPopMenuClick(view, mediaPlaylist);
    }

    private final Context context;
    public PlaylistActionListener listener;
    public final int mode;
    /**
     * Read only in onBindViewHolder, so rows already on screen keep their old button state until
     * they are bound again.
     */
    public boolean popMenuVisible;
    public List<MediaPlaylist> playlists;

    // Inner class using ButterKnife
    class PlaylistItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.music_layout)
        ConstraintLayout music_layout;
        @BindView(R.id.textViewPlaylistIdx)
        TextView textViewPlaylistIdx;
        @BindView(R.id.textViewPlaylistName)
        TextView textViewPlaylistName;
        @BindView(R.id.textViewItemCount)
        TextView textViewItemCount;
        @BindView(R.id.btnItemPopMenu)
        FancyButton btnItemPopMenu;

        PlaylistItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever builds PlaylistItemViewHolder
        // instances.
        PlaylistItemViewHolder holder = (PlaylistItemViewHolder) viewHolder;
        // Any exception in the steps below ends this bind silently, and the steps after the
        // failing one are skipped for that row.
        try {
            final MediaPlaylist mediaPlaylist = playlists.get(position);
            // The shown index is 1-based: position 0 displays "1".
            holder.textViewPlaylistIdx.setText(String.valueOf(position + 1));
            holder.textViewPlaylistName.setText(mediaPlaylist.playlistName);
            // Both click handlers are reassigned on every bind, so a recycled row reports the
            // playlist it now shows and not the one it showed before.
            holder.btnItemPopMenu.setOnClickListener(view -> {
                onPopMenuClicked(mediaPlaylist, position, view);
            });
            holder.music_layout.setOnClickListener(view -> {
                onItemClicked(mediaPlaylist, position, view);
            });

            // Counts the MediaPlaylistItem records whose playlist_id equals this playlist's id;
            // this query runs again every time the row is bound.
            long count = MediaPlaylistItem.count(MediaPlaylistItem.class, "playlist_id=?", new String[]{String.valueOf(mediaPlaylist.getId().longValue())});
            // A playlistType of 2 takes the video label, and any other value takes the music
            // label.
            String mediaLabel = mediaPlaylist.playlistType == 2 ? context.getString(R.string.video) : context.getString(R.string.music);

            // The label gets an "s" only from 2 upward, so 0 and 1 stay singular. For example, a
            // count of 3 gives "3 ", then the label, then "s", and the whole text is lower-cased.
            holder.textViewItemCount.setText((count + " " + (count >= 2L ? mediaLabel + "s" : mediaLabel)).toLowerCase());

            // Both branches set visibility explicitly because a recycled row may still carry the
            // other state.
            if (!popMenuVisible) {
                holder.btnItemPopMenu.setVisibility(View.GONE);
            } else {
                holder.btnItemPopMenu.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PlaylistItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_playlist_item, viewGroup, false));
    }

    @Override
    public final int getItemCount() {
        List<MediaPlaylist> list = this.playlists;
        // A null list is treated as empty.
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Stores the caller's list reference and redraws every row.
     */
    public final void setPlaylists(List<MediaPlaylist> playlists) {
        this.playlists = playlists;
        notifyDataSetChanged();
    }
}
