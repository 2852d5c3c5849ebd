/*
 * Generated ButterKnife binding for PlaylistAudioDetailFragment. The constructor looks up the
 * required views by id, assigns them into the fragment's fields, and wires btnPlayAll to
 * onClickPlayAll through a debouncing listener. unbind clears those fields, detaches the listener
 * and then defers to the parent binding.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class PlaylistAudioDetailFragment_ViewBinding extends MasterFragment_ViewBinding {
  private PlaylistAudioDetailFragment target;

  private View viewPlayAll;

  public PlaylistAudioDetailFragment_ViewBinding(final PlaylistAudioDetailFragment target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.recyclerViewMusicList = Utils.findRequiredViewAsType(source, R.id.recyclerViewMusicList, "field 'recyclerViewMusicList'", RecyclerView.class);
    target.textViewPlaylistEmpty = Utils.findRequiredViewAsType(source, R.id.textViewPlaylistEmpty, "field 'textViewPlaylistEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnPlayAll, "method 'onClickPlayAll'");
    viewPlayAll = view;
    // The debouncing listener passes a click on to onClickPlayAll only when it is not a rapid
    // repeat.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickPlayAll();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistAudioDetailFragment target = this.target;
    // A second unbind call throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewMusicList = null;
    target.textViewPlaylistEmpty = null;

    viewPlayAll.setOnClickListener(null);
    viewPlayAll = null;

    super.unbind();
  }
}
