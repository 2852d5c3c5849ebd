package com.lanmelia.media.video.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.d;
import androidx.j.ag;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmelia.media.video.music.activity.PlayMusicActivity;

public class ButterKnifeFragment extends d {

    // ======================= Attribute ===================== //

    public Unbinder unbinder;

    // ======================= Component ===================== //

    public PlayMusicActivity activity;

    // ======================= On create ===================== //

    @Override
    public void a(Context context) {
        super.a(context);
        // Throws ClassCastException unless the host is a PlayMusicActivity. Every subclass relies
        // on activity being that type.
        activity = (PlayMusicActivity) q();
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Transition animation
        W().f = ag.a(activity).a();
        W().h = ag.a(activity).a();
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass must set layoutId before this runs. attachToRoot is false because the
        // container adds the returned view itself.
        View rootView = inflater.inflate(layoutId, container, false);

        // Use butterknife
        unbinder = ButterKnife.bind(this, rootView);

        // unbinder is kept so l() can release these bindings.
        return rootView;
    }

    @Override
    public void l() {
        // unbinder is null when no view was created, so unbind is skipped in that case.
        super.l();

        // Kill View
        if (unbinder != null) unbinder.unbind();
    }

    int layoutId;
}
