/*
 * Wires the eight settings buttons to SettingActivity's click handlers. The constructor finds each
 * required view, keeps it in its own field and attaches a debouncing listener that forwards to the
 * matching method. unbind detaches every listener and drops the references. No activity fields are
 * set, because SettingActivity declares no bound views.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class SettingActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Non-null from construction until unbind, and doubles as the already-unbound flag.
   */
  private SettingActivity target;

  /**
   * Each view field exists so unbind can remove the listener it attached; nothing else reads them.
   */
  private View viewCloseSetting;

  private View viewSettingTheme;

  private View viewSettingSleepTimer;

  private View viewSettingPrivacyPolicy;

  private View viewSettingShareToFriend;

  private View viewSettingClearCache;

  private View viewSettingRate;

  private View viewSettingAbout;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    super(target, source);

    this.target = target;

    // One local view is reused for each lookup; if an id is missing from the layout, the lookup
    // fails with the description naming the handler.
    View view;
    view = Utils.findRequiredView(source, R.id.buttonCloseSetting, "method 'onCloseSettingClick'");
    viewCloseSetting = view;
    // The debouncing listener ignores clicks that arrive before the first one has been handled, so
    // a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingTheme, "method 'onSettingThemeClick'");
    viewSettingTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingThemeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingSleepTimer, "method 'onSettingSleepTimerClick'");
    viewSettingSleepTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingSleepTimerClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingPrivacyPolicy, "method 'onSettingPrivacyPolicyClick'");
    viewSettingPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingPrivacyPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingShareToFriend, "method 'onSettingShareToFriendClick'");
    viewSettingShareToFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingShareToFriendClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingClearCache, "method 'onSettingClearCacheClick'");
    viewSettingClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClearCacheClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingRate, "method 'onSettingRateClick'");
    viewSettingRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingRateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSettingAbout, "method 'onSettingAboutClick'");
    viewSettingAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingAboutClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, since target is cleared before the listeners are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Setting each listener to null stops the view from holding the anonymous listener, which
    // references target.
    viewCloseSetting.setOnClickListener(null);
    viewCloseSetting = null;
    viewSettingTheme.setOnClickListener(null);
    viewSettingTheme = null;
    viewSettingSleepTimer.setOnClickListener(null);
    viewSettingSleepTimer = null;
    viewSettingPrivacyPolicy.setOnClickListener(null);
    viewSettingPrivacyPolicy = null;
    viewSettingShareToFriend.setOnClickListener(null);
    viewSettingShareToFriend = null;
    viewSettingClearCache.setOnClickListener(null);
    viewSettingClearCache = null;
    viewSettingRate.setOnClickListener(null);
    viewSettingRate = null;
    viewSettingAbout.setOnClickListener(null);
    viewSettingAbout = null;

    // The parent binding is released last, after this class's own references.
    super.unbind();
  }
}
