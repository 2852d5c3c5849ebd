/*
 * Binds the play-screen layout to PlayMusicActivity: the constructor finds each required view by
 * id, stores it in the activity's fields, and attaches debounced click listeners that forward to
 * the activity's handler methods. Every view that gets a listener is also kept in a field of this
 * binding so unbind() can detach it later. unbind() is meant to run once, after construction. It
 * nulls the activity's view fields, removes all nine listeners, and then lets the base binding do
 * its own cleanup.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlayMusicActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept only so unbind() can reach the activity's fields; the click listeners capture the final
   * constructor parameter instead, not this field.
   */
  private PlayMusicActivity target;

  /**
   * This and the eight fields below hold the clickable views solely so unbind() can remove their
   * listeners.
   */
  private View favoriteButtonView;

  private View repeatModeButtonView;

  private View playButtonView;

  private View volumeButtonView;

  private View saveToPlaylistButtonView;

  private View shareButtonView;

  private View skipPrevButtonView;

  private View skipNextButtonView;

  private View playlistButtonView;

  public PlayMusicActivity_ViewBinding(final PlayMusicActivity target, View view) {
    // The base binding runs first, so any views it binds are set before this class adds its own.
    super(target, view);

    // A null target marks the binding as cleared.
    this.target = target;

    // The find helpers throw if the id is missing from the layout or the view has the wrong type,
    // and the quoted description appears in that error.
    target.playScreenPager = Utils.findRequiredViewAsType(view, R.id.playScreenPager, "field 'playScreenPager'", ViewPager2.class);
    target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    // The favorite button is looked up once and serves as both a field and a click source, which
    // is why its description names both uses.
    View favoriteView = Utils.findRequiredView(view, R.id.btnMusicFavorite, "field 'btnMusicFavorite' and method 'onButtonFavoriteClick'");
    target.btnMusicFavorite = Utils.castView(favoriteView, R.id.btnMusicFavorite, "field 'btnMusicFavorite'", FancyButton.class);
    favoriteButtonView = favoriteView;
    // The debouncing listener collapses rapid repeat taps, so the handler runs once per burst
    // rather than once per tap.
    favoriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        // The clicked view is cast to FancyButton so the handler receives the button itself, for
        // example to change its icon.
        target.onButtonFavoriteClick(Utils.castParam(clicked, "doClick", 0, "onButtonFavoriteClick", 0, FancyButton.class));
      }
    });
    View repeatModeView = Utils.findRequiredView(view, R.id.btnSongRepeatMode, "field 'btnSongRepeatMode' and method 'onButtonRepeatModeClick'");
    target.btnSongRepeatMode = Utils.castView(repeatModeView, R.id.btnSongRepeatMode, "field 'btnSongRepeatMode'", FancyButton.class);
    repeatModeButtonView = repeatModeView;
    repeatModeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonRepeatModeClick(Utils.castParam(clicked, "doClick", 0, "onButtonRepeatModeClick", 0, FancyButton.class));
      }
    });
    View playView = Utils.findRequiredView(view, R.id.btnSongPlay, "field 'btnSongPlay' and method 'onButtonPlayClick'");
    target.btnSongPlay = Utils.castView(playView, R.id.btnSongPlay, "field 'btnSongPlay'", FancyButton.class);
    playButtonView = playView;
    playView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonPlayClick(Utils.castParam(clicked, "doClick", 0, "onButtonPlayClick", 0, FancyButton.class));
      }
    });
    View volumeView = Utils.findRequiredView(view, R.id.btnMusicVolume, "field 'btnMusicVolume' and method 'onButtonVolumeClick'");
    target.btnMusicVolume = Utils.castView(volumeView, R.id.btnMusicVolume, "field 'btnMusicVolume'", FancyButton.class);
    volumeButtonView = volumeView;
    volumeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        // Unlike the three handlers above, the volume handler takes no argument.
        target.onButtonVolumeClick();
      }
    });
    // Views that have no click handler are only stored on the activity, and no binding field keeps
    // them.
    target.seekBarVolume = Utils.findRequiredViewAsType(view, R.id.seekBarVolume, "field 'seekBarVolume'", AppCompatSeekBar.class);
    target.textViewSongTitle = Utils.findRequiredViewAsType(view, R.id.textViewSongTitle, "field 'textViewSongTitle'", TextView.class);
    target.textViewSingerAndPlaylist = Utils.findRequiredViewAsType(view, R.id.textViewSingerAndPlaylist, "field 'textViewSingerAndPlaylist'", TextView.class);
    target.textViewSongDuration = Utils.findRequiredViewAsType(view, R.id.textViewSongDuration, "field 'textViewSongDuration'", TextView.class);
    target.textViewSongTimePlay = Utils.findRequiredViewAsType(view, R.id.textViewSongTimePlay, "field 'textViewSongTimePlay'", TextView.class);
    target.seekBarSong = Utils.findRequiredViewAsType(view, R.id.seekBarSong, "field 'seekBarSong'", AppCompatSeekBar.class);

    // The next five buttons have handlers but no activity field, so only the method is named in
    // the description and only this binding holds the view.
    saveToPlaylistButtonView = Utils.findRequiredView(view, R.id.btnMusicSaveToPlaylist, "method 'onButtonMusicSaveToPlaylistClick'");
    saveToPlaylistButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonMusicSaveToPlaylistClick();
      }
    });

    shareButtonView = Utils.findRequiredView(view, R.id.btnMusicShare, "method 'onButtonShareClick'");
    shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonShareClick();
      }
    });

    skipPrevButtonView = Utils.findRequiredView(view, R.id.btnSongSkipPrev, "method 'onButtonSkipPrevClick'");
    skipPrevButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonSkipPrevClick();
      }
    });

    skipNextButtonView = Utils.findRequiredView(view, R.id.btnSongSkipNext, "method 'onButtonSkipNextClick'");
    skipNextButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonSkipNextClick();
      }
    });

    playlistButtonView = Utils.findRequiredView(view, R.id.btnSongPlaylist, "method 'onButtonPlaylistClick'");
    playlistButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onButtonPlaylistClick();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a second unbind() throws instead of running the
    // teardown twice.
    PlayMusicActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the activity's fields drops its references to the inflated views.
    target.playScreenPager = null;
    target.tabLayout = null;
    target.btnMusicFavorite = null;
    target.btnSongRepeatMode = null;
    target.btnSongPlay = null;
    target.btnMusicVolume = null;
    target.seekBarVolume = null;
    target.textViewSongTitle = null;
    target.textViewSingerAndPlaylist = null;
    target.textViewSongDuration = null;
    target.textViewSongTimePlay = null;
    target.seekBarSong = null;

    // Each listener is removed before its field is cleared, because after this point the field is
    // the only handle left to the view.
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
    repeatModeButtonView.setOnClickListener(null);
    repeatModeButtonView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
    volumeButtonView.setOnClickListener(null);
    volumeButtonView = null;
    saveToPlaylistButtonView.setOnClickListener(null);
    saveToPlaylistButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    skipPrevButtonView.setOnClickListener(null);
    skipPrevButtonView = null;
    skipNextButtonView.setOnClickListener(null);
    skipNextButtonView = null;
    playlistButtonView.setOnClickListener(null);
    playlistButtonView = null;

    // The base class is unbound last, after this class has cleared its own state.
    super.unbind();
  }
}
