/*
 * Connects a PlaylistFragment's pager and tab layout to views found in its layout, and clears both
 * fields on unbind after the base binding has handled its own part.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lanmelia.media.video.music.R;

public class PlaylistFragment_ViewBinding extends MasterFragment_ViewBinding {
  private PlaylistFragment target;

  @UiThread
  public PlaylistFragment_ViewBinding(PlaylistFragment target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a view of another type makes this lookup throw; the quoted field name
    // appears in that error.
    target.playlistPager = Utils.findRequiredViewAsType(source, R.id.playlistPager, "field 'playlistPager'", ViewPager2.class);
    target.tabLayoutPlaylist = Utils.findRequiredViewAsType(source, R.id.tab_layout_playlist, "field 'tabLayoutPlaylist'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playlistPager = null;
    target.tabLayoutPlaylist = null;

    super.unbind();
  }
}
