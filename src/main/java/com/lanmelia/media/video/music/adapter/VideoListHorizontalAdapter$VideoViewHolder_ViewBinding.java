/*
 * Connects a VideoListHorizontalAdapter.VideoViewHolder to its row views. The constructor looks up
 * each id inside the row view and stores the view in the matching holder field, and unbind nulls
 * those fields again. Every lookup is required, so a missing id or a mismatched view type makes
 * the constructor throw instead of leaving a field null.
 */
package com.lanmelia.media.video.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class VideoListHorizontalAdapter$VideoViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being filled; unbind sets it to null, and that null is what makes a second unbind
     * throw.
     */
    private VideoListHorizontalAdapter.VideoViewHolder target;

    public VideoListHorizontalAdapter$VideoViewHolder_ViewBinding(VideoListHorizontalAdapter.VideoViewHolder target, View view) {
        this.target = target;
        // The quoted text names the holder field in the error that is raised when this id is
        // absent or has the wrong type.
        target.video_layout = Utils.findRequiredViewAsType( view, R.id.video_layout, "field 'video_layout'", ConstraintLayout.class);
        target.imageViewVideo = Utils.findRequiredViewAsType( view, R.id.imageViewVideo, "field 'imageViewVideo'", ImageView.class);
        target.textViewDuration = Utils.findRequiredViewAsType( view, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
        target.textViewTitle = Utils.findRequiredViewAsType( view, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
        target.btnVideoPopMenu = Utils.findRequiredViewAsType( view, R.id.btnVideoPopMenu, "field 'btnVideoPopMenu'", FancyButton.class);
    }

    @Override
    public void unbind() {
        VideoListHorizontalAdapter.VideoViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a repeat call stops at the check above.
        this.target = null;
        target.video_layout = null;
        target.imageViewVideo = null;
        target.textViewDuration = null;
        target.textViewTitle = null;
        target.btnVideoPopMenu = null;
    }
}
