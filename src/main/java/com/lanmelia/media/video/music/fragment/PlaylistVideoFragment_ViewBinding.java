/*
 * Connects a PlaylistVideoFragment's playlist list to its view and clears that field on unbind,
 * after the base binding has done its own work in the constructor.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PlaylistVideoFragment_ViewBinding extends MasterFragment_ViewBinding {
  private PlaylistVideoFragment target;

  @UiThread
  public PlaylistVideoFragment_ViewBinding(PlaylistVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewPlaylist = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlaylist, "field 'recyclerViewPlaylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaylistVideoFragment target = this.target;
    // Calling unbind again after the first call throws, since target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPlaylist = null;

    super.unbind();
  }
}
