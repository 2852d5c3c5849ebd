/*
 * Looks up each view of one music list row inside the given root view by its resource id and
 * stores it, checked against the expected type, in the matching field of the row holder. The
 * constructor fills every field at once. unbind() empties them again and may run only once for
 * each binding, because it clears the stored holder and a second call then finds it null and
 * throws.
 */
package com.lanmelia.media.video.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class MusicListAdapter$MusicViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled and later cleared. It is set to null by unbind(), which
   * marks these bindings as already cleared.
   */
  private MusicListAdapter.MusicViewHolder target;

  /**
   * All fifteen lookups search below source, so source must be the inflated row that holds every
   * listed id.
   */
  public MusicListAdapter$MusicViewHolder_ViewBinding(MusicListAdapter.MusicViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The quoted text only
    // names the field in that error message.
    target.music_layout = Utils.findRequiredViewAsType(source, R.id.music_layout, "field 'music_layout'", ConstraintLayout.class);
    target.imageViewMusicIcon = Utils.findRequiredViewAsType(source, R.id.imageViewMusicIcon, "field 'imageViewMusicIcon'", ImageView.class);
    target.textViewArtist = Utils.findRequiredViewAsType(source, R.id.textViewArtist, "field 'textViewArtist'", TextView.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewFileSize = Utils.findRequiredViewAsType(source, R.id.textViewFileSize, "field 'textViewFileSize'", TextView.class);
    target.textViewMediaDuration = Utils.findRequiredViewAsType(source, R.id.textViewMediaDuration, "field 'textViewMediaDuration'", TextView.class);
    target.imageViewFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.imageViewFavoriteStatus, "field 'imageViewFavoriteStatus'", ImageView.class);
    target.imageViewLyricStatus = Utils.findRequiredViewAsType(source, R.id.imageViewLyricStatus, "field 'imageViewLyricStatus'", ImageView.class);
    target.layoutMusicItemFunction = Utils.findRequiredViewAsType(source, R.id.layoutMusicItemFunction, "field 'layoutMusicItemFunction'", LinearLayout.class);
    target.btnMusicItemPlay = Utils.findRequiredViewAsType(source, R.id.btnMusicItemPlay, "field 'btnMusicItemPlay'", FancyButton.class);
    target.btnMusicItemFavorite = Utils.findRequiredViewAsType(source, R.id.btnMusicItemFavorite, "field 'btnMusicItemFavorite'", FancyButton.class);
    target.btnMusicItemAddPlaylist = Utils.findRequiredViewAsType(source, R.id.btnMusicItemAddPlaylist, "field 'btnMusicItemAddPlaylist'", FancyButton.class);
    target.btnMusicItemLyric = Utils.findRequiredViewAsType(source, R.id.btnMusicItemLyric, "field 'btnMusicItemLyric'", FancyButton.class);
    target.btnMusicItemShare = Utils.findRequiredViewAsType(source, R.id.btnMusicItemShare, "field 'btnMusicItemShare'", FancyButton.class);
    target.btnMusicItemDelete = Utils.findRequiredViewAsType(source, R.id.btnMusicItemDelete, "field 'btnMusicItemDelete'", FancyButton.class);
  }

  @Override
  public void unbind() {
    // The holder is copied into a local before the field is nulled, so the fields below can still
    // be cleared.
    MusicListAdapter.MusicViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the holder's references to the row's views.
    target.music_layout = null;
    target.imageViewMusicIcon = null;
    target.textViewArtist = null;
    target.textViewTitle = null;
    target.textViewFileSize = null;
    target.textViewMediaDuration = null;
    target.imageViewFavoriteStatus = null;
    target.imageViewLyricStatus = null;
    target.layoutMusicItemFunction = null;
    target.btnMusicItemPlay = null;
    target.btnMusicItemFavorite = null;
    target.btnMusicItemAddPlaylist = null;
    target.btnMusicItemLyric = null;
    target.btnMusicItemShare = null;
    target.btnMusicItemDelete = null;
  }
}
