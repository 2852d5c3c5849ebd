/*
 * Binds LibraryDetailActivity's recycler view and loading progress bar from a root view, after the
 * base binding has bound its own views, and clears them in unbind. Both lookups are required, so a
 * layout missing either id fails at construction.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class LibraryDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
	private LibraryDetailActivity target;

	public LibraryDetailActivity_ViewBinding(LibraryDetailActivity target, View source) {
		super(target, source);

		this.target = target;

		target.recyclerViewLibraryDetail = Utils.findRequiredViewAsType(source, R.id.recyclerViewLibraryDetail, "field 'recyclerViewLibraryDetail'", RecyclerView.class);
		target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.progressBarLoading, "field 'progressBarLoading'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		LibraryDetailActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Nulling target first makes a repeated unbind throw instead of clearing the fields twice.
		this.target = null;

		target.recyclerViewLibraryDetail = null;
		target.progressBarLoading = null;

		super.unbind();
	}
}
