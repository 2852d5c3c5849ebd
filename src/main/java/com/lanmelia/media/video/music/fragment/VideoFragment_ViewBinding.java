/*
 * Binds VideoFragment's list and progress bar in ButterKnife's generated style: the constructor
 * lets the parent binding run first and then looks up both views in the inflated layout, while
 * unbind clears them before clearing the parent's fields.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class VideoFragment_ViewBinding extends MasterFragment_ViewBinding {
    private VideoFragment fragment;

    public VideoFragment_ViewBinding(VideoFragment videoFragment, View view) {
        super(videoFragment, view);
        this.fragment = videoFragment;
        // findRequiredViewAsType throws if the id is absent or the view is of another type; the
        // quoted text names the field in that error.
        videoFragment.recyclerViewVideoList = Utils.findRequiredViewAsType(view, R.id.recyclerViewVideoList, "field 'recyclerViewVideoList'", RecyclerView.class);
        videoFragment.progressBarVideoLoading = Utils.findRequiredViewAsType(view, R.id.progressBarVideoLoading, "field 'progressBarVideoLoading'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        VideoFragment videoFragment = this.fragment;
        // A second unbind finds fragment already null and throws.
        if (videoFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        videoFragment.recyclerViewVideoList = null;
        videoFragment.progressBarVideoLoading = null;
        super.unbind();
    }
}
