/*
 * Binds MasterFragment's two ad containers to views in the inflated layout and clears them again
 * on unbind; ButterKnife.bind in MasterFragment creates it and keeps it as the Unbinder.
 */
package com.lanmelia.media.video.music.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmelia.media.video.music.R;

public class MasterFragment_ViewBinding implements Unbinder {
    private MasterFragment target;

    public MasterFragment_ViewBinding(MasterFragment target, View source) {
        this.target = target;

        target.layoutAdSmall = Utils.findRequiredViewAsType(source, R.id.layoutAdSmall, "field 'layoutAdSmall'", LinearLayout.class);
        target.layoutAdMedium = Utils.findRequiredViewAsType(source, R.id.layoutAdMedium, "field 'layoutAdMedium'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MasterFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutAdSmall = null;
        target.layoutAdMedium = null;
    }
}
