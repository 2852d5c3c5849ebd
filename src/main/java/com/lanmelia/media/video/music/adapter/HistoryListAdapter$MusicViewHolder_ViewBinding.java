/*
 * Looks up each child view of one history row by its resource id and stores it in the matching
 * field of a HistoryListAdapter.MusicViewHolder, then clears those fields again in unbind. The
 * constructor fills every field before the holder uses any of them, and unbind may run once per
 * binding, since a second call throws. Utils.findRequiredViewAsType throws if the row has no view
 * with that id or the view has another type, and the quoted field name is used only in that error
 * message.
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

public class HistoryListAdapter$MusicViewHolder_ViewBinding implements Unbinder {

    /**
     * The holder being filled; unbind sets it to null, and that null is how a repeated unbind is
     * detected.
     */
    private HistoryListAdapter.MusicViewHolder target;

    /**
     * The view is the inflated row root, and every lookup searches inside it. Each id must exist
     * in that layout with the class named next to it, so a widget type changed in the layout has
     * to be changed here and on the holder field too.
     */
    public HistoryListAdapter$MusicViewHolder_ViewBinding(HistoryListAdapter.MusicViewHolder target, View view) {
        this.target = target;
        target.media_layout = Utils.findRequiredViewAsType(view, R.id.media_layout, "field 'media_layout'", ConstraintLayout.class);
        target.imageViewMediaIcon = Utils.findRequiredViewAsType(view, R.id.imageViewMediaIcon, "field 'imageViewMediaIcon'", ImageView.class);
        target.imageViewMusicNodeIcon = Utils.findRequiredViewAsType(view, R.id.imageViewMusicNodeIcon, "field 'imageViewMusicNodeIcon'", ImageView.class);
        target.imageViewPlayIcon = Utils.findRequiredViewAsType(view, R.id.imageViewPlayIcon, "field 'imageViewPlayIcon'", ImageView.class);
        target.textViewArtist = Utils.findRequiredViewAsType(view, R.id.textViewArtist, "field 'textViewArtist'", TextView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(view, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        target.textViewFileSize = Utils.findRequiredViewAsType(view, R.id.textViewFileSize, "field 'textViewFileSize'", TextView.class);
        target.textViewMediaDuration = Utils.findRequiredViewAsType(view, R.id.textViewMediaDuration, "field 'textViewMediaDuration'", TextView.class);
        target.imageViewFavoriteStatus = Utils.findRequiredViewAsType(view, R.id.imageViewFavoriteStatus, "field 'imageViewFavoriteStatus'", ImageView.class);
        target.imageViewLyricStatus = Utils.findRequiredViewAsType(view, R.id.imageViewLyricStatus, "field 'imageViewLyricStatus'", ImageView.class);
        // The pop-menu button and the six strip buttons are FancyButton widgets from a library, so
        // the layout must declare that class for these lookups to succeed.
        target.btnPopMenu = Utils.findRequiredViewAsType(view, R.id.btnPopMenu, "field 'btnPopMenu'", FancyButton.class);
        target.layoutMediaItemFunction = Utils.findRequiredViewAsType(view, R.id.layoutMediaItemFunction, "field 'layoutMediaItemFunction'", LinearLayout.class);
        target.btnMediaItemPlay = Utils.findRequiredViewAsType(view, R.id.btnMediaItemPlay, "field 'btnMediaItemPlay'", FancyButton.class);
        target.btnMediaItemFavorite = Utils.findRequiredViewAsType(view, R.id.btnMediaItemFavorite, "field 'btnMediaItemFavorite'", FancyButton.class);
        target.btnMediaItemAddPlaylist = Utils.findRequiredViewAsType(view, R.id.btnMediaItemAddPlaylist, "field 'btnMediaItemAddPlaylist'", FancyButton.class);
        target.btnMediaItemLyric = Utils.findRequiredViewAsType(view, R.id.btnMediaItemLyric, "field 'btnMediaItemLyric'", FancyButton.class);
        target.btnMediaItemShare = Utils.findRequiredViewAsType(view, R.id.btnMediaItemShare, "field 'btnMediaItemShare'", FancyButton.class);
        target.btnMediaItemDelete = Utils.findRequiredViewAsType(view, R.id.btnMediaItemDelete, "field 'btnMediaItemDelete'", FancyButton.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local first, so this.target can be cleared before the fields
        // are and the clearing still reaches the holder.
        HistoryListAdapter.MusicViewHolder target = this.target;
        // A second unbind throws here instead of doing nothing.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Each view reference is set to null, so the holder no longer points at the row's views
        // after unbinding.
        target.media_layout = null;
        target.imageViewMediaIcon = null;
        target.imageViewMusicNodeIcon = null;
        target.imageViewPlayIcon = null;
        target.textViewArtist = null;
        target.textViewTitle = null;
        target.textViewFileSize = null;
        target.textViewMediaDuration = null;
        target.imageViewFavoriteStatus = null;
        target.imageViewLyricStatus = null;
        target.btnPopMenu = null;
        target.layoutMediaItemFunction = null;
        target.btnMediaItemPlay = null;
        target.btnMediaItemFavorite = null;
        target.btnMediaItemAddPlaylist = null;
        target.btnMediaItemLyric = null;
        target.btnMediaItemShare = null;
        target.btnMediaItemDelete = null;
    }
}
