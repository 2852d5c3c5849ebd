/*
 * Looks up the artwork image, ad container and flip view by id in the page's layout and stores
 * them into PlayPage1Fragment's fields; unbind sets them back to null. Each lookup is required, so
 * a layout lacking any of the three ids fails in the constructor instead of later.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import eu.davidea.flipview.FlipView;

public class PlayPage1Fragment_ViewBinding implements Unbinder {
  private PlayPage1Fragment target;

  public PlayPage1Fragment_ViewBinding(PlayPage1Fragment target, View source) {
    this.target = target;

    target.imageViewSongImage = Utils.findRequiredViewAsType(source, R.id.imageViewSongImage, "field 'imageViewSongImage'", ImageView.class);
    target.layoutAdMedium = Utils.findRequiredViewAsType(source, R.id.layoutAdMedium, "field 'layoutAdMedium'", LinearLayout.class);
    target.flipViewPlay = Utils.findRequiredViewAsType(source, R.id.flipViewPlay, "field 'flipViewPlay'", FlipView.class);
  }

  @Override
  public void unbind() {
    PlayPage1Fragment target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewSongImage = null;
    target.layoutAdMedium = null;
    target.flipViewPlay = null;
  }
}
