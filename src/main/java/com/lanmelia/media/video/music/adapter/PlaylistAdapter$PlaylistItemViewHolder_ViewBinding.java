/*
 * Connects a PlaylistItemViewHolder to the views of its row. The constructor looks up each id
 * inside the row view and stores the view in the matching holder field, and unbind reverses this
 * by nulling those fields. Every lookup is required, so a missing id or a view of another type
 * makes the constructor throw rather than leave a field null.
 */
package com.lanmelia.media.video.music.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlaylistAdapter$PlaylistItemViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled; unbind sets it to null, and that null is how a second unbind is
     * detected and rejected.
     */
    private PlaylistAdapter.PlaylistItemViewHolder target;

    public PlaylistAdapter$PlaylistItemViewHolder_ViewBinding(PlaylistAdapter.PlaylistItemViewHolder target, View view) {
        this.target = target;
        // The quoted text names the holder field in the error that is raised when this id is
        // absent or has the wrong type.
        target.music_layout = Utils.findRequiredViewAsType( view, R.id.music_layout, "field 'music_layout'", ConstraintLayout.class);
        target.textViewPlaylistIdx = Utils.findRequiredViewAsType( view, R.id.textViewPlaylistIdx, "field 'textViewPlaylistIdx'", TextView.class);
        target.textViewPlaylistName = Utils.findRequiredViewAsType( view, R.id.textViewPlaylistName, "field 'textViewPlaylistName'", TextView.class);
        target.textViewItemCount = Utils.findRequiredViewAsType( view, R.id.textViewItemCount, "field 'textViewItemCount'", TextView.class);
        target.btnItemPopMenu = Utils.findRequiredViewAsType( view, R.id.btnItemPopMenu, "field 'btnItemPopMenu'", FancyButton.class);
    }

    @Override
    public void unbind() {
        PlaylistAdapter.PlaylistItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so any repeat call fails at the check above
        // instead of nulling the fields again.
        this.target = null;
        target.music_layout = null;
        target.textViewPlaylistIdx = null;
        target.textViewPlaylistName = null;
        target.textViewItemCount = null;
        target.btnItemPopMenu = null;
    }
}
