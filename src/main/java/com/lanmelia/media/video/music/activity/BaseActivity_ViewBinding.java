/*
 * Binds BaseActivity's fields to views found under the given source view and wires the toolbar
 * buttons' clicks to onToolbarItemClick. Required views are looked up with findRequiredViewAsType;
 * optional toolbar buttons use findViewById plus castView, which allows the field to stay null.
 * The button views that received a listener are kept so unbind can detach them, and unbind clears
 * every bound field.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class BaseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private BaseActivity target;

  /**
   * Each of these holds the optional button that got a click listener, or stays null when the
   * layout lacks that button.
   */
  private View viewToolbarIconMenu;

  private View viewToolbarIconSearch;

  private View viewToolbarIconProText;

  private View viewToolbarIconTimer;

  private View viewToolbarIconShare;

  private View viewToolbarIconMoreVert;

  public BaseActivity_ViewBinding(final BaseActivity target, View source) {
    this.target = target;

    View view;
    // Required views are looked up with ButterKnife's findRequiredViewAsType, which throws when
    // the id is absent, so any layout passed to setLayout must contain them.
    target.layoutToolbar = Utils.findRequiredViewAsType(source, R.id.layoutToolbar, "field 'layoutToolbar'", ConstraintLayout.class);
    // The menu button is optional: when findViewById returns null, the field stays null and no
    // listener is attached.
    view = source.findViewById(R.id.toolbarIconMenu);
    target.toolbarIconMenu = Utils.castView(view, R.id.toolbarIconMenu, "field 'toolbarIconMenu'", FancyButton.class);
    if (view != null) {
      viewToolbarIconMenu = view;
      // The debounced listener forwards a click only when ButterKnife's debounce allows it, which
      // drops a repeat click arriving immediately after the first.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          // castParam casts the clicked view to FancyButton, which onToolbarItemClick expects as
          // its parameter.
          target.onToolbarItemClick(Utils.castParam(clicked, "doClick", 0, "onToolbarItemClick", 0, FancyButton.class));
        }
      });
    }
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    view = source.findViewById(R.id.toolbarIconSearch);
    target.toolbarIconSearch = Utils.castView(view, R.id.toolbarIconSearch, "field 'toolbarIconSearch'", FancyButton.class);
    if (view != null) {
      viewToolbarIconSearch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolbarItemClick(Utils.castParam(clicked, "doClick", 0, "onToolbarItemClick", 0, FancyButton.class));
        }
      });
    }
    view = source.findViewById(R.id.toolbarIconProText);
    target.toolbarIconProText = Utils.castView(view, R.id.toolbarIconProText, "field 'toolbarIconProText'", FancyButton.class);
    if (view != null) {
      viewToolbarIconProText = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolbarItemClick(Utils.castParam(clicked, "doClick", 0, "onToolbarItemClick", 0, FancyButton.class));
        }
      });
    }
    view = source.findViewById(R.id.toolbarIconTimer);
    target.toolbarIconTimer = Utils.castView(view, R.id.toolbarIconTimer, "field 'toolbarIconTimer'", FancyButton.class);
    if (view != null) {
      viewToolbarIconTimer = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolbarItemClick(Utils.castParam(clicked, "doClick", 0, "onToolbarItemClick", 0, FancyButton.class));
        }
      });
    }
    view = source.findViewById(R.id.toolbarIconShare);
    target.toolbarIconShare = Utils.castView(view, R.id.toolbarIconShare, "field 'toolbarIconShare'", FancyButton.class);
    if (view != null) {
      viewToolbarIconShare = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolbarItemClick(Utils.castParam(clicked, "doClick", 0, "onToolbarItemClick", 0, FancyButton.class));
        }
      });
    }
    // The plus button is bound as required, unlike the other icons, yet it gets no click listener
    // here.
    target.toolbarIconPlus = Utils.findRequiredViewAsType(source, R.id.toolbarIconPlus, "field 'toolbarIconPlus'", FancyButton.class);
    view = source.findViewById(R.id.toolbarIconMoreVert);
    target.toolbarIconMoreVert = Utils.castView(view, R.id.toolbarIconMoreVert, "field 'toolbarIconMoreVert'", FancyButton.class);
    if (view != null) {
      viewToolbarIconMoreVert = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onToolbarItemClick(Utils.castParam(clicked, "doClick", 0, "onToolbarItemClick", 0, FancyButton.class));
        }
      });
    }
    // The switch and both ad slots are also required, so subclasses can use them directly after
    // setLayout.
    target.switchCompat = Utils.findRequiredViewAsType(source, R.id.switchCompat, "field 'switchCompat'", SwitchCompat.class);
    target.layoutAdSmall = Utils.findRequiredViewAsType(source, R.id.layoutAdSmall, "field 'layoutAdSmall'", LinearLayout.class);
    target.layoutAdMedium = Utils.findRequiredViewAsType(source, R.id.layoutAdMedium, "field 'layoutAdMedium'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind call fails here, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field bound above so the activity no longer keeps references to the old views.
    target.layoutToolbar = null;
    target.toolbarIconMenu = null;
    target.toolbarTitle = null;
    target.toolbarIconSearch = null;
    target.toolbarIconProText = null;
    target.toolbarIconTimer = null;
    target.toolbarIconShare = null;
    target.toolbarIconPlus = null;
    target.toolbarIconMoreVert = null;
    target.switchCompat = null;
    target.layoutAdSmall = null;
    target.layoutAdMedium = null;

    // Listeners are removed only from buttons that received one during binding.
    if (viewToolbarIconMenu != null) {
      viewToolbarIconMenu.setOnClickListener(null);
      viewToolbarIconMenu = null;
    }
    if (viewToolbarIconSearch != null) {
      viewToolbarIconSearch.setOnClickListener(null);
      viewToolbarIconSearch = null;
    }
    if (viewToolbarIconProText != null) {
      viewToolbarIconProText.setOnClickListener(null);
      viewToolbarIconProText = null;
    }
    if (viewToolbarIconTimer != null) {
      viewToolbarIconTimer.setOnClickListener(null);
      viewToolbarIconTimer = null;
    }
    if (viewToolbarIconShare != null) {
      viewToolbarIconShare.setOnClickListener(null);
      viewToolbarIconShare = null;
    }
    if (viewToolbarIconMoreVert != null) {
      viewToolbarIconMoreVert.setOnClickListener(null);
      viewToolbarIconMoreVert = null;
    }
  }
}
