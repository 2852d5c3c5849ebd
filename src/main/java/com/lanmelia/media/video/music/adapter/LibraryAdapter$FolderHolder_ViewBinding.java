/*
 * Looks up the three child views of a folder row by resource id and stores them in a
 * LibraryAdapter.FolderHolder, then clears them in unbind. A missing or wrongly typed view throws
 * during construction.
 */
package com.lanmelia.media.video.music.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class LibraryAdapter$FolderHolder_ViewBinding implements Unbinder {

    private LibraryAdapter.FolderHolder target;

    public LibraryAdapter$FolderHolder_ViewBinding(LibraryAdapter.FolderHolder target, View view) {
        this.target = target;
        target.folder_layout = Utils.findRequiredViewAsType(view, R.id.folder_layout, "field 'folder_layout'", LinearLayout.class);
        target.textViewFolderName = Utils.findRequiredViewAsType(view, R.id.textViewFolderName, "field 'textViewFolderName'", TextView.class);
        target.imageViewFolderArt = Utils.findRequiredViewAsType(view, R.id.imageViewFolderArt, "field 'imageViewFolderArt'", ImageView.class);
    }

    @Override
    public void unbind() {
        LibraryAdapter.FolderHolder target = this.target;
        // Calling unbind a second time throws, because target was already set to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.folder_layout = null;
        target.textViewFolderName = null;
        target.imageViewFolderArt = null;
    }
}
