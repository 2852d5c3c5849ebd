/*
 * Connects a PlaylistVideoDetailFragment's video list and empty-message view to views found in its
 * layout, and clears both fields on unbind before handing off to the base binding.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PlaylistVideoDetailFragment_ViewBinding extends MasterFragment_ViewBinding {
  private PlaylistVideoDetailFragment target;

  @UiThread
  public PlaylistVideoDetailFragment_ViewBinding(PlaylistVideoDetailFragment target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, naming the field in
    // the message.
    target.recyclerViewVideoList = Utils.findRequiredViewAsType(source, R.id.recyclerViewVideoList, "field 'recyclerViewVideoList'", RecyclerView.class);
    target.textViewPlaylistEmpty = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistEmpty, "field 'textViewPlaylistEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaylistVideoDetailFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewVideoList = null;
    target.textViewPlaylistEmpty = null;

    super.unbind();
  }
}
