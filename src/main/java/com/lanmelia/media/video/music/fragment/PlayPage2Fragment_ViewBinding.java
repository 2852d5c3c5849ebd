/*
 * Connects PlayPage2Fragment to its layout. The two text views are found by id and stored into the
 * fragment's fields. Each of the four buttons is stored and also given a click listener that calls
 * the matching fragment handler; both edit buttons call onLyricEditClick. The button views are
 * also kept in this binding's own fields so unbind can detach their listeners after clearing the
 * fragment's fields. A missing id, or a view of the wrong type, fails in the constructor.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

import mehdi.sakout.fancybuttons.FancyButton;

public class PlayPage2Fragment_ViewBinding implements Unbinder {
  private PlayPage2Fragment target;

  /**
   * Held here because unbind nulls the fragment's fields first and still needs these views to
   * remove their listeners.
   */
  private View btnLyricEditView;
  private View btnLyricEdit2View;
  private View btnLyricEditCloseView;
  private View btnLyricEditSaveView;

  public PlayPage2Fragment_ViewBinding(final PlayPage2Fragment target, View source) {
    this.target = target;

    View view;
    target.editTextLyric = Utils.findRequiredViewAsType(source, R.id.editTextLyric, "field 'editTextLyric'", EditText.class);
    target.textViewLyric = Utils.findRequiredViewAsType(source, R.id.textViewLyric, "field 'textViewLyric'", TextView.class);
    // The untyped view is fetched first and cast separately because the same view also receives
    // the click listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.btnLyricEdit, "field 'btnLyricEdit' and method 'onLyricEditClick'");
    target.btnLyricEdit = Utils.castView(view, R.id.btnLyricEdit, "field 'btnLyricEdit'", FancyButton.class);
    btnLyricEditView = view;
    // ButterKnife's debouncing listener passes a click to doClick and drops further clicks on any
    // debounced view until a re-enable posted to the main thread runs, so a quick double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onLyricEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLyricEdit2, "field 'btnLyricEdit2' and method 'onLyricEditClick'");
    target.btnLyricEdit2 = Utils.castView(view, R.id.btnLyricEdit2, "field 'btnLyricEdit2'", FancyButton.class);
    btnLyricEdit2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onLyricEditClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLyricEditClose, "field 'btnLyricEditClose' and method 'onLyricEditCloseClick'");
    target.btnLyricEditClose = Utils.castView(view, R.id.btnLyricEditClose, "field 'btnLyricEditClose'", FancyButton.class);
    btnLyricEditCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onLyricEditCloseClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnLyricEditSave, "field 'btnLyricEditSave' and method 'onLyricEditSaveClick'");
    target.btnLyricEditSave = Utils.castView(view, R.id.btnLyricEditSave, "field 'btnLyricEditSave'", FancyButton.class);
    btnLyricEditSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onLyricEditSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    PlayPage2Fragment target = this.target;
    // Throws on a second call, since target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextLyric = null;
    target.textViewLyric = null;
    target.btnLyricEdit = null;
    target.btnLyricEdit2 = null;
    target.btnLyricEditClose = null;
    target.btnLyricEditSave = null;

    // Removing each listener drops its reference to the fragment, which every anonymous listener
    // above holds through the final target parameter.
    btnLyricEditView.setOnClickListener(null);
    btnLyricEditView = null;
    btnLyricEdit2View.setOnClickListener(null);
    btnLyricEdit2View = null;
    btnLyricEditCloseView.setOnClickListener(null);
    btnLyricEditCloseView = null;
    btnLyricEditSaveView.setOnClickListener(null);
    btnLyricEditSaveView = null;
  }
}
