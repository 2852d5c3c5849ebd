/*
 * Looks up each view of one add-to-playlist row inside the given root view by its resource id and
 * stores it, checked against the expected type, in the matching field of the row holder. unbind()
 * empties those fields and may run only once, because a second call finds the stored holder null
 * and throws.
 */
package com.lanmelia.media.video.music.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class MusicListToAddPlaylistAdapter$MusicViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  private MusicListToAddPlaylistAdapter.MusicViewHolder target;

  /**
   * source must be the inflated row. Both row layouts the adapter uses have to define all ten ids,
   * or the lookup throws.
   */
  public MusicListToAddPlaylistAdapter$MusicViewHolder_ViewBinding(
      MusicListToAddPlaylistAdapter.MusicViewHolder target, View source) {
    this.target = target;

    // The quoted name only labels the field in the error message if a view is missing or has the
    // wrong type.
    target.music_layout = Utils.findRequiredViewAsType(source, R.id.music_layout, "field 'music_layout'", ConstraintLayout.class);
    target.imageViewMusicNodeIcon = Utils.findRequiredViewAsType(source, R.id.imageViewMusicNodeIcon, "field 'imageViewMusicNodeIcon'", ImageView.class);
    target.textViewArtist = Utils.findRequiredViewAsType(source, R.id.textViewArtist, "field 'textViewArtist'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewFileSize = Utils.findRequiredViewAsType(source, R.id.textViewFileSize, "field 'textViewFileSize'", TextView.class);
    target.textViewMediaDuration = Utils.findRequiredViewAsType(source, R.id.textViewMediaDuration, "field 'textViewMediaDuration'", TextView.class);
    target.imageViewFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.imageViewFavoriteStatus, "field 'imageViewFavoriteStatus'", ImageView.class);
    target.imageViewLyricStatus = Utils.findRequiredViewAsType(source, R.id.imageViewLyricStatus, "field 'imageViewLyricStatus'", ImageView.class);
    target.checkboxMusic = Utils.findRequiredViewAsType(source, R.id.checkboxMusic, "field 'checkboxMusic'", CheckBox.class);
    target.imageViewChecked = Utils.findRequiredViewAsType(source, R.id.imageViewChecked, "field 'imageViewChecked'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The holder is read into a local before the field is cleared, so its view fields can still be
    // emptied.
    MusicListToAddPlaylistAdapter.MusicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.music_layout = null;
    target.imageViewMusicNodeIcon = null;
    target.textViewArtist = null;
    target.textViewTitle = null;
    target.textViewFileSize = null;
    target.textViewMediaDuration = null;
    target.imageViewFavoriteStatus = null;
    target.imageViewLyricStatus = null;
    target.checkboxMusic = null;
    target.imageViewChecked = null;
  }
}
