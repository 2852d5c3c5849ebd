/*
 * Shows a list of media tracks as RecyclerView rows, each with title, artist, duration, size,
 * favorite and lyric badges and a collapsible action panel. onBindViewHolder fills a row and
 * attaches click handlers that all end in notifyListener, which hands the clicked view, the track
 * and an optional view for animation to the public listener and then collapses any open panel.
 * currentFunctionLayout tracks the open panel and is updated by binding, togglePopMenu and
 * notifyListener. updateItems and removeItem change the list and tell RecyclerView what changed.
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

public final class LibraryDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The action panel last expanded by togglePopMenu, or null; it is cleared when that panel's
     * row is rebound for another track and after every forwarded action.
     */
    private View currentFunctionLayout;
    /**
     * Favorite media ids read once in the constructor; each bind tests it with contains, so a
     * row's favorite icon reflects this list as of that row's last bind.
     */
    public ArrayList<String> favoriteIds;
    /**
     * Optional receiver of row actions; when null, a click still collapses the open panel but
     * reaches no one.
     */
    public OnItemActionListener listener;
    /**
     * The list passed in is kept as is, not copied, so removeItem also removes from the caller's
     * list.
     */
    private ArrayList<MediaTrack> items;

    public LibraryDetailListAdapter(Context context, ArrayList<MediaTrack> items) {
        this.context = context;
        this.items = items;
        favoriteIds = MediaBusiness.getFavorites();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LibraryViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_lib_detail, parent, false));
    }

    /**
     * Fills one row from items at position. A holder can be bound again for another track, so
     * every view whose state depends on the track is set on each call. Any exception is logged and
     * leaves the row partly filled.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LibraryViewHolder viewHolder = (LibraryViewHolder) holder;
        try {
            MediaTrack item = items.get(position);
            // A holder reused for another track starts with its panel closed.
            if (!item.mediaId.equals(viewHolder.layoutMediaItemFunction.getTag())) {
                viewHolder.layoutMediaItemFunction.setVisibility(View.GONE);
                // If the tracked open panel is this holder's own, the reference is cleared so that
                // a later togglePopMenu or notifyListener does not collapse a panel now showing
                // another track.
                if (viewHolder.layoutMediaItemFunction.equals(currentFunctionLayout)) {
                    currentFunctionLayout = null;
                }
                // The tag holds the mediaId last bound here, so rebinding the same track leaves an
                // open panel open.
                viewHolder.layoutMediaItemFunction.setTag(item.mediaId);
            }

            viewHolder.btnMediaItemPlay.setVisibility(View.GONE);

            // Type 2 rows show the image loaded from the uri's path under a play overlay, with a
            // movie placeholder while loading, and hide the lyric button. Every other type shows
            // the music note icon and the lyric button instead.
            if (item.mediaType == 2) {
                viewHolder.imageViewPlayIcon.setVisibility(View.VISIBLE);
                viewHolder.imageViewMediaIcon.setVisibility(View.VISIBLE);
                viewHolder.imageViewMusicNodeIcon.setVisibility(View.INVISIBLE);

                viewHolder.btnMediaItemLyric.setVisibility(View.GONE);

                Glide
                        .with(context)
                        .load(item.uri.getPath())
                        .placeholder(R.drawable.ic_movie_opa_24dp)
                        .into(viewHolder.imageViewMediaIcon);

            } else {
                viewHolder.imageViewMediaIcon.setVisibility(View.INVISIBLE);
                viewHolder.imageViewPlayIcon.setVisibility(View.INVISIBLE);
                viewHolder.imageViewMusicNodeIcon.setVisibility(View.VISIBLE);

                viewHolder.btnMediaItemLyric.setVisibility(View.VISIBLE);
            }

            viewHolder.textViewTitle.setText(item.title);

            // An empty or missing albumArtist hides the artist line with GONE rather than showing
            // blank text, so the line takes no room.
            if (StringUtils.isEmpty(item.albumArtist)) {
                viewHolder.textViewArtist.setVisibility(View.GONE);
            } else {
                viewHolder.textViewArtist.setVisibility(View.VISIBLE);
                viewHolder.textViewArtist.setText(item.albumArtist);
            }

            viewHolder.textViewMediaDuration.setText(item.durationText);
            viewHolder.textViewFileSize.setText(SizeFormatter.formatSize(context, item.size));

            // check đã lưu lyric chưa
            String lyric = MediaBusiness.getLyric(item.mediaId);

            // The lyric badge shows only when a non-empty lyric is stored for this mediaId.
            if (StringUtils.isEmpty(lyric)) {
                viewHolder.imageViewLyricStatus.setVisibility(View.GONE);
            } else {
                viewHolder.imageViewLyricStatus.setVisibility(View.VISIBLE);
            }

            // change favorite status
            if (favoriteIds.contains(item.mediaId)) {
                viewHolder.btnMediaItemFavorite.setIconResource(R.drawable.ic_favorite_red_24dp);
                // The tag records which icon the button now shows, so code holding only the button
                // can read the current favorite state.
                viewHolder.btnMediaItemFavorite.setTag(R.drawable.ic_favorite_red_24dp);

                viewHolder.imageViewFavoriteStatus.setVisibility(View.VISIBLE);
            } else {
                viewHolder.btnMediaItemFavorite.setIconResource(R.drawable.ic_favorite_border_24dp);
                viewHolder.btnMediaItemFavorite.setTag(R.drawable.ic_favorite_border_24dp);

                viewHolder.imageViewFavoriteStatus.setVisibility(View.GONE);
            }

            // handle event

            viewHolder.media_layout.setOnClickListener(view -> onMediaClick(item, view));

            viewHolder.btnMediaItemPlay.setOnClickListener(view -> onPlayClick(item, viewHolder, view));

            viewHolder.btnMediaItemFavorite.setOnClickListener(view -> onFavoriteClick(item, viewHolder, view));

            viewHolder.btnMediaItemAddPlaylist.setOnClickListener(view -> onAddPlaylistClick(item, view));

            viewHolder.btnMediaItemLyric.setOnClickListener(view -> onLyricClick(item, viewHolder, view));

            viewHolder.btnMediaItemShare.setOnClickListener(view -> onShareClick(item, view));

            viewHolder.btnMediaItemDelete.setOnClickListener(view -> onDeleteClick(item, view));

            viewHolder.btnPopMenu.setOnClickListener(view -> togglePopMenu(viewHolder, view));
        } catch (Exception ex) {
            Logger.logMessage("onBindViewHolder: " + ex.getMessage());
        }
    }

    /**
     * Each handler forwards to notifyListener. The third argument is the view offered for
     * animation: the media icon for play, the favorite badge for favorite, the lyric badge for
     * lyric, and null for the row click, add to playlist, share and delete.
     */
    private void onMediaClick(MediaTrack item, View view) {
        notifyListener(view, item, null);
    }

    private void onPlayClick(MediaTrack item, LibraryViewHolder viewHolder, View view) {
        notifyListener(view, item, viewHolder.imageViewMediaIcon);
    }

    private void onFavoriteClick(MediaTrack item, LibraryViewHolder viewHolder, View view) {
        notifyListener(view, item, viewHolder.imageViewFavoriteStatus);
    }

    private void onAddPlaylistClick(MediaTrack item, View view) {
        notifyListener(view, item, null);
    }

    private void onLyricClick(MediaTrack item, LibraryViewHolder viewHolder, View view) {
        notifyListener(view, item, viewHolder.imageViewLyricStatus);
    }

    private void onShareClick(MediaTrack item, View view) {
        notifyListener(view, item, null);
    }

    private void onDeleteClick(MediaTrack item, View view) {
        notifyListener(view, item, null);
    }

    private void togglePopMenu(LibraryViewHolder viewHolder, View view) {
        // collapse menu hiện tại nếu người dùng mở menu khác
        if (currentFunctionLayout != null && !currentFunctionLayout.equals(viewHolder.layoutMediaItemFunction)) {
            ViewAnimations.collapse(currentFunctionLayout);
        }

        // Visibility decides the direction: a GONE panel is expanded and recorded as open, and any
        // other state is collapsed and the record cleared. Example: tapping the menu on row A and
        // then on row B collapses A above, expands B and leaves currentFunctionLayout pointing at
        // B.
        if (viewHolder.layoutMediaItemFunction.getVisibility() == View.GONE) {
            ViewAnimations.expand(viewHolder.layoutMediaItemFunction);
            currentFunctionLayout = viewHolder.layoutMediaItemFunction;
        } else {
            ViewAnimations.collapse(viewHolder.layoutMediaItemFunction);
            currentFunctionLayout = null;
        }
    }

    @Override
    public final int getItemCount() {
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    /**
     * Only the list reference is replaced and every row redrawn. currentFunctionLayout is left as
     * is; rows rebound for a different mediaId close their panel in onBindViewHolder.
     */
    public final void updateItems(ArrayList<MediaTrack> newList) {
        items = newList;
        notifyDataSetChanged();
    }

    public final void removeItem(MediaTrack removedItem) {
        // Tracks are matched by mediaId, so a removedItem with a null id could never match and is
        // rejected here.
        if (removedItem == null || removedItem.mediaId == null) {
            return;
        }

        if (items == null || items.size() <= 0) {
            return;
        }

        MediaTrack currentItem = null;
        // position counts the items passed before the match, which gives the adapter index.
        // Example: ids [a, b, c] and removing b stop the loop with position 1, so
        // notifyItemRemoved(1) is sent.
        int position = 0;

        try {
            for (MediaTrack item : items) {
                if (removedItem.mediaId.equals(item.mediaId)) {
                    currentItem = item;
                    break;
                }

                position++;
            }

            // If no track has that id, nothing is removed or announced.
            if (currentItem == null) {
                return;
            }

            items.remove(currentItem);

            // Only the one removed row is announced, so RecyclerView can animate its removal and
            // shift the rows below.
            notifyItemRemoved(position);
        } catch (Exception ex) {
            Logger.logMessage(ex.toString());
        }
    }

    /**
     * The listener is called before the open panel is collapsed and the reference cleared.
     */
    private void notifyListener(View v, MediaTrack item, View animView) {
        if (listener != null) {
            listener.onItemAction(v, item, animView);
        }

        // collapse pop menu nếu đamh xong
        if (currentFunctionLayout != null) {
            ViewAnimations.collapse(currentFunctionLayout);
            currentFunctionLayout = null;
        }
    }

    /**
     * v is the clicked button or row layout; animView is a row view offered for animation, or
     * null.
     */
    public interface OnItemActionListener {
        void onItemAction(View v, MediaTrack item, View animView);
    }

    class LibraryViewHolder extends RecyclerView.ViewHolder {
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

        LibraryViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
