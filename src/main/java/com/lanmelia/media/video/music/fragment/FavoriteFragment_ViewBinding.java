/*
 * Fills FavoriteFragment's pager and tab layout fields from the inflated view and clears them on
 * unbind. The parent binding runs first in the constructor and last in unbind, and each lookup
 * requires the view to exist with the stated type.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lanmelia.media.video.music.R;

public class FavoriteFragment_ViewBinding extends MasterFragment_ViewBinding {
  private FavoriteFragment target;

  public FavoriteFragment_ViewBinding(FavoriteFragment target, View source) {
    super(target, source);

    this.target = target;

    target.favoritePager = Utils.findRequiredViewAsType(source, R.id.favoritePager, "field 'favoritePager'", ViewPager2.class);
    target.tabLayoutFavorite = Utils.findRequiredViewAsType(source, R.id.tab_layout_favorite, "field 'tabLayoutFavorite'", TabLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteFragment target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.favoritePager = null;
    target.tabLayoutFavorite = null;

    super.unbind();
  }
}
