/*
 * Finds the details text view by id in PlayPage3Fragment's layout and stores it into the
 * fragment's field, failing in the constructor if the id is missing or is not a TextView. unbind
 * clears the field and throws if it is called a second time.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PlayPage3Fragment_ViewBinding implements Unbinder {
  private PlayPage3Fragment target;

  public PlayPage3Fragment_ViewBinding(PlayPage3Fragment target, View source) {
    this.target = target;

    target.textViewAudioDetail = Utils.findRequiredViewAsType(source, R.id.textViewAudioDetail, "field 'textViewAudioDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayPage3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewAudioDetail = null;
  }
}
