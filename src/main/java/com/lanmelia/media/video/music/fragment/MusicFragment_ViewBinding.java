/*
 * Wires a MusicFragment's list and loading-indicator fields to views in its inflated layout, on
 * top of what the parent binding sets up, and clears them on unbind. Each lookup is required, so a
 * layout without either id fails in the constructor.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class MusicFragment_ViewBinding extends MasterFragment_ViewBinding {
  private MusicFragment target;

  public MusicFragment_ViewBinding(MusicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewMusicList = Utils.findRequiredViewAsType(source, R.id.recyclerViewMusicList, "field 'recyclerViewMusicList'", RecyclerView.class);
    target.progressBarMusicLoading = Utils.findRequiredViewAsType(source, R.id.progressBarMusicLoading, "field 'progressBarMusicLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    MusicFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMusicList = null;
    target.progressBarMusicLoading = null;

    // This class's own fields are cleared before the parent clears its share.
    super.unbind();
  }
}
