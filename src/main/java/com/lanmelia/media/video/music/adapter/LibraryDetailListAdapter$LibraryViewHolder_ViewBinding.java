/*
 * Connects a LibraryViewHolder to the views of its row layout and later releases them. The
 * constructor finds each view by its id in the inflated row, checks its class and stores it in the
 * matching holder field. unbind clears those fields and the held reference. The constructor runs
 * first, and unbind succeeds only once per instance.
 */
package com.lanmelia.media.video.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class LibraryDetailListAdapter$LibraryViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder whose fields this instance filled; null once unbind has run, which is how a
     * second unbind is detected.
     */
    private LibraryDetailListAdapter.LibraryViewHolder holder;

    /**
     * Each lookup uses ButterKnife's findRequiredViewAsType, which throws an exception naming the
     * field from the quoted description when the id is absent from view or the found view is not
     * of the given class. So a layout missing any of these eighteen ids fails when the holder is
     * created rather than on a later bind.
     */
    public LibraryDetailListAdapter$LibraryViewHolder_ViewBinding(LibraryDetailListAdapter.LibraryViewHolder holder, View view) {
        this.holder = holder;
        holder.media_layout = Utils.findRequiredViewAsType(view, R.id.media_layout, "field 'media_layout'", ConstraintLayout.class);
        holder.imageViewMediaIcon = Utils.findRequiredViewAsType(view, R.id.imageViewMediaIcon, "field 'imageViewMediaIcon'", ImageView.class);
        holder.imageViewMusicNodeIcon = Utils.findRequiredViewAsType(view, R.id.imageViewMusicNodeIcon, "field 'imageViewMusicNodeIcon'", ImageView.class);
        holder.imageViewPlayIcon = Utils.findRequiredViewAsType(view, R.id.imageViewPlayIcon, "field 'imageViewPlayIcon'", ImageView.class);
        holder.textViewArtist = Utils.findRequiredViewAsType(view, R.id.textViewArtist, "field 'textViewArtist'", TextView.class);
        holder.textViewTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        holder.textViewFileSize = Utils.findRequiredViewAsType(view, R.id.textViewFileSize, "field 'textViewFileSize'", TextView.class);
        holder.textViewMediaDuration = Utils.findRequiredViewAsType(view, R.id.textViewMediaDuration, "field 'textViewMediaDuration'", TextView.class);
        holder.imageViewFavoriteStatus = Utils.findRequiredViewAsType(view, R.id.imageViewFavoriteStatus, "field 'imageViewFavoriteStatus'", ImageView.class);
        holder.imageViewLyricStatus = Utils.findRequiredViewAsType(view, R.id.imageViewLyricStatus, "field 'imageViewLyricStatus'", ImageView.class);
        holder.btnPopMenu = Utils.findRequiredViewAsType(view, R.id.btnPopMenu, "field 'btnPopMenu'", FancyButton.class);
        holder.layoutMediaItemFunction = Utils.findRequiredViewAsType(view, R.id.layoutMediaItemFunction, "field 'layoutMediaItemFunction'", LinearLayout.class);
        holder.btnMediaItemPlay = Utils.findRequiredViewAsType(view, R.id.btnMediaItemPlay, "field 'btnMediaItemPlay'", FancyButton.class);
        holder.btnMediaItemFavorite = Utils.findRequiredViewAsType(view, R.id.btnMediaItemFavorite, "field 'btnMediaItemFavorite'", FancyButton.class);
        holder.btnMediaItemAddPlaylist = Utils.findRequiredViewAsType(view, R.id.btnMediaItemAddPlaylist, "field 'btnMediaItemAddPlaylist'", FancyButton.class);
        holder.btnMediaItemLyric = Utils.findRequiredViewAsType(view, R.id.btnMediaItemLyric, "field 'btnMediaItemLyric'", FancyButton.class);
        holder.btnMediaItemShare = Utils.findRequiredViewAsType(view, R.id.btnMediaItemShare, "field 'btnMediaItemShare'", FancyButton.class);
        holder.btnMediaItemDelete = Utils.findRequiredViewAsType(view, R.id.btnMediaItemDelete, "field 'btnMediaItemDelete'", FancyButton.class);
    }

    @Override
    public void unbind() {
        // The field is copied into a local first so that the null check and the clearing both act
        // on the same holder.
        LibraryDetailListAdapter.LibraryViewHolder holder = this.holder;
        if (holder == null) {
            // A second call finds null here and throws instead of doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The reference is dropped before the view fields are cleared, so this instance no
            // longer points at the holder. The holder's own fields are then nulled one by one, so
            // the row's views are not kept alive through the holder object if it outlives the row.
            this.holder = null;
            holder.media_layout = null;
            holder.imageViewMediaIcon = null;
            holder.imageViewMusicNodeIcon = null;
            holder.imageViewPlayIcon = null;
            holder.textViewArtist = null;
            holder.textViewTitle = null;
            holder.textViewFileSize = null;
            holder.textViewMediaDuration = null;
            holder.imageViewFavoriteStatus = null;
            holder.imageViewLyricStatus = null;
            holder.btnPopMenu = null;
            holder.layoutMediaItemFunction = null;
            holder.btnMediaItemPlay = null;
            holder.btnMediaItemFavorite = null;
            holder.btnMediaItemAddPlaylist = null;
            holder.btnMediaItemLyric = null;
            holder.btnMediaItemShare = null;
            holder.btnMediaItemDelete = null;
        }
    }
}
