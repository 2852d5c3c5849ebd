package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

/**
 * Binds the video favorites list and its empty label.
 */
public class FavoriteVideoFragment_ViewBinding extends MasterFragment_ViewBinding {
  private FavoriteVideoFragment target;

  public FavoriteVideoFragment_ViewBinding(FavoriteVideoFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if either view is missing or has the wrong type.
    target.recyclerViewFavoriteList = Utils.findRequiredViewAsType(source, R.id.recyclerViewFavoriteList, "field 'recyclerViewFavoriteList'", RecyclerView.class);
    target.textViewPlaylistEmpty = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistEmpty, "field 'textViewPlaylistEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    FavoriteVideoFragment target = this.target;
    // Guards against a second unbind since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that are going away.
    target.recyclerViewFavoriteList = null;
    target.textViewPlaylistEmpty = null;

    super.unbind();
  }
}
