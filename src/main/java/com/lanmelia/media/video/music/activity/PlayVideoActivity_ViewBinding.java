/*
 * Connects PlayVideoActivity's annotated fields and click handlers to views in the inflated
 * layout, and undoes those links on unbind. The constructor looks up each view by id. Required
 * lookups throw if a view is missing, while textViewPlayerVideoTitle uses an optional lookup and
 * may stay null. Three views get click listeners that call the activity's handlers, and these
 * views are kept in fields so unbind can detach them. unbind nulls everything it set and throws if
 * it is called a second time.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlayVideoActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private PlayVideoActivity target;

  /**
   * Kept, with the two fields below, only so unbind can remove the click listeners.
   */
  private View viewFullscreenIcon;

  private View viewCurrentVideoFavorite;

  private View viewCurrentVideoPopMenu;

  public PlayVideoActivity_ViewBinding(final PlayVideoActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerViewVideoList = Utils.findRequiredViewAsType(source, R.id.recyclerViewVideoList, "field 'recyclerViewVideoList'", RecyclerView.class);
    target.progressBarVideoLoading = Utils.findRequiredViewAsType(source, R.id.progressBarVideoLoading, "field 'progressBarVideoLoading'", ProgressBar.class);
    target.playerView = Utils.findRequiredViewAsType(source, R.id.playerView, "field 'playerView'", PlayerView.class);
    target.textViewPlayerVideoTitle = Utils.findOptionalViewAsType(source, R.id.textViewPlayerVideoTitle, "field 'textViewPlayerVideoTitle'", TextView.class);
    // One lookup serves both the field and the click binding, so a missing view fails here and
    // names both uses.
    view = Utils.findRequiredView(source, R.id.exo_fullscreen_icon, "field 'fullscreenButton' and method 'onFullscreenClick'");
    target.fullscreenButton = Utils.castView(view, R.id.exo_fullscreen_icon, "field 'fullscreenButton'", ImageView.class);
    viewFullscreenIcon = view;
    // ButterKnife's debouncing listener drops further clicks that arrive before the current click
    // has finished.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFullscreenClick();
      }
    });
    target.textViewVideoTitle = Utils.findRequiredViewAsType(source, R.id.textViewVideoTitle, "field 'textViewVideoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnCurrentVideoFavorite, "field 'btnCurrentVideoFavorite' and method 'onClickCurrentVideoFavorite'");
    target.btnCurrentVideoFavorite = Utils.castView(view, R.id.btnCurrentVideoFavorite, "field 'btnCurrentVideoFavorite'", FancyButton.class);
    viewCurrentVideoFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCurrentVideoFavorite();
      }
    });
    target.layoutAdSmall = Utils.findRequiredViewAsType(source, R.id.layoutAdSmall, "field 'layoutAdSmall'", LinearLayout.class);
    // The pop-menu button has no field, only a click binding; the clicked view is passed on so the
    // popup anchors to it.
    view = Utils.findRequiredView(source, R.id.btnCurrentVideoPopMenu, "method 'onClickCurrentVideoPopMenu'");
    viewCurrentVideoPopMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickCurrentVideoPopMenu(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PlayVideoActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewVideoList = null;
    target.progressBarVideoLoading = null;
    target.playerView = null;
    target.textViewPlayerVideoTitle = null;
    target.fullscreenButton = null;
    target.textViewVideoTitle = null;
    target.btnCurrentVideoFavorite = null;
    target.layoutAdSmall = null;

    // Detaching the listeners drops their references to the activity.
    viewFullscreenIcon.setOnClickListener(null);
    viewFullscreenIcon = null;
    viewCurrentVideoFavorite.setOnClickListener(null);
    viewCurrentVideoFavorite = null;
    viewCurrentVideoPopMenu.setOnClickListener(null);
    viewCurrentVideoPopMenu = null;

    // The base class clears its own bindings last.
    super.unbind();
  }
}
