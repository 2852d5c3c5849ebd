/*
 * Binds PlayQueueListActivity's list and progress bar into its fields after the base binding runs;
 * unbind() nulls them once and then hands cleanup to the base class.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PlayQueueListActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PlayQueueListActivity target;

  public PlayQueueListActivity_ViewBinding(PlayQueueListActivity target, View view) {
    super(target, view);

    this.target = target;

    // Both views are required, so a layout without either id makes construction throw.
    target.recyclerViewMusicList = Utils.findRequiredViewAsType(view, R.id.recyclerViewMusicList, "field 'recyclerViewMusicList'", RecyclerView.class);
    target.progressBarMusicLoading = Utils.findRequiredViewAsType(view, R.id.progressBarMusicLoading, "field 'progressBarMusicLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PlayQueueListActivity target = this.target;
    // target is cleared on the first call, so a second unbind() throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerViewMusicList = null;
    target.progressBarMusicLoading = null;

    super.unbind();
  }
}
