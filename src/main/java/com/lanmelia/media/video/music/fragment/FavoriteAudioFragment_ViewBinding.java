/*
 * Fills FavoriteAudioFragment's list and empty-label fields from the inflated view and clears them
 * on unbind. The constructor binds the parent's views first, then looks up each view by id and
 * type; unbind clears this class's fields and then the parent's.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class FavoriteAudioFragment_ViewBinding extends MasterFragment_ViewBinding {
  private FavoriteAudioFragment target;

  public FavoriteAudioFragment_ViewBinding(FavoriteAudioFragment target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewFavoriteList = Utils.findRequiredViewAsType(source, R.id.recyclerViewFavoriteList, "field 'recyclerViewFavoriteList'", RecyclerView.class);
    target.textViewPlaylistEmpty = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistEmpty, "field 'textViewPlaylistEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteAudioFragment target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFavoriteList = null;
    target.textViewPlaylistEmpty = null;

    super.unbind();
  }
}
