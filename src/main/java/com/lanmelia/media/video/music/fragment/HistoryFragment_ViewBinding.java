/*
 * Binds HistoryFragment's list and empty-state views by id after the base binding, and unbind()
 * nulls them once before unbinding the base, throwing on a second call.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class HistoryFragment_ViewBinding extends MasterFragment_ViewBinding {

    private HistoryFragment fragment;

    public HistoryFragment_ViewBinding(HistoryFragment fragment, View view) {
        super(fragment, view);
        this.fragment = fragment;
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        fragment.recyclerViewHistoryList = Utils.findRequiredViewAsType(view, R.id.recyclerViewHistoryList, "field 'recyclerViewHistoryList'", RecyclerView.class);
        fragment.textViewHistoryEmpty = Utils.findRequiredViewAsType(view, R.id.textViewHistoryEmpty, "field 'textViewHistoryEmpty'", TextView.class);
    }

    @Override
    public void unbind() {
        HistoryFragment fragment = this.fragment;
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.fragment = null;
            fragment.recyclerViewHistoryList = null;
            fragment.textViewHistoryEmpty = null;
            super.unbind();
        }
    }
}
