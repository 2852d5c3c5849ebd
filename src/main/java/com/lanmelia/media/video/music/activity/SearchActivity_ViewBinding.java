/*
 * Connects SearchActivity to its layout: the constructor looks up three views into the activity's
 * fields and makes the search button call onSearchClick, and unbind reverses all of it.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class SearchActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SearchActivity target;

  private View viewSearch;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerViewSearchResult = Utils.findRequiredViewAsType(source, R.id.recyclerViewSearchResult, "field 'recyclerViewSearchResult'", RecyclerView.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.editTextSearch, "field 'editTextSearch'", EditText.class);
    target.progressBarSearching = Utils.findRequiredViewAsType(source, R.id.progressBarSearching, "field 'progressBarSearching'", ProgressBar.class);
    // The button is kept in viewSearch only so unbind can detach its listener; the debouncing
    // listener drops repeat clicks that arrive before the first is handled.
    viewSearch = Utils.findRequiredView(source, R.id.btnSearch, "method 'onSearchClick'");
    viewSearch.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSearchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // unbind may run once: clearing target right after the check makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewSearchResult = null;
    target.editTextSearch = null;
    target.progressBarSearching = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;

    super.unbind();
  }
}
