/*
 * Binds LibraryActivity's recycler view and progress bar from a root view, after the base binding
 * has bound its own views. unbind clears them. Each lookup is required, so a layout that lacks
 * either id fails when this binding is constructed.
 */
package com.lanmelia.media.video.music.activity;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class LibraryActivity_ViewBinding extends BaseActivity_ViewBinding {
	private LibraryActivity target;

	public LibraryActivity_ViewBinding(LibraryActivity target, View source) {
		super(target, source);

		this.target = target;

		target.recyclerViewLibrary = Utils.findRequiredViewAsType(source, R.id.recyclerViewLibrary, "field 'recyclerViewLibrary'", RecyclerView.class);
		target.progressBar2 = Utils.findRequiredViewAsType(source, R.id.progressBar2, "field 'progressBar2'", ProgressBar.class);
	}

	@Override
	public void unbind() {
		LibraryActivity target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// target is nulled before the fields are cleared, so a second unbind call throws instead
		// of running twice.
		this.target = null;

		target.recyclerViewLibrary = null;
		target.progressBar2 = null;

		super.unbind();
	}
}
