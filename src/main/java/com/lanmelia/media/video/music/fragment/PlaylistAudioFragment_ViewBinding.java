/*
 * Generated ButterKnife binding that assigns the required recyclerViewPlaylist into
 * PlaylistAudioFragment. unbind nulls that field before deferring to the parent binding, and a
 * second unbind call throws IllegalStateException because the target is cleared on the first.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PlaylistAudioFragment_ViewBinding extends MasterFragment_ViewBinding {
  private PlaylistAudioFragment target;

  public PlaylistAudioFragment_ViewBinding(PlaylistAudioFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewPlaylist = Utils.findRequiredViewAsType(source, R.id.recyclerViewPlaylist, "field 'recyclerViewPlaylist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PlaylistAudioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewPlaylist = null;

    super.unbind();
  }
}
